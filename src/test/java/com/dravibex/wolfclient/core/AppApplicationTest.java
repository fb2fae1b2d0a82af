/*
 * Checks AppApplication's manager registry. getManager gives one instance per class, creates it
 * once, fills its @Manager fields before onManagerCreate runs and links it to the application,
 * while injectManager fills such fields on an object that is not a manager. CountingManager
 * records how often it was created and whether its field was set by then; Screen is a plain object
 * with one annotated field.
 */
package com.dravibex.wolfclient.core;

import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    /** A manager that counts its onManagerCreate calls and notes whether its field was filled first. */
    public static class CountingManager extends BaseManager {
        @AppApplication.Manager
        DBManager mDbManager;
        int created;
        boolean filledBeforeCreate;

        @Override
        public void onManagerCreate(AppApplication application) {
            created++;
            // Read inside onManagerCreate, so it records whether injection came before this call.
            filledBeforeCreate = mDbManager != null;
        }
    }

    private static class Screen {
        @AppApplication.Manager
        UserInfoManager mUserInfoManager;
    }

    @Test
    public void oneManagerPerClassCreatedOnceAndInjected() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        CountingManager first = app.getManager(CountingManager.class);
        CountingManager again = app.getManager(CountingManager.class);

        assertSame(first, again);
        assertEquals(1, first.created);
        assertTrue(first.filledBeforeCreate);
        // The injected field must be the very DBManager that getManager returns, not a second
        // instance.
        assertSame(app.getManager(DBManager.class), first.mDbManager);
        assertSame(app, first.getApplication());

        Screen screen = new Screen();
        app.injectManager(screen);
        assertSame(app.getManager(UserInfoManager.class), screen.mUserInfoManager);
    }
}
