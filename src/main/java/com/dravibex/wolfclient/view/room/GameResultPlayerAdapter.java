/*
 * Binds the end-of-game player list. Each row shows a member's seat number, role card, death-state
 * badge and avatar, plus one action icon chosen by the mode set through setResultIcon. Avatar data
 * comes from CardManager through a callback and is drawn into the row's holder when it arrives.
 * Three SparseArrays keyed by adapter position remember which rows have already been used for
 * add-friend, like or report, so a rebind keeps those icons hidden. Tapping the icon marks the
 * row, hides the icon, then sends a friend request, sends a like through userOperate, or opens
 * ReportDialog.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserRoomOperateRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

/**
 * 游戏结果玩家适配器
 */

public class GameResultPlayerAdapter extends RecyclerView.Adapter<GameResultPlayerAdapter.PlayerViewHolder> {

    /**
     * 添加好友
     */
    public static final int GAME_RESULT_ADD_FRIEND = 1;

    /**
     * 点赞
     */
    public static final int GAME_RESULT_LIKE = 2;

    /**
     * 举报
     */
    public static final int GAME_RESULT_INFORM = 3;

    /**
     * Taken from the parent in onCreateViewHolder and used by the avatar callback and the result
     * toasts; it stays null until the first holder has been created.
     */
    private Context context;

    /**
     * 成员数据
     */
    private List<RoomMemberInfo> memberInfos;

    /**
     * 显示的功能图标类型
     */
    private int mIconType = 0;

    /**
     * Fragment 管理者
     */
    private FragmentManager mFragmentManager;

    /**
     * 已添加好友地图
     */
    private SparseArray<Boolean> addMap;

    /**
     * 已点赞地图
     */
    private SparseArray<Boolean> likeMap;

    /**
     * 已举报地图
     */
    private SparseArray<Boolean> informMap;

