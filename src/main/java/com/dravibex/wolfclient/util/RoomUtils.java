/*
 * Maps voice room mode numbers to a short name and a color, and applies them to ImageViews either
 * as a drawn tag or as a rounded color block. Names and colors are parallel arrays indexed
 * directly by mode number, with slot 0 holding the unknown-mode values.
 */
package com.dravibex.wolfclient.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 语音房模式。模式编号（同 CommonRoomActivity.startSwitchRoom 的注释）：1 PK（华山论剑）、2 电台、3 主播、4 相亲、5 心动、6 狼人杀、7 怡情、8 倾听、9 视频相亲；
 * 1、4、6、9 四种模式切换前要把麦上的人抱下麦（见 CommonRoomActivity.startSwitchRoom），
 * 房间页面的跳转见 RoomSkipManager（1 PK 房，4/9 相亲房，6 狼人杀房，其余为常规房）。
 */
public class RoomUtils {

    /**
     * The index equals the mode number and slot 0 is unused, so both arrays must grow together
     * when a mode is added.
     */
    private static final String[] MODE_NAMES = {"", "PK", "电台", "主播", "相亲", "心动", "狼人杀", "怡情", "倾听", "视频相亲"};
    private static final int[] MODE_COLORS = {0xff999999, 0xffff5b99, 0xff8c50ff, 0xff33b5f1, 0xffff4d81,
            0xff5ee2bc, 0xffdc4edc, 0xffffb85c, 0xfff6931e, 0xffed1e79};

    /**
     * 模式名称，未知模式返回空串
     */
    public static String setRoomModeText(int roomType) {
        // Bounded by the names array; e.g. 0 or 10 return an empty string.
        if (roomType < 1 || roomType >= MODE_NAMES.length) {
            return "";
        }
        return MODE_NAMES[roomType];
    }

    static int getModeColor(int roomType) {
        // Unknown modes fall back to the slot 0 color instead of throwing.
        if (roomType < 1 || roomType >= MODE_COLORS.length) {
            return MODE_COLORS[0];
        }
        return MODE_COLORS[roomType];
    }

    /**
     * 房间模式标签，未知模式隐藏
     */
    public static void setRoomModeFlag(ImageView imageView, int roomType) {
        if (imageView == null) {
            return;
        }
        String name = setRoomModeText(roomType);
        // An empty name means an unknown mode, so the drawable is cleared and the view takes no
        // layout space.
        if (name.isEmpty()) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(new TagDrawable(name, getModeColor(roomType),
                imageView.getResources().getDisplayMetrics().density));
    }

    /**
     * 选择模式列表里每种模式的底色
     */
    public static void setRoomModeBackGround(ImageView imageView, int roomType) {
        if (imageView == null) {
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        // An 8dp corner radius, converted to pixels by the screen density.
        bg.setCornerRadius(8 * imageView.getResources().getDisplayMetrics().density);
        bg.setColor(getModeColor(roomType));
        imageView.setImageDrawable(bg);
        // The color is drawn as the image, so the background is cleared to keep a fill from
        // showing behind the rounded corners.
        imageView.setBackgroundColor(Color.TRANSPARENT);
    }
}
