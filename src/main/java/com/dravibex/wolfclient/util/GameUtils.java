/*
 * Holds the werewolf room's display rules, mapping role numbers, room sizes and room types to text
 * resources. It builds the judge log lines shown on entering a room, at game start and for the
 * police election, and draws a short-lived knife marker beside a seat. getRoomInfo and
 * getGameStartInfo share getRoleConfigRes, so a size and type pair with no configuration text just
 * drops that line. Gift names and role icons are delegated to GamePicUtil.
 */
package com.dravibex.wolfclient.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.entity.room.SelectionInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 狼人杀房间的显示规则。
 * 角色编号：1村民 2狼人 3预言家 4女巫 5猎人 6白痴 7守卫 9混子 10丘比特 11狼王 12野孩子（8 未使用，同 RoleBoardDialog）。
 * 房间配置按人数与房间类型区分，同 GameInfoView.setRoomInfo。
 */
public class GameUtils {

    /** 骰子动图放在 assets/dice/dice_1.gif ~ dice_6.gif */
    private static final String DICE_GIF_PATH = "file:///android_asset/dice/dice_";

    /**
     * 骰子点数对应的动图地址，点数不在 1-6 时返回空串
     */
    public static String getDiceGifName(int num) {
        // Values outside 1 to 6 return an empty string; e.g. 3 yields the asset path ending in
        // dice_3.gif.
        if (num < 1 || num > 6) {
            return "";
        }
        return DICE_GIF_PATH + num + ".gif";
    }

    /**
     * 角色名称的字符串资源，未知角色按村民
     */
    public static int getRoleTextById(int roleId) {
        // Role 1 and any unknown number, including the unused 8, fall through to the villager
        // text.
        switch (roleId) {
            case 2:
                return R.string.role_board_name_wolf;
            case 3:
                return R.string.role_board_name_seer;
            case 4:
                return R.string.role_board_name_witch;
            case 5:
                return R.string.role_board_name_hunter;
            case 6:
                return R.string.role_board_name_idiot;
            case 7:
                return R.string.role_board_name_savior;
            case 9:
                return R.string.role_board_name_mixed;
            case 10:
                return R.string.role_board_name_cupid;
            case 11:
                return R.string.role_board_name_king;
            case 12:
                return R.string.role_board_name_wild;
            case 1:
            default:
                return R.string.role_board_name_villager;
        }
    }

    /**
     * 底栏显示自己的身份图标（同 GamePicUtil.setRoleCard）
     */
    public static void setRoleCheck(ImageView imageView, int roleId) {
        if (imageView == null) {
            return;
        }
        GamePicUtil.setRoleCard(roleId, imageView);
    }

    /**
     * 房间角色配置的字符串资源，0 表示该人数/类型没有配置文字
     */
    static int getRoleConfigRes(int maxMember, int roomType) {
        // Only 4, 6, 9, 10 and 12 players have configurations. Within a size, unmatched room types
        // use that size's default line, except for 10 players, which has no default and returns 0.
        switch (maxMember) {
            case 4:
                return R.string.room_game_role_4;
            case 6:
                if (roomType == 2) {
                    return R.string.room_game_role_6_double_seer;
                } else if (roomType == 3) {
                    return R.string.room_game_role_6_four_hunter;
                }
                return R.string.room_game_role_6;
            case 9:
                if (roomType == 5) {
                    return R.string.room_game_role_9_savior;
                } else if (roomType == 6) {
                    return R.string.room_game_role_9_idiot;
                }
                return R.string.room_game_role_9;
            case 10:
                if (roomType == 10) {
                    return R.string.room_game_role_10_mixed;
                } else if (roomType == 11) {
                    return R.string.room_game_role_10_wild;
                } else if (roomType == 12) {
                    return R.string.room_game_role_10_cupid;
                }
                return 0;
            case 12:
                if (roomType == 7) {
                    return R.string.room_game_role_12_idiot;
                } else if (roomType == 8) {
                    return R.string.room_game_role_12_king;
                }
                return R.string.room_game_role_12;
            default:
                return 0;
        }
    }

