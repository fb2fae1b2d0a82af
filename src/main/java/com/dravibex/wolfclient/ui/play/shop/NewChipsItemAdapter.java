/*
 * Binds a list of ChipsInfo.ChipsItem records to RecyclerView rows inflated from items_new_chips.
 * Each row shows an item name, the user's avatar, a chip type icon, a chip count, an exchange
 * label and a decoration image. onCreateViewHolder builds an ItemViewHolder that injects its views
 * and handles clicks. onBindViewHolder fills the row and then passes the item id to setFigure,
 * which resizes and shifts the avatar overlay and picks the drawable for it or for the figure
 * image. The list, avatar URL and click listener are adapter state replaced through setData,
 * addData, setAvatarUrl and setItemOnClickListener.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.ChipsInfo;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * 新的碎片物品适配器
 *
 */

public class NewChipsItemAdapter extends RecyclerView.Adapter<NewChipsItemAdapter.ItemViewHolder> {

    /**
     * Held by reference, not copied, so later changes the caller makes to this list appear on the
     * next bind. It may be null, which getItemCount reports as zero rows, but addData needs it
     * non-null.
     */
    private List<ChipsInfo.ChipsItem> mChipsInfos;
    /**
     * Read only in onCreateViewHolder and copied into each new holder, so changing it later does
     * not reach holders that already exist.
     */
    private OnItemClickListener mListener;
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * Shared by every row. A null or empty value makes each row show the default avatar drawable
     * instead of loading an image.
     */
    private String mAvatarUrl;//头像地址
    /**
     * Used for string and color resources, for dp conversion in setFigure and as the context for
     * image loading.
     */
    private Context mContext;

    /**
     * Stores the caller's list as it is. A null list is accepted and gives an empty adapter until
     * setData supplies one.
     */
    public NewChipsItemAdapter(Context context, String avatarUrl, List<ChipsInfo.ChipsItem> mChipsInfos) {
        this.mContext = context;
        this.mAvatarUrl = avatarUrl;
        this.mChipsInfos = mChipsInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the inflated root take layout params meant
        // for the RecyclerView without being added to it. The RecyclerView attaches the row
        // itself, and attaching here as well would fail.
        return new ItemViewHolder(inflater.inflate(R.layout.items_new_chips, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // position comes from the RecyclerView and lies between 0 and getItemCount() - 1, so the
        // list is non-null whenever a bind happens.
        ChipsInfo.ChipsItem chipsItem=mChipsInfos.get(position);
        holder.mTitleTv.setText(chipsItem.getItemName());
        // TextUtils.isEmpty is true for both null and "", so either one skips the network load and
        // sets the default avatar directly.
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            // The default avatar is passed twice, so the same drawable is used while the image
            // loads and if the load fails.
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    holder.mAvatarIv, 0);
        } else
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);

        // The debris item id selects between two row styles. 30001 shows the avatar frame, hides
        // the figure image and uses the avatar chip icon. 30002 does the opposite and uses the
        // figure chip icon.
        if (chipsItem.getDebrisItemId() == 30001) {
            holder.mAvatarFl.setVisibility(View.VISIBLE);
            holder.mFigureIv.setVisibility(View.GONE);
            holder.mTypeIv.setImageResource(R.drawable.ic_prop_avatar_chip);
        } else if (chipsItem.getDebrisItemId() == 30002) {
            holder.mAvatarFl.setVisibility(View.GONE);
            holder.mFigureIv.setVisibility(View.VISIBLE);
            holder.mTypeIv.setImageResource(R.drawable.ic_prop_figure_chip);
        }

        // The chip count is passed as the format argument of backpack_diamond_x, so the final text
        // depends on that string resource's pattern.
        holder.mChipsNumTv.setText(mContext.getString(R.string.backpack_diamond_x, chipsItem.getDebrisNum()));
        // This must run after the type branch above, because setFigure's default case can override
        // the visibility set there. Example: debris id 30002 makes mFigureIv VISIBLE, and an item
        // id that matches no case then makes it INVISIBLE.
        setFigure(chipsItem.getItemId(), holder);

        // Only the value 1 shows the exchange label. Any other value, including 0, shows the owned
        // label and switches the text to color_333333.
        if (chipsItem.getIsExchange() == 1) {
            holder.mExchangeIv.setText("碎片兑换");
        } else {
            holder.mExchangeIv.setText("已拥有");
            holder.mExchangeIv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

    }

