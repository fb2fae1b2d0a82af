/*
 * Buying dialog for a backpack item: it shows the item's icon, description and unit coin price,
 * and lets the user choose a quantity with a seek bar and minus/plus buttons. The maximum quantity
 * comes from the diamond count passed in, divided by the unit price and capped at 100. Buying
 * posts the item id with the seek bar progress. On success it shows a toast and closes, asks the
 * opening fragment to refresh through callRefresh, and sends a Message with what set to 102
 * through MessageSender. The opening fragment is stored directly in mFragment by getInstance,
 * while the diamond count and the item travel in the arguments bundle.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BuyGoodsRequester;

import java.util.ArrayList;

/**
 * 商品详情
 */

public class GoodsDetailFragment extends DialogFragment {
    private View mContainerView;

    @FindViewById(R.id.buy_goods_seek_bar)
    SeekBar giftSeekBar;

    @FindViewById(R.id.buy_goods_num_tv)
    TextView giftNumTv;

    @FindViewById(R.id.buy_goods_price_tv)
    TextView giftPriceTv;

    @FindViewById(R.id.buy_goods_current_iv)
    ImageView giftCurrentIv;

    @FindViewById(R.id.buy_goods_content_tv)
    TextView giftContentTv;
    private BackpackGoodInfo mBackpackGoodInfo;
    /**
     * Set only by getInstance. The refresh code below tests its type, so a null value or any other
     * type simply skips refreshing.
     */
    private Fragment mFragment;

    private int diamondNum;


    /**
     * True while the description is expanded to 5 lines; each tap on the description toggles it.
     */
    boolean flag = false;

