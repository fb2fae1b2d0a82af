/*
 * Shows a list of DressInfo avatar decorations as rows. Each row has the avatar from mAvatarUrl
 * (or a default drawable) under a per-item overlay image, a wear or buy button, an optional term
 * label and a gift button. onBindViewHolder fills a recycled row from the entry at its position
 * and passes overlay sizing and placement to setFigure. When the data type is 1, each new view
 * holder also gets a long-press handler. After a confirmation dialog, it posts a delete request
 * and removes the entry from the list on success. The list passed in is stored by reference and
 * changed in place, so the caller's list changes too.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DeleteGoodsRequester;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * @ClassName CommonAvatarAdapter.java
 * @Description 公共的头像适配器
 */
public class CommonAvatarAdapter extends RecyclerView.Adapter<CommonAvatarAdapter.AvatarDressViewHolder> {
    private Context mContext;
    /**
     * Single avatar URL drawn in every row; a null or empty value falls back to the default avatar
     * drawable.
     */
    private String mAvatarUrl;
    /**
     * Held by reference, not copied: setData swaps it, while addData and a successful delete
     * change it in place.
     */
    private List<DressInfo> mDressInfos;
    private LayoutInflater inflater;
    /**
     * Read only when a view holder is created, so a listener set later reaches only holders
     * created afterwards.
     */
    private OnItemClickListener mListener;
    /**
     * Used by the gift button to show DressOpDialog.
     */
    private FragmentManager mFragmentManager;
    /**
     * Defaults to 0. A value of 1 switches the buttons to the backpack icons, hides the gift
     * button and enables long-press deletion.
     */
    private int mDataType;

    /**
     * 数据类型：1、获取背包中的数据
     */
    public void setDataType(int mDataType) {
        // Must be set before the RecyclerView creates holders, because the long-press listener is
        // attached only in the holder constructor. Icons and gift visibility follow the value on
        // every bind.
        this.mDataType = mDataType;
    }