    /**
     * 设置装饰
     *
     * @param itemId 物品Id
     * @param holder UI
     */
    private void setFigure(int itemId, ItemViewHolder holder) {
        // Both casts assume the two image views sit directly inside a FrameLayout. Any other
        // parent would make the cast throw ClassCastException.
        FrameLayout.LayoutParams figureLp = (FrameLayout.LayoutParams) holder.mAvatarFigureIv.getLayoutParams();
        FrameLayout.LayoutParams avatarLp = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
        // These objects are the views' own layout params and a recycled row still carries the
        // previous item's size and margins. Resetting to 60dp square with zero margins gives every
        // case the same starting point.
        figureLp.width = ScreenUtil.dipTopx(mContext, 60);
        figureLp.height = ScreenUtil.dipTopx(mContext, 60);
        figureLp.setMargins(0, 0, 0, 0);
        avatarLp.setMargins(0, 0, 0, 0);
        // These six item ids hide the default background behind the avatar, and every other id
        // shows it. The branch sets visibility both ways, so a recycled row never keeps the old
        // state.
        if (itemId == 301002 || itemId == 301003 || itemId == 301004
                || itemId == 301005 || itemId == 301006 || itemId == 301007) {
            holder.mDefaultBgIv.setVisibility(View.GONE);
        } else {
            holder.mDefaultBgIv.setVisibility(View.VISIBLE);
        }

        // Avatar dress constants and figure skin constants share one switch. Java rejects
        // duplicate case labels at compile time, so a new constant in either group must not equal
        // any existing value.
        switch (itemId) {
            // Keeps the 60dp square from the reset and only moves the avatar down by 3dp inside
            // its frame.
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_RABBIT:
                avatarLp.setMargins(0, ScreenUtil.dipTopx(mContext, 3), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_rabbit);
                break;

            // Enlarges the overlay to 74dp square so it extends past the avatar. The avatar itself
            // keeps zero margins.
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SEA_STAR:
                figureLp.width = ScreenUtil.dipTopx(mContext, 74);
                figureLp.height = ScreenUtil.dipTopx(mContext, 74);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_sea_star);
                break;

            // Combines the 74dp overlay with the 3dp downward avatar shift that the rabbit case
            // uses.
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_WOLVERINE:
                figureLp.width = ScreenUtil.dipTopx(mContext, 74);
                figureLp.height = ScreenUtil.dipTopx(mContext, 74);
                avatarLp.setMargins(0, ScreenUtil.dipTopx(mContext, 3), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_wolverine);
                break;

            // Uses a non-square 75 by 65dp overlay and moves the avatar 1dp right and down, so
            // both params differ from the reset values here.
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GRASS:
                figureLp.width = ScreenUtil.dipTopx(mContext, 75);
                figureLp.height = ScreenUtil.dipTopx(mContext, 65);
                avatarLp.setMargins(ScreenUtil.dipTopx(mContext, 1), ScreenUtil.dipTopx(mContext, 1), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_grass);
                break;

            // Also non-square at 80 by 65dp, but the avatar keeps zero margins.
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE:
                figureLp.width = ScreenUtil.dipTopx(mContext, 80);
                figureLp.height = ScreenUtil.dipTopx(mContext, 65);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_love);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MINIONS:
                figureLp.width = ScreenUtil.dipTopx(mContext, 74);
                figureLp.height = ScreenUtil.dipTopx(mContext, 74);
                avatarLp.setMargins(0, ScreenUtil.dipTopx(mContext, 3), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_minions);
                break;

            // Keeps the 60dp size but pushes the overlay down 15dp by giving it a top margin.
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_ANGEL:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                figureLp.setMargins(0, ScreenUtil.dipTopx(mContext, 15), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_angel);
                break;

