/*
 * Shows a list of gift recipients, each row with an avatar, a position number and a selection
 * overlay, and lets the user toggle rows on and off. Binding asks CardManager for each user's card
 * asynchronously, loads the avatar when it arrives and copies the card's nickname back into the
 * list entry. Selection is stored on the SendGiftUserInfo objects themselves, so setSelectAll and
 * getSelectedUser read and write the same list the adapter renders. The constructor keeps the
 * caller's list reference rather than a copy, so changes made here are visible to the caller.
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
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class SendUserInfoAdapter extends RecyclerView.Adapter<SendUserInfoAdapter.ViewHolder> {
    /**
     * The caller's list; selection flags and nicknames written here are seen by the caller through
     * the same objects.
     */
    private List<SendGiftUserInfo> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;

    public SendUserInfoAdapter(Context context, List<SendGiftUserInfo> list) {
        this.mContext = context;
        this.mDataList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_send_user_info, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SendGiftUserInfo info = mDataList.get(position);
        // Tags the row view with the item it is bound to, so the asynchronous card callback below
        // can tell whether the view was recycled for another item before the lookup finished.
        holder.itemView.setTag(R.id.item_send_user_info_avatar_iv, info);
        AppApplication.getInstance().getManager(CardManager.class).getEmotionCardInfoFromDB(info.getUser_id(), new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo cardInfo) {
                // The avatar is loaded only while the view still carries this item's tag. Example:
                // a row view is bound to item A, scrolled away and rebound to item B; A's late
                // callback sees tag B and leaves the image alone.
                if (holder.itemView.getTag(R.id.item_send_user_info_avatar_iv) == info) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(),cardInfo.getAvatar(),
                            R.drawable.ic_user_default_avatar,R.drawable.ic_user_default_avatar,holder.mAvatarIv,0);
                }
                // The nickname is stored even when the view was recycled, because it belongs to
                // the data and not to the view.
                mDataList.get(position).setNick_name(cardInfo.getNickname());
            }
        });
        // Appending "" turns the number into text; passing an int straight to setText would be
        // taken as a string resource id.
        holder.mPositionTv.setText(info.getPosition() + "");
        // Selected rows hide the overlay view and use white text, unselected rows show it with
        // grey text; the click handler below applies the same two states, so both places must
        // change together.
        if (info.isSelected()) {
            holder.mSelectedView.setVisibility(View.GONE);
            holder.mPositionTv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.mSelectedView.setVisibility(View.VISIBLE);
            holder.mPositionTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the shared item and updates this holder's views directly
                // instead of notifying the adapter, so only this row is redrawn.
                if (info.isSelected()) {//如果被选中,则变为不选中
                    info.setSelected(false);
                    holder.mSelectedView.setVisibility(View.VISIBLE);
                    holder.mPositionTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));

                } else {//如果未被选中,则变成选中状态
                    info.setSelected(true);
                    holder.mSelectedView.setVisibility(View.GONE);
                    holder.mPositionTv.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 选中所有用户
     */
    public void setSelectAll() {
        if (mDataList == null) {
            return;
        }
        // Marks every entry, then notifyDataSetChanged rebinds the visible rows so their overlays
        // and text colours match the new flags.
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取所有选中用户
     */
    public List<SendGiftUserInfo> getSelectedUser() {
        // Builds a new list holding the same item objects in display order; it is empty when
        // nothing is selected.
        List<SendGiftUserInfo> list = new ArrayList<>();
        for (SendGiftUserInfo info : mDataList) {
            if (info.isSelected()) {
                list.add(info);
            }
        }
        return list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_send_user_info_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.item_send_user_info_position_tv)
        TextView mPositionTv;
        @FindViewById(R.id.item_send_user_info_selected_view)
        View mSelectedView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @FindViewById fields from the inflated row, so the holder's fields can be
            // used only after this call.
            ViewInjecter.inject(this, itemView);
        }
    }
}
