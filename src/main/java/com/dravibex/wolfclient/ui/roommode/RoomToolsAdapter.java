/*
 * Binds a list of ToolInfo items to rows that show an icon and a name, and forwards row taps to an
 * optional OnItemClickListener together with the tapped item and its position.
 */
package com.dravibex.wolfclient.ui.roommode;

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
import com.dravibex.wolfclient.core.entity.emotion.ToolInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.List;

/** 游戏房间道具适配器 */
public class RoomToolsAdapter extends RecyclerView.Adapter<RoomToolsAdapter.ViewHolder> {

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Stored as passed, not copied, so the caller's later changes show only after a notify call;
	 * the list must be non-null because getItemCount reads its size.
	 */
	private List<ToolInfo> mToolList;

	public RoomToolsAdapter(Context context, List<ToolInfo> toolInfos) {
		this.mContext = context;
		this.mToolList = toolInfos;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.item_room_tools,
				parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final ToolInfo info = mToolList.get(position);

		holder.mPicTv.setImageResource(info.getPicRes());
		holder.mNameTv.setText(info.getName());

		// A fresh click listener is attached on every bind and captures that bind's item and
		// position. onItemClickListener is read at tap time, so it may be set after rows are
		// bound.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(info, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mToolList.size();
	}

	/**
	 * Views are injected once per holder, so each bind only sets the image and the text.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		@FindViewById(R.id.item_room_tool_pic_iv)
		ImageView mPicTv;

		@FindViewById(R.id.item_room_tool_name_tv)
		TextView mNameTv;

		public ViewHolder(View itemView) {
			super(itemView);
			ViewInjecter.inject(this, itemView);
		}
	}

	private OnItemClickListener<ToolInfo> onItemClickListener;

	public void setOnItemClickListener(
			OnItemClickListener<ToolInfo> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
