/*
 * Binds a list of visitor records into rows showing an avatar, a nickname and a gender icon, and
 * reports taps on a row to a registered listener. The adapter keeps the list it is given rather
 * than a copy. setData swaps that reference, while addData appends into whichever list was last
 * handed in, and both redraw every row. Each row's views are found once, by annotation injection,
 * when its holder is created, and are refilled on every bind.
 */
package com.dravibex.wolfclient.ui.editme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.friend.VisistorInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class VisistorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = VisistorAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private List<VisistorInfo> mDataInfoList = new ArrayList<>();

    public VisistorAdapter(Context context, List<VisistorInfo> dataInfoList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDataInfoList = dataInfoList;
    }

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private OnVisistorClickListener mOnFriendClick;

    public void setOnItemClickListener(OnVisistorClickListener onFriendClick) {
        mOnFriendClick = onFriendClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.items_visistor_adapter, parent, false);
        return new ContextHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds a ContextHolder for every viewType.
        ContextHolder contextHolder = (ContextHolder) holder;
        final VisistorInfo info = mDataInfoList.get(position);
        Logger.log(1, TAG + "->onBindViewHolder(),info每个粉丝——>" + info.toString());
        // 加载好友头像
        loadAvatar(info, contextHolder.mAvatarIv);
        // 设置名字
        loadNickname(info, contextHolder.mNickNameTv);
        //设置性别图片
        loadGender(info, contextHolder.mGenderIv);
        // Each bind sets a new listener, replacing the one from the row's previous item, so a
        // recycled row reports the item it now shows together with the position captured at this
        // bind.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFriendClick != null) {
                    mOnFriendClick.OnItemClick(info, position);
                }
            }
        });
    }


    /**
     * TextUtils.isEmpty also treats null as empty, so a missing or empty avatar URL shows the
     * default avatar directly. Otherwise the loader uses that same default as both the placeholder
     * and the error image.
     */
    private void loadAvatar(VisistorInfo info, ImageView avatarIv) {
        if (!TextUtils.isEmpty(info.getAvatar())) {
            PhotoGlideManager.glideLoader(mContext, info.getAvatar(), R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, avatarIv, 0);
        } else {
            avatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    /**
     * An empty nickname shows a fixed placeholder text instead of a blank label.
     */
    private void loadNickname(VisistorInfo info, TextView nicknameTv) {
        if (info.getNick_name().isEmpty()) {
            nicknameTv.setText("还没有名字哟～");
        } else {
            //todo  这里要设置最多能显示几个字
            nicknameTv.setText(info.getNick_name());
        }
    }

    /**
     * Only GENDER_MALE gets the male flag; every other value, including unknown ones, shows the
     * female flag.
     */
    private void loadGender(VisistorInfo info, ImageView genderIv) {
        if (info.getGender() == AppConstant.Gender.GENDER_MALE) {
            genderIv.setImageResource(R.drawable.ic_new_man_flag);
        } else {
            genderIv.setImageResource(R.drawable.ic_new_woman_flag);
        }
    }


    /**
     * 重新设置数据源
     */
    public void setData(List<VisistorInfo> dataInfoList) {
        // Replaces the list reference, so later addData calls append into this new list.
        this.mDataInfoList = dataInfoList;
        notifyDataSetChanged();
    }

    /**
     * 添加数据(加载更多)
     */
    public void addData(List<VisistorInfo> dataInfoList) {
        // Appends in place, so the list passed to the constructor or to setData is modified as
        // well.
        this.mDataInfoList.addAll(dataInfoList);
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        // 头像
        @FindViewById(R.id.items_visistor_adapter_avatar_adv)
        ImageView mAvatarIv;
        // 昵称
        @FindViewById(R.id.items_visistor_adapter_nickname_tv)
        TextView mNickNameTv;
        //性别
        @FindViewById(R.id.items_visistor_adapter_gender_iv)
        ImageView mGenderIv;

        public ContextHolder(View itemView) {
            super(itemView);
            // Fills the three annotated view fields from itemView; they stay null until this runs.
            ViewInjecter.inject(this, itemView);
        }
    }


    /**
     * Receives the bound item and the position it had when its row was last bound.
     */
    public interface OnVisistorClickListener {
        void OnItemClick(VisistorInfo info, int position);
    }

}
