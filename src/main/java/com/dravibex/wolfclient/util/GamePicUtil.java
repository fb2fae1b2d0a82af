/*
 * Looks up images, names and chat-bubble decorations for numeric item ids used across the game
 * client, so screens can show gifts, props, sign-in rewards, figures, roles, ranks, constellations
 * and message styles by id alone. Every method is an independent static lookup over one kind of
 * id, with no shared mutable state and no required call order; the three DIAMOND_PIC constants are
 * read only by setLotteryResId. Most methods write straight into a caller's ImageView, TextView or
 * FrameLayout, while getGiftName, getFigureBitmap and getGiftRes return a value and
 * setLotteryResId appends to a caller's list. What happens for an unknown id differs by method:
 * some show a default image or name, some return null or 0, some hide the view, and some leave it
 * untouched. The same id appears in several tables, for example gift 20001 in five methods, so
 * adding an item usually means adding a case to each table that shows it.
 */
package com.dravibex.wolfclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;

import java.util.List;

/**
 * Holds only static members and no mutable state, so any screen can call any method without setup
 * or ordering. The methods that touch views make ordinary View calls and therefore belong on the
 * thread that owns those views, which on Android is the main thread.
 */
public class GamePicUtil {
    /** 钻石包2*/
    public static final int DIAMOND_PIC_2 = 1001;
    /** 钻石包8*/
    public static final int DIAMOND_PIC_8 = 1002;
    /** 钻石包18*/
    public static final int DIAMOND_PIC_18 = 1003;

    /**
     * 设置签到列表图片
     * @param taskId 签到id
     * @param imageView 图片视图
     */
    public static void setTaskPic(int taskId,ImageView imageView){
        // Switches on an int task id, where setGiftPic switches on a String gift id. Several
        // numbers overlap with gift ids, but the images come from the separate ic_sign_in_* set,
        // so 20001 here shows ic_sign_in_flower while setGiftPic shows ic_gift_table_flower for
        // the same number.
        switch (taskId){
            case 20001:
                imageView.setImageResource(R.drawable.ic_sign_in_flower);
                break;
            // 20002 and 20004 share one branch that sets nothing, so the view keeps whatever image
            // it had before. If the same ImageView previously showed another task, that older
            // picture stays; a caller that wants a blank or specific image for these ids must set
            // it itself.
            case 20002:
            case 20004:
                break;
            // Case order carries no meaning in a switch: 20003 appearing after the empty
            // 20002/20004 branch does not make it reachable by fall-through, because that branch
            // ends with break.
            case 20003:
                imageView.setImageResource(R.drawable.ic_sign_in_egg);
                break;
            case 20005:
                imageView.setImageResource(R.drawable.ic_sign_in_bomb);
                break;
            // 20005 through 20012 each set one image. The run stops at 20012, so 20013 and any
            // higher gift number reach the default diamond here even though setGiftPic has images
            // for them.
            case 20006:
                imageView.setImageResource(R.drawable.ic_sign_in_missile);
                break;
            case 20007:
                imageView.setImageResource(R.drawable.ic_sign_in_praise);
                break;
            case 20008:
                // The sign-in image for 20008 is ic_sign_in_belitte, while setGiftPic uses
                // ic_gift_table_reduce for the same id; the two sets are separate drawables, so
                // renaming one never affects the other.
                imageView.setImageResource(R.drawable.ic_sign_in_belitte);
                break;
            case 20009:
                imageView.setImageResource(R.drawable.ic_sign_in_lips);
                break;
            case 20010:
                imageView.setImageResource(R.drawable.ic_sign_in_love);
                break;
            case 20011:
                imageView.setImageResource(R.drawable.ic_sign_in_brick);
                break;
            case 20012:
                imageView.setImageResource(R.drawable.ic_sign_in_cool);
                break;
            // 10015 is the only id outside the 200xx run. setPropPic and setNewPropPic have no
            // case for it, so outside this method it produces no image in those two, and
            // setLotteryResId turns it into the gold fallback.
            case 10015:
                imageView.setImageResource(R.drawable.ic_sign_in_id_card);
                break;
            // Every id not listed, including 0 and negatives, gets ic_default_diamond. Only 20002
            // and 20004 escape this fallback, because they match their own empty case first.
            default:
                imageView.setImageResource(R.drawable.ic_default_diamond);
                break;
        }
    }

    /**
     * 根据礼物id设置图片*/
    public static void setGiftPic(String giftId,ImageView imageView){
        // giftId must not be null: a String switch first calls hashCode on the value, so null
        // throws NullPointerException. Matching uses String.equals, so " 20001" with a space or
        // "020001" with a leading zero does not match "20001" and drops to the default flower.
        switch (giftId){
            // This table and getGiftRes hold the same id-to-drawable pairs, one keyed by String
            // and one by int. Adding or changing a gift means editing both, or the two lookups
            // show different images for the same gift.
            case "20001":
                imageView.setImageResource(R.drawable.ic_gift_table_flower);
                break;
            // There is no "20002" case, so that id reaches the default and shows the same
            // ic_gift_table_flower as "20001"; getGiftName still gives it a name of its own.
            case "20003":
                imageView.setImageResource(R.drawable.ic_gift_table_egg);
                break;
            // "20004" has no case either and falls to the default flower, while getGiftRes returns
            // 0 for both "20002" and "20004".
            case "20005":
                imageView.setImageResource(R.drawable.ic_gift_table_bomb);
                break;
            case "20006":
                imageView.setImageResource(R.drawable.ic_gift_table_missile);
                break;
            case "20007":
                imageView.setImageResource(R.drawable.ic_gift_table_praise);
                break;
            case "20008":
                imageView.setImageResource(R.drawable.ic_gift_table_reduce);
                break;
            case "20009":
                imageView.setImageResource(R.drawable.ic_gift_table_kiss);
                break;
            case "20010":
                imageView.setImageResource(R.drawable.ic_gift_table_love);
                break;
            case "20011":
                imageView.setImageResource(R.drawable.ic_gift_table_brick);
                break;
            case "20012":
                imageView.setImageResource(R.drawable.ic_gift_table_666);
                break;
            // From "20013" on, ids exist only in the gift methods: setTaskPic sends 20013 to its
            // default diamond, and the gift cases in setLotteryResId stop at 20021.
            case "20013":
                imageView.setImageResource(R.drawable.ic_gift_table_clap);
                break;
            case "20014":
                imageView.setImageResource(R.drawable.ic_gift_table_boat);
                break;
            case "20015":
                imageView.setImageResource(R.drawable.ic_gift_table_teddy);
                break;
            case "20016":
                imageView.setImageResource(R.drawable.ic_gift_table_durex);
                break;
            case "20017":
                imageView.setImageResource(R.drawable.ic_gift_table_cake);
                break;
            case "20018":
                imageView.setImageResource(R.drawable.ic_gift_table_bridal_veil);
                break;
            case "20019":
                imageView.setImageResource(R.drawable.ic_gift_table_ring);
                break;
            case "20020":
                imageView.setImageResource(R.drawable.ic_gift_table_crown);
                break;
            case "20021":
                imageView.setImageResource(R.drawable.ic_gift_table_ferrari);
                break;
            // "20022" to "20043" have images here and in getGiftRes, but setLotteryResId has no
            // case for any of them, so the same gift appended by setLotteryResId becomes
            // ic_lottery_gold.
            case "20022":
                imageView.setImageResource(R.drawable.ic_gift_table_lollipop);
                break;
            case "20023":
                imageView.setImageResource(R.drawable.ic_gift_table_pressed_powder);
                break;
            case "20024":
                imageView.setImageResource(R.drawable.ic_gift_table_ice);
                break;
            case "20025":
                imageView.setImageResource(R.drawable.ic_gift_table_hamburger);
                break;
            case "20026":
                imageView.setImageResource(R.drawable.ic_gift_table_cookies);
                break;
            case "20027":
                imageView.setImageResource(R.drawable.ic_gift_table_cup);
                break;
            case "20028":
                imageView.setImageResource(R.drawable.ic_gift_table_glassed);
                break;
            case "20029":
                imageView.setImageResource(R.drawable.ic_gift_table_claw);
                break;
            case "20030":
                imageView.setImageResource(R.drawable.ic_gift_table_lipstick);
                break;
            case "20031":
                imageView.setImageResource(R.drawable.ic_gift_table_perfume);
                break;
            case "20032":
                imageView.setImageResource(R.drawable.ic_gift_table_interest_with);
                break;
            case "20033":
                imageView.setImageResource(R.drawable.ic_gift_table_handbag);
                break;
            case "20034":
                imageView.setImageResource(R.drawable.ic_gift_table_crystal_shoes);
                break;
            case "20035":
                imageView.setImageResource(R.drawable.ic_gift_table_finger_heart);
                break;
            case "20036":
                imageView.setImageResource(R.drawable.ic_gift_table_cheese_cake);
                break;
            case "20037":
                imageView.setImageResource(R.drawable.ic_gift_table_doughnut);
                break;
            case "20038":
                imageView.setImageResource(R.drawable.ic_gift_table_peppa_pig);
                break;
            case "20039":
                imageView.setImageResource(R.drawable.ic_gift_table_iphone_watch);
                break;
            case "20040":
                imageView.setImageResource(R.drawable.ic_gift_table_hot_air_balloon);
                break;
            case "20041":
                imageView.setImageResource(R.drawable.ic_gift_table_love_balloon);
                break;
            case "20042":
                imageView.setImageResource(R.drawable.ic_gift_table_iphone_x);
                break;
            case "20043":
                imageView.setImageResource(R.drawable.ic_gift_table_supercar);
                break;
            // The fallback is a real image, the flower, so an unknown id never leaves the view
            // empty. getGiftRes returns 0 for the same unknown ids, so the two methods disagree on
            // what an unknown gift looks like.
            default:
                imageView.setImageResource(R.drawable.ic_gift_table_flower);
                break;
        }
    }
    /**获取礼物名称*/
    public static String getGiftName(String giftId){
        // The starting value is always replaced, because every case and the default assign name
        // before break; the method can never return it.
        String name = "";
        // As in setGiftPic, giftId must not be null, since the String switch throws
        // NullPointerException before testing any case, and matching is exact String.equals.
        switch (giftId){
            case "20001":
                name = "鲜花";
                break;
            // This table has entries for "20002" and "20004", which setGiftPic and getGiftRes
            // lack. Asking those methods for the picture of "20002" yields the flower or 0
            // respectively, while this one returns its own distinct name.
            case "20002":
                name = "一束鲜花";
                break;
            case "20003":
                name = "鸡蛋";
                break;
            case "20004":
                name = "一筐鸡蛋";
                break;
            case "20005":
                name = "炸弹";
                break;
            case "20006":
                name = "导弹";
                break;
            case "20007":
                name = "赞";
                break;
            case "20008":
                name = "贬";
                break;
            case "20009":
                name = "飞吻";
                break;
            case "20010":
                name = "爱心";
                break;
            case "20011":
                name = "板砖";
                break;
            case "20012":
                name = "666";
                break;
            case "20013":
                name = "鼓掌";
                break;
            case "20014":
                name = "小船";
                break;
            case "20015":
                name = "泰迪熊";
                break;
            case "20016":
                name = "杜蕾斯";
                break;
            case "20017":
                name = "蛋糕";
                break;
            // "20018" to "20021" sit at the top of the gift range that setLotteryResId covers with
            // ic_room_player_gift_* images; every name below this point up to "20043" has no
            // lottery image of its own.
            case "20018":
                name = "甜蜜婚纱";
                break;
            case "20019":
                name = "钻戒";
                break;
            case "20020":
                name = "皇冠";
                break;
            case "20021":
                name = "法拉利";
                break;
            case "20022":
                name = "棒棒糖";
                break;
            case "20023":
                name = "粉饼";
                break;
            case "20024":
                name = "冰淇淋";
                break;
            case "20025":
                name = "汉堡包";
                break;
            case "20026":
                name = "曲奇饼干";
                break;
            case "20027":
                name = "奖杯";
                break;
            case "20028":
                name = "眼镜";
                break;
            case "20029":
                name = "咪爪";
                break;
            case "20030":
                name = "迪奥口红";
                break;
            case "20031":
                name = "香水";
                break;
            case "20032":
                name = "情趣装";
                break;
            case "20033":
                name = "香奈儿包包";
                break;
            case "20034":
                name = "水晶鞋";
                break;
            case "20035":
                name = "比心";
                break;
            case "20036":
                name = "芝士蛋糕";
                break;
            case "20037":
                name = "甜甜圈";
                break;
            case "20038":
                name = "小猪佩奇";
                break;
            // Two entries, "20039" and "20042", are written in Latin letters while the others use
            // Chinese characters, so code that measures, sorts or compares these names cannot
            // assume a single script.
            case "20039":
                name = "Iphone Watch";
                break;
            case "20040":
                name = "热气球";
                break;
            case "20041":
                name = "爱心气球";
                break;
            case "20042":
                name = "IphoneX";
                break;
            case "20043":
                name = "超级跑车";
                break;
            // Unknown ids get the same name as "20001", so the returned text alone cannot tell an
            // unknown id from that gift; callers that need to detect unknown ids must check the id
            // themselves.
            default:
                name = "鲜花";
                break;
        }
        // Every value returned is a string literal, and Java interns literals, so two calls with
        // the same id return the identical String object.
        return name;

    }





