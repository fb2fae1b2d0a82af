/*
 * Shows the prize of a draw under a spinning circle and offers another draw. onCreate unpacks the
 * lottery info and room id placed by getInstance. init starts the rotation and fills in the prize
 * image and description. When the info's show-message flag is 1, it fetches the current user's
 * details and then posts a JSON world message to the room through ChatRoomManager. The same
 * user-details callback also stores the user's charm and wealth levels through UserGradeManager.
 * Tapping again runs the same draw flow as EggSmashDialog, so a success loops back through
 * EggSmashingDialog to a new instance of this dialog.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionLotteryInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionLotteryRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description:连续砸金蛋结果</p>
 */

public class EggSmashResultDialog extends DialogFragment {
    public static final String TAG = EggSmashResultDialog.class.getSimpleName();
    public static final String KEY_LOTTERY_INFO = TAG+"_Key_lottery_info";
    public static final String KEY_ROOM_ID = TAG + "_Key_room_id";


    private View mContainerView;
    @FindViewById(R.id.layout_egg_result_circle_iv)
    ImageView mCircleIv;
    @FindViewById(R.id.layout_egg_result_gift_iv)
    ImageView mGiftIv;
    @FindViewById(R.id.layout_egg_result_gift_desc_tv)
    TextView mGiftDescTv;
    /**
     * Set only from the arguments in onCreate. When no arguments were supplied it stays null, and
     * init then leaves the prize views untouched and sends nothing.
     */
    private EmotionLotteryInfo mLotteryInfo;
    private int mRoomId;
    EmotionLotteryRequester mRequester;
    /**
     * Fetched once in onCreate and used by sendSmashedWorldMsg to post the world message.
     */
    private ChatRoomManager mRoomManager;
    /**
     * Kept so onDestroy can stop the endless rotation started in init.
     */
    private ObjectAnimator mAnimator;
    private int mUserId;
    private String mNickname;
    /**
     * Loaded in onCreate from the preference counter that EggSmashingDialog increments before it
     * shows this dialog.
     */
    private int mSmashedCount = 0;
    private static final int WORLD_MSG_ROOM_TYPE_GAME=1; // 游戏房间
    private static final int WORLD_MSG_ROOM_TYPE_EMOTION=2; // 情绪房间
    private static final int WORLD_MSG_GIFT_TYPE_PRESENT=1;//直接赠送
    private static final int WORLD_MSG_GIFT_TYPE_SMASHED_CAR=2;//砸金蛋豪车
    private static final int WORLD_MSG_GIFT_TYPE_SMASHED =3;//砸金蛋


