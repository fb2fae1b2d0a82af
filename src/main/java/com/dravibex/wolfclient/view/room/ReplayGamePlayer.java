/*
 * Draws one seat of a finished-game replay: a view inflated from a seat layout holds the avatar,
 * its decoration frame, the seat number, the role card, a state icon and a self marker. The seat
 * number comes from the RoomPlayerView attribute at construction and can be changed later with
 * setNum. The parent calls the other setters once the game data is known. loadAvatar looks the
 * user's card up through CardManager and fills the avatar and decoration only inside that
 * callback, so those images appear only when the callback runs.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

public class ReplayGamePlayer extends LinearLayout {

    /**
     * Frame behind the avatar; setSelf sets its background, and it is also passed to the
     * decoration helpers.
     */
    @FindViewById(R.id.layout_game_result_avatar_bg_iv)
    ImageView mAvatarBgIv;
    @FindViewById(R.id.layout_game_result_avatar_iv)
    ImageView mAvatarIv;
    /**
     * Outer container, used only for the special decoration; mContainerFl is the inner one, used
     * for the other decorations and the lovers figure.
     */
    @FindViewById(R.id.layout_game_result_root_container_fl)
    FrameLayout mRootContainerFl;
    @FindViewById(R.id.layout_game_result_container_fl)
    FrameLayout mContainerFl;
    @FindViewById(R.id.item_game_result_player_self_iv)
    ImageView mSelfIv;
    @FindViewById(R.id.item_game_result_player_card_iv)
    ImageView mCardIv;
    @FindViewById(R.id.item_game_result_player_state_iv)
    ImageView mStateIv;
    /**
     * Bound as an ImageView; setNum fills it from the seat-number drawable table.
     */
    @FindViewById(R.id.item_game_result_player_num_tv)
    ImageView mNumIv;

    public ReplayGamePlayer(Context context) {
        this(context, null);
    }

    public ReplayGamePlayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayGamePlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false so that injection binds the fields against this tree
        // before it is added as a child.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_game_result_player, this, false);
        ViewInjecter.inject(this, inflate);
        this.addView(inflate);

        // Attributes are read from the RoomPlayerView styleable, and index 0 is taken as the seat
        // number, defaulting to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoomPlayerView);

        int num = ta.getInteger(0, 0);
        // With no attribute the number is 0, which setNum turns into position -1 and ignores, so
        // the layout's own image stays.
        setNum(num);
        ta.recycle();
    }

    /**
     * Fetches the card through CardManager.getCardInfoFromDB and draws only in the callback; a
     * null card or a missing context leaves every view as it was.
     */
    public void loadAvatar(int userId) {
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(userId,
                new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo.UserBase base) {
                        if (base != null && getContext() != null) {
                            // A decoration of 0 is replaced with 301001 on the card object itself,
                            // so each decoration check below sees the non-zero value.
                            if(base.getAvatarDecorate()==0){
                                base.setAvatarDecorate(301001);
                            }
                            // An empty or null avatar URL shows the default avatar directly;
                            // otherwise the URL goes to PhotoGlideManager.glideLoader with the
                            // default avatar as both of its drawable arguments.
                            if (!TextUtils.isEmpty(base.getAvatar())) {
                                PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                                        base.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable
                                                .ic_user_default_avatar, mAvatarIv, 0);
                            } else {
                                mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                            }

                            // 显示装扮和情侣装或者显示特殊背景
                            if(base.getAvatarDecorate()==0){
                                mAvatarBgIv.setVisibility(View.VISIBLE);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mAvatarBgIv.getLayoutParams();
                                FrameLayout.LayoutParams avatarlayoutParams = (FrameLayout.LayoutParams)mAvatarIv.getLayoutParams();
                                // Lovers figure 303003 moves both the frame and the avatar down by
                                // 5dp; any other id sets both top margins back to zero.
                                if(base.getLoversAvatarId()== 303003){
                                    layoutParams.setMargins(0, ScreenUtil.dipTopx(getContext(),5),0,0);
                                    avatarlayoutParams.setMargins(0, ScreenUtil.dipTopx(getContext(),5),0,0);
                                }else{
                                    layoutParams.setMargins(0,0,0,0);
                                    avatarlayoutParams.setMargins(0,0,0,0);
                                }
                                AvatarDressUtil.setLoversFigure(getContext(), base.getLoversAvatarId(), base.getLoversAvatarGender(), base.getLoversAvatarConstellation(), mContainerFl);
                            }else if(base.getAvatarDecorate()!=0){
                                //头像装饰不为0
                                if(base.getAvatarDecorate()== 301032){
                                    //特殊背景
                                    AvatarDressUtil.addSpecialAvatar(getContext(),base.getAvatarDecorate(),mRootContainerFl);
                                }else{
                                    // Decoration 301032 goes to addSpecialAvatar on the outer root
                                    // container; every other id goes to setFigure on the inner
                                    // container, together with the frame and avatar views.
                                    AvatarDressUtil.setFigure(getContext(), base.getAvatarDecorate(), mContainerFl,mAvatarBgIv,mAvatarIv);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Seat numbers are 1-based, so num 3 reads GAME_PALYER_NUM[2]; numbers below 1 or past the
     * table's length change nothing.
     */
    public void setNum(int num) {
        int position = num - 1;
        if (position >= 0 && position < AppConstant.GAME_PALYER_NUM.length) {
            mNumIv.setImageResource(AppConstant.GAME_PALYER_NUM[position]);
        }
    }

    /**
     * Both branches give the frame the red avatar background and show the marker; for any user
     * other than the current one, the marker's image is also swapped to ic_user_grade_other.
     */
    public void setSelf(int userId) {
        if (userId == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo()
                .getUserId()) {
            mAvatarBgIv.setBackgroundResource(R.drawable.bg_room_red_avatar);
            mSelfIv.setVisibility(View.VISIBLE);
        } else {
            mAvatarBgIv.setBackgroundResource(R.drawable.bg_room_red_avatar);
            mSelfIv.setVisibility(View.VISIBLE);
            mSelfIv.setImageResource(R.drawable.ic_user_grade_other);
        }
    }

    /**
     * 设置玩家状态
     */
    public void setPlayerState(int roomState) {
        // Codes 104 and 105 share the cut icon; any code outside 104 to 108 leaves the state icon
        // as it was.
        switch (roomState) {
            case 104:
            case 105:
                mStateIv.setImageResource(R.drawable.ic_game_result_cut);
                break;
            case 106:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_exile);
                break;
            case 107:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_destruction);
                break;
            case 108:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_hunter_kill);
                break;
        }
    }

    /**
     * 身份：1 平民 2 狼人 3 预言家 4 女巫 5 猎人 6 白痴 7 守卫 9 混血儿 10丘比特 11国王 12野孩子，其余显示平民
     */
    public void setCard(int roleId) {
        // Role 8 has no case and, like any unknown id, shows the villager card.
        switch (roleId) {
            case 1:
                mCardIv.setImageResource(R.drawable.ic_room_card_villager);
                break;
            case 2:
                mCardIv.setImageResource(R.drawable.ic_room_card_wolf);
                break;
            case 3:
                mCardIv.setImageResource(R.drawable.ic_room_card_seer);
                break;
            case 4:
                mCardIv.setImageResource(R.drawable.ic_room_card_witch);
                break;
            case 5:
                mCardIv.setImageResource(R.drawable.ic_room_card_hunter);
                break;
            case 6:
                mCardIv.setImageResource(R.drawable.ic_room_card_idiot);
                break;
            case 7:
                mCardIv.setImageResource(R.drawable.ic_room_card_savior);
                break;
            case 9:
                mCardIv.setImageResource(R.drawable.ic_room_card_mixed);
                break;
            case 10:
                mCardIv.setImageResource(R.drawable.ic_room_card_cupid);
                break;
            case 11:
                mCardIv.setImageResource(R.drawable.ic_room_card_king);
                break;
            case 12:
                mCardIv.setImageResource(R.drawable.ic_room_card_wild);
                break;
            default:
                mCardIv.setImageResource(R.drawable.ic_room_card_villager);
                break;
        }
    }

    public void disabled() {
        // Writes to the same view that setPlayerState uses, so a later setPlayerState call with a
        // matched code replaces the empty-seat image.
        mStateIv.setImageResource(R.drawable.ic_room_player_disable_seat);
    }
}
