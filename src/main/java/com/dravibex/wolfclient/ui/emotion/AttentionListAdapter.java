/*
 * Binds followed users to rows that show an avatar, a nickname and a formatted id, and forwards
 * row taps to an optional listener. The adapter keeps the list reference it is given, not a copy;
 * setData replaces that list and addData appends into it, and both redraw every row. The Context
 * is captured in onCreateViewHolder and reused in onBindViewHolder, which always runs after it.
 */
package com.dravibex.wolfclient.ui.emotion;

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
import com.dravibex.wolfclient.core.entity.emotion.AttentionUserInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * 关注的用户列表 adapter
 */

public class AttentionListAdapter extends RecyclerView.Adapter<AttentionListAdapter.ViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder; binding relies on it for image loading and string
     * formatting.
     */
    private Context context;
    /**
     * The list must be non-null before the RecyclerView asks for the item count, and mutable if
     * addData is used, since rows are appended into it.
     */
    private List<AttentionUserInfo> attentionUserInfoList;
    private OnItemClickListener<AttentionUserInfo> mOnItemClickListener;

    public AttentionListAdapter(List<AttentionUserInfo> attentUserInfoList) {
        this.attentionUserInfoList = attentUserInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_attention, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AttentionUserInfo attentionUserInfo = attentionUserInfoList.get(position);
        // The default avatar drawable is passed as both the placeholder and the error image.
        PhotoGlideManager.glideLoader(context, attentionUserInfo.getAvatar(),
                R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.avatarIv, 0);
        holder.nicknameTv.setText(attentionUserInfo.getNickName());
        // Formats the user's id into the row's id label string.
        holder.idTv.setText(context.getString(R.string.attention_list_Id, attentionUserInfo.getUserId()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so after cancelOnItemClickListener taps do
                // nothing.
                if (mOnItemClickListener != null){
                    // getAdapterPosition reports the row's current position rather than the
                    // position captured at bind time.
                    mOnItemClickListener.onItemClick(attentionUserInfo, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attentionUserInfoList.size();
    }

    public void setData(List<AttentionUserInfo> attentionUserInfoList) {
        this.attentionUserInfoList = attentionUserInfoList;
        notifyDataSetChanged();
    }

    public void addData(List<AttentionUserInfo> attentionUserInfoList) {
        // Appends into the stored list, which is the same object that setData or the constructor
        // received.
        this.attentionUserInfoList.addAll(attentionUserInfoList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<AttentionUserInfo> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void cancelOnItemClickListener(){
        // Called from the activity's onDestroy to release the listener.
        mOnItemClickListener = null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_attention_nickname_tv)
        TextView nicknameTv;

        @FindViewById(R.id.item_attention_id_tv)
        TextView idTv;

        @FindViewById(R.id.item_attention_avatar_iv)
        ImageView avatarIv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated view fields from this row's layout.
            ViewInjecter.inject(this, itemView);
        }
    }
}
