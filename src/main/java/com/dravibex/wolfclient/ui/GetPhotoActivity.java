/*
 * Activity that only shows the activity_get_photo layout and has no logic of its own.
 */
package com.dravibex.wolfclient.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dravibex.wolfclient.R;

public class GetPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_photo);
    }
}