    /**
     * 获取对象
     * @param emotionLotteryInfo 砸金蛋结果
     * @param roomId 房间号
     * @return getInstance
     */
    public static EggSmashResultDialog getInstance(EmotionLotteryInfo emotionLotteryInfo ,int roomId){
        EggSmashResultDialog dialog=new EggSmashResultDialog();
        Bundle args=new Bundle();
        args.putSerializable(KEY_LOTTERY_INFO,emotionLotteryInfo);
        // The room id is autoboxed to Integer and stored as a Serializable, which matches the
        // Integer cast in onCreate.
        args.putSerializable(KEY_ROOM_ID,roomId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle args = getArguments();
        if (args != null) {
            mLotteryInfo = (EmotionLotteryInfo) args.getSerializable(KEY_LOTTERY_INFO);
            // Unboxes the Serializable back to int. The arguments are expected to come from
            // getInstance, which always stores this key.
            mRoomId = (Integer) args.getSerializable(KEY_ROOM_ID);

            // The counter is read after EggSmashingDialog.onCreate has raised it, e.g. a stored 4
            // before that smash reads as 5 here.
            mSmashedCount = AppPreference.getIntValue("key_smashed_egg_count_last",0); // 连续砸金蛋次数
            Logger.log(1, TAG+"砸金蛋结果:"+mRoomId+",mLotteryInfo:");

        }

        mRoomManager = AppApplication.getInstance().getManager(ChatRoomManager.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so injection and init run once per fragment instance even
        // if onCreateView is called again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_egg_smash_resutl_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // init must run after inject, because it uses mCircleIv, mGiftIv and mGiftDescTv.
            init();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequester != null) {
            mRequester.cancel();
        }
        // The animator repeats without end, so it has to be cancelled here or it would keep
        // running after the dialog is gone.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @OnClick({R.id.layout_egg_result_close_iv, R.id.layout_egg_result_again_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_egg_result_close_iv: // 点击关闭
                dismissAllowingStateLoss();
                break;
            case R.id.layout_egg_result_again_iv: // 再来
                reqLottery();
                break;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // One full turn every 8000 ms, i.e. 45 degrees per second at a steady rate; each turn
        // restarts from 0 with no pause, forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCircleIv,"rotation",0,360);
        animator.setDuration(8000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        mAnimator = animator;

        if (mLotteryInfo != null) {
            // 1钻石 2礼物
            if (mLotteryInfo.getItemMode() == 1) {
                mGiftIv.setImageResource(R.drawable.ic_backpack_diamond60);
            } else if (mLotteryInfo.getItemMode() == 2) {
                showGiftPic(mGiftIv,mLotteryInfo.getItemId(),mLotteryInfo.getItemName());
            }
            // The description is set for every item mode, with the item description as its format
            // argument; other modes keep the layout's default image.
            mGiftDescTv.setText(getString(R.string.emotion_egg_smash_result,mLotteryInfo.getItemDesc()));

            Logger.log(1,TAG+"发送连续砸金蛋消息"+mLotteryInfo.toString());
            if (mLotteryInfo.getShowMsg()==1 ) { // 砸金蛋满足条件 发送连续砸金蛋消息
                // The message can only be sent after the user-details request returns, because the
                // nickname comes from that response; the gift type passed here is always
                // WORLD_MSG_GIFT_TYPE_SMASHED_CAR.
                requestUserDetail(WORLD_MSG_GIFT_TYPE_SMASHED_CAR,mLotteryInfo.getItemName());
            }
        }
    }

    /**
     * Maps a game gift id constant from AppConstant.GameGift to its local drawable.
     */
    private void showGiftPic(ImageView view, int giftId, String giftName){
        switch (giftId){
            case AppConstant.GameGift.GAME_GIFT_FLOWER://花
                view.setImageResource(R.drawable.ic_room_player_gift_flower);
                break;
            case AppConstant.GameGift.GAME_GIFT_EGG://臭蛋
                view.setImageResource(R.drawable.ic_room_player_gift_egg);
                break;
            case AppConstant.GameGift.GAME_GIFT_BOMB://炸弹
                view.setImageResource(R.drawable.ic_room_player_gift_bomb);
                break;
            case AppConstant.GameGift.GAME_GIFT_GUIDED_MISSILE:
                view.setImageResource(R.drawable.ic_room_player_gift_missile);
                break;
            case AppConstant.GameGift.GAME_GIFT_PRAISE://好评
                view.setImageResource(R.drawable.ic_room_player_gift_praise);
                break;
            case AppConstant.GameGift.GAME_GIFT_BELITTE://减分
                view.setImageResource(R.drawable.ic_room_player_gift_reduce);
                break;
            case AppConstant.GameGift.GAME_GIFT_LIPS://么么哒
                view.setImageResource(R.drawable.ic_room_player_gift_kiss);
                break;
            case AppConstant.GameGift.GAME_GIFT_LOVE://告白
                view.setImageResource(R.drawable.ic_room_player_gift_love);
                break;
            case AppConstant.GameGift.GAME_GIFT_BRICK://板砖
                view.setImageResource(R.drawable.ic_room_player_gift_brick);
                break;
            case AppConstant.GameGift.GAME_GIFT_666://666
                view.setImageResource(R.drawable.ic_room_player_gift_666);
                break;
            case AppConstant.GameGift.GAME_GIFT_HANDCLAP://鼓掌
                view.setImageResource(R.drawable.ic_room_player_gift_clap);
                break;
            case AppConstant.GameGift.GAME_GIFT_BOAT: //小舟
                view.setImageResource(R.drawable.ic_room_player_gift_boat);
                break;
            case AppConstant.GameGift.GAME_GIFT_TEDDY://泰迪熊
                view.setImageResource(R.drawable.ic_room_player_gift_teddy);
                break;
            case AppConstant.GameGift.GAME_GIFT_DUREX://杜蕾斯
                view.setImageResource(R.drawable.ic_room_player_gift_durex);
                break;
            case AppConstant.GameGift.GAME_GIFT_CAKE://蛋糕
                view.setImageResource(R.drawable.ic_room_player_gift_cake);
                break;
            case AppConstant.GameGift.GAME_GIFT_BRIDAL_VEIL://婚纱
                view.setImageResource(R.drawable.ic_room_player_gift_bridal_veil);
                break;
            case AppConstant.GameGift.GAME_GIFT_DIAMOND_RING://戒指
                view.setImageResource(R.drawable.ic_room_player_gift_ring);
                break;
            case AppConstant.GameGift.GAME_GIFT_CROWN://皇冠
                view.setImageResource(R.drawable.ic_room_player_gift_crown);
                break;
            case AppConstant.GameGift.GAME_GIFT_FERRARI://法拉利
                view.setImageResource(R.drawable.ic_room_player_gift_ferrari);
                break;

            // Ids with no case land here and leave the view's current image unchanged.
            default:

        }
    }

    /**
     * 发送砸金蛋世界消息
     * @param giftType
     * @param giftName
     */
    private void sendSmashedWorldMsg(String nickname, int giftType,String giftName ){
        // Without lottery info there is no gift count or id to send, so nothing is posted.
        if(mLotteryInfo==null){
            return;
        }

        Logger.log(1,TAG+"->sendSmashedWorldMsg()—>nickname"+nickname+",mNickname"+mNickname+",giftType:"+giftType+",giftName:"+giftName);
        try {
            // Builds the payload: the given gift type, the item's count and id, the given name, an
            // empty to_user_name, the sender's nickname and room_type 2 for an emotion room.
            JSONObject msg=new JSONObject();
            msg.put("gift_type", giftType);
            msg.put("gift_num",mLotteryInfo.getItemNum());
            msg.put("gift_id",mLotteryInfo.getItemId());
            msg.put("gift_name",giftName);
            msg.put("to_user_name","");
            msg.put("user_name",nickname);
            msg.put("room_type", WORLD_MSG_ROOM_TYPE_EMOTION);// 情绪房间
            // The JSON text is sent to mRoomId; the other arguments are passed as fixed values.
            mRoomManager.sendMsg(mRoomId, 2, 3,
                    msg.toString(), 312, "");
        } catch (JSONException e) {
            // If a put throws, sendMsg is skipped, so that failure only prints a stack trace and
            // sends nothing.
            e.printStackTrace();
        }
    }

    /**
     * 请求抽奖Room
     */
    private void reqLottery() {
        // Same draw flow as EggSmashDialog.reqLottery, except that skipFastPay here also dismisses
        // this dialog.
        mRequester = new EmotionLotteryRequester(new OnResultListener<EmotionLotteryInfo>() {
            @Override
            public void onResult(BaseResult result, EmotionLotteryInfo emotionLotteryInfo) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (emotionLotteryInfo != null) {
                        EggSmashingDialog.getInstance(emotionLotteryInfo,mRoomId)
                                .show(getFragmentManager(), "");
                    }
                    // Dismissed on code 0 even when no info came back, in which case nothing
                    // replaces it.
                    dismissAllowingStateLoss();
                } else if (result.getResult()==104001) { // 余额不足
                    ToastUtils.show(getActivity(), R.string.union_update_name_fail_diamond);
                    skipFastPay();
                }
            }
        });
        mRequester.doPost();
    }

