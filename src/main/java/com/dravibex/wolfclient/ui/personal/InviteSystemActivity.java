/*
 * Runs the invite screen: it shows the invite layout, loads the user's own invite data for
 * sharing, accepts another user's invite code, and links to the rules page and the invited-friends
 * list. The int extra KEY_FROM_WAY chooses the mode: 0 is the plain layout and 1 the mid-autumn
 * layout. In mode 1 both requests also send KEY_SKIP_TYPE as activitiesType, and the share text
 * and URL differ. init must run after view injection, and it measures the navigation bar height
 * before the layout listener that depends on it is registered. A touch outside the code input band
 * hides that band and the keyboard.
 */
package com.dravibex.wolfclient.ui.personal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.friend.InviteSystemInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.InviteBindRequester;
import com.dravibex.wolfclient.core.http.requester.friends.InviteSystemRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.room.ShareDialog;
import com.dravibex.wolfclient.util.KeyBoardUtils;

/**
 * @Description: 邀请码的界面
 */

public class InviteSystemActivity extends BaseActivity {
    /**
     * Intent extra keys; the int under KEY_FROM_WAY defaults to 0, and the string under
     * KEY_SKIP_TYPE is sent as activitiesType in mode 1.
     */
    public static final String KEY_FROM_WAY=InviteSystemActivity.class.getSimpleName() + "_key_from_way";
    public static final String KEY_SKIP_TYPE=InviteSystemActivity.class.getSimpleName() + "_key_skip_type";
    @FindViewById(R.id.layout_app_bar_setting_iv)
    ImageView mIntroIv;//邀请规则
    @FindViewById(R.id.invite_system_gift_list)
    ImageView mGiftListIv;//礼物清单

    @FindViewById(R.id.invite_system_input_container_ll)
    LinearLayout mInputContainerLl;//输入邀请码的容器
    @FindViewById(R.id.invite_system_input_et)
    EditText mInputEt;//输入邀请码
    @FindViewById(R.id.invite_system_root_container_ll)
    FrameLayout mRootContainerLl;
    /**
     * Set once in init and compared in the global layout listener to tell a closed keyboard from
     * an open one.
     */
    public int bottomStatusHeight = 0;//底部虚拟按键的高度
    /**
     * Filled only by a successful requestInviteSystem; inviteShare uses mUserId == 0 to detect
     * that the info is not loaded yet.
     */
    private int mUserId;
    private String mNickName;
    private int mInviteCode;

