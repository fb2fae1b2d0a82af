/*
 * Lists a union's albums in a two-column grid, fetching them 20 at a time into one shared list
 * that the grid adapter reads directly. The offset mLimitBegin counts the albums held: a pull to
 * refresh, a return to the screen or a successful create resets it to 0 so the next reply replaces
 * the list, while load-more keeps it so the reply is appended. Creating an album posts its name
 * and then reloads from the start; tapping a cell opens that album's screen with the union and
 * album ids.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.AlbumCreateInfo;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyAlbumInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAlbumCreateRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAlbumListRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会相册: the albums of the union {@link #KEY_UNION_ID} (cover, name, number of photos), paged;
 * tapping one opens it, and a new album can be created by name.
 */
public class SociatyAlbumActivity extends BaseActivity {

    private static final String TAG = SociatyAlbumActivity.class.getSimpleName();
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    /**
     * Albums asked for per request; the offset grows by what actually came back, not by this
     * number.
     */
    private static final int LIMIT_NUM = 20;
    private static final int COLUMNS = 2;

    @FindViewById(R.id.activity_sociaty_album_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_sociaty_album_no_data_tv)
    TextView mNoDataTv;

    private int mUnionId;
    /**
     * Offset of the next request, equal to the number of albums appended since the last reset.
     */
    private int mLimitBegin;
    /**
     * Filled by the request callback and bound by the adapter; it is changed in place and never
     * reassigned.
     */
    private final List<SociatyAlbumInfo> mAlbums = new ArrayList<>();
    private AlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_album);
        ViewInjecter.inject(this);
        mUnionId = getIntent().getIntExtra(KEY_UNION_ID, 0);
        mDataRv.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        mAdapter = new AlbumAdapter();
        mDataRv.setAdapter(mAdapter);
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page, so the reply clears the list before adding.
                mLimitBegin = 0;
                requestAlbums();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No reset: the request starts at the current offset and its reply is appended.
                requestAlbums();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return: photos may have been added, albums renamed or deleted.
        mLimitBegin = 0;
        // onResume also runs right after onCreate, so this is the screen's first load too.
        requestAlbums();
    }

    @OnClick({R.id.activity_sociaty_album_back_iv, R.id.activity_sociaty_album_create_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sociaty_album_back_iv:
                finish();
                break;
            case R.id.activity_sociaty_album_create_tv:
                showCreateDialog();
                break;
        }
    }

    private void requestAlbums() {
        SociatyAlbumListRequester requester = new SociatyAlbumListRequester(new OnResultListener<List<SociatyAlbumInfo>>() {
            @Override
            public void onResult(BaseResult result, List<SociatyAlbumInfo> albums) {
                // Both indicators are stopped first, whatever the outcome, so a failed or empty
                // reply leaves no spinner running.
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
                // With no result, the list and the empty notice stay as they were.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && albums != null) {
                    // The offset is checked before it is advanced: 0 means this reply is the first
                    // page and replaces the list. With offset 20 and 5 albums back, they are
                    // appended and the offset moves to 25.
                    if (mLimitBegin == 0) {
                        mAlbums.clear();
                    }
                    mAlbums.addAll(albums);
                    mLimitBegin += albums.size();
                } else if (result.getResult() == -102 && mLimitBegin == 0) {
                    mAlbums.clear();
                }
                mAdapter.notifyDataSetChanged();
                // The empty notice follows the held list, so it also shows after a first page with
                // no albums.
                mNoDataTv.setVisibility(mAlbums.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        requester.union_id = mUnionId;
        requester.limit_begin = mLimitBegin;
        requester.limit_num = LIMIT_NUM;
        requester.doPost();
    }

    private void showCreateDialog() {
        final EditText nameEt = new EditText(this);
        nameEt.setHint("请填写相册名称");
        // Names are capped at 20 characters while typing.
        nameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        new AlertDialog.Builder(this)
                .setTitle("创建相册")
                .setView(nameEt)
                .setNegativeButton("取消", null)
                .setPositiveButton("创建", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so a name of only spaces arrives empty and is refused in
                        // createAlbum.
                        createAlbum(nameEt.getText().toString().trim());
                    }
                })
                .show();
    }

    private void createAlbum(String name) {
        // Empty names never reach the server; the alert has already closed on the button press, so
        // the user must open it again.
        if (name.isEmpty()) {
            showToast("请填写相册名称~");
            return;
        }
        SociatyAlbumCreateRequester requester = new SociatyAlbumCreateRequester(new OnResultListener<AlbumCreateInfo>() {
            @Override
            public void onResult(BaseResult result, AlbumCreateInfo info) {
                if (result != null && result.getResult() == 0) {
                    showToast("创建成功");
                    // Reloads from offset 0 so the reply replaces the list and includes the new
                    // album.
                    mLimitBegin = 0;
                    requestAlbums();
                } else {
                    showToast("创建失败");
                }
            }
        });
        requester.union_id = mUnionId;
        requester.album_id = 0;
        requester.album_name = name;
        requester.cover = "";
        requester.doPost();
    }

    private void openAlbum(SociatyAlbumInfo album) {
        Intent intent = new Intent(this, SociatyAlbumInfoActivity.class);
        intent.putExtra(SociatyAlbumInfoActivity.KEY_UNION_ID, mUnionId);
        intent.putExtra(SociatyAlbumInfoActivity.KEY_ALBUM_ID, album.getAlbum_id());
        startActivity(intent);
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = dipToPx(8);
            cell.setPadding(padding, padding, padding, padding);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AlbumHolder(cell);
        }

        @Override
        public void onBindViewHolder(AlbumHolder holder, int position) {
            final SociatyAlbumInfo album = mAlbums.get(position);
            PhotoGlideManager.glideLoader(SociatyAlbumActivity.this,
                    album.getCover_s_url() != null ? album.getCover_s_url() : album.getCover_url(),
                    R.drawable.ic_error_photo, R.drawable.ic_error_photo, holder.coverIv);
            // An album named Trip with 12 photos shows as Trip (12).
            holder.nameTv.setText(album.getAlbum_name() + " (" + album.getPhoto_num() + ")");
            // A new listener is set on every bind, so a recycled cell opens the album it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAlbum(album);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAlbums.size();
        }

        /**
         * Builds its views in code: a 140 dp square, centre-cropped cover above a centred name,
         * added to the cell in that order.
         */
        class AlbumHolder extends RecyclerView.ViewHolder {
            final ImageView coverIv;
            final TextView nameTv;

            AlbumHolder(LinearLayout cell) {
                super(cell);
                coverIv = new ImageView(cell.getContext());
                coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(coverIv, new LinearLayout.LayoutParams(dipToPx(140), dipToPx(140)));
                nameTv = new TextView(cell.getContext());
                nameTv.setGravity(Gravity.CENTER);
                cell.addView(nameTv);
            }
        }
    }
}
