/*
 * Shows one game role's record as a role picture, a role-name image and win and loss counts, from
 * a layout inflated and bound in the constructor. Callers pass a role constant from
 * AppConstant.RoomRole and the two counts to setRoleGrade. It picks a matching pair of drawables
 * and formats both counts into string resources. The count text is set on every call, whatever the
 * role.
 */
package com.dravibex.wolfclient.view.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.util.ToastUtils;

public class RoleGradeView extends LinearLayout {

    @FindViewById(R.id.layout_game_role_image_iv)
    ImageView mRolePicIv;
    @FindViewById(R.id.layout_game_role_name_iv)
    ImageView mRoleNameIv;
    @FindViewById(R.id.layout_game_role_win_tv)
    TextView mRoleWinTv;
    @FindViewById(R.id.layout_game_role_lose_tv)
    TextView mRoleLoseTv;

    public RoleGradeView(Context context) {
        this(context, null);
    }

    public RoleGradeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleGradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because attachToRoot is false, rootView is the inflated layout's own root. The annotated
        // views are looked up in it, and only then is it added as this view's child. setRoleGrade
        // relies on that binding having run.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_detail_game_role_result, this, false);
        ViewInjecter.inject(this, rootView);
        addView(rootView);
    }

    /**
     * role selects the images, and winNum and loseNum are passed as format arguments; for example,
     * winNum 5 fills the win string resource's placeholder with 5. The counts are not checked, so
     * negative numbers are shown as given.
     */
    public void setRoleGrade(int role,int winNum,int loseNum) {
        // Each case sets both ImageViews from a matching pair: the room card picture and the
        // user-detail name image for that role.
        switch (role) {
            case AppConstant.RoomRole.ROLE_VILLAGER:
                mRolePicIv.setImageResource(R.drawable.ic_room_card_villager);
                mRoleNameIv.setImageResource(R.drawable.ic_user_detail_role_villager_name);
                break;

            case AppConstant.RoomRole.ROLE_WOLF:
                mRolePicIv.setImageResource(R.drawable.ic_room_card_wolf);
                mRoleNameIv.setImageResource(R.drawable.ic_user_detail_role_wolf_name);
                break;
            case AppConstant.RoomRole.ROLE_SEER:
                mRolePicIv.setImageResource(R.drawable.ic_room_card_seer);
                mRoleNameIv.setImageResource(R.drawable.ic_user_detail_role_seer_name);
                break;
            case AppConstant.RoomRole.ROLE_WITCH:
                mRolePicIv.setImageResource(R.drawable.ic_room_card_witch);
                mRoleNameIv.setImageResource(R.drawable.ic_user_detail_role_witch_name);
                break;
            case AppConstant.RoomRole.ROLE_HUNTER:
                mRolePicIv.setImageResource(R.drawable.ic_room_card_hunter);
                mRoleNameIv.setImageResource(R.drawable.ic_user_detail_role_hunter_name);
                break;
            case AppConstant.RoomRole.ROLE_IDIOT:
                mRolePicIv.setImageResource(R.drawable.ic_room_card_idiot);
                mRoleNameIv.setImageResource(R.drawable.ic_user_detail_role_idiot_name);
                break;
            case AppConstant.RoomRole.ROLE_SAVIOR:
                mRolePicIv.setImageResource(R.drawable.ic_room_card_savior);
                mRoleNameIv.setImageResource(R.drawable.ic_user_detail_role_savior_name);
                break;
            case AppConstant.RoomRole.ROLE_MIXED:
                mRolePicIv.setImageResource(R.drawable.ic_room_card_mixed);
                mRoleNameIv.setImageResource(R.drawable.ic_user_detail_role_mixed_name);
                break;

            case AppConstant.RoomRole.ROLE_CUPID:
                mRolePicIv.setImageResource(R.drawable.ic_room_card_cupid);
                mRoleNameIv.setImageResource(R.drawable.ic_user_detail_role_cupid_name);
                break;
            case AppConstant.RoomRole.ROLE_KING:
                mRolePicIv.setImageResource(R.drawable.ic_room_card_king);
                mRoleNameIv.setImageResource(R.drawable.ic_user_detail_role_king_name);
                break;
            case AppConstant.RoomRole.ROLE_WILD:
                mRolePicIv.setImageResource(R.drawable.ic_room_card_wild);
                mRoleNameIv.setImageResource(R.drawable.ic_user_detail_role_wild_name);
                break;
            // An unknown role only shows a toast. Both ImageViews keep whatever images they held
            // before, and the method still goes on to update the counts below.
            default:
                ToastUtils.show(getContext(), R.string.me_game_role_no);
        }
        // The wording comes from the string resource for the current configuration; only the
        // number is supplied here.
        mRoleWinTv.setText(getResources().getString(R.string.me_game_role_win_num,winNum));
        mRoleLoseTv.setText(getResources().getString(R.string.me_game_role_lose_num,loseNum));
    }
}
