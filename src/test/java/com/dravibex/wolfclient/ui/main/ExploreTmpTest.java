package com.dravibex.wolfclient.ui.main;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class ExploreTmpTest {
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        System.setProperty("standin.trace", "1");
        servers = StandInServers.start();
    }

    AppHost host;
    HomeActivity home;

    void tryClick(int tab, int id, String name) {
        System.out.println("=== " + name);
        try {
            home.setCurrentTab(tab);
            host.settle(800);
            View v = home.findViewById(id);
            if (v == null) { System.out.println("  NO VIEW"); return; }
            v.performClick();
            host.settle(2000);
            System.out.println("  -> " + host.describe());
        } catch (Throwable t) {
            System.out.println("  CRASH " + t);
            t.printStackTrace(System.out);
        }
        try {
            Activity top = host.top();
            while (top != null && top != home) { top.finish(); host.settle(200); top = host.top(); }
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                dismissAll(f);
            }
            host.settle(200);
        } catch (Throwable t) {
            System.out.println("  CLEANUP CRASH " + t);
        }
    }

    void dismissAll(Fragment f) {
        if (f instanceof DialogFragment) { ((DialogFragment) f).dismissAllowingStateLoss(); return; }
        if (f.isAdded()) for (Fragment c : f.getChildFragmentManager().getFragments()) dismissAll(c);
    }

    @Test
    public void explore() throws Exception {
        host = new AppHost();
        host.settle(500);
        UserInfoManager users = AppApplication.getInstance().getManager(UserInfoManager.class);
        LoginStateChangeListener done = new LoginStateChangeListener() {
            public void onLoginStateChanged(int s, int msg) { }
        };
        users.getVerifyCode("13800000003", done);
        host.settle(1000);
        users.phoneVerifyLogin("13800000003", servers.getLastSmsCode(), done);
        host.settle(1500);
        home = (HomeActivity) host.launch(HomeActivity.class);
        host.settle(1500);
        for (int t = 0; t < 5; t++) { home.setCurrentTab(t); host.settle(800); }
        String[] which = System.getProperty("explore", "").split(",");
        java.util.List<String> w = java.util.Arrays.asList(which);
        if (w.contains("play")) {
        tryClick(1, R.id.fragment_wolf_game_shop_iv, "shop");
        tryClick(1, R.id.fragment_wolf_game_task_tv, "task");
        tryClick(1, R.id.fragment_wolf_game_written_tv, "signin");
        tryClick(1, R.id.fragment_wolf_game_vip_gift_tv, "vip");
        tryClick(1, R.id.fragment_wolf_game_coin_num_tv, "pay");
        tryClick(1, R.id.fragment_wolf_game_invite_tv, "invite");
        }
        if (w.contains("me")) {
        tryClick(4, R.id.fragment_me_backpack_ll, "backpack");
        tryClick(4, R.id.fragment_me_treasure_ll, "treasure");
        tryClick(4, R.id.fragment_me_charm_ll, "charm");
        tryClick(4, R.id.fragment_me_set_iv, "settings");
        tryClick(4, R.id.fragment_me_attention_num_ll, "attention");
        tryClick(4, R.id.fragment_me_follower_num_ll, "follower");
        tryClick(4, R.id.fragment_me_friend_num_ll, "friends");
        tryClick(4, R.id.fragment_me_gift_ll, "gifts");
        tryClick(4, R.id.fragment_me_hobby_ll, "hobby");
        tryClick(4, R.id.fragment_me_society_ll, "society");
        tryClick(4, R.id.fragment_me_rank_ll, "rank");
        tryClick(4, R.id.fragment_me_avatar_cp_adv, "cp");
        tryClick(4, R.id.fragment_me_publish_iv, "publish");
        tryClick(4, R.id.fragment_me_mood_punch_card_iv, "punch");
        tryClick(4, R.id.fragment_me_data_tv, "data");
        tryClick(4, R.id.fragment_me_album_tv, "album");
        }
        if (w.contains("home")) {
        tryClick(0, R.id.fragment_home_search_tv, "search");
        tryClick(0, R.id.fragment_home_hot_topic_ll, "topic");
        tryClick(0, R.id.fragment_home_join_room_tv, "joinroom");
        }
        if (w.contains("talk")) {
        tryClick(2, R.id.fragment_talk_voice_iv, "mysoundwall");
        tryClick(2, R.id.fragment_talk_room_iv, "roomiv");
        }
    }
}
