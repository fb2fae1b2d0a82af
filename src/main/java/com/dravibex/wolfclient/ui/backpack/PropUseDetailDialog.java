/*
 * Full-screen dialog that shows one backpack item with its icon, description and diamond price,
 * and a use button only for item ids 10002, 10003, 10005 and 10006. The item comes in through the
 * arguments bundle built in getInstance and is read by init, which has to run before fillData uses
 * it. Pressing use first checks the item count: a count of zero shows a toast, otherwise the
 * nickname or avatar dialog opens or createRoom is called. Building the view also starts a
 * service-area request, and from a successful response the first area is kept.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.ServiceAreaInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.hall.ServiceAreaRequester;
import com.dravibex.wolfclient.ui.personal.UpdateAvatarDialog;
import com.dravibex.wolfclient.ui.personal.UpdateNicknameDialog;

import java.util.List;

public class PropUseDetailDialog extends DialogFragment {

    /* 主布局 */
    private View mContainerView;

    @FindViewById(R.id.prop_use_current_iv)
    ImageView mCurrentIv;

    @FindViewById(R.id.prop_use_content_tv)
    TextView mContentTv;

    @FindViewById(R.id.prop_use_price_tv)
    TextView mPriceTv;

    @FindViewById(R.id.prop_use_btn)
    ImageButton mUseBtn;

    // 道具信息
    private BackpackGoodInfo mBackpackGoodInfo;

    /**
     * The item travels as a Serializable in the arguments, so the dialog can be rebuilt from the
     * same bundle; the dialog works on the copy read back in init.
     */
    public static PropUseDetailDialog getInstance(BackpackGoodInfo backpackGoodInfo) {
        PropUseDetailDialog fragment = new PropUseDetailDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable("backpackGoodInfo", backpackGoodInfo);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a translucent full-screen theme with no title, so the window background set in
        // onCreateView is what shows around the content.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 去掉标题并设置背景色
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The colour comes from a string resource passed to Color.parseColor, which throws
        // IllegalArgumentException unless the string is a valid colour such as "#RRGGBB".
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor(getActivity().getResources().getString(
                        R.string.dialog_fragment_bg_color))));

        // The view is cached, so reading the arguments, filling the fields and requesting service
        // areas each happen once per dialog instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_prop_use_detail, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
            fillData();

            getServiceArea();
        }

        return mContainerView;
    }

    private void init() {
        mBackpackGoodInfo = (BackpackGoodInfo) getArguments().getSerializable("backpackGoodInfo");
    }

    private void registerHandler() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 填充数据
     */
    private void fillData() {

        // With no attached activity, none of the fields are filled and the use button keeps its
        // layout visibility.
        if (getActivity() != null) {
            // 加载道具图标
            if (!"".equals(mBackpackGoodInfo.getItemIconUrl())) {
                Glide.with(getActivity()).load(mBackpackGoodInfo.getItemIconUrl()).centerCrop().into(mCurrentIv);
            }

            Log.i("aaa", "功能卡id：" + mBackpackGoodInfo.getItemId() + "，功能卡名称："
                    + mBackpackGoodInfo.getItemName());
            mContentTv.setText(getString(R.string.backpack_prop_use_fun_content, mBackpackGoodInfo.getItemDetaile()));

            mPriceTv.setText(getString(R.string.backpack_diamond_x, mBackpackGoodInfo.getCoinValue()));

            // Ids not listed in this switch, like 10001 and 10004, hide the use button, so only
            // the four ids handled in useProp can be pressed.
            switch (mBackpackGoodInfo.getItemId()) {
                case 10001:
                    mUseBtn.setVisibility(View.GONE);
                    break;
                case 10002:// 改名卡
                    mUseBtn.setVisibility(View.VISIBLE);
                    break;
                case 10003:// 改头像卡
                    mUseBtn.setVisibility(View.VISIBLE);
                    break;
                case 10004:
                    mUseBtn.setVisibility(View.GONE);
                    break;
                case 10005:// 创建房间功能卡
                    mUseBtn.setVisibility(View.VISIBLE);
                    break;
                case 10006:// 创建房间功能卡
                    mUseBtn.setVisibility(View.VISIBLE);
                    break;
                default:
                    mUseBtn.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Handles both buttons through view injection; the close button only dismisses, with no
     * request or state change.
     */
    @OnClick({R.id.prop_detail_close_btn, R.id.prop_use_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prop_detail_close_btn:// 关闭
                dismiss();
                break;
            case R.id.prop_use_btn:// 使用
                useProp();
                break;
        }
    }

    private void useProp() {
        switch (mBackpackGoodInfo.getItemId()) {
            case 10001:
                break;
            case 10002:// 改名卡
                // A count of 0 means the user holds none of the item, so a toast naming the item
                // is shown instead of the action.
                if (mBackpackGoodInfo.getItemNum() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.backpack_prop_no, mBackpackGoodInfo.getItemName
                            ()), Toast.LENGTH_SHORT).show();
                } else {
                    UpdateNicknameDialog updateNicknameDialog = new UpdateNicknameDialog();
                    // Shown through the child fragment manager, so the nickname dialog belongs to
                    // this dialog and is removed along with it.
                    updateNicknameDialog.show(getChildFragmentManager(), "update_nickname");
                }
                break;
            case 10003:// 改头像卡
                if (mBackpackGoodInfo.getItemNum() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.backpack_prop_no, mBackpackGoodInfo.getItemName
                            ()), Toast.LENGTH_SHORT).show();
                } else {
                    UpdateAvatarDialog updateAvatarDialog = new UpdateAvatarDialog();
                    updateAvatarDialog.show(getChildFragmentManager(), "update_avatar");
                }
                break;
            case 10004:
                break;
            // Ids 10005 and 10006 run the same check and both lead to createRoom.
            case 10005:// 创建房间功能卡
                if (mBackpackGoodInfo.getItemNum() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.backpack_prop_no, mBackpackGoodInfo.getItemName
                            ()), Toast.LENGTH_SHORT).show();
                } else {
                    createRoom();
                }
                break;
            case 10006:// 创建房间功能卡
                if (mBackpackGoodInfo.getItemNum() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.backpack_prop_no, mBackpackGoodInfo.getItemName
                            ()), Toast.LENGTH_SHORT).show();
                } else {
                    createRoom();
                }
                break;
        }
    }

    /* 默认服务区 */
    private ServiceAreaInfo mServiceAreaInfo;

    /**
     * 获取服务区
     */
    private void getServiceArea() {
        ServiceAreaRequester requester = new ServiceAreaRequester(
                new OnResultListener<List<ServiceAreaInfo>>() {

                    @Override
                    public void onResult(BaseResult result, List<ServiceAreaInfo> serviceAreaInfos) {
                        if (result != null) {
                            if (result.getResult() == 0) {
                                // 成功
                                Logger.log(2, "服务区总数：" + serviceAreaInfos.size());
                                // An empty list leaves mServiceAreaInfo unchanged; otherwise the
                                // first area in the server's order is used.
                                if (serviceAreaInfos.size() > 0) {
                                    mServiceAreaInfo = serviceAreaInfos.get(0);
                                }
                            }
                        }
                    }
                });
        requester.token = "0";
        requester.doPost();
    }

    /**
     * 创建房间
     */
    private void createRoom() {
    }
}
