/*
 * Shows the activity_popularity_list layout; onCreate only calls the superclass and sets the
 * content view.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dravibex.wolfclient.R;

public class PopularityListActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popularity_list);


    }


}