    /**
     * 跳转快捷支付
     */
    private void skipFastPay(){
        Intent iFastPay = new Intent(getActivity(), EmotionPayActivity.class);
        startActivity(iFastPay);
        // Closes the result dialog as soon as the pay screen has been started.
        dismissAllowingStateLoss();
    }

    /**
     * 发送世界提示
     * @param giftType
     * @param giftName
     */
    private void requestUserDetail(final int giftType, final String giftName){
        Logger.log(1,TAG+"->requestUserDetail()->giftType:"+giftType+",giftName:"+giftName);
        UserDetailRequester requester=new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                //根据code 判断是否请求成功
                if (result == null) return;
                // The world message needs code 0 and a user base to take the nickname from.
                if(result.getResult() == 0 && data != null && data.getUserBase() != null){
                    sendSmashedWorldMsg(data.getUserBase().getNickname(),giftType,giftName);
                }

                // Grade data is saved whenever a user base is present, even when the result code
                // is non-zero.
                if(data!=null&&data.getUserBase()!=null) {
                    GradeInfo gradeInfo = new GradeInfo();
                    gradeInfo.setUserId(data.getUserBase().getUserId());
                    gradeInfo.setCharm_level(data.getUserBase().getCharm_level());
                    gradeInfo.setCharm_level_str(data.getUserBase().getCharm_level_str());
                    gradeInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                    gradeInfo.setWealth_level(data.getUserBase().getWealth_level());
                    gradeInfo.setWealth_level_str(data.getUserBase().getWealth_level_str());
                    gradeInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    //更新用户等级信息
                }

            }
        });
        // The details requested are the current user's own, so the nickname in the world message
        // is the player's.
        requester.formUserId= AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId();
        requester.doPost();
    }
}
