/*
 * Shows queued chat-room messages one at a time as a banner that slides in from the right, stays,
 * then slides out to the left. addRoomMsgInfo appends to chatRoomInfoList and starts playback only
 * when isAnimIng is false, so the head of the list is the message being shown. addRoomWorldMsg
 * formats that head through fillData, then startMove runs the slide sequence, whose end calls
 * showNext to drop the head and either play the next message or clear isAnimIng. Message types
 * with no display form are removed inside fillData without animating.
 */
package com.dravibex.wolfclient.view.emotion;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 世界消息横幅，按队列依次滑入、停留、滑出
 */
public class WorldMsgView extends LinearLayout {
    /**
     * Prefix for every log line written by this view.
     */
    public static final String TAG = "WorldMsgView";

    /**
     * Bound by ViewInjecter.inject in the constructor; mLl is the container whose visibility and
     * translationX the animation drives.
     */
    @FindViewById(R.id.layout_world_msg_parent_ll)
    LinearLayout mLl;
    @FindViewById(R.id.layout_world_msg_head_iv)
    ImageView mPicIv;
    @FindViewById(R.id.layout_world_msg_content_tv)
    MarqueeTextView mContentTv;

    /**
     * Distance in pixels the banner travels on entry and exit, set in startMove from mLl's
     * measured width, or from the screen width when that is 0.
     */
    private float currentWith = 0;
    /**
     * True from startMove until showNext finds the queue empty; while true, addRoomMsgInfo only
     * enqueues, so one animation chain runs at a time.
     */
    private boolean isAnimIng = false;
    /**
     * FIFO queue of messages; index 0 is the one on screen and is removed only when its animation
     * ends or its type is skipped.
     */
    private List<ChatRoomInfo> chatRoomInfoList;

    public WorldMsgView(Context context) {
        this(context, null);
    }

