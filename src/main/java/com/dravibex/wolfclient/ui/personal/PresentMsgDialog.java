/*
 * Shows a full-screen dialog telling the user about a gift they received, built entirely from the
 * arguments Bundle handed to the fragment. onCreate copies the giver id, item id, item gender,
 * constellation id and fallback text into fields, and onCreateView inflates the layout once, binds
 * the annotated views and calls initView. initView fills the gift row from a switch over the item
 * id and fills the giver line from a CardManager lookup whose listener picks remark, nickname or a
 * default. Tapping either bound button posts a Message through MessageSender and then closes the
 * dialog.
 */
package com.dravibex.wolfclient.ui.personal;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;

/**
 * Callers must put the values under the KEY_ constants below into the arguments before the
 * fragment is shown, because onCreate reads them only from getArguments and nothing else sets the
 * fields.
 */
public class PresentMsgDialog extends DialogFragment {
    /**
     * Also serves as the prefix of every argument key, so renaming it changes all five key strings
     * and any caller that builds keys by hand.
     */
    public static final String TAG = "PresentMsgDialog";
    /**
     * The key is TAG followed by the suffix with no separator, so it reads
     * "PresentMsgDialogkey_present_user_id"; callers should use this constant rather than the
     * literal.
     */
    public static final String KEY_PRESENT_USER_ID = TAG + "key_present_user_id";
    /**
     * Read as an int and used as the selector in setFigure; if absent it reads as 0, which matches
     * no case label and so selects the generic text layout.
     */
    public static final String KEY_DRESS_ID = TAG + "key_dress_id";
    /**
     * Read as an int and compared against AppConstant.Gender constants inside the gendered cases
     * of setFigure.
     */
    public static final String KEY_DRESS_GENDER = TAG + "key_dress_gender";
    /**
     * Read into mConstellationId in onCreate alongside the other keys.
     */
    public static final String KEY_CONSTELLATION_ID = TAG + "key_constellation_id";
    /**
     * Read as a String; setFigure shows it only in the default branch, for item ids that have no
     * dedicated name and image.
     */
    public static final String KEY_PRESENT_CONTENT = TAG + "key_present_content";

    /**
     * Holds the inflated root so onCreateView returns the same view on later calls instead of
     * inflating and binding a second time.
     */
    private View mContainerView;

    /** 礼物赠送者ID*/
    private int mPresentUserId;
    /** 赠送的服饰ID*/
    private int mDressId;
    /** 赠送的服饰性别 1：男，2：女*/
    private int mDressGender;
    /** 赠送的服饰星座ID*/
    private int mConstellationId;
    /** 赠送的消息内容*/
    private String mPresentContent;

    /**
     * Filled by ViewInjecter.inject in onCreateView; it is null until then, so initView and the
     * listener must not run before injection.
     */
    @FindViewById(R.id.layout_present_msg_nickname_tv)
    TextView mNicknameIv;
    /**
     * Shows the gift image; the default branch of setFigure hides it with GONE instead of leaving
     * it blank.
     */
    @FindViewById(R.id.layout_present_msg_gift_iv)
    ImageView mGiftIv;
    /**
     * Shows the formatted gift name, or the raw content text for unrecognised item ids.
     */
    @FindViewById(R.id.layout_present_msg_gift_name_iv)
    TextView mGiftNameTv;

