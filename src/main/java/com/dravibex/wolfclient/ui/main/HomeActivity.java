/*
 * Builds the shell's FragmentTabHost in code, with a page frame above a bottom tab bar and one tab
 * for each TabSpec that createTabs returns. Subclasses can override createTabs and handleIntent to
 * change the tabs and to read the extras that start or reopen the shell. Room hints arrive through
 * a MessageHandler registered in onCreate and released in onDestroy, and each hint opens an
 * EmotionHintDialog. The gift or banner popup is asked for only on a fresh start and at most once
 * per instance, and which dialog opens depends on the server's answer.
 */
package com.dravibex.wolfclient.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserGiftTypeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserGiftTypeRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.home.ActivityDialog;
import com.dravibex.wolfclient.ui.home.FirstRegisterDialog;
import com.dravibex.wolfclient.ui.message.ChatListFragment;
import com.dravibex.wolfclient.view.NewMainTabItem;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;

/**
 * 主界面
 * The tab shell opened after the start screen and after sign-in. It hosts the main tab pages
 * (home, werewolf games, voice rooms and sound wall, messages, me), shows the startup popups
 * (the new-user gift when it is unclaimed, otherwise the activity banner) and the room hints that
 * rooms send with message 212 after they close on the user.
 */
public class HomeActivity extends BaseActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /** Key of the hint tag (an {@link EmotionHintDialog} content key) in message 212's data. */
    public static final String KEY_SHOW_MSG = TAG + "_key_show_msg";

    /** One tab of the shell: its tag, title and page class. */
    protected static class TabSpec {
        final String tag;
        final String title;
        final Class<? extends Fragment> page;

        public TabSpec(String tag, String title, Class<? extends Fragment> page) {
            this.tag = tag;
            this.title = title;
            this.page = page;
        }
    }

    /**
     * This is public so that other screens can switch tabs through it. It is null until
     * createTabHost has run.
     */
    public FragmentTabHost mTabHost;
    /**
     * This guard lets showStartupDialogs send its request at most once per instance, even if it is
     * called again.
     */
    private boolean mStartupDialogsShown;

    /**
     * The handler gets only the codes registered in onCreate, so only the hint message arrives
     * here.
     */
    private final MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_SHOW_MSG:
                    // A room was closed, dissolved or left through a kick or blacklist: say why.
                    String hint = message.getData() == null ? null
                            : message.getData().getString(KEY_SHOW_MSG);
                    // A message with no data, or an empty hint, is dropped, so no blank dialog
                    // opens.
                    if (!TextUtils.isEmpty(hint)) {
                        showHint(hint);
                    }
                    break;
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab host must exist before handleIntent runs, so that a subclass can switch tabs
        // from the intent.
        setContentView(createTabHost());
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_SHOW_MSG);
        handleIntent(getIntent());
        // After a re-creation (rotation or process restore) the startup popups are not shown
        // again.
        if (savedInstanceState == null) {
            showStartupDialogs();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see the new intent rather than the first one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // This unregisters the handler from the messages registered in onCreate.
        mHandler.unregistMessages();
        super.onDestroy();
    }

    /** The tabs of this shell, in order. */
    protected TabSpec[] createTabs() {
        // The order here is the tab index order that setCurrentTab uses. The titles read home,
        // game, chat room, messages and mine.
        return new TabSpec[]{
                new TabSpec("home", "首页", HomeFragment.class),
                new TabSpec("play", "游戏", PlayFragment.class),
                new TabSpec("talk", "聊天室", TalkFragment.class),
                new TabSpec("message", "消息", ChatListFragment.class),
                new TabSpec("me", "我的", MyCenterFragment.class),
        };
    }

    /** Reads the extras of the intent that opened (or reopened) the shell. */
    protected void handleIntent(Intent intent) {
    }

    /** Switches to the tab at the index, when there is one. */
    public void setCurrentTab(int index) {
        // Indexes out of range are ignored. A new array is built on each call, so subclasses
        // should return a fixed set of tabs.
        if (mTabHost != null && index >= 0 && index < createTabs().length) {
            mTabHost.setCurrentTab(index);
        }
    }

    private View createTabHost() {
        // Pages on top (the tabcontent frame holds the tab fragments), tab bar at the bottom.
        mTabHost = new FragmentTabHost(this);
        // The TabHost ids must be these platform ids: setup looks up the tabs widget and the
        // content frame by exactly android.R.id.tabs and android.R.id.tabcontent.
        mTabHost.setId(android.R.id.tabhost);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout pages = new FrameLayout(this);
        pages.setId(android.R.id.tabcontent);
        // A height of 0 with weight 1 lets the pages take all the height left over after the tab
        // bar.
        root.addView(pages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TabWidget tabWidget = new TabWidget(this);
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(tabWidget, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mTabHost.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // setup must run after the tabs and content views are in place, and before any addTab
        // call.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        TabSpec[] specs = createTabs();
        for (int i = 0; i < specs.length; i++) {
            NewMainTabItem item = new NewMainTabItem(this);
            item.setText(specs[i].title);
            // The tag is the tab id that onTabChanged receives.
            TabHost.TabSpec tab = mTabHost.newTabSpec(specs[i].tag).setIndicator(item);
            mTabHost.addTab(tab, specs[i].page, null);
            // The index is copied into a final local because the anonymous listener below can only
            // capture final variables.
            final int index = i;
            // Selects its own tab (what the tab bar does on a tap), also where no TabWidget hosts it.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
        }
        // This listener only logs tab changes; it does not affect which page is shown.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Logger.log(1, TAG + "->onTabChanged()->" + tabId);
            }
        });
        return mTabHost;
    }

    /**
     * Asks for the user's gift packs: an unclaimed new-user pack opens the new-user gift dialog;
     * otherwise the activity banner dialog opens (nothing when the server cannot be reached).
     * Runs once per shell.
     */
    private void showStartupDialogs() {
        if (mStartupDialogsShown) {
            return;
        }
        mStartupDialogsShown = true;
        UserGiftTypeRequester requester = new UserGiftTypeRequester(new OnResultListener<UserGiftTypeInfo>() {
            @Override
            public void onResult(BaseResult result, UserGiftTypeInfo info) {
                // The answer is dropped if the screen is closing or no result came back, so no
                // dialog opens on a dead activity.
                if (isFinishing() || result == null) {
                    return;
                }
                // The new-user dialog needs a successful result with a new-user pack whose state
                // is 1 and isOp is 0. Any other answer, including a non-zero result code, falls
                // through to the banner.
                if (result.getResult() == 0 && info != null
                        && info.getPackNewReg() != null
                        && info.getPackNewReg().getState() == 1
                        && info.getPackNewReg().getIsOp() == 0) {
                    // openDialog comes from BaseActivity. Only one of the two dialogs opens for
                    // each answer.
                    openDialog(new FirstRegisterDialog());
                } else {
                    openDialog(new ActivityDialog());
                }
            }
        });
        // The request is asynchronous, so onCreate returns before either dialog can open.
        requester.doPost();
    }

    /**
     * The hint string is handed to the dialog through its arguments Bundle under its content key,
     * and the dialog renders it from there.
     */
    private void showHint(String hint) {
        EmotionHintDialog dialog = new EmotionHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, hint);
        dialog.setArguments(bundle);
        openDialog(dialog);
    }
}
