/*
 * Binds VIP gift items into a RecyclerView, which is how NewUserVipFragment fills its four-column
 * grid. There is one view type: each holder inflates the gift item layout and injects its count
 * text and image. Binding writes the count with an "x" prefix and loads the picture by item id.
 */
package com.dravibex.wolfclient.ui.play.vip;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserVipInfo;
import com.dravibex.wolfclient.util.GamePicUtil;

import java.util.List;

public class VipGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = VipGiftAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater inflater;
    private List<UserVipInfo.Item> mDataInfoList;
    public VipGiftAdapter(Context context, List<UserVipInfo.Item> dataInfoList) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        // The list is kept as given rather than copied, so changes to it show only after a notify
        // call.
        this.mDataInfoList = dataInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // and RecyclerView attaches it itself.
        ContextHolder contextHolder = new ContextHolder(inflater.inflate(R.layout.items_new_vip_gift, parent, false));
        return contextHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ContextHolder.
        ContextHolder contextHolder = (ContextHolder) holder;
        UserVipInfo.Item item = mDataInfoList.get(position);
        Logger.log(1, TAG + "->onBindViewHolder()," + mDataInfoList.size() + "\titem:" + item.toString());
        contextHolder.mGiftNumTv.setText("x" + item.getItemNum());
        GamePicUtil.setGiftPic(item.getItemId() + "", contextHolder.mGiftImg);
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

     public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_new_vip_gift_num_tv)
        TextView mGiftNumTv;
        @FindViewById(R.id.items_new_vip_gift_iv)
        ImageView mGiftImg;

        public ContextHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }
}
