/*
 * Lists mini games in a RecyclerView, showing each game's description and a fixed icon picked from
 * its game id. Holders are inflated from the item layout and their views bound by ViewInjecter.
 * onBindViewHolder logs the item, fills the row and installs a click handler that reports the game
 * and its position to the listener set through setOnItemClickListener. The list can be replaced
 * with setData or extended with addData, and each redraws every row.
 */
package com.dravibex.wolfclient.ui.talk;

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
import com.dravibex.wolfclient.core.entity.MiniGameInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.List;

public class MiniGameAdapter extends RecyclerView.Adapter<MiniGameAdapter.ViewHolder> {
    private static final String TAG = MiniGameAdapter.class.getSimpleName();
    private Context context;
    private List<MiniGameInfo> miniGameInfos;

    private OnItemClickListener<MiniGameInfo> onItemClickListener;

    public MiniGameAdapter(List<MiniGameInfo> data) {
        super();
        this.miniGameInfos = data;
    }

    @Override
    public MiniGameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        MiniGameAdapter.ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.items_mini_game, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MiniGameAdapter.ViewHolder holder, final int position) {
        final MiniGameInfo miniGameInfo = miniGameInfos.get(position);
        Logger.log(1, TAG + "->onBindViewHolder()->miniGameInfo:" + miniGameInfo.toString());
        holder.mNameTv.setText(miniGameInfo.getGameDesc());

        // Ids 0 to 5 each pick their own drawable. Any other id sets no image, so the view keeps
        // whatever it showed before, which for a recycled holder is the icon of an earlier row.
        switch (miniGameInfo.getGameId()) {
            case 0:
                holder.picIv.setImageResource(R.drawable.ic_yu_wolf);
                break;
            case 1:
                holder.picIv.setImageResource(R.drawable.ic_yu_wuziqi);
                break;
            case 2:
                holder.picIv.setImageResource(R.drawable.ic_yu_fennu);
                break;
            case 3:
                holder.picIv.setImageResource(R.drawable.ic_yu_doushouqi);
                break;
            case 4:
                holder.picIv.setImageResource(R.drawable.ic_yu_monkey);
                break;
            case 5:
                holder.picIv.setImageResource(R.drawable.ic_yu_lianliankan);
                break;
            default:
                break;
        }

        // A new handler is set on every bind so the captured item and position match the row's
        // current contents. The listener is checked at click time, so a listener set after binding
        // is still used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(miniGameInfo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return miniGameInfos == null ? 0 : miniGameInfos.size();
    }

    public void setData(List<MiniGameInfo> data) {
        this.miniGameInfos = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list held by the adapter, which must not be null.
     */
    public void addData(List<MiniGameInfo> data) {
        miniGameInfos.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<MiniGameInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_mini_game_pic_iv)
        ImageView picIv;

        @FindViewById(R.id.items_mini_game_name_tv)
        TextView mNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
