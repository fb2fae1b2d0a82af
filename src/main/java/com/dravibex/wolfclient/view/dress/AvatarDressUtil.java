/*
 * Builds the decorative overlay views that dress up an avatar, picking one per integer dress id
 * from AppConstant and adding it to a FrameLayout the caller passes in. setFigure dresses a figure
 * image and its front image, setRoomFigure dresses a room seat avatar with a mostly padded
 * overlay, setLoversFigure adds one half of a paired couple decoration chosen by side, and
 * addSpecialAvatar adds one extra image. No state is kept between calls. Every method only adds
 * children and never removes any, so dressing the same layout twice stacks the new overlay over
 * the old one unless the caller clears it first. Ids that match no branch add nothing, except in
 * addSpecialAvatar, which always adds a view.
 */
package com.dravibex.wolfclient.view.dress;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.util.GamePicUtil;

/**
 * Has no fields, so each static call depends only on its arguments and the views passed in.
 * Callers may invoke the methods in any order; the only shared effects are on the layouts and
 * views they hand over.
 */
public class AvatarDressUtil {

    /**
     * Dresses a figure: resets the margins of figureIv and frontIv, shows or hides frontIv by id,
     * then adds at most one overlay view for id to figureLayout. Both image views must have
     * FrameLayout.LayoutParams already, or the casts below fail. An id with no branch still resets
     * margins and makes frontIv visible, but adds no overlay.
     */
    public static void setFigure(Context context, int id, FrameLayout figureLayout, ImageView frontIv, ImageView figureIv) {
        // getLayoutParams returns the params object the view already holds, so the casts throw
        // ClassCastException if either image view sits in a parent that is not a FrameLayout, and
        // setMargins below throws NullPointerException if a view has no params yet.
        FrameLayout.LayoutParams aLp = (FrameLayout.LayoutParams) figureIv.getLayoutParams();
        FrameLayout.LayoutParams fLp = (FrameLayout.LayoutParams) frontIv.getLayoutParams();

        // Margins are zeroed on every call so offsets from an earlier dress do not carry over; for
        // example, dressing as rabbit and then as angel leaves both images at zero margin, because
        // only the rabbit and grass cases set them again below.
        aLp.setMargins(0, 0, 0, 0);
        fLp.setMargins(0, 0, 0, 0);

        // Seven ids hide the front image: rabbit, sea star, wolverine, grass, love, minions and
        // union first. The boolean is computed up front so visibility is settled before the
        // overlay is chosen.
        boolean hideFront = id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_RABBIT || id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SEA_STAR || id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_WOLVERINE || id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GRASS ||
                id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE || id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MINIONS || id == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST;
        // Visibility is set in both directions on every call, so a front image hidden by an
        // earlier rabbit dress shows again when the next id is, say, angel or an unknown id.
        if (hideFront) {
            frontIv.setVisibility(View.GONE);
        } else {
            frontIv.setVisibility(View.VISIBLE);
        }

        // VIP5 through VIP10 all use the same VipView class; the id itself is handed to setVipPic
        // so the view chooses its own picture. For example id VIP7 adds one VipView with
        // setVipPic(VIP7). None of these ids is in the hide list, so the front image stays visible
        // and both margins stay at zero.
        if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP5) {
            VipView vipView = new VipView(context);
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP5);
            // addView with no params argument keeps params the child already has, or else gives it
            // FrameLayout defaults of MATCH_PARENT in both directions; no padding is applied to
            // the figure overlays, unlike the room version.
            figureLayout.addView(vipView);
        } else if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP6) {
            VipView vipView = new VipView(context);
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP6);
            figureLayout.addView(vipView);
        } else if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP7) {
            VipView vipView = new VipView(context);
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP7);
            figureLayout.addView(vipView);
        } else if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP8) {
            VipView vipView = new VipView(context);
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP8);
            figureLayout.addView(vipView);
        } else if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP9) {
            VipView vipView = new VipView(context);
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP9);
            figureLayout.addView(vipView);
        } else if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP10) {
            VipView vipView = new VipView(context);
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP10);
            figureLayout.addView(vipView);
        } else {
            // Every other id goes through this switch; each case adds one overlay of the matching
            // view class. An id with no case, such as the ids handled only in setRoomFigure,
            // leaves the switch without adding a view.
            switch (id) {
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_RABBIT:
                    // Rabbit is one of two cases that move the images: both figure and front are
                    // pushed down by dipTopx(context, 4) at the top. Rabbit is also in the hide
                    // list, so frontIv is GONE and its margin only matters if it is made visible
                    // later without another reset.
                    aLp.setMargins(0, ScreenUtil.dipTopx(context, 4), 0, 0);
                    fLp.setMargins(0, ScreenUtil.dipTopx(context, 4), 0, 0);
                    RabbitView rabbitView = new RabbitView(context);
                    figureLayout.addView(rabbitView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SEA_STAR:
                    // Sea star, like wolverine, love, minions and union first, adds its overlay
                    // with no margin change but does hide the front image because it is in the
                    // hide list.
                    SeaStarView seaStarView = new SeaStarView(context);
                    figureLayout.addView(seaStarView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_WOLVERINE:
                    WolverineView wolverineView = new WolverineView(context);
                    figureLayout.addView(wolverineView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GRASS:
                    // Grass offsets the figure by dipTopx(context, 2) at the top only, while the
                    // front gets dipTopx(context, 2) on both the left and the top; the front is
                    // hidden for grass, so that left offset is applied to a GONE view.
                    aLp.setMargins(0, ScreenUtil.dipTopx(context, 2), 0, 0);
                    fLp.setMargins(ScreenUtil.dipTopx(context, 2), ScreenUtil.dipTopx(context, 2), 0, 0);
                    GrassView grassView = new GrassView(context);
                    figureLayout.addView(grassView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE:
                    LoveWingView loveWingView = new LoveWingView(context);
                    figureLayout.addView(loveWingView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MINIONS:
                    MinionsView minionsView = new MinionsView(context);
                    figureLayout.addView(minionsView);
                    break;
                // Angel and every case after it leave both margins at zero and, since none of them
                // is in the hide list except union first, keep the front image visible alongside
                // the overlay.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_ANGEL:
                    AngelView angelView = new AngelView(context);
                    figureLayout.addView(angelView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MUSIC:
                    MusicView musicView = new MusicView(context);
                    figureLayout.addView(musicView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE_BUBBLE:
                    LoveBubbleView loveBubbleView = new LoveBubbleView(context);
                    figureLayout.addView(loveBubbleView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_FOODIE:
                    FoodieView foodieView = new FoodieView(context);
                    figureLayout.addView(foodieView);
                    break;
                // Kneel, like the cases around it, only adds the overlay; whatever sizing it needs
                // comes from the view class or from FrameLayout defaults.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_KNEEL:
                    KneelView kneelView = new KneelView(context);
                    figureLayout.addView(kneelView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_OCEAN_STAR:
                    OceanStarView oceanStarView = new OceanStarView(context);
                    figureLayout.addView(oceanStarView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PEACE_DOVE:
                    PeaceDoveView peaceDoveView = new PeaceDoveView(context);
                    figureLayout.addView(peaceDoveView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_STREAMER:
                    StreamerView streamerView = new StreamerView(context);
                    figureLayout.addView(streamerView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GREEN:
                    GreenView greenView = new GreenView(context);
                    figureLayout.addView(greenView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_DAZZLING:
                    DazzlingView dazzlingView = new DazzlingView(context);
                    figureLayout.addView(dazzlingView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_NEON:
                    NeonView neonView = new NeonView(context);
                    figureLayout.addView(neonView);
                    break;
                // Snow through moth orchid follow the same plain pattern; the room version of
                // several of these adds padding, but the figure version never does.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SNOW:
                    SnowView snowView = new SnowView(context);
                    figureLayout.addView(snowView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_STAR_HAIRPIN:
                    HairpinView hairpinView = new HairpinView(context);
                    figureLayout.addView(hairpinView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LECTURE:
                    LectureView lectureView = new LectureView(context);
                    figureLayout.addView(lectureView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GRIEVANCE:
                    GrievanceView grievanceView = new GrievanceView(context);
                    figureLayout.addView(grievanceView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_CHICKEN_BEER:
                    ChickenBeerView chickenBeerView = new ChickenBeerView(context);
                    figureLayout.addView(chickenBeerView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_HOT_WHEEL:
                    HotWheelView hotWheelView = new HotWheelView(context);
                    figureLayout.addView(hotWheelView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MOTH_ORCHID:
                    MothOrchidView mothOrchidView = new MothOrchidView(context);
                    figureLayout.addView(mothOrchidView);
                    break;
                // Fire here is added plainly, whereas setRoomFigure gives the same class explicit
                // MATCH_PARENT params with a bottom margin; the two methods size it differently.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_FIRE:
                    FireView fireView = new FireView(context);
                    figureLayout.addView(fireView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SPRING:
                    SpringView springView = new SpringView(context);
                    figureLayout.addView(springView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GREENBACK:
                    GreenbackView greenbackView = new GreenbackView(context);
                    figureLayout.addView(greenbackView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PANSY:
                    PansyView pansyView = new PansyView(context);
                    figureLayout.addView(pansyView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_TULIP:
                    TulipView tulipView = new TulipView(context);
                    figureLayout.addView(tulipView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_WISTERIA:
                    WisteriaView wisteriaView = new WisteriaView(context);
                    figureLayout.addView(wisteriaView);
                    break;
                // Union first is in the hide list, so the front image goes away; addSpecialAvatar
                // also has a branch for this same id that adds an image of its own to the layout
                // it is given.
                case AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST:
                    UnionFirstView unionFirstView = new UnionFirstView(context);
                    figureLayout.addView(unionFirstView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PEACH_BLOSSOM:
                    PeachBlossomView peachBlossomView = new PeachBlossomView(context);
                    figureLayout.addView(peachBlossomView);
                    break;
                // Love 520 is the last case handled here; color peach, feather, close, lonesome,
                // rabbit ear, new year, dazzling light and gloom moon have cases only in
                // setRoomFigure and get no overlay from this method.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE_520:
                    Love520View love520View = new Love520View(context);
                    figureLayout.addView(love520View);
                    break;
            }
        }
        // Only aLp goes back through setLayoutParams, which applies the figure margins and
        // requests a new layout pass; fLp was changed in place on the params object frontIv
        // already holds.
        figureIv.setLayoutParams(aLp);
    }

    /**
     * Adds one ImageView to figureLayout for any id. Only union first gets a drawable and
     * placement; any other id adds an empty ImageView with WRAP_CONTENT params, which has no
     * drawable to show. Calling it twice adds two images.
     */
    public static void addSpecialAvatar(Context context, int id, FrameLayout figureLayout) {
        // A new params object is built rather than reusing the layout's params, so the margin and
        // gravity set here belong to this image only.
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams playLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        if (id == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
            imageView.setImageResource(R.drawable.ic_dress_avatar_union_first);
            // For union first the image gets a bottom margin of dipTopx(context, 5) and horizontal
            // centering; gravity names no vertical bits, so FrameLayout places it using its own
            // vertical default.
            playLp.setMargins(0, 0, 0, ScreenUtil.dipTopx(context, 5));
            playLp.gravity = Gravity.CENTER_HORIZONTAL;
        }

        // Params are attached before addView so the child keeps them; added without params,
        // FrameLayout would give the ImageView MATCH_PARENT in both directions instead.
        imageView.setLayoutParams(playLp);
        figureLayout.addView(imageView);
    }

    /**
     * Dresses a room seat: zeroes the margins of roomLayout, then adds one overlay for id. Most
     * overlays go into roomAvatarLayout, but close and gloom moon are added to roomLayout instead.
     * Most views are inset by dipTopx(context, 6) padding; exceptions are noted at their cases. An
     * unknown id adds nothing and still resets the margins.
     */
    public static void setRoomFigure(Context context, int id, FrameLayout roomAvatarLayout, FrameLayout roomLayout) {
        // roomLayout must already carry FrameLayout.LayoutParams, meaning its parent is a
        // FrameLayout; otherwise the cast throws, and a view with no params makes setMargins throw
        // NullPointerException.
        FrameLayout.LayoutParams aLp = (FrameLayout.LayoutParams) roomLayout.getLayoutParams();

        // No case below changes aLp, so after any call roomLayout ends with all four margins at
        // zero.
        aLp.setMargins(0, 0, 0, 0);

        // Same VIP5 to VIP10 chain as in setFigure, but each VipView is inset by dipTopx(context,
        // 6) on all four sides; for example id VIP9 yields a VipView with that padding and
        // setVipPic(VIP9) inside roomAvatarLayout.
        if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP5) {
            VipView vipView = new VipView(context);
            vipView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP5);
            roomAvatarLayout.addView(vipView);
        } else if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP6) {
            VipView vipView = new VipView(context);
            vipView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP6);
            roomAvatarLayout.addView(vipView);
        } else if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP7) {
            VipView vipView = new VipView(context);
            vipView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP7);
            roomAvatarLayout.addView(vipView);
        } else if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP8) {
            VipView vipView = new VipView(context);
            vipView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP8);
            roomAvatarLayout.addView(vipView);
        } else if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP9) {
            VipView vipView = new VipView(context);
            vipView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP9);
            roomAvatarLayout.addView(vipView);
        } else if (id == AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP10) {
            VipView vipView = new VipView(context);
            vipView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
            vipView.setVipPic(AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP10);
            roomAvatarLayout.addView(vipView);
        } else {
            // All remaining ids go through one switch; padding is dipTopx(context, 6) on all sides
            // unless a case says otherwise, and an id with no case adds nothing.
            switch (id) {
                // Rabbit gets the standard inset here, whereas setFigure instead shifts both
                // images down by margin and adds the rabbit view without padding.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_RABBIT:
                    RabbitView rabbitView = new RabbitView(context);
                    rabbitView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(rabbitView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SEA_STAR:
                    SeaStarView seaStarView = new SeaStarView(context);
                    seaStarView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(seaStarView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_WOLVERINE:
                    WolverineView wolverineView = new WolverineView(context);
                    wolverineView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(wolverineView);
                    break;
                // Grass is the only case with uneven padding: dipTopx(context, 2) on the left, top
                // and right and dipTopx(context, 4) at the bottom, so the overlay sits a little
                // higher than centered.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GRASS:
                    GrassView grassView = new GrassView(context);
                    grassView.setPadding(ScreenUtil.dipTopx(context, 2), ScreenUtil.dipTopx(context, 2), ScreenUtil.dipTopx(context, 2), ScreenUtil.dipTopx(context, 4));
                    roomAvatarLayout.addView(grassView);
                    break;
                // Love uses dipTopx(context, 8) on every side, the largest inset in this switch,
                // so the wing view is drawn smaller than the standard overlays.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE:
                    LoveWingView loveWingView = new LoveWingView(context);
                    loveWingView.setPadding(ScreenUtil.dipTopx(context, 8), ScreenUtil.dipTopx(context, 8), ScreenUtil.dipTopx(context, 8), ScreenUtil.dipTopx(context, 8));
                    roomAvatarLayout.addView(loveWingView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MINIONS:
                    MinionsView minionsView = new MinionsView(context);
                    minionsView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(minionsView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_ANGEL:
                    AngelView angelView = new AngelView(context);
                    angelView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(angelView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MUSIC:
                    MusicView musicView = new MusicView(context);
                    musicView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(musicView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE_BUBBLE:
                    LoveBubbleView loveBubbleView = new LoveBubbleView(context);
                    loveBubbleView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(loveBubbleView);
                    break;
                // Foodie is added with no padding and so uses the full content area of
                // roomAvatarLayout; dazzling, hairpin, lecture, grievance, chicken beer, union
                // first, peach blossom, feather and dazzling light are also unpadded.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_FOODIE:
                    FoodieView foodieView = new FoodieView(context);
                    roomAvatarLayout.addView(foodieView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_KNEEL:
                    KneelView kneelView = new KneelView(context);
                    kneelView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(kneelView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_OCEAN_STAR:
                    OceanStarView oceanStarView = new OceanStarView(context);
                    oceanStarView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(oceanStarView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PEACE_DOVE:
                    PeaceDoveView peaceDoveView = new PeaceDoveView(context);
                    peaceDoveView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(peaceDoveView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_STREAMER:
                    StreamerView streamerView = new StreamerView(context);
                    streamerView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(streamerView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GREEN:
                    GreenView greenView = new GreenView(context);
                    greenView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(greenView);
                    break;
                // Dazzling is unpadded here, unlike the neon and snow cases that follow it.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_DAZZLING:
                    DazzlingView dazzlingView = new DazzlingView(context);
                    roomAvatarLayout.addView(dazzlingView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_NEON:
                    NeonView neonView = new NeonView(context);
                    neonView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(neonView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SNOW:
                    SnowView snowView = new SnowView(context);
                    snowView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(snowView);
                    break;
                // Hairpin, lecture, grievance and chicken beer all add their view with no padding
                // and no explicit params.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_STAR_HAIRPIN:
                    HairpinView hairpinView = new HairpinView(context);
                    roomAvatarLayout.addView(hairpinView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LECTURE:
                    LectureView lectureView = new LectureView(context);
                    roomAvatarLayout.addView(lectureView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GRIEVANCE:
                    GrievanceView grievanceView = new GrievanceView(context);
                    roomAvatarLayout.addView(grievanceView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_CHICKEN_BEER:
                    ChickenBeerView chickenBeerView = new ChickenBeerView(context);
                    roomAvatarLayout.addView(chickenBeerView);

                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_HOT_WHEEL:
                    HotWheelView hotWheelView = new HotWheelView(context);
                    hotWheelView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(hotWheelView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_MOTH_ORCHID:
                    MothOrchidView mothOrchidView = new MothOrchidView(context);
                    mothOrchidView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(mothOrchidView);
                    break;
                // Fire is the only custom view given explicit params: MATCH_PARENT both ways with
                // a bottom margin of dipTopx(context, 10), so it fills roomAvatarLayout except a
                // strip along the bottom instead of being inset by padding.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_FIRE:
                    FireView fireView = new FireView(context);
                    FrameLayout.LayoutParams fLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    fLp.setMargins(0, 0, 0, ScreenUtil.dipTopx(context, 10));
                    fireView.setLayoutParams(fLp);
                    roomAvatarLayout.addView(fireView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_SPRING:
                    SpringView springView = new SpringView(context);
                    springView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(springView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GREENBACK:
                    GreenbackView greenbackView = new GreenbackView(context);
                    greenbackView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(greenbackView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PANSY:
                    PansyView pansyView = new PansyView(context);
                    pansyView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(pansyView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_TULIP:
                    TulipView tulipView = new TulipView(context);
                    tulipView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(tulipView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_WISTERIA:
                    WisteriaView wisteriaView = new WisteriaView(context);
                    wisteriaView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                    roomAvatarLayout.addView(wisteriaView);
                    break;
                // Union first is unpadded here, and unlike setFigure this method has no front
                // image to hide.
                case AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST:
                    UnionFirstView unionFirstView = new UnionFirstView(context);
                    roomAvatarLayout.addView(unionFirstView);
                    break;
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_PEACH_BLOSSOM:
                    PeachBlossomView peachBlossomView = new PeachBlossomView(context);
                    roomAvatarLayout.addView(peachBlossomView);
                    break;
                // Love 520 uses a smaller dipTopx(context, 4) inset on every side, between the
                // unpadded cases and the standard dipTopx(context, 6).
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LOVE_520:
                    Love520View love520View = new Love520View(context);
                    love520View.setPadding(ScreenUtil.dipTopx(context, 4), ScreenUtil.dipTopx(context, 4), ScreenUtil.dipTopx(context, 4), ScreenUtil.dipTopx(context, 4));
                    roomAvatarLayout.addView(love520View);
                    break;
                // Color peach uses a plain ImageView instead of a custom class; the three-argument
                // addView builds FrameLayout params of MATCH_PARENT by MATCH_PARENT, so the
                // drawable is scaled into the whole frame with the ImageView's default FIT_CENTER
                // scale type.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_COLOR_PEACH:
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.ic_dress_avatar_color_peach);
                    roomAvatarLayout.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT
                            , FrameLayout.LayoutParams.MATCH_PARENT);
                    break;
                // Feather is handled only by this method; setFigure has no case for it.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_FEATHER:
                    FeatherView featherView = new FeatherView(context);
                    roomAvatarLayout.addView(featherView);
                    break;
                // Close is added to roomLayout, not roomAvatarLayout, so it lands in the outer
                // frame whose margins this method resets, rather than in the avatar frame the
                // other overlays use.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_CLOSE:
                    CloseView closeView = new CloseView(context);
                    roomLayout.addView(closeView);
                    break;
                // Lonesome follows the color peach pattern: a plain ImageView filling
                // roomAvatarLayout through MATCH_PARENT width and height.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_LONESOME:
                    ImageView imageView1 = new ImageView(context);
                    imageView1.setImageResource(R.drawable.ic_dress_avatar_lonesome);
                    roomAvatarLayout.addView(imageView1, FrameLayout.LayoutParams.MATCH_PARENT
                            , FrameLayout.LayoutParams.MATCH_PARENT);
                    break;
                // Rabbit ear is a plain ImageView kept at its drawable's own size with
                // WRAP_CONTENT and pinned to the top centre of roomAvatarLayout; the explicit zero
                // margins match those a fresh params object already has.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_RABBIT_EAR:
                    ImageView imageView2 = new ImageView(context);
                    imageView2.setImageResource(R.drawable.ic_dress_avatar_rabbit_ear);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, 0);
                    lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    imageView2.setLayoutParams(lp);
                    roomAvatarLayout.addView(imageView2);
                    break;
                // New year uses exactly the rabbit ear layout, top centre at drawable size, with
                // its own params object so the two cases share no state.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_NEW_YEAR:
                    ImageView imageView3 = new ImageView(context);
                    imageView3.setImageResource(R.drawable.ic_dress_avatar_new_year);
                    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp2.setMargins(0, 0, 0, 0);
                    lp2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    imageView3.setLayoutParams(lp2);
                    roomAvatarLayout.addView(imageView3);
                    break;
                // Dazzling light is unpadded and, like feather, has no counterpart case in
                // setFigure.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_DAZZLING_LIGHT:
                    DazzlingLightView dazzlingLightView = new DazzlingLightView(context);
                    roomAvatarLayout.addView(dazzlingLightView);
                    break;
                // Gloom moon is added to roomLayout with no params set, so FrameLayout gives it
                // MATCH_PARENT in both directions and the image scales across the outer frame
                // rather than the avatar frame.
                case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_GLOOM_MOON:
                    ImageView imageView4 = new ImageView(context);
                    imageView4.setImageResource(R.drawable.ic_dress_avatar_gloom_moon);
                    roomLayout.addView(imageView4);
                    break;
            }
        }
        // setLayoutParams re-applies the zeroed margins to roomLayout and requests a layout pass,
        // which happens for every id, including ids with no case.
        roomLayout.setLayoutParams(aLp);
    }

    /**
     * Adds one half of a lovers decoration to roomAvatarLayout. side 1 draws the first figure and
     * side 2 the second; any other side value is drawn like side 2, with padding differences noted
     * at lock and eternal love. Each lovers case passes constellation and the view's constellation
     * image to GamePicUtil.setConstellation before the view is added. An id with no branch adds
     * nothing.
     */
    public static void setLoversFigure(Context context, int id, int side, int constellation, FrameLayout roomAvatarLayout) {
        // The marry type is tested on its own before the switch: it sets the figure number from
        // side and adds the view with no padding. It is the only branch that never calls
        // GamePicUtil.setConstellation, so constellation is ignored here. For example side 0 gives
        // setFigure(2).
        if (id == AppConstant.LoversAvatarType.MARRY_AVATAR_TYPE_BZ_KZ) {
            if (side == 1) {
                MarryView marryView = new MarryView(context);
                marryView.setFigure(1);
                roomAvatarLayout.addView(marryView);
            } else if (side == 2) {
                MarryView marryView = new MarryView(context);
                marryView.setFigure(2);
                roomAvatarLayout.addView(marryView);
            } else {
                MarryView marryView = new MarryView(context);
                marryView.setFigure(2);
                roomAvatarLayout.addView(marryView);
            }
        } else {
            // Each case builds the view, sets its side through setFigure or by choosing a left or
            // right class, fills the constellation image, and only then adds it to the layout.
            switch (id) {
                // Bubble uses the standard dipTopx(context, 6) inset on every branch; for example
                // side 3 builds a LoversBubbleView with that padding and setFigure(2), the same as
                // side 2.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOVE_BUBBLE:
                    if (side == 1) {
                        LoversBubbleView bubbleView = new LoversBubbleView(context);
                        bubbleView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        bubbleView.setFigure(1);
                        // getConstellationIv exposes an image inside the lovers view, and
                        // GamePicUtil.setConstellation chooses what to show in it from
                        // constellation; every lovers case does this before addView.
                        GamePicUtil.setConstellation(constellation,bubbleView.getConstellationIv());
                        roomAvatarLayout.addView(bubbleView);
                    } else if (side == 2) {
                        LoversBubbleView bubbleView = new LoversBubbleView(context);
                        bubbleView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        bubbleView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,bubbleView.getConstellationIv());
                        roomAvatarLayout.addView(bubbleView);
                    } else {
                        LoversBubbleView bubbleView = new LoversBubbleView(context);
                        bubbleView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        bubbleView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,bubbleView.getConstellationIv());
                        roomAvatarLayout.addView(bubbleView);
                    }
                    break;
                // Devil angel matches the bubble pattern: standard padding on all three branches,
                // with setFigure(1) only for side 1.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DEVIL_ANGEL:
                    if (side == 1) {
                        LoversDevilAngelView devilAngelView = new LoversDevilAngelView(context);
                        devilAngelView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        devilAngelView.setFigure(1);
                        GamePicUtil.setConstellation(constellation,devilAngelView.getConstellationIv());
                        roomAvatarLayout.addView(devilAngelView);
                    } else if (side == 2) {
                        LoversDevilAngelView devilAngelView = new LoversDevilAngelView(context);
                        devilAngelView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        devilAngelView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,devilAngelView.getConstellationIv());
                        roomAvatarLayout.addView(devilAngelView);
                    } else {
                        LoversDevilAngelView devilAngelView = new LoversDevilAngelView(context);
                        devilAngelView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        devilAngelView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,devilAngelView.getConstellationIv());
                        roomAvatarLayout.addView(devilAngelView);
                    }
                    break;
                // Crown is added without padding on any side; only the figure number differs
                // between side 1 and the others.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN:
                    if (side == 1) {
                        LoversCrownView crownView = new LoversCrownView(context);
                        crownView.setFigure(1);
                        GamePicUtil.setConstellation(constellation,crownView.getConstellationIv());
                        roomAvatarLayout.addView(crownView);
                    } else if (side == 2) {
                        LoversCrownView crownView = new LoversCrownView(context);
                        crownView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,crownView.getConstellationIv());
                        roomAvatarLayout.addView(crownView);
                    } else {
                        LoversCrownView crownView = new LoversCrownView(context);
                        crownView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,crownView.getConstellationIv());
                        roomAvatarLayout.addView(crownView);
                    }
                    break;
                // Lock pads only the side 1 view, with dipTopx(context, 2) on the left, top and
                // bottom and none on the right; side 2 and any other side value are added
                // unpadded.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOCK:
                    if (side == 1) {
                        LoversLockView lockView = new LoversLockView(context);
                        lockView.setPadding(ScreenUtil.dipTopx(context, 2), ScreenUtil.dipTopx(context, 2), 0, ScreenUtil.dipTopx(context, 2));
                        lockView.setFigure(1);
                        GamePicUtil.setConstellation(constellation,lockView.getConstellationIv());
                        roomAvatarLayout.addView(lockView);
                    } else if (side == 2) {
                        LoversLockView lockView = new LoversLockView(context);
                        lockView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,lockView.getConstellationIv());
                        roomAvatarLayout.addView(lockView);
                    } else {
                        LoversLockView lockView = new LoversLockView(context);
                        lockView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,lockView.getConstellationIv());
                        roomAvatarLayout.addView(lockView);
                    }
                    break;
                // Kiss fish, like crown, express and handsome pretty, uses no padding and differs
                // between sides only in the figure number.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_KISS_FISH:
                    if (side == 1) {
                        LoversKissFishView kissFishView = new LoversKissFishView(context);
                        kissFishView.setFigure(1);
                        GamePicUtil.setConstellation(constellation,kissFishView.getConstellationIv());
                        roomAvatarLayout.addView(kissFishView);
                    } else if (side == 2) {
                        LoversKissFishView kissFishView = new LoversKissFishView(context);
                        kissFishView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,kissFishView.getConstellationIv());
                        roomAvatarLayout.addView(kissFishView);
                    } else {
                        LoversKissFishView kissFishView = new LoversKissFishView(context);
                        kissFishView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,kissFishView.getConstellationIv());
                        roomAvatarLayout.addView(kissFishView);
                    }
                    break;
                // Boy girl uses two separate classes instead of setFigure: side 1 gives
                // LoversLeftBoyView with only dipTopx(context, 2) bottom padding, while any other
                // side gives an unpadded LoversRightGirlView. startAnim is called on the view
                // before it is attached.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_BOY_GIRL:
                    if (side == 1) {
                        LoversLeftBoyView boyView = new LoversLeftBoyView(context);
                        boyView.setPadding(0, 0, 0, ScreenUtil.dipTopx(context, 2));
                        boyView.startAnim();
                        GamePicUtil.setConstellation(constellation,boyView.getConstellationIv());
                        roomAvatarLayout.addView(boyView);
                    } else if (side == 2) {
                        LoversRightGirlView rightGirlView = new LoversRightGirlView(context);
                        rightGirlView.startAnim();
                        GamePicUtil.setConstellation(constellation,rightGirlView.getConstellationIv());
                        roomAvatarLayout.addView(rightGirlView);
                    } else {
                        LoversRightGirlView rightGirlView = new LoversRightGirlView(context);
                        rightGirlView.startAnim();
                        GamePicUtil.setConstellation(constellation,rightGirlView.getConstellationIv());
                        roomAvatarLayout.addView(rightGirlView);
                    }
                    break;
                // Happy also splits into left and right classes: side 1 gives a
                // LoversLeftHappyView with the standard inset, and any other side an unpadded
                // LoversRightHappyView; both start their animation before being added.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HAPPY:
                    if (side == 1) {
                        LoversLeftHappyView leftHappyView = new LoversLeftHappyView(context);
                        leftHappyView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        leftHappyView.startAnim();
                        GamePicUtil.setConstellation(constellation,leftHappyView.getConstellationIv());
                        roomAvatarLayout.addView(leftHappyView);
                    } else if (side == 2) {
                        LoversRightHappyView rightHappyView = new LoversRightHappyView(context);
                        rightHappyView.startAnim();
                        GamePicUtil.setConstellation(constellation,rightHappyView.getConstellationIv());
                        roomAvatarLayout.addView(rightHappyView);
                    } else {
                        LoversRightHappyView rightHappyView = new LoversRightHappyView(context);
                        rightHappyView.startAnim();
                        GamePicUtil.setConstellation(constellation,rightHappyView.getConstellationIv());
                        roomAvatarLayout.addView(rightHappyView);
                    }
                    break;
                // Express builds one class for all sides and picks the half through setFigure,
                // with no padding in any branch.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_EXPRESS:
                    if (side == 1) {
                        LoversExpressView expressView = new LoversExpressView(context);
                        expressView.setFigure(1);
                        GamePicUtil.setConstellation(constellation,expressView.getConstellationIv());
                        roomAvatarLayout.addView(expressView);
                    } else if (side == 2) {
                        LoversExpressView expressView = new LoversExpressView(context);
                        expressView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,expressView.getConstellationIv());
                        roomAvatarLayout.addView(expressView);
                    } else {
                        LoversExpressView expressView = new LoversExpressView(context);
                        expressView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,expressView.getConstellationIv());
                        roomAvatarLayout.addView(expressView);
                    }
                    break;
                // Mailbox keeps the standard dipTopx(context, 6) inset on all three branches, so
                // sides 1, 2 and any other value differ only in the figure number.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_MAILBOX:
                    if (side == 1) {
                        LoversMailboxView mailboxView = new LoversMailboxView(context);
                        mailboxView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        mailboxView.setFigure(1);
                        GamePicUtil.setConstellation(constellation,mailboxView.getConstellationIv());
                        roomAvatarLayout.addView(mailboxView);
                    } else if (side == 2) {
                        LoversMailboxView mailboxView = new LoversMailboxView(context);
                        mailboxView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        mailboxView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,mailboxView.getConstellationIv());
                        roomAvatarLayout.addView(mailboxView);
                    } else {
                        LoversMailboxView mailboxView = new LoversMailboxView(context);
                        mailboxView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        mailboxView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,mailboxView.getConstellationIv());
                        roomAvatarLayout.addView(mailboxView);
                    }
                    break;
                // Sun moon follows the mailbox pattern: standard inset everywhere, setFigure(1)
                // for side 1 and setFigure(2) otherwise.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_SUNNY_MOONLIT:
                    if (side == 1) {
                        LoversSunMoonView sunMoonView = new LoversSunMoonView(context);
                        sunMoonView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        sunMoonView.setFigure(1);
                        GamePicUtil.setConstellation(constellation,sunMoonView.getConstellationIv());
                        roomAvatarLayout.addView(sunMoonView);
                    } else if (side == 2) {
                        LoversSunMoonView sunMoonView = new LoversSunMoonView(context);
                        sunMoonView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        sunMoonView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,sunMoonView.getConstellationIv());
                        roomAvatarLayout.addView(sunMoonView);
                    } else {
                        LoversSunMoonView sunMoonView = new LoversSunMoonView(context);
                        sunMoonView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        sunMoonView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,sunMoonView.getConstellationIv());
                        roomAvatarLayout.addView(sunMoonView);
                    }
                    break;
                // Flower leaf likewise pads every branch with dipTopx(context, 6) and selects the
                // half only through setFigure.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_FLOWER_LEAF:
                    if (side == 1) {
                        LoversFlowerLeafView leafView = new LoversFlowerLeafView(context);
                        leafView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        leafView.setFigure(1);
                        GamePicUtil.setConstellation(constellation,leafView.getConstellationIv());
                        roomAvatarLayout.addView(leafView);
                    } else if (side == 2) {
                        LoversFlowerLeafView leafView = new LoversFlowerLeafView(context);
                        leafView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        leafView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,leafView.getConstellationIv());
                        roomAvatarLayout.addView(leafView);
                    } else {
                        LoversFlowerLeafView leafView = new LoversFlowerLeafView(context);
                        leafView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        leafView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,leafView.getConstellationIv());
                        roomAvatarLayout.addView(leafView);
                    }
                    break;
                // Eternal love pads sides 1 and 2 with dipTopx(context, 6), but the branch for
                // other side values adds no padding, so side 0 draws the same second figure as
                // side 2 without the inset.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_ETERNAL_LOVE:
                    if (side == 1) {
                        LoversEternalLoveView eternalLoveView = new LoversEternalLoveView(context);
                        eternalLoveView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        eternalLoveView.setFigure(1);
                        GamePicUtil.setConstellation(constellation,eternalLoveView.getConstellationIv());
                        roomAvatarLayout.addView(eternalLoveView);
                    } else if (side == 2) {
                        LoversEternalLoveView eternalLoveView = new LoversEternalLoveView(context);
                        eternalLoveView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        eternalLoveView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,eternalLoveView.getConstellationIv());
                        roomAvatarLayout.addView(eternalLoveView);
                    } else {
                        LoversEternalLoveView eternalLoveView = new LoversEternalLoveView(context);
                        eternalLoveView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,eternalLoveView.getConstellationIv());
                        roomAvatarLayout.addView(eternalLoveView);
                    }
                    break;
                // Dragon phoenix picks the class by side instead of calling setFigure: side 1
                // gives a padded LoversDragonView, and any other side an unpadded
                // LoversPhoenixView.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DRAGON_PHOENIX:
                    if (side == 1) {
                        LoversDragonView loversDragonView = new LoversDragonView(context);
                        loversDragonView.setPadding(ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6),
                                ScreenUtil.dipTopx(context, 6), ScreenUtil.dipTopx(context, 6));
                        GamePicUtil.setConstellation(constellation,loversDragonView.getConstellationIv());
                        roomAvatarLayout.addView(loversDragonView);
                    } else if (side == 2) {
                        LoversPhoenixView loversPhoenixView = new LoversPhoenixView(context);
                        GamePicUtil.setConstellation(constellation,loversPhoenixView.getConstellationIv());
                        roomAvatarLayout.addView(loversPhoenixView);
                    } else {
                        LoversPhoenixView loversPhoenixView = new LoversPhoenixView(context);
                        GamePicUtil.setConstellation(constellation,loversPhoenixView.getConstellationIv());
                        roomAvatarLayout.addView(loversPhoenixView);
                    }
                    break;
                // Handsome pretty is the last lovers case; it uses one class with setFigure and no
                // padding, and an id with no case falls through to add nothing.
                case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HANDSOME_PRETTY:
                    if (side == 1) {
                        LoversHandsomePrettyView loversHandsomePrettyView = new LoversHandsomePrettyView(context);
                        loversHandsomePrettyView.setFigure(1);
                        GamePicUtil.setConstellation(constellation,loversHandsomePrettyView.getConstellationIv());
                        roomAvatarLayout.addView(loversHandsomePrettyView);
                    } else if (side == 2) {
                        LoversHandsomePrettyView loversHandsomePrettyView = new LoversHandsomePrettyView(context);
                        loversHandsomePrettyView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,loversHandsomePrettyView.getConstellationIv());
                        roomAvatarLayout.addView(loversHandsomePrettyView);
                    } else {
                        LoversHandsomePrettyView loversHandsomePrettyView = new LoversHandsomePrettyView(context);
                        loversHandsomePrettyView.setFigure(2);
                        GamePicUtil.setConstellation(constellation,loversHandsomePrettyView.getConstellationIv());
                        roomAvatarLayout.addView(loversHandsomePrettyView);
                    }
                    break;
            }
        }
    }
}