    /** 设置用户形象 */
    public static void setFigurePic(int sex,int id,ImageView imageView){
        // Parameter order is (sex, id), the reverse of getFigureBitmap and setSpeakFigure. Both
        // parameters are int, so passing them swapped compiles and silently selects a wrong or
        // default image. Only sex values 1 and 2 are tested, and every other value takes the image
        // chosen for 2.
        switch (id){
            // 2009, 2010 and 2011 each have two drawables: sex 1 picks the first, sex 2 and every
            // other value pick the second. For example, id 2010 with sex 0 shows
            // ic_user_figure_sailor, the same as sex 2.
            case 2009:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_zzb);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_zx);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_zx);
                }
                break;
            // For 2010 the user images are ic_user_figure_knight and ic_user_figure_sailor, while
            // the store methods use ic_store_moon_knight and ic_store_moon_sailor for the same id,
            // so the user and store image sets are named independently.
            case 2010:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_knight);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_sailor);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_sailor);
                }
                break;
            case 2011:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_az);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_rs);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_rs);
                }
                break;
            // 302001 tests sex 2 before sex 1, the reverse of the 2009 case, but the result
            // follows the same rule: only sex 1 gets ic_user_figure_default_boy, while 2, 0 or -1
            // get ic_user_figure_default_girl.
            case 302001:
                if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_default_girl);
                }else if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_default_boy);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_default_girl);
                }
                break;
            // From 302002 on, each id has one drawable and sex is ignored, so (1, 302002) and (2,
            // 302002) both show ic_user_figure_conan_classics.
            case 302002:
                imageView.setImageResource(R.drawable.ic_user_figure_conan_classics);
                break;
            case 302003:
                imageView.setImageResource(R.drawable.ic_user_figure_conan_magician);
                break;
            // The 302002 to 302031 ids come in consecutive pairs sharing a name prefix, classics
            // first: conan at 302002 and 302003, wk at 302004 and 302005, and so on up to faller
            // at 302030 and 302031. The same pairs appear in setSpeakFigure, setBackpackFigure,
            // getFigureBitmap and setLotteryResId, so a new pair needs cases in all five.
            case 302004:
                imageView.setImageResource(R.drawable.ic_user_figure_wk_classics);
                break;
            case 302005:
                imageView.setImageResource(R.drawable.ic_user_figure_wk_king);
                break;
            case 302006:
                imageView.setImageResource(R.drawable.ic_user_figure_zgl_classics);
                break;
            case 302007:
                imageView.setImageResource(R.drawable.ic_user_figure_zgl_mastermind);
                break;
            case 302008:
                imageView.setImageResource(R.drawable.ic_user_figure_decepticon_classics);
                break;
            case 302009:
                imageView.setImageResource(R.drawable.ic_user_figure_decepticon_titan);
                break;
            case 302010:
                imageView.setImageResource(R.drawable.ic_user_figure_bgj_classics);
                break;
            case 302011:
                imageView.setImageResource(R.drawable.ic_user_figure_bgj_demon);
                break;
            case 302012:
                imageView.setImageResource(R.drawable.ic_user_figure_bz_classics);
                break;
            case 302013:
                imageView.setImageResource(R.drawable.ic_user_figure_bz_yama);
                break;
            case 302014:
                imageView.setImageResource(R.drawable.ic_user_figure_bumblebee_classics);
                break;
            case 302015:
                imageView.setImageResource(R.drawable.ic_user_figure_bumblebee_car);
                break;
            case 302016:
                imageView.setImageResource(R.drawable.ic_user_figure_drj_classics);
                break;
            case 302017:
                imageView.setImageResource(R.drawable.ic_user_figure_drj_detective);
                break;
            case 302018:
                imageView.setImageResource(R.drawable.ic_user_figure_holmes_classics);
                break;
            case 302019:
                imageView.setImageResource(R.drawable.ic_user_figure_holmes_brick);
                break;
            case 302020:
                imageView.setImageResource(R.drawable.ic_user_figure_kid_classics);
                break;
            case 302021:
                imageView.setImageResource(R.drawable.ic_user_figure_kid_magician);
                break;
            case 302022:
                imageView.setImageResource(R.drawable.ic_user_figure_wy_classics);
                break;
            case 302023:
                imageView.setImageResource(R.drawable.ic_user_figure_wy_mastermind);
                break;
            case 302024:
                imageView.setImageResource(R.drawable.ic_user_figure_cat_classics);
                break;
            case 302025:
                imageView.setImageResource(R.drawable.ic_user_figure_cat_doraemon);
                break;
            case 302026:
                imageView.setImageResource(R.drawable.ic_user_figure_xd_classics);
                break;
            case 302027:
                imageView.setImageResource(R.drawable.ic_user_figure_xd_cowboy);
                break;
            case 302028:
                imageView.setImageResource(R.drawable.ic_user_figure_xe_classics);
                break;
            case 302029:
                imageView.setImageResource(R.drawable.ic_user_figure_xe_cowboy);
                break;
            case 302030:
                imageView.setImageResource(R.drawable.ic_user_figure_faller_classics);
                break;
            case 302031:
                imageView.setImageResource(R.drawable.ic_user_figure_faller_securer);
                break;
            // 302501 to 302505 form a separate run of five. Every id from 302032 to 302500 has no
            // case and takes the default branch, which chooses by sex.
            case 302501:
                imageView.setImageResource(R.drawable.ic_user_figure_snatch_learn);
                break;
            case 302502:
                imageView.setImageResource(R.drawable.ic_user_figure_snatch_senior);
                break;
            case 302503:
                imageView.setImageResource(R.drawable.ic_user_figure_snatch_elite);
                break;
            case 302504:
                imageView.setImageResource(R.drawable.ic_user_figure_snatch_master);
                break;
            case 302505:
                imageView.setImageResource(R.drawable.ic_user_figure_snatch_truga);
                break;
            // 304002 to 304010 return to a two-drawable choice by sex, following the 2009 rule.
            // 304001 has no case and takes the default, so it shows ic_user_figure_default_boy for
            // sex 1 and ic_user_figure_default_girl otherwise.
            case 304002:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_xg);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_mm);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_mm);
                }
                break;
            case 304003:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_eimeeu);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_hirsch);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_hirsch);
                }
                break;
            case 304004:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_daniel);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_kitty);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_kitty);
                }
                break;
            case 304005:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_captain);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_doctor);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_doctor);
                }
                break;
            case 304006:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_lxy);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_le);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_le);
                }
                break;
            case 304007:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_xl);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_xy);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_xy);
                }
                break;
            case 304008:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_hy);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_ce);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_ce);
                }
                break;
            case 304009:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_bm);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_lm);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_lm);
                }
                break;
            case 304010:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_sm);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_xn);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_xn);
                }
                break;
            // The default repeats the 302001 branch exactly, so an unknown id is drawn like
            // 302001, and its figure still changes with sex.
            default:
                if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_user_figure_default_girl);
                }else if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_user_figure_default_boy);
                }else {
                    imageView.setImageResource(R.drawable.ic_user_figure_default_girl);
                }
                break;
        }
    }

    /** 获取用户形象图片 */
    public static Bitmap getFigureBitmap(int id,int sex, Context context){
        // Stays null unless a case decodes something: the default branch and id 302001, which this
        // method does not list, both return null, so every caller must null-check the result
        // before drawing or scaling it.
        Bitmap bitmap = null;
        // Parameter order is (id, sex, context). Each matching case calls
        // BitmapFactory.decodeResource on the calling thread and returns a newly decoded Bitmap,
        // so repeated calls for the same id decode again; nothing is cached here.
        switch (id){
            // Uses the ic_store_* drawables, the same ones setSpeakFigure sets on an ImageView for
            // the same id and sex, so a bitmap from here matches what that method displays.
            case 2009:
                if(sex == 1){
                    // context must not be null, since getResources is called on it for every
                    // decode; any Context whose resources contain these drawables works.
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_zzb);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_zx);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_zx);
                }
                break;
            // 2010 decodes ic_store_moon_knight for sex 1 and ic_store_moon_sailor otherwise,
            // matching setSpeakFigure rather than the ic_user_figure_* names of setFigurePic.
            case 2010:
                if(sex == 1){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_moon_knight);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_moon_sailor);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_moon_sailor);
                }
                break;
            case 2011:
                if(sex == 1){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_az);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_rs);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_rs);
                }
                break;
            // 302002 to 302031 and 302501 to 302505 decode one image each, whatever sex is.
            case 302002:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_conan_classics);
                break;
            case 302003:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_conan_magician);
                break;
            case 302004:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_wk_classics);
                break;
            case 302005:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_wk_king);
                break;
            case 302006:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_zgl_classics);
                break;
            case 302007:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_zgl_mastermind);
                break;
            case 302008:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_decepticon_classics);
                break;
            case 302009:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_decepticon_titan);
                break;
            case 302010:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_bgj_classics);
                break;
            case 302011:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_bgj_demon);
                break;
            case 302012:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_bz_classics);
                break;
            case 302013:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_bz_yama);
                break;
            case 302014:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_bumblebee_classics);
                break;
            case 302015:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_bumblebee_car);
                break;
            case 302016:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_drj_classics);
                break;
            case 302017:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_drj_detective);
                break;
            case 302018:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_holmes_classics);
                break;
            case 302019:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_holmes_brick);
                break;
            case 302020:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_kid_classics);
                break;
            case 302021:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_kid_magician);
                break;
            case 302022:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_wy_classics);
                break;
            case 302023:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_wy_mastermind);
                break;
            case 302024:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_cat_classics);
                break;
            case 302025:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_cat_doraemon);
                break;
            case 302026:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_xd_classics);
                break;
            case 302027:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_xd_cowboy);
                break;
            case 302028:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_xe_classics);
                break;
            case 302029:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_xe_cowboy);
                break;
            case 302030:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_faller_classics);
                break;
            case 302031:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_faller_securer);
                break;
            case 302501:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_snatch_learn);
                break;
            case 302502:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_snatch_senior);
                break;
            case 302503:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_snatch_elite);
                break;
            case 302504:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_snatch_master);
                break;
            case 302505:
                bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_snatch_truga);
                break;
            // 304002 to 304010 decode the first drawable for sex 1 and the second for 2 or any
            // other value; 304001 is not listed and returns null.
            case 304002:
                if(sex == 1){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_xg);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_mm);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_mm);
                }
                break;
            case 304003:
                if(sex == 1){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_eimeeu);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_hirsch);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_hirsch);
                }
                break;
            case 304004:
                if(sex == 1){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_daniel);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_kitty);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_kitty);
                }
                break;
            case 304005:
                if(sex == 1){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_captain);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_doctor);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_doctor);
                }
                break;
            case 304006:
                if(sex == 1){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_lxy);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_le);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_le);
                }
                break;
            case 304007:
                if(sex == 1){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_xl);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_xy);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_xy);
                }
                break;
            case 304008:
                if(sex == 1){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_hy);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_ce);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_ce);
                }
                break;
            case 304009:
                if(sex == 1){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_bm);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_lm);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_lm);
                }
                break;
            case 304010:
                if(sex == 1){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_sm);
                }else if(sex == 2){
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_xn);
                }else {
                    bitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_store_xn);
                }
                break;
            // Unlike setFigurePic and setSpeakFigure there is no fallback image, so unknown ids
            // decode nothing and the method returns null.
            default:
                break;
        }

        // null means either an unlisted id or a resource that BitmapFactory could not decode,
        // because decodeResource itself returns null on failure; callers cannot tell the two apart
        // from the return value.
        return bitmap;
    }

    /**设置形象图片*/
    public static void setSpeakFigure(int id,int sex,ImageView imageView){
        // Takes (id, sex), matching getFigureBitmap rather than setFigurePic, and sets on the view
        // the same ic_store_* drawable that getFigureBitmap would decode. The difference is that
        // unknown ids still get an image here through the default.
        switch (id){
            // Per-sex ids follow the same rule as the other figure methods: (2009, 1) shows
            // ic_store_zzb, while (2009, 2) and (2009, 3) both show ic_store_zx.
            case 2009:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_zzb);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_zx);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_zx);
                }
                break;
            case 2010:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_moon_knight);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_moon_sailor);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_moon_sailor);
                }
                break;
            case 2011:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_az);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_rs);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_rs);
                }
                break;
            // 302001 has no case here, so it falls to the default ic_store_female for every sex,
            // whereas setFigurePic and setBackpackFigure give sex 1 a separate image for that id.
            case 302002:
                imageView.setImageResource(R.drawable.ic_store_conan_classics);
                break;
            case 302003:
                imageView.setImageResource(R.drawable.ic_store_conan_magician);
                break;
            case 302004:
                imageView.setImageResource(R.drawable.ic_store_wk_classics);
                break;
            case 302005:
                imageView.setImageResource(R.drawable.ic_store_wk_king);
                break;
            case 302006:
                imageView.setImageResource(R.drawable.ic_store_zgl_classics);
                break;
            case 302007:
                imageView.setImageResource(R.drawable.ic_store_zgl_mastermind);
                break;
            case 302008:
                imageView.setImageResource(R.drawable.ic_store_decepticon_classics);
                break;
            case 302009:
                imageView.setImageResource(R.drawable.ic_store_decepticon_titan);
                break;
            case 302010:
                imageView.setImageResource(R.drawable.ic_store_bgj_classics);
                break;
            case 302011:
                imageView.setImageResource(R.drawable.ic_store_bgj_demon);
                break;
            case 302012:
                imageView.setImageResource(R.drawable.ic_store_bz_classics);
                break;
            case 302013:
                imageView.setImageResource(R.drawable.ic_store_bz_yama);
                break;
            case 302014:
                imageView.setImageResource(R.drawable.ic_store_bumblebee_classics);
                break;
            case 302015:
                imageView.setImageResource(R.drawable.ic_store_bumblebee_car);
                break;
            case 302016:
                imageView.setImageResource(R.drawable.ic_store_drj_classics);
                break;
            case 302017:
                imageView.setImageResource(R.drawable.ic_store_drj_detective);
                break;
            case 302018:
                imageView.setImageResource(R.drawable.ic_store_holmes_classics);
                break;
            case 302019:
                imageView.setImageResource(R.drawable.ic_store_holmes_brick);
                break;
            case 302020:
                imageView.setImageResource(R.drawable.ic_store_kid_classics);
                break;
            case 302021:
                imageView.setImageResource(R.drawable.ic_store_kid_magician);
                break;
            case 302022:
                imageView.setImageResource(R.drawable.ic_store_wy_classics);
                break;
            case 302023:
                imageView.setImageResource(R.drawable.ic_store_wy_mastermind);
                break;
            case 302024:
                imageView.setImageResource(R.drawable.ic_store_cat_classics);
                break;
            case 302025:
                imageView.setImageResource(R.drawable.ic_store_cat_doraemon);
                break;
            case 302026:
                imageView.setImageResource(R.drawable.ic_store_xd_classics);
                break;
            case 302027:
                imageView.setImageResource(R.drawable.ic_store_xd_cowboy);
                break;
            case 302028:
                imageView.setImageResource(R.drawable.ic_store_xe_classics);
                break;
            case 302029:
                imageView.setImageResource(R.drawable.ic_store_xe_cowboy);
                break;
            case 302030:
                imageView.setImageResource(R.drawable.ic_store_faller_classics);
                break;
            case 302031:
                imageView.setImageResource(R.drawable.ic_store_faller_securer);
                break;
            case 302501:
                imageView.setImageResource(R.drawable.ic_store_snatch_learn);
                break;
            case 302502:
                imageView.setImageResource(R.drawable.ic_store_snatch_senior);
                break;
            case 302503:
                imageView.setImageResource(R.drawable.ic_store_snatch_elite);
                break;
            case 302504:
                imageView.setImageResource(R.drawable.ic_store_snatch_master);
                break;
            case 302505:
                imageView.setImageResource(R.drawable.ic_store_snatch_truga);
                break;
            // The 304xxx pairs follow the same rule; for example (304005, 1) shows
            // ic_store_captain, and (304005, 2) or (304005, 0) shows ic_store_doctor.
            case 304002:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_xg);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_mm);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_mm);
                }
                break;
            case 304003:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_eimeeu);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_hirsch);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_hirsch);
                }
                break;
            case 304004:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_daniel);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_kitty);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_kitty);
                }
                break;
            case 304005:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_captain);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_doctor);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_doctor);
                }
                break;
            case 304006:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_lxy);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_le);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_le);
                }
                break;
            case 304007:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_xl);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_xy);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_xy);
                }
                break;
            case 304008:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_hy);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_ce);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_ce);
                }
                break;
            case 304009:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_bm);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_lm);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_lm);
                }
                break;
            case 304010:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_sm);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_xn);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_xn);
                }
                break;
            // The fallback ignores sex and always shows ic_store_female, unlike setFigurePic,
            // whose fallback picks between two images by sex.
            default:
                imageView.setImageResource(R.drawable.ic_store_female);
                break;
        }
    }

    /** 设置背包选中形象图片 */
    public static void setBackpackFigure(int sex,int id, ImageView imageView) {
        // Takes (sex, id) like setFigurePic, not (id, sex) like setSpeakFigure, and uses the
        // *_selected variants of the ic_store_* drawables. Every id with a plain image in
        // setSpeakFigure has its selected twin here, plus 302001.
        switch (id){
            // Per-sex ids follow the usual rule: sex 1 gets the first *_selected drawable, and 2
            // or any other value gets the second.
            case 2009:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_zzb_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_zx_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_zx_selected);
                }
                break;
            case 2010:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_moon_knight_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_moon_sailor_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_moon_sailor_selected);
                }
                break;
            case 2011:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_az_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_rs_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_rs_selected);
                }
                break;
            // 302001 is listed here but not in setSpeakFigure. Sex 1 gets ic_store_male_selected,
            // and sex 2 or any other value gets ic_store_female_selected, which is also the
            // default, so for this id only sex 1 looks different from an unknown id.
            case 302001:
                if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_female_selected);
                }else if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_male_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_female_selected);
                }
                break;
            // From 302002 the entries mirror setSpeakFigure one for one with a _selected suffix,
            // so a figure added there needs its selected drawable added here too, or the view
            // shows the default.
            case 302002:
                imageView.setImageResource(R.drawable.ic_store_conan_classics_selected);
                break;
            case 302003:
                imageView.setImageResource(R.drawable.ic_store_conan_magician_selected);
                break;
            case 302004:
                imageView.setImageResource(R.drawable.ic_store_wk_classics_selected);
                break;
            case 302005:
                imageView.setImageResource(R.drawable.ic_store_wk_king_selected);
                break;
            case 302006:
                imageView.setImageResource(R.drawable.ic_store_zgl_classics_selected);
                break;
            case 302007:
                imageView.setImageResource(R.drawable.ic_store_zgl_mastermind_selected);
                break;
            case 302008:
                imageView.setImageResource(R.drawable.ic_store_decepticon_classics_selected);
                break;
            case 302009:
                imageView.setImageResource(R.drawable.ic_store_decepticon_titan_selected);
                break;
            case 302010:
                imageView.setImageResource(R.drawable.ic_store_bgj_classics_selected);
                break;
            case 302011:
                imageView.setImageResource(R.drawable.ic_store_bgj_demon_selected);
                break;
            case 302012:
                imageView.setImageResource(R.drawable.ic_store_bz_classics_selected);
                break;
            case 302013:
                imageView.setImageResource(R.drawable.ic_store_bz_yama_selected);
                break;
            case 302014:
                imageView.setImageResource(R.drawable.ic_store_bumblebee_classics_selected);
                break;
            case 302015:
                imageView.setImageResource(R.drawable.ic_store_bumblebee_car_selected);
                break;
            case 302016:
                imageView.setImageResource(R.drawable.ic_store_drj_classics_selected);
                break;
            case 302017:
                imageView.setImageResource(R.drawable.ic_store_drj_detective_selected);
                break;
            case 302018:
                imageView.setImageResource(R.drawable.ic_store_holmes_classics_selected);
                break;
            case 302019:
                imageView.setImageResource(R.drawable.ic_store_holmes_brick_selected);
                break;
            case 302020:
                imageView.setImageResource(R.drawable.ic_store_kid_classics_selected);
                break;
            case 302021:
                imageView.setImageResource(R.drawable.ic_store_kid_magician_selected);
                break;
            case 302022:
                imageView.setImageResource(R.drawable.ic_store_wy_classics_selected);
                break;
            case 302023:
                imageView.setImageResource(R.drawable.ic_store_wy_mastermind_selected);
                break;
            case 302024:
                imageView.setImageResource(R.drawable.ic_store_cat_classics_selected);
                break;
            case 302025:
                imageView.setImageResource(R.drawable.ic_store_cat_doraemon_selected);
                break;
            case 302026:
                imageView.setImageResource(R.drawable.ic_store_xd_classics_selected);
                break;
            case 302027:
                imageView.setImageResource(R.drawable.ic_store_xd_cowboy_selected);
                break;
            case 302028:
                imageView.setImageResource(R.drawable.ic_store_xe_classics_selected);
                break;
            case 302029:
                imageView.setImageResource(R.drawable.ic_store_xe_cowboy_selected);
                break;
            case 302030:
                imageView.setImageResource(R.drawable.ic_store_faller_classics_selected);
                break;
            case 302031:
                imageView.setImageResource(R.drawable.ic_store_faller_securer_selected);
                break;
            case 302501:
                imageView.setImageResource(R.drawable.ic_store_snatch_learn_selected);
                break;
            case 302502:
                imageView.setImageResource(R.drawable.ic_store_snatch_senior_selected);
                break;
            case 302503:
                imageView.setImageResource(R.drawable.ic_store_snatch_elite_selected);
                break;
            case 302504:
                imageView.setImageResource(R.drawable.ic_store_snatch_master_selected);
                break;
            case 302505:
                imageView.setImageResource(R.drawable.ic_store_snatch_truga_selected);
                break;
            // 304002 to 304010 again pick by sex; 304001 is unlisted and shows the default
            // ic_store_female_selected for every sex.
            case 304002:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_xg_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_mm_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_mm_selected);
                }
                break;
            case 304003:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_eimeeu_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_hirsch_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_hirsch_selected);
                }
                break;
            case 304004:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_daniel_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_kitty_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_kitty_selected);
                }
                break;
            case 304005:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_captain_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_doctor_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_doctor_selected);
                }
                break;
            case 304006:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_lxy_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_le_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_le_selected);
                }
                break;
            case 304007:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_xl_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_xy_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_xy_selected);
                }
                break;
            case 304008:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_hy_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_ce_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_ce_selected);
                }
                break;
            case 304009:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_bm_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_lm_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_lm_selected);
                }
                break;
            case 304010:
                if(sex == 1){
                    imageView.setImageResource(R.drawable.ic_store_sm_selected);
                }else if(sex == 2){
                    imageView.setImageResource(R.drawable.ic_store_xn_selected);
                }else {
                    imageView.setImageResource(R.drawable.ic_store_xn_selected);
                }
                break;
            // Any other id shows ic_store_female_selected regardless of sex, including sex 1.
            default:
                imageView.setImageResource(R.drawable.ic_store_female_selected);
                break;
        }
    }



    /**
     * 设置普通道具
     * @param propId 道具id
     * @param imageView 视图载体
     */
    public static void setPropPic(int propId, ImageView imageView){
        // Only listed prop ids change the view. The default does nothing, so gift, figure or task
        // ids, and any unlisted prop id, leave the previous image in place.
        switch (propId){
            // 10007 to 10011 are consecutive; after them, 10012 to 10015, 10022 and 10024 to 10026
            // have no case, and 10015 is handled only by setTaskPic.
            case 10007:
                imageView.setImageResource(R.drawable.ic_prop_charm_reset);
                break;
            case 10008:
                imageView.setImageResource(R.drawable.ic_prop_double_exp);
                break;
            case 10009:
                imageView.setImageResource(R.drawable.ic_prop_triple_exp);
                break;
            case 10010:
                imageView.setImageResource(R.drawable.ic_prop_double_charm);
                break;
            case 10011:
                imageView.setImageResource(R.drawable.ic_prop_triple_charm);
                break;
            case 10016:
                imageView.setImageResource(R.drawable.ic_prop_villager);
                break;
            case 10017:
                imageView.setImageResource(R.drawable.ic_prop_wolf);
                break;
            case 10018:
                imageView.setImageResource(R.drawable.ic_prop_hunter);
                break;
            case 10019:
                imageView.setImageResource(R.drawable.ic_prop_seer);
                break;
            case 10020:
                imageView.setImageResource(R.drawable.ic_prop_witch);
                break;
            case 10021:
                imageView.setImageResource(R.drawable.ic_prop_savior);
                break;
            case 10027:
                imageView.setImageResource(R.drawable.ic_prop_mixed);
                break;
            case 10028:
                imageView.setImageResource(R.drawable.ic_prop_wolf_king);
                break;
            case 10029:
                imageView.setImageResource(R.drawable.ic_prop_idiot);
                break;
            case 10030:
                imageView.setImageResource(R.drawable.ic_prop_wild);
                break;
            case 10031:
                imageView.setImageResource(R.drawable.ic_prop_cupid);
                break;
            // 10023 is listed after 10031, but switch matching does not depend on case order, so
            // it works like any other entry.
            case 10023:
                imageView.setImageResource(R.drawable.ic_prop_bugle);
                break;
            // 30001 and 30002 use ic_lottery_* drawables, the same ones setNewPropPic and
            // setLotteryResId use for these ids, so all three methods agree on them.
            case 30001:
                imageView.setImageResource(R.drawable.ic_lottery_avatar_dress_chip);
                break;
            case 30002:
                imageView.setImageResource(R.drawable.ic_lottery_figure_chip);
                break;
            // Because this default sets nothing, reusing one ImageView for a sequence of ids shows
            // stale content whenever an unlisted id follows a listed one.
            default:
                break;
        }
    }
    /**
     * 设置普通道具
     * @param propId 道具id
     * @param imageView 视图载体
     */
    public static void setNewPropPic(int propId, ImageView imageView){
        // Accepts the same ids as setPropPic but maps most of them to the ic_new_prop_* drawables;
        // 10016, 30001 and 30002 keep the images setPropPic uses.
        switch (propId){
            case 10007:
                imageView.setImageResource(R.drawable.ic_new_prop_charm_reset);
                break;
            case 10008:
                imageView.setImageResource(R.drawable.ic_new_prop_double_exp);
                break;
            case 10009:
                imageView.setImageResource(R.drawable.ic_new_prop_triple_exp);
                break;
            case 10010:
                imageView.setImageResource(R.drawable.ic_new_prop_double_charm);
                break;
            case 10011:
                imageView.setImageResource(R.drawable.ic_new_prop_triple_charm);
                break;
            // 10016 is the one 100xx prop whose image here equals the one in setPropPic; every
            // other 100xx case in this method uses an ic_new_prop_* drawable.
            case 10016:
                imageView.setImageResource(R.drawable.ic_prop_villager);
                break;
            case 10017:
                imageView.setImageResource(R.drawable.ic_new_prop_wolf);
                break;
            case 10018:
                imageView.setImageResource(R.drawable.ic_new_prop_hunter);
                break;
            case 10019:
                imageView.setImageResource(R.drawable.ic_new_prop_seer);
                break;
            case 10020:
                imageView.setImageResource(R.drawable.ic_new_prop_witch);
                break;
            case 10021:
                imageView.setImageResource(R.drawable.ic_new_prop_savior);
                break;
            case 10027:
                imageView.setImageResource(R.drawable.ic_new_prop_mixed);
                break;
            case 10028:
                imageView.setImageResource(R.drawable.ic_new_prop_wolf_king);
                break;
            case 10029:
                imageView.setImageResource(R.drawable.ic_new_prop_idiot);
                break;
            case 10030:
                imageView.setImageResource(R.drawable.ic_new_prop_wild);
                break;
            case 10031:
                imageView.setImageResource(R.drawable.ic_new_prop_cupid);
                break;
            case 10023:
                imageView.setImageResource(R.drawable.ic_new_prop_bugle);
                break;
            case 30001:
                imageView.setImageResource(R.drawable.ic_lottery_avatar_dress_chip);
                break;
            case 30002:
                imageView.setImageResource(R.drawable.ic_lottery_figure_chip);
                break;
            // Unlisted ids leave the view unchanged, exactly as in setPropPic; only the images
            // differ between the two methods.
            default:
                break;
        }
    }

    /**
     * 设置玩家身份
     * @param role 角色
     * @param imageView 视图载体
     */
    public static void setRoleCard(int role, ImageView imageView){
        // Role numbers 1 to 7 and 9 to 12 have their own card. 8 is not listed and, like 0,
        // negatives and numbers above 12, shows ic_room_role_villager, the image for role 1.
        switch (role){
            // Because role 1 and the default share a drawable, an unexpected role number cannot be
            // told apart from role 1 on screen.
            case 1:
                imageView.setImageResource(R.drawable.ic_room_role_villager);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_room_role_wolf);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_room_role_seer);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_room_role_witch);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_room_role_hunter);
                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_room_role_idiot);
                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_room_role_savior);
                break;
            // The jump from 7 to 9 sends role 8 to the default; giving it its own card needs a new
            // case here.
            case 9:
                imageView.setImageResource(R.drawable.ic_room_role_mixed);
                break;
            case 10:
                imageView.setImageResource(R.drawable.ic_room_role_cupid);
                break;
            case 11:
                imageView.setImageResource(R.drawable.ic_room_role_king);
                break;
            case 12:
                imageView.setImageResource(R.drawable.ic_room_role_wild);
                break;
            default:
                imageView.setImageResource(R.drawable.ic_room_role_villager);
                break;
        }

    }

    /**
     * 获取星座图片
     * @param constellation 星座id
     * @param imageView 视图载体
     */
    public static void setConstellation(int constellation, ImageView imageView){
        // Values 1 to 12 map in zodiac order from aries to pisces; 0, negatives and anything above
        // 12 hide the view instead of showing an image.
        switch (constellation){
            // The numbered cases only set the image and never touch visibility, so a view hidden
            // by an earlier out-of-range value stays hidden until the caller makes it visible
            // again.
            case 1:
                imageView.setImageResource(R.drawable.ic_constellation_aries);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_constellation_taurus);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_constellation_gemini);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_constellation_cancer);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_constellation_leo);
                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_constellation_virgo);
                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_constellation_libra);
                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_constellation_scorpio);
                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_constellation_sagittarius);
                break;
            // The numbering has no gaps, so every integer from 1 to 12 shows an image; 10 selects
            // ic_constellation_capricornus.
            case 10:
                imageView.setImageResource(R.drawable.ic_constellation_capricornus);
                break;
            case 11:
                imageView.setImageResource(R.drawable.ic_constellation_aquarius);
                break;
            case 12:
                imageView.setImageResource(R.drawable.ic_constellation_pisces);
                break;
            default:
                // GONE takes the view out of layout as well as out of sight, so neighbouring views
                // move into its space, unlike INVISIBLE, which would keep the gap.
                imageView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 匹配item ---抽奖组件
     * @param itemId 店铺道具ID
     * @param imageIds 产生的图片Id
     */
    public static void setLotteryResId(int itemId, List<Integer> imageIds){
        // Appends exactly one resource id per call, in every branch including the default, and
        // never clears the list, so calling it once per item in order builds a list aligned index
        // by index with those items. The list must be mutable; an unmodifiable list throws
        // UnsupportedOperationException on add.
        switch (itemId){
            // The three diamond constants and the default all append ic_lottery_gold, so these
            // three cases produce the same output as an unknown id.
            case DIAMOND_PIC_2:
                imageIds.add(R.drawable.ic_lottery_gold);
                break;
            case DIAMOND_PIC_8:
                imageIds.add(R.drawable.ic_lottery_gold);
                break;
            case DIAMOND_PIC_18:
                imageIds.add(R.drawable.ic_lottery_gold);
                break;
            // Prop ids append the ic_prop_* drawables, the same images setPropPic shows, not the
            // ic_new_prop_* set from setNewPropPic.
            case 10007:
                imageIds.add(R.drawable.ic_prop_charm_reset);
                break;
            case 10008:
                imageIds.add(R.drawable.ic_prop_double_exp);
                break;
            case 10009:
                imageIds.add(R.drawable.ic_prop_triple_exp);
                break;
            case 10010:
                imageIds.add(R.drawable.ic_prop_double_charm);
                break;
            case 10011:
                imageIds.add(R.drawable.ic_prop_triple_charm);
                break;
            case 10016:
                imageIds.add(R.drawable.ic_prop_villager);
                break;
            case 10017:
                imageIds.add(R.drawable.ic_prop_wolf);
                break;
            case 10018:
                imageIds.add(R.drawable.ic_prop_hunter);
                break;
            case 10019:
                imageIds.add(R.drawable.ic_prop_seer);
                break;
            case 10020:
                imageIds.add(R.drawable.ic_prop_witch);
                break;
            case 10021:
                imageIds.add(R.drawable.ic_prop_savior);
                break;
            case 10027:
                imageIds.add(R.drawable.ic_prop_mixed);
                break;
            case 10028:
                imageIds.add(R.drawable.ic_prop_wolf_king);
                break;
            case 10029:
                imageIds.add(R.drawable.ic_prop_idiot);
                break;
            case 10030:
                imageIds.add(R.drawable.ic_prop_wild);
                break;
            case 10031:
                imageIds.add(R.drawable.ic_prop_cupid);
                break;
            case 10023:
                imageIds.add(R.drawable.ic_prop_bugle);
                break;
            // 30001 and 30002 append the same ic_lottery_* chip images that setPropPic and
            // setNewPropPic show for these ids.
            case 30001:
                imageIds.add(R.drawable.ic_lottery_avatar_dress_chip);
                break;
            case 30002:
                imageIds.add(R.drawable.ic_lottery_figure_chip);
                break;
            // Gift ids append ic_room_player_gift_* drawables, a third image set beside
            // ic_gift_table_* and ic_sign_in_*. They are listed from 20021 down to 20001 and
            // nothing above 20021 is covered, so 20022 or higher appends the gold fallback.
            case 20021:
                imageIds.add(R.drawable.ic_room_player_gift_ferrari);
                break;
            case 20020:
                imageIds.add(R.drawable.ic_room_player_gift_crown);
                break;
            case 20019:
                imageIds.add(R.drawable.ic_room_player_gift_ring);
                break;
            case 20018:
                imageIds.add(R.drawable.ic_room_player_gift_bridal_veil);
                break;
            case 20017:
                imageIds.add(R.drawable.ic_room_player_gift_cake);
                break;
            case 20016:
                imageIds.add(R.drawable.ic_room_player_gift_durex);
                break;
            case 20015:
                imageIds.add(R.drawable.ic_room_player_gift_teddy);
                break;
            case 20014:
                imageIds.add(R.drawable.ic_room_player_gift_boat);
                break;
            case 20013:
                imageIds.add(R.drawable.ic_room_player_gift_clap);
                break;
            case 20012:
                imageIds.add(R.drawable.ic_room_player_gift_666);
                break;
            case 20011:
                imageIds.add(R.drawable.ic_room_player_gift_brick);
                break;
            case 20010:
                imageIds.add(R.drawable.ic_room_player_gift_love);
                break;
            case 20009:
                imageIds.add(R.drawable.ic_room_player_gift_kiss);
                break;
            case 20008:
                imageIds.add(R.drawable.ic_room_player_gift_reduce);
                break;
            case 20007:
                imageIds.add(R.drawable.ic_room_player_gift_praise);
                break;
            case 20006:
                imageIds.add(R.drawable.ic_room_player_gift_missile);
                break;
            case 20005:
                imageIds.add(R.drawable.ic_room_player_gift_bomb);
                break;
            // 20004 and 20002 are skipped between 20005 and 20003, so they also append
            // ic_lottery_gold.
            case 20003:
                imageIds.add(R.drawable.ic_room_player_gift_egg);
                break;
            case 20001:
                imageIds.add(R.drawable.ic_room_player_gift_flower);
                break;
            // 301002 to 301031 and 301033 append ic_dress_avatar_* images; 301001 and 301032 have
            // no case and append the gold fallback. No other method in this class handles 3010xx
            // ids.
            case 301002:
                imageIds.add(R.drawable.ic_dress_avatar_rabbit);
                break;
            case 301003:
                imageIds.add(R.drawable.ic_dress_avatar_sea_star);
                break;
            case 301004:
                imageIds.add(R.drawable.ic_dress_avatar_wolverine);
                break;
            case 301005:
                imageIds.add(R.drawable.ic_dress_avatar_grass);
                break;
            case 301006:
                imageIds.add(R.drawable.ic_dress_avatar_love);
                break;
            case 301007:
                imageIds.add(R.drawable.ic_dress_avatar_minions);
                break;
            case 301008:
                imageIds.add(R.drawable.ic_dress_avatar_angel);
                break;
            case 301009:
                imageIds.add(R.drawable.ic_dress_avatar_music);
                break;
            case 301010:
                imageIds.add(R.drawable.ic_dress_avatar_love_bubble);
                break;
            case 301011:
                imageIds.add(R.drawable.ic_dress_avatar_foodie);
                break;
            case 301012:
                imageIds.add(R.drawable.ic_dress_avatar_kneel);
                break;
            case 301013:
                imageIds.add(R.drawable.ic_dress_avatar_ocean_star);
                break;
            case 301014:
                imageIds.add(R.drawable.ic_dress_avatar_peace_dove);
                break;
            case 301015:
                imageIds.add(R.drawable.ic_dress_avatar_streamer);
                break;
            case 301016:
                imageIds.add(R.drawable.ic_dress_avatar_green);
                break;
            case 301017:
                imageIds.add(R.drawable.ic_dress_avatar_dazzling);
                break;
            case 301018:
                imageIds.add(R.drawable.ic_dress_avatar_neon);
                break;
            case 301019:
                imageIds.add(R.drawable.ic_dress_avatar_snow);
                break;
            case 301020:
                imageIds.add(R.drawable.ic_dress_avatar_hairpin);
                break;
            case 301021:
                imageIds.add(R.drawable.ic_dress_avatar_lecture);
                break;
            case 301022:
                imageIds.add(R.drawable.ic_dress_avatar_grievance);
                break;
            case 301023:
                imageIds.add(R.drawable.ic_dress_avatar_chicken_beer);
                break;
            case 301024:
                imageIds.add(R.drawable.ic_dress_avatar_hot_wheel);
                break;
            case 301025:
                imageIds.add(R.drawable.ic_dress_avatar_moth_orchid);
                break;
            case 301026:
                imageIds.add(R.drawable.ic_dress_avatar_fire);
                break;
            case 301027:
                imageIds.add(R.drawable.ic_dress_avatar_spring);
                break;
            case 301028:
                imageIds.add(R.drawable.ic_dress_avatar_greenback);
                break;
            case 301029:
                imageIds.add(R.drawable.ic_dress_avatar_pansy);
                break;
            case 301030:
                imageIds.add(R.drawable.ic_dress_avatar_tulip);
                break;
            case 301031:
                imageIds.add(R.drawable.ic_dress_avatar_wisteria);
                break;
            case 301033:
                imageIds.add(R.drawable.ic_dress_avatar_peach_blossom);
                break;
            // Figure ids append the ic_user_figure_* images that setFigurePic uses, but there is
            // no sex parameter, so the per-sex ids 2009 to 2011 and 304002 to 304010, as well as
            // 302001, get the gold fallback here.
            case 302002:
                imageIds.add(R.drawable.ic_user_figure_conan_classics);
                break;
            case 302003:
                imageIds.add(R.drawable.ic_user_figure_conan_magician);
                break;
            case 302004:
                imageIds.add(R.drawable.ic_user_figure_wk_classics);
                break;
            case 302005:
                imageIds.add(R.drawable.ic_user_figure_wk_king);
                break;
            case 302006:
                imageIds.add(R.drawable.ic_user_figure_zgl_classics);
                break;
            case 302007:
                imageIds.add(R.drawable.ic_user_figure_zgl_mastermind);
                break;
            case 302008:
                imageIds.add(R.drawable.ic_user_figure_decepticon_classics);
                break;
            case 302009:
                imageIds.add(R.drawable.ic_user_figure_decepticon_titan);
                break;
            case 302010:
                imageIds.add(R.drawable.ic_user_figure_bgj_classics);
                break;
            case 302011:
                imageIds.add(R.drawable.ic_user_figure_bgj_demon);
                break;
            case 302012:
                imageIds.add(R.drawable.ic_user_figure_bz_classics);
                break;
            case 302013:
                imageIds.add(R.drawable.ic_user_figure_bz_yama);
                break;
            case 302014:
                imageIds.add(R.drawable.ic_user_figure_bumblebee_classics);
                break;
            case 302015:
                imageIds.add(R.drawable.ic_user_figure_bumblebee_car);
                break;
            case 302016:
                imageIds.add(R.drawable.ic_user_figure_drj_classics);
                break;
            case 302017:
                imageIds.add(R.drawable.ic_user_figure_drj_detective);
                break;
            case 302018:
                imageIds.add(R.drawable.ic_user_figure_holmes_classics);
                break;
            case 302019:
                imageIds.add(R.drawable.ic_user_figure_holmes_brick);
                break;
            case 302020:
                imageIds.add(R.drawable.ic_user_figure_kid_classics);
                break;
            case 302021:
                imageIds.add(R.drawable.ic_user_figure_kid_magician);
                break;
            case 302022:
                imageIds.add(R.drawable.ic_user_figure_wy_classics);
                break;
            case 302023:
                imageIds.add(R.drawable.ic_user_figure_wy_mastermind);
                break;
            case 302024:
                imageIds.add(R.drawable.ic_user_figure_cat_classics);
                break;
            case 302025:
                imageIds.add(R.drawable.ic_user_figure_cat_doraemon);
                break;
            case 302026:
                imageIds.add(R.drawable.ic_user_figure_xd_classics);
                break;
            case 302027:
                imageIds.add(R.drawable.ic_user_figure_xd_cowboy);
                break;
            case 302028:
                imageIds.add(R.drawable.ic_user_figure_xe_classics);
                break;
            case 302029:
                imageIds.add(R.drawable.ic_user_figure_xe_cowboy);
                break;
            case 302030:
                imageIds.add(R.drawable.ic_user_figure_faller_classics);
                break;
            case 302031:
                imageIds.add(R.drawable.ic_user_figure_faller_securer);
                break;
            case 302501:
                imageIds.add(R.drawable.ic_user_figure_snatch_learn);
                break;
            case 302502:
                imageIds.add(R.drawable.ic_user_figure_snatch_senior);
                break;
            case 302503:
                imageIds.add(R.drawable.ic_user_figure_snatch_elite);
                break;
            case 302504:
                imageIds.add(R.drawable.ic_user_figure_snatch_master);
                break;
            case 302505:
                imageIds.add(R.drawable.ic_user_figure_snatch_truga);
                break;
            // Every id not listed above still appends one entry, which keeps the list length equal
            // to the number of calls.
            default:
                imageIds.add(R.drawable.ic_lottery_gold);
                break;
        }
    }

    /**
     * 设置弹幕背景
     * @param bgId 背景图片
     * @param textView 文字载体
     */
    public static void setDanmuBg(int bgId, TextView textView) {
        // Only the TextView background changes. Ids 40001 to 40011 map to bg_item400xx_a; any
        // other id, including 40012 and above, which setMsgBg accepts, leaves the existing
        // background.
        switch (bgId){
            // setBackgroundResource replaces the whole background drawable, and Android applies
            // that drawable's own padding to the view if it has any, so the text inset can change
            // along with the background.
            case 40001:
                textView.setBackgroundResource(R.drawable.bg_item40001_a);
                break;
            case 40002:
                textView.setBackgroundResource(R.drawable.bg_item40002_a);
                break;
            case 40003:
                textView.setBackgroundResource(R.drawable.bg_item40003_a);
                break;
            case 40004:
                textView.setBackgroundResource(R.drawable.bg_item40004_a);
                break;
            case 40005:
                textView.setBackgroundResource(R.drawable.bg_item40005_a);
                break;
            case 40006:
                textView.setBackgroundResource(R.drawable.bg_item40006_a);
                break;
            case 40007:
                textView.setBackgroundResource(R.drawable.bg_item40007_a);
                break;
            case 40008:
                textView.setBackgroundResource(R.drawable.bg_item40008_a);
                break;
            case 40009:
                textView.setBackgroundResource(R.drawable.bg_item40009_a);
                break;
            case 40010:
                textView.setBackgroundResource(R.drawable.bg_item40010_a);
                break;
            case 40011:
                textView.setBackgroundResource(R.drawable.bg_item40011_a);
                break;
            // The empty default keeps the current background, so a reused TextView still shows the
            // previous style for unknown ids.
            default:
                break;
        }

    }

    /**
     * 设置聊天气泡背景
     */
    public static void setMsgBg(Context context,int bgId, FrameLayout frameLayout,TextView textView) {
        //移除所有子view
        frameLayout.removeAllViews();
        //添加文字view
        frameLayout.addView(textView);

        // Before this switch the frame holds only textView: clearing first drops decorations left
        // by a previous call, and adding textView first puts it lowest in drawing order, so every
        // ImageView added below draws on top of it. The unconditional removeAllViews also removes
        // any other children the caller placed in frameLayout, and textView must have no parent
        // other than this frame, or addView throws IllegalStateException.
        switch (bgId){
            // Each case sets the bubble background on textView, then adds zero to four
            // WRAP_CONTENT ImageViews that the FrameLayout pins to corners through gravity and
            // insets with margins.
            case 40001:
                textView.setBackgroundResource(R.drawable.bg_new_item40001_a);

                // Pieces are created from context on every call and nothing is cached, so
                // switching bgId always rebuilds the decorations from scratch, and each piece
                // holds a reference to the context passed in.
                ImageView left =  new ImageView(context);
                left.setImageResource(R.drawable.bg_new_item40001_a_1);
                // Each piece gets its own LayoutParams object; sharing one between views would
                // make a later change to gravity or margins apply to every view holding it.
                FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                // LEFT and RIGHT are absolute gravities, not START and END, so in a right-to-left
                // layout this piece stays on the left edge.
                leftParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Zero margins keep this piece flush against the top-left corner.
                leftParams.setMargins(0,0,0,0);
                left.setLayoutParams(leftParams);
                frameLayout.addView(left);

                // The bottom-right piece is added after the top-left one and so is drawn later;
                // since the two sit in opposite corners they overlap only if the bubble is smaller
                // than both pieces together.
                ImageView right = new ImageView(context);
                right.setImageResource(R.drawable.bg_new_item40001_a_2);
                FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                rightParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                // Right and bottom margins are both ScreenUtil.dipTopx(context, 6), so the piece
                // sits inset from the bottom-right corner by the same amount on each side.
                rightParams.setMargins(0,0, ScreenUtil.dipTopx(context,6),ScreenUtil.dipTopx(context,6));
                right.setLayoutParams(rightParams);
                frameLayout.addView(right);
                break;
            case 40002:
                textView.setBackgroundResource(R.drawable.bg_new_item40002_a);
                // Variables declared in one case of a switch are in scope for the whole switch
                // block, which is why every case uses distinct names such as lb, rb, rt and rt1;
                // reusing a name from another case fails to compile.
                ImageView lb = new ImageView(context);
                lb.setImageResource(R.drawable.bg_new_item40002_a_1);
                FrameLayout.LayoutParams lbParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                lbParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                // 40002 raises the bottom-left piece by dipTopx(context, 6) with no side margin;
                // 40007 and 40010 use the same two-piece geometry with their own drawables.
                lbParams.setMargins(0,0,0,ScreenUtil.dipTopx(context,6));
                lb.setLayoutParams(lbParams);
                frameLayout.addView(lb);

                ImageView rb = new ImageView(context);
                rb.setImageResource(R.drawable.bg_new_item40002_a_2);
                FrameLayout.LayoutParams rbParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                rbParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                rbParams.setMargins(0,0, ScreenUtil.dipTopx(context,6),ScreenUtil.dipTopx(context,6));
                rb.setLayoutParams(rbParams);
                frameLayout.addView(rb);
                break;
            case 40003:
                textView.setBackgroundResource(R.drawable.bg_new_item40003_a);

                ImageView rt = new ImageView(context);
                rt.setImageResource(R.drawable.bg_new_item40003_a_1);
                FrameLayout.LayoutParams rtParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                rtParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                // 40003 and 40004 add a single bottom-right piece inset by dipTopx(context, 4) on
                // the right and dipTopx(context, 6) on the bottom, closer to the right edge than
                // the 6 and 6 used by 40001 and 40002.
                rtParams.setMargins(0,0, ScreenUtil.dipTopx(context,4),ScreenUtil.dipTopx(context,6));
                rt.setLayoutParams(rtParams);
                frameLayout.addView(rt);
                break;
            case 40004:
                textView.setBackgroundResource(R.drawable.bg_new_item40004_a);
                // 40004 repeats the geometry of 40003 with its own two drawables.
                ImageView rt1 = new ImageView(context);
                rt1.setImageResource(R.drawable.bg_new_item40004_a_1);
                FrameLayout.LayoutParams rtParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                rtParams1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                rtParams1.setMargins(0,0, ScreenUtil.dipTopx(context,4),ScreenUtil.dipTopx(context,6));
                rt1.setLayoutParams(rtParams1);
                frameLayout.addView(rt1);
                break;
            case 40005:
                textView.setBackgroundResource(R.drawable.bg_new_item40005_a);

                ImageView t = new ImageView(context);
                t.setImageResource(R.drawable.bg_new_item40005_a_1);
                FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tParams.gravity = Gravity.LEFT | Gravity.TOP;
                // 40005 starts with a top-left piece inset only from the top, then adds a
                // bottom-right piece inset by 6 on both sides like 40001.
                tParams.setMargins(0,ScreenUtil.dipTopx(context,6),0,0);
                t.setLayoutParams(tParams);
                frameLayout.addView(t);

                ImageView b = new ImageView(context);
                b.setImageResource(R.drawable.bg_new_item40002_a_2);
                FrameLayout.LayoutParams bParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                bParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                bParams.setMargins(0,0, ScreenUtil.dipTopx(context,6),ScreenUtil.dipTopx(context,6));
                b.setLayoutParams(bParams);
                frameLayout.addView(b);
                break;
            case 40006:
                textView.setBackgroundResource(R.drawable.bg_new_item40006_a);

                ImageView l = new ImageView(context);
                l.setImageResource(R.drawable.bg_new_item40006_a_1);
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                lParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lParams.setMargins(0,0,0,ScreenUtil.dipTopx(context,6));
                l.setLayoutParams(lParams);
                frameLayout.addView(l);

                ImageView r = new ImageView(context);
                r.setImageResource(R.drawable.bg_new_item40006_a_2);
                FrameLayout.LayoutParams rParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                rParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                // The bottom-right piece of 40006 uses a right inset of 4 like 40003, while its
                // bottom-left piece copies the layout of 40002.
                rParams.setMargins(0,0, ScreenUtil.dipTopx(context,4),ScreenUtil.dipTopx(context,6));
                r.setLayoutParams(rParams);
                frameLayout.addView(r);
                break;
            case 40007:
                textView.setBackgroundResource(R.drawable.bg_new_item40007_a);
                ImageView lb1 = new ImageView(context);
                lb1.setImageResource(R.drawable.bg_new_item40007_a_1);
                FrameLayout.LayoutParams lb1Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                lb1Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lb1Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,6));
                lb1.setLayoutParams(lb1Params);
                frameLayout.addView(lb1);

                // 40007 mirrors 40002: bottom-left raised by dipTopx(context, 6), bottom-right
                // inset by 6 on both sides.
                ImageView rb1 = new ImageView(context);
                rb1.setImageResource(R.drawable.bg_new_item40007_a_2);
                FrameLayout.LayoutParams rb1Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                rb1Params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                rb1Params.setMargins(0,0, ScreenUtil.dipTopx(context,6),ScreenUtil.dipTopx(context,6));
                rb1.setLayoutParams(rb1Params);
                frameLayout.addView(rb1);
                break;
            case 40008:
                textView.setBackgroundResource(R.drawable.bg_new_item40008_a);
                ImageView rb2 = new ImageView(context);
                rb2.setImageResource(R.drawable.bg_new_item40008_a_1);
                FrameLayout.LayoutParams rb2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                rb2Params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                // 40008 has a single bottom-right piece with no right margin, so it touches the
                // right edge while sitting dipTopx(context, 6) above the bottom.
                rb2Params.setMargins(0,0, 0,ScreenUtil.dipTopx(context,6));
                rb2.setLayoutParams(rb2Params);
                frameLayout.addView(rb2);
                break;
            case 40009:
                // 40009, 40013, 40014, 40016 and 40017 only change the background; after the
                // earlier removeAllViews the frame holds textView alone.
                textView.setBackgroundResource(R.drawable.bg_new_item40009_a);
                break;
            case 40010:
                textView.setBackgroundResource(R.drawable.bg_new_item40010_a);
                ImageView lb2 = new ImageView(context);
                lb2.setImageResource(R.drawable.bg_new_item40010_a_1);
                FrameLayout.LayoutParams lb2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                lb2Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lb2Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,6));
                lb2.setLayoutParams(lb2Params);
                frameLayout.addView(lb2);

                // The second piece of 40010 uses the same inset pair as the right piece of 40001.
                ImageView rb3 = new ImageView(context);
                rb3.setImageResource(R.drawable.bg_new_item40010_a_2);
                FrameLayout.LayoutParams rb3Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                rb3Params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                rb3Params.setMargins(0,0, ScreenUtil.dipTopx(context,6),ScreenUtil.dipTopx(context,6));
                rb3.setLayoutParams(rb3Params);
                frameLayout.addView(rb3);
                break;
            case 40011:
                textView.setBackgroundResource(R.drawable.bg_new_item40011_a);
                ImageView l1 = new ImageView(context);
                l1.setImageResource(R.drawable.bg_new_item40011_a_1);
                FrameLayout.LayoutParams l1Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                l1Params.gravity = Gravity.LEFT | Gravity.TOP;
                // The top-left piece of 40011 keeps the default margins of a new
                // FrameLayout.LayoutParams, which are all zero, so it is flush with the corner.
                l1.setLayoutParams(l1Params);
                frameLayout.addView(l1);
                break;
            case 40012:
                // 40012 is the only style with four pieces, one per corner, all without margins.
                // They are added top-left, top-right, bottom-left, bottom-right, and later ones
                // draw over earlier ones wherever they overlap.
                textView.setBackgroundResource(R.drawable.bg_new_item40012_a);
                ImageView l2 = new ImageView(context);
                l2.setImageResource(R.drawable.bg_new_item40012_a_1);
                FrameLayout.LayoutParams l2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                l2Params.gravity = Gravity.LEFT | Gravity.TOP;
                l2.setLayoutParams(l2Params);
                frameLayout.addView(l2);

                ImageView l3 = new ImageView(context);
                l3.setImageResource(R.drawable.bg_new_item40012_a_2);
                FrameLayout.LayoutParams l3Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                l3Params.gravity = Gravity.RIGHT | Gravity.TOP;
                l3.setLayoutParams(l3Params);
                frameLayout.addView(l3);


                ImageView l4 = new ImageView(context);
                l4.setImageResource(R.drawable.bg_new_item40012_a_3);
                FrameLayout.LayoutParams l4Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                l4Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                l4.setLayoutParams(l4Params);
                frameLayout.addView(l4);


                ImageView l5 = new ImageView(context);
                l5.setImageResource(R.drawable.bg_new_item40012_a_4);
                FrameLayout.LayoutParams l5Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                l5Params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                l5.setLayoutParams(l5Params);
                frameLayout.addView(l5);
                break;
            case 40013:
                textView.setBackgroundResource(R.drawable.bg_new_item40013_a);
                break;
            case 40014:
                textView.setBackgroundResource(R.drawable.bg_new_item40014_a);
                break;
            case 40015:
                textView.setBackgroundResource(R.drawable.bg_new_item40015_a);

                ImageView l6 = new ImageView(context);
                l6.setImageResource(R.drawable.bg_new_item40015_a_1);
                FrameLayout.LayoutParams l6Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                // 40015 pairs a flush top-left piece with a bottom-right one inset by 6 on both
                // sides.
                l6Params.gravity = Gravity.LEFT | Gravity.TOP;
                l6.setLayoutParams(l6Params);
                frameLayout.addView(l6);

                ImageView r2 = new ImageView(context);
                r2.setImageResource(R.drawable.bg_new_item40015_a_2);
                FrameLayout.LayoutParams r2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                r2Params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                r2Params.setMargins(0,0, ScreenUtil.dipTopx(context,6),ScreenUtil.dipTopx(context,6));
                r2.setLayoutParams(r2Params);
                frameLayout.addView(r2);
                break;
            case 40016:
                textView.setBackgroundResource(R.drawable.bg_new_item40016_a);
                break;
            case 40017:
                textView.setBackgroundResource(R.drawable.bg_new_item40017_a);
                break;
            case 40018:
                textView.setBackgroundResource(R.drawable.bg_new_item40018_a);

                // 40018 adds its bottom-right piece before its top-left one; they sit in opposite
                // corners, so the order matters only if the drawables are large enough to overlap.
                ImageView r3 = new ImageView(context);
                r3.setImageResource(R.drawable.bg_new_item40018_a_1);
                FrameLayout.LayoutParams r3Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                r3Params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                r3Params.setMargins(0,0, ScreenUtil.dipTopx(context,6),ScreenUtil.dipTopx(context,6));
                r3.setLayoutParams(r3Params);
                frameLayout.addView(r3);

                ImageView l7 = new ImageView(context);
                l7.setImageResource(R.drawable.bg_new_item40018_a_2);
                FrameLayout.LayoutParams l7Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                l7Params.gravity = Gravity.LEFT | Gravity.TOP;
                // This piece is inset by dipTopx(context, 6) from both the left and the top edges;
                // it is the only piece in this method with a nonzero left margin.
                l7Params.setMargins(ScreenUtil.dipTopx(context,6),ScreenUtil.dipTopx(context,6),0,0);
                l7.setLayoutParams(l7Params);
                frameLayout.addView(l7);

                break;
            case 40019:
                textView.setBackgroundResource(R.drawable.bg_new_item40019_a);

                // 40019 uses bottom-left and top-right pieces, both flush with their corners.
                ImageView l8 = new ImageView(context);
                l8.setImageResource(R.drawable.bg_new_item40019_a_1);
                FrameLayout.LayoutParams l8Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                l8Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                l8.setLayoutParams(l8Params);
                frameLayout.addView(l8);

                ImageView r4 = new ImageView(context);
                r4.setImageResource(R.drawable.bg_new_item40019_a_2);
                FrameLayout.LayoutParams r4Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                r4Params.gravity = Gravity.RIGHT | Gravity.TOP;
                r4.setLayoutParams(r4Params);
                frameLayout.addView(r4);
                break;
            // Ids 40111 to 40120 share background bg_new_item40020_a and differ only in one
            // bottom-left badge whose drawable suffix is the id minus 40110; for example 40113
            // adds bg_new_item40020_a_3 and 40120 adds bg_new_item40020_a_10.
            case 40111:
                textView.setBackgroundResource(R.drawable.bg_new_item40020_a);
                ImageView tv2_1 = new ImageView(context);
                tv2_1.setImageResource(R.drawable.bg_new_item40020_a_1);
                FrameLayout.LayoutParams tv2_1Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv2_1Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                // Every badge in this run is raised by dipTopx(context, 4) from the bottom with no
                // side margin, a smaller lift than the dipTopx(context, 6) used by 40002.
                tv2_1Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv2_1.setLayoutParams(tv2_1Params);
                frameLayout.addView(tv2_1);
                break;
            case 40112:
                // 40112 to 40120 repeat 40111 line for line apart from the badge drawable, so a
                // layout change to this family must be copied into all ten cases.
                textView.setBackgroundResource(R.drawable.bg_new_item40020_a);
                ImageView tv2_2 = new ImageView(context);
                tv2_2.setImageResource(R.drawable.bg_new_item40020_a_2);
                FrameLayout.LayoutParams tv2_2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv2_2Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv2_2Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv2_2.setLayoutParams(tv2_2Params);
                frameLayout.addView(tv2_2);
                break;
            case 40113:
                textView.setBackgroundResource(R.drawable.bg_new_item40020_a);
                ImageView tv2_3 = new ImageView(context);
                tv2_3.setImageResource(R.drawable.bg_new_item40020_a_3);
                FrameLayout.LayoutParams tv2_3Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv2_3Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv2_3Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv2_3.setLayoutParams(tv2_3Params);
                frameLayout.addView(tv2_3);
                break;
            case 40114:
                textView.setBackgroundResource(R.drawable.bg_new_item40020_a);
                ImageView tv2_4 = new ImageView(context);
                tv2_4.setImageResource(R.drawable.bg_new_item40020_a_4);
                FrameLayout.LayoutParams tv2_4Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv2_4Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv2_4Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv2_4.setLayoutParams(tv2_4Params);
                frameLayout.addView(tv2_4);
                break;
            case 40115:
                textView.setBackgroundResource(R.drawable.bg_new_item40020_a);
                ImageView tv2_5 = new ImageView(context);
                tv2_5.setImageResource(R.drawable.bg_new_item40020_a_5);
                FrameLayout.LayoutParams tv2_5Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv2_5Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv2_5Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv2_5.setLayoutParams(tv2_5Params);
                frameLayout.addView(tv2_5);
                break;
            case 40116:
                textView.setBackgroundResource(R.drawable.bg_new_item40020_a);
                ImageView tv2_6 = new ImageView(context);
                tv2_6.setImageResource(R.drawable.bg_new_item40020_a_6);
                FrameLayout.LayoutParams tv2_6Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv2_6Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv2_6Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv2_6.setLayoutParams(tv2_6Params);
                frameLayout.addView(tv2_6);
                break;
            case 40117:
                textView.setBackgroundResource(R.drawable.bg_new_item40020_a);
                ImageView tv2_7 = new ImageView(context);
                tv2_7.setImageResource(R.drawable.bg_new_item40020_a_7);
                FrameLayout.LayoutParams tv2_7Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv2_7Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv2_7Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv2_7.setLayoutParams(tv2_7Params);
                frameLayout.addView(tv2_7);
                break;
            case 40118:
                textView.setBackgroundResource(R.drawable.bg_new_item40020_a);
                ImageView tv2_8 = new ImageView(context);
                tv2_8.setImageResource(R.drawable.bg_new_item40020_a_8);
                FrameLayout.LayoutParams tv2_8Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv2_8Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv2_8Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv2_8.setLayoutParams(tv2_8Params);
                frameLayout.addView(tv2_8);
                break;
            case 40119:
                textView.setBackgroundResource(R.drawable.bg_new_item40020_a);
                ImageView tv2_9 = new ImageView(context);
                tv2_9.setImageResource(R.drawable.bg_new_item40020_a_9);
                FrameLayout.LayoutParams tv2_9Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv2_9Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv2_9Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv2_9.setLayoutParams(tv2_9Params);
                frameLayout.addView(tv2_9);
                break;
            case 40120:
                textView.setBackgroundResource(R.drawable.bg_new_item40020_a);
                ImageView tv2_10 = new ImageView(context);
                tv2_10.setImageResource(R.drawable.bg_new_item40020_a_10);
                FrameLayout.LayoutParams tv2_10Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv2_10Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv2_10Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv2_10.setLayoutParams(tv2_10Params);
                frameLayout.addView(tv2_10);
                break;
            // Ids 40201 to 40210 share background bg_new_item40030_a and the same top-right piece
            // bg_new_item40030_a_0, then add one bottom-left badge chosen per id and raised by
            // dipTopx(context, 4).
            case 40201:
                textView.setBackgroundResource(R.drawable.bg_new_item40030_a);

                ImageView tv3_0 = new ImageView(context);
                tv3_0.setImageResource(R.drawable.bg_new_item40030_a_0);
                FrameLayout.LayoutParams tv3_0Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                // The top-right piece is added before the badge, so where the two overlap the
                // badge draws on top.
                tv3_0Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv3_0.setLayoutParams(tv3_0Params);
                frameLayout.addView(tv3_0);


                ImageView tv3_1 = new ImageView(context);
                tv3_1.setImageResource(R.drawable.bg_new_item40030_a_1);
                FrameLayout.LayoutParams tv3_1Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_1Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv3_1Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv3_1.setLayoutParams(tv3_1Params);
                frameLayout.addView(tv3_1);
                break;
            // 40202 to 40210 repeat the structure of 40201 apart from the badge drawable; the
            // 40211 and 40221 families below follow the same pattern, so a geometry change to any
            // family touches ten cases.
            case 40202:
                textView.setBackgroundResource(R.drawable.bg_new_item40030_a);

                ImageView tv3_0_2 = new ImageView(context);
                tv3_0_2.setImageResource(R.drawable.bg_new_item40030_a_0);
                FrameLayout.LayoutParams tv3_0_2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_0_2Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv3_0_2.setLayoutParams(tv3_0_2Params);
                frameLayout.addView(tv3_0_2);

                ImageView tv3_2_2 = new ImageView(context);
                tv3_2_2.setImageResource(R.drawable.bg_new_item40030_a_2);
                FrameLayout.LayoutParams tv3_2_2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_2_2Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv3_2_2Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv3_2_2.setLayoutParams(tv3_2_2Params);
                frameLayout.addView(tv3_2_2);
                break;
            case 40203:
                textView.setBackgroundResource(R.drawable.bg_new_item40030_a);
                ImageView tv3_0_3 = new ImageView(context);
                tv3_0_3.setImageResource(R.drawable.bg_new_item40030_a_0);
                FrameLayout.LayoutParams tv3_0_3Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_0_3Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv3_0_3.setLayoutParams(tv3_0_3Params);
                frameLayout.addView(tv3_0_3);

                ImageView tv3_3_3 = new ImageView(context);
                tv3_3_3.setImageResource(R.drawable.bg_new_item40030_a_3);
                FrameLayout.LayoutParams tv3_3_3Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_3_3Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv3_3_3Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv3_3_3.setLayoutParams(tv3_3_3Params);
                frameLayout.addView(tv3_3_3);
                break;
            case 40204:
                textView.setBackgroundResource(R.drawable.bg_new_item40030_a);
                ImageView tv3_0_5 = new ImageView(context);
                tv3_0_5.setImageResource(R.drawable.bg_new_item40030_a_0);
                FrameLayout.LayoutParams tv3_0_5Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_0_5Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv3_0_5.setLayoutParams(tv3_0_5Params);
                frameLayout.addView(tv3_0_5);

                ImageView tv3_5_5 = new ImageView(context);
                tv3_5_5.setImageResource(R.drawable.bg_new_item40030_a_5);
                FrameLayout.LayoutParams tv3_5_5Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_5_5Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv3_5_5Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv3_5_5.setLayoutParams(tv3_5_5Params);
                frameLayout.addView(tv3_5_5);
                break;
            case 40205:
                textView.setBackgroundResource(R.drawable.bg_new_item40030_a);
                ImageView tv3_0_5_b = new ImageView(context);
                tv3_0_5_b.setImageResource(R.drawable.bg_new_item40030_a_0);
                FrameLayout.LayoutParams tv3_0_5_bParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_0_5_bParams.gravity = Gravity.RIGHT | Gravity.TOP;
                tv3_0_5_b.setLayoutParams(tv3_0_5_bParams);
                frameLayout.addView(tv3_0_5_b);

                ImageView tv3_5_5_b = new ImageView(context);
                tv3_5_5_b.setImageResource(R.drawable.bg_new_item40030_a_5);
                FrameLayout.LayoutParams tv3_5_5_bParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_5_5_bParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv3_5_5_bParams.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv3_5_5_b.setLayoutParams(tv3_5_5_bParams);
                frameLayout.addView(tv3_5_5_b);
                break;
            case 40206:
                textView.setBackgroundResource(R.drawable.bg_new_item40030_a);
                ImageView tv3_0_6 = new ImageView(context);
                tv3_0_6.setImageResource(R.drawable.bg_new_item40030_a_0);
                FrameLayout.LayoutParams tv3_0_6Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_0_6Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv3_0_6.setLayoutParams(tv3_0_6Params);
                frameLayout.addView(tv3_0_6);

                ImageView tv3_6_6 = new ImageView(context);
                tv3_6_6.setImageResource(R.drawable.bg_new_item40030_a_6);
                FrameLayout.LayoutParams tv3_6_6Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_6_6Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv3_6_6Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv3_6_6.setLayoutParams(tv3_6_6Params);
                frameLayout.addView(tv3_6_6);
                break;
            case 40207:
                textView.setBackgroundResource(R.drawable.bg_new_item40030_a);
                ImageView tv3_0_7 = new ImageView(context);
                tv3_0_7.setImageResource(R.drawable.bg_new_item40030_a_0);
                FrameLayout.LayoutParams tv3_0_7Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_0_7Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv3_0_7.setLayoutParams(tv3_0_7Params);
                frameLayout.addView(tv3_0_7);

                ImageView tv3_7_7 = new ImageView(context);
                tv3_7_7.setImageResource(R.drawable.bg_new_item40030_a_7);
                FrameLayout.LayoutParams tv3_7_7Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_7_7Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv3_7_7Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv3_7_7.setLayoutParams(tv3_7_7Params);
                frameLayout.addView(tv3_7_7);
                break;
            case 40208:
                textView.setBackgroundResource(R.drawable.bg_new_item40030_a);
                ImageView tv3_0_8 = new ImageView(context);
                tv3_0_8.setImageResource(R.drawable.bg_new_item40030_a_0);
                FrameLayout.LayoutParams tv3_0_8Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_0_8Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv3_0_8.setLayoutParams(tv3_0_8Params);
                frameLayout.addView(tv3_0_8);

                ImageView tv3_8_8 = new ImageView(context);
                tv3_8_8.setImageResource(R.drawable.bg_new_item40030_a_8);
                FrameLayout.LayoutParams tv3_8_8Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_8_8Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv3_8_8Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv3_8_8.setLayoutParams(tv3_8_8Params);
                frameLayout.addView(tv3_8_8);
                break;
            case 40209:
                textView.setBackgroundResource(R.drawable.bg_new_item40030_a);
                ImageView tv3_0_9 = new ImageView(context);
                tv3_0_9.setImageResource(R.drawable.bg_new_item40030_a_0);
                FrameLayout.LayoutParams tv3_0_9Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_0_9Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv3_0_9.setLayoutParams(tv3_0_9Params);
                frameLayout.addView(tv3_0_9);

                ImageView tv3_9_9 = new ImageView(context);
                tv3_9_9.setImageResource(R.drawable.bg_new_item40030_a_9);
                FrameLayout.LayoutParams tv3_9_9Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_9_9Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv3_9_9Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv3_9_9.setLayoutParams(tv3_9_9Params);
                frameLayout.addView(tv3_9_9);
                break;
            case 40210:
                textView.setBackgroundResource(R.drawable.bg_new_item40030_a);
                ImageView tv3_0_10 = new ImageView(context);
                tv3_0_10.setImageResource(R.drawable.bg_new_item40030_a_0);
                FrameLayout.LayoutParams tv3_0_10Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_0_10Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv3_0_10.setLayoutParams(tv3_0_10Params);
                frameLayout.addView(tv3_0_10);

                ImageView tv3_10_10 = new ImageView(context);
                tv3_10_10.setImageResource(R.drawable.bg_new_item40030_a_10);
                FrameLayout.LayoutParams tv3_10_10Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv3_10_10Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv3_10_10Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv3_10_10.setLayoutParams(tv3_10_10Params);
                frameLayout.addView(tv3_10_10);
                break;
            // Ids 40211 to 40220 repeat this two-piece layout with bg_new_item40040_a: piece _0 at
            // top-right, then a badge whose suffix is the id minus 40210, so 40215 adds
            // bg_new_item40040_a_5.
            case 40211:
                textView.setBackgroundResource(R.drawable.bg_new_item40040_a);
                ImageView tv4_0 = new ImageView(context);
                tv4_0.setImageResource(R.drawable.bg_new_item40040_a_0);
                FrameLayout.LayoutParams tv4_0Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv4_0.setLayoutParams(tv4_0Params);
                frameLayout.addView(tv4_0);

                ImageView tv4_0_1 = new ImageView(context);
                tv4_0_1.setImageResource(R.drawable.bg_new_item40040_a_1);
                FrameLayout.LayoutParams tv4_0_1Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_1Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv4_0_1Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv4_0_1.setLayoutParams(tv4_0_1Params);
                frameLayout.addView(tv4_0_1);
                break;
            case 40212:
                textView.setBackgroundResource(R.drawable.bg_new_item40040_a);
                ImageView tv4_0_2 = new ImageView(context);
                tv4_0_2.setImageResource(R.drawable.bg_new_item40040_a_0);
                FrameLayout.LayoutParams tv4_0_2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_2Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv4_0_2.setLayoutParams(tv4_0_2Params);
                frameLayout.addView(tv4_0_2);

                ImageView tv4_0_3 = new ImageView(context);
                tv4_0_3.setImageResource(R.drawable.bg_new_item40040_a_2);
                FrameLayout.LayoutParams tv4_0_3Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_3Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv4_0_3Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv4_0_3.setLayoutParams(tv4_0_3Params);
                frameLayout.addView(tv4_0_3);
                break;
            case 40213:
                textView.setBackgroundResource(R.drawable.bg_new_item40040_a);
                ImageView tv4_0_4 = new ImageView(context);
                tv4_0_4.setImageResource(R.drawable.bg_new_item40040_a_0);
                FrameLayout.LayoutParams tv4_0_4Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_4Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv4_0_4.setLayoutParams(tv4_0_4Params);
                frameLayout.addView(tv4_0_4);

                ImageView tv4_0_5 = new ImageView(context);
                tv4_0_5.setImageResource(R.drawable.bg_new_item40040_a_3);
                FrameLayout.LayoutParams tv4_0_5Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_5Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv4_0_5Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv4_0_5.setLayoutParams(tv4_0_5Params);
                frameLayout.addView(tv4_0_5);
                break;
            case 40214:
                textView.setBackgroundResource(R.drawable.bg_new_item40040_a);
                ImageView tv4_0_6 = new ImageView(context);
                tv4_0_6.setImageResource(R.drawable.bg_new_item40040_a_0);
                FrameLayout.LayoutParams tv4_0_6Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_6Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv4_0_6.setLayoutParams(tv4_0_6Params);
                frameLayout.addView(tv4_0_6);

                ImageView tv4_0_7 = new ImageView(context);
                tv4_0_7.setImageResource(R.drawable.bg_new_item40040_a_4);
                FrameLayout.LayoutParams tv4_0_7Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_7Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv4_0_7Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv4_0_7.setLayoutParams(tv4_0_7Params);
                frameLayout.addView(tv4_0_7);
                break;
            case 40215:
                textView.setBackgroundResource(R.drawable.bg_new_item40040_a);
                ImageView tv4_0_8 = new ImageView(context);
                tv4_0_8.setImageResource(R.drawable.bg_new_item40040_a_0);
                FrameLayout.LayoutParams tv4_0_8Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_8Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv4_0_8.setLayoutParams(tv4_0_8Params);
                frameLayout.addView(tv4_0_8);

                ImageView tv4_0_9 = new ImageView(context);
                tv4_0_9.setImageResource(R.drawable.bg_new_item40040_a_5);
                FrameLayout.LayoutParams tv4_0_9Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_9Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv4_0_9Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv4_0_9.setLayoutParams(tv4_0_9Params);
                frameLayout.addView(tv4_0_9);
                break;
            case 40216:
                textView.setBackgroundResource(R.drawable.bg_new_item40040_a);
                ImageView tv4_0_10 = new ImageView(context);
                tv4_0_10.setImageResource(R.drawable.bg_new_item40040_a_0);
                FrameLayout.LayoutParams tv4_0_10Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_10Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv4_0_10.setLayoutParams(tv4_0_10Params);
                frameLayout.addView(tv4_0_10);

                ImageView tv4_0_11 = new ImageView(context);
                tv4_0_11.setImageResource(R.drawable.bg_new_item40040_a_6);
                FrameLayout.LayoutParams tv4_0_11Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_11Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv4_0_11Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv4_0_11.setLayoutParams(tv4_0_11Params);
                frameLayout.addView(tv4_0_11);
                break;
            case 40217:
                textView.setBackgroundResource(R.drawable.bg_new_item40040_a);
                ImageView tv4_0_12 = new ImageView(context);
                tv4_0_12.setImageResource(R.drawable.bg_new_item40040_a_0);
                FrameLayout.LayoutParams tv4_0_12Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_12Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv4_0_12.setLayoutParams(tv4_0_12Params);
                frameLayout.addView(tv4_0_12);

                ImageView tv4_0_13 = new ImageView(context);
                tv4_0_13.setImageResource(R.drawable.bg_new_item40040_a_7);
                FrameLayout.LayoutParams tv4_0_13Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_13Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv4_0_13Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv4_0_13.setLayoutParams(tv4_0_13Params);
                frameLayout.addView(tv4_0_13);
                break;
            case 40218:
                textView.setBackgroundResource(R.drawable.bg_new_item40040_a);
                ImageView tv4_0_14 = new ImageView(context);
                tv4_0_14.setImageResource(R.drawable.bg_new_item40040_a_0);
                FrameLayout.LayoutParams tv4_0_14Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_14Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv4_0_14.setLayoutParams(tv4_0_14Params);
                frameLayout.addView(tv4_0_14);

                ImageView tv4_0_15 = new ImageView(context);
                tv4_0_15.setImageResource(R.drawable.bg_new_item40040_a_8);
                FrameLayout.LayoutParams tv4_0_15Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_15Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv4_0_15Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv4_0_15.setLayoutParams(tv4_0_15Params);
                frameLayout.addView(tv4_0_15);
                break;
            case 40219:
                textView.setBackgroundResource(R.drawable.bg_new_item40040_a);
                ImageView tv4_0_16 = new ImageView(context);
                tv4_0_16.setImageResource(R.drawable.bg_new_item40040_a_0);
                FrameLayout.LayoutParams tv4_0_16Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_16Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv4_0_16.setLayoutParams(tv4_0_16Params);
                frameLayout.addView(tv4_0_16);

                ImageView tv4_0_17 = new ImageView(context);
                tv4_0_17.setImageResource(R.drawable.bg_new_item40040_a_9);
                FrameLayout.LayoutParams tv4_0_17Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_17Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv4_0_17Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv4_0_17.setLayoutParams(tv4_0_17Params);
                frameLayout.addView(tv4_0_17);
                break;
            case 40220:
                textView.setBackgroundResource(R.drawable.bg_new_item40040_a);
                ImageView tv4_0_18 = new ImageView(context);
                tv4_0_18.setImageResource(R.drawable.bg_new_item40040_a_0);
                FrameLayout.LayoutParams tv4_0_18Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_18Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv4_0_18.setLayoutParams(tv4_0_18Params);
                frameLayout.addView(tv4_0_18);

                ImageView tv4_0_19 = new ImageView(context);
                tv4_0_19.setImageResource(R.drawable.bg_new_item40040_a_10);
                FrameLayout.LayoutParams tv4_0_19Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv4_0_19Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv4_0_19Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv4_0_19.setLayoutParams(tv4_0_19Params);
                frameLayout.addView(tv4_0_19);

                break;
            // Ids 40221 to 40230 use bg_new_item40050_a with the same layout; the badge suffix is
            // the id minus 40220, so 40230 adds bg_new_item40050_a_10.
            case 40221:
                textView.setBackgroundResource(R.drawable.bg_new_item40050_a);

                ImageView tv5_0 = new ImageView(context);
                tv5_0.setImageResource(R.drawable.bg_new_item40050_a_0);
                FrameLayout.LayoutParams tv5_0Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_0Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv5_0.setLayoutParams(tv5_0Params);
                frameLayout.addView(tv5_0);


                ImageView tv5_1 = new ImageView(context);
                tv5_1.setImageResource(R.drawable.bg_new_item40050_a_1);
                FrameLayout.LayoutParams tv5_1Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_1Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv5_1Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv5_1.setLayoutParams(tv5_1Params);
                frameLayout.addView(tv5_1);
                break;
            case 40222:
                textView.setBackgroundResource(R.drawable.bg_new_item40050_a);
                ImageView tv5_0_2 = new ImageView(context);
                tv5_0_2.setImageResource(R.drawable.bg_new_item40050_a_0);
                FrameLayout.LayoutParams tv5_0_2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_0_2Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv5_0_2.setLayoutParams(tv5_0_2Params);
                frameLayout.addView(tv5_0_2);

                ImageView tv5_2 = new ImageView(context);
                tv5_2.setImageResource(R.drawable.bg_new_item40050_a_2);
                FrameLayout.LayoutParams tv5_2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_2Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv5_2Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv5_2.setLayoutParams(tv5_2Params);
                frameLayout.addView(tv5_2);
                break;
            case 40223:
                textView.setBackgroundResource(R.drawable.bg_new_item40050_a);
                ImageView tv5_0_3 = new ImageView(context);
                tv5_0_3.setImageResource(R.drawable.bg_new_item40050_a_0);
                FrameLayout.LayoutParams tv5_0_3Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_0_3Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv5_0_3.setLayoutParams(tv5_0_3Params);
                frameLayout.addView(tv5_0_3);

                ImageView tv5_3 = new ImageView(context);
                tv5_3.setImageResource(R.drawable.bg_new_item40050_a_3);
                FrameLayout.LayoutParams tv5_3Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_3Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv5_3Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv5_3.setLayoutParams(tv5_3Params);
                frameLayout.addView(tv5_3);
                break;
            case 40224:
                textView.setBackgroundResource(R.drawable.bg_new_item40050_a);
                ImageView tv5_0_4 = new ImageView(context);
                tv5_0_4.setImageResource(R.drawable.bg_new_item40050_a_0);
                FrameLayout.LayoutParams tv5_0_4Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_0_4Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv5_0_4.setLayoutParams(tv5_0_4Params);
                frameLayout.addView(tv5_0_4);

                ImageView tv5_4 = new ImageView(context);
                tv5_4.setImageResource(R.drawable.bg_new_item40050_a_4);
                FrameLayout.LayoutParams tv5_4Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_4Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv5_4Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv5_4.setLayoutParams(tv5_4Params);
                frameLayout.addView(tv5_4);
                break;
            case 40225:
                textView.setBackgroundResource(R.drawable.bg_new_item40050_a);
                ImageView tv5_0_5 = new ImageView(context);
                tv5_0_5.setImageResource(R.drawable.bg_new_item40050_a_0);
                FrameLayout.LayoutParams tv5_0_5Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_0_5Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv5_0_5.setLayoutParams(tv5_0_5Params);
                frameLayout.addView(tv5_0_5);

                ImageView tv5_5 = new ImageView(context);
                tv5_5.setImageResource(R.drawable.bg_new_item40050_a_5);
                FrameLayout.LayoutParams tv5_5Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_5Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv5_5Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv5_5.setLayoutParams(tv5_5Params);
                frameLayout.addView(tv5_5);
                break;
            case 40226:
                textView.setBackgroundResource(R.drawable.bg_new_item40050_a);
                ImageView tv5_0_6 = new ImageView(context);
                tv5_0_6.setImageResource(R.drawable.bg_new_item40050_a_0);
                FrameLayout.LayoutParams tv5_0_6Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_0_6Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv5_0_6.setLayoutParams(tv5_0_6Params);
                frameLayout.addView(tv5_0_6);

                ImageView tv5_6 = new ImageView(context);
                tv5_6.setImageResource(R.drawable.bg_new_item40050_a_6);
                FrameLayout.LayoutParams tv5_6Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_6Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv5_6Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv5_6.setLayoutParams(tv5_6Params);
                frameLayout.addView(tv5_6);
                break;
            case 40227:
                textView.setBackgroundResource(R.drawable.bg_new_item40050_a);
                ImageView tv5_0_7 = new ImageView(context);
                tv5_0_7.setImageResource(R.drawable.bg_new_item40050_a_0);
                FrameLayout.LayoutParams tv5_0_7Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_0_7Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv5_0_7.setLayoutParams(tv5_0_7Params);
                frameLayout.addView(tv5_0_7);

                ImageView tv5_7 = new ImageView(context);
                tv5_7.setImageResource(R.drawable.bg_new_item40050_a_7);
                FrameLayout.LayoutParams tv5_7Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_7Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv5_7Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv5_7.setLayoutParams(tv5_7Params);
                frameLayout.addView(tv5_7);
                break;
            case 40228:
                textView.setBackgroundResource(R.drawable.bg_new_item40050_a);
                ImageView tv5_0_8 = new ImageView(context);
                tv5_0_8.setImageResource(R.drawable.bg_new_item40050_a_0);
                FrameLayout.LayoutParams tv5_0_8Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_0_8Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv5_0_8.setLayoutParams(tv5_0_8Params);
                frameLayout.addView(tv5_0_8);

                ImageView tv5_8 = new ImageView(context);
                tv5_8.setImageResource(R.drawable.bg_new_item40050_a_8);
                FrameLayout.LayoutParams tv5_8Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_8Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv5_8Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv5_8.setLayoutParams(tv5_8Params);
                frameLayout.addView(tv5_8);
                break;
            case 40229:
                textView.setBackgroundResource(R.drawable.bg_new_item40050_a);
                ImageView tv5_0_9 = new ImageView(context);
                tv5_0_9.setImageResource(R.drawable.bg_new_item40050_a_0);
                FrameLayout.LayoutParams tv5_0_9Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_0_9Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv5_0_9.setLayoutParams(tv5_0_9Params);
                frameLayout.addView(tv5_0_9);

                ImageView tv5_9 = new ImageView(context);
                tv5_9.setImageResource(R.drawable.bg_new_item40050_a_9);
                FrameLayout.LayoutParams tv5_9Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_9Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv5_9Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv5_9.setLayoutParams(tv5_9Params);
                frameLayout.addView(tv5_9);
                break;
            case 40230:
                textView.setBackgroundResource(R.drawable.bg_new_item40050_a);
                ImageView tv5_0_10 = new ImageView(context);
                tv5_0_10.setImageResource(R.drawable.bg_new_item40050_a_0);
                FrameLayout.LayoutParams tv5_0_10Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_0_10Params.gravity = Gravity.RIGHT | Gravity.TOP;
                tv5_0_10.setLayoutParams(tv5_0_10Params);
                frameLayout.addView(tv5_0_10);

                ImageView tv5_10 = new ImageView(context);
                tv5_10.setImageResource(R.drawable.bg_new_item40050_a_10);
                FrameLayout.LayoutParams tv5_10Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                tv5_10Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                tv5_10Params.setMargins(0,0,0,ScreenUtil.dipTopx(context,4));
                tv5_10.setLayoutParams(tv5_10Params);
                frameLayout.addView(tv5_10);
                break;
            // An unknown id leaves textView with its previous background and no decorations, since
            // removeAllViews and the re-add already ran before the switch.
            default:
                break;
        }
    }


    /**
     * 设置排名图片
     */
    public static void setRank(int rank, ImageView imageView){
        // Only ranks 4 to 30 have images, named by the rank number. 1 to 3, 0, negatives and
        // anything above 30 match no case, and with no default the view keeps its previous image,
        // so callers handle those ranks themselves.
        switch (rank){
            case 4:
                imageView.setImageResource(R.drawable.ic_rank_4);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_rank_5);
                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_rank_6);
                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_rank_7);
                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_rank_8);
                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_rank_9);
                break;
            case 10:
                imageView.setImageResource(R.drawable.ic_rank_10);
                break;
            case 11:
                imageView.setImageResource(R.drawable.ic_rank_11);
                break;
            case 12:
                imageView.setImageResource(R.drawable.ic_rank_12);
                break;
            case 13:
                imageView.setImageResource(R.drawable.ic_rank_13);
                break;
            case 14:
                imageView.setImageResource(R.drawable.ic_rank_14);
                break;
            case 15:
                imageView.setImageResource(R.drawable.ic_rank_15);
                break;
            case 16:
                imageView.setImageResource(R.drawable.ic_rank_16);
                break;
            case 17:
                imageView.setImageResource(R.drawable.ic_rank_17);
                break;
            case 18:
                imageView.setImageResource(R.drawable.ic_rank_18);
                break;
            case 19:
                imageView.setImageResource(R.drawable.ic_rank_19);
                break;
            // The drawable name follows the rank directly, so rank 20 sets ic_rank_20; extending
            // past 30 needs a new drawable and a new case.
            case 20:
                imageView.setImageResource(R.drawable.ic_rank_20);
                break;
            case 21:
                imageView.setImageResource(R.drawable.ic_rank_21);
                break;
            case 22:
                imageView.setImageResource(R.drawable.ic_rank_22);
                break;
            case 23:
                imageView.setImageResource(R.drawable.ic_rank_23);
                break;
            case 24:
                imageView.setImageResource(R.drawable.ic_rank_24);
                break;
            case 25:
                imageView.setImageResource(R.drawable.ic_rank_25);
                break;
            case 26:
                imageView.setImageResource(R.drawable.ic_rank_26);
                break;
            case 27:
                imageView.setImageResource(R.drawable.ic_rank_27);
                break;
            case 28:
                imageView.setImageResource(R.drawable.ic_rank_28);
                break;
            case 29:
                imageView.setImageResource(R.drawable.ic_rank_29);
                break;
            // 30 is the last case; 31 runs off the end of the switch and changes nothing.
            case 30:
                imageView.setImageResource(R.drawable.ic_rank_30);
                break;
        }
    }

    /**
     * 获取礼物图片res
     * @param giftId 商店道具id
     */
    public static int getGiftRes(int giftId){
        // Returns the same ic_gift_table_* drawable as setGiftPic for each id, but takes an int
        // and returns 0 for unknown ids instead of the flower. Android never assigns 0 to a
        // resource, so callers can test for it before using the result.
        switch (giftId){
            case 20001:
                return R.drawable.ic_gift_table_flower;
            // 20002 and 20004 are absent, so they return 0 even though getGiftName has names for
            // them.
            case 20003:
                return R.drawable.ic_gift_table_egg;
            case 20005:
                return R.drawable.ic_gift_table_bomb;
            case 20006:
                return R.drawable.ic_gift_table_missile;
            case 20007:
                return R.drawable.ic_gift_table_praise;
            case 20008:
                return R.drawable.ic_gift_table_reduce;
            case 20009:
                return R.drawable.ic_gift_table_kiss;
            case 20010:
                return R.drawable.ic_gift_table_love;
            case 20011:
                return R.drawable.ic_gift_table_brick;
            case 20012:
                return R.drawable.ic_gift_table_666;
            case 20013:
                return R.drawable.ic_gift_table_clap;
            case 20014:
                return R.drawable.ic_gift_table_boat;
            case 20015:
                return R.drawable.ic_gift_table_teddy;
            case 20016:
                return R.drawable.ic_gift_table_durex;
            case 20017:
                return R.drawable.ic_gift_table_cake;
            case 20018:
                return R.drawable.ic_gift_table_bridal_veil;
            case 20019:
                return R.drawable.ic_gift_table_ring;
            case 20020:
                return R.drawable.ic_gift_table_crown;
            case 20021:
                return R.drawable.ic_gift_table_ferrari;
            case 20022://棒棒糖
                return R.drawable.ic_gift_table_lollipop;
            case 20023://粉饼
                return R.drawable.ic_gift_table_pressed_powder;
            case 20024://冰激凌
                return R.drawable.ic_gift_table_ice;
            case 20025://汉堡包
                return R.drawable.ic_gift_table_hamburger;
            case 20026://曲奇饼
                return R.drawable.ic_gift_table_cookies;
            case 20027://奖杯
                return R.drawable.ic_gift_table_cup;
            case 20028://眼镜
                return R.drawable.ic_gift_table_glassed;
            case 20029://咪爪
                return R.drawable.ic_gift_table_claw;
            case 20030://迪奥口红
                return R.drawable.ic_gift_table_lipstick;
            case 20031://香水
                return R.drawable.ic_gift_table_perfume;
            case 20032://情趣装
                return R.drawable.ic_gift_table_interest_with;
            case 20033://香奈儿包包
                return R.drawable.ic_gift_table_handbag;
            case 20034://水晶鞋
                return R.drawable.ic_gift_table_crystal_shoes;
            case 20035://手指比心
                return R.drawable.ic_gift_table_finger_heart;
            case 20036://芝士蛋糕
                return R.drawable.ic_gift_table_cheese_cake;
            case 20037://甜甜圈
                return R.drawable.ic_gift_table_doughnut;
            case 20038://小猪佩奇
                return R.drawable.ic_gift_table_peppa_pig;
            case 20039://Iphone Watch
                return R.drawable.ic_gift_table_iphone_watch;
            case 20040://热气球
                return R.drawable.ic_gift_table_hot_air_balloon;
            case 20041://爱心气球
                return R.drawable.ic_gift_table_love_balloon;
            case 20042://IphoneX
                return R.drawable.ic_gift_table_iphone_x;
            case 20043://超级跑车
                return R.drawable.ic_gift_table_supercar;
            // 0 is the no-match result for every id outside the listed set, including negatives
            // and the 1001 to 1003 diamond ids.
            default:
                return 0;
        }
    }
}
