/*
 * Shows a grid of flags to choose from. onCreate builds a three-column RecyclerView in code and
 * requests the flags, and the answer fills mFlags, the list the adapter reads. Tapping a cell
 * calls select, which returns the chosen flag to the caller and closes the screen.
 */
package com.dravibex.wolfclient.ui.union;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.union.UnionFlagInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.union.UnionFlagRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择旗帜 for a new union: the flags on offer (picture and price); the one tapped goes back to the
 * union creation (RESULT_OK, UnionCreateActivity.KEY_UNION_FLAG_INFO).
 */
public class UnionFlagActivity extends BaseActivity {

    private static final int COLUMNS = 3;
    /**
     * A single request for up to 30 flags from offset 0; no further pages are loaded.
     */
    private static final int LIMIT_NUM = 30;

    private final List<UnionFlagInfo> mFlags = new ArrayList<>();
    private FlagAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView flagRv = new RecyclerView(this);
        flagRv.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        mAdapter = new FlagAdapter();
        flagRv.setAdapter(mAdapter);
        setContentView(flagRv);
        requestFlags();
    }

    private void requestFlags() {
        UnionFlagRequester requester = new UnionFlagRequester(new OnResultListener<List<UnionFlagInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UnionFlagInfo> flags) {
                // On failure or missing data the current list is kept as it is and a retry hint is
                // shown.
                if (result == null || result.getResult() != 0 || flags == null) {
                    showToast(R.string.get_data_fail_replay);
                    return;
                }
                // The whole list is replaced and then the grid is redrawn.
                mFlags.clear();
                mFlags.addAll(flags);
                mAdapter.notifyDataSetChanged();
            }
        });
        requester.limitBegin = 0;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    private void select(UnionFlagInfo flag) {
        Intent data = new Intent();
        // The flag is returned under the key UnionCreateActivity reads, together with RESULT_OK;
        // leaving with back sets no result.
        data.putExtra(UnionCreateActivity.KEY_UNION_FLAG_INFO, flag);
        setResult(RESULT_OK, data);
        finish();
    }

    private class FlagAdapter extends RecyclerView.Adapter<FlagAdapter.FlagHolder> {

        @Override
        public FlagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is vertical, centred, full column width with 8dp padding all round; the
            // holder adds its image and text.
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = dipToPx(8);
            cell.setPadding(padding, padding, padding, padding);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FlagHolder(cell);
        }

        @Override
        public void onBindViewHolder(FlagHolder holder, int position) {
            final UnionFlagInfo flag = mFlags.get(position);
            PhotoGlideManager.glideLoader(UnionFlagActivity.this, flag.getFlagUrl(),
                    R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, holder.flagIv);
            // A price above 0 is shown as a number; 0 or less shows "免费".
            holder.valueTv.setText(flag.getFlagValue() > 0 ? String.valueOf(flag.getFlagValue()) : "免费");
            // The listener is set again on every bind, so a reused cell selects the flag it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(flag);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFlags.size();
        }

        class FlagHolder extends RecyclerView.ViewHolder {
            final ImageView flagIv;
            final TextView valueTv;

            FlagHolder(LinearLayout cell) {
                super(cell);
                // The views are built once per holder: a 64x64dp image above a centred text.
                flagIv = new ImageView(cell.getContext());
                cell.addView(flagIv, new LinearLayout.LayoutParams(dipToPx(64), dipToPx(64)));
                valueTv = new TextView(cell.getContext());
                valueTv.setGravity(Gravity.CENTER);
                cell.addView(valueTv);
            }
        }
    }
}
