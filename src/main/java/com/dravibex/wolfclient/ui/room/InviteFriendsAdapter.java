/*
 * Lists friends to invite, each row with avatar, nickname, level and a checkbox. Selection is kept
 * outside the rows, in a static map from list position to Boolean. The constructor and setData
 * mark entries through initDate, getView reads the map to set each checkbox, and other code
 * reaches it through getIsSelected. Because the map is static, constructing a new adapter replaces
 * it for every caller.
 */
package com.dravibex.wolfclient.ui.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友列表adapter
 */
public class InviteFriendsAdapter extends BaseAdapter {

    private Context mContext;
    private List<FriendInfo> mFriendInfos;
    private LayoutInflater inflater;

    /**
     * Keys are row positions, not friend identities, so a checked state stays with its index if
     * the list order changes.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public InviteFriendsAdapter(Context context, List<FriendInfo> friendInfos) {
        mContext = context;
        mFriendInfos = friendInfos;
        inflater = LayoutInflater.from(mContext);
        isSelected = new HashMap<>();
        initDate();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return (mFriendInfos == null) ? 0 : mFriendInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<FriendInfo> friendInfos) {
        mFriendInfos = friendInfos;
        // Each index is marked unselected before notifyDataSetChanged, so getView finds an entry
        // for every row it draws.
        initDate();
        this.notifyDataSetChanged();
    }

    private void initDate() {
        if (mFriendInfos == null) {
            return;
        }
        // This puts false for indices 0 to size minus 1 without clearing the map first. For
        // example, after a list of 8 is replaced by a list of 5, keys 5 to 7 remain from before.
        for (int i = 0; i < mFriendInfos.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_invite_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FriendInfo friendInfo = mFriendInfos.get(position);
        viewHolder.mNicknameTv.setText(friendInfo.getNickName());
        // The level is formatted into the me_level string resource, with the friend's game level
        // as its argument.
        viewHolder.mLevelTv.setText(mContext.getString(R.string.me_level, friendInfo.getGameLevel()));
        //头像
        String avatar = friendInfo.getAvatar();
        // A null avatar shows the default image directly. Otherwise the default drawable is passed
        // to PhotoGlideManager in both of its resource arguments.
        if (avatar != null) {
            PhotoGlideManager.glideLoader(mContext, avatar, R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, viewHolder.mAvatarIv, 0);
        } else {
            viewHolder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        //选中效果
        viewHolder.mSelectCb.setChecked(getIsSelected().get(position));
        return convertView;
    }

    public class ViewHolder {

        @FindViewById(R.id.invite_friends_avatar_iv)
        ImageView mAvatarIv;

        @FindViewById(R.id.invite_friends_name_tv)
        TextView mNicknameTv;

        @FindViewById(R.id.invite_friends_level_tv)
        TextView mLevelTv;

        @FindViewById(R.id.invite_friends_select_cb)
        CheckBox mSelectCb;

        public ViewHolder(View view) {
            ViewInjecter.inject(this, view);
        }
    }
}