    /**
     * Runs before onCreateView, so all fields that setFigure and initView read are set by the time
     * the view is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it sits in
        // onCreate; the translucent full-screen theme lets the layout draw over the whole screen
        // without a title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // When the fragment was created without arguments this is null and every field keeps its
        // Java default: 0 for the ints and null for mPresentContent.
        Bundle arguments = getArguments();

        if (arguments != null) {
            // Each int uses 0 as its missing-key default; for mDressId, 0 falls through to the
            // default branch of setFigure, e.g. no item id gives a hidden image and the content
            // text.
            mPresentUserId = arguments.getInt(KEY_PRESENT_USER_ID, 0);
            mDressId = arguments.getInt(KEY_DRESS_ID, 0);
            mDressGender = arguments.getInt(KEY_DRESS_GENDER, 0);
            mConstellationId = arguments.getInt(KEY_CONSTELLATION_ID, 0);
            // The empty-string default applies only when the key is missing from a non-null
            // Bundle.
            mPresentContent = arguments.getString(KEY_PRESENT_CONTENT, "");
        }
    }

    /**
     * Inflation, injection and initView happen only on the first call for this instance; later
     * calls return the cached root, so the text and image set earlier are kept and no second
     * CardManager lookup is issued.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            // Passing false for attachToRoot leaves attaching the view to the fragment machinery;
            // the container is used only to resolve layout parameters.
            mContainerView = inflater.inflate(R.layout.layout_present_msg_dialog, container, false);
            // Must run before initView, because injection is what assigns mNicknameIv, mGiftIv and
            // mGiftNameTv from mContainerView.
            ViewInjecter.inject(this, mContainerView);

            // Called only inside the null check, so the gift row and nickname are filled once per
            // created view.
            initView();
        }

        return mContainerView;
    }

    /**
     * Fills both parts of the dialog: the gift row is set directly from fields, while the giver
     * line is set later inside the CardManager listener.
     */
    private void initView() {

        // The gift row needs only fields already read in onCreate, so it is filled before the
        // giver lookup is started.
        setFigure(mGiftNameTv, mGiftIv);

        // Looks up the giver's card by mPresentUserId through the application's CardManager; the
        // nickname line is written only when onGetCard is invoked, and stays as the layout left it
        // until then.
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(mPresentUserId, new CardManager.OnGetCardListener() {
            // The listener reads card fields directly, so it relies on CardManager passing a
            // non-null card.
            @Override
            public void onGetCard(UserDetailInfo.UserBase card) {
                // The name is chosen in priority order: a non-empty remark wins, else a non-empty
                // nickname, else the default nickname string; e.g. remark "" and nickname "Ann"
                // gives present_user_nickname formatted with "Ann".
                if (!TextUtils.isEmpty(card.getRemark())) {
                    // getString with a format argument fills the single placeholder of
                    // present_user_nickname with the chosen name.
                    mNicknameIv.setText(getString(R.string.present_user_nickname, card.getRemark()));
                } else if (!TextUtils.isEmpty(card.getNickname())) {
                    mNicknameIv.setText(getString(R.string.present_user_nickname, card.getNickname()));
                } else {
                    // The default name is itself a string resource, resolved first and then passed
                    // as the format argument.
                    mNicknameIv.setText(getString(R.string.present_user_nickname, getString(R.string.user_nickname_default)));
                }
            }
        });
    }

