/*
 * Lets the user pick tracks from local music. Loading shows a radar animation for three seconds,
 * then scans local music through MusicManger and hands the result to MusicListAdapter. Row taps
 * and search text drive the adapter's selection and filtering, and a running count of selections
 * sets the confirm button's colour. Confirming saves each selected track, sends an app-wide
 * message, reads the stored music list back and gives it to the static listener before closing.
 * Because the listener is static, a caller registers it before starting the activity and can clear
 * it afterwards.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.core.manager.emotion.MusicManger;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.RadarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表
 */
public class MusicActivity extends BaseActivity {

	/**
	 * Static so a caller can register it before the activity exists; it stays set across instances
	 * until cancelOnSelectMusicListener nulls it.
	 */
	private static OnSelectMusicListener mOnSelectMusicListener;

	@FindViewById(R.id.activity_music_data_rv)
	RecyclerView mMusicRv;
	@FindViewById(R.id.activity_music_radar_view)
	RadarView mRadarView;
	@FindViewById(R.id.activity_music_no_data_tv)
	TextView mNoDataTv;
	@FindViewById(R.id.activity_music_all_select_tv)
	TextView mAllSelectTv;
	@FindViewById(R.id.activity_music_search_sv)
	SearchView mSearchSv;
	@FindViewById(R.id.activity_music_confirm_tv)
	TextView mConfirmTv;

	private MusicListAdapter mAdapter;
	private List<MusicInfo> mMusicInfos;
	private boolean mIsAllSelect = false;

	/**
	 * Moved up or down by one on each row tap, following the row's new state; only setState reads
	 * it.
	 */
	private int mSelectMusicNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		ViewInjecter.inject(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the animation only while a scan is running.
		if (mRadarView.isScan()) {
			mRadarView.stop();
		}
	}

	private void initView() {
		mMusicRv.setLayoutManager(new LinearLayoutManager(this));
		// Starts with null data, which getItemCount treats as zero rows, until loadMusic's delayed
		// task calls setData.
		mAdapter = new MusicListAdapter(this, null);
		mMusicRv.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new OnItemClickListener<MusicInfo>() {
			@Override
			public void onItemClick(MusicInfo entity, int index) {
				// The adapter toggles the checkbox and the entity's flag before calling back, so
				// isSelected() already holds the new state: a select adds one, a deselect
				// subtracts one.
				if (entity.isSelected()) {
					mSelectMusicNum++;
				} else {
					mSelectMusicNum--;
				}
				setState();
			}
		});
		loadMusic();
		mSearchSv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Filtering goes through the adapter's Filter, which swaps only the visible list;
				// selection flags live on the MusicInfo objects and are kept.
				mAdapter.getFilter().filter(newText);
				return false;
			}
		});
		if (mSearchSv != null) {
			// search_src_text is the SearchView's inner text field; its text size is set to 14sp.
			EditText searchTxt = (EditText) mSearchSv.findViewById(R.id.search_src_text);
			if (searchTxt != null) {
				searchTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
		}
	}

	/**
	 * Hides the "no data" text and runs the radar; after a fixed 3000 ms delay the posted task
	 * stops the radar, scans, and shows "no data" when the scan returns null or an empty list.
	 */
	private void loadMusic() {
		mNoDataTv.setVisibility(View.GONE);
		mRadarView.setVisibility(View.VISIBLE);
		mRadarView.start();
		AppHandlerProxy.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRadarView.stop();
				mRadarView.setVisibility(View.GONE);
				// The radar is already stopped and hidden here, so the animation covers only the
				// delay and not the scan itself.
				mMusicInfos = MusicManger.getInstance().scanLocalMusic();
				if (mMusicInfos == null || mMusicInfos.size() == 0) {
					mNoDataTv.setVisibility(View.VISIBLE);
				} else {
					mNoDataTv.setVisibility(View.GONE);
				}
				// The full scan result replaces the adapter data, which also resets any active
				// search filter.
				mAdapter.setData(mMusicInfos);
			}
		}, 3000);
	}

	/**
	 * Grey (999999) when the count is zero, purple (a86eff) when it is above zero.
	 */
	private void setState() {
		if (mSelectMusicNum == 0) {
			mConfirmTv.setTextColor(getActivity().getResources()
					.getColor(R.color.color_999999));
		} else if (mSelectMusicNum > 0) {
			mConfirmTv.setTextColor(getActivity().getResources()
					.getColor(R.color.color_a86eff));
		}
	}

	/**
	 * Reads the adapter's visible list, so while a search is active only rows matching it are
	 * collected.
	 */
	private void getSelectMusics() {
		List<MusicInfo> selectMusicList = new ArrayList<>();
		List<MusicInfo> musicInfos = mAdapter.getMusicInfos();
		if (musicInfos != null) {
			for (MusicInfo musicInfo : musicInfos) {
				if (musicInfo.isSelected()) {
					selectMusicList.add(musicInfo);
					// Each selected track has its flag cleared and is then passed to
					// saveMusicToDB.
					musicInfo.setSelected(false);
					MusicManger.getInstance().saveMusicToDB(musicInfo);
				}
			}
		}
		// With nothing selected the user sees a toast and no message is sent.
		if (selectMusicList.size() == 0) {
			showToast("请选择音乐");
			return;
		}
		Message message = new Message();
		message.what = AppConstant.CLIENT_MESSAGE_CODE_EMOTION_MUSIC_SELECT;
		MessageSender.sendMessage(message);
		// The listener gets the list read back from the database, not selectMusicList; finish()
		// runs after the callback whether or not a listener is set.
		MusicManger.getInstance().getMusicsFromDB(
				new MusicManger.OnGetMusicListener() {
					@Override
					public void onGetMusics(List<MusicInfo> musicList) {
						if (mOnSelectMusicListener != null) {
							mOnSelectMusicListener.onSelectMusics(musicList);
						}
						finish();
					}
				});
	}

	@OnClick({ R.id.activity_music_back_iv, R.id.activity_music_scan_tv,
			R.id.activity_music_all_select_tv, R.id.activity_music_confirm_tv })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_music_back_iv:
			finish();
			break;
		case R.id.activity_music_scan_tv:
			// Ignores the scan button while the radar runs, so a second delayed scan is not
			// queued.
			if (mRadarView.isScan()) {
				return;
			}
			loadMusic();
			break;
		case R.id.activity_music_all_select_tv:
			// The flag flips first, so the first tap selects every row and shows "取消全选".
			mIsAllSelect = !mIsAllSelect;
			mAllSelectTv.setText(mIsAllSelect ? "取消全选" : "全选");
			if (mAdapter != null) {
				mAdapter.setIsAllSelect(mIsAllSelect);
			}
			break;
		case R.id.activity_music_confirm_tv:
			getSelectMusics();
			break;
		}
	}

	public static void setOnSelectMusicListener(
			OnSelectMusicListener mSelectMusicListener) {
		mOnSelectMusicListener = mSelectMusicListener;
	}

	public static void cancelOnSelectMusicListener() {
		mOnSelectMusicListener = null;
	}

	public interface OnSelectMusicListener {
		void onSelectMusics(List<MusicInfo> musicInfos);
	}
}
