/*
 * Shows a static rules screen: it sets the layout, injects its views, sets the app bar title to
 * the lottery rule text and closes when the back button is tapped.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class RuleIntroActivity extends AppCompatActivity {

	@FindViewById(R.id.layout_app_bar_title_tv)
	TextView mTitleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule_intro);
		ViewInjecter.inject(this);

		mTitleTv.setText(getResources().getText(R.string.lottery_rule_title));

	}
	/**
	 * Bound to the back button through the injection annotation; finishing returns to the previous
	 * screen.
	 */
	@OnClick({R.id.layout_go_back_btn})
	public void onClick(View view){
		switch (view.getId()){
			case R.id.layout_go_back_btn:
				finish();
				break;
		}
	}
}
