/*
 * Bottom control bar of a game room: it inflates its layout, injects the child views, forwards
 * clicks and mic touches to an OnBottomBarListener, and fetches the player's bugle count as soon
 * as it is built. The owner drives visibility through the public state methods, such as
 * changeBottomBar, setMicState and changeReadyState. A bugle click follows the fetched count: with
 * no count yet it is ignored, with zero it loads the account balance and opens a purchase dialog,
 * and otherwise it opens a world message dialog. A successful purchase or use in either dialog
 * calls requestBugleNum again, which refreshes the count and the goods info passed to the purchase
 * dialog.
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

public class EmotionRoomBottomBar extends LinearLayout implements View.OnClickListener {

    @FindViewById(R.id.emotion_room_bottom_bar_role_check_iv)
    ImageView mRoleIv;
    @FindViewById(R.id.emotion_room_bottom_bar_quit_election_iv)
    ImageView mQuitIv;
    @FindViewById(R.id.emotion_room_bottom_bar_level_seat_iv)
    ImageView mLeaveSeatIv;
    @FindViewById(R.id.emotion_room_bottom_bar_ready_iv)
    ImageView mReadyIv;
    @FindViewById(R.id.emotion_room_bottom_bar_forbid_mic_iv)
    ImageView mForbidMicIv;
    @FindViewById(R.id.emotion_room_bottom_bar_side_look_iv)
    ImageView mSideLookIv;

    @FindViewById(R.id.emotion_room_bottom_bar_send_iv)
    ImageView mSendIv;
    @FindViewById(R.id.emotion_room_bottom_bar_skip_mic_iv)
    ImageView mSkipMicIv;
    @FindViewById(R.id.emotion_room_bottom_bar_mic_iv)
    ImageView mMicIv;

    @FindViewById(R.id.emotion_room_bottom_bar_bugle_fl)
    FrameLayout mBugleFl;
    @FindViewById(R.id.emotion_room_bottom_bar_bugle_num_tv)
    TextView mBugleNumTv;

    @FindViewById(R.id.emotion_room_bottom_bar_send_diamond_tv)
    TextView mSendDiamondTv;
    // 0: try mic, 1: speak, 2: insert mic, 3: order mic
    private int mMicState = -1;
    private WorldMsgDialog worldMsgDialog;
    /**
     * Both dialogs are kept so onDetachedFromWindow can remove this view's listeners from them.
     */
    private GoodsDetailDialog detailDialog;
    private int mRoomId;
    /**
     * Player count set by setNum; below 9, setMicState uses the press-to-talk images, and from 9
     * up only the order mic image.
     */
    private int mNum;
    /**
     * Stays -1 until the first successful fetch, and onClick ignores bugle taps while it is -1.
     */
    private int mBugleNum = -1;
    /**
     * Filled in the same fetch callback that sets mBugleNum, so it is non-null whenever a bugle
     * click can reach the purchase dialog.
     */
    private BackpackGoodInfo mGoodInfo;
    OnBottomBarListener mOnBottomBarListener;

    public EmotionRoomBottomBar(Context context) {
        this(context, null);
    }

    public EmotionRoomBottomBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionRoomBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added by hand, after injection has bound the
        // annotated fields from this root.
        View rootView = inflater.inflate(R.layout.layout_emotion_room_bottom_bar, this, false);
        ViewInjecter.inject(this, rootView);
        addView(rootView);
        // Listeners are registered only after inject, since they use the injected fields.
        regListener();
        // A network request goes out each time this view is constructed.
        requestBugleNum();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing these listeners stops a later purchase or use from calling requestBugleNum on a
        // view that is no longer attached.
        if (detailDialog != null) {
            detailDialog.cancelOnBuyListener();
        }
        if (worldMsgDialog != null) {
            worldMsgDialog.cancelOnGoodsStateListener();
        }
    }

    public void setOnBottomBarListener(OnBottomBarListener onBottomBarListener) {
        mOnBottomBarListener = onBottomBarListener;
    }

    public void setNum(int num) {
        this.mNum = num;
    }

    public void setRoomId(int id) {
        mRoomId = id;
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
        listenerInsertMic();
    }

    private void listenerInsertMic() {
        // Returning true consumes the whole gesture, so the mic view never gets click handling.
        // ACTION_CANCEL is handled like ACTION_UP, so onLoosenMic is also sent when the gesture is cancelled.
        mMicIv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mOnBottomBarListener != null) mOnBottomBarListener.onPressMic();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setMicLoosenEffect();
                    if (mOnBottomBarListener != null) mOnBottomBarListener.onLoosenMic();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is dropped, including the bugle click, which does not
        // itself use the listener.
        if (mOnBottomBarListener == null) return;
        switch (v.getId()) {
            case R.id.emotion_room_bottom_bar_role_check_iv:
                mOnBottomBarListener.onClickRole();
                break;
            case R.id.emotion_room_bottom_bar_bugle_fl:
                if (mBugleNum == -1) return;
                // A zero count opens the purchase flow by first fetching the account balance; any
                // positive count opens the message dialog directly.
                if (mBugleNum == 0) {
                    requestUserAccount();
                } else {
                    skipWorldMsgDialog();
                }
                break;
            case R.id.emotion_room_bottom_bar_send_iv:
                mOnBottomBarListener.onClickSend();
                break;
            case R.id.emotion_room_bottom_bar_level_seat_iv:
                mOnBottomBarListener.onClickLeaveSeat();
                break;
            case R.id.emotion_room_bottom_bar_quit_election_iv:
                mOnBottomBarListener.onClickQuit();
                break;
            case R.id.emotion_room_bottom_bar_ready_iv:
                mOnBottomBarListener.onClickReady();
                break;
            case R.id.emotion_room_bottom_bar_forbid_mic_iv:
                mOnBottomBarListener.onClickForbidMic();
                break;
            case R.id.emotion_room_bottom_bar_skip_mic_iv:
                mOnBottomBarListener.onClickSkipMic();
                break;

        }
    }

    public void showSelfRole(int roleId) {
        GameUtils.setRoleCheck(mRoleIv, roleId);
    }

    public void changeBottomBar(int roomState, boolean isSeated) {
        // A nonzero roomState hides the pre-game controls. A seated player then sees the role
        // button, and an unseated one sees the side-look marker. None of the branches hides
        // mSideLookIv; cancelSideLook does that.
        if (roomState != 0) {
            mMicIv.setVisibility(View.GONE);
            mReadyIv.setVisibility(View.GONE);
            mLeaveSeatIv.setVisibility(View.GONE);
            if (isSeated) {
                mRoleIv.setVisibility(View.VISIBLE);
            } else {
                mRoleIv.setVisibility(View.INVISIBLE);
                mSideLookIv.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE keeps the role button's space in the layout, while GONE gives it up.
            mRoleIv.setVisibility(View.INVISIBLE);
            if (isSeated) {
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

    public void dealSkipView(boolean canSkip) {
        // The skip button and the bugle button take turns: exactly one of the two is shown.
        mSkipMicIv.setVisibility(canSkip ? View.VISIBLE : View.GONE);
        mBugleFl.setVisibility(canSkip ? View.GONE : View.VISIBLE);
    }

    public void dealForbidView(int num, boolean canSwitch) {
        // From 9 players up this call does nothing, and the button keeps its state. When switching
        // is not allowed, INVISIBLE keeps the button's space.
        if (num < 9) {
            if (canSwitch) {
                mForbidMicIv.setImageResource(R.drawable.ic_room_forbid_mic);
            }
            mForbidMicIv.setVisibility(canSwitch ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void dealQuitView(boolean isShow) {
        mQuitIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void changeReadyState(int readyState) {
        // Ready state 1 shows the cancel image and hides leave seat; any other value restores the
        // ready image and shows leave seat.
        mReadyIv.setImageResource(readyState == 1 ? R.drawable.ic_room_ready_cancel : R.drawable
                .ic_room_ready_btn);
        mLeaveSeatIv.setVisibility(readyState == 1 ? View.GONE : View.VISIBLE);
    }

    public void cancelSideLook(boolean isSeated) {
        mMicIv.setVisibility(View.VISIBLE);
        mReadyIv.setVisibility(View.VISIBLE);
        // Leave seat is shown again only when isSeated is false.
        if (!isSeated) mLeaveSeatIv.setVisibility(View.VISIBLE);
        mSideLookIv.setVisibility(View.GONE);
    }

    public void changeSideLook() {
        mMicIv.setVisibility(View.GONE);
        mReadyIv.setVisibility(View.GONE);
        mLeaveSeatIv.setVisibility(View.GONE);
        mSideLookIv.setVisibility(View.VISIBLE);
    }

    public void resetView() {
        mReadyIv.setImageResource(R.drawable.ic_room_ready_btn);
        mReadyIv.setVisibility(View.VISIBLE);
        mLeaveSeatIv.setVisibility(View.VISIBLE);
        mMicIv.setVisibility(View.VISIBLE);
        // Unlike changeBottomBar, the role button is set to GONE here.
        mRoleIv.setVisibility(View.GONE);
    }

    public void changeForbidState(int status) {
        // Status 0 shows the open mic image, and any other status shows the forbid image.
        mForbidMicIv.setImageResource(status == 0 ? R.drawable.ic_room_open_mic : R.drawable.ic_room_forbid_mic);
    }


    public void setMicState(int gameState, boolean canInsertMic) {
        // setNum must be called first, because this reads mNum. For example, mNum 6, gameState 1
        // and canInsertMic true give the speak image and state 1. With mNum 9 or more and a
        // nonzero gameState, nothing changes and the previous state is kept.
        if (mNum < 9) {
            if (gameState == 0) {
                mMicIv.setImageResource(R.drawable.ic_room_press_try_mic_normal);
                mMicState = 0;
            } else {
                if (canInsertMic) {
                    mMicIv.setImageResource(R.drawable.ic_room_press_speak_normal);
                    mMicState = 1;
                } else {
                    mMicIv.setImageResource(R.drawable.ic_room_press_insert_mic_normal);
                    mMicState = 2;
                }
            }
        } else {
            if (gameState == 0) {
                mMicIv.setImageResource(R.drawable.ic_room_order_mic);
                mMicState = 3;
            }
        }
    }

    public void dealMicView(boolean isShow) {
        mMicIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setMicPressEffect() {
        // States 0 and 2 share the same pressed image. States 3 and -1 have no case, so their
        // image is left unchanged.
        switch (mMicState) {
            case 0:
                mMicIv.setImageResource(R.drawable.ic_room_loosen_finish);
                break;
            case 1:
                mMicIv.setImageResource(R.drawable.ic_room_loosen_finish_yellow);
                break;
            case 2:
                mMicIv.setImageResource(R.drawable.ic_room_loosen_finish);
                break;
        }
    }

    /**
     * Restores the normal image of states 0 to 2. The touch listener calls this on release or
     * cancel; the press effect is not applied by the touch listener.
     */
    public void setMicLoosenEffect() {
        switch (mMicState) {
            case 0:
                mMicIv.setImageResource(R.drawable.ic_room_press_try_mic_normal);
                break;
            case 1:
                mMicIv.setImageResource(R.drawable.ic_room_press_speak_normal);
                break;
            case 2:
                mMicIv.setImageResource(R.drawable.ic_room_press_insert_mic_normal);
                break;
        }
    }

    public void setSendDiamondNum(int num, int type) {
        // A zero or negative count returns early and leaves the label as it was, without hiding
        // it.
        if (num <= 0) return;
        mSendDiamondTv.setVisibility(View.VISIBLE);
        mSendDiamondTv.setText("x" + num);
        // Only type 1 sets the diamond icon; other types keep whatever drawable the label already
        // has.
        if (type == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_diamond_alone);
            mSendDiamondTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    private void requestBugleNum() {
        GoodsRequester requester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult baseResult, GoodsInfo goodsInfo) {
                // A failed or missing result leaves the old count and goods info as they are, so
                // before the first success bugle taps stay ignored.
                if (baseResult == null || baseResult.getResult() != 0) return;
                // The goods info is copied into a BackpackGoodInfo because the purchase dialog
                // receives it in that form.
                mGoodInfo = new BackpackGoodInfo();
                mGoodInfo.setItemId(goodsInfo.getId());
                mGoodInfo.setItemNum(goodsInfo.getItemNum());
                mGoodInfo.setItemDesc(goodsInfo.getDesc());
                mGoodInfo.setItemName(goodsInfo.getName());
                mGoodInfo.setCoinValue(goodsInfo.getValue());
                mGoodInfo.setCoinType(goodsInfo.getCoinType());
                mBugleNum = goodsInfo.getItemNum();
                mBugleNumTv.setText("x" + mBugleNum);
            }
        });
        requester.id = 10023;
        requester.doPost();
    }

    private void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserAccountInfo userAccountInfo) {
                if (baseResult == null || baseResult.getResult() != 0) return;
                // The account's coin value is passed to the purchase dialog as its diamond count.
                skipGoodsDetailDialog(userAccountInfo.getCoinValue());
            }
        });
        requester.doPost();
    }

    private void skipGoodsDetailDialog(int diamondNum) {
        detailDialog = new GoodsDetailDialog();
        detailDialog.cancelOnBuyListener();
        detailDialog.setOnBuyListener(mOnBuyGoodsListener);
        Bundle bundle = new Bundle();
        // The goods type put here matches the type that mOnBuyGoodsListener checks before it
        // refetches.
        bundle.putInt(GoodsDetailDialog.KEY_GOODS_TYPE, 10000);
        bundle.putInt(GoodsDetailDialog.KEY_DIAMOND_NUM, diamondNum);
        bundle.putSerializable(GoodsDetailDialog.KEY_BACKPACK_GOODS_INFO, mGoodInfo);
        bundle.putInt(GoodsDetailDialog.KEY_GOODS_STATE_TYPE, 101);
        detailDialog.setArguments(bundle);
        // The context is cast to BaseActivity, so this view must be hosted in one for the dialog
        // to be shown.
        detailDialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), GoodsDetailDialog.TAG);
    }

    private void skipWorldMsgDialog() {
        worldMsgDialog = new WorldMsgDialog();
        // A fresh dialog is created on each click and replaces the field, so only the latest one
        // is reached by onDetachedFromWindow.
        worldMsgDialog.cancelOnGoodsStateListener();
        worldMsgDialog.setOnGoodsStateListener(mOnGoodsStateListener);
        Bundle bundle = new Bundle();
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_ID, mRoomId);
        bundle.putInt(WorldMsgDialog.KEY_CHAT_ROOM_TYPE, 1);
        worldMsgDialog.setArguments(bundle);
        worldMsgDialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), WorldMsgDialog.TAG);
    }

    private GoodsDetailDialog.OnBuyGoodsListener mOnBuyGoodsListener = new GoodsDetailDialog.OnBuyGoodsListener() {
        @Override
        public void onBuyState(int type, boolean isSuccess) {
            // Only a successful purchase of the same goods type refreshes the count.
            if (isSuccess && type == 10000) {
                requestBugleNum();
            }
        }
    };

    private OnGoodsStateListener mOnGoodsStateListener = new OnGoodsStateListener() {
        @Override
        public void onGoodsState(boolean isSuccess, int isUse) {
            // Any successful use refreshes the count; isUse is not read.
            if (isSuccess) {
                requestBugleNum();
            }
        }
    };

    /**
     * The owner's callbacks. The click methods come from onClick, and onPressMic and onLoosenMic
     * come from the mic touch listener.
     */
    public interface OnBottomBarListener {
        void onClickRole();

        void onClickSend();

        void onClickLeaveSeat();

        void onClickQuit();

        void onClickReady();

        void onClickForbidMic();

        void onClickSkipMic();

        void onPressMic();

        void onLoosenMic();
    }
}
