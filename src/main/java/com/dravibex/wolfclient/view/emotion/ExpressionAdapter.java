/*
 * Binds a list of ExpressionInfo into cells that show a static image and a description, and
 * reports each tap with the item and its position. The image loads through PhotoGlideManager with
 * ic_default_expression as the placeholder and error image. The constructor stores the caller's
 * list as given and reads it on every bind. ViewHolder fields are filled by ViewInjecter from
 * their @FindViewById annotations.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.ExpressionInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class ExpressionAdapter extends RecyclerView.Adapter<ExpressionAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ExpressionInfo> expressionInfos;
    private OnItemClickListener<ExpressionInfo> onItemClickListener;

    public ExpressionAdapter(Context context, List<ExpressionInfo> infos) {
        mContext = context;
        expressionInfos = infos;

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ExpressionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_exprssion, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ExpressionAdapter.ViewHolder holder, final int position) {
        // The position is captured at bind time, and the click handler reports that value.
        final ExpressionInfo expressionInfo = expressionInfos.get(position);
        PhotoGlideManager.glideLoader(mContext,expressionInfo.getExpressionStaticUrl(),
                R.drawable.ic_default_expression,R.drawable.ic_default_expression,holder.mPicIv);
        holder.mDescTv.setText(expressionInfo.getExpressionDesc());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still receives
                // taps. With none set, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(expressionInfo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero items instead of failing.
        return expressionInfos == null ? 0 : expressionInfos.size();
    }

    public void setOnItemClickListener(OnItemClickListener<ExpressionInfo> itemClickListener) {
        onItemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_expression_desc_tv)
        TextView mDescTv;
        @FindViewById(R.id.item_expression_pic_iv)
        ImageView mPicIv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills mDescTv and mPicIv from the annotations; this must happen before
            // onBindViewHolder uses them.
            ViewInjecter.inject(this,itemView);
        }
    }
}
