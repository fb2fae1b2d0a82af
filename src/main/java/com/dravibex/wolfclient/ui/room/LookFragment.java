/*
 * Lists the room's watching members in a five-column grid. On first view creation it registers a
 * RoomLookListener with the room manager and calls getMemberListReq with 1. When the manager
 * reports the list, the listener attaches the adapter and sends one user-detail request per
 * member. Each successful reply becomes a map holding avatar, nickname and an L-prefixed level,
 * and is appended to the grid. Display order therefore follows the order replies arrive in, not
 * the order of the list.
 */
package com.dravibex.wolfclient.ui.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.room.RoomStateImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookFragment extends BaseFragment {
    View mContainerView;
    @FindViewById(R.id.room_look_member_rv)
    RecyclerView mMemberRv;
    private LookMemberAdapter mAdapter;
    @AppApplication.Manager
    RoomManager mRoomManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View set-up and listener registration run only once; later calls reuse the cached view,
        // so the listener is not registered a second time.
        if(mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_look, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }

    private void init() {
        if(getActivity() != null) {
            mRoomManager.setLookMemberListener(new RoomLookListener());
            mRoomManager.getMemberListReq(1);
            mMemberRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            // Gaps of 13 dp and 10 dp are converted to pixels for the current screen density.
            mMemberRv.addItemDecoration(new SpacesItemDecoration(dipToPx(getActivity(), 13), dipToPx(getActivity(), 10)));

            // The adapter starts without a list; the listener supplies the real list before any
            // entry is added.
            mAdapter = new LookMemberAdapter(getActivity(), null);
        }
    }

    private class RoomLookListener extends RoomStateImpl {
        /**
         * The adapter receives this list by reference, so addData in initData grows this same
         * list.
         */
        private List<Map<String, String>> memberList = new ArrayList<>();

        @Override
        public void onGetLookMemberList(List<RoomMemberInfo> lookMemberList) {
            // The adapter is attached only when the list arrives, so the grid stays empty until
            // then.
            mAdapter.setData(memberList);
            mMemberRv.setAdapter(mAdapter);
            // Each member's details are fetched separately and appended as they arrive
            for(int i = 0; i < lookMemberList.size(); i ++) {
                requestUserDetail(lookMemberList.get(i).getUserId());
            }
        }

        private void requestUserDetail(int userId) {
            UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
                @Override
                public void onResult(BaseResult baseResult, UserDetailInfo userDetailInfo) {
                    // A reply with a null result or a non-zero code is dropped, and that member
                    // never appears in the grid.
                    if(baseResult != null) {
                        if(baseResult.getResult() == 0) {
                            Logger.log(2, "request:" + userDetailInfo.toString());
                            initData(userDetailInfo);
                        }
                    }
                }
            });
            requester.formUserId = userId;
            requester.doPost();
        }

        private void initData(UserDetailInfo userDetailInfo) {
            Map<String, String> map = new HashMap<>();
            map.put("avatar", userDetailInfo.getUserBase().getAvatar());
            map.put("nickname", userDetailInfo.getUserBase().getNickname());
            // The level gets an L prefix, so level 7 is shown as "L7".
            map.put("gameLevel", "L" + userDetailInfo.getUserLevel().getGameLevel());
            Logger.log(0, "成员有：" + map.toString());

            mAdapter.addData(map);
        }
    }
}