            // Like most of the cases that follow, this one re-sets the same 60dp square as the
            // reset, so only the drawable differs from the reset state.
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MUSIC:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_music);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE_BUBBLE:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_love_bubble);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_FOODIE:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_foodie);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_KNEEL:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_kneel);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_OCEAN_STAR:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_ocean_star);
                break;

            // Shifts the overlay 1dp right and 1dp down through left and top margins, while the
            // avatar stays in place.
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PEACE_DOVE:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                figureLp.setMargins(ScreenUtil.dipTopx(mContext, 1), ScreenUtil.dipTopx(mContext, 1), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_peace_dove);
                break;

            // Shifts the overlay only 1dp right through a left margin.
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_STREAMER:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                figureLp.setMargins(ScreenUtil.dipTopx(mContext, 1), 0, 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_streamer);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GREEN:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_green);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_DAZZLING:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_dazzling);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_NEON:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_neon);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SNOW:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_snow);
                break;

            // Uses right and bottom margins of 2dp and 3dp. In a FrameLayout these only take
            // effect if the overlay's gravity anchors it to those edges.
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_STAR_HAIRPIN:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                figureLp.setMargins(0, 0, ScreenUtil.dipTopx(mContext, 2), ScreenUtil.dipTopx(mContext, 3));
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_hairpin);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LECTURE:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_lecture);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GRIEVANCE:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_grievance);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_CHICKEN_BEER:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_chicken_beer);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_HOT_WHEEL:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_hot_wheel);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MOTH_ORCHID:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_moth_orchid);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_FIRE:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_fire);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SPRING:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_spring);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GREENBACK:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_greenback);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PANSY:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_pansy);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_TULIP:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_tulip);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_WISTERIA:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_wisteria);
                break;

            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PEACH_BLOSSOM:
                figureLp.width = ScreenUtil.dipTopx(mContext, 60);
                figureLp.height = ScreenUtil.dipTopx(mContext, 60);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_peach_blossom);
                break;
            // The figure skin cases change only mFigureIv's drawable. figureLp stays at the reset
            // values, and mAvatarFigureIv keeps whatever drawable it already had.
            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CONAN_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_conan_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CONAN_MAGICIAN:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_conan_magician);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WUKONG_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_wk_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WUKONG_KING:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_wk_king);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_ZHUGE_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_zgl_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_ZHUGE_MASTERMIND:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_zgl_mastermind);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DECEPTICON_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_decepticon_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DECEPTICON_TITAN:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_decepticon_titan);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BGJ_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bgj_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BGJ_DEMON:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bgj_demon);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BZ_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bz_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BZ_YAMA:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bz_yama);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BUMBLEBEE_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bumblebee_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BUMBLEBEE_CAR:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bumblebee_car);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DRJ_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_drj_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DRJ_DETECTIVE:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_drj_detective);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_HOLMES_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_holmes_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_HOLMES_BRICK:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_holmes_brick);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_KID_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_kid_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_KID_MAGICIAN:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_kid_magician);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WY_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_wy_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WY_MASTERMIND:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_wy_mastermind);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CAT_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_cat_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CAT_DORAEMON:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_cat_doraemon);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XD_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_xd_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XD_COWBOY:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_xd_cowboy);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XE_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_xe_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XE_COWBOY:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_xe_cowboy);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_FALLER_CLASSICS:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_faller_classics);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_FALLER_SECURER:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_faller_securer);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_SNATCH_LEARN:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_snatch_learn);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_SNATCH_SENIOR:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_snatch_senior);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_SNATCH_ELITE:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_snatch_elite);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_SNATCH_MASTER:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_snatch_master);
                break;

            case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_SNATCH_TRUGA:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_snatch_truga);
                break;

            // INVISIBLE hides the image but keeps its space in the layout, unlike the GONE used in
            // onBindViewHolder.
            default:
                holder.mFigureIv.setVisibility(View.INVISIBLE);
                break;
        }

        // Handing the edited params back makes the view request a new layout, so the new size and
        // margins take effect on the next layout pass.
        holder.mAvatarFigureIv.setLayoutParams(figureLp);
        holder.mAvatarIv.setLayoutParams(avatarLp);
    }

    @Override
    public int getItemCount() {
        // Returns zero while no list has been supplied, so the RecyclerView never calls
        // onBindViewHolder against a null list.
        return mChipsInfos == null ? 0 : mChipsInfos.size();
    }

    /**
     * Replaces the list reference, which may be null, and redraws every row. No diff is computed,
     * so changes are not animated.
     */
    public void setData(List<ChipsInfo.ChipsItem> chipsInfos) {
        mChipsInfos = chipsInfos;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list. The list must be non-null and must support addAll,
     * otherwise this call throws before the redraw.
     */
    public void addData(List<ChipsInfo.ChipsItem> chipsInfos) {
        mChipsInfos.addAll(chipsInfos);
        notifyDataSetChanged();
    }

    /**
     * Must be called before the RecyclerView creates its holders, because each holder copies
     * mListener only when it is constructed.
     */
    public void setItemOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Only stores the URL and does not notify the adapter, so rows already on screen keep their
     * old avatar until they are rebound.
     */
    public void setAvatarUrl(String avatarUrl){
        mAvatarUrl=avatarUrl;
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter. It has no state of its own
     * beyond the injected views and the click listener it was built with.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @FindViewById(R.id.layout_chips_item_type_iv)
        ImageView mTypeIv;
        @FindViewById(R.id.layout_dress_item_title_tv)
        TextView mTitleTv;
        @FindViewById(R.id.layout_chips_item_exchange_iv)
        TextView mExchangeIv;
        @FindViewById(R.id.layout_chips_item_num_iv)
        TextView mChipsNumTv;
        @FindViewById(R.id.layout_chips_item_avatar_fl)
        FrameLayout mAvatarFl;
        @FindViewById(R.id.layout_chips_item_avatar_default_bg_iv)
        ImageView mDefaultBgIv;
        @FindViewById(R.id.layout_chips_item_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.layout_chips_item_figure_iv)
        ImageView mFigureIv;
        @FindViewById(R.id.layout_chips_item_avatar_figure_iv)
        ImageView mAvatarFigureIv;
        /**
         * A copy taken at construction time. It is null if the adapter had no listener then, in
         * which case clicks do nothing.
         */
        OnItemClickListener listener;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // Each annotated field is read in onBindViewHolder and setFigure, so injection has to
            // finish here before the holder is returned for binding.
            ViewInjecter.inject(this, itemView);
            // The whole row is the click target, so taps on any child view without its own click
            // handler end up in onClick.
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // A missing listener makes the click a no-op instead of throwing.
            if (listener != null) {
                // getLayoutPosition gives the row's position in the most recent layout. Callers
                // use it to index the same list the adapter is showing.
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
}
