/*
 * Binds a list of followed users to the rows of a RecyclerView and forwards row, avatar and
 * room-badge taps to one OnFriendClick callback. The adapter keeps a reference to the list it is
 * given. setData swaps that reference, addData appends to it, and both then redraw every row. Each
 * bind fills one ContextHolder, whose child views are injected by annotation when it is created,
 * and attaches fresh click listeners that capture the user and position of that bind.
 */
package com.dravibex.wolfclient.ui.editme;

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
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.emotion.AttentionUserInfo;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe :关注用户列表
 */
public class AttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private String TAG = AttentionAdapter.class.getSimpleName();
	/**
	 * The constructor replaces this with the list passed to it, so the empty list lasts only until
	 * construction ends. The adapter holds the caller's list itself, not a copy.
	 */
	private List<AttentionUserInfo> mDataInfoList = new ArrayList<>();
	private Context mContext;
	private OnFriendClick mOnFriendClick;
	private LayoutInflater mInflater;

	public AttentionAdapter(Context context, List<AttentionUserInfo> dataList) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataInfoList = dataList;
	}

	public void setOnAttentionClick(OnFriendClick onFriendClick) {
		mOnFriendClick = onFriendClick;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only one view type exists, so viewType is ignored and every row uses the same layout.
		return new ContextHolder(mInflater.inflate(R.layout.items_friend_adapter, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates ContextHolder.
		final ContextHolder contextHolder = (ContextHolder) holder;
		final AttentionUserInfo dataInfo = mDataInfoList.get(position);
		Logger.log(1, TAG + "->onBindViewHolder(),info每个好友——>" + dataInfo.toString());
		contextHolder.mAvatarAdv.setAvatarDress(mContext, dataInfo.getDecorateInfo());
		// Listeners are set on every bind, replacing the ones a recycled holder carried from its
		// earlier row.
		contextHolder.mAvatarAdv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnFriendClick != null) {
					mOnFriendClick.OnAvatarClick(dataInfo, position);
				}
			}
		});
		contextHolder.mNickNameTv.setText(dataInfo.getNickName());
		// Any gender value other than the male constant, including unexpected ones, gets the
		// female icon.
		if (dataInfo.getGender() == AppConstant.Gender.GENDER_MALE) {
			contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_man_flag);
		} else {
			contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_woman_flag);
		}
		//等级
		LevelUtils.setCharmLevel(contextHolder.mCharmIv, 0, 0);
		LevelUtils.setWealthLevel(contextHolder.mWealthIv, 0, 0);
		// Visibility is set in both branches because holders are reused, and otherwise the shown
		// or hidden state of an earlier row would carry over.
		if (!dataInfo.getSign().isEmpty()) {
			contextHolder.mSignTv.setText(dataInfo.getSign());
			contextHolder.mSignTv.setVisibility(View.VISIBLE);
		} else {
			contextHolder.mSignTv.setVisibility(View.GONE);
		}
		//如果房间类型大于0并且房间id大于0，房间显示否则消失
		if (dataInfo.getRoomType() > 0 && dataInfo.getRoomId() > 0) {
			if (dataInfo.getRoomType() == 1) {
				contextHolder.mIsInRoomTv.setText("游戏中");
			} else if (dataInfo.getRoomType() == 2) {
				contextHolder.mIsInRoomTv.setText("房间中");
			}
			contextHolder.mIsInRoomTv.setVisibility(View.VISIBLE);
			contextHolder.mIsInRoomTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnFriendClick != null) {
						mOnFriendClick.OnJoinClick(dataInfo, position);
					}
				}
			});
		} else {
			contextHolder.mIsInRoomTv.setVisibility(View.GONE);
		}
		//布局监听
		contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnFriendClick != null) {
					mOnFriendClick.OnItemClick(dataInfo, position);
				}
			}
		});
	}

	public void setData(List<AttentionUserInfo> dataList) {
		mDataInfoList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list the adapter holds, which is the one the caller passed in, so that
	 * caller's list grows too.
	 */
	public void addData(List<AttentionUserInfo> dataList) {
		mDataInfoList.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mDataInfoList.size();
	}

	public class ContextHolder extends RecyclerView.ViewHolder {
		@FindViewById(R.id.items_friend_adapter_avatar_adv)
		AvatarDressView mAvatarAdv;
		@FindViewById(R.id.items_friend_adapter_nickname_tv)
		TextView mNickNameTv;
		@FindViewById(R.id.items_friend_adapter_gender_iv)
		ImageView mGenderIv;
		@FindViewById(R.id.items_friend_adapter_charm_iv)
		ImageView mCharmIv;
		@FindViewById(R.id.items_friend_adapter_wealth_iv)
		ImageView mWealthIv;
		@FindViewById(R.id.items_friend_adapter_is_in_tv)
		TextView mIsInRoomTv;
		@FindViewById(R.id.items_friend_adapter_sign_tv)
		TextView mSignTv;

		public ContextHolder(View itemView) {
			super(itemView);
			// Fills the annotated fields from itemView; they stay null until this runs.
			ViewInjecter.inject(this, itemView);
		}
	}

	public interface OnFriendClick {
		/**
		 * ITEM点击监听
		 *
		 * @param dataInfo
		 * @param position
		 */
		void OnItemClick(AttentionUserInfo dataInfo, int position);

		/**
		 * 头像点击监听
		 *
		 * @param dataInfo
		 * @param position
		 */
		void OnAvatarClick(AttentionUserInfo dataInfo, int position);

		/**
		 * 房间点击监听
		 *
		 * @param dataInfo
		 * @param position
		 */
		void OnJoinClick(AttentionUserInfo dataInfo, int position);
	}
}
