/*
 * Shows the details of one red packet, chosen by an id passed in the launching Intent. onCreate
 * injects the views, reads the id, makes the title bar's right text open PacketRecordActivity, and
 * then posts a RedPacketInfoRequester. Only a reply with result code 0 reaches fillData. fillData
 * fills the summary texts, the sender's name and dressed avatar, and a recipient list backed by
 * PacketMatchAdapter. Any failed reply leaves the layout as it was inflated.
 */
package com.dravibex.wolfclient.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.RedPacketInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.room.RedPacketInfoRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AppActionBar;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

public class PacketDetailActivity extends BaseActivity {
	public static final String TAG = PacketDetailActivity.class.getSimpleName();
	/**
	 * Intent extra key under which callers put the packet id, for example
	 * "PacketDetailActivity_key_red_id". If the extra is absent, mRedId is null and is sent as the
	 * request id.
	 */
	public static final String KEY_RED_ID = TAG + "_key_red_id";

	@FindViewById(R.id.activity_packet_detail_title_aab)
	AppActionBar mTitleAab;
	@FindViewById(R.id.activity_packet_detail_avatar_iv)
	ImageView mAvatarIv;
	@FindViewById(R.id.activity_packet_detail_name_tv)
	TextView mNameIv;
	@FindViewById(R.id.activity_packet_detail_diamond_num_tv)
	TextView mDiamondTv;
	@FindViewById(R.id.activity_packet_detail_cur_state_tv)
	TextView mCurStateIv;
	@FindViewById(R.id.activity_packet_detail_message_tv)
	TextView mMessageTv;
	@FindViewById(R.id.activity_packet_detail_player_diamond_rv)
	RecyclerView mPlayerDiamondRv;
	@FindViewById(R.id.activity_packet_detail_avatar_bg_iv)
	ImageView mAvatarBgIv;
	@FindViewById(R.id.activity_packet_detail_avatar_container_fl)
	FrameLayout mAvatarContainerFl;
	@FindViewById(R.id.activity_packet_detail_avatar_root_container_fl)
	FrameLayout mRootContainerFl;
	private String mRedId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_packet_detail);
		// Called after setContentView, so the layout that the @FindViewById ids refer to is
		// already inflated.
		ViewInjecter.inject(this);
		initData();
		listenerTitleBar();
		// Must come after initData, because the request reads mRedId when it is built.
		reqRedDetail();
	}

	private void initData() {
		mRedId = getIntent().getStringExtra(KEY_RED_ID);
	}

	private void listenerTitleBar() {
		mTitleAab.setRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the record list with no extras, so it opens on its default receive
				// filter.
				startActivity(new Intent(PacketDetailActivity.this, PacketRecordActivity.class));
			}
		});
	}

	private void reqRedDetail() {
		RedPacketInfoRequester requester = new RedPacketInfoRequester(new OnResultListener<RedPacketInfo>() {
			@Override
			public void onResult(BaseResult result, RedPacketInfo info) {
				// A null result or any non-zero result code is ignored without feedback, and only
				// code 0 fills the views.
				if (result == null || result.getResult() != 0) {
					return;
				}

				fillData(info);
			}
		});
		// The id must be set before doPost, because the requester carries it in the post.
		requester.id = mRedId;
		requester.doPost();
	}


	private void fillData(RedPacketInfo info) {
		if (info == null) {
			return;
		}

		if (info.getRedPacketBaseInfo() != null) {
			mMessageTv.setText(info.getRedPacketBaseInfo().getDesc());
			// Concatenating with an empty string turns the number into text, so it is shown as a
			// value rather than taken as a string resource id.
			mDiamondTv.setText(info.getRedPacketBaseInfo().getCoinVal() + "");
			// Builds the count text, for example curNum 3 and total 10 give "3/10". The second
			// format argument is coinVal minus curCoinVal, for example 100 - 40 = 60.
			String str = info.getRedPacketBaseInfo().getCurNum() + "/" + info.getRedPacketBaseInfo().getTotal();
			mCurStateIv.setText(getString(R.string.red_packet_detail_state, str, (info.getRedPacketBaseInfo().getCoinVal() -
					info.getRedPacketBaseInfo().getCurCoinVal())));
		}

		if (info.getFronUserInfo() != null) {
			// A non-empty friend remark takes precedence over the nickname. A null FuserEx or an
			// empty remark falls back to the nickname.
			if (info.getFronUserInfo().getFuserEx() == null || TextUtils.isEmpty(info.getFronUserInfo().getFuserEx().getFriendRemark())) {
				mNameIv.setText(info.getFronUserInfo().getNickname());
			} else {
				mNameIv.setText(info.getFronUserInfo().getFuserEx().getFriendRemark());
			}
			// The default avatar serves as both the placeholder and the error image.
			PhotoGlideManager.glideLoader(this, info.getFronUserInfo().getAvatar(), R.drawable.ic_user_default_avatar,
					R.drawable.ic_user_default_avatar, mAvatarIv, 0);
			// A lovers avatar is used only when decAvatar is 0. A non-zero decAvatar takes the
			// special or the regular figure path. A decAvatar of 0 with no lovers avatar leaves
			// the plain photo.
			if (getActivity() != null && info.getFronUserInfo().getDecorate() != null) {
				if (info.getFronUserInfo().getDecorate().getDecAvatar() == 0 && info.getFronUserInfo().getDecorate().getLoversAvatar() != null) {
					mAvatarBgIv.setVisibility(View.VISIBLE);
					FrameLayout.LayoutParams bgLayout = (FrameLayout.LayoutParams) mAvatarBgIv.getLayoutParams();
					FrameLayout.LayoutParams avatarLayout = (FrameLayout.LayoutParams) mAvatarIv.getLayoutParams();
					// Item 303003 gets a 5dp top margin on both the background and the avatar, and
					// every other item gets zero margins. The existing LayoutParams objects are
					// changed in place.
					if (info.getFronUserInfo().getDecorate().getLoversAvatar().getItemId() == 303003) {
						bgLayout.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
						avatarLayout.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
					} else {
						bgLayout.setMargins(0, 0, 0, 0);
						avatarLayout.setMargins(0, 0, 0, 0);
					}
					AvatarDressUtil.setLoversFigure(getActivity(), info.getFronUserInfo().getDecorate().getLoversAvatar().getItemId(),
							info.getFronUserInfo().getDecorate().getLoversAvatar().getGender(),
							info.getFronUserInfo().getDecorate().getLoversAvatar().getConstellation(), mAvatarContainerFl);
				} else if (info.getFronUserInfo().getDecorate().getDecAvatar() != 0) {
					if (info.getFronUserInfo().getDecorate().getDecAvatar() == 301032) {
						// For 301032 the overlay goes into the root container, which wraps the
						// avatar container, instead of the avatar container itself.
						AvatarDressUtil.addSpecialAvatar(getActivity(), info.getFronUserInfo().getDecorate().getDecAvatar(), mRootContainerFl);
					} else {
						AvatarDressUtil.setFigure(getActivity(), info.getFronUserInfo().getDecorate().getDecAvatar(),
								mAvatarContainerFl, mAvatarBgIv, mAvatarIv);
					}
				}
			}
		}
		// The recipient list is set up only when it is non-empty. Otherwise the RecyclerView has
		// no layout manager or adapter and shows nothing.
		if (info.getToUserInfos() != null && info.getToUserInfos().size() > 0) {
			mPlayerDiamondRv.setLayoutManager(new LinearLayoutManager(this));
			PacketMatchAdapter adapter = new PacketMatchAdapter();
			adapter.setData(info.getToUserInfos());
			mPlayerDiamondRv.setAdapter(adapter);
		}
	}
}
