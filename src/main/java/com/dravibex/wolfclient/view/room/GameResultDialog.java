/*
 * Shows the end-of-game result dialog. onCreate reads a GameResultInfo and a member map from the
 * fragment arguments. onCreateView injects the views, prepares the WeChat and QQ share clients,
 * and calls fillData. fillData sorts members into wolf, person and optional third-camp lists,
 * binds each list to a four-column grid according to the winning group, and writes the current
 * user's experience text. Clicks change the result icon mode on every adapter, dismiss the dialog,
 * or share a game-record link, with QQ results passed back through onActivityResult to one shared
 * listener.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.room.GameResultInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.Util;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameResultDialog extends DialogFragment {

    public static final String TAG = "GameResultDialog";

    /**
     * Argument keys. The caller must put a HashMap<Integer, RoomMemberInfo> under KEY_SEAT_INFO
     * and a GameResultInfo under KEY_GAME_RESULT, because onCreate casts them to exactly these
     * types and later code reads both without null checks.
     */
    public static final String KEY_SEAT_INFO = TAG + "_key_seat_info";
    public static final String KEY_GAME_RESULT = TAG + "_key_game_result";

    @FindViewById(R.id.layout_room_game_result_win_rv)
    RecyclerView mWinRv;
    @FindViewById(R.id.layout_room_game_result_fail_rv)
    RecyclerView mFailRv;
    @FindViewById(R.id.layout_room_game_result_third_rv)
    RecyclerView mThirdRv;
    @FindViewById(R.id.layout_room_game_result_win_tip_iv)
    ImageView mWinTipIv;
    @FindViewById(R.id.layout_room_game_result_fail_tip_iv)
    ImageView mFailTipIv;
    @FindViewById(R.id.layout_room_game_result_third_tip_iv)
    ImageView mThirdTipIv;
    @FindViewById(R.id.layout_room_game_result_experience_tv)
    TextView mWinExperienceTv;
    @FindViewById(R.id.layout_room_game_result_add_experience_tv)
    TextView mAddExperienceTv;
    @FindViewById(R.id.layout_room_game_result_add_friend_btn)
    RadioButton mAddFriendBtn;

    /**
     * Set only in onCreate. Every click and fill path reads it, so the dialog needs the
     * game-result argument before its view is built.
     */
    private GameResultInfo mGameResult;

    /**
     * Three adapters, one per camp. fillData builds them and onClick drives them. thirdsAdapter
     * stays null unless getIsthree() is 1.
     */
    private GameResultPlayerAdapter wolfsAdapter;
    private GameResultPlayerAdapter personsAdapter;
    private GameResultPlayerAdapter thirdsAdapter;

    /**
     * Member map whose keys are compared with mUserId and looked up by the getMustee() and
     * getWildchild() values. fillData removes third-camp entries from this map itself, so code
     * that runs afterwards sees the reduced map.
     */
    private HashMap<Integer, RoomMemberInfo> mSeatInfos;
    private int mUserId;

    /**
     * Both share clients are created in initShare, which runs before any click can reach onClick.
     */
    private IWXAPI api;//微信api
    private Tencent mTencent;//qq核心类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when called before the dialog is created, which is why it
        // sits in onCreate and not in onCreateView.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // With no arguments both fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGameResult = (GameResultInfo) bundle.getSerializable(KEY_GAME_RESULT);
            mSeatInfos = (HashMap<Integer, RoomMemberInfo>) bundle.getSerializable(KEY_SEAT_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_game_result_new, container, false);
        // Injection must come before fillData, which writes straight into the injected views.
        ViewInjecter.inject(this, view);
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        initShare();
        // fillData runs on each view creation. Each run rebuilds the adapters from the current
        // contents of mSeatInfos.
        fillData();
        return view;
    }
    private QQShareListener mShareListener;//qq监听
    /**
     * Clicks on the views listed in the annotation arrive here and are matched by R.id; an id with
     * no case reaches default and does nothing. The share URL ends in an empty cid parameter:
     * shareToWeChat appends 2 and onClickAppShare appends 1, so each channel gets its own cid
     * value.
     */
    @OnClick({2131299663, 2131299659, 2131299660, 2131299662, 2131299661, 2131299657, 2131299652, 2131299658,
            2131299656})
    public void onClick(View v) {
        //当前房间分享的链接
        String shareUrl = AppConfig.getHelpApiUrl() + "gamerecord.php?gid=" + mGameResult.getGameId()
                + "&uid=" + mUserId + "&cid=";
        String title = getString(R.string.invite_system_title);//分享标题
        StringBuilder msg =new StringBuilder()//分享内容
                .append("人生如戏全靠演技，这个我的战绩");
        switch (v.getId()) {
            // The like, inform and add-friend cases differ only in the icon mode they pass, 2, 3
            // and 1. The two main adapters change only when both exist, and the third-camp adapter
            // changes only in a three-camp game.
            case R.id.layout_room_game_result_like_btn:
                if (wolfsAdapter != null && personsAdapter != null) {
                    wolfsAdapter.setResultIcon(2);
                    personsAdapter.setResultIcon(2);
                }
                if(mGameResult.getIsthree()==1){
                    if (thirdsAdapter != null) {
                        thirdsAdapter.setResultIcon(2);
                    }
                }
                break;
            case R.id.layout_room_game_result_inform_btn:
                if (wolfsAdapter != null && personsAdapter != null) {
                    wolfsAdapter.setResultIcon(3);
                    personsAdapter.setResultIcon(3);
                }
                if(mGameResult.getIsthree()==1){
                    if (thirdsAdapter != null) {
                        thirdsAdapter.setResultIcon(3);
                    }
                }
                break;
            case R.id.layout_room_game_result_add_friend_btn:
                if (wolfsAdapter != null && personsAdapter != null) {
                    wolfsAdapter.setResultIcon(1);
                    personsAdapter.setResultIcon(1);
                }
                if(mGameResult.getIsthree()==1){
                    if (thirdsAdapter != null) {
                        thirdsAdapter.setResultIcon(1);
                    }
                }
                break;
            case R.id.layout_room_game_result_know_ib:
                // Dismissing while allowing state loss avoids the exception a normal dismiss
                // raises once the host has saved its state.
                dismissAllowingStateLoss();
                break;
            // The boolean picks the WeChat scene: true sends to a chat session, false posts to the
            // timeline.
            case R.id.layout_room_game_result_share_wx_ib://微信朋友
                shareToWeChat(true,shareUrl,title,msg.toString());
                break;

            case R.id.layout_room_game_result_share_friend_circle_ib://微信朋友圈
                shareToWeChat(false,shareUrl,title,msg.toString());
                break;

            // The QQ friend and QQ zone buttons both take the same path with identical arguments.
            case R.id.layout_room_game_result_share_qq_friend_ib://qq好友
                onClickAppShare(shareUrl,title,msg.toString());
                break;
            case R.id.layout_room_game_result_share_qqzone_ib://qq空间
                onClickAppShare(shareUrl,title,msg.toString());
                break;
            default:
                break;
        }
    }
    /** 初始化分享 */
    private void initShare() {
        // Both clients are built with the application context rather than the activity, so they do
        // not hold a reference to the hosting activity.
        api = WXAPIFactory.createWXAPI(AppApplication.getInstance().getApplicationContext(), "YOUR_WECHAT_APP_ID");
        mTencent =Tencent.createInstance("YOUR_QQ_APP_ID", AppApplication.getInstance().getApplicationContext());
        mShareListener=new QQShareListener();

    }
    /**qq分享回调监听类*/
    private class QQShareListener implements IUiListener {

        /**
         * All three callbacks are empty, so a finished, failed or cancelled QQ share has no
         * visible effect here.
         */
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**qq分享结果回调*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ SDK reports a share outcome through the activity result. Forwarding it here lets
        // it reach mShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mShareListener);

    }
    /** 填充游戏结果数据 */
    private void fillData() {
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        List<RoomMemberInfo> wolfInfos = new ArrayList<>();
        List<RoomMemberInfo> personInfos = new ArrayList<>();
        List<RoomMemberInfo> thirdInfos = new ArrayList<>();
        List<Integer> thirdInfoindex = new ArrayList<>();
        int myRole = 0;
        // The copy is taken before third-camp entries are removed. Hunter and wildchild lookups
        // use it so that they still find members who were moved to the third camp.
        HashMap<Integer, RoomMemberInfo> allSeatInfos = new HashMap<>(mSeatInfos);
        Logger.log(3, "取出第三方阵营前===>：" + mSeatInfos.toString());
        if (mGameResult.getIsthree() == 1) {//判断当前游戏是否有第三方阵营
            for (Map.Entry<Integer, RoomMemberInfo> entry : mSeatInfos.entrySet()) {
                // A member joins the third camp when its user id equals either of the two ids from
                // the result or its role is the cupid role. A cupid therefore counts even if its
                // id matches neither value.
                if ((mGameResult.getCubidcp1() == entry.getValue().getUserId() ||
                        mGameResult.getCubidcp2() == entry.getValue().getUserId()) || entry.getValue().getRole() == AppConstant.RoomRole.ROLE_CUPID) {
                    // myRole is set here for a third-camp user because the later loop no longer
                    // sees that entry.
                    if (entry.getKey() == mUserId) {//用户位置
                        myRole = entry.getValue().getRole();
                    }
                    thirdInfos.add(entry.getValue());//第三方阵营数据
                    thirdInfoindex.add(entry.getKey());
                }
            }
            // Removal happens after the loop. Removing inside an entrySet iteration of a HashMap
            // would throw ConcurrentModificationException.
            for (int i = 0; i < thirdInfoindex.size(); i++) {
                mSeatInfos.remove(thirdInfoindex.get(i));//移除第三方阵营
            }
        }
        Logger.log(3, "取出第三方阵营后---->：" + mSeatInfos.toString());
        // The remaining members are sorted into wolves and persons. A user whose id matches no key
        // keeps myRole 0 and is later treated as an observer.
        for (Map.Entry<Integer, RoomMemberInfo> entry : mSeatInfos.entrySet()) {
            if (entry.getKey() == mUserId) {//用户位置
                myRole = entry.getValue().getRole();
            }
            // Wolf and king roles go straight to the wolf list. Every role not handled by the
            // branches below ends up among the persons.
            if (entry.getValue().getRole() == AppConstant.RoomRole.ROLE_WOLF || entry.getValue().getRole() == AppConstant.RoomRole.ROLE_KING) {//狼人
                wolfInfos.add(entry.getValue());//狼人数据
            } else {
                if (entry.getValue().getRole() == AppConstant.RoomRole.ROLE_MIXED) {//猎人
                    // Example: the hunter shot the member keyed 5 and that member has role 2 or
                    // 11, so the hunter is listed with the wolves. With no shot, the hunter joins
                    // the losing side: persons when group 1 wins, wolves otherwise.
                    if (mGameResult.getMustee() != 0) {//猎人有枪杀人
                        // The shot player is looked up among the seats as they were before the
                        // third-camp removal, so a shot third-camp member is still found.
                        RoomMemberInfo memberInfo = allSeatInfos.get(mGameResult.getMustee());
                        int role = memberInfo.getRole();
                        if (role == 2 || role == 11) {
                            wolfInfos.add(entry.getValue());
                        } else {
                            personInfos.add(entry.getValue());
                        }
                    } else {//猎人没有枪杀人
                        if (mGameResult.getWinGroup() == 1) {//狼人阵营获胜
                            personInfos.add(entry.getValue());
                        } else {
                            wolfInfos.add(entry.getValue());
                        }
                    }
                } else if (entry.getValue().getRole() == AppConstant.RoomRole.ROLE_WILD) {//野孩子
                    // A getWildchild() value of 0 keeps the wildchild with the persons. Otherwise
                    // the member under that key is checked, and a state above 103 moves the
                    // wildchild to the wolves.
                    if (mGameResult.getWildchild() == 0) {
                        personInfos.add(entry.getValue());
                    } else {
                        // As with the hunter, the wildchild is looked up among all seats.
                        RoomMemberInfo memberInfo = allSeatInfos.get(mGameResult.getWildchild());
                        if (memberInfo.getState() > 103) {
                            wolfInfos.add(entry.getValue());
                        } else {
                            personInfos.add(entry.getValue());
                        }
                    }
                } else {
                    personInfos.add(entry.getValue());
                }
            }
        }

        // Both main grids have four columns. The third grid gets the same layout, and is made
        // visible, only in a three-camp game.
        mWinRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mFailRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        wolfsAdapter = new GameResultPlayerAdapter(wolfInfos, getChildFragmentManager());
        personsAdapter = new GameResultPlayerAdapter(personInfos, getChildFragmentManager());
        if (mGameResult.getIsthree() == 1) {
            mThirdTipIv.setVisibility(View.VISIBLE);
            mThirdRv.setVisibility(View.VISIBLE);
            mThirdRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            thirdsAdapter = new GameResultPlayerAdapter(thirdInfos, getChildFragmentManager());
        }

        // Group 1 puts wolves in the win row and persons in the fail row. Group 2 swaps them.
        // Group 3 puts the third camp in the win row, persons in the fail row and wolves in the
        // third row. Any other value binds no adapters and writes no experience text.
        if (mGameResult.getWinGroup() == 1) {
            mWinTipIv.setImageResource(R.drawable.ic_game_result_win_wolf);
            mWinRv.setAdapter(wolfsAdapter);//狼人胜利

            mFailTipIv.setImageResource(R.drawable.ic_game_result_fail_person);
            mFailRv.setAdapter(personsAdapter);//民失败
            if (mGameResult.getIsthree() == 1) {
                mThirdTipIv.setImageResource(R.drawable.ic_game_result_fail_third);
                mThirdRv.setAdapter(thirdsAdapter);//第三方失败
            }

            // An observer returns here, which also skips the add-friend preselection at the end of
            // fillData.
            if (myRole == 0) {//游戏观察者
                return;
            }
            // The text is the base experience followed by one "+" term per bonus. Example: exp 20
            // with svipExp 0.5 appends +10, and vipExp 0.2 adds +4 because each product is cut to
            // an int. A propExp of 3 adds twice the base.
            StringBuffer exp = new StringBuffer();
            exp.append(mGameResult.getExp());

            if (mGameResult.getSvipExp() > 0) {
                exp.append("+" + (int) (mGameResult.getSvipExp() * mGameResult.getExp()));
            }
            if (mGameResult.getVipExp() > 0) {
                exp.append("+" + (int) (mGameResult.getVipExp() * mGameResult.getExp()));
            }
            if (mGameResult.getPropExp() > 1) {
                exp.append("+" + (mGameResult.getPropExp() - 1) * mGameResult.getExp());
            }
           
            // Roles 2 and 11 get the wolf text. Roles 9 and 12 depend on the shot member and the
            // wildchild state, in the same way as the list sorting above. Every other role gets
            // the person text.
            if (myRole == 2 || myRole == 11) {
                mWinExperienceTv.setText(getString(R.string.room_game_over_wolf_exp, exp.toString()));
            } else {
                if (myRole == 9) {//猎人
                    if (mGameResult.getMustee() != 0) {//猎人有枪
                        RoomMemberInfo memberInfo = allSeatInfos.get(mGameResult.getMustee());
                        if (memberInfo.getRole() == AppConstant.RoomRole.ROLE_WOLF || memberInfo.getRole() == AppConstant.RoomRole.ROLE_KING) {
                            mWinExperienceTv.setText(getString(R.string.room_game_over_wolf_exp, exp.toString()));
                        } else {
                            mWinExperienceTv.setText(getString(R.string.room_game_over_person_exp, exp.toString()));
                        }
                    } else {
                        mWinExperienceTv.setText(getString(R.string.room_game_over_person_exp, exp.toString()));
                    }
                } else if (myRole == 12) {//野孩子
                    if (mGameResult.getWildchild() == 0) {
                        mWinExperienceTv.setText(getString(R.string.room_game_over_person_exp, exp.toString()));
                    } else {
                        RoomMemberInfo memberInfo = allSeatInfos.get(mGameResult.getWildchild());
                        if (memberInfo.getState() > 103) {
                            mWinExperienceTv.setText(getString(R.string.room_game_over_wolf_exp, exp.toString()));
                        } else {
                            mWinExperienceTv.setText(getString(R.string.room_game_over_person_exp, exp.toString()));
                        }
                    }
                } else {
                    mWinExperienceTv.setText(getString(R.string.room_game_over_person_exp, exp.toString()));
                }

            }

            // The third-camp text replaces the camp text when the current user is a third-camp
            // member. This is a match by user, not by role.
            if (mGameResult.getIsthree() == 1) {
                // thirdInfoindex holds the map keys of the third-camp members in the same order as
                // thirdInfos, so index i pairs the two lists.
                for (int i = 0; i < thirdInfos.size(); i++) {
                    if (thirdInfoindex.get(i) == mUserId)
                        mWinExperienceTv.setText(getString(R.string.room_game_over_thirds_exp, exp.toString()));
                }
            }
            fillAddExp();
        } else if (mGameResult.getWinGroup() == 2) {
            mWinTipIv.setImageResource(R.drawable.ic_game_result_win_person);
            mWinRv.setAdapter(personsAdapter);

            mFailTipIv.setImageResource(R.drawable.ic_game_result_fail_wolf);
            mFailRv.setAdapter(wolfsAdapter);

            if (mGameResult.getIsthree() == 1) {
                mThirdTipIv.setImageResource(R.drawable.ic_game_result_fail_third);
                mThirdRv.setAdapter(thirdsAdapter);
            }

            if (myRole == 0) {//游戏观察者
                return;
            }

            StringBuffer exp = new StringBuffer();
            exp.append(mGameResult.getExp());

            if (mGameResult.getSvipExp() > 0) {
                exp.append("+" + (int) (mGameResult.getSvipExp() * mGameResult.getExp()));
            }
            if (mGameResult.getVipExp() > 0) {
                exp.append("+" + (int) (mGameResult.getVipExp() * mGameResult.getExp()));
            }
            if (mGameResult.getPropExp() > 1) {
                exp.append("+" + (mGameResult.getPropExp() - 1) * mGameResult.getExp());
            }


            if (myRole == 2 || myRole == 11) {
                mWinExperienceTv.setText(getString(R.string.room_game_over_wolf_exp, exp.toString()));
            } else {
                if (myRole == 9) {//猎人
                    if (mGameResult.getMustee() != 0) {//猎人有枪
                        RoomMemberInfo memberInfo = allSeatInfos.get(mGameResult.getMustee());
                        if (memberInfo.getRole() == AppConstant.RoomRole.ROLE_WOLF || memberInfo.getRole() == AppConstant.RoomRole.ROLE_KING) {
                            mWinExperienceTv.setText(getString(R.string.room_game_over_wolf_exp, exp.toString()));
                        } else {
                            mWinExperienceTv.setText(getString(R.string.room_game_over_person_exp, exp.toString()));
                        }
                    } else {
                        mWinExperienceTv.setText(getString(R.string.room_game_over_person_exp, exp.toString()));
                    }
                } else if (myRole == 12) {//野孩子
                    if (mGameResult.getWildchild() == 0) {
                        mWinExperienceTv.setText(getString(R.string.room_game_over_person_exp, exp.toString()));
                    } else {
                        RoomMemberInfo memberInfo = allSeatInfos.get(mGameResult.getWildchild());
                        if (memberInfo.getState() > 103) {
                            mWinExperienceTv.setText(getString(R.string.room_game_over_wolf_exp, exp.toString()));
                        } else {
                            mWinExperienceTv.setText(getString(R.string.room_game_over_person_exp, exp.toString()));
                        }
                    }
                } else {
                    mWinExperienceTv.setText(getString(R.string.room_game_over_person_exp, exp.toString()));
                }

            }
            if (mGameResult.getIsthree() == 1) {
                for (int i = 0; i < thirdInfos.size(); i++) {
                    if (thirdInfoindex.get(i) == mUserId)
                        mWinExperienceTv.setText(getString(R.string.room_game_over_thirds_exp, exp.toString()));
                }
            }
            fillAddExp();
        } else if (mGameResult.getWinGroup() == 3) {
            mWinTipIv.setImageResource(R.drawable.ic_game_result_win_third);
            mWinRv.setAdapter(thirdsAdapter);

            mFailTipIv.setImageResource(R.drawable.ic_game_result_fail_person);
            mFailRv.setAdapter(personsAdapter);

            mThirdTipIv.setImageResource(R.drawable.ic_game_result_fail_wolf);
            mThirdRv.setAdapter(wolfsAdapter);

            if (myRole == 0) {//游戏观察者
                return;
            }
            StringBuffer exp = new StringBuffer();
            exp.append(mGameResult.getExp());

            if (mGameResult.getSvipExp() > 0) {
                exp.append("+" + (int) (mGameResult.getSvipExp() * mGameResult.getExp()));
            }
            if (mGameResult.getVipExp() > 0) {
                exp.append("+" + (int) (mGameResult.getVipExp() * mGameResult.getExp()));
            }
            if (mGameResult.getPropExp() > 1) {
                exp.append("+" + (mGameResult.getPropExp() - 1) * mGameResult.getExp());
            }

            if (myRole == 2 || myRole == 11) {
                mWinExperienceTv.setText(getString(R.string.room_game_over_wolf_exp, exp.toString()));
            } else {
                mWinExperienceTv.setText(getString(R.string.room_game_over_person_exp, exp.toString()));
            }
            if (mGameResult.getIsthree() == 1) {
                for (int i = 0; i < thirdInfos.size(); i++) {
                    if (thirdInfoindex.get(i) == mUserId)
                        mWinExperienceTv.setText(getString(R.string.room_game_over_thirds_exp, exp.toString()));
                }
            }
            fillAddExp();
        }
        // Reached by every non-observer, including a game with an unknown winning group. It
        // preselects the add-friend button and sets icon mode 1, which matches that button's click
        // case.
        mAddFriendBtn.setChecked(true);
        wolfsAdapter.setResultIcon(1);
        personsAdapter.setResultIcon(1);
        if (mGameResult.getIsthree() == 1) {
            thirdsAdapter.setResultIcon(1);
        }
    }

    /**
     * 填充额外获得经验信息
     */
    private void fillAddExp() {
        // Collects one text per bonus, each ending with a tab. The view takes a copy of this
        // buffer only at the end of the method, so any text a level listener appends after that
        // point never reaches the view.
        final StringBuffer addExpString = new StringBuffer();
        Logger.log(1, "经验说明——>svip" + mGameResult.getSvipExp () + "vip" + mGameResult.getVipExp() + "道具" + mGameResult.getPropExp());

        if (mGameResult.getSvipExp() > 0) {
            AppApplication.getInstance().getManager(CardManager.class).getLevelInfoFromDB(mUserId, new CardManager.OnGetLevelListener() {
                @Override
                public void onGetLevel(UserDetailInfo.UserLevel level) {
                    // When getsVip() returns 2, the year string is placed before the svip text. A
                    // svipExp of 0.5 shows as 50%.
                    if (level.getsVip() == 2)
                        addExpString.append(getString(R.string.year));
                    addExpString.append(getString(R.string.room_game_over_svip_exp, (int) (mGameResult.getSvipExp() * 100) + "%") + "\t");
                }
            });
        }
        if (mGameResult.getVipExp() > 0) {
            AppApplication.getInstance().getManager(CardManager.class).getLevelInfoFromDB(mUserId, new CardManager.OnGetLevelListener() {
                @Override
                public void onGetLevel(UserDetailInfo.UserLevel level) {
                    // A missing level record adds no vip text, though the prop text below is still
                    // added.
                    if (level == null) {
                        return;
                    }
                    addExpString.append(getString(R.string.room_game_over_vip_exp, level.getVipLevel(), (int) (mGameResult.getVipExp() * 100) + "%") + "\t");
                }
            });
        }
        // A propExp of 2 selects the double text and 3 the treble text. Any other value adds
        // nothing, even though the experience line above still shows a prop term for values above
        // 1.
        if (mGameResult.getPropExp() == 2) {
            addExpString.append(getString(R.string.room_game_over_prop_double_exp, (mGameResult.getPropExp() * 100) + "%") + "\t");
        } else if (mGameResult.getPropExp() == 3) {
            addExpString.append(getString(R.string.room_game_over_prop_treble_exp, (mGameResult.getPropExp() * 100) + "%") + "\t");
        }
        Logger.log(1, "经验" + addExpString.toString());
        // With nothing collected, the view is not touched and keeps its layout visibility.
        if (!TextUtils.isEmpty(addExpString.toString())) {
            mAddExperienceTv.setVisibility(View.VISIBLE);
            mAddExperienceTv.setText(addExpString.toString());
        }
    }

    /**分享到微信*/
    private void shareToWeChat(boolean isFriend, String url, String title, String content) {
        // Without WeChat installed, the user sees a toast and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(getActivity(), "您还未安装微信");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        // Appending 2 fills the empty cid parameter, so WeChat shares carry cid=2.
        webpage.webpageUrl = url+2;
        Log.i("aaa","微信分享的网址为："+webpage.webpageUrl);

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The launcher icon is used as the thumbnail, converted to bytes by Util.bmpToByteArray.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }
    private String buildTransaction(final String type) {
        // Gives the request the type prefix followed by the current time in milliseconds, or only
        // the time when type is null. Requests made in different milliseconds therefore get
        // different tags.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /** 调用qq分享*/
    private void onClickAppShare(String url,String title,String content) {
        // Without a host activity there is nothing to share from, so the method returns.
        if (getActivity() == null) {
            return;
        }
        // The share is stopped only when the session is valid but has no open id. In every other
        // state it goes ahead.
        if(mTencent.isSessionValid()&&mTencent.getOpenId()==null){
            ToastUtils.show(getActivity(),"您还未安装QQ");
            return;
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                QQShare.SHARE_TO_QQ_TYPE_DEFAULT);//分享的类型：图文分享
        params.putString(QQShare.SHARE_TO_QQ_TITLE,title);  //分享的标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY,content);//分享的消息摘要
        // Appending 1 fills the cid parameter, so QQ shares carry cid=1. The log line below builds
        // the same string, because string concatenation runs left to right.
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url+1);

        Log.i("aaa","qq分享的网址为："+url+1);
        // No local image path is passed, so the share carries only the title, summary, link and
        // app name.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,null);// 分享的本地图片路径
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME,"欢乐狼人杀");

        mTencent.shareToQQ(getActivity(), params,mShareListener);
    }
}
