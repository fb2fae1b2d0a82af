/*
 * Binds one user's UserGradeInfo game records to ListView rows, each showing a role card, a title
 * chosen by player count and game mode, the time, and a win or fail icon. Each row has two
 * buttons. One opens a ReplayGameDialog for that game. The other opens a ShareDialog with a
 * game-record link, and it is made visible when the listed user is the signed-in user. Both
 * dialogs go on the FragmentManager given to the constructor, and mUserId, fixed at construction,
 * decides both the replay's user and the share button's visibility.
 */
package com.dravibex.wolfclient.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserGradeInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.room.ShareDialog;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.view.room.ReplayGameDialog;

import java.util.List;

public class GradeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<UserGradeInfo> gradeInfos;
    private FragmentManager mManager;
    /**
     * Id of the user whose records are listed; it is passed to the replay dialog and compared with
     * the signed-in user in GradeViewHolder.
     */
    private int mUserId;

    private int[] imgIds = {R.drawable.ic_room_role_villager, R.drawable.ic_room_role_wolf, R.drawable.ic_room_role_seer, R.drawable.ic_room_role_witch, R.drawable.ic_room_role_hunter};

    public GradeListAdapter(Context context, List<UserGradeInfo> gradeInfos, FragmentManager manager, int userId) {
        mContext = context;
        this.gradeInfos = gradeInfos;
        this.mManager = manager;
        mUserId = userId;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return gradeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return gradeInfos.get(position);
    }

    /**
     * Replaces the list reference outright, and later addData calls append into this same list
     * object.
     */
    public void setData(List<UserGradeInfo> gradeInfos) {
        this.gradeInfos = gradeInfos;
        notifyDataSetChanged();
    }

    public void addData(List<UserGradeInfo> gradeInfos) {
        // Appends into the list object last passed to the constructor or setData, so the caller's
        // list grows too and must be modifiable.
        this.gradeInfos.addAll(gradeInfos);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GradeViewHolder holder;
        // A fresh row is inflated and injected once, and recycled rows get their holder back from
        // the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_me_grade_list_item, parent, false);
            holder = new GradeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GradeViewHolder) convertView.getTag();
        }

        final UserGradeInfo gradeInfo = gradeInfos.get(position);
        GamePicUtil.setRoleCard(gradeInfo.getRoleId(), holder.gameImgIv);
        // The title string is picked by player count, and then by mode for 9, 12 and 10. For
        // example, maxNum 12 with mode 2 gives me_grade_mode2_type_title12, while 4 and 6 ignore
        // the mode. Any other combination leaves the title text untouched, so a recycled row keeps
        // its earlier text.
        if (gradeInfo.getMaxNum() == 9) {
            if (gradeInfo.getGameMode() == 1) {
                holder.mGradeTitleTv.setText(mContext.getResources().getString(R.string.me_grade_mode1_type_title9));
            } else if (gradeInfo.getGameMode() == 2) {
                holder.mGradeTitleTv.setText(mContext.getResources().getString(R.string.me_grade_mode2_type_title9));
            }
        } else if (gradeInfo.getMaxNum() == 12) {
            if (gradeInfo.getGameMode() == 1) {
                holder.mGradeTitleTv.setText(mContext.getResources().getString(R.string.me_grade_mode1_type_title12));
            } else if (gradeInfo.getGameMode() == 2) {
                holder.mGradeTitleTv.setText(mContext.getResources().getString(R.string.me_grade_mode2_type_title12));
            }
        } else if (gradeInfo.getMaxNum() == 10) {
            if (gradeInfo.getGameMode() == 1) {
                holder.mGradeTitleTv.setText(mContext.getResources().getString(R.string.me_grade_mode1_type_title10));
            } else if (gradeInfo.getGameMode() == 2) {
                holder.mGradeTitleTv.setText(mContext.getResources().getString(R.string.me_grade_mode2_type_title10));
            }
        } else if (gradeInfo.getMaxNum() == 4) {
            holder.mGradeTitleTv.setText(mContext.getResources().getString(R.string.me_grade_mode2_type_title4));
        } else if (gradeInfo.getMaxNum() == 6) {
            holder.mGradeTitleTv.setText(mContext.getResources().getString(R.string.me_grade_mode2_type_title6));
        }
        holder.gameTimeTv.setText(gradeInfo.getInsertDt());
        // Only resState 1 counts as a win; every other value, including 0, shows the fail icon.
        if (gradeInfo.getResState() == 1) {
            holder.gameResultIv.setImageResource(R.drawable.ic_me_grade_win_state);
        } else {
            holder.gameResultIv.setImageResource(R.drawable.ic_me_grade_fail_state);

        }

        // Listeners are replaced on each bind and capture this position's gradeInfo, so a recycled
        // row acts on the record it currently shows.
        holder.gameDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplayGameDialog dialog = new ReplayGameDialog();
                Bundle args = new Bundle();
                args.putString(ReplayGameDialog.KEY_GAME_ID, gradeInfo.getGameId());
                // The replay gets the listed user's id, whereas the share below uses the signed-in
                // user's id.
                args.putInt(ReplayGameDialog.KEY_USER_ID, mUserId);
                Log.i("aaa", "游戏id为：" + gradeInfo.getGameId());
                dialog.setArguments(args);
                dialog.show(mManager, "review");
            }
        });

        holder.mGameFlauntBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flauntResult(gradeInfo.getGameId(), AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());

            }
        });


        return convertView;
    }

    private void flauntResult(String gameId, int userId) {
        // For gameId 123 and userId 45, the link is the help API base followed by
        // gamerecord.php?gid=123&uid=45&cid= with an empty cid. The game id is appended without
        // URL encoding.
        final String shareUrl = AppConfig.getHelpApiUrl() + "gamerecord.php?gid=" + gameId + "&uid=" + userId + "&cid=";
        final String shareTitle = mContext.getString(R.string.invite_system_title);
        final String shareContent = mContext.getString(R.string.replay_game_flaunt_result_content);
        ShareDialog dialog = new ShareDialog();
        Bundle v4Bundle = new Bundle();
        // The invite share in InviteFriendsActivity uses the same three keys.
        v4Bundle.putString("share_url", shareUrl);
        v4Bundle.putString("title", shareTitle);
        v4Bundle.putString("content", shareContent+"");
        dialog.setArguments(v4Bundle);
        dialog.show(mManager, "share");
    }

    /**
     * Non-static so its constructor can read the adapter's mUserId; the fields are filled from the
     * row layout by ViewInjecter.inject.
     */
    public class GradeViewHolder {
        @FindViewById(R.id.layout_grade_role_img_iv)
        ImageView gameImgIv;

        @FindViewById(R.id.layout_grade_game_time_tv)
        TextView gameTimeTv;

        @FindViewById(R.id.layout_grade_game_result_state_iv)
        ImageView gameResultIv;

        @FindViewById(R.id.layout_grade_game_detail_btn)
        ImageButton gameDetailBtn;

        @FindViewById(R.id.layout_grade_game_flaunt_btn)
        ImageButton mGameFlauntBtn;

        @FindViewById(R.id.layout_grade_game_grade_title_tv)
        TextView mGradeTitleTv;


        public GradeViewHolder(View convertView) {
            ViewInjecter.inject(this, convertView);
            // Visibility is decided once per holder. Because mUserId never changes, every holder
            // makes the same choice and recycling cannot mix states. When the ids differ, the
            // button keeps the visibility the row layout gives it.
            if (mUserId == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                mGameFlauntBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
