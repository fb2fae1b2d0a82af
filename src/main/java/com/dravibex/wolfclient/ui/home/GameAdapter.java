/*
 * Shows mini games as picture cards in a RecyclerView. Each card loads the game picture from its
 * URL, with a banner drawable as fallback. Tapping the picture passes the game and its position to
 * the listener set with setOnItemClickListener. The list is kept by reference: setData swaps it
 * and addData appends to it, each followed by a full refresh.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.MiniGameInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.ViewHolder> {

    private List<MiniGameInfo> miniGameInfos;
    private OnItemClickListener<MiniGameInfo> onItemClickListener;
    private Context context;

    public GameAdapter(List<MiniGameInfo> miniGameInfos) {
        this.miniGameInfos = miniGameInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here for onBindViewHolder. RecyclerView always creates a holder
        // before binding it, so the context is set by the time it is used.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mini_game, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MiniGameInfo miniGameInfo = miniGameInfos.get(position);
        PhotoGlideManager.glideLoader(context, miniGameInfo.getGamePicUrl(), R.drawable.ic_home_page_banner
                , R.drawable.ic_home_page_banner, holder.picIv);
        // Only the picture is clickable, not the whole row. The position captured is the one from
        // this bind.
        holder.picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(miniGameInfo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but addData calls addAll on the list directly and so still
        // needs a non-null list.
        return miniGameInfos == null ? 0 : miniGameInfos.size();
    }

    public void setData(List<MiniGameInfo> miniGameInfos) {
        this.miniGameInfos = miniGameInfos;
        notifyDataSetChanged();
    }

    public void addData(List<MiniGameInfo> miniGameInfos) {
        // Appends to the same list object the adapter was given, so the caller's list grows as
        // well.
        this.miniGameInfos.addAll(miniGameInfos);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<MiniGameInfo> listener) {
        this.onItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_mini_game_pic_iv)
        ImageView picIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

}
