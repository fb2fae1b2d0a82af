/*
 * Fills two vertical lists on one screen with fixed runs of integer ids: one list binds its ids
 * through RoomAvatarAdapter, the other through DanMuAdapter. onCreate sets the layout and binds
 * the annotated view fields. initView then gives each RecyclerView a layout manager and an adapter
 * holding an empty list. Finally initDanmu and initRoomAdapter build the id lists and push them in
 * through each adapter's setData, which redraws the rows. The adapters hold the lists they are
 * given, and the activity keeps only the adapter references as state.
 */
package com.dravibex.wolfclient.ui.avatartest;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AvatarTestActivity extends BaseActivity {

    private static final String TAG = AvatarTestActivity.class.getSimpleName();

    @FindViewById(R.id.activity_avatar_test_avatar_rv)
    RecyclerView mAvatarRv;

    @FindViewById(R.id.activity_avatar_test_danmu_rv)
    RecyclerView mDanmuRv;

    private DressAvatarAdapter mAvatarAdapter;
    private RoomAvatarAdapter roomAvatarAdapter;
    private DanMuAdapter danMuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first so that the views the injector looks up already exist in
        // the activity's hierarchy.
        setContentView(R.layout.activity_avatar_test);
        ViewInjecter.inject(this);
        // initView dereferences the @FindViewById fields, so it has to run after the injection
        // call that fills them.
        initView();
    }

    private void initView() {
        // Each RecyclerView needs its own LinearLayoutManager, because RecyclerView throws if it
        // is given a layout manager that is already attached to another RecyclerView.
        LinearLayoutManager llManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager danMuManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDanmuRv.setLayoutManager(danMuManager);
        mAvatarRv.setLayoutManager(llManager);
        // Both adapters start with empty lists, so getItemCount returns 0 and nothing is drawn
        // until initDanmu and initRoomAdapter call setData below.
        roomAvatarAdapter = new RoomAvatarAdapter(this, new ArrayList<>());
        danMuAdapter = new DanMuAdapter(this, new ArrayList<>());
        mDanmuRv.setAdapter(danMuAdapter);
        mAvatarRv.setAdapter(roomAvatarAdapter);
        mDanmuRv.setFocusable(false);
        mAvatarRv.setFocusable(false);
        // These two calls are independent: each builds a fresh list and writes it only to its own
        // adapter, so their order does not change what is shown.
        initDanmu();
        initRoomAdapter();
    }

    /**
     * Builds 62 ids in three inclusive runs, in this row order: 1005 to 1010 (6), then 303001 to
     * 303014 (14), then 301001 to 301042 (42). Each run matches exactly one branch of
     * RoomAvatarAdapter.onBindViewHolder, so an id added outside these bounds would get only its
     * text label and no figure.
     */
    private void initRoomAdapter() {
        List<Integer> list = new ArrayList<>();
        for (int i = 1005; i <= 1010; i++) {
            list.add(i);
        }
        for (int i = 303001; i <= 303014; i++) {
            list.add(i);
        }
        for (int i = 301001; i <= 301042; i++) {
            list.add(i);
        }
        roomAvatarAdapter.setData(list);
    }

    /**
     * Builds 59 ids in three inclusive runs: 40001 to 40019 (19), 40111 to 40120 (10) and 40201 to
     * 40230 (30). The gaps between the runs are skipped, and each id becomes one DanMuAdapter row.
     */
    private void initDanmu() {
        List<Integer> list = new ArrayList<>();
        for (int i = 40001; i <= 40019; i++) {
            list.add(i);
        }
        for (int i = 40111; i <= 40120; i++) {
            list.add(i);
        }
        for (int i = 40201; i <= 40230; i++) {
            list.add(i);
        }
        danMuAdapter.setData(list);
    }

    private void requestUserDetail() {
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo userDetailInfo) {
                if (result != null && result.getResult() == 0) {
                    Logger.log(2, TAG + "->requestUserDetail()" + ",userDetailInfo:" + userDetailInfo.toString());
                    initAvatar(userDetailInfo.getUserBase().getAvatar());
                }
            }
        });
        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    private void initAvatar(String avatar) {
        if (avatar == null) {
            return;
        }
        Logger.log(1, TAG + "->initTestData(),avatar" + avatar);
        List<UserDetailInfo> list = new ArrayList<>();
        for (int i = 1005; i <= 1010; i++) {
            UserDetailInfo info = new UserDetailInfo();
            UserDetailInfo.UserBase userBase = new UserDetailInfo.UserBase();
            userBase.setAvatar(avatar);
            info.setUserBase(userBase);

            UserDetailInfo.Decorate decorate = new UserDetailInfo.Decorate();
            decorate.setDecAvatar(i);

            info.setDecorate(decorate);
            list.add(info);
        }
        for (int i = 301001; i <= 301037; i++) {
            UserDetailInfo info = new UserDetailInfo();
            UserDetailInfo.UserBase userBase = new UserDetailInfo.UserBase();
            userBase.setAvatar(avatar);
            info.setUserBase(userBase);

            UserDetailInfo.Decorate decorate = new UserDetailInfo.Decorate();
            decorate.setDecAvatar(i);

            info.setDecorate(decorate);
            list.add(info);
        }
        for (int i = 303001; i <= 303014; i++) {
            UserDetailInfo.Decorate decorate;
            UserDetailInfo.LoversAvatar loversAvatar;

            UserDetailInfo info1 = new UserDetailInfo();
            UserDetailInfo.UserBase userBase1 = new UserDetailInfo.UserBase();
            userBase1.setAvatar(avatar);
            info1.setUserBase(userBase1);

            loversAvatar = new UserDetailInfo.LoversAvatar();
            loversAvatar.setItemId(i);
            loversAvatar.setGender(1);
            loversAvatar.setConstellation(1);

            decorate = new UserDetailInfo.Decorate();
            decorate.setDecAvatar(0);
            decorate.setLoversAvatar(loversAvatar);
            info1.setDecorate(decorate);

            list.add(info1);

            UserDetailInfo info2 = new UserDetailInfo();
            UserDetailInfo.UserBase userBase2 = new UserDetailInfo.UserBase();
            userBase2.setAvatar(avatar);
            info2.setUserBase(userBase2);

            loversAvatar = new UserDetailInfo.LoversAvatar();
            loversAvatar.setItemId(i);
            loversAvatar.setGender(2);
            loversAvatar.setConstellation(1);

            decorate = new UserDetailInfo.Decorate();
            decorate.setDecAvatar(0);
            decorate.setLoversAvatar(loversAvatar);
            info2.setDecorate(decorate);

            list.add(info2);
        }
        UserDetailInfo.Decorate decorate;
        UserDetailInfo.LoversAvatar loversAvatar;
        UserDetailInfo testInfo = new UserDetailInfo();
        UserDetailInfo.UserBase userBase = new UserDetailInfo.UserBase();
        userBase.setAvatar(avatar);
        testInfo.setUserBase(userBase);

        loversAvatar = new UserDetailInfo.LoversAvatar();
        loversAvatar.setItemId(10000001);
        loversAvatar.setGender(1);
        loversAvatar.setConstellation(1);

        decorate = new UserDetailInfo.Decorate();
        decorate.setDecAvatar(0);
        decorate.setLoversAvatar(loversAvatar);
        testInfo.setDecorate(decorate);

        list.add(testInfo);
        mAvatarAdapter.setData(list);
    }
}