    public WorldMsgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching, bound into this view's fields by ViewInjecter,
        // then added as a child; the banner stays GONE until an animation starts.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_world_msg, this, false);
        ViewInjecter.inject(this, view);
        this.addView(view);
        mLl.setVisibility(GONE);
        chatRoomInfoList = new ArrayList<>();
        // Text width is the screen width minus 50 dp, e.g. 1080 - 150 = 930 px at density 3.0.
        mContentTv.setWidth(getScreenWidth() - dipToPx(50));
        Logger.log(1,TAG + "->WorldMsgView()—>mContentTv.getWidth():" + mContentTv.getWidth());
    }

    /**
     * Reapplies the text width and marquee settings for each message, then builds a 10-second
     * sequence: 1 s slide from currentWith to 0, 8 s hold at 0, 1 s slide to -currentWith.
     */
    private void startMove() {
        mContentTv.setWidth(getScreenWidth() - dipToPx(50));
        //设置滚动
        mContentTv.setFocusable(true);
        mContentTv.setFocusableInTouchMode(true);
        // A single line with marquee ellipsizing and a repeat limit of 1 scrolls overflowing text
        // once instead of wrapping it.
        mContentTv.setSingleLine();
        mContentTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mContentTv.setMarqueeRepeatLimit(1);

        currentWith = mLl.getMeasuredWidth();
        Logger.log(1,TAG + "->startMove()->currentWith:1:" + currentWith + "" +
                "->mContentTv.getWidth():" +mContentTv.getWidth());
        // Measured width is 0 before mLl has been laid out, for example on the first message while
        // it is still GONE; the screen width is used instead so the banner still starts
        // off-screen.
        if (currentWith == 0.0) {
            currentWith = getScreenWidth();
            Logger.log(1,TAG + "->startMove()—>currentWith:2:" + currentWith);
        }
        ObjectAnimator in = ObjectAnimator.ofFloat(mLl,
                "translationX", currentWith, 0.0f);
        in.setDuration(1000);

        // A 0-to-0 animator changes nothing visible; it only makes the set wait 8 s between entry
        // and exit.
        ObjectAnimator hold = ObjectAnimator.ofFloat(mLl,
                "translationX", 0.0f, 0.0f);
        hold.setDuration(8000);

        ObjectAnimator out = ObjectAnimator.ofFloat(mLl,
                "translationX", 0.0f, -currentWith);
        out.setDuration(1000);

        AnimatorSet set = new AnimatorSet();
        // Orders the three animators strictly: in, then hold, then out.
        set.play(hold).before(out).after(in);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The banner becomes visible only when the sequence begins, so it is never seen at
                // rest before sliding in.
                mLl.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chaining to showNext here is what advances the queue; without it no later
                // message would play and isAnimIng would stay true.
                showNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mLl.setVisibility(VISIBLE);
            }
        });

        set.start();
        isAnimIng = true;
    }

    /**
     * Null is ignored. Otherwise the message is queued and shown at once if nothing is playing, or
     * else waits until the running chain reaches it.
     */
    public void addRoomMsgInfo(ChatRoomInfo info) {
        if (info == null) {
            return;
        }

        chatRoomInfoList.add(info);
        if (!isAnimIng) {
            addRoomWorldMsg();
        }
    }

    /**
     * Returns the head of the queue, the message currently shown, or null when the queue is empty.
     */
    public ChatRoomInfo getCurrentMsgInfo() {
        return chatRoomInfoList == null || chatRoomInfoList.isEmpty() ? null : chatRoomInfoList.get(0);
    }

    /**
     * Hides the banner, drops the finished head, then either plays the new head or marks playback
     * idle. fillData also calls it for skipped types, so it can recurse through several skipped
     * messages in a row.
     */
    private void showNext() {
        mLl.setVisibility(GONE);
        if (chatRoomInfoList.size() > 0) {
            chatRoomInfoList.remove(0);
        }
        if (chatRoomInfoList.size() > 0) {
            addRoomWorldMsg();
        } else {
            isAnimIng = false;
        }
    }

    private void addRoomWorldMsg() {
        if (chatRoomInfoList.size() == 0) {
            return;
        }
        Logger.log(1,TAG + "->addWorldMsg(()——>chatRoomInfo:" + chatRoomInfoList.get(0).toString());

        // fillData can call showNext for unsupported types, which removes this item and may
        // recurse into the next; startMove then runs only if this item is still queued.
        int sizeBefore = chatRoomInfoList.size();
        fillData(chatRoomInfoList.get(0));
        if (chatRoomInfoList.size() < sizeBefore) {
            return;
        }
        startMove();

    }

    /**
     * 填充数据
     */
    private void fillData(ChatRoomInfo info) {
        // Type 1 uses the HTML from setWorldMsgString, type 4 a plain prefixed text, and type 3 a
        // JSON gift payload; any other type, or a gift whose gift_type is neither "10" nor "2", is
        // dropped through showNext.
        if (info.getMsgType() == 1) {//聊天消息
            mContentTv.setText(Html.fromHtml(setWorldMsgString(info)));

        } else if (info.getMsgType() == 4) {//系统消息

            mContentTv.setText("系统公告:" + info
                    .getMsgContent());
        } else if (info.getMsgType() == 3) {//礼物消息
            String uid = "";
            String giftId = "";
            String giftName = "";
            String toUserName = "";
            String userName = "";
            try {
                // Keys missing from the JSON leave their variables as empty strings; uid takes
                // gift_type and giftId takes gift_num, which both banners print as the count.
                JSONObject jsonObject = new JSONObject(info.getMsgContent());
                if (jsonObject.has("gift_type")) {
                    uid = jsonObject.getString("gift_type");
                }
                if (jsonObject.has("gift_num")) {
                    giftId = jsonObject.getString("gift_num");
                }
                if (jsonObject.has("gift_id")) {
                    jsonObject.getString("gift_id");
                }
                if (jsonObject.has("gift_name")) {
                    giftName = jsonObject.getString("gift_name");
                }
                if (jsonObject.has("to_user_name")) {
                    toUserName = jsonObject.getString("to_user_name");
                }
                if (jsonObject.has("user_name")) {
                    userName = jsonObject.getString("user_name");
                }
                if (jsonObject.has("room_type")) {
                    jsonObject.getString("room_type");
                }
                // Gift banner: gift_num "3" and roomId 42 give giftName*3 and 房间42; a roomId of 0
                // or less leaves the room text empty but keeps the surrounding font tags.
                if (uid.equals("10")) {
                    String noRoom = "房间" + info.getRoomId();

                    String noFlag = "<font color='#FAFF80'>" + userName + "</font>" +
                            " 大手一挥，送给\t<font color='#FAFF80'>" + toUserName +
                            "</font>\t" + giftName + "*" + giftId + "， 快来<font color='#FAFF80'>" + (info.getRoomId() <= 0 ? "" : noRoom) +
                            "</font>围观";
                    mContentTv.setText(Html.fromHtml(noFlag));

                }
                else if (uid.equals("2")) {
                    // Prize banner: an empty user_name falls back to the user_nickname_default
                    // string resource, and the room suffix appears only when roomId > 0.
                    if (userName.isEmpty()) {
                        userName = getResources().getString(R.string
                                .user_nickname_default);
                    }
                    String noRoom = "<font color='#FAFF80'>\t房间(ID:" + info.getRoomId() +
                            ")\t</font>";

                    String noFlag = "福临心至，<font color='#FAFF80'>" + userName +
                            "</font> 砸中大奖，获得奖品 <font color='#FAFF80'>" +
                            giftName +
                            "X" +
                            giftId + "</font>，快来" + (info.getRoomId() <= 0 ? "" : noRoom) + "围观欧皇";

                    mContentTv.setText(Html.fromHtml(noFlag));

                } else {
                    // Unknown gift_type drops this message; addRoomWorldMsg then sees the queue
                    // shrink and skips startMove.
                    showNext();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {//其他类型的消息，不显示
            showNext();
        }

    }


    /**
     * 获取世界消息的初始化状态显示的内容
     */
    private String setWorldMsgString(ChatRoomInfo item) {

        // Also sets the text colour: yellow by default, white for the in-room form, which
        // highlights its name and room parts through font tags. Branches are tried as sn first,
        // then roomId > 0, then the plain form; e.g. sn "7", name "A", content "hi" gives
        // "7_A:hi".
        String str = "";
        mContentTv.setTextColor(Color.YELLOW);//设置默认字体颜色
        if (TextUtils.isEmpty(item.getRemark())) {//用户昵称
            // An empty nickname is replaced by a default, and the change is written back into the
            // item itself.
            if (TextUtils.isEmpty(item.getNickname())) {
                item.setNickname("没有名字哟~");
            }
            if (!TextUtils.isEmpty(item.getSn())) {
                str = item.getSn() + "_" + item.getNickname() + ":" +
                        item.getMsgContent();
            } else if (item.getRoomId() > 0) {
                mContentTv.setTextColor(Color.WHITE);//设置房间字体颜色
                str = "<font color=\"#FAFF80\">" + item.getNickname() +
                        "</font>" + "：" + item.getMsgContent() + " 来自 " +
                        "<font color=\"#FAFF80\">" +
                        item.getRoomName() +
                        "（ID：" + item.getRoomId() + "）" + "</font>";
            } else {
                str = item.getNickname() + ":" + item.getMsgContent();
            }
        } else {//好友备注
            if (!TextUtils.isEmpty(item.getSn())) {
                str = item.getSn() + "_" + item.getRemark() + ":" + item.getMsgContent();

            } else if (item.getRoomId() > 0) {
                mContentTv.setTextColor(Color.WHITE);//设置房间字体颜色
                str = "<font color=\"#FAFF80\">" + item.getNickname() +
                        "</font>" + "：" + item.getMsgContent() + " 来自 " +
                        "<font color=\"#FAFF80\">" +
                        item.getRoomName() +
                        "（ID：" + item.getRoomId() + "）" + "</font>";
            } else {
                str = item.getRemark() + ":" + item.getMsgContent();
            }
        }

        return str;
    }


    /**
     * Rounds to the nearest pixel: 50 dip at density 2.75 gives 137.5 + 0.5 = 138.
     */
    private int dipToPx(float dip) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Full display width in pixels from the default display's metrics; it is the base for the text
     * width and the fallback slide distance.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

}
