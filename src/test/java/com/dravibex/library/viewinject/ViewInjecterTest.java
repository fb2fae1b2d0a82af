/*
 * Checks that ViewInjecter.inject fills fields marked FindViewById with the views of those ids,
 * and binds an OnClick method to every id it lists, reaching private fields and methods. The
 * activity builds its views in code, so the test needs no layout file.
 */
package com.dravibex.library.viewinject;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewInjecterTest {

    /**
     * Ids are set by hand on views built in code; ID_ABSENT is given to no view.
     */
    private static final int ID_TITLE = 1001;
    private static final int ID_OK = 1002;
    private static final int ID_ABSENT = 1003;

    /** Builds its views in code and injects itself in onCreate, as the app's activities do. */
    public static class InjectActivity extends Activity {
        @FindViewById(ID_TITLE)
        private TextView title;
        @FindViewById(ID_OK)
        private Button ok;
        @FindViewById(ID_ABSENT)
        private View absent;
        private final List<Integer> clicked = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            TextView titleView = new TextView(this);
            titleView.setId(ID_TITLE);
            root.addView(titleView);
            Button okView = new Button(this);
            okView.setId(ID_OK);
            root.addView(okView);
            setContentView(root);
            // Called after setContentView, since the fields are filled from the views now in the
            // window.
            ViewInjecter.inject(this);
        }

        @OnClick({ID_OK, ID_TITLE})
        private void onClick(View v) {
            clicked.add(v.getId());
        }
    }

    @Test
    public void injectFillsFieldsAndBindsClicks() {
        // setup runs the activity through create, start and resume, so inject has already run.
        InjectActivity activity = Robolectric.buildActivity(InjectActivity.class).setup().get();

        assertSame(activity.findViewById(ID_TITLE), activity.title);
        assertSame(activity.findViewById(ID_OK), activity.ok);
        // An id with no view leaves the field null instead of failing the injection.
        assertNull(activity.absent);

        activity.ok.performClick();
        activity.title.performClick();
        // One method serves both ids, and calls are recorded in click order.
        assertEquals(Arrays.asList(ID_OK, ID_TITLE), activity.clicked);
    }
}
