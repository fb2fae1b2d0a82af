/*
 * Lists friends with a checkbox each and tracks how many are selected, up to maxSelectNum. A row
 * tap is only reported to OnEventListener.onItemClick. The checked state changes when
 * setSelectItem is called: it flips the entry's selected flag, adjusts selectNum, rebinds that row
 * and reports the count through onNumChange. getSelectFriendInfos then collects the flagged
 * entries. The selection is stored on the NewFriendInfo objects themselves, so it lives in the
 * caller's list.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于选择用户
 *
 */
public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.ViewHolder> {

    private List<NewFriendInfo> newFriendInfos;
    private Context context;
    private LayoutInflater inflate;
    private OnEventListener onEventListener;

    /**
     * 最大可以选中多少个
     */
    private int maxSelectNum = 10;

    /**
     * 当前选中多少个
     */
    private int selectNum = 0;

    public SelectUserAdapter(Context context, List<NewFriendInfo> newFriendInfos) {
        this.context = context;
        this.newFriendInfos = newFriendInfos;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder itemHolder = new ViewHolder(inflate.inflate(R.layout.item_confession_user, parent, false));
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewFriendInfo friendInfo = newFriendInfos.get(position);

        PhotoGlideManager.glideLoader(context, friendInfo.getAvatar(),
                R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);

        holder.mNameTv.setText(friendInfo.getNickName());
        holder.mIdTv.setText("ID:" + friendInfo.getUserId());

        // The checkbox is set on every bind because holders are reused, so the model's flag, not
        // the old checkbox state, decides what is shown.
        holder.mSelectCb.setChecked(friendInfo.isSelected());

        // The tap is only reported here; selection changes through setSelectItem.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onItemClick(friendInfo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return newFriendInfos == null ? 0 : newFriendInfos.size();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * 判断设置选择或取消选择
     *
     * @param position
     */
    public void setSelectItem(int position) {
        // selectNum changes only in this method, by one per toggle. Example with maxSelectNum 10:
        // at 10 selected, calling this for an unselected row leaves it unchecked and onNumChange
        // still fires with 10. Deselecting a row then drops the count to 9 and frees a slot.
        if (newFriendInfos.get(position).isSelected()) {
            newFriendInfos.get(position).setSelected(false);
            notifyItemChanged(position);
            selectNum--;
        } else {
            if (selectNum < maxSelectNum) {
                newFriendInfos.get(position).setSelected(true);
                notifyItemChanged(position);
                selectNum++;
            }
        }

        if (onEventListener != null) {
            onEventListener.onNumChange(selectNum);
        }
    }

    /**
     * 获取选中的好友信息
     *
     * @return
     */
    public ArrayList<NewFriendInfo> getSelectFriendInfos() {
        // Builds a new list in display order, so changing that list leaves the adapter untouched,
        // although the entries in it are the same objects.
        ArrayList<NewFriendInfo> selectList = new ArrayList<>();
        for (NewFriendInfo info : newFriendInfos) {
            if (info.isSelected()) {
                selectList.add(info);
            }
        }
        return selectList;
    }

    /**
     * 设置数据
     *
     * @param newFriendInfos
     */
    public void setData(List<NewFriendInfo> newFriendInfos) {
        // Replaces the list by reference and rebinds every row.
        this.newFriendInfos = newFriendInfos;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param newFriendInfos
     */
    public void addData(List<NewFriendInfo> newFriendInfos) {
        // Appends into the current list, which is the one the caller supplied.
        this.newFriendInfos.addAll(newFriendInfos);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_confession_user_avatar_iv)
        ImageView mAvatarIv;

        @FindViewById(R.id.item_confession_user_name_tv)
        TextView mNameTv;

        @FindViewById(R.id.item_confession_user_id_tv)
        TextView mIdTv;

        @FindViewById(R.id.item_confession_select_cb)
        CheckBox mSelectCb;

        public ViewHolder(View itemView) {
            super(itemView);

            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * onItemClick reports taps with the bound entry and position, and onNumChange reports the
     * selected count after each setSelectItem call.
     */
    public interface OnEventListener {
        void onItemClick(NewFriendInfo friendInfo, int position);

        void onNumChange(int selectNum);
    }

}