    public CommonAvatarAdapter(Context context, String avatarUrl, FragmentManager fragmentManager, List<DressInfo> dressInfos) {
        this.mContext = context;
        this.mAvatarUrl = avatarUrl;
        this.mFragmentManager = fragmentManager;
        this.mDressInfos = dressInfos;
        // The inflater is taken once from the context and reused for every row in
        // onCreateViewHolder.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AvatarDressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The current mListener is
        // handed to the holder, which keeps it for its whole life.
        return new AvatarDressViewHolder(inflater.inflate(
                R.layout.layout_item_avatar_dress, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(final AvatarDressViewHolder holder, int position) {

        final DressInfo info = mDressInfos.get(position);

        // Every visibility here is set in both branches because a recycled holder may have shown a
        // different entry before; isUse 1 marks the entry in use.
        if (info.getIsUse() == 1) {
            holder.mUsingIv.setVisibility(View.VISIBLE);
        } else {
            holder.mUsingIv.setVisibility(View.INVISIBLE);
        }

        holder.mTitleTv.setText(info.getItemName());

        // isEmpty treats both null and an empty string as missing, so either case skips the loader
        // and shows the default drawable directly.
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            // 加载图片
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // 判断是否已购买过头像（已购买，按钮显示“穿”。未购买，按钮显示“拥有”）
        boolean isCanWear = false;// 判断是否可佩戴

        // Any item with itemNum 1 makes the entry wearable. If several items match, the last match
        // sets the term label. An empty item list leaves the entry in the buy state. For example,
        // items with itemNum 0 then 1 show the wear icon and the second item's term.
        for (int i = 0; i < info.getItems().size(); i++) {
            DressInfo.Item item = info.getItems().get(i);
            if (item.getItemNum() == 1) {
                isCanWear = true;

                // 佩戴按钮
                if (mDataType == 1) {
                    holder.mBuyIv.setImageResource(R.drawable.ic_dress_item_wear);
                } else {
                    holder.mBuyIv.setImageResource(R.drawable.ic_avatar_dress_wear);
                }

                // 使用期限（如果为0，代表永久）
                holder.mDeadlineTv.setVisibility(View.VISIBLE);
                // A non-zero exType is passed as the format argument of user_avatar_dress_use; 0
                // uses the separate permanent-term string instead.
                if (item.getExType() != 0) {
                    holder.mDeadlineTv.setText(mContext.getString(R.string.user_avatar_dress_use, item.getExType()));
                } else { // 永久
                    holder.mDeadlineTv.setText(R.string.user_avatar_dress_use_0);
                }
            }
        }
        // Reached only when no item has itemNum 1. The term label is made INVISIBLE rather than
        // GONE, so the row keeps its height.
        if (!isCanWear) {// 佩戴按钮

            if (mDataType == 1) {
                holder.mBuyIv.setImageResource(R.drawable.ic_dress_item_buy);
            } else {
                holder.mBuyIv.setImageResource(R.drawable.ic_avatar_dress_buy);
            }
            // 使用期限
            holder.mDeadlineTv.setVisibility(View.INVISIBLE);
        }

        // 是否赠送给好友（默认头像和背包的头像饰品不可以赠送好友）
        if (info.getItemId() == 301001 || mDataType == 1) {
            // GONE removes the gift button from the layout for item 301001 and for every row when
            // the data type is 1.
            holder.mPresentIv.setVisibility(View.GONE);
        } else {
            holder.mPresentIv.setVisibility(View.VISIBLE);
        }

        // Overlay image, default background and view offsets depend only on the item id, not on
        // which items are owned.
        setFigure(info.getItemId(), holder);

        // 底部留白
        if (position == mDressInfos.size() - 1) {
            // Only the last row shows the spacer; with 5 entries that is position 4. Other rows
            // must hide it again, since a recycled holder may have been the last row before.
            holder.mPerchView.setVisibility(View.VISIBLE);
        } else {
            holder.mPerchView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so it captures this row's info. The dialog receives
        // op type 2, the avatar URL and the whole DressInfo, which putSerializable requires to be
        // Serializable.
        holder.mPresentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出是否赠送好友对话框
                DressOpDialog dialog = new DressOpDialog();
                Bundle args = new Bundle();
                args.putInt(DressOpDialog.KEY_DRESS_OP_TYPE, 2);
                args.putString(DressOpDialog.KEY_DRESS_OP_AVATAR_URL, mAvatarUrl);
                args.putSerializable(DressOpDialog.KEY_DRESS_OP_ITEM, info);
                dialog.setArguments(args);
                dialog.show(mFragmentManager, DressOpDialog.TAG);
            }
        });
    }

    /**
     * 设置特殊头像饰品
     *
     * @param itemId
     * @param holder
     */
    private void setFigure(int itemId, AvatarDressViewHolder holder) {
        // Both casts require the two image views to have FrameLayout params. The objects are
        // edited in place and reapplied at the end of the method.
        FrameLayout.LayoutParams figureLps = (FrameLayout.LayoutParams) holder.mFigureIv.getLayoutParams();
        FrameLayout.LayoutParams avatarLps = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();

        // 每次设置前，恢复为默认状态
        figureLps.width = ScreenUtil.dipTopx(mContext, 60);
        figureLps.height = ScreenUtil.dipTopx(mContext, 60);
        // Without this reset, a recycled holder would keep an earlier row's changes, such as the
        // 74 dp overlay of 301003 or the 3 dp avatar top margin of 301004.
        figureLps.setMargins(0, 0, 0, 0);
        avatarLps.setMargins(0, 0, 0, 0);

        // These seven ids hide the default background behind the avatar; every other id, including
        // ids with no case below, shows it.
        if (itemId == 301002 || itemId == 301003
                || itemId == 301004 || itemId == 301005
                || itemId == 301006 || itemId == 301007
                || itemId == 301032) {
            holder.mDefaultBgIv.setVisibility(View.GONE);
        } else {
            holder.mDefaultBgIv.setVisibility(View.VISIBLE);
        }

        // Visibility is set before the switch, so the switch only has to hide the overlay for
        // 301001 and for ids without a drawable.
        if (itemId != 301001) {
            holder.mFigureIv.setVisibility(View.VISIBLE);
        } else {
            holder.mFigureIv.setVisibility(View.INVISIBLE);
        }

        // Each case picks the overlay drawable. Some cases also resize the overlay from the 60 dp
        // default or set margins on the overlay or avatar. For example, 301005 makes the overlay
        // 75 by 65 dp and gives the avatar 1 dp left and top margins.
        switch (itemId) {
            case 1005:// VIP5
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_vip5);
                break;
            case 1006:// VIP6
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_vip6);
                break;
            case 1007:// VIP7
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_vip7);
                break;
            case 1008:// VIP8
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_vip8);
                break;
            case 1009:// VIP9
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_vip9);
                break;
            case 1010:// VIP10
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_vip10);
                break;
            case 301001:// 默认头像饰品
                holder.mFigureIv.setVisibility(View.INVISIBLE);
                break;
            case 301002:// VIP兔子
                avatarLps.setMargins(0, ScreenUtil.dipTopx(mContext, 3), 0, 0);
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_rabbit);
                break;
            case 301003:// VIP海星
                figureLps.width = ScreenUtil.dipTopx(mContext, 74);
                figureLps.height = ScreenUtil.dipTopx(mContext, 74);
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_sea_star);
                break;
            case 301004:// VIP金刚狼
                figureLps.width = ScreenUtil.dipTopx(mContext, 74);
                figureLps.height = ScreenUtil.dipTopx(mContext, 74);
                avatarLps.setMargins(0, ScreenUtil.dipTopx(mContext, 3), 0, 0);
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_wolverine);
                break;
            case 301005:// VIP小草
                figureLps.width = ScreenUtil.dipTopx(mContext, 75);
                figureLps.height = ScreenUtil.dipTopx(mContext, 65);
                avatarLps.setMargins(ScreenUtil.dipTopx(mContext, 1), ScreenUtil.dipTopx(mContext, 1), 0, 0);
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_grass);
                break;
            case 301006:// VIP爱心
                figureLps.width = ScreenUtil.dipTopx(mContext, 80);
                figureLps.height = ScreenUtil.dipTopx(mContext, 65);
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_love);
                break;
            case 301007:// VIP小黄人
                figureLps.width = ScreenUtil.dipTopx(mContext, 74);
                figureLps.height = ScreenUtil.dipTopx(mContext, 74);
                avatarLps.setMargins(0, ScreenUtil.dipTopx(mContext, 3), 0, 0);
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_minions);
                break;
            case 301008:// 舞者天使
                figureLps.setMargins(0, ScreenUtil.dipTopx(mContext, 15), 0, 0);
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_angel);
                break;
            case 301009:// 享受音乐
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_music);
                break;
            case 301010:// 情人气泡
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_love_bubble);
                break;
            case 301011:// 小吃货
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_foodie);
                break;
            case 301012:// 下跪求婚
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_kneel);
                break;
            case 301013:// 海洋之星
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_ocean_star);
                break;
            case 301014:// 和平鸽
                figureLps.setMargins(ScreenUtil.dipTopx(mContext, 1), ScreenUtil.dipTopx(mContext, 1), 0, 0);
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_peace_dove);
                break;
            case 301015:// VIP彩带
                figureLps.setMargins(ScreenUtil.dipTopx(mContext, 1), 0, 0, 0);
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_streamer);
                break;
            case 301016:// 能量绿
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_green);
                break;
            case 301017:// 璀璨之星
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_dazzling);
                break;
            case 301018:// 奇幻霓虹
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_neon);
                break;
            case 301019:// 皑皑白雪
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_snow);
                break;
            case 301020:// 玉兰簪
                figureLps.setMargins(0, 0, ScreenUtil.dipTopx(mContext, 2), ScreenUtil.dipTopx(mContext, 3));
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_hairpin);
                break;
            case 301021:// 教授
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_lecture);
                break;
            case 301022:// 申冤
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_grievance);
                break;
            case 301023:// 鸡你太美
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_chicken_beer);
                break;
            case 301024:// 火轮
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_hot_wheel);
                break;
            case 301025:// 蝴蝶兰
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_moth_orchid);
                break;
            case 301026:// VIP怒火
                figureLps.width = ScreenUtil.dipTopx(mContext, 65);
                figureLps.height = ScreenUtil.dipTopx(mContext, 65);
                figureLps.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 5));
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_fire);
                break;
            case 301027:// 和色春风
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_spring);
                break;
            case 301028:// 美元
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_greenback);
                break;
            case 301029:// 三色堇
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_pansy);
                break;
            case 301030:// 郁金香
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_tulip);
                break;
            case 301031:// 紫藤萝
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_wisteria);
                break;

            case 301032:// VIP公会元老
                figureLps.width = ScreenUtil.dipTopx(mContext, 70);
                figureLps.height = ScreenUtil.dipTopx(mContext, 70);
                figureLps.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 7));
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_union_first);
                break;
            case 301033:// 桃花
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_peach_blossom);
                break;
            case 301034:// VIP 520
                holder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_520);
                break;
            default:
                // Any id without a case gets no overlay image; the default background keeps the
                // visibility chosen above.
                holder.mFigureIv.setVisibility(View.INVISIBLE);
                break;
        }

        // setLayoutParams requests a new layout, so the sizes and margins changed above take
        // effect for this bind.
        holder.mFigureIv.setLayoutParams(figureLps);
        holder.mAvatarIv.setLayoutParams(avatarLps);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data exists and filled
        // later with setData.
        return null == mDressInfos ? 0 : mDressInfos.size();
    }

    /**
     * Non-static inner class: it reads the adapter's mDataType, mDressInfos and mContext directly.
     */
    class AvatarDressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @FindViewById(R.id.layout_dress_item_using_iv)
        ImageView mUsingIv;
        @FindViewById(R.id.layout_dress_item_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.layout_dress_item_figure_iv)
        ImageView mFigureIv;
        @FindViewById(R.id.layout_dress_item_avatar_default_bg_iv)
        ImageView mDefaultBgIv;
        @FindViewById(R.id.layout_dress_item_title_tv)
        TextView mTitleTv;
        @FindViewById(R.id.layout_dress_item_buy_iv)
        ImageView mBuyIv;
        @FindViewById(R.id.layout_dress_item_present_iv)
        ImageView mPresentIv;
        @FindViewById(R.id.layout_dress_item_deadline_tv)
        TextView mDeadlineTv;
        @FindViewById(R.id.layout_dress_item_perch_view)
        View mPerchView;

        /**
         * Copied from mListener when the holder is created; later calls to setItemOnClickListener
         * do not reach this holder.
         */
        OnItemClickListener listener;

        public AvatarDressViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // Fills the @FindViewById fields from itemView. Those fields are unset until this
            // call, so it must run before anything touches them.
            ViewInjecter.inject(this, itemView);
            // Row clicks go to onClick below, which forwards them to the stored listener when
            // there is one.
            itemView.setOnClickListener(this);
            this.listener = listener;

            // Checked once here, not on each bind, so only holders created while the data type was
            // 1 get the long-press handler.
            if (mDataType == 1) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            // Returning true consumes the press even when the row is gone, so no
                            // click follows this long press.
                            return true;
                        }
                        // The adapter position is read at press time rather than captured at
                        // creation, because holders are recycled and rows shift after a removal.
                        int itemId = mDressInfos.get(adapterPosition).getItemId();
                        // Deletion is refused for 301001, 301032, 301034 and the six ids 1005 to
                        // 1010. For example, 1007 shows the refusal toast, while 301033 opens the
                        // confirmation dialog.
                        if (itemId == 301001 ||
                                itemId == 301032 ||
                                itemId == 301034 ||
                                (itemId >= 1005 && itemId <= 1010)) {
                            Toast.makeText(mContext, R.string.goods_delete_fail_default, Toast.LENGTH_SHORT).show();
                        } else { // 删除
                            popDeleteGoods(adapterPosition);
                        }
                        return true;
                    }
                });
            }
        }

        /**
         * 弹出删除背包条目
         */
        private void popDeleteGoods(final int position) {
            // position is the adapter index read at long-press time. The confirm handler reads the
            // entry at that index only when it is tapped.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.friend_delete_reminder);
            builder.setMessage(R.string.goods_delete_hint);
            // The empty handler is enough, since AlertDialog dismisses itself when one of its
            // buttons is pressed.
            builder.setNegativeButton(mContext.getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton(mContext.getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DressInfo info = mDressInfos.get(position);
                    int itemId = info.getItemId();// 装扮id
                    // The id is sent in the request. The position lets requestDelete take the
                    // entry object it later searches for.
                    requestDelete(itemId, position);
                }
            });
            AlertDialog alertDialog = builder.create();
            // Not cancelable, so the back key and outside touches do not close it; only the two
            // buttons do.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        /**
         * 请求删除背包条目
         */
        private void requestDelete(int itemId, final int position) {
            // The entry object, not its index, is kept for the callback.
            final DressInfo item = mDressInfos.get(position);
            DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult baseResult, Void aVoid) {
                    // Only a non-null result with code 0 counts as success; a null result or any
                    // other code shows the failure toast.
                    if (null != baseResult && baseResult.getResult() == 0) {
                        // The callback arrives after a network round trip, during which the list
                        // may have been replaced or shortened, so the deleted item's current index
                        // is looked up again before removing.
                        if (mDressInfos.indexOf(item) >= 0) {
                            // indexOf compares with DressInfo.equals. If the entry is no longer in
                            // the list, nothing is removed and no toast appears.
                            Toast.makeText(mContext, R.string.goods_delete_succeed, Toast.LENGTH_SHORT).show();
                            int index = mDressInfos.indexOf(item);
                            mDressInfos.remove(index);
                            // notifyItemRemoved removes just this row instead of rebinding the
                            // whole list.
                            notifyItemRemoved(index);
                        }
                    } else { // 其他
                        Toast.makeText(mContext, R.string.goods_delete_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // itemId is set as a field before doPost sends the request; the outcome arrives in
            // onResult above.
            requester.itemId = itemId;
            requester.doPost();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is the position as currently drawn, which can differ from the
                // adapter position while updates are pending.
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * 设置数据
     *
     * @param dataList
     */
    public void setData(List<DressInfo> dataList) {
        // Stores the given list itself; null is allowed and shows nothing. notifyDataSetChanged
        // rebinds every visible row.
        this.mDressInfos = dataList;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param dataList
     */
    public void addData(List<DressInfo> dataList) {
        // Appends into the list currently held, which must therefore be non-null and modifiable. A
        // list given through setData or the constructor changes for its owner too.
        this.mDressInfos.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * 设置头像Url
     *
     * @param avatarUrl
     */
    public void setAvatarUrl(String avatarUrl) {
        // No notify call follows. Rows already on screen keep the old avatar until they are bound
        // again, for example after setData.
        this.mAvatarUrl = avatarUrl;
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        // Only holders created after this call receive the listener, since onCreateViewHolder
        // passes mListener into each new holder.
        this.mListener = listener;
    }
}