    public static GoodsDetailFragment getInstance(ArrayList<Fragment> fragments,int diamondNum, BackpackGoodInfo backpackGoodInfo) {
          GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment();
        Bundle bundle = new Bundle();
        // Only the fragment that opened the dialog, the first element of the list, is kept,
        // in a field rather than in the arguments.
        goodsDetailFragment.mFragment = fragments.get(0);
        // These keys must match the ones read back in onCreateView.
        bundle.putInt("diamondNum",diamondNum);
        bundle.putSerializable("backpackGoodInfo", backpackGoodInfo);
        goodsDetailFragment.setArguments(bundle);

          return goodsDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置对话框无标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(getActivity().getResources().getString(R.string.dialog_fragment_bg_color))));
        // Built once; later calls return the cached view without reading the arguments again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_goods_detail, container, false);
            ViewInjecter.inject(this, mContainerView);
            Bundle arguments = getArguments();

            diamondNum = arguments.getInt("diamondNum");

            BackpackGoodInfo backpackGoodInfo = (BackpackGoodInfo) arguments.getSerializable("backpackGoodInfo");
            mBackpackGoodInfo = backpackGoodInfo;
            fillData( diamondNum,backpackGoodInfo);
        }
        return mContainerView;
    }

    public void fillData(int diamondNum, final BackpackGoodInfo backpackGoodInfo) {
        if (getActivity() == null) {
            return;
        }
        //设置进度条的最大值,计算宝石可购买的最大数量

        giftNumTv.setText("X" + giftSeekBar.getProgress());
        // The price starts as the unit price; after that, moving the bar shows progress times the
        // unit price.
        giftPriceTv.setText("X" + backpackGoodInfo.getCoinValue());


        // The maximum uses integer division capped at 100. For example, 250 diamonds at 30 each
        // gives 8, and 5000 at 10 gives 500, which is capped to 100. A price of 0 skips the
        // division and uses 100.
        if (backpackGoodInfo.getCoinValue() != 0) {
            if (diamondNum / backpackGoodInfo.getCoinValue() > 100) {
                giftSeekBar.setMax(100);
            } else {
                giftSeekBar.setMax(diamondNum / backpackGoodInfo.getCoinValue());
            }
        } else {
            giftSeekBar.setMax(100);
        }
        if (!"".equals(backpackGoodInfo.getItemIconUrl())) {
            Glide.with(getActivity()).load(backpackGoodInfo.getItemIconUrl()).centerCrop().into(giftCurrentIv);
        }

        giftContentTv.setText(backpackGoodInfo.getItemDesc());

        //滑动改变宝石数量和需花钻石
        if (diamondNum != 0) {
            // The listener is attached only when the count is non-zero, so with no diamonds,
            // moving the bar leaves both texts unchanged.
            giftSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    giftNumTv.setText("X" + progress);
                    // For example, progress 3 at a unit price of 30 shows X90.
                    giftPriceTv.setText("X" + progress * backpackGoodInfo.getCoinValue());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }


    @OnClick({R.id.goods_detail_close_btn, R.id.buy_goods_sub_btn, R.id.buy_goods_add_btn,R.id.buy_goods_btn,R.id.buy_goods_content_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_detail_close_btn:
                dismiss();
                // Closing without buying still refreshes the opener when it is one of the three
                // fragment types checked here.
                if (mFragment instanceof PropsFragment) {
                    ((PropsFragment) mFragment).callRefresh();
                } else if (mFragment instanceof GiftFragment) {
                    ((GiftFragment) mFragment).callRefresh();
                } else if (mFragment instanceof DressFragment) {
                    ((DressFragment) mFragment).callRefresh();
                }
                break;


            case R.id.buy_goods_sub_btn:
                //减
                if(diamondNum != 0) {
                    // SeekBar clamps progress to the range 0 to max, so minus at 0 or plus at max
                    // changes nothing, and both texts are read back from the bar so they follow
                    // the clamped value.
                    giftSeekBar.setProgress(giftSeekBar.getProgress() - 1);
                    giftNumTv.setText("X" + giftSeekBar.getProgress());
                    giftPriceTv.setText("X" + giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue());
                }
                break;
            case R.id.buy_goods_add_btn:
                //加
               if(diamondNum != 0) {
                   giftSeekBar.setProgress(giftSeekBar.getProgress() + 1);
                   giftNumTv.setText("X" + giftSeekBar.getProgress());
                   giftPriceTv.setText("X" + giftSeekBar.getProgress() * mBackpackGoodInfo.getCoinValue());
               }
                break;
            case R.id.buy_goods_content_tv:
                // When expanded, a tap collapses the description back to 2 lines.
                if(flag){
                    giftContentTv.setLines(2);
                    flag = false;
                }else {
                    // 最后一行有省略时展开描述
                    Layout layout = giftContentTv.getLayout();
                    if (null != layout) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            // The layout is null before the first layout pass. Ellipsis on the
                            // last line means the text is cut off, and only then does the tap
                            // expand it to 5 lines; otherwise flag stays false.
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                giftContentTv.setLines(5);
                                flag = true;
                            }
                        }
                    }
                }
                break;
            case R.id.buy_goods_btn:
                //购买
                if(diamondNum<mBackpackGoodInfo.getCoinValue()){
                    // Only the price of a single item is compared with diamondNum here, and the
                    // break ends the case without sending a request.
                    Toast.makeText(getActivity(),"您的钻石不够，请进行充值。",Toast.LENGTH_SHORT).show();
                    break;
                }
                BuyGoodsRequester buyGoodsRequester = new BuyGoodsRequester(new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult baseResult, Void data) {
                        // The toast and dismiss run only while the dialog is still attached to an
                        // activity, but the refresh and the message below run on every success.
                        if (baseResult != null && baseResult.getResult() == 0) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "购买成功", Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                            //回调刷新fragment
                            if (mFragment instanceof PropsFragment) {
                                ((PropsFragment) mFragment).callRefresh();
                            } else if (mFragment instanceof GiftFragment) {
                                ((GiftFragment) mFragment).callRefresh();
                            } else if (mFragment instanceof DressFragment) {
                                ((DressFragment) mFragment).callRefresh();
                            }
                            //更新金币
                                Message obtain = new Message();
                                // Posted after the opener's refresh, on every successful purchase.
                                obtain.what = 102;
                                MessageSender.sendMessage(obtain);

                        } else if (getActivity() != null) {
                            Toast.makeText(getActivity(), "购买失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                buyGoodsRequester.itemId = mBackpackGoodInfo.getItemId();
                // The quantity is the seek bar progress at the moment of the tap, which is still 0
                // if the bar was never moved.
                buyGoodsRequester.itemNum = giftSeekBar.getProgress();
                buyGoodsRequester.doPost();

        }
    }

}
