/*
 * Binds a list of string maps to grid cells, each cell showing an avatar image and two texts.
 * Every map holds avatar, nickname and gameLevel keys. The list may be null until setData is
 * called, and each setData or addData call redraws every cell through notifyDataSetChanged.
 * Avatars load through PhotoGlideManager, with the default avatar used as both placeholder and
 * error image.
 */
package com.dravibex.wolfclient.ui.room;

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
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;
import java.util.Map;

public class LookMemberAdapter extends RecyclerView.Adapter<LookMemberAdapter.MemberViewHolder> {
    /**
     * Held by reference, not copied. addData appends to the caller's own list, so that list must
     * be non-null and mutable.
     */
    private List<Map<String, String>> lookMemberList;
    private Context mContext;
    private LayoutInflater inflater;

    public LookMemberAdapter(Context context, List<Map<String, String>> lookMemberList) {
        mContext = context;
        this.lookMemberList = lookMemberList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(inflater.inflate(R.layout.layout_room_look_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        Map<String, String> map = lookMemberList.get(position);
        holder.mNicknameTv.setText(map.get("nickname"));
        holder.mGameLevelTv.setText(map.get("gameLevel"));
        String url = map.get("avatar");
        // A missing avatar key shows the default image directly. Setting it explicitly also clears
        // an image left behind in a recycled cell.
        if(url != null) {
            PhotoGlideManager.glideLoader(mContext, url, R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        }else{
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return lookMemberList == null ? 0 : lookMemberList.size();
    }


    public void setData(List<Map<String, String>> lookMemberList) {
        this.lookMemberList = lookMemberList;
        notifyDataSetChanged();
    }

    public void addData(Map<String, String> map) {
        // setData must come first: while the list is still null, this line throws
        // NullPointerException.
        lookMemberList.add(map);
        notifyDataSetChanged();
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.room_look_member_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.room_look_member_nickname_tv)
        TextView mNicknameTv;
        @FindViewById(R.id.room_look_member_game_level_tv)
        TextView mGameLevelTv;

        public MemberViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
