/*
 * Binds union notices into rows built in code, each a vertical stack of title, two-line excerpt
 * and meta line. The list is held by reference: setData swaps it in, addData appends to it, and
 * both refresh the whole list. Null lists are replaced by an empty one, so the adapter never holds
 * null. A row tap hands the notice and its current position to the listener.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.wolfclient.core.entity.sociaty.SociatyNoticeInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the union notice list: the title (pinned notices marked), the start of the text, and
 * who posted it, when, and how often it was read. A tap reports the notice.
 */
public class SociatyNoticeAdapter extends RecyclerView.Adapter<SociatyNoticeAdapter.NoticeHolder> {

    private final Context mContext;
    private List<SociatyNoticeInfo> mDataList;
    private OnItemClickListener<SociatyNoticeInfo> mOnItemClickListener;

    public SociatyNoticeAdapter(Context context, List<SociatyNoticeInfo> dataList) {
        mContext = context;
        // The caller's list is kept, not copied, so addData later appends into that same list
        // object.
        mDataList = dataList != null ? dataList : new ArrayList<SociatyNoticeInfo>();
    }

    public void setOnItemClickListener(OnItemClickListener<SociatyNoticeInfo> listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<SociatyNoticeInfo> dataList) {
        mDataList = dataList != null ? dataList : new ArrayList<SociatyNoticeInfo>();
        notifyDataSetChanged();
    }

    public void addData(List<SociatyNoticeInfo> dataList) {
        // A null batch is ignored and triggers no refresh.
        if (dataList != null) {
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels: density 2.0 gives 24 px, and 1.75 gives 21.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NoticeHolder(row);
    }

    @Override
    public void onBindViewHolder(final NoticeHolder holder, int position) {
        final SociatyNoticeInfo info = mDataList.get(position);
        // A null or empty title shows a default union notice title.
        String title = TextUtils.isEmpty(info.getTitle()) ? "公会公告" : info.getTitle();
        // Only is_top equal to 1 gets the pinned prefix; any other value shows the plain title.
        holder.titleTv.setText(info.getIs_top() == 1 ? "[置顶] " + title : title);
        holder.contentTv.setText(info.getContent());
        // A null nickname or date becomes empty text, so the line never shows the word null; the
        // read count is printed as is.
        holder.metaTv.setText((info.getNick_name() == null ? "" : info.getNick_name()) + "  "
                + (info.getInsert_dt() == null ? "" : info.getInsert_dt()) + "  阅读 " + info.getRead_num());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so it reflects moves since binding;
                    // it is NO_POSITION while the row is being removed.
                    mOnItemClickListener.onItemClick(info, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView contentTv;
        final TextView metaTv;

        NoticeHolder(LinearLayout row) {
            super(row);
            titleTv = new TextView(row.getContext());
            titleTv.setTextColor(Color.BLACK);
            titleTv.setTextSize(16);
            row.addView(titleTv);
            contentTv = new TextView(row.getContext());
            contentTv.setMaxLines(2);
            contentTv.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(contentTv);
            metaTv = new TextView(row.getContext());
            metaTv.setTextSize(12);
            row.addView(metaTv);
        }
    }
}
