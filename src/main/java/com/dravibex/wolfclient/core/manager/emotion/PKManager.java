/*
 * Keeps the state of a two-seat PK round in one shared instance and mirrors it onto a bound
 * RoomPKView. bindPKView stores the view, the room-master flag and the current user's id, and
 * routes the view's clicks to an OnPKEventListener. initPK or showPK then fill the seats, votes
 * and tip, startPK runs the countdown shown in the tip, and endPK resets the round. Seats are held
 * as userOneId and userTwoId, where 0 means empty, and most lookups map a user id to seat 1, seat
 * 2 or neither by comparing it against them. Seat user details arrive asynchronously from
 * EmotionUserDetailRequester and are cached so that recoverPK can redraw the view later.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import android.graphics.PointF;
import android.view.View;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.PKInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.view.MyCountDownTimer;
import com.dravibex.wolfclient.view.roommode.RoomPKView;

import java.util.ArrayList;
import java.util.List;

public class PKManager {
    /**
     * Double-checked locking on the volatile instance field, so concurrent first calls create only
     * one PKManager.
     */
    public static PKManager getInstance() {
        if (instance == null) {
            synchronized (PKManager.class) {
                if (instance == null) {
                    instance = new PKManager();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing here clears it, and endPK leaves it bound, so a later recoverPK or showPK draws on
     * the same view.
     */
    private RoomPKView pkView;

    /**
     * Must be called before any method that uses pkView without a null check, such as recoverPK,
     * setAddVote, startLight and setInitTalkVolume.
     */
    public void bindPKView(RoomPKView pkView, boolean isRoomMaster, int meUserId) {
        this.pkView = pkView;
        this.isRoomMaster = isRoomMaster;
        this.meUserId = meUserId;
        // Must come after the field is assigned, because setPKViewListener reads pkView directly
        // with no null check.
        setPKViewListener();
    }

    private void setPKViewListener() {
        // One listener serves all six controls and branches on the clicked view's id; every branch
        // does nothing while no OnPKEventListener is set.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_accompany_player_player1_view:
                        Logger.log(1, TAG + "layout_accompany_player_player1_view");
                        if (onPKEventListener != null) {
                            // An empty seat (id 0) asks the host to pick a player; an occupied
                            // seat opens that player's info with the seat number and the cached
                            // mic and music states.
                            if (userOneId == 0) {
                                onPKEventListener.onSelectUserOne();
                            } else {
                                onPKEventListener.onLookUserInfo(userOneId, 1, userOneIsMic, userOneIsMusic);
                            }
                        }
                        break;
                    case R.id.layout_accompany_player_player2_view:
                        Logger.log(1, TAG + "layout_accompany_player_player2_view");
                        if (onPKEventListener != null) {
                            if (userTwoId == 0) {
                                onPKEventListener.onSelectUserTwo();
                            } else {
                                onPKEventListener.onLookUserInfo(userTwoId, 2, userTwoIsMic, userTwoIsMusic);
                            }
                        }
                        break;
                    case R.id.layout_room_pk_view_ruler_iv:
                        if (onPKEventListener != null) {
                            onPKEventListener.onPKRuler();
                        }
                        break;
                    case R.id.layout_room_pk_view_tip_tv:
                        // The tip only starts a round while none is running; once isPKStart is
                        // true, taps on the countdown text are ignored.
                        if (onPKEventListener != null && !isPKStart) {
                            onPKEventListener.onBeginPk();
                        }
                        break;
                    // Each vote icon passes the id currently held in its seat, which is 0 if the
                    // seat is empty.
                    case R.id.layout_room_pk_view_user_two_vote_iv:
                        if (onPKEventListener != null) {
                            onPKEventListener.onVote(userTwoId);
                        }
                        break;
                    case R.id.layout_room_pk_view_user_one_vote_iv:
                        if (onPKEventListener != null) {
                            onPKEventListener.onVote(userOneId);
                        }
                        break;
                }
            }
        };
        pkView.getTipTv().setOnClickListener(onClickListener);
        pkView.getUserOneAvatarIv().setOnClickListener(onClickListener);
        pkView.getUserTwoAvatarIv().setOnClickListener(onClickListener);
        pkView.getPlayRuler().setOnClickListener(onClickListener);
        pkView.getUserOneVoteIv().setOnClickListener(onClickListener);
        pkView.getUserTwoVoteIv().setOnClickListener(onClickListener);
    }

    public final static String TAG = "PKManager";
    private static volatile PKManager instance = null;
    /**
     * Set by startPK and cleared only by endPK.
     */
    private boolean isPKStart = false;
    private boolean isRoomMaster = false;

    private String userOneAvatar;
    private String userTwoAvatar;
    private String userOneName;
    private String userTwoName;
    private int userOneWinNum, userTwoWinNum;
    private int userOneVoteNum, userTwoVoteNum;
    private int selVotePosition = 0; // 0 未选中  1 左边  2 右边
    /**
     * At most one round timer is kept; startPK cancels the previous one before replacing it, and
     * endPK cancels it.
     */
    private MyCountDownTimer countDownTimer;

    private int model;
    private OnPKEventListener onPKEventListener;
    /**
     * 0 marks an empty seat. Set as soon as a seat is filled, before its user details arrive, and
     * reset by cleanHolder and endPK.
     */
    private int userOneId;
    private int userTwoId;
    /**
     * The current user's id from bindPKView, compared with the seat ids to decide whether this
     * client is a player.
     */
    private int meUserId;

    // 用户麦克风状态
    private int userOneIsMic, userTwoIsMic;


    // 用户音乐状态
    private int userOneIsMusic, userTwoIsMusic;

    /**
     * pk 初始化
     *
     * @param pkInfo
     */
    public void initPK(PKInfo pkInfo, boolean isRoomMaster) {
        Logger.log(1, TAG + "->initPK()->pkInfo:" + pkInfo + ",isRoomMaster:" + isRoomMaster);

        if (pkInfo == null) {
            return;
        }
        // Model 0 is treated as no PK, so nothing is shown or changed.
        if (pkInfo.getModel() == 0) {
            return;
        }
        // A zero elapsed time means the round has not started, so only the tip is set: style 1
        // with the start text for the room master, style 2 with the not-started text for others.
        if (pkInfo.getPastTime() == 0) { // 未开始
            if (pkView != null) {
                // The parameter, not the field set by bindPKView, picks the tip here; the field
                // itself is left unchanged.
                if (isRoomMaster) {
                    pkView.setTip(1, "开始");
                } else {
                    pkView.setTip(2, pkView.getContext().getString(R.string.pk_no_start));
                }
            }
        } else { // 已开始
            isPKStart = true;
            // Resumes the countdown with the remaining seconds: for time 300 and past time 120 the
            // timer runs 180 seconds.
            startPK(pkInfo.getTime() - pkInfo.getPastTime());
        }
        model = pkInfo.getModel();
        // Without a user list, both seats are cleared. That path reaches cleanHolder, which skips
        // the view when pkView is not bound.
        if (pkInfo.getPkUserInfos() != null) {
            for (PKInfo.PKUserInfo pkUserInfo : pkInfo.getPkUserInfos()) {
                // showUserOneInfo must run before addVote, because addVote picks the seat by
                // comparing with userOneId, which showUserOneInfo sets synchronously. Entries with
                // a position other than 1 or 2 are skipped.
                if (pkUserInfo.getPosition() == 1) {
                    showUserOneInfo(pkUserInfo.getUserId());
                    addVote(pkUserInfo.getUserId(), pkUserInfo.getVoteCount());
                    userOneIsMic = pkUserInfo.getIsMic();
                    userOneIsMusic = pkUserInfo.getIsMusic();
                } else if (pkUserInfo.getPosition() == 2) {
                    showUserTwoInfo(pkUserInfo.getUserId());
                    addVote(pkUserInfo.getUserId(), pkUserInfo.getVoteCount());
                    userTwoIsMic = pkUserInfo.getIsMic();
                    userTwoIsMusic = pkUserInfo.getIsMusic();
                }
            }
        } else {
            cleanHolder(1);
            cleanHolder(2);
        }

        if (pkView != null) {
            pkView.setVisibility(View.VISIBLE); // 显示PK布局
        }
    }

    public void recoverPK() {
        // Redraws the view from cached fields without any request. The tip is reset to the
        // not-started text, and a running countdown overwrites it on its next tick.
        if (isRoomMaster) {
            pkView.setTip(1, "开始");
        } else {
            pkView.setTip(2, pkView.getContext().getString(R.string.pk_no_start));
        }
        // Seats with id 0 keep whatever the view already shows.
        if (userOneId != 0) {
            pkView.showUserOneInfo(userOneAvatar, userOneName, userOneWinNum, userOneId);
        }
        if (userTwoId != 0) {
            pkView.showUserTwoInfo(userTwoAvatar, userTwoName, userTwoWinNum, userTwoId);
        }
        // selVotePosition restores the heart that setAddVote marked.
        pkView.initVote(userOneVoteNum, userTwoVoteNum, selVotePosition);
        pkView.setVisibility(View.VISIBLE); // 显示PK布局
    }

    /**
     * 展示pk view
     *
     * @param model
     */
    public void showPK(int model) {
        Logger.log(1, TAG + "->showPK()->" + isRoomMaster);
        // Only records the model and shows the layout with a not-started tip; seats, votes and
        // isPKStart are left as they are.
        this.model = model;
        if (pkView != null) {
            pkView.setVisibility(View.VISIBLE);
            if (isRoomMaster) {
                pkView.setTip(1, "开始");
            } else {
                pkView.setTip(2, pkView.getContext().getString(R.string.pk_no_start));
            }
        }
    }

    // 准备pk
    public void readyPK() {
        if (pkView != null) {
            pkView.readyPK();
        }
    }

    // 开始计时 pk
    public void startPK(int time) {
        // time is in seconds. Any running timer is cancelled first so that two countdowns never
        // write to the tip at once.
        isPKStart = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new MyCountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (pkView != null) {
                    int second = (int) (millisUntilFinished / 1000);
                    // Up to 60 seconds left shows seconds only. Above that the text gets minutes
                    // and seconds, e.g. 125000 ms gives 2 and 125000 % 60000 / 1000 = 5.
                    if (second <= 60) {
                        pkView.setTip(2, pkView.getContext().getString(R.string.pk_ing_count_time_what,
                                second));
                    } else {
                        pkView.setTip(2, pkView.getContext().getString(R.string.pk_ing_count_time_what2,
                                (int) (millisUntilFinished / 1000 / 60), (int) (millisUntilFinished % (1000 * 60) / 1000)));
                    }
                }
            }

            @Override
            public void onFinish() {
                // The finish only changes the tip; isPKStart stays true until endPK.
                if (pkView != null) {
                    pkView.setTip(2, pkView.getContext().getString(R.string.pk_ing_count_time_finish));
                }
            }
        };
        countDownTimer.start();
    }

    // 显示userOne信息
    public void showUserOneInfo(int userId) {
        if (userId == 0) {
            return;
        }

        // Stored before the request so that isHold, addVote and getSeatPosition see the seat at
        // once; avatar, name and win count follow in the callback.
        userOneId = userId;

        EmotionUserDetailRequester emotionUserDetailRequester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, EmotionUserDetailInfo emotionUserDetailInfo) {
                // A failed or empty reply leaves the previous cached avatar, name and win count in
                // place. Seat one's details are also saved through CardManager.
                if (baseResult != null && emotionUserDetailInfo != null) {
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(emotionUserDetailInfo);
                    userOneAvatar = emotionUserDetailInfo.getAvatar();
                    userOneName = emotionUserDetailInfo.getNickname();
                    if (emotionUserDetailInfo.getPkInfo() != null) {
                        userOneWinNum = emotionUserDetailInfo.getPkInfo().getPkWin();
                    }
                    if (pkView != null) {
                        pkView.showUserOneInfo(emotionUserDetailInfo);
                    }
                }
            }
        });
        emotionUserDetailRequester.formUserId = userId;
        emotionUserDetailRequester.room_id = 0;
        emotionUserDetailRequester.doPost();
    }

    // 显示userTwo信息
    public void showUserTwoInfo(int userId) {

        if (userId == 0) {
            return;
        }
        // Stored before the request, as for seat one; the callback caches avatar, name and win
        // count for recoverPK.
        userTwoId = userId;

        EmotionUserDetailRequester emotionUserDetailRequester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, EmotionUserDetailInfo emotionUserDetailInfo) {
                if (baseResult != null && emotionUserDetailInfo != null) {
                    userTwoAvatar = emotionUserDetailInfo.getAvatar();
                    userTwoName = emotionUserDetailInfo.getNickname();
                    if (emotionUserDetailInfo.getPkInfo() != null) {
                        userTwoWinNum = emotionUserDetailInfo.getPkInfo().getPkWin();
                    }
                    if (pkView != null) {
                        pkView.showUserTwoInfo(emotionUserDetailInfo);
                    }
                }
            }
        });
        emotionUserDetailRequester.formUserId = userId;
        emotionUserDetailRequester.room_id = 0;
        emotionUserDetailRequester.doPost();
    }

    // 增加得票数
    public void addVote(int userId, int vote) {
        // Any id that is not seat one's, including an unseated one, is counted for seat two. The
        // value replaces the stored count rather than adding to it.
        if (userId == userOneId) {
            userOneVoteNum = vote;
        } else {
            userTwoVoteNum = vote;
        }
        if (pkView != null) {
            pkView.addVote(userId == userOneId, vote);
        }
    }

    // 设置已投票
    public void setAddVote(int userId) {
        // Records which seat this client voted for and turns that seat's heart red; an id on
        // neither seat changes nothing.
        if (userId == userOneId) {
            selVotePosition = 1;
            pkView.getUserOneVoteIv().setImageResource(R.drawable.room_pkview_heart_red_ic);
        } else if (userId == userTwoId) {
            selVotePosition = 2;
            pkView.getUserTwoVoteIv().setImageResource(R.drawable.room_pkview_heart_red_ic);
        }
    }

    // 结束pk
    public void endPK() {
        // Cancelling first stops onTick and onFinish from writing to the tip after the round is
        // reset.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 结束是 PK成员执行
        if (!isRoomMaster) {
            // This check must run before the seat ids are zeroed below, or a seated player would
            // no longer be found and the mic would stay open.
            if (meUserId == userOneId || meUserId == userTwoId) {
                NGVoiceManager.getInstance().setMicVolume(0);
                NGVoiceManager.getInstance().closeMic();
            }
        }


        // Avatars, names and mic and music states are kept; only ids, counts, model and flags are
        // reset here.
        userOneId = 0;
        userOneVoteNum = 0;
        userOneWinNum = 0;
        userTwoId = 0;
        userTwoVoteNum = 0;
        userTwoWinNum = 0;
        model = 0;
        isPKStart = false;
        selVotePosition = 0;

        // Also clears the PK info kept by EmotionManager.
        AppApplication.getInstance().getManager(EmotionManager.class).cleanPkInfo();
        if (pkView != null) {
            pkView.endPK(isRoomMaster);
            cleanHolder(1);
            cleanHolder(2);
        }
    }

    // 获取赢了的头像
    public String getWinAvatar(int userId) {
        // Returns the other seat's avatar: seat one's id gives userTwoAvatar, and any other id
        // gives userOneAvatar.
        return userId == userOneId ? userTwoAvatar : userOneAvatar;
    }

    // 获取输了的头像
    public String getLossAvatar(int userId) {
        // Returns the avatar of the seat that userId matches, treating any id that is not seat
        // one's as seat two.
        return userId == userOneId ? userOneAvatar : userTwoAvatar;
    }

    // 获取对应位置的头像
    public String getAvatar(int position) {
        // Any position other than 1 gives seat two's avatar.
        return position == 1 ? userOneAvatar : userTwoAvatar;
    }


    // 获取模式
    public int getModel() {
        return model;
    }


    // 被邀请
    public boolean isInvite(int userId) {

        return userId == userOneId || userId == userTwoId;
    }

    // 获取头像view的center 坐标
    public PointF getViewPointF(int userId) {
        // Returns null for unseated users or when no view is bound, so callers must check.
        if (userId != userOneId && userId != userTwoId) {
            return null;
        }
        if (pkView == null) {
            return null;
        }
        PointF pointF = new PointF();
        int[] location = new int[]{0, 0};
        View targetIv;
        if (userId == userOneId) {
            targetIv = pkView.getUserOneAvatarIv();
        } else {
            targetIv = pkView.getUserTwoAvatarIv();
        }
        targetIv.getLocationInWindow(location);
        // Window coordinates of the avatar's center, with integer halving: an avatar at (100, 300)
        // sized 81 by 80 gives (140, 340).
        pointF.x = location[0] + targetIv.getWidth() / 2;
        pointF.y = location[1] + targetIv.getHeight() / 2;
        return pointF;
    }


    // 开始灯光效果
    public void startLight(int userId) {
        // Like the other effect and volume methods below, this ignores ids on neither seat but
        // needs pkView bound.
        if (userId == userOneId) {
            pkView.getPlayer(1).startLight();
        } else if (userId == userTwoId) {
            pkView.getPlayer(2).startLight();
        }
    }

    // 开始表情效果
    public void startExpression(int userId, String expression) {
        if (userId == userOneId) {
            pkView.getPlayer(1).startExpression(expression);
        } else if (userId == userTwoId) {
            pkView.getPlayer(2).startExpression(expression);
        }
    }

    // 开始骰子效果
    public void startDice(int userId, int position) {
        if (userId == userOneId) {
            pkView.getPlayer(1).startDice(position);
        } else if (userId == userTwoId) {
            pkView.getPlayer(2).startDice(position);
        }
    }

    // 设置说话音量等级
    public void setTalkVolume(int userId, int level) {
        if (userId == userOneId) {
            pkView.getPlayer(1).setVolume(level);
        } else if (userId == userTwoId) {
            pkView.getPlayer(2).setVolume(level);
        }
    }

    public void setInitTalkVolume() {
        // Resets both seat volume indicators to 0; needs pkView bound.
        pkView.getPlayer(1).setVolume(0);
        pkView.getPlayer(2).setVolume(0);
    }

    /**
     * 清除占位者
     *
     * @param position
     */
    public void cleanHolder(int position) {
        // Positions other than 1 or 2 are ignored. The view is updated only when pkView is bound.
        if (position == 1 || position == 2) {
            if (position == 1) {
                userOneId = 0;
            }
            if (position == 2) {
                userTwoId = 0;
            }
            if (pkView != null) {
                pkView.getPlayer(position).setEnablePlaceHolder(true);
                pkView.getPlayer(position).cleanUserInfo();
                // Resets the win count shown for that seat; the cached win number fields are not
                // touched.
                pkView.setWinNum(position, 0);
            }
        }
    }


    public boolean isHold(int userId) {
        // Same test as isInvite; passing 0 returns true while any seat is empty.
        return userId == userOneId || userId == userTwoId;
    }

    /**
     * 获取自己占位位置
     *
     * @return
     */
    public int getMeSeatPosition() {
        // Returns 0 when not seated, but 1 if meUserId is 0 and seat one is empty.
        return meUserId == userOneId ? 1 : (meUserId == userTwoId ? 2 : 0);
    }

    /**
     * 获取用户占位位置
     *
     * @return
     */
    public int getSeatPosition(int userId) {
        // Unlike getMeSeatPosition, an unseated user gives 100, not 0.
        return userId == userOneId ? 1 : (userId == userTwoId ? 2 : 100);
    }

    /**
     * 是否是上麦成员
     *
     * @return
     */
    public boolean isSelfHolder() {
        Logger.log(1, TAG + "->isSelfHolder()->meUserId:" + meUserId + ",userOneId:" + userOneId + ",userTwoId:" + userTwoId);
        return meUserId == userOneId || meUserId == userTwoId;
    }

    /**
     * 获取座位有玩家的用户
     *
     * @return
     */
    public List<SendGiftUserInfo> getSeatHavePlayerUsers() {
        List<SendGiftUserInfo> seatHavePlayerUsers = new ArrayList<>();
        // Only seats with a positive id are listed, so the result has zero, one or two entries in
        // seat order.
        if (userOneId > 0) {
            SendGiftUserInfo sendGiftUserInfo = new SendGiftUserInfo();
            sendGiftUserInfo.setPosition(1);
            sendGiftUserInfo.setUser_id(userOneId);
            seatHavePlayerUsers.add(sendGiftUserInfo);
        }
        if (userTwoId > 0) {
            SendGiftUserInfo sendGiftUserInfo = new SendGiftUserInfo();
            sendGiftUserInfo.setPosition(2);
            sendGiftUserInfo.setUser_id(userTwoId);
            seatHavePlayerUsers.add(sendGiftUserInfo);
        }
        return seatHavePlayerUsers;
    }

    public List<RoomSeatStateInfo> getSeatStateUsers() {
        // Always returns two entries, for positions 1 and 2, with user id 0 for an empty seat.
        List<RoomSeatStateInfo> seatStateUsers = new ArrayList<>();
        RoomSeatStateInfo roomSeatStateInfo = new RoomSeatStateInfo();
        roomSeatStateInfo.setUser_id(userOneId);
        roomSeatStateInfo.setPosition(1);
        seatStateUsers.add(roomSeatStateInfo);

        RoomSeatStateInfo roomSeatStateInfo1 = new RoomSeatStateInfo();
        roomSeatStateInfo1.setUser_id(userTwoId);
        roomSeatStateInfo1.setPosition(2);
        seatStateUsers.add(roomSeatStateInfo1);
        return seatStateUsers;
    }

    public boolean isPKStart() {
        return isPKStart;
    }

    public int getSeatMusicState(int position) {
        // Positions other than 1 or 2 report 1; the by-id lookups below report 0 for unseated
        // users instead.
        int state = 1;
        switch (position) {
            case 1:
                state = userOneIsMusic;
                break;
            case 2:
                state = userTwoIsMusic;
                break;
        }

        return state;
    }

    public int getSeatMusicStateUserId(int userId) {
        return userId == userOneId ? userOneIsMusic : (userId == userTwoId ? userTwoIsMusic : 0);
    }

    public int getSeatMicStateUserId(int userId) {
        return userId == userOneId ? userOneIsMic : (userId == userTwoId ? userTwoIsMic : 0);
    }

    public void setUserIsMic(int position, int isMic) {
        // Only updates the cached state used by the click handler and the lookups; the view is not
        // changed.
        switch (position) {
            case 1:
                userOneIsMic = isMic;
                break;
            case 2:
                userTwoIsMic = isMic;
                break;
            default:
                Logger.log(1, TAG + "->setUserOneIsMic() 不要搞事情~");
                break;
        }
    }

    public void setUserIsMusic(int position, int isMusic) {
        Logger.log(1, TAG + "->setUserIsMusic()");
        switch (position) {
            case 1:
                userOneIsMusic = isMusic;
                break;
            case 2:
                userTwoIsMusic = isMusic;
                break;
            default:
                Logger.log(1, TAG + "->setUserOneIsMic() 不要搞事情~");
                break;
        }
    }

    public void cleanUserReq() {

        // Asks EmotionManager to send a leave request for each occupied seat; the local seat ids
        // are not cleared here.
        if (userOneId > 0) {
            AppApplication.getInstance().getManager(EmotionManager.class).leavePKSeatReq(1, userOneId);
        }

        if (userTwoId > 0) {
            AppApplication.getInstance().getManager(EmotionManager.class).leavePKSeatReq(2, userTwoId);
        }

    }

    /**
     * Callbacks raised from the view's click listener; set with setOnPKEventListener, and may be
     * left null.
     */
    public interface OnPKEventListener {

        void onLookUserInfo(int userId, int position, int isMic, int isMusic);

        void onBeginPk();

        void onSelectUserOne();

        void onSelectUserTwo();

        void onVote(int userId);

        void onPKRuler();

    }

    public void setOnPKEventListener(OnPKEventListener onPKEventListener) {
        this.onPKEventListener = onPKEventListener;
    }
}
