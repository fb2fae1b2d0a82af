/*
 * Shows a full-screen translucent dialog congratulating a user on placing first in last week's
 * rank board. getInstance stores a ChatRoomInfo in the fragment arguments; onCreate reads it back,
 * and the first onCreateView inflates the layout, injects views and runs init. init requests the
 * user's details to load the avatar, fills the title, flag, glow image and text for rank types 1
 * to 4, and starts an endless rotation of the glow image. The detail response also writes the
 * user's charm and wealth levels through UserGradeManager. The close button dismisses the dialog.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class TopRankDialog extends DialogFragment {

    public static final String TAG = "TopRankDialog";

    /**
     * Argument key under which getInstance stores the Serializable ChatRoomInfo.
     */
    public static final String KEY_CHAT_ROOM_INFO = TAG + "_key_chat_room_info";

    @FindViewById(R.id.layout_top_rank_avatar_iv)
    ImageView mAvatarIv;

    @FindViewById(R.id.layout_top_rank_circle_iv)
    ImageView mCircleIv;

    @FindViewById(R.id.layout_top_rank_desc_tv)
    TextView mDescTv;

    @FindViewById(R.id.layout_top_rank_medal_tv)
    TextView mMedalTv;

    @FindViewById(R.id.layout_top_rank_rank_flag_iv)
    ImageView mRankFlagIv;

    @FindViewById(R.id.layout_top_rank_title_iv)
    ImageView mTitleIv;

    private ChatRoomInfo mChatRoomInfo;

    /**
     * Cached root view; onCreateView reuses it, so injection, the detail request and the animation
     * run only on the first call for this instance.
     */
    private View mContainerView;

    /**
     * Passing data through arguments rather than a constructor lets the fragment manager restore
     * it when the fragment is recreated.
     */
    public static TopRankDialog getInstance(ChatRoomInfo chatRoomInfo) {
        TopRankDialog topRankDialog = new TopRankDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CHAT_ROOM_INFO, chatRoomInfo);
        topRankDialog.setArguments(bundle);
        return topRankDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent full-screen theme without a title bar lets the layout cover the whole
        // screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle arguments = getArguments();
        if(arguments != null) {
            // Stays null without arguments; init checks for null before using it.
            mChatRoomInfo = (ChatRoomInfo) arguments.getSerializable(KEY_CHAT_ROOM_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_top_rank_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);

            init();
        }

        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.layout_top_rank_close_iv)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_rank_close_iv:
                // Allowing state loss avoids an exception when the host state has already been
                // saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    private void init() {
        if (mChatRoomInfo != null) {
            // The avatar is requested whenever room info exists, even if it has no rank info.
            requestUserAvatar(mChatRoomInfo.getUserId());//获取用户头像
        }

        if(mChatRoomInfo != null && mChatRoomInfo.getRankInfo() != null) {
            // A null nickname is replaced by the default string before it is written into the
            // congratulation text.
            if (mChatRoomInfo.getNickname()==null){
                mChatRoomInfo.setNickname(getString(R.string.user_nickname_default));
            }

            fillData(mChatRoomInfo.getRankInfo().getRankType(),mTitleIv,mRankFlagIv,mChatRoomInfo.getNickname());
        }

        // 8000毫秒一圈, 0 - 360
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCircleIv, "rotation", 0, 360);
        objectAnimator.setDuration(8000);
        // A linear interpolator keeps the rotation speed constant, and RESTART with INFINITE
        // starts each turn again from 0.
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setRepeatCount(Animation.INFINITE);
        objectAnimator.start();
    }


    /**
     * Types outside 1 to 4 leave the images and texts as the layout defines them. The nickname
     * sits between tab characters, so for name "Ann" and type 1 the text becomes
     * "恭喜\tAnn\t在上周人气榜周榜获得第一".
     */
    private void fillData(int rankType,ImageView titleIv,ImageView rankFlagIv,String name){
        switch (rankType){
            case 1: //魅力榜
                titleIv.setImageResource(R.drawable.ic_top_rank_title_charm);
                rankFlagIv.setImageResource(R.drawable.ic_top_rank_flag_charm);
                mCircleIv.setImageResource(R.drawable.ic_top_rank_light_charm);
                mDescTv.setText("恭喜\t" + name + "\t在上周人气榜周榜获得第一");
                mMedalTv.setText("获得人气勋章");
                break;
            case 2:  //富豪榜
                titleIv.setImageResource(R.drawable.ic_top_rank_title_rich);
                rankFlagIv.setImageResource(R.drawable.ic_top_rank_flag_rich);
                mCircleIv.setImageResource(R.drawable.ic_top_rank_light_rich);
                mDescTv.setText("恭喜\t" + name + "\t在上周富豪榜周榜获得第一");
                mMedalTv.setText("获得富豪勋章");
                break;
            case 3: //PK榜
                titleIv.setImageResource(R.drawable.ic_top_rank_title_pk);
                rankFlagIv.setImageResource(R.drawable.ic_top_rank_flag_pk);
                mCircleIv.setImageResource(R.drawable.ic_top_rank_light_pk);
                mDescTv.setText("恭喜\t" + name + "\t在上周PK榜周榜获得第一");
                mMedalTv.setText("获得PK勋章");
                break;
            case 4: //砸金蛋榜
                titleIv.setImageResource(R.drawable.ic_top_rank_title_smashed_egg);
                rankFlagIv.setImageResource(R.drawable.ic_top_rank_flag_smashed_egg);
                mCircleIv.setImageResource(R.drawable.ic_top_rank_light_smashed_egg);
                mDescTv.setText("恭喜\t" + name + "\t在上周砸金蛋榜周榜获得第一");
                mMedalTv.setText("获得砸金蛋勋章");
                break;
        }
    }
    /**
     * 获取用户头像
     */
    private void requestUserAvatar(int formUserId){

        Logger.log(1,"用户id——>" + formUserId);
        // User id 0 sends no request, so the avatar stays as the layout shows it.
        if (formUserId == 0){
            return;
        }
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                // With no result object nothing happens; the avatar loads only when the result
                // code is 0.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && data != null && data.getUserBase() != null) {
                    //用户头像
                    PhotoGlideManager.glideLoader(getActivity(),data.getUserBase().getAvatar(),
                            R.drawable.ic_user_default_avatar,
                            R.drawable.ic_user_default_avatar,
                            mAvatarIv, 0);

                }
                //保存到数据库中
                if (data != null && data.getUserBase() != null){
                    GradeInfo gradeInfo = new GradeInfo();
                    gradeInfo.setUserId(data.getUserBase().getUserId());
                    gradeInfo.setCharm_level(data.getUserBase().getCharm_level());
                    gradeInfo.setCharm_level_str(data.getUserBase().getCharm_level_str());
                    gradeInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                    gradeInfo.setWealth_level(data.getUserBase().getWealth_level());
                    gradeInfo.setWealth_level_str(data.getUserBase().getWealth_level_str());
                    gradeInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                }

            }
        });
        // The user id must be set on the requester before doPost sends it.
        requester.formUserId = formUserId;
        requester.doPost();
    }

}