    /**
     * 构造函数
     *
     * @param memberInfos
     */
    public GameResultPlayerAdapter(List<RoomMemberInfo> memberInfos, FragmentManager fragmentManager) {
        // The list reference is stored as given, so getItemCount and binding read whatever the
        // caller's list holds at that moment.
        this.memberInfos = memberInfos;
        this.mFragmentManager = fragmentManager;

        // Each map gets a false entry for every index from 0 to size − 1, so four members give
        // keys 0..3. Binding unboxes these entries by position, so every bound position needs an
        // entry created here.
        addMap = new SparseArray<>();
        likeMap = new SparseArray<>();
        informMap = new SparseArray<>();
        for (int i = 0; i < memberInfos.size(); i++) {
            addMap.append(i, false);
            likeMap.append(i, false);
            informMap.append(i, false);
        }
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent rather than the constructor, so it is available only
        // once RecyclerView has asked for a holder.
        context = parent.getContext();
        return new PlayerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game_result_player, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlayerViewHolder holder, final int position) {
        // Row data is looked up by position in the shared list, and the same position also keys
        // the three action maps.
        final RoomMemberInfo memberInfo = memberInfos.get(position);

        // 设置座号
        if (memberInfo.getPosition() - 1 >= 0 && memberInfo.getPosition() - 1 < AppConstant.GAME_PALYER_NUM.length) {
            holder.numTv.setImageResource(AppConstant.GAME_PALYER_NUM[memberInfo.getPosition() - 1]);
        }

        // 设置身份图标
        setCard(holder.cardIv, memberInfo.getRole());

        // 设置头像
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(memberInfo.getUserId(), new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(final UserDetailInfo.UserBase userBase) {
                if(userBase == null){
                    return;
                }
                // 获取头像成功，开始显示头像
                if (context != null) {

                    // A zero decoration id is replaced on the user object by a fixed default id,
                    // so the decoration logic below works with that default.
                    if (userBase.getAvatarDecorate() == 0) {
                        userBase.setAvatarDecorate(301001);
                    }

                    // 设置原始头像
                    if (!TextUtils.isEmpty(userBase.getAvatar())) {
                        PhotoGlideManager.glideLoader(AppApplication.getInstance(), userBase.getAvatar(), R.drawable.ic_user_default_avatar,
                                R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
                    } else {
                        // 初始化为默认头像
                        holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                    }

                    if (userBase.getAvatarDecorate() == 0) {
                        holder.mAvatarBgIv.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams bgParams = ((FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams());
                        FrameLayout.LayoutParams avatarParams = ((FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams());

                        if (userBase.getLoversAvatarId() == 303003) {
                            bgParams.setMargins(0, ScreenUtil.dipTopx(context, 5), 0, 0);
                            avatarParams.setMargins(0, ScreenUtil.dipTopx(context, 5), 0, 0);
                        } else {
                            bgParams.setMargins(0, 0, 0, 0);
                            avatarParams.setMargins(0, 0, 0, 0);
                        }

                        AvatarDressUtil.setLoversFigure(context,
                                userBase.getLoversAvatarId(),
                                userBase.getLoversAvatarGender(),
                                userBase.getLoversAvatarConstellation(), holder.mContainerFl
                        );
                    } else if (userBase.getAvatarDecorate() != 0) {
                        // One specific decoration id is drawn through addSpecialAvatar into the
                        // root container. Every other non-zero id goes through setFigure with the
                        // container, background and avatar views.
                        if (userBase.getAvatarDecorate() == 301032) {
                            AvatarDressUtil.addSpecialAvatar(context, userBase.getAvatarDecorate(), holder.mRootContainerFl);
                        } else {
                            AvatarDressUtil.setFigure(context,
                                    userBase.getAvatarDecorate(), holder.mContainerFl,
                                    holder.mAvatarBgIv, holder.mAvatarIv);
                        }
                    }
                }
            }
        });

        // 设置图标
        switch (memberInfo.getState()) {
            // 被抓
            case RoomMemberInfo.STATE_BEKILLED:
            // Killed and drugged states share one badge. States not listed in this switch leave
            // the badge image as it was.
            case RoomMemberInfo.STATE_BEDRUGED:
                holder.stateIv.setImageResource(R.drawable.ic_game_result_cut);
                break;
            // 放逐
            case RoomMemberInfo.STATE_BEEXILED:
                holder.stateIv.setImageResource(R.drawable.ic_room_player_state_exile);
                break;
            // 被毒
            case RoomMemberInfo.STATE_SELFKILL:
                holder.stateIv.setImageResource(R.drawable.ic_room_player_state_destruction);
                break;
            // 枪杀
            case RoomMemberInfo.STATE_HUNTER:
                holder.stateIv.setImageResource(R.drawable.ic_room_player_state_hunter_kill);
                break;
        }

        // 显示功能图标（好友、点赞、举报）
        switch (mIconType) {
            // 添加好友
            case GAME_RESULT_ADD_FRIEND:
                // Each mode shows its icon only when this position has not yet been acted on and
                // the member is not the current user. Mode 0, the initial value, matches no case
                // and leaves the icon as it was.
                if (!addMap.get(position)) {
                    // The member's user id is compared with the logged-in user's, so a player
                    // never gets the icon on their own row.
                    if (memberInfo.getUserId() != AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                        holder.mIconIv.setImageResource(R.drawable.ic_game_result_add_friend_icon);
                        holder.mIconIv.setVisibility(View.VISIBLE);
                    } else {
                        holder.mIconIv.setVisibility(View.GONE);
                    }
                } else {
                    holder.mIconIv.setVisibility(View.GONE);
                }
                break;
            // 点赞
            case GAME_RESULT_LIKE:
                // Same rule as the add-friend case, checked against likeMap.
                if (!likeMap.get(position)) {
                    if (memberInfo.getUserId() != AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                        holder.mIconIv.setImageResource(R.drawable.ic_game_result_like_icon);
                        holder.mIconIv.setVisibility(View.VISIBLE);
                    } else {
                        holder.mIconIv.setVisibility(View.GONE);
                    }
                } else {
                    holder.mIconIv.setVisibility(View.GONE);
                }
                break;
            // 举报
            case GAME_RESULT_INFORM:
                // Same rule again, checked against informMap.
                if (!informMap.get(position)) {
                    if (memberInfo.getUserId() != AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                        holder.mIconIv.setImageResource(R.drawable.ic_game_result_inform_icon);
                        holder.mIconIv.setVisibility(View.VISIBLE);
                    } else {
                        holder.mIconIv.setVisibility(View.GONE);
                    }
                } else {
                    holder.mIconIv.setVisibility(View.GONE);
                }
                break;
        }

        // A new listener is set on every bind and captures this position and member. The mode is
        // read at click time, so switching modes with setResultIcon changes what a tap does.
        holder.mIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (mIconType) {
                    // 添加好友
                    case GAME_RESULT_ADD_FRIEND:
                        // append overwrites this position's false entry. The flag is set before
                        // any request returns, so the icon stays hidden for this row even if the
                        // request later fails.
                        addMap.append(position, true);
                        holder.mIconIv.setVisibility(View.GONE);
                        addFriend(memberInfo.getUserId());
                        break;
                    // 点赞
                    case GAME_RESULT_LIKE:
                        likeMap.append(position, true);
                        holder.mIconIv.setVisibility(View.GONE);
                        // Sends a like as operate type 2 from the current user to this member.
                        userOperate(memberInfo.getUserId(), 2);
                        break;
                    // 举报
                    case GAME_RESULT_INFORM:
                        informMap.append(position, true);
                        holder.mIconIv.setVisibility(View.GONE);

                        // The reported user's id travels in the dialog's arguments under
                        // ReportDialog.KEY_TO_USER_ID. The dialog is shown on the fragment manager
                        // passed to the constructor.
                        ReportDialog reportDialog = new ReportDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt(ReportDialog.KEY_TO_USER_ID, memberInfo.getUserId());
                        reportDialog.setArguments(bundle);
                        reportDialog.show(mFragmentManager, ReportDialog.class.getSimpleName());
                        break;
                }
            }
        });
    }

    /**
     * 添加好友
     * @param userId
     */
    private void addFriend(final int userId) {
        // 操作类型 1：添加好友
        final FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                // A non-null result with code 0 sends the add-friend chat message built by getMsg
                // and shows the success toast, and 103008 shows the repeat toast. Any other code
                // shows nothing.
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0) {
                    // 发送添加好友申请消息
                    AppApplication.getInstance().getManager(FriendManager.class).sendMsg(userId, getMsg(userId));

                    ToastUtils.show(context, R.string.friend_add_success);
                } else if (result.getResult() == 103008) {
                    ToastUtils.show(context, R.string.friend_add_fail_repeat);
                }
            }
        });
        requester.fromUserId = userId;
        requester.type = 1;
        requester.doPost();
    }

    /**
     * 构建添加好友申请消息
     * @param toUserId
     */
    public FriendMsgInfo getMsg(int toUserId){
        // Builds an add-friend chat message with empty content, sent from the logged-in user to
        // toUserId.
        FriendMsgInfo friendMsgInfo = new FriendMsgInfo();

        // 自己id
        final int userId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();

        // 消息内容
        friendMsgInfo.setMsgType(AppConstant.ChatConstant.ADD_FRIEND_MSG_TYPE);
        friendMsgInfo.setContent("");
        friendMsgInfo.setSendId(userId);
        friendMsgInfo.setReceiveId(toUserId);
        // sendDt holds whole seconds as a decimal string, because the division runs before the
        // concatenation and drops the milliseconds; 12345678 ms gives "12345".
        friendMsgInfo.setSendDt(""+System.currentTimeMillis() / 1000);

        return friendMsgInfo;

    }

    /**
     * 点赞请求
     * @param toUserId
     * @param operateType
     */
    private void userOperate(int toUserId, int operateType) {
        UserRoomOperateRequester requester = new UserRoomOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                if (result == null) {
                    return;
                }

                // Code 0 shows the like success toast, and 104010 and 104011 show the too-often
                // and repeat toasts. Other codes and a null result show nothing.
                if (result.getResult() == 0) {
                    ToastUtils.show(context, R.string.user_room_operate_like_succeed);
                } else if (result.getResult() == 104010) {
                    ToastUtils.show(context, R.string.user_room_operate_fail_often);
                } else if (result.getResult() == 104011) {
                    ToastUtils.show(context, R.string.user_room_operate_fail_repeat);
                }
            }
        });
        // The sender is the logged-in user, read at the time of the call.
        requester.fromUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.toUserId = toUserId;
        requester.operateType = operateType;
        requester.doPost();
    }

    @Override
    public int getItemCount() {
        // One row per member; the count follows the shared list's current size.
        return memberInfos.size();
    }

    /**
     * 玩家 ViewHolder
     */
    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        // 座号
        @FindViewById(R.id.item_game_result_player_num_tv)
        ImageView numTv;
        // 状态标签
        @FindViewById(R.id.item_game_result_player_state_iv)
        ImageView stateIv;
        // 牌面
        @FindViewById(R.id.item_game_result_player_card_iv)
        ImageView cardIv;

        // 图标（好友、点赞、举报）
        @FindViewById(R.id.item_game_result_player_icon_iv)
        ImageView mIconIv;

        // 头像背景
        @FindViewById(R.id.layout_game_result_avatar_bg_iv)
        ImageView mAvatarBgIv;
        // 头像容器
        @FindViewById(R.id.layout_game_result_container_fl)
        FrameLayout mContainerFl;
        // 头像
        @FindViewById(R.id.layout_game_result_avatar_iv)
        ImageView mAvatarIv;
        // 头像特效层
        @FindViewById(R.id.layout_game_result_root_container_fl)
        FrameLayout mRootContainerFl;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            // Fills every @FindViewById field from itemView, so the views are ready before
            // onBindViewHolder uses them.
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * 设置身份
     *
     * @param cardIv 身份显示
     * @param role   身份类型
     */
    private void setCard(ImageView cardIv, int role) {
        // Role codes map to card images. Code 8 and any unlisted code fall to the default, which
        // shows the same wolf card as role 2.
        switch (role) {
            // 平民
            case 1:
                cardIv.setImageResource(R.drawable.ic_room_card_villager);
                break;
            // 狼人
            case 2:
                cardIv.setImageResource(R.drawable.ic_room_card_wolf);
                break;
            // 预言家
            case 3:
                cardIv.setImageResource(R.drawable.ic_room_card_seer);
                break;
            // 女巫
            case 4:
                cardIv.setImageResource(R.drawable.ic_room_card_witch);
                break;
            // 猎人
            case 5:
                cardIv.setImageResource(R.drawable.ic_room_card_hunter);
                break;
            // 白痴
            case 6:
                cardIv.setImageResource(R.drawable.ic_room_card_idiot);
                break;
            // 守卫
            case 7:
                cardIv.setImageResource(R.drawable.ic_room_card_savior);
                break;
            // 混民
            case 9:
                cardIv.setImageResource(R.drawable.ic_room_card_mixed);
                break;
            // 丘比特
            case 10:
                cardIv.setImageResource(R.drawable.ic_room_card_cupid);
                break;
            // 狼王
            case 11:
                cardIv.setImageResource(R.drawable.ic_room_card_king);
                break;
            // 野孩子
            case 12:
                cardIv.setImageResource(R.drawable.ic_room_card_wild);
                break;
            // 默认状态
            default:
                cardIv.setImageResource(R.drawable.ic_room_card_wolf);
                break;
        }
    }

    /**
     * 设置显示图标类型
     * @param resultType 图标类型
     */
    public void setResultIcon(int resultType) {
        // Changes the icon mode for every row and rebinds them all. The per-position flags are
        // kept, so a row that was already liked still hides its icon when the mode returns to
        // GAME_RESULT_LIKE.
        mIconType = resultType;
        notifyDataSetChanged();
    }

}
