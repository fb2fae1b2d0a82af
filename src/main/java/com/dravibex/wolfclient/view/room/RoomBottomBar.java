/*
 * Bottom bar of the game room that combines seat, ready, role and microphone controls with a bugle
 * entry for world messages. The constructor inflates and injects the layout, wires click and touch
 * handlers, and asks the server for the bugle count right away. Button taps and mic press and
 * release are forwarded to an OnBottomBarListener set by the host, which in turn calls the public
 * methods here to switch views for seat, ready, side-look and mic state. A bugle tap opens either
 * a purchase dialog or the world message dialog. A successful purchase or send reports back
 * through a listener and triggers a new count request, and both dialog listeners are cancelled
 * when the bar leaves the window.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.backpack.GoodsDetailDialog;
import com.dravibex.wolfclient.ui.friends.OnGoodsStateListener;
import com.dravibex.wolfclient.ui.friends.WorldMsgDialog;
import com.dravibex.wolfclient.util.GameUtils;

public class RoomBottomBar extends LinearLayout implements View.OnClickListener {

    @FindViewById(R.id.room_bottom_bar_role_check_iv)
    ImageView mRoleIv;

    @FindViewById(R.id.room_bottom_bar_quit_election_iv)
    ImageView mQuitIv;

    @FindViewById(R.id.room_bottom_bar_ready_iv)
    ImageView mReadyIv;

    @FindViewById(R.id.room_bottom_bar_level_seat_iv)
    ImageView mLeaveSeatIv;

    @FindViewById(R.id.room_bottom_bar_mic_iv)
    ImageView mMicIv;

    @FindViewById(R.id.room_bottom_bar_forbid_mic_iv)
    ImageView mForbidMicIv;

    @FindViewById(R.id.room_bottom_bar_skip_mic_iv)
    ImageView mSkipMicIv;

    @FindViewById(R.id.room_bottom_bar_side_look_iv)
    ImageView mSideLookIv;

    @FindViewById(R.id.room_bottom_bar_send_diamond_tv)
    TextView mSendDiamondTv;

    @FindViewById(R.id.room_bottom_bar_send_iv)
    ImageView mSendIv;

    @FindViewById(R.id.room_bottom_bar_bugle_fl)
    FrameLayout mBugleFl;

    @FindViewById(R.id.room_bottom_bar_bugle_num_tv)
    TextView mBugleNumTv;

    /**
     * May be null. Until it is set, onClick returns at once and press and release are not
     * reported; the touch handler still consumes the gesture and, on release, restores the mic
     * image.
     */
    OnBottomBarListener mOnBottomBarListener;

    /**
     * Stays -1 until setMicState runs. setMicState can also store 3, which neither
     * setMicPressEffect nor setMicLoosenEffect handles, so in states -1 and 3 those calls leave
     * the image alone.
     */
    private int mMicState = -1;//0：试麦 1：叫麦 2: 插麦

    /**
     * Player count used by setMicState to pick the under-9 or 9-player mic images. It is 0 until
     * setNum is called, which selects the under-9 branch.
     */
    private int mNum;
    /**
     * -1 means the count has not arrived yet and bugle taps are ignored. It only changes after a
     * successful requestBugleNum, which also fills mGoodInfo, so any other value implies mGoodInfo
     * is set.
     */
    private int mBugleNum = -1;

    /**
     * Passed to WorldMsgDialog as the chat room id. It is 0 unless setRoomId was called before the
     * bugle is tapped.
     */
    private int mRoomId;

    public interface OnBottomBarListener {

        void onClickRole();

        void onClickQuit();

        void onClickReady();

        void onClickLeaveSeat();

        void onClickForbidMic();

        void onClickSkipMic();

        void onPressMic();

        void onLoosenMic();

        void onClickSend();
    }

    public void setOnBottomBarListener(OnBottomBarListener onBottomBarListener) {
        this.mOnBottomBarListener = onBottomBarListener;
    }

    public RoomBottomBar(Context context) {
        this(context, null);
    }

    public RoomBottomBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated without attaching it so that injection can run on it first. It is
        // then added as the single child of this LinearLayout.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_room_bottom_bar,
                        this,
                        false);

        ViewInjecter.inject(this, view);

        this.addView(view);

        regListener();

        // The count arrives asynchronously after construction; until then mBugleNum stays -1 and
        // taps on the bugle are ignored.
        requestBugleNum();
    }

    public void setNum(int num) {
        this.mNum = num;
    }

    public void setRoomId(int roomId) {
        this.mRoomId = roomId;
    }

    private void regListener() {
        mRoleIv.setOnClickListener(this);
        mQuitIv.setOnClickListener(this);
        mReadyIv.setOnClickListener(this);
        mLeaveSeatIv.setOnClickListener(this);
        mForbidMicIv.setOnClickListener(this);
        mSkipMicIv.setOnClickListener(this);
        mSendIv.setOnClickListener(this);
        mBugleFl.setOnClickListener(this);

        // The mic view gets no click listener; press and release are handled only by the touch
        // listener registered here.
        listenerInsertMic();
    }

    private void listenerInsertMic() {
        mMicIv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press is reported here; the image is not changed on press. On release
                // the image is restored to the idle image of the current mMicState before
                // onLoosenMic is called.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (null != mOnBottomBarListener) {
                        mOnBottomBarListener.onPressMic();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // ACTION_UP and a cancelled gesture (ACTION_CANCEL) both restore the idle
                    // image and call onLoosenMic.
                    setMicLoosenEffect();

                    if (null != mOnBottomBarListener) {
                        mOnBottomBarListener.onLoosenMic();
                    }
                }

                // Returning true for every event, ACTION_DOWN included, keeps the gesture with
                // this view. Without it the view would not receive the later ACTION_UP or
                // ACTION_CANCEL.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // This early return also blocks the bugle case below, even though that case never uses the
        // listener.
        if (null == mOnBottomBarListener) {
            return;
        }

        switch (view.getId()) {
            case R.id.room_bottom_bar_role_check_iv: {
                mOnBottomBarListener.onClickRole();
                break;
            }

            case R.id.room_bottom_bar_quit_election_iv: {
                mOnBottomBarListener.onClickQuit();
                break;
            }

            case R.id.room_bottom_bar_ready_iv: {
                mOnBottomBarListener.onClickReady();
                break;
            }

            case R.id.room_bottom_bar_level_seat_iv: {
                mOnBottomBarListener.onClickLeaveSeat();
                break;
            }

            case R.id.room_bottom_bar_forbid_mic_iv: {
                mOnBottomBarListener.onClickForbidMic();
                break;
            }

            case R.id.room_bottom_bar_skip_mic_iv: {
                mOnBottomBarListener.onClickSkipMic();
                break;
            }

            case R.id.room_bottom_bar_send_iv: {
                mOnBottomBarListener.onClickSend();
                break;
            }

            case R.id.room_bottom_bar_bugle_fl: {
                // With mBugleNum at 0, the user account is fetched first so the purchase dialog
                // can be shown with the current coin value. Any positive count opens the world
                // message dialog directly.
                if(mBugleNum == -1){
                    return;
                }
                if(mBugleNum == 0){
                    requestUserAccount();
                }else{
                    skipWorldMsgDialog();
                }
                break;
            }
        }

    }

    public void showSelfRole(int role) {
        GameUtils.setRoleCheck(mRoleIv, role);
    }

    /**
     * 玩家入座
     *
     * @param type   是否是平民
     * @param inSeat 是否入座
     */
    public void changeBottomBar(int type, boolean inSeat) {
        // Any nonzero type hides the mic, ready and leave-seat controls. The role check is shown
        // only when seated; otherwise it is made invisible, keeping its space, and side-look is
        // shown. This method never hides side-look; cancelSideLook does that.
        if (type != 0) {
            mMicIv.setVisibility(View.GONE);
            mReadyIv.setVisibility(View.GONE);
            mLeaveSeatIv.setVisibility(View.GONE);
            if (inSeat) {
                mRoleIv.setVisibility(View.VISIBLE);
            } else {
                mRoleIv.setVisibility(View.INVISIBLE);
                mSideLookIv.setVisibility(View.VISIBLE);
            }

        } else {
            mRoleIv.setVisibility(View.INVISIBLE);

            if (inSeat) {
                mMicIv.setVisibility(View.VISIBLE);
                mReadyIv.setVisibility(View.VISIBLE);
                mLeaveSeatIv.setVisibility(View.VISIBLE);

            } else {
                mMicIv.setVisibility(View.GONE);
                mReadyIv.setVisibility(View.GONE);
                mLeaveSeatIv.setVisibility(View.GONE);
                mSideLookIv.setVisibility(View.VISIBLE);
            }

        }
    }

    public void dealSkipView(boolean isShow) {
        // The skip button and the bugle share the slot: exactly one of them is visible and the
        // other is GONE.
        mSkipMicIv.setVisibility(isShow ? View.VISIBLE : View.GONE);

        mBugleFl.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    public void dealForbidView(int curPlayerCount, boolean show) {
        // With 9 or more players the call does nothing, so the forbid button keeps whatever state
        // it had. Below 9, the image is reset to the forbid image only when showing; hiding uses
        // INVISIBLE, which keeps its space.
        if (curPlayerCount < 9) {
            if (show) {
                mForbidMicIv.setImageResource(R.drawable.ic_room_forbid_mic);
            }

            mForbidMicIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        }
    }

    public void dealQuitView(boolean show) {
        mQuitIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 改变准备状态
     *
     * @param readyState 0：未准备 1:已准备
     */
    public void changeReadyState(int readyState) {
        // Only a value of 1 counts as ready. That state shows the cancel image and removes
        // leave-seat, while any other value, such as 0, restores the ready image and shows
        // leave-seat again.
        mReadyIv.setImageResource(readyState == 1 ? R.drawable.ic_room_ready_cancel : R.drawable.ic_room_ready_btn);
        mLeaveSeatIv.setVisibility(readyState == 1 ? GONE : VISIBLE);
    }

    /**
     * 取消旁观
     */
    public void cancelSideLook(boolean inSeat) {
        // Leave-seat is made visible only when inSeat is false; when it is true, leave-seat keeps
        // its current visibility.
        mMicIv.setVisibility(VISIBLE);
        mReadyIv.setVisibility(VISIBLE);
        if (!inSeat) {
            mLeaveSeatIv.setVisibility(VISIBLE);
        }
        mSideLookIv.setVisibility(GONE);
    }

    public void changeSideLook() {
        mMicIv.setVisibility(GONE);
        mReadyIv.setVisibility(GONE);
        mLeaveSeatIv.setVisibility(GONE);
        mSideLookIv.setVisibility(VISIBLE);
    }

    public void resetView() {
        mReadyIv.setImageResource(R.drawable.ic_room_ready_btn);
        mReadyIv.setVisibility(VISIBLE);
        mLeaveSeatIv.setVisibility(VISIBLE);
        mMicIv.setVisibility(VISIBLE);
        // The role check becomes GONE here, whereas changeBottomBar uses INVISIBLE for it. The
        // side-look view is not touched.
        mRoleIv.setVisibility(GONE);
    }

    /**
     * 改变禁麦状态
     */
    public void changeForbidState(int type) {
        // 0 selects the open-mic image and any other value selects the forbid image, which is the
        // reverse of what the method name might suggest.
        mForbidMicIv.setImageResource(type == 0 ? R.drawable.ic_room_open_mic : R.drawable.ic_room_forbid_mic);
    }

    /**
     * 根据人数取不同麦克风
     *
     * @param inSeat  是否入座
     * @param forbidden 是否禁麦
     */
    public void setMicState(int inSeat, boolean forbidden) {
        // Example: with mNum 6, inSeat 1 and forbidden false, the insert image is shown and
        // mMicState becomes 2. With mNum 9 and inSeat 1, neither the image nor mMicState changes.
        if (mNum < 9) {
            if (inSeat == 0) {//未入座
                mMicIv.setImageResource(R.drawable.ic_room_press_try_mic_normal);
                mMicState = 0;//试麦
            } else if (forbidden) {//封麦状态
                mMicIv.setImageResource(R.drawable.ic_room_press_speak_normal);
                mMicState = 1;//叫麦

            } else {
                mMicIv.setImageResource(R.drawable.ic_room_press_insert_mic_normal);
                mMicState = 2;//插麦
            }

        } else {//9人场
            if (inSeat == 0) {//未入座
                mMicIv.setImageResource(R.drawable.ic_room_order_mic);
                mMicState = 3;//抢麦

            }
        }

    }

    public void dealMicView(boolean show) {
        mMicIv.setVisibility(show ? VISIBLE : GONE);
    }

    public void setMicPressEffect() {
        // States 0 and 2 share the same pressed image, and state 1 uses the yellow variant.
        switch (mMicState) {
            case 0://试麦
            case 2: {//插麦
                mMicIv.setImageResource(R.drawable.ic_room_loosen_finish);
                break;
            }

            case 1: {//叫麦
                mMicIv.setImageResource(R.drawable.ic_room_loosen_finish_yellow);
                break;
            }
        }
    }

    public void setMicLoosenEffect() {
        // Each case restores the same idle image that setMicState chose for that state, so a press
        // followed by a release returns to the pre-press look.
        switch (mMicState) {
            case 0: {//试麦
                mMicIv.setImageResource(R.drawable.ic_room_press_try_mic_normal);
                break;
            }

            case 1: {//叫麦
                mMicIv.setImageResource(R.drawable.ic_room_press_speak_normal);

                break;
            }

            case 2: {//插麦
                mMicIv.setImageResource(R.drawable.ic_room_press_insert_mic_normal);

                break;
            }
        }
    }

    /**
     * 设置给多个或者一个钻石 1：一个 0：多个
     * @param diamondNum
     */
    public void setSendDiamondNum(int diamondNum, int type){
        // A count of zero or less returns early, so visibility and text keep their previous
        // values. For example, 5 shows "x5".
        if(diamondNum <= 0){
            return;
        }
        mSendDiamondTv.setVisibility(VISIBLE);
        mSendDiamondTv.setText("x" + diamondNum);

        // Only type 1 sets the single-diamond icon; other types keep whatever compound drawable
        // the text view already has.
        if(type == 1){
            Drawable drawable = getResources().getDrawable(R.drawable.ic_diamond_alone);
            mSendDiamondTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    //----------------------------------------世界消息-----------------------------------------

    private GoodsDetailDialog detailDialog;
    private BackpackGoodInfo mGoodInfo;
    private WorldMsgDialog worldMsgDialog;

    private GoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new GoodsDetailDialog.OnBuyGoodsListener() {
        @Override
        public void onBuyState(int type, boolean isSuccess) {
            // Refreshes only for a successful purchase reported with 10000, the same goods type
            // that skipGoodsDetailDialog puts in its arguments.
            if(isSuccess && type == 10000){
                requestBugleNum();
            }
        }
    };

    private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {
        @Override
        public void onGoodsState(boolean isSuccess, int type) {
            if(isSuccess){
                requestBugleNum();
            }
        }
    };

    private void requestBugleNum(){
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult result, GoodsInfo data) {
                // On a null result or a nonzero result code, mGoodInfo and mBugleNum keep their
                // previous values. Before the first success that means null and -1.
                if(result == null || result.getResult() != 0){
                   return;
                }

                // A new BackpackGoodInfo is built on each success, and skipGoodsDetailDialog hands
                // it to the purchase dialog as the item to show.
                mGoodInfo = new BackpackGoodInfo();

                mGoodInfo.setItemId(data.getId());
                mGoodInfo.setItemNum(data.getItemNum());
                mGoodInfo.setItemDesc(data.getDesc());
                mGoodInfo.setItemName(data.getName());
                mGoodInfo.setCoinValue(data.getValue());
                mGoodInfo.setCoinType(data.getCoinType());

                mBugleNum = data.getItemNum();
                mBugleNumTv.setText("x" + mBugleNum);

            }
        });
        requester.id = 10023;
        requester.doPost();
    }

    private void requestUserAccount(){
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo data) {
                // A failed account request is dropped silently, so the tap on an empty bugle has
                // no visible effect.
                if(result == null || result.getResult() != 0){
                    return;
                }

                // The coin value from the account is passed on as the diamond count shown in the
                // purchase dialog.
                skipGoodsDetailDialog(data.getCoinValue());
            }
        });

        requester.doPost();
    }

    private void skipGoodsDetailDialog(int diamondNum){
        detailDialog = new GoodsDetailDialog();
        detailDialog.cancelOnBuyListener();
        detailDialog.setOnBuyListener(mOnBuyGoodsListener);

        Bundle args = new Bundle();
        args.putInt(GoodsDetailDialog.KEY_GOODS_TYPE, 10000);
        args.putInt(GoodsDetailDialog.KEY_DIAMOND_NUM, diamondNum);
        args.putSerializable(GoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
        args.putInt(GoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);

        detailDialog.setArguments(args);
        // Requires the bar's context to be a BaseActivity; any other context makes this cast throw
        // when the dialog is shown.
        detailDialog.show(((BaseActivity) getContext()).getSupportFragmentManager(),
                GoodsDetailDialog.TAG);
    }

    private void skipWorldMsgDialog(){
        worldMsgDialog = new WorldMsgDialog();
        worldMsgDialog.cancelOnGoodsStateListener();
        worldMsgDialog.setOnGoodsStateListener(mOnGoodsStateListener);

        Bundle args = new Bundle();
        // The chat room type is fixed at 1 for dialogs opened from the room bar.
        args.putInt(WorldMsgDialog.KEY_CHAT_ROOM_ID, mRoomId);
        args.putInt(WorldMsgDialog.KEY_CHAT_ROOM_TYPE, 1);

        worldMsgDialog.setArguments(args);
        worldMsgDialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), WorldMsgDialog.TAG);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each dialog this bar opened has its listener cancelled, pairing with the set calls
        // above. Only the most recent dialog of each kind is referenced, since every bugle tap
        // replaces the field.
        if(detailDialog != null) {
            detailDialog.cancelOnBuyListener();
        }

        if(worldMsgDialog != null) {
            worldMsgDialog.cancelOnGoodsStateListener();
        }
    }
}
