/*
 * Applies the guild page display rules. It tints category and room-mode labels with rounded
 * backgrounds, formats countdowns and counts, shows a rank tag for a member's union_title, and
 * builds the photo-upload JSON. Both label methods share roundBg for their rounded background. The
 * rank tag is drawn by TagDrawable instead of an image resource. The upload builder pairs each
 * server address with the pixel size of the local file at the same index.
 */
package com.dravibex.wolfclient.util;

import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * 公会（sociaty）页面的显示规则。职位 union_title：1 会长、2 副会长、3 精英、0 普通成员。
 */
public class SociatyUtils {

    /**
     * Six colours, picked in turn by category id.
     */
    private static final int[] CATE_COLORS = {0xff8c50ff, 0xffff5b99, 0xff33b5f1, 0xff5ee2bc, 0xffffb85c, 0xffdc4edc};

    /**
     * 公会分类标签底色，按分类编号轮换颜色
     */
    public static void setCateTextViewBackGround(TextView textView, int cateId) {
        if (textView == null) {
            return;
        }
        // Negative ids are folded to a positive index; for example, cateId 7 gives 7 % 6 = 1
        // (0xffff5b99), and -2 gives index 2.
        int index = Math.abs(cateId) % CATE_COLORS.length;
        textView.setBackground(roundBg(textView, CATE_COLORS[index]));
    }

    /**
     * 公会房间模式标签底色，颜色同 RoomUtils 的模式标签
     */
    public static void setRoomTypeTextViewBackground(TextView textView, int roomType) {
        if (textView == null) {
            return;
        }
        textView.setBackground(roundBg(textView, RoomUtils.getModeColor(roomType)));
    }

    /**
     * A new drawable is made on every call, so views never share one background. The 10dp radius
     * is converted with the screen density, for example 30px at density 3.
     */
    private static GradientDrawable roundBg(View view, int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(10 * view.getResources().getDisplayMetrics().density);
        bg.setColor(color);
        return bg;
    }

    /**
     * 点赞倒计时文字：不足一小时为“mm:ss”，否则“HH:mm:ss”，如 90 秒为 01:30
     */
    public static String countTime(int second) {
        // A negative countdown shows as "00:00".
        if (second < 0) {
            second = 0;
        }
        // Worked example: 3725 seconds gives hour 1, minute 2, sec 5, which formats as "01:02:05".
        // The fixed locale keeps the digits independent of the device locale.
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, sec);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, sec);
    }

    /**
     * 访客数、点赞数显示，同 Util.showNumText
     */
    public static String setShowNum(int num) {
        return Util.showNumText(num);
    }

    /**
     * 成员职位标签；普通成员不显示
     */
    public static void setSociatyMemberType(ImageView imageView, int unionTitle) {
        if (imageView == null) {
            return;
        }
        String name;
        int color;
        switch (unionTitle) {
            case 1:
                name = "会长";
                color = 0xffff7f00;
                break;
            case 2:
                name = "副会长";
                color = 0xff8c50ff;
                break;
            case 3:
                name = "精英";
                color = 0xff33b5f1;
                break;
            // Any other value, including 0, clears the image and hides the view, so a reused list
            // row does not keep an old tag.
            default:
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
                return;
        }
        imageView.setVisibility(View.VISIBLE);
        // TagDrawable sizes itself from the text length and the density.
        imageView.setImageDrawable(new TagDrawable(name, color, imageView.getResources().getDisplayMetrics().density));
    }

    /**
     * 相册上传参数：JSON 数组，每项为服务器地址 img_url 与本地图片的宽高 img_w、img_h，
     * 如 [{"img_url":"a.jpg","img_w":720,"img_h":1280}]
     *
     * @param pathList        本地路径
     * @param serviceFileList 上传后服务器返回的地址，与 pathList 一一对应
     */
    public static String setPhotoRequesterListParam(List<String> pathList, List<String> serviceFileList) {
        // The result is always a JSON array string; it is "[]" when serviceFileList is null.
        JSONArray array = new JSONArray();
        if (serviceFileList == null) {
            return array.toString();
        }
        // The loop runs over the server list. A missing or null local path at the same index gives
        // width and height 0.
        for (int i = 0; i < serviceFileList.size(); i++) {
            JSONObject item = new JSONObject();
            int width = 0;
            int height = 0;
            if (pathList != null && i < pathList.size() && pathList.get(i) != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile reads only the image header and fills
                // outWidth and outHeight without allocating pixels. On a decode failure those
                // fields are -1, which is clamped to 0.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathList.get(i), options);
                width = Math.max(0, options.outWidth);
                height = Math.max(0, options.outHeight);
            }
            // A JSONException is swallowed, and the item is still appended even if some keys are
            // missing.
            try {
                item.put("img_url", serviceFileList.get(i));
                item.put("img_w", width);
                item.put("img_h", height);
            } catch (JSONException ignored) {
            }
            array.put(item);
        }
        return array.toString();
    }
}
