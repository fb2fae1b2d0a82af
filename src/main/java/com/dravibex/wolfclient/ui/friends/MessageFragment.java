/*
 * Shows the logged-in user's message conversations in a pull-to-refresh list that is read from
 * FriendManager's local database. Every load goes through showMsgList, which registers a MsgList
 * listener on the manager and asks it for the list. The manager answers through getMsgList, which
 * stores the list in mMsgListInfos, hands it to the adapter and stops the refresh spinner. Tapping
 * a row clears its unread count, then asks the server about the sender and either opens the chat
 * screen or offers to wipe the former friend's local data. A right-hand swipe menu deletes a
 * conversation from the database and from the list.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.LocateFriendResultInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.friends.chat.RecyclerViewChatActivity;
import com.dravibex.wolfclient.util.decoration.SpacesItemDecoration;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 消息
 */

public class MessageFragment extends BaseFragment {

    /**
     * Inflated once and kept, so later onCreateView calls return the same view tree with its
     * injected fields.
     */
    private View mContainerView;
    private MsgListAdapter mAdapter;

    /**
     * 消息列表数据
     */
    private List<MessageListInfo> mMsgListInfos;

    /**
     * All local reads and deletes go through this manager; showMsgList replaces its event listener
     * on every load, so query results arrive in MsgList.
     */
    @AppApplication.Manager
    FriendManager mFriendManager;

    /**
     * 下拉刷新布局
     */
    @FindViewById(R.id.friend_message_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * 消息列表
     */
    @FindViewById(R.id.swipe_target)
    SwipeMenuRecyclerView mMessageRv;

    /**
     * Puts one delete item in each row's right-hand menu, 70 dp wide and as tall as the row; being
     * the only item, it has menu position 0, which menuItemClickListener checks.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            int width = dipToPx(getActivity(), 70);

            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundColor(getResources().getColor(R.color.color_ed1e79)).setText("删除")
                    .setTextColor(Color.WHITE).setTextSize((int)getResources().getDimension(R.dimen.font_size_8))
                    .setWidth(width).setHeight(height);

            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int position, int menuPosition, int direction) {

            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            // Position 0 is the delete item, the only one swipeMenuCreator adds.
            if (menuPosition == 0) {
                // Both the stored messages and the conversation entry are removed before the row
                // is dropped, so a later reload from the database does not bring the row back.
                mFriendManager.deleteMsgToDB(mMsgListInfos.get(position).getSendUserId());
                mFriendManager.deleteMsgListToDB(mMsgListInfos.get(position).getSendUserId());

                mMsgListInfos.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and initView run only on the first call; when the fragment's view is created
        // again, the cached view is returned and listeners are not added a second time.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_message, container, false);
            ViewInjecter.inject(this, mContainerView);

            initView();
        }
        return mContainerView;

    }

    @Override
    public void onResume() {
        // Reloads on every resume, so changes made while the fragment was hidden show up.
        showMsgList();
        super.onResume();
    }

    public void initView() {

        // The spinner stays on until getMsgList receives the first database result.
        mSwipeToLoadLayout.setRefreshing(true);

        listenerSwipeToLoadLayout();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mMessageRv.setLayoutManager(layoutManager);

        //添加ItemDecoration
        mMessageRv.addItemDecoration(new SpacesItemDecoration(0, 1));

        // Created with no data; the list arrives later in MsgList.getMsgList, which also attaches
        // this adapter to the RecyclerView.
        mAdapter = new MsgListAdapter(getActivity(), null, mFriendManager);

        mMessageRv.setSwipeMenuCreator(swipeMenuCreator);
        mMessageRv.setSwipeMenuItemClickListener(menuItemClickListener);

        // Must come after the adapter is created, because it sets the adapter's item click
        // listener.
        listenerRecycleView();

    }

    /**
     * 显示消息列表
     */
    private void showMsgList() {

        // A new listener is registered before each query so the database result is delivered to
        // this fragment.
        mFriendManager.setFriendEventListener(new MsgList());

        // Loads conversations for the current user only; the answer comes back through
        // MsgList.getMsgList.
        mFriendManager.getMsgListFromDB(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());

    }

    private void listenerRecycleView() {
        mMessageRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == 0 && !ViewCompat.canScrollVertically(recyclerView, 1)) {

                }
            }

        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                mFriendManager.readNum = 0;
                MessageListInfo info = mMsgListInfos.get(position);

