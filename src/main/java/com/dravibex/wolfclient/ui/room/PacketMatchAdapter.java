/*
 * Binds each recipient of a red packet to a row showing a dressed avatar, a name, a gender icon, a
 * level and a coin amount. The list is given once through setData, and onBindViewHolder reads it
 * by position. Each bind first rebuilds the avatar view hierarchy, then reapplies or clears the
 * decoration state, so a recycled holder keeps nothing from its previous row. Finally it replaces
 * the row's LayoutParams with margins that depend on whether the row is first, last or in between.
 */
package com.dravibex.wolfclient.ui.room;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.RedPacketUserInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

public class PacketMatchAdapter extends RecyclerView.Adapter<PacketMatchAdapter.MatchViewHolder> {

	/**
	 * setData stores the caller's list itself, and the adapter issues no change notifications. The
	 * list is therefore given before the adapter is attached, as PacketDetailActivity does.
	 */
	private List<RedPacketUserInfo> redPacketUserInfos;

	@Override
	public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent for its layout params, but with attachToRoot false, because
		// RecyclerView attaches the row itself.
		return new MatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_packet_match, parent, false));
	}

	@Override
	public void onBindViewHolder(MatchViewHolder holder, int position) {
		// The position is in 0..size-1. The list is non-null here, because getItemCount reports 0
		// items when it is null.
		RedPacketUserInfo entry = redPacketUserInfos.get(position);

		// The containers are rebuilt, so overlays an earlier row's decoration added are dropped.
		holder.mRootContainerFl.removeAllViews();
		// Puts the avatar container back as the root's only child. Adding the background before
		// the avatar keeps the avatar drawn on top, since later FrameLayout children draw over
		// earlier ones.
		holder.mRootContainerFl.addView(holder.avatarContainerFl);
		holder.avatarContainerFl.removeAllViews();
		holder.avatarContainerFl.addView(holder.avatarBgIv);
		holder.avatarContainerFl.addView(holder.avatarIv);
		PhotoGlideManager.glideLoader(holder.itemView.getContext(), entry.getAvatar(), R.drawable.ic_user_default_avatar,
				R.drawable.ic_user_default_avatar, holder.avatarIv, 0);
		if (entry.getDecorate() != null) {
			// Uses the same branch rule as PacketDetailActivity: a lovers avatar only when
			// decAvatar is 0, and otherwise a special or regular figure.
			if (entry.getDecorate().getDecAvatar() == 0 && entry.getDecorate().getLoversAvatar() != null) {
				holder.avatarBgIv.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams bgLayout = (FrameLayout.LayoutParams) holder.avatarBgIv.getLayoutParams();
				FrameLayout.LayoutParams avatarLayout = (FrameLayout.LayoutParams) holder.avatarIv.getLayoutParams();
				// Item 303003 gets a 5dp top margin on both images, and other items get zero
				// margins.
				if (entry.getDecorate().getLoversAvatar().getItemId() == 303003) {
					bgLayout.setMargins(0, ScreenUtil.dipTopx(holder.itemView.getContext(), 5), 0, 0);
					avatarLayout.setMargins(0, ScreenUtil.dipTopx(holder.itemView.getContext(), 5), 0, 0);
				} else {
					bgLayout.setMargins(0, 0, 0, 0);
					avatarLayout.setMargins(0, 0, 0, 0);
				}
				AvatarDressUtil.setLoversFigure(holder.itemView.getContext(), entry.getDecorate().getLoversAvatar().getItemId(),
						entry.getDecorate().getLoversAvatar().getGender(),
						entry.getDecorate().getLoversAvatar().getConstellation(), holder.avatarContainerFl);
			} else if (entry.getDecorate().getDecAvatar() != 0) {
				if (entry.getDecorate().getDecAvatar() == 301032) {
					// The 301032 overlay is added to the root container, and the next bind of this
					// holder removes it through removeAllViews.
					AvatarDressUtil.addSpecialAvatar(holder.itemView.getContext(), entry.getDecorate().getDecAvatar(), holder.mRootContainerFl);
				} else {
					AvatarDressUtil.setFigure(holder.itemView.getContext(), entry.getDecorate().getDecAvatar(),
							holder.avatarContainerFl, holder.avatarBgIv, holder.avatarIv);
				}
			} else {
				// With no decoration, the background is hidden and the margins are zeroed, so the
				// row does not inherit state from a lovers-avatar row bound earlier.
				holder.avatarBgIv.setVisibility(View.GONE);
				((FrameLayout.LayoutParams) holder.avatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
				((FrameLayout.LayoutParams) holder.avatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
			}
		} else {
			holder.avatarBgIv.setVisibility(View.GONE);
			((FrameLayout.LayoutParams) holder.avatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
			((FrameLayout.LayoutParams) holder.avatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
		}

		if (entry.getFuserEx() == null || TextUtils.isEmpty(entry.getFuserEx().getFriendRemark())) {
			holder.nameTv.setText(entry.getNickname());
		} else {
			holder.nameTv.setText(entry.getFuserEx().getFriendRemark());
		}
		// Only a gender of 1 shows the boy icon. Any other value, including 0, shows the girl
		// icon.
		holder.genderIv.setImageResource(entry.getGender() == 1 ? R.drawable.ic_room_player_gender_boy
				: R.drawable.ic_room_player_gender_girl);
		holder.leverTv.setText("Lv." + entry.getGameLevel());
		holder.diamondTv.setText(holder.itemView.getContext().getString(R.string.red_packet_detail_match_diamond_unit, entry.getCoinVal()));

		// 修改边距
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The first row gets a 4dp top margin, the last row a 10dp bottom margin, and other rows
		// none. With a single item, position 0 takes the first branch, so only the top margin
		// applies.
		if (position == 0) {
			layoutParams.topMargin = ScreenUtil.dipTopx(holder.itemView.getContext(), 4);
			layoutParams.bottomMargin = 0;
		} else if (position == redPacketUserInfos.size() - 1) {
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = ScreenUtil.dipTopx(holder.itemView.getContext(), 10);
		} else {
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
		}

		// A fresh LayoutParams on every bind replaces whatever margins the recycled row carried.
		holder.itemView.setLayoutParams(layoutParams);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so nothing is bound before setData.
		return redPacketUserInfos == null ? 0 : redPacketUserInfos.size();
	}

	public void setData(List<RedPacketUserInfo> redPacketUserInfos) {
		this.redPacketUserInfos = redPacketUserInfos;
	}

	public class MatchViewHolder extends RecyclerView.ViewHolder {
		@FindViewById(R.id.item_packet_match_avatar_bg_iv)
		ImageView avatarBgIv;
		@FindViewById(R.id.item_packet_match_avatar_container_fl)
		FrameLayout avatarContainerFl;
		@FindViewById(R.id.item_packet_match_avatar_iv)
		ImageView avatarIv;
		@FindViewById(R.id.item_packet_match_diamond_num_tv)
		TextView diamondTv;
		@FindViewById(R.id.item_packet_match_gender_iv)
		ImageView genderIv;
		@FindViewById(R.id.item_packet_match_level_tv)
		TextView leverTv;
		@FindViewById(R.id.item_packet_match_name_tv)
		TextView nameTv;
		@FindViewById(R.id.item_packet_match_avatar_root_container_fl)
		FrameLayout mRootContainerFl;

		public MatchViewHolder(View itemView) {
			super(itemView);
			// Resolves the annotated fields against this row's inflated view.
			ViewInjecter.inject(this, itemView);
		}
	}
}