    /**
     * Maps mDressId to a display name and an image; the name always goes through present_gift_name
     * as its format argument, and any id not listed falls to the default branch, which shows
     * mPresentContent with the image hidden.
     */
    private void setFigure(TextView giftName, ImageView giftIv) {
        // Case labels fall into id ranges: 2009 to 2011 and 304002 to 304010 pick one of two
        // figures by gender, 301002 to 301033 are single avatar frames, 302002 to 302505 are
        // single figures, and 303001 to 303014 are couple frames whose half depends on gender.
        switch (mDressId) {
            // 形象赠送，按性别区分
            case 2009:
                // A gender equal to neither constant, including 0 when the key was missing, takes
                // the else branch, which repeats the female choice; so only an exact male match
                // shows the male variant.
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "至尊宝形象"));
                    giftIv.setImageResource(R.drawable.ic_store_zzb_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "紫霞仙子形象"));
                    giftIv.setImageResource(R.drawable.ic_store_zx_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "紫霞仙子形象"));
                    giftIv.setImageResource(R.drawable.ic_store_zx_selected);
                }
                break;

            // Same three-way gender rule as 2009: male match gets the male figure, everything else
            // gets the female one.
            case 2010:
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "月影骑士形象"));
                    giftIv.setImageResource(R.drawable.ic_store_moon_knight_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "月亮水手形象"));
                    giftIv.setImageResource(R.drawable.ic_store_moon_sailor_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "月亮水手形象"));
                    giftIv.setImageResource(R.drawable.ic_store_moon_sailor_selected);
                }
                break;

            // Same gender rule again; when adding a gendered id, copy this shape so unknown
            // genders keep getting the female variant.
            case 2011:
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "安之形象"));
                    giftIv.setImageResource(R.drawable.ic_store_az_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "若素形象"));
                    giftIv.setImageResource(R.drawable.ic_store_rs_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "若素形象"));
                    giftIv.setImageResource(R.drawable.ic_store_rs_selected);
                }
                break;

            // Avatar frame ids ignore mDressGender entirely and always set one fixed name and
            // image.
            case 301002:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-兔宝宝"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_rabbit);
                break;

            // Each frame id from here to 301033 is one case with its own drawable; ids are
            // consecutive but the switch does not rely on that, so a gap simply lands in default.
            case 301003:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-海星"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_sea_star);
                break;

            case 301004:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-金刚狼"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_wolverine);
                break;

            case 301005:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-青草萌动"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_grass);
                break;

            case 301006:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-桃心翅膀"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_love);
                break;

            case 301007:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-小黄人"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_minions);
                break;

            // The frame name here mixes in Latin text; it is still just the format argument and is
            // not looked up as a resource.
            case 301008:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-Angel"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_angel);
                break;

            case 301009:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-Music"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_music);
                break;

            case 301010:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-爱心泡泡"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_love_bubble);
                break;

            case 301011:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-吃货"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_foodie);
                break;

            case 301012:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-跪安吧"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_kneel);
                break;

            // Continues the single-frame cases; removing a case would not fail, it would just
            // route that id to the default text layout.
            case 301013:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-海洋之心"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_ocean_star);
                break;

            case 301014:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-和平鸽"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_peace_dove);
                break;

            case 301015:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-流光"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_streamer);
                break;

            case 301016:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-绿萝"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_green);
                break;

            case 301017:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-美美哒"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_dazzling);
                break;

            case 301018:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-霓虹"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_neon);
                break;

            case 301019:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-下雪"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_snow);
                break;

            // Still single-frame cases; the drawable name and text are the only things that differ
            // from case to case.
            case 301020:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-星星发卡"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_hairpin);
                break;

            case 301021:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-演讲"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_lecture);
                break;

            case 301022:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-冤枉"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_grievance);
                break;

            case 301023:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-炸鸡啤酒"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_chicken_beer);
                break;

            case 301024:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-风火轮"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_hot_wheel);
                break;

            // Still single-frame cases, each ending with break so the next label is not executed.
            case 301025:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-蝴蝶兰"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_moth_orchid);
                break;

            case 301026:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-火"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_fire);
                break;

            case 301027:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-立春"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_spring);
                break;

            case 301028:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-美钞"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_greenback);
                break;

            case 301029:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-七色堇"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_pansy);
                break;

            case 301030:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-郁金花香"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_tulip);
                break;

            case 301031:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-紫藤花"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_wisteria);
                break;

            // Last frame id in the 301 range; the next range starts at 302002.
            case 301032:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-天下第一帮"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_union_first);
                break;

            case 301033:
                //头像框赠送
                giftName.setText(getString(R.string.present_gift_name, "头像框-满面桃花"));
                giftIv.setImageResource(R.drawable.ic_dress_avatar_peach_blossom);
                break;

            // Figure ids from here to 302031 come in pairs of a classic look and a variant look of
            // one character, each pair as two independent cases with no gender check.
            case 302002:
                giftName.setText(getString(R.string.present_gift_name, "柯南-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_conan_classics_selected);
                break;

            case 302003:
                giftName.setText(getString(R.string.present_gift_name, "柯南-魔法师形象"));
                giftIv.setImageResource(R.drawable.ic_store_conan_magician_selected);
                break;

            case 302004:
                giftName.setText(getString(R.string.present_gift_name, "孙悟空-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_wk_classics_selected);
                break;

            case 302005:
                giftName.setText(getString(R.string.present_gift_name, "孙悟空-美猴王形象"));
                giftIv.setImageResource(R.drawable.ic_store_wk_king_selected);
                break;

            case 302006:
                giftName.setText(getString(R.string.present_gift_name, "诸葛亮-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_zgl_classics_selected);
                break;

            // Each pair shares a character prefix in its name; the image for each case is a
            // separate drawable ending in _selected.
            case 302007:
                giftName.setText(getString(R.string.present_gift_name, "诸葛亮-军师形象"));
                giftIv.setImageResource(R.drawable.ic_store_zgl_mastermind_selected);
                break;

            case 302008:
                giftName.setText(getString(R.string.present_gift_name, "霸天虎-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_decepticon_classics_selected);
                break;

            case 302009:
                giftName.setText(getString(R.string.present_gift_name, "霸天虎-大力神形象"));
                giftIv.setImageResource(R.drawable.ic_store_decepticon_titan_selected);
                break;

            case 302010:
                giftName.setText(getString(R.string.present_gift_name, "白骨精-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_bgj_classics_selected);
                break;

            case 302011:
                giftName.setText(getString(R.string.present_gift_name, "白骨精-精灵王形象"));
                giftIv.setImageResource(R.drawable.ic_store_bgj_demon_selected);
                break;

            case 302012:
                giftName.setText(getString(R.string.present_gift_name, "包拯-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_bz_classics_selected);
                break;

            case 302013:
                giftName.setText(getString(R.string.present_gift_name, "包拯-阎罗王形象"));
                giftIv.setImageResource(R.drawable.ic_store_bz_yama_selected);
                break;

            case 302014:
                giftName.setText(getString(R.string.present_gift_name, "大黄蜂-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_bumblebee_classics_selected);
                break;

            case 302015:
                giftName.setText(getString(R.string.present_gift_name, "大黄蜂-汽车人形象"));
                giftIv.setImageResource(R.drawable.ic_store_bumblebee_car_selected);
                break;

            // Still paired figure cases; the second id of each pair is the first plus one.
            case 302016:
                giftName.setText(getString(R.string.present_gift_name, "狄仁杰-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_drj_classics_selected);
                break;

            case 302017:
                giftName.setText(getString(R.string.present_gift_name, "狄仁杰-神探形象"));
                giftIv.setImageResource(R.drawable.ic_store_drj_detective_selected);
                break;

            case 302018:
                giftName.setText(getString(R.string.present_gift_name, "福尔摩斯-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_holmes_classics_selected);
                break;

            case 302019:
                giftName.setText(getString(R.string.present_gift_name, "福尔摩斯-追凶者形象"));
                giftIv.setImageResource(R.drawable.ic_store_holmes_brick_selected);
                break;

            case 302020:
                giftName.setText(getString(R.string.present_gift_name, "怪盗基德-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_kid_classics_selected);
                break;

            case 302021:
                giftName.setText(getString(R.string.present_gift_name, "怪盗基德-魔术师形象"));
                giftIv.setImageResource(R.drawable.ic_store_kid_magician_selected);
                break;

            case 302022:
                giftName.setText(getString(R.string.present_gift_name, "吴用-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_wy_classics_selected);
                break;

            case 302023:
                giftName.setText(getString(R.string.present_gift_name, "吴用-智多星形象"));
                giftIv.setImageResource(R.drawable.ic_store_wy_mastermind_selected);
                break;

            case 302024:
                giftName.setText(getString(R.string.present_gift_name, "喵星人-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_cat_classics_selected);
                break;

            case 302025:
                giftName.setText(getString(R.string.present_gift_name, "喵星人-A梦君形象"));
                giftIv.setImageResource(R.drawable.ic_store_cat_doraemon_selected);
                break;

            // Two ids per character continues through 302031, with no gender branch even where the
            // names suggest male or female characters.
            case 302026:
                giftName.setText(getString(R.string.present_gift_name, "熊兄-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_xd_classics_selected);
                break;

            case 302027:
                giftName.setText(getString(R.string.present_gift_name, "熊兄-牛仔哥形象"));
                giftIv.setImageResource(R.drawable.ic_store_xd_cowboy_selected);
                break;

            case 302028:
                giftName.setText(getString(R.string.present_gift_name, "熊弟-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_xe_classics_selected);
                break;

            case 302029:
                giftName.setText(getString(R.string.present_gift_name, "熊弟-牛仔哥形象"));
                giftIv.setImageResource(R.drawable.ic_store_xe_cowboy_selected);
                break;

            case 302030:
                giftName.setText(getString(R.string.present_gift_name, "伐木工-经典形象"));
                giftIv.setImageResource(R.drawable.ic_store_faller_classics_selected);
                break;

            case 302031:
                giftName.setText(getString(R.string.present_gift_name, "伐木工-保卫者形象"));
                giftIv.setImageResource(R.drawable.ic_store_faller_securer_selected);
                break;

            // Ids 302501 to 302505 form one series of five levels shown as separate figures, each
            // with its own name suffix and drawable.
            case 302501:
                giftName.setText(getString(R.string.present_gift_name, "夺宝达人-见习"));
                giftIv.setImageResource(R.drawable.ic_store_snatch_learn_selected);
                break;

            case 302502:
                giftName.setText(getString(R.string.present_gift_name, "夺宝达人-资深"));
                giftIv.setImageResource(R.drawable.ic_store_snatch_senior_selected);
                break;

            case 302503:
                giftName.setText(getString(R.string.present_gift_name, "夺宝达人-精英"));
                giftIv.setImageResource(R.drawable.ic_store_snatch_elite_selected);
                break;

            // Still single cases, so each level must be listed explicitly.
            case 302504:
                giftName.setText(getString(R.string.present_gift_name, "夺宝达人-天师"));
                giftIv.setImageResource(R.drawable.ic_store_snatch_master_selected);
                break;

            case 302505:
                giftName.setText(getString(R.string.present_gift_name, "夺宝达人-霸者"));
                giftIv.setImageResource(R.drawable.ic_store_snatch_truga_selected);
                break;

            // Couple frame ids choose which half of a pair to show by mDressGender: male gets the
            // L (left) half, female and any other value get the R (right) half.
            case 303001:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    // These cases set the image before the name; the order has no effect since
                    // both calls are independent.
                    giftIv.setImageResource(R.drawable.ic_lovers_bubble_left);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-爱情气泡L"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_bubble_right);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-爱情气泡R"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_bubble_right);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-爱情气泡R"));
                }
                break;

            // Same rule as 303001, with separate left and right drawables for the two halves.
            case 303002:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_evil);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-恶魔天使L"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_angel);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-恶魔天使R"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_angel);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-恶魔天使R"));
                }
                break;

            // Same gender rule; only the drawable and name pair differ.
            case 303003:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_king_crown);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-皇冠L"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_queen_crown);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-皇冠R"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_queen_crown);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-皇冠R"));
                }
                break;

            // Same gender rule, with the male half and female half using different drawable names
            // rather than left/right suffixes.
            case 303004:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_key);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-心锁L"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_lock);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-心锁R"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_lock);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-心锁R"));
                }
                break;

            case 303005:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_kiss_fish_left);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-接吻鱼L"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_kiss_fish_right);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-接吻鱼R"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_kiss_fish_right);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-接吻鱼R"));
                }
                break;

            // Same gender rule; male shows the boy drawable on the left, everything else the girl
            // drawable on the right.
            case 303006:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_boy_left);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-最佳伴侣L"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_girl_right);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-最佳伴侣R"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_girl_right);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-最佳伴侣R"));
                }
                break;

            case 303007:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_happy_left);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-小美好L"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_happy_right);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-小美好R"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_happy_right);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-小美好R"));
                }
                break;

            // Same gender rule for this couple frame.
            case 303008:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_express_boy);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-表白L"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_express_girl);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-表白R"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_express_girl);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-表白R"));
                }
                break;

            case 303009:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_mailbox_left);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-留言信箱L"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_mailbox_right);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-留言信箱R"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_mailbox_right);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-留言信箱R"));
                }
                break;

            // Here the two halves carry different names without an L or R suffix, but the
            // male/else split is unchanged.
            case 303010:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_sunny);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-晴天"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_moonlit);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-月夜"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_moonlit);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-月夜"));
                }
                break;

            case 303011:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_leaf);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-向阳叶"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_flower);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-向阳花"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_flower);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-向阳花"));
                }
                break;

            // The halves use B and G suffixes instead of L and R; the else branch still repeats
            // the female half.
            case 303012:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_eternal_boy);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-永恒之恋B"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_eternal_girl);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-永恒之恋G"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_eternal_girl);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-永恒之恋G"));
                }
                break;

            // This case points at the same two drawables as 303012 and differs only in the names
            // shown.
            case 303013:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_eternal_boy);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-龙凤呈祥-龙"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_eternal_girl);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-龙凤呈祥-凤"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_eternal_girl);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-龙凤呈祥-凤"));
                }
                break;

            // This case also reuses the 303012 drawables and differs only in the names shown.
            case 303014:
                //情侣头像框
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_eternal_boy);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-我是靓仔"));
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftIv.setImageResource(R.drawable.ic_lovers_eternal_girl);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-我是靓女"));
                } else {
                    giftIv.setImageResource(R.drawable.ic_lovers_eternal_girl);
                    giftName.setText(getString(R.string.present_gift_name, "情侣头像框-我是靓女"));
                }
                break;

            // Ids 304002 to 304010 are gendered figure pairs like 2009 to 2011: male match gets
            // the first figure, any other value gets the second.
            case 304002:
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "星哥形象"));
                    giftIv.setImageResource(R.drawable.ic_store_xg_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "迷妹形象"));
                    giftIv.setImageResource(R.drawable.ic_store_mm_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "迷妹形象"));
                    giftIv.setImageResource(R.drawable.ic_store_mm_selected);
                }
                break;

            // Same male/else split; names and drawables change per case.
            case 304003:
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "米修斯形象"));
                    giftIv.setImageResource(R.drawable.ic_store_eimeeu_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "赫希形象"));
                    giftIv.setImageResource(R.drawable.ic_store_hirsch_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "赫希形象"));
                    giftIv.setImageResource(R.drawable.ic_store_hirsch_selected);
                }
                break;

            case 304004:
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "丹尼尔形象"));
                    giftIv.setImageResource(R.drawable.ic_store_daniel_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "凯蒂形象"));
                    giftIv.setImageResource(R.drawable.ic_store_kitty_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "凯蒂形象"));
                    giftIv.setImageResource(R.drawable.ic_store_kitty_selected);
                }
                break;

            // Same male/else split for this figure pair.
            case 304005:
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "特战上尉形象"));
                    giftIv.setImageResource(R.drawable.ic_store_captain_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "驻外医生形象"));
                    giftIv.setImageResource(R.drawable.ic_store_doctor_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "驻外医生形象"));
                    giftIv.setImageResource(R.drawable.ic_store_doctor_selected);
                }
                break;

            case 304006:
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "逍遥形象"));
                    giftIv.setImageResource(R.drawable.ic_store_lxy_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "灵儿形象"));
                    giftIv.setImageResource(R.drawable.ic_store_le_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "灵儿形象"));
                    giftIv.setImageResource(R.drawable.ic_store_le_selected);
                }
                break;

            // Same male/else split for this figure pair.
            case 304007:
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "小狼形象"));
                    giftIv.setImageResource(R.drawable.ic_store_xl_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "小樱形象"));
                    giftIv.setImageResource(R.drawable.ic_store_xy_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "小樱形象"));
                    giftIv.setImageResource(R.drawable.ic_store_xy_selected);
                }
                break;

            case 304008:
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "后裔形象"));
                    giftIv.setImageResource(R.drawable.ic_store_hy_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "嫦娥形象"));
                    giftIv.setImageResource(R.drawable.ic_store_ce_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "嫦娥形象"));
                    giftIv.setImageResource(R.drawable.ic_store_ce_selected);
                }
                break;

            // Same male/else split for this figure pair.
            case 304009:
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "步美形象"));
                    giftIv.setImageResource(R.drawable.ic_store_bm_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "铃木夕梨形象"));
                    giftIv.setImageResource(R.drawable.ic_store_lm_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "铃木夕梨形象"));
                    giftIv.setImageResource(R.drawable.ic_store_lm_selected);
                }
                break;

            // Last listed figure pair; any higher or unlisted id goes to default.
            case 304010:
                if (mDressGender == AppConstant.Gender.GENDER_MALE) {
                    giftName.setText(getString(R.string.present_gift_name, "杉木优香形象"));
                    giftIv.setImageResource(R.drawable.ic_store_sm_selected);
                } else if (mDressGender == AppConstant.Gender.GENDER_FEMALE) {
                    giftName.setText(getString(R.string.present_gift_name, "夏娜形象"));
                    giftIv.setImageResource(R.drawable.ic_store_xn_selected);
                } else {
                    giftName.setText(getString(R.string.present_gift_name, "夏娜形象"));
                    giftIv.setImageResource(R.drawable.ic_store_xn_selected);
                }
                break;

            // 通用赠送消息显示样式
            default:
                // Hiding with GONE, not INVISIBLE, removes the image's space from the layout so
                // the text sits alone.
                giftIv.setVisibility(View.GONE);
                // The content text is shown as given, not passed through present_gift_name, so it
                // must already be the full message.
                giftName.setText(mPresentContent);
                break;
        }
    }


    /**
     * ViewInjecter binds this method to both ids; the switch below is what tells the two buttons
     * apart.
     */
    @OnClick({R.id.layout_present_msg_know_btn, R.id.layout_present_msg_close_iv})
    public void onClick(View view) {
        // The first case has no break, so a tap on the confirm button runs the close button's code
        // as well.
        switch (view.getId()) {
            case R.id.layout_present_msg_know_btn:
                // 与关闭按钮处理相同

            case R.id.layout_present_msg_close_iv:
                // A fresh Message is built per tap with only what set, so receivers get no arg or
                // obj values.
                Message msg = new Message();
                // Receivers recognise this event by what equal to 126, so the number has to match
                // on their side.
                msg.what = 126;
                // The message is posted before dismiss, so it goes out even though the dialog is
                // closing right after.
                MessageSender.sendMessage(msg);
                // Closes the dialog; the same path runs for both buttons, so there is no way to
                // close without sending the message.
                dismiss();
                break;
        }
    }
}