                Logger.log(0, "消息列表为：" + info.toString());

                // The unread count is cleared in memory and in the stored entry before the server
                // check, so it stays cleared whether the chat opens or the removal dialog appears.
                info.setUnreadNum(0);

                mFriendManager.saveMsgListToDb(info);

                // Whether the chat opens depends on the server's friend status for the sender.
                requestUserDetail(position);

            }
        });
    }

    /**
     * 下拉刷新
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh just reloads from the database; getMsgList ends the spinner.
                showMsgList();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more fetches nothing; it only hides its indicator after 3000 ms.
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }, 3000);
            }
        });
    }

    /**
     * 请求用户详细资料
     */
    private void requestUserDetail(final int position) {

        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDetailInfo userDetailInfo) {
                // The answer can arrive after the fragment has left its activity; without an
                // activity the Toast, Intent and dialog below have no context.
                if (getActivity() == null) {
                    return;
                }
                // A null result or a nonzero code only shows a short notice; the removal dialog is
                // reserved for a confirmed "not a friend" answer.
                if (baseResult != null && baseResult.getResult() == 0) {
                    // isFriend equal to 1 means still a friend: the chat opens with the id,
                    // nickname, avatar and level taken from the tapped row.
                    if (userDetailInfo.getUserBase().getIsFriend() == 1) {
                        Intent intent = new Intent(getActivity(), RecyclerViewChatActivity.class);
                        intent.putExtra("friend_id", mMsgListInfos.get(position).getSendUserId());
                        intent.putExtra("friend_nickname", mMsgListInfos.get(position).getSendNickname());
                        intent.putExtra("friend_avatar", mMsgListInfos.get(position).getSendAvatar());
                        intent.putExtra("friend_game_level", mMsgListInfos.get(position).getSendGameLevel());
                        startActivity(intent);
                        // Reloads so the list shows the unread count that was cleared on tap.
                        showMsgList();
                    } else {
                        //弹框提示
                        popDialog(mMsgListInfos.get(position).getSendUserId());
                    }
                } else {
                    Toast.makeText(getActivity(), "请求失败，请稍后重试。", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // The sender of the tapped conversation is the user whose details are requested.
        requester.formUserId = mMsgListInfos.get(position).getSendUserId();
        requester.doPost();
    }

    /**
     * The dialog cannot be dismissed without pressing its button, which deletes the friend record,
     * that friend's messages and their conversation entry, then reloads the list.
     */
    private void popDialog(final int fromUserId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示！");
        builder.setMessage("对方已经不是你的好友。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //好友删除
                mFriendManager.deleteFriendToDB(fromUserId);
                //好友消息删除
                mFriendManager.deleteMsgToDB(fromUserId);
                //好友消息列表
                mFriendManager.deleteMsgListToDB(fromUserId);

                showMsgList();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Receives FriendManager events for this fragment: the list query result, incoming messages
     * and locate results.
     */
    private class MsgList extends FriendEventImpl{

        @Override
        public void getMsgList(List<MessageListInfo> msgListInfos) {
            // Keeps the same list the adapter shows, so positions from clicks and swipe deletes
            // index the same entries.
            mMsgListInfos = msgListInfos;
            Logger.log(0, "从数据库中取出的数据为：" + msgListInfos.toString());

            mAdapter.setData(msgListInfos);
            // Because the adapter is attached here and not in initView, the list appears only once
            // the first database result arrives.
            mMessageRv.setAdapter(mAdapter);
            mSwipeToLoadLayout.setRefreshing(false);
        }

        @Override
        public void receiveMsg(FriendMsgInfo msgInfo) {
            // A new incoming message causes a full reload from the database, not an in-place
            // update.
            showMsgList();
        }

        @Override
        public void locateFriendResult(boolean result, LocateFriendResultInfo resultInfo) {
            if(result){
                Logger.log(0, "=====消息列表中的定位后的结果为：" + resultInfo.toString());
                // A successful locate with an empty room name means the friend is online but not
                // in a room; a non-empty room name shows nothing here.
                if("".equals(resultInfo.getRoomName())){
                    Toast.makeText(getActivity(), "好友不在房间。", Toast.LENGTH_SHORT).show();
                }
            }else{
                // A failed locate is reported as the friend being offline.
                Toast.makeText(getActivity(), "好友不在线。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
