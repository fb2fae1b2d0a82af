/*
 * Asks the user to confirm kicking a player and shows what the kick costs. Two argument flags say
 * whether the kicker and whether the kicked player are side-looking, and together they choose the
 * goods id whose price is fetched when the view is first created. The reply sets the coin icon and
 * the amount. Confirm dismisses the dialog and then calls the listener set through
 * setOnConfirmClickListener, while cancel only dismisses.
 */
package com.dravibex.wolfclient.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.GoodsInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.GoodsRequester;

/**
 * 踢人确认弹窗
 */

public class KickConfirmDialog extends DialogFragment {

    /**
     * Both keys are built from RoomPlayerDialog's simple name, so callers must pass arguments
     * under these constants.
     */
    public static final String KEY_IS_SIDE_LOOK = RoomPlayerDialog.class.getSimpleName() + "_key_is_side_look";
    public static final String KEY_KICKED_IS_SIDE_LOOK = RoomPlayerDialog.class.getSimpleName() + "_key_kicked_is_side_look";

    @FindViewById(R.id.layout_kick_confirm_coin_tv)
    private TextView mCoinTv;
    @FindViewById(R.id.layout_kick_confirm_coin_type_iv)
    ImageView mCoinTypeIv;

    private View mContainerView;
    private OnConfirmClickListener mOnConfirmClickListener;
    // 踢人者是否旁观
    private boolean mIsSideLook = false;
    // 被踢人者是否旁观
    private boolean mKickedIsSideLook = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // 获取是否旁观
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mIsSideLook = bundle.getBoolean(KEY_IS_SIDE_LOOK, false);
            mKickedIsSideLook = bundle.getBoolean(KEY_KICKED_IS_SIDE_LOOK, false);
            Logger.log(3, "是否旁观：" + mIsSideLook);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_kick_confirm, container, false);
            ViewInjecter.inject(this, mContainerView);
            // The price request is sent only on the first inflation, together with injection.
            requestKickDiamond();
        }

        return mContainerView;
    }

    @OnClick(value = {R.id.layout_kick_confirm_cancel_btn, R.id.layout_kick_confirm_confirm_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_kick_confirm_cancel_btn:
                dismiss();
                break;

            case R.id.layout_kick_confirm_confirm_btn:
                // The dialog is dismissed first, and the listener is called only if one has been
                // set.
                dismiss();
                if(null != mOnConfirmClickListener){
                    mOnConfirmClickListener.onClickConfirm();
                }
                break;
        }
    }

    /**
     * 确认按钮点击事件
     */
    public interface OnConfirmClickListener{
        void onClickConfirm();
    }

    /**
     * 设置点击事件监听
     * @param onConfirmClickListener
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener){
        mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * 清空监听
     */
    public void cancelOnConfirmClickListener(){
        // Drops the listener, so a later confirm only dismisses.
        mOnConfirmClickListener = null;
    }


    /**
     * 请求房间踢人消耗数量
     */
    private void requestKickDiamond(){

        final GoodsRequester goodsRequester = new GoodsRequester(new OnResultListener<GoodsInfo>() {
            @Override
            public void onResult(BaseResult result, GoodsInfo goodsInfo) {
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0) {
                    // Views are updated only for a successful result that carries data while the
                    // fragment still has an activity, which getString below needs.
                    if (goodsInfo == null || getActivity() == null) {
                        return;
                    }

                    // Coin type 3 shows the gold image and type 1 the diamond image. Any other
                    // type keeps the icon from the layout.
                    if (goodsInfo.getCoinType() == 3) {
                        mCoinTypeIv.setImageResource(R.drawable.ic_game_gold);
                    } else if (goodsInfo.getCoinType() == 1) {
                        mCoinTypeIv.setImageResource(R.drawable.ic_game_diamond);
                    }
                    mCoinTv.setText(getString(R.string.backpack_diamond_x, goodsInfo.getValue()));
                }
            }
        });

        if (!mKickedIsSideLook) {
            // The goods id follows both flags. When the kicked player is not side-looking, a
            // side-looking kicker gives 10022 and otherwise 10004. When the kicked player is
            // side-looking, the kicker gives 10024 if side-looking and 10025 if not.
            goodsRequester.id = mIsSideLook ? 10022 : 10004;
        } else {
            goodsRequester.id = mIsSideLook ? 10024 : 10025;
        }
        goodsRequester.doPost();
    }
}