    /**
     * 胜利条件（屠城/屠边/丘比特）的字符串资源，0 表示没有
     */
    static int getModeRes(int maxMember, int roomType) {
        // Sizes 4 and 6 win by killing all and sizes 9 and 12 by killing one side. Among 10-player
        // rooms, types 10 and 11 kill a side, type 12 uses the cupid mode, and any other type
        // returns 0, as unknown sizes do.
        switch (maxMember) {
            case 4:
            case 6:
                return R.string.room_game_mode_kill_all;
            case 9:
            case 12:
                return R.string.room_game_mode_kill_side;
            case 10:
                if (roomType == 10 || roomType == 11) {
                    return R.string.room_game_mode_kill_side;
                } else if (roomType == 12) {
                    return R.string.room_game_mode_kill_cupid;
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * 进房时的法官日志：房间号、角色配置、胜利条件，各占一行
     */
    public static String getRoomInfo(Context context, GameRoomInfo roomInfo) {
        StringBuilder sb = new StringBuilder();
        // The room id is appended directly after the title text with no separator.
        sb.append(context.getString(R.string.room_share_area_title)).append(roomInfo.getRoomId());
        int roleRes = getRoleConfigRes(roomInfo.getMaxMember(), roomInfo.getRoomType());
        // A 0 result means this setup has no text, and the line is skipped instead of asking
        // getString for resource 0, which would throw. For example, a 10-player room of type 11
        // gets both lines, while type 13 gets only the room id.
        if (roleRes != 0) {
            sb.append("\n").append(context.getString(roleRes));
        }
        int modeRes = getModeRes(roomInfo.getMaxMember(), roomInfo.getRoomType());
        if (modeRes != 0) {
            sb.append("\n").append(context.getString(modeRes));
        }
        return sb.toString();
    }

    /**
     * 开局日志：“游戏开始”加本局角色配置
     */
    public static String getGameStartInfo(Context context, GameRoomInfo roomInfo) {
        StringBuilder sb = new StringBuilder(context.getString(R.string.room_game_state_start));
        int roleRes = getRoleConfigRes(roomInfo.getMaxMember(), roomInfo.getRoomType());
        if (roleRes != 0) {
            sb.append("\n").append(context.getString(roleRes));
        }
        return sb.toString();
    }

    /**
     * 上警玩家日志：每位候选人一行（座位号），找不到座位的记为 0 号，同 GameLogManager.saveElectionPlayerLog
     *
     * @param seatInfo 用户 id 到成员信息
     */
    public static String getPoliceInfo(Context context, List<SelectionInfo> list, HashMap<Integer, RoomMemberInfo> seatInfo) {
        StringBuilder sb = new StringBuilder();
        // A null list yields an empty log.
        if (list == null) {
            return "";
        }
        for (SelectionInfo info : list) {
            // A missing map or an unknown user id prints seat 0 instead of failing.
            RoomMemberInfo member = seatInfo == null ? null : seatInfo.get(info.getUserId());
            // Newlines go only between entries, never before the first or after the last.
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(context.getString(R.string.room_log_election_player, member == null ? 0 : member.getPosition()));
        }
        return sb.toString();
    }

    /**
     * 该用户是否在上警名单中
     */
    public static boolean isParticipationSelect(List<SelectionInfo> list, int userId) {
        if (list == null) {
            return false;
        }
        for (SelectionInfo info : list) {
            if (info.getUserId() == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 狼人投刀提示：在投刀玩家的座位旁显示刀和被刀玩家的座位号，2 秒后淡出。
     * 左侧座位的提示显示在座位右边，右侧座位的显示在左边。
     *
     * @param playerView 投刀玩家的座位控件
     * @param rootView   房间根布局
     * @param fromPos    投刀玩家座位号
     * @param toPos      被刀玩家座位号
     * @param maxMember  房间人数
     */
    public static void showWolfKill(Context context, View playerView, final RelativeLayout rootView,
                                    int fromPos, int toPos, int maxMember) {
        // The target seat must lie in 1 to maxMember; otherwise nothing is drawn.
        if (context == null || playerView == null || rootView == null || toPos < 1 || toPos > maxMember) {
            return;
        }
        final LinearLayout markLl = new LinearLayout(context);
        markLl.setOrientation(LinearLayout.HORIZONTAL);
        markLl.setGravity(Gravity.CENTER_VERTICAL);
        ImageView knifeIv = new ImageView(context);
        knifeIv.setImageResource(R.drawable.ic_room_player_selection_kill);
        markLl.addView(knifeIv, ScreenUtil.dipTopx(context, 20), ScreenUtil.dipTopx(context, 20));
        // Seats that have an image in GAME_PALYER_NUM use it at index toPos - 1; higher seats fall
        // back to plain text.
        if (toPos - 1 < AppConstant.GAME_PALYER_NUM.length) {
            ImageView numIv = new ImageView(context);
            numIv.setImageResource(AppConstant.GAME_PALYER_NUM[toPos - 1]);
            markLl.addView(numIv, ScreenUtil.dipTopx(context, 16), ScreenUtil.dipTopx(context, 16));
        } else {
            TextView numTv = new TextView(context);
            numTv.setText(String.valueOf(toPos));
            markLl.addView(numTv);
        }

        int[] rootLoc = new int[2];
        int[] playerLoc = new int[2];
        rootView.getLocationInWindow(rootLoc);
        playerView.getLocationInWindow(playerLoc);
        // Subtracting the two window positions gives the seat's offset inside rootView, which is
        // what RelativeLayout margins measure.
        int left = playerLoc[0] - rootLoc[0];
        int top = playerLoc[1] - rootLoc[1];
        // The seat's horizontal center decides the side; e.g. in a 1080-wide root, a 200-wide seat
        // at left 100 has center 200 ≤ 540 and counts as a left seat.
        boolean isLeftSeat = left + playerView.getWidth() / 2 <= rootView.getWidth() / 2;
        int markWidth = ScreenUtil.dipTopx(context, 40);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left seats get the mark just past the seat's right edge; right seats get it 40dp left of
        // the seat, clamped at 0 so it never starts outside the root.
        lp.leftMargin = isLeftSeat ? left + playerView.getWidth() : Math.max(0, left - markWidth);
        // Moves up by half of the 20dp knife icon so the icon is centered on the seat's vertical
        // midpoint.
        lp.topMargin = top + playerView.getHeight() / 2 - ScreenUtil.dipTopx(context, 10);
        rootView.addView(markLl, lp);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(markLl, "alpha", 1f, 0f);
        // The mark stays fully visible for 2 seconds, then fades over half a second.
        fadeOut.setStartDelay(2000);
        fadeOut.setDuration(500);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view when the fade ends keeps repeated kill marks from piling up
                // invisible views in the root.
                rootView.removeView(markLl);
            }
        });
        fadeOut.start();
    }

    /**
     * 礼物名称（礼物编号同 GamePicUtil.getGiftName）
     */
    public static String getGiftName(int giftId) {
        // Converts the numeric id to the string key that GamePicUtil takes.
        return GamePicUtil.getGiftName(String.valueOf(giftId));
    }

    /**
     * 系统消息里收到礼物的备注，如“玩家(ID:123)赠送的鲜花x3”
     */
    public static void setRemark(Context context, int pUserId, String giftName, int itemNum, TextView textView) {
        if (textView == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Always starts with the sender id. The gift name and count are appended only when
        // present: id 123, name 鲜花 and count 3 give the full remark, a count of 0 drops the xN
        // suffix, and an empty name leaves only the sender part.
        sb.append("玩家(ID:").append(pUserId).append(")赠送");
        if (!TextUtils.isEmpty(giftName)) {
            sb.append("的").append(giftName);
            if (itemNum > 0) {
                sb.append("x").append(itemNum);
            }
        }
        textView.setText(sb.toString());
    }
}
