/*
 * Edits one text field of a union, either its intro or its manifesto, as chosen by the KEY_OPTYPE
 * extra. onCreate sets up the hint, title and input limits for that mode, then requests the
 * current union info to prefill the field. On OK, the text is sent through SociatyModifyRequester
 * under the field name for the mode, and a success result closes the screen. If the op type
 * matches neither constant, nothing is prefilled and OK sends nothing.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyInfoRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyModifyRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.view.AppActionBar;

public class SociatyEditTextActivity extends BaseActivity {

	private static final String TAG = "SociatyEditTextActivity";

	public static final String KEY_UNION_ID = TAG + "_key_union_id";
	/**
	 * Holds TEXT_INTRO or TEXT_MANIFESTO. Any other value, including the default 0, leaves the
	 * title, hint and submit unconfigured.
	 */
	public static final String KEY_OPTYPE = TAG + "_key_op_type";// 操作类型
	
	/** 简介 */
	public static final int TEXT_INTRO = 1;
	/** 宣言 */
	public static final int TEXT_MANIFESTO = 2;


	@FindViewById(R.id.activity_sociaty_edit_text_aab)
	AppActionBar appActionBar;
	@FindViewById(R.id.activity_sociaty_edit_text_et)
	EditText mManifestoEt;
	@FindViewById(R.id.activity_sociaty_edit_text_num_tv)
	TextView mTextNumTv;

	private int mUnion_id;
	private int mOp_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sociaty_edit_text);
		ViewInjecter.inject(this);

		mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
		mOp_type = getIntent().getIntExtra(KEY_OPTYPE, 0);

		if (mOp_type == TEXT_INTRO){//公会简介～
			// Intro mode caps input at 2000 characters and hides the counter, whose text always
			// ends in "/120". Manifesto mode sets no filter in this code.
			mManifestoEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2000) });
			mTextNumTv.setVisibility(View.GONE);
			mManifestoEt.setHint("公会简介");
			appActionBar.setTitle("公会简介");
		}else if (mOp_type == TEXT_MANIFESTO){//公会宣言～
			mManifestoEt.setHint("公会宣言");
			appActionBar.setTitle("公会宣言");
		}

		// Installed before the prefill request, so a prefilled value also updates the counter.
		initEditTextListener();

		// Loads the current value to edit. The request is skipped when the union id is 0.
		reqSociatyInfo(mUnion_id);

	}

	@OnClick({ R.id.activity_sociaty_edit_text_ok_tv })
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.activity_sociaty_edit_text_ok_tv:
			//更新公会数据～
			if (mOp_type == TEXT_INTRO){//公会简介～

				// The first argument is the field name sent to the server as type.
				updateData("union_intro",mManifestoEt.getText().toString());
			}else if (mOp_type == TEXT_MANIFESTO){//公会宣言～

				updateData("union_manifesto",mManifestoEt.getText().toString());
			}

			break;

		}
	}

	private void initEditTextListener() {
		mManifestoEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Uses the full length of the text, not the changed span. For example, 35
				// characters shows "35/120".
				mTextNumTv.setText(mManifestoEt.getText().length()+"/120");
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

	}

	/**
	 * 公会信息～
	 */
	private void reqSociatyInfo(int union_id){

		if (union_id == 0){
			return;
		}


		SociatyInfoRequester requester = new SociatyInfoRequester(new OnResultListener<SociatyInfo>() {
			@Override
			public void onResult(BaseResult result, SociatyInfo info) {
				if (result == null){
					return;
				}

				// Prefills only when the result is 0 and info is non-null. A late response
				// overwrites anything the user has already typed.
				if(result.getResult() == 0 && info != null){

					if (mOp_type == TEXT_INTRO){//公会简介

						mManifestoEt.setText(info.getUnion_intro());
					}else if (mOp_type == TEXT_MANIFESTO){//公会宣言

						mManifestoEt.setText(info.getUnion_manifesto());
					}
				}
			}
		});
		requester.union_id = union_id;
		requester.doPost();
	}


	/***
	 * 更新公会资料
	 * **/
	private void updateData(String type,String type_val) {

		// Empty text is rejected locally with a toast for the mode, so a field cannot be cleared
		// from this screen.
		if (type_val == null || type_val.isEmpty()){
			if (mOp_type == TEXT_MANIFESTO){
				showToast("未设置公会宣言");
			}else if (mOp_type == TEXT_INTRO){
				showToast("未设置简介");
			}

			return;
		}

		SociatyModifyRequester requester = new SociatyModifyRequester(new OnResultListener<Void>() {
			@Override
			public void onResult(BaseResult result, Void data) {
				if (result == null) {
					return;
				}

				// Result 0 shows a toast and closes the screen. Other codes keep the screen open
				// for another try. A null result is ignored.
				if (result.getResult() == 0) {
					showToast("修改成功");
					finish();
				} else {
					showToast("提交失败~");
				}
			}
		});
		requester.union_id = mUnion_id;
		requester.type = type;
		requester.type_val = type_val;
		requester.doPost();

	}
}
