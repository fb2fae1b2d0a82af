/*
 * Checks that TimeoutHelper calls its callback with a key once that key's delay has passed on the
 * main looper, and never for a key cancelled before then.
 */
package com.dravibex.library.util.timeout;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeoutHelperTest {

    @Test
    public void timeoutFiresAfterItsDelayUnlessCancelled() {
        final List<Integer> fired = new ArrayList<>();
        TimeoutHelper<Integer> helper = new TimeoutHelper<>();
        helper.setCallback(new TimeoutHelper.OnTimeoutCallback<Integer>() {
            @Override
            public void onTimeout(TimeoutHelper<Integer> h, Integer key) {
                fired.add(key);
            }
        });

        // Two keys with the same 5000 ms delay; 809 is cancelled at once.
        helper.request(101, 5000);
        helper.request(809, 5000);
        helper.cancel(809);
        // At 4999 ms nothing has fired; one more millisecond reaches exactly 5000 and fires 101
        // only.
        ShadowLooper.idleMainLooper(4999, MILLISECONDS);
        assertTrue(fired.isEmpty());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertEquals(Collections.singletonList(101), fired);
    }
}
