/*
 * Fills each rank-summary row with a title chosen by rank id and up to three avatars, and opens
 * the matching rank screen when the row is tapped. Rank ids 0 to 3 map to four titles and four
 * activities in the same order in both switches. Any other id gets an empty title, and tapping it
 * does nothing. getLayoutId and onNewViewHolder supply the row layout and an empty holder, and
 * bindView fills it.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.customview.listview.SimpleBaseAdapter;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RankSimpleInfo;
import com.dravibex.wolfclient.ui.emotion.CharmRankActivity;
import com.dravibex.wolfclient.ui.emotion.PkRankActivity;
import com.dravibex.wolfclient.ui.emotion.RichRankActivity;
import com.dravibex.wolfclient.ui.emotion.SmashedRankActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class RankShowAdapter extends SimpleBaseAdapter<RankSimpleInfo, RankShowAdapter.ViewHolder> {
    private Context mContext;
    private FragmentManager mManager;

    public RankShowAdapter(Context context, FragmentManager manager) {
        super(context);
        this.mContext = context;
        this.mManager = manager;
    }


    @Override
    protected void bindView(ViewHolder holder, RankSimpleInfo rankSimpleInfo, int position) {
        // A null item binds nothing.
        if (rankSimpleInfo != null) {

            // Example: rank id 2 sets the title to PK榜, and the click switch below opens
            // PkRankActivity for it. The two switches must be kept in step when ids change.
            switch (rankSimpleInfo.getRankId()) {
                case 0:
                    holder.mTitleTv.setText("人气榜");
                    break;
                case 1:
                    holder.mTitleTv.setText("富豪榜");
                    break;
                case 2:
                    holder.mTitleTv.setText("PK榜");
                    break;
                case 3:
                    holder.mTitleTv.setText("砸金蛋榜");
                    break;
                default:
                    holder.mTitleTv.setText("");
                    break;
            }

            // Each avatar slot is shown only for a non-empty URL and set to GONE otherwise. Both
            // branches set visibility because rows are reused.
            if (!TextUtils.isEmpty(rankSimpleInfo.getAvatar1())) {
                holder.mAvatar1Iv.setVisibility(View.VISIBLE);
                fillAvatar(rankSimpleInfo.getAvatar1(), holder.mAvatar1Iv);
            } else {
                holder.mAvatar1Iv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(rankSimpleInfo.getAvatar2())) {
                holder.mAvatar2Iv.setVisibility(View.VISIBLE);
                fillAvatar(rankSimpleInfo.getAvatar2(), holder.mAvatar2Iv);
            } else {
                holder.mAvatar2Iv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(rankSimpleInfo.getAvatar3())) {
                holder.mAvatar3Iv.setVisibility(View.VISIBLE);
                fillAvatar(rankSimpleInfo.getAvatar3(), holder.mAvatar3Iv);
            } else {
                holder.mAvatar3Iv.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so it always refers to the item now shown in
            // this row.
            holder.mClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (rankSimpleInfo.getRankId()) {
                        case 0:
                            mContext.startActivity(new Intent(mContext, CharmRankActivity.class));
                            break;
                        case 1:
                            mContext.startActivity(new Intent(mContext, RichRankActivity.class));
                            break;
                        case 2:
                            mContext.startActivity(new Intent(mContext, PkRankActivity.class));
                            break;
                        case 3:
                            mContext.startActivity(new Intent(mContext, SmashedRankActivity.class));
                            break;
                    }
                }
            });

        }
    }

    /**
     * Loads the URL through PhotoGlideManager with the default avatar for both drawable arguments.
     * An empty URL sets that avatar directly instead.
     */
    private void fillAvatar(String avatarUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            PhotoGlideManager.glideLoader(mContext, avatarUrl, R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, imageView, 0);
        } else {
            imageView.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        // Creates only a blank holder; its @FindViewById fields name ids in
        // item_emotion_home_rank.
        return new ViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_emotion_home_rank;
    }

    public class ViewHolder {
        @FindViewById(R.id.item_emotion_home_rank_title_tv)
        private TextView mTitleTv;
        @FindViewById(R.id.item_emotion_home_rank_avatar1_iv)
        private ImageView mAvatar1Iv;
        @FindViewById(R.id.item_emotion_home_rank_avatar2_iv)
        private ImageView mAvatar2Iv;
        @FindViewById(R.id.item_emotion_home_rank_avatar3_iv)
        private ImageView mAvatar3Iv;
        @FindViewById(R.id.item_emotion_home_click_view)
        private View mClickView;
    }
}