    /**
     * 0 selects the plain layout, 1 the mid-autumn layout; other values leave the views as the XML
     * declares them.
     */
    private int mFromWay=0;//来自哪个渠道
    /**
     * getStringExtra returns null when the extra is absent, so this default holds only when the
     * intent itself is null.
     */
    private String mSkipType="";
    @FindViewById(R.id.layout_invite_system_ll)
    LinearLayout mInviteLl;
    @FindViewById(R.id.layout_mid_autumn_fl)
    FrameLayout mMidAutumnFl;
    @FindViewById(R.id.invite_system_police_iv)
    ImageView mPoliceIv;
    @FindViewById(R.id.layout_mid_autumn_wolf_iv)
    ImageView mWolfIv;
    @FindViewById(R.id.layout_mid_autumn_witch_iv)
    ImageView mWitchIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_system);
        // Must come before init, which reads the injected view fields.
        ViewInjecter.inject(this);
        Intent intent=getIntent();
        if(intent!=null){
            mFromWay=intent.getIntExtra(KEY_FROM_WAY,0);
            mSkipType=intent.getStringExtra(KEY_SKIP_TYPE);
        }
        init();
    }

    private void init() {
        mIntroIv.setImageResource(R.drawable.ic_rank_intro);
        mIntroIv.setVisibility(View.VISIBLE);
        // Each branch sets every view that differs between the two modes, so the screen does not
        // depend on leftover state.
        if(mFromWay==1){
            mRootContainerLl.setBackgroundResource(R.drawable.bg_mid_autumn);
            mInviteLl.setVisibility(View.INVISIBLE);
            mMidAutumnFl.setVisibility(View.VISIBLE);
            mGiftListIv.setImageResource(R.drawable.ic_mid_autumn_gift_list);
            mPoliceIv.setVisibility(View.GONE);
            mWolfIv.setVisibility(View.VISIBLE);
            mWitchIv.setVisibility(View.VISIBLE);
        }else if(mFromWay==0){
            mRootContainerLl.setBackgroundResource(R.drawable.bg_user_detail);
            mInviteLl.setVisibility(View.VISIBLE);
            mMidAutumnFl.setVisibility(View.GONE);
            mGiftListIv.setImageResource(R.drawable.ic_invite_system_gifts_list);
            mPoliceIv.setVisibility(View.GONE);
            mWolfIv.setVisibility(View.GONE);
            mWitchIv.setVisibility(View.GONE);
        }
        // Measured before listenerCommit so the first layout pass already compares against the
        // real navigation bar height.
        bottomStatusHeight = getSoftButtonsBarHeight();
        listenerCommit();
        requestInviteSystem();
    }

    /**
     * 当前隐藏
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the keyboard from staying open over whatever comes to the front next.
        KeyBoardUtils.hideKeyBoard(this, mInputEt);
    }

    /**
     * 获取邀请的信息,为了分享
     */
    private void requestInviteSystem() {
        InviteSystemRequester systemRequester = new InviteSystemRequester(new OnResultListener<InviteSystemInfo>() {

            @Override
            public void onResult(BaseResult result, InviteSystemInfo data) {
                // A null result leaves the fields unchanged, so a later share tap retries.
                if (result == null) {
                    return;
                }
                // mUserId, mNickName and mInviteCode stay at 0 or null until this succeeds.
                // Sharing before that requests the info again instead of sharing.
                if (result.getResult() == 0) {
                    Logger.log(0, "获取的邀请信息为：" + data.toString());
                    mUserId = data.getUserId();
                    mNickName = data.getNickName();
                    mInviteCode = data.getInviteCode();
                }
            }
        });
        // Only mode 1 adds activitiesType; mode 0 posts with the requester's own default.
        if(mFromWay==1){//下面就是有别的参数
            systemRequester.activitiesType=mSkipType;
        }
        systemRequester.doPost();
    }

    /**
     * 监听输入框的提交,并在键盘弹出时调整输入框的位置
     */
    private void listenerCommit() {
        mInputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter submits, so one press sends one request; returning
                // true consumes both Enter events, and any other key returns false for normal
                // editing.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!TextUtils.isEmpty(mInputEt.getText())) {
                        inviteBindRequest(mInputEt.getText().toString().trim());
                    } else {
                        showToast(R.string.invite_system_no_input_code);
                    }
                    return true;
                }
                return false;
            }
        });
        mRootContainerLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused across layout passes instead of allocating one per callback.
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                // Example: screen height 1920, bar height 120, input band 150 high. With the
                // keyboard closed, r.bottom is 1800 and the difference is 120, so Y = 1920 - 150 -
                // 120 = 1650. With the keyboard open, r.bottom is 1000 and the difference is 920,
                // so Y = 1920 - 920 - 150 = 850, just above the keyboard.
                if (heightDifference == bottomStatusHeight) {
                    mInputContainerLl.setX(0);
                    mInputContainerLl.setY(screenHeight - mInputContainerLl.getHeight() - bottomStatusHeight);
                } else {
                    mInputContainerLl.setX(0);
                    mInputContainerLl.setY(screenHeight - heightDifference - mInputContainerLl.getHeight());
                }
            }
        });
    }

    /**
     * getRealMetrics exists only from API 17, which this annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Example: real height 1920 and usable height 1800 give a 120-pixel bar; with no on-screen
        // bar the two are equal and 0 is returned.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * 书写弹出邀请之后点击别的区域输入框隐藏,否则点击相应的地方
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is tested, so a drag that leaves the band does not hide it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            int[] location = new int[2];
            mInputContainerLl.getLocationOnScreen(location);
            // The hit area is the full display width across the input container's on-screen
            // vertical span.
            rect.set(0, location[1], getWindowManager().getDefaultDisplay().getWidth(), location[1] + mInputContainerLl.getHeight());
            // Outside a touch hides the band and keyboard, but the event is still dispatched
            // below, so the tapped view still gets its click; tapping the get-code button hides
            // the band and then its click shows it again.
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                mInputContainerLl.setVisibility(View.GONE);
                KeyBoardUtils.hideKeyBoard(this, mInputEt);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @OnClick({R.id.invite_system_get_iv, R.id.invite_system_friends_iv, R.id.invite_system_friends_list_iv,
            R.id.invite_system_commit_btn, R.id.layout_app_bar_setting_iv, R.id.layout_go_back_btn})
    public void onClick(View view) {
        // One handler serves all six ids listed in the annotation.
        switch (view.getId()) {
            case R.id.layout_app_bar_setting_iv://邀请的规则
                //跳转HTML页面控件
                String urlStr = AppConfig.getHelpApiUrl() + "invite_desc.php";
                Intent mIntent = new Intent(getActivity(), BrowserActivity.class);
                mIntent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, urlStr);
                mIntent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 1);
                startActivity(mIntent);
                break;
            case R.id.invite_system_friends_list_iv://查看好友列表
                startActivity(InviteFriendsActivity.class);
                break;
            case R.id.invite_system_get_iv://显示邀请码输入框
                mInputContainerLl.setVisibility(View.VISIBLE);
                break;
            case R.id.invite_system_friends_iv://分享好友
                inviteShare();
                break;
            case R.id.invite_system_commit_btn://提交邀请码
                // Same submit path as the Enter key, but the keyboard is hidden here even when the
                // input is empty.
                if (!TextUtils.isEmpty(mInputEt.getText())) {
                    inviteBindRequest(mInputEt.getText().toString().trim());
                } else {
                    showToast(R.string.invite_system_no_input_code);
                }
                KeyBoardUtils.hideKeyBoard(this, mInputEt);
                break;
            case R.id.layout_go_back_btn://返回上一个界面
                finish();
                break;
            default:
                break;
        }
    }

    private void inviteShare() {
        if (mUserId == 0) {
            requestInviteSystem();
            return;
        }
        // Example: in mode 0 with mUserId 42, the URL is the help API base plus
        // "invite.php?uid=42&cid=".
        String share_url = "";
        String title = getString(R.string.invite_system_title);
        StringBuilder shareContent = new StringBuilder();
        if(mFromWay==0){
            share_url = AppConfig.getHelpApiUrl() + "invite.php?uid=" + mUserId + "&cid=";//邀请地址
            shareContent.append(getString(R.string.invite_system_invite_content,mNickName));
        }else if(mFromWay==1){
            share_url = AppConfig.getHelpApiUrl() + "invite.php?uid=" + mUserId+"&activities_type="+mSkipType+"&cid=";//邀请地址
            // Mode 1 replaces the default title with one formatted from the nickname and invite
            // code.
            title=getString(R.string.mid_autumn_activity_title,mNickName,mInviteCode);
            shareContent.append(getString(R.string.mid_autumn_activity_content,mNickName));
        }
        // The invite code line is appended in both modes, after the mode-specific text.
        shareContent.append(getString(R.string.invite_system_invite_code, mInviteCode));
        Logger.log(0,"分享的内容为："+shareContent.toString());
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("share_url", share_url);
        args.putString("title", title);
        args.putString("content", shareContent.toString());
        if(mFromWay==1){
            // The dialog receives from_way only in mode 1; in mode 0 the key is absent.
            args.putInt("from_way", 1);
        }
        dialog.setArguments(args);
        // The dialog is shown only when isForeGround() is true; otherwise it is built and dropped.
        if (isForeGround()) {
            dialog.show(getSupportFragmentManager(), "share");
        }
    }

    private void inviteBindRequest(String inviteCode) {
        InviteBindRequester bindRequester = new InviteBindRequester(new OnResultListener<Void>() {

            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                // 0 is success; -102, 104007 and 104008 each get their own toast, and any other
                // non-zero code gets the last toast.
                if (result.getResult() == 0) {
                    showToast(R.string.invite_system_bind_succeed);
                } else if (result.getResult() == -102) {
                    showToast(R.string.invite_system_bind_fail_negation);
                } else if (result.getResult() == 104007) {
                    showToast(R.string.invite_system_bind_fail_repeat);
                } else if (result.getResult() == 104008) {
                    showToast(R.string.invite_system_bind_fail_self);
                } else {
                    showToast(R.string.invite_system_bind_fail_no);
                }
            }
        });
        if(mFromWay==1){
            bindRequester.activitiesType=mSkipType;
        }
        bindRequester.inviteCode = inviteCode;
        bindRequester.doPost();
        // The field is cleared and the keyboard hidden right after posting, before the reply
        // arrives, because the requester already holds the code.
        mInputEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, mInputEt);
    }
}
