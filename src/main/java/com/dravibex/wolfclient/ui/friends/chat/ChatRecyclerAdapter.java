/*
 * Binds a chat conversation, held as a list of FriendMsgInfo, to a RecyclerView with six row
 * layouts: received and sent text (shared with an emotion-style variant), image and voice.
 * onCreateViewHolder inflates one layout per message type. onBindViewHolder routes each row to a
 * layout method that fills the avatar, the body and a timestamp header, and wires clicks that
 * start other screens or report retries and voice taps through two listener interfaces. The header
 * comes from comparing each message's send time with the previous row's through showTime, getTime
 * and getDay. Voice playback is coordinated through the single voicePlayPosition field: a tap
 * stops any earlier clip through stopPlayVoice, records and animates the tapped row, and
 * MediaManager's completion callback clears the field again. The context has to be an Activity,
 * because stopPlayVoice casts it to look up the playing row's animation view.
 */
package com.dravibex.wolfclient.ui.friends.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionMeActivity;
import com.dravibex.wolfclient.ui.friends.OtherDetailActivity;
import com.dravibex.wolfclient.ui.personal.UserAvatarDialog;
import com.dravibex.wolfclient.ui.personal.UserDetailActivity;
import com.dravibex.wolfclient.util.FileSaveUtil;
import com.dravibex.wolfclient.util.friends.CustomShapeTransformation;
import com.dravibex.wolfclient.util.friends.MediaManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;
import com.dravibex.wolfclient.view.friends.BubbleImageView;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type values. getItemViewType returns FriendMsgInfo.getMsgType() unchanged, so every
     * message must carry one of these numbers. Each received (FROM_) type is paired with a sent
     * (TO_) type one greater, as 1010 with 1011 and 7010 with 7011.
     */
    public static final int FROM_USER_MSG = 1010;
    public static final int TO_USER_MSG = 1011;
    public static final int FROM_USER_IMG = 1020;
    public static final int TO_USER_IMG = 1021;
    public static final int FROM_USER_VOICE = 1030;
    public static final int TO_USER_VOICE = 1031;
    /**
     * Emotion-style messages reuse the text layouts of FROM_USER_MSG and TO_USER_MSG.
     * onBindViewHolder tells them apart by message type and shows the emotion container instead of
     * the plain bubble.
     */
    public static final int FROM_EMOTION_USER_MSG = 7010;
    public static final int TO_EMOTION_USER_MSG = 7011;

    /**
     * Used to inflate, load images and start activities. stopPlayVoice casts it to Activity and
     * the picture tap casts it to AppCompatActivity, so it should be an activity.
     */
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Backing list. The constructor replaces this empty list with the caller's own list object, so
     * add() appends to the caller's list as well. Every bind reads the row above from this list to
     * decide on the timestamp header.
     */
    private List<FriendMsgInfo> userList = new ArrayList<>();   //用户信息
    /**
     * Shared by all sending rows. Each bind of a row in state 0 loads a new animation into this
     * field and starts it on that row's status icon.
     */
    private Animation sendAnim;
    /**
     * Image addresses handed to ImageViewActivity as the gallery on any image tap. setImageList
     * replaces this list.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Maps an adapter position in userList to the index of that image within imageList, which is
     * sent as clickedIndex. A position with no entry yields null.
     */
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    private SendErrorListener sendErrorListener;
    private VoiceIsRead voiceIsRead;
    /**
     * Overwritten with the current row at the start of every onBindViewHolder. The layout methods
     * and their click listeners use their own msgInfo parameter, which shadows this field.
     */
    private FriendMsgInfo msgInfo;
    /**
     * Avatar address of the local user, used for every sent row. Null or empty falls back to the
     * default avatar drawable.
     */
    private String mUserAvatar;

    /**
     * Positions of received voice rows that are still unread, stored as strings.
     * fromVoiceUserLayout compares each entry with position + "", so the entry "3" marks row 3
     * with the unread dot. The field is public so the owner can edit it and then rebind.
     */
    public List<String> unReadPosition = new ArrayList<String>();   //语音未读的位置

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    public void cancelSendErrorListener() {
        this.sendErrorListener = null;
    }

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public void cancelVoiceIsReadListener() {
        this.voiceIsRead = null;
    }

    /**
     * Voice bubble width bounds in pixels, set by the constructor. A bubble's width is
     * mMinItemWith plus a share of mMaxItemWith that grows with the clip duration.
     */
    private int mMaxItemWith;
    private int mMinItemWith;
    /**
     * 播放动画的位置
     */
    private int voicePlayPosition = -1;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the adapter.
     */
    public Handler handler;

    private boolean isGif = true;
    public boolean isPicRefresh = true;

    /**
     * Keeps the caller's list by reference and derives the bubble widths from the default display.
     * On a 1080-pixel-wide screen, mMaxItemWith is 540 and mMinItemWith is 162.
     */
    public ChatRecyclerAdapter(Context context, List<FriendMsgInfo> userList) {
        this.context = context;
        this.userList = userList;
        this.mLayoutInflater = LayoutInflater.from(context);
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);// 气泡占屏幕50%
        // Fifteen percent of the screen width is the width given to a voice clip of zero duration.
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);

        handler = new Handler();
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    /**
     * Stores the caller's list itself, so the caller's later changes are seen by the next image
     * tap.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Keys are adapter positions in userList, and values are indices into imageList, as looked up
     * on an image tap.
     */
    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }

    /**
     * Read each time a sent row is bound, so rows already on screen keep the avatar they were
     * bound with until they are rebound.
     */
    public void setUserAvatar(String userAvatar) {
        mUserAvatar = userAvatar;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every case inflates with attachToRoot false, because RecyclerView attaches the row
        // itself. The emotion types reuse the text holders, whose layouts contain both the plain
        // bubble and the emotion container.
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case FROM_USER_MSG:
            case FROM_EMOTION_USER_MSG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_list_item, parent, false);
                holder = new FromUserMsgViewHolder(view);
                break;
            case TO_USER_MSG:
            case TO_EMOTION_USER_MSG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgto_list_item, parent, false);
                holder = new ToUserMsgViewHolder(view);
                break;
            case FROM_USER_IMG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imagefrom_list_item, parent, false);
                holder = new FromUserImageViewHolder(view);
                break;
            case TO_USER_IMG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imageto_list_item, parent, false);
                holder = new ToUserImgViewHolder(view);
                break;
            case FROM_USER_VOICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voicefrom_list_item, parent, false);
                holder = new FromUserVoiceViewHolder(view);
                break;
            case TO_USER_VOICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voiceto_list_item, parent, false);
                holder = new ToUserVoiceViewHolder(view);
                break;
            // An unrecognised type falls back to the received-text layout, so a holder is always
            // returned.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_list_item, parent, false);
                holder = new FromUserMsgViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Caches the row in the msgInfo field. Each case casts holder to the class that
        // onCreateViewHolder built for the same view type, so the two switches have to stay in
        // step.
        msgInfo = userList.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case FROM_USER_MSG:
            case FROM_EMOTION_USER_MSG:
                // Inside the shared text case, the message's own type picks between the emotion
                // layout method and the plain one.
                if (msgInfo.getMsgType() == FROM_EMOTION_USER_MSG) {
                    fromEmotionMsgUserLayout((FromUserMsgViewHolder) holder, msgInfo, position);
                } else {
                    fromMsgUserLayout((FromUserMsgViewHolder) holder, msgInfo, position);
                }
                break;
            case TO_USER_MSG:
            case TO_EMOTION_USER_MSG:
                if (msgInfo.getMsgType() == TO_EMOTION_USER_MSG) {
                    toEmotionMsgUserLayout((ToUserMsgViewHolder) holder, msgInfo, position);
                } else {
                    toMsgUserLayout((ToUserMsgViewHolder) holder, msgInfo, position);
                }
                break;
            case FROM_USER_IMG:
                fromImgUserLayout((FromUserImageViewHolder) holder, msgInfo, position);
                break;
            case TO_USER_IMG:
                toImgUserLayout((ToUserImgViewHolder) holder, msgInfo, position);
                break;
            case FROM_USER_VOICE:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, msgInfo, position);
                break;
            case TO_USER_VOICE:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, msgInfo, position);
                break;
        }
    }

    /**
     * 获取条目类型
     */
    @Override
    public int getItemViewType(int position) {
        // The raw message type serves as the view type, so RecyclerView reuses a holder only for
        // rows of the same message type.
        return userList.get(position).getMsgType();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Binds a received plain-text row. It rebuilds the avatar frames, loads the sender's avatar
     * and decoration, shows the timestamp header and text, and makes the avatar open the sender's
     * detail screen.
     */
    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, final FriendMsgInfo msgInfo, final int position) {
        // The plain bubble and the emotion container share one layout, so every bind sets which of
        // them is visible.
        holder.mContainerLl.setVisibility(View.VISIBLE);
        holder.mEmotionContainerLl.setVisibility(View.GONE);
        // Rebuilds both frames to their base children before any decoration is applied. This drops
        // whatever an earlier bind of this reused holder added to either frame.
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        // 1001 为系统消息的发送者
        if (msgInfo.getSendId() != 1001) {
            if (!TextUtils.isEmpty(msgInfo.getFriendAvatar())) {
                PhotoGlideManager.glideLoader(AppApplication.getInstance(), msgInfo.getFriendAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
            } else {
                holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
            }
            // A decoration of 0 takes the lovers-figure path. The plain background image is shown,
            // and AvatarDressUtil.setLoversFigure draws into mContainerFl from the sender's lovers
            // avatar id, gender and constellation.
            if (msgInfo.getSendAvatarDecorate() == 0) {
                holder.mAvatarBgIv.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
                FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
                // The lovers avatar id 303003 moves both avatar images down by 5 dp, and any other
                // id sets the margins back to zero. The reset is needed because these LayoutParams
                // objects stay with the holder across binds.
                if (msgInfo.getSendLoversAvatarId() == 303003) {
                    bgParams.setMargins(0, ScreenUtil.dipTopx(context, 5), 0, 0);
                    avatarParams.setMargins(0, ScreenUtil.dipTopx(context, 5), 0, 0);
                } else {
                    bgParams.setMargins(0, 0, 0, 0);
                    avatarParams.setMargins(0, 0, 0, 0);
                }
                AvatarDressUtil.setLoversFigure(context, msgInfo.getSendLoversAvatarId(), msgInfo.getSendLoversAvatarGender(), msgInfo.getSendLoversAvatarConstellation(), holder.mContainerFl);
            } else if (msgInfo.getSendAvatarDecorate() != 0) {
                // Decoration 301032 is added to the outer root frame. Every other non-zero
                // decoration goes through setFigure, with the inner frame and both avatar images.
                if (msgInfo.getSendAvatarDecorate() == 301032) {
                    AvatarDressUtil.addSpecialAvatar(context, msgInfo.getSendAvatarDecorate(), holder.mRootContainerFl);
                } else {
                    AvatarDressUtil.setFigure(context, msgInfo.getSendAvatarDecorate(), holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
                }
            }
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_friends_system);
        }

        // Row 0 has no message above it, so null is passed and showTime always shows its header.
        // Every other row is compared with the message directly above it.
        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null,
                    position);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(msgInfo.getContent());
        // For sender 1001 no click listener is installed here. For any other sender, a tap opens
        // OtherDetailActivity with the sender id under from_user_id.
        if (msgInfo.getSendId() != 1001) {
            holder.mContainerFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherDetailActivity.class);
                    intent.putExtra("from_user_id", msgInfo.getSendId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 接收到的表情信息
     *
     * @param holder
     * @param msgInfo
     * @param position
     */
    private void fromEmotionMsgUserLayout(final FromUserMsgViewHolder holder, final FriendMsgInfo msgInfo, final int position) {
        holder.mEmotionContainerLl.setVisibility(View.VISIBLE);
        holder.mContainerLl.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(msgInfo.getFriendAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), msgInfo.getFriendAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mEmotionAvatarIv, 0);
        } else {
            holder.mEmotionAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }
        // Tapping the emotion avatar opens EmotionMeActivity for the sender, whereas the plain
        // text row opens OtherDetailActivity.
        holder.mEmotionAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmotionMeActivity.class);
                intent.putExtra(EmotionMeActivity.KEY_USER_ID, msgInfo.getSendId());
                context.startActivity(intent);
            }
        });

        // 内容类型: 4 小游戏, 3 图片, 5 提问
        if (msgInfo.getContentType() == 4) {
            holder.mContentLl.setVisibility(View.GONE);
            holder.mGameLl.setVisibility(View.VISIBLE);
            holder.mChatPicIv.setVisibility(View.GONE);
            // Game ids 1 to 5 each select a card image. Any other id sets no image here.
            switch (msgInfo.getGameId()) {
                case 1:
                    holder.mGameIv.setImageResource(R.drawable.ic_mini_game_gobang);
                    break;
                case 2:
                    holder.mGameIv.setImageResource(R.drawable.ic_mini_game_eat_chicken);
                    break;
                case 3:
                    holder.mGameIv.setImageResource(R.drawable.ic_mini_game_animal_chess);
                    break;
                case 4:
                    holder.mGameIv.setImageResource(R.drawable.ic_mini_game_wukong);
                    break;
                case 5:
                    holder.mGameIv.setImageResource(R.drawable.ic_mini_game_link_game);
                    break;
            }
            holder.mGameLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only content that is an http or https address opens the in-app browser, with
                    // its title hidden. Any other content makes the tap do nothing.
                    if (!URLUtil.isNetworkUrl(msgInfo.getContent())) {
                        return;
                    }
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, msgInfo.getContent());
                    intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_HIDE_TITLE, true);
                    context.startActivity(intent);
                }
            });
        } else if (msgInfo.getContentType() == 3) {
            holder.mContentLl.setVisibility(View.GONE);
            holder.mGameLl.setVisibility(View.GONE);
            holder.mChatPicIv.setVisibility(View.VISIBLE);
            // For content type 3, the content holds the picture address. A tap shows it in
            // UserAvatarDialog. A failed cast to AppCompatActivity, or any other exception, is
            // swallowed, so the tap then does nothing.
            PhotoGlideManager.glideLoader(context, msgInfo.getContent(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mChatPicIv, 1);
            holder.mChatPicIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UserAvatarDialog.getInstance(msgInfo.getContent(), false).show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            // Every content type other than 3 and 4, including 5, shows the content as text.
            holder.mContentLl.setVisibility(View.VISIBLE);
            holder.mGameLl.setVisibility(View.GONE);
            holder.mChatPicIv.setVisibility(View.GONE);
            holder.mEmotionContent.setText(msgInfo.getContent());
        }
        // Evaluated after the branch, so the question icon depends on content type 5 alone and is
        // hidden again for every other type.
        holder.mEmotionAskIv.setVisibility(msgInfo.getContentType() == 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * 接收到的图片
     */
    private void fromImgUserLayout(FromUserImageViewHolder holder, final FriendMsgInfo msgInfo, final int position) {
        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null,
                    position);
        }
        String fromURL = "";
        fromURL = msgInfo.getAttachName();
        if (fromURL != null) {
            int imgRes = R.drawable.ic_chat_receive_dialog;
            Glide.with(context).load(fromURL).transform(new CustomShapeTransformation(context, imgRes)).into(holder.imageMsg);
        }
        // A tap first stops any playing voice clip, then opens ImageViewActivity with the whole
        // imageList and this row's index from imagePosition.
        holder.imageMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                Intent intent = new Intent(context,
                        ImageViewActivity.class);
                intent.putStringArrayListExtra("images", imageList);
                intent.putExtra("clickedIndex",
                        imagePosition.get(position));
                context.startActivity(intent);
            }
        });
        // Tapping the avatar opens the sender's OtherDetailActivity, keyed by from_user_id as in
        // the text rows.
        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherDetailActivity.class);
                intent.putExtra("from_user_id", msgInfo.getSendId());
                context.startActivity(intent);
            }
        });

    }

    /**
     * 接收到的语音
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final FriendMsgInfo msgInfo, final int position) {
        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }
        holder.voiceGroup.setVisibility(View.VISIBLE);
        // 获取未读的语音
        if (holder.receiverVoiceUnread != null) {
            holder.receiverVoiceUnread.setVisibility(View.GONE);
        }
        if (holder.receiverVoiceUnread != null && unReadPosition != null) {
            for (String un : unReadPosition) {
                if (un.equals(position + "")) {
                    holder.receiverVoiceUnread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // Stores the row position as the animation view's id. The click handler reads it back into
        // voicePlayPosition, and stopPlayVoice finds the view by that id.
        holder.voiceAnim.setId(position);
        // When the row that is playing gets bound again, for example after scrolling back into
        // view, its frame animation is restarted so it still shows as playing.
        if (position == voicePlayPosition) {
            holder.voiceAnim
                    .setBackgroundResource(R.drawable.ic_receiver_voice_node_playing003);
            holder.voiceAnim
                    .setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voiceAnim
                    .getBackground();
            voiceAnimation.start();
        } else {
            holder.voiceAnim
                    .setBackgroundResource(R.drawable.ic_receiver_voice_node_playing003);
        }
        // The steps run in a set order. The handler hides the unread dot, stops whatever was
        // playing (which resets that view and sets voicePlayPosition to -1), then records and
        // animates this row, notifies voiceIsRead, and starts playback. The completion callback
        // then clears the position and puts this holder's icon back to idle.
        holder.voiceGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.receiverVoiceUnread != null) {
                    holder.receiverVoiceUnread.setVisibility(View.GONE);
                }
                holder.voiceAnim
                        .setBackgroundResource(R.drawable.ic_receiver_voice_node_playing003);
                stopPlayVoice(); // 停止前一个动画
                // 开始当前的动画
                voicePlayPosition = holder.voiceAnim.getId();

                holder.voiceAnim
                        .setBackgroundResource(R.drawable.voice_play_receiver);
                AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voiceAnim
                        .getBackground();
                voiceAnimation.start();
                // 播放录音
                String fileNameString = msgInfo.getAttachName() == null ? "" :
                        msgInfo.getAttachName();
                File file = new File(fileNameString);
                if ("".equals(fileNameString) || !FileSaveUtil.isFileExists(file)) {
                    fileNameString = msgInfo.getAttachName() == null ? "" :
                            msgInfo.getAttachName();
                }
                // Reports the tapped adapter position to the owner before playback starts.
                if (voiceIsRead != null) {
                    voiceIsRead.voiceOnClick(position);
                }
                MediaManager.playSound(fileNameString,
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // 恢复位置
                                voicePlayPosition = -1;
                                holder.voiceAnim
                                        .setBackgroundResource(R.drawable.ic_receiver_voice_node_playing003);
                            }
                        });
            }
        });
        // Rounds the duration half-up to one decimal for the label, so a 3.25-second clip shows as
        // 3.3".
        float second = msgInfo.getAttachDur();
        float time = new BigDecimal(second).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voiceTime.setText(time + "\"");
        ViewGroup.LayoutParams lParams = holder.voiceImage.getLayoutParams();
        // The width grows by mMaxItemWith / 60 for each second. With mMinItemWith 162 and
        // mMaxItemWith 540, a 30-second clip gets 162 + 9 × 30 = 432 pixels.
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 60f
                * msgInfo.getAttachDur());
        holder.voiceImage.setLayoutParams(lParams);
        // Tapping the avatar opens the sender's detail screen with from_user_id, as in the other
        // received rows.
        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherDetailActivity.class);
                intent.putExtra("from_user_id", msgInfo.getSendId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 发送出的文本
     */
    private void toMsgUserLayout(final ToUserMsgViewHolder holder, final FriendMsgInfo msgInfo, final int position) {
        holder.mContainerLl.setVisibility(View.VISIBLE);
        holder.mEmotionContainerLl.setVisibility(View.GONE);
        // Rebuilds the frames to their base children for the same reason as in the received text
        // row, before the decoration below adds to them.
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        if (!TextUtils.isEmpty(mUserAvatar)) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), mUserAvatar, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        if (msgInfo.getSendAvatarDecorate() == 0) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            // The same 5 dp offset for lovers avatar id 303003 as in received rows. Other ids
            // reset the margins to zero.
            if (msgInfo.getSendLoversAvatarId() == 303003) {
                bgParams.setMargins(0, ScreenUtil.dipTopx(context, 5), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(context, 5), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(context, msgInfo.getSendLoversAvatarId(), msgInfo.getSendLoversAvatarGender(), msgInfo.getSendLoversAvatarConstellation(), holder.mContainerFl);
        } else if (msgInfo.getSendAvatarDecorate() != 0) {
            if (msgInfo.getSendAvatarDecorate() == 301032) {
                AvatarDressUtil.addSpecialAvatar(context, msgInfo.getSendAvatarDecorate(), holder.mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(context, msgInfo.getSendAvatarDecorate(), holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
            }
        }

        // Row 0 passes null, so it always shows its time. Later rows compare with the message
        // above.
        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }
        // Sent text rows never show a status icon, whatever the message state.
        holder.sendFailImg.setVisibility(View.GONE);
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(msgInfo.getContent());
        // Opens the local user's own detail screen, which needs no user id.
        holder.mContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 发送出的表情信息
     *
     * @param holder
     * @param msgInfo
     * @param position
     */
    private void toEmotionMsgUserLayout(final ToUserMsgViewHolder holder, final FriendMsgInfo msgInfo, final int position) {
        holder.mEmotionContainerLl.setVisibility(View.VISIBLE);
        holder.mContainerLl.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mUserAvatar)) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), mUserAvatar, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mEmotionAvatarIv, 0);
        } else {
            holder.mEmotionAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }
        // Opens EmotionMeActivity keyed by the message's sender id, which is the local user on a
        // sent row.
        holder.mEmotionAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmotionMeActivity.class);
                intent.putExtra(EmotionMeActivity.KEY_USER_ID, msgInfo.getSendId());
                context.startActivity(intent);
            }
        });
        // 内容类型: 4 小游戏, 3 图片, 5 提问
        if (msgInfo.getContentType() == 4) {
            holder.mContentLl.setVisibility(View.GONE);
            holder.mGameLl.setVisibility(View.VISIBLE);
            holder.mChatPicIv.setVisibility(View.GONE);
            // Same game id to card image mapping as in received rows. Other ids leave the image
            // unset here.
            switch (msgInfo.getGameId()) {
                case 1:
                    holder.mGameIv.setImageResource(R.drawable.ic_mini_game_gobang);
                    break;
                case 2:
                    holder.mGameIv.setImageResource(R.drawable.ic_mini_game_eat_chicken);
                    break;
                case 3:
                    holder.mGameIv.setImageResource(R.drawable.ic_mini_game_animal_chess);
                    break;
                case 4:
                    holder.mGameIv.setImageResource(R.drawable.ic_mini_game_wukong);
                    break;
                case 5:
                    holder.mGameIv.setImageResource(R.drawable.ic_mini_game_link_game);
                    break;
            }
            holder.mGameLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in received rows, only http or https content opens the browser.
                    if (!URLUtil.isNetworkUrl(msgInfo.getContent())) {
                        return;
                    }
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, msgInfo.getContent());
                    intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_HIDE_TITLE, true);
                    context.startActivity(intent);
                }
            });
        } else if (msgInfo.getContentType() == 3) {
            holder.mContentLl.setVisibility(View.GONE);
            holder.mGameLl.setVisibility(View.GONE);
            holder.mChatPicIv.setVisibility(View.VISIBLE);
            // The content is loaded as the picture address, and a tap shows it in UserAvatarDialog
            // with any failure ignored.
            PhotoGlideManager.glideLoader(context, msgInfo.getContent(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mChatPicIv, 1);
            holder.mChatPicIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UserAvatarDialog.getInstance(msgInfo.getContent(), false).show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            holder.mContentLl.setVisibility(View.VISIBLE);
            holder.mGameLl.setVisibility(View.GONE);
            holder.mChatPicIv.setVisibility(View.GONE);
            holder.mEmotionContent.setText(msgInfo.getContent());
        }
        // The question icon follows content type 5 only and is cleared for every other type.
        holder.mEmotionAskIv.setVisibility(msgInfo.getContentType() == 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * 发送出去的图片
     */
    private void toImgUserLayout(ToUserImgViewHolder holder, final FriendMsgInfo msgInfo, final int position) {
        // Handles states 0, 1 and 2. Other values change nothing on the status icon.
        switch (msgInfo.getMsgState()) {
            case 0:// 发送中
                // Loads a new looping animation on each bind, with a linear interpolator and
                // INFINITE repeats, so the progress icon spins at a steady rate until a later bind
                // clears it.
                sendAnim = AnimationUtils.loadAnimation(context,
                        R.anim.chat_send_pro_animation);
                LinearInterpolator lin = new LinearInterpolator();
                sendAnim.setInterpolator(lin);
                sendAnim.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg
                        .setBackgroundResource(R.drawable.ic_chat_send_pro);
                holder.sendFailImg.startAnimation(sendAnim);
                sendAnim.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                // clearAnimation stops a spinner left by an earlier bind of this holder while the
                // message was still sending.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg
                        .setBackgroundResource(R.drawable.ic_msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // A retry tap passes this row's position to sendErrorListener. With no listener
                // set, the tap does nothing.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }
        String imageFromURL = "";
        imageFromURL = msgInfo.getAttachName();
        if (imageFromURL != null) {
            int sendImgRes = R.drawable.ic_chat_send_dialog;
            // Uses the send-bubble drawable as the shape for CustomShapeTransformation, while
            // received images use the receive-bubble drawable.
            Glide.with(context).load(imageFromURL).transform(new CustomShapeTransformation(context, sendImgRes)).into(holder.imageMsg);
        }
        holder.imageMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                Intent intent = new Intent(context,
                        ImageViewActivity.class);
                intent.putStringArrayListExtra("images", imageList);
                intent.putExtra("clickedIndex",
                        imagePosition.get(position));
                context.startActivity(intent);
            }
        });
        // Opens the local user's detail screen.
        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 发出的语音
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, final FriendMsgInfo msgInfo, final int position) {
        switch (msgInfo.getMsgState()) {
            case 0:// 发送中
                sendAnim = AnimationUtils.loadAnimation(context, R.anim.chat_send_pro_animation);
                LinearInterpolator lin = new LinearInterpolator();
                sendAnim.setInterpolator(lin);
                sendAnim.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.drawable.ic_chat_send_pro);
                holder.sendFailImg.startAnimation(sendAnim);
                sendAnim.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg
                        .setBackgroundResource(R.drawable.ic_msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }
        holder.voiceGroup.setVisibility(View.VISIBLE);

        // The position becomes the animation view's id, so the click handler and stopPlayVoice can
        // find it.
        holder.voiceAnim.setId(position);
        if (position == voicePlayPosition) {
            holder.voiceAnim
                    .setBackgroundResource(R.drawable.ic_send_voice_node_playing);
            holder.voiceAnim
                    .setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voiceAnim
                    .getBackground();
            voiceAnimation.start();
        } else {
            holder.voiceAnim
                    .setBackgroundResource(R.drawable.ic_send_voice_node_playing);
        }
        // Same order as the received handler: reset this icon, stop the previous clip, record and
        // animate this row, notify voiceIsRead, then play the attachment. A null attachment name
        // becomes the empty string.
        holder.voiceGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.voiceAnim
                        .setBackgroundResource(R.drawable.ic_send_voice_node_playing);
                stopPlayVoice(); // 停止前一个动画
                // 开始当前的动画
                voicePlayPosition = holder.voiceAnim.getId();

                holder.voiceAnim.setBackgroundResource(R.drawable.voice_play_send);
                AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voiceAnim.getBackground();
                voiceAnimation.start();
                // 播放录音
                String fileNameString = msgInfo.getAttachName() == null ? "" : msgInfo.getAttachName();
                if (voiceIsRead != null) {
                    voiceIsRead.voiceOnClick(position);
                }
                MediaManager.playSound(fileNameString, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 恢复位置
                        voicePlayPosition = -1;
                        holder.voiceAnim.setBackgroundResource(R.drawable.ic_send_voice_node_playing);
                    }
                });
            }
        });

        // Same half-up rounding to one decimal as received clips.
        float second = msgInfo.getAttachDur();
        float time = new BigDecimal(second).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voiceTime.setText(time + "\"");
        android.view.ViewGroup.LayoutParams lParams = holder.voiceImage.getLayoutParams();
        // Same width rule as received clips: mMinItemWith plus mMaxItemWith / 60 for each second
        // of duration.
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 60f
                * msgInfo.getAttachDur());
        holder.voiceImage.setLayoutParams(lParams);
        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 添加数据
     *
     * @param msgInfo
     */
    public void add(FriendMsgInfo msgInfo) {
        userList.add(msgInfo);
        notifyItemInserted(userList.size() - 1);
    }

    /**
     * 判断是否显示时间
     */
    private void showTime(TextView tv, String time, String before, int position) {
        // Formats in the device's default time zone, the same zone that getTime and getDay parse
        // in.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日期 时间格式化
        String showTime = sDateFormat.format(Long.parseLong(time));
        // Position 0 always shows its header, since getTime with no comparison time never returns
        // null.
        if (position != 0) {
            String showBeforeTime = sDateFormat.format(Long.parseLong
                    (before));
            String timeShow = getTime(showTime, showBeforeTime);
            if (timeShow != null) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(timeShow);
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            String timeShow = getTime(showTime, null);
            tv.setVisibility(View.VISIBLE);
            tv.setText(timeShow);
        }

    }

    /**
     * 与上一条相隔一分钟及以上时返回要显示的时间
     *
     * @param baseTime
     * @param compareTime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(String baseTime, String compareTime) {
        String show_time = null;
        if (compareTime != null) {
            try {
                DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = df.parse(baseTime);
                Date d2 = df.parse(compareTime);
                long diff = d1.getTime() - d2.getTime();
                // Splits the gap into whole days, then whole hours, then whole minutes. Minutes is
                // what remains after days and hours are taken out, so a gap of 1 day, 2 hours and
                // 15 minutes gives days 1, hours 2 and minutes 15.
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff - days * (1000 * 60 * 60 * 24))
                        / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
                        * (1000 * 60 * 60))
                        / (1000 * 60);
                // substring(11) keeps the HH:mm:ss part that follows the date and the space.
                if (minutes >= 1) {
                    show_time = baseTime.substring(11);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            show_time = baseTime.substring(11);
        }
        // Adds the day label in front when getDay returns one. Messages from within the last day
        // get the time alone. A null show_time stays null, so a hidden header stays hidden.
        String getDay = getDay(baseTime);
        if (show_time != null && getDay != null) {
            show_time = getDay + " " + show_time;
        }
        return show_time;
    }


    /**
     * 得到当前时间
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日期 时间格式化
        String nowDate = sDateFormat.format(new java.util.Date());
        return nowDate;
    }

    /**
     * 判断是否是今日,昨日，一年前
     *
     * @param baseTime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public String getDay(String baseTime) {
        String showDay = null;
        String nowday = returnTime();
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = df.parse(nowday);
            Date d2 = df.parse(baseTime);
            long days = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
            if (days >= 365) {
                showDay = baseTime.substring(0, 10);
            } else {
                if (days >= 1 && days < 365) {
                    showDay = baseTime.substring(5, 10);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showDay;
    }

    /**
     * Implemented by the owner to resend a failed message. onClick receives the adapter position
     * of the failed image or voice row.
     */
    public interface SendErrorListener {//当发送失败时可再次发送
        public void onClick(int position);
    }

    /**
     * Called with the adapter position whenever a voice row of either direction is tapped, before
     * playback starts.
     */
    public interface VoiceIsRead {//当前录音已读
        public void voiceOnClick(int position);
    }

    /**
     * 停止播放录音
     */
    public void stopPlayVoice() {
        if (voicePlayPosition != -1) {
            View animView = ((Activity) context).findViewById(voicePlayPosition);
            if (animView != null) {
                // The row's view type decides between the received idle icon and the sent one.
                if (getItemViewType(voicePlayPosition) == FROM_USER_VOICE) {
                    animView.setBackgroundResource(R.drawable.ic_receiver_voice_node_playing003);
                } else {
                    animView.setBackgroundResource(R.drawable.ic_send_voice_node_playing);
                }
            }
            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }

    // 发送的图片
    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon, sendFailImg;
        private TextView chatTime;
        private LinearLayout imageGroup;
        private BubbleImageView imageMsg;

        public ToUserImgViewHolder(View view) {
            super(view);
            headIcon = (ImageView) view.findViewById(R.id.chat_send_avatar_iv);
            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            // Status icon showing the sending spinner, or the failure icon that can be tapped to
            // retry, depending on message state.
            sendFailImg = (ImageView) view.findViewById(R.id.chat_send_fail_img_iv);
            imageGroup = (LinearLayout) view.findViewById(R.id.chat_send_image_group);
            imageMsg = (BubbleImageView) view.findViewById(R.id.chat_send_image_message);
        }
    }

    // 接收的图片
    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView chatTime;
        private BubbleImageView imageMsg;

        public FromUserImageViewHolder(View view) {
            super(view);
            headIcon = (ImageView) view.findViewById(R.id.chat_receive_avatar_iv);
            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            imageMsg = (BubbleImageView) view.findViewById(R.id.chat_receive_image_message);
        }
    }

    // 发送的文本
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private TextView chatTime, content;
        private ImageView sendFailImg;

        private LinearLayout mContainerLl;
        private FrameLayout mRootContainerFl;
        private FrameLayout mContainerFl;
        private ImageView mAvatarIv;
        private ImageView mAvatarBgIv;
        private LinearLayout mEmotionContainerLl;
        private ImageView mEmotionAvatarIv;
        private TextView mEmotionContent;
        private LinearLayout mContentLl;
        private ImageView mEmotionAskIv;
        private LinearLayout mGameLl;
        private ImageView mGameIv;
        private ImageView mChatPicIv;

        public ToUserMsgViewHolder(View view) {
            super(view);

            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            content = (TextView) view.findViewById(R.id.chat_send_msg_tv);
            sendFailImg = (ImageView) view.findViewById(R.id.chat_send_fail_img_iv);

            mContainerLl = (LinearLayout) view.findViewById(R.id.layout_chat_send_container_ll);
            // Outer frame that holds mContainerFl. The bind methods empty and refill it on every
            // bind of a plain row.
            mRootContainerFl = (FrameLayout) view.findViewById(R.id.layout_chat_send_root_container_fl);
            mContainerFl = (FrameLayout) view.findViewById(R.id.layout_chat_send_container_fl);
            mAvatarIv = (ImageView) view.findViewById(R.id.layout_chat_send_avatar_iv);
            mAvatarBgIv = (ImageView) view.findViewById(R.id.layout_chat_send_bg_iv);
            mEmotionContainerLl = (LinearLayout) view.findViewById(R.id.emotion_chat_send_container_ll);
            mEmotionAvatarIv = (ImageView) view.findViewById(R.id.emotion_chat_send_avatar_iv);
            mEmotionContent = (TextView) view.findViewById(R.id.emotion_chat_send_content_tv);
            mContentLl = (LinearLayout) view.findViewById(R.id.emotion_chat_send_content_ll);
            mEmotionAskIv = (ImageView) view.findViewById(R.id.emotion_chat_send_ask_iv);
            mGameLl = (LinearLayout) view.findViewById(R.id.chat_send_game_ll);
            mGameIv = (ImageView) view.findViewById(R.id.chat_send_game_pic_iv);
            mChatPicIv = (ImageView) view.findViewById(R.id.chat_send_pic_iv);

        }
    }

    // 接收的文本
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private TextView chatTime, content;

        private LinearLayout mContainerLl;
        private FrameLayout mRootContainerFl;
        private FrameLayout mContainerFl;
        private ImageView mAvatarBgIv;
        private ImageView mAvatarIv;
        private LinearLayout mEmotionContainerLl;
        private ImageView mEmotionAvatarIv;
        private LinearLayout mContentLl;
        private TextView mEmotionContent;
        private ImageView mEmotionAskIv;
        private LinearLayout mGameLl;
        private ImageView mGameIv;
        private ImageView mChatPicIv;

        public FromUserMsgViewHolder(View view) {
            super(view);
            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            content = (TextView) view.findViewById(R.id.chat_receive_msg_tv);
            mContainerLl = (LinearLayout) view.findViewById(R.id.layout_chat_receive_container_ll);
            // Outer frame that the received plain-text bind empties and refills with mContainerFl
            // before any decoration is added.
            mRootContainerFl = (FrameLayout) view.findViewById(R.id.layout_chat_receive_root_container_fl);
            mContainerFl = (FrameLayout) view.findViewById(R.id.layout_chat_receive_container_fl);
            mAvatarBgIv = (ImageView) view.findViewById(R.id.layout_chat_receive_bg_iv);
            mAvatarIv = (ImageView) view.findViewById(R.id.layout_chat_receive_avatar_iv);
            mEmotionContainerLl = (LinearLayout) view.findViewById(R.id.emotion_chat_receive_container_ll);
            mEmotionAvatarIv = (ImageView) view.findViewById(R.id.emotion_chat_receive_avatar_iv);
            mContentLl = (LinearLayout) view.findViewById(R.id.emotion_chat_receive_content_ll);
            mEmotionContent = (TextView) view.findViewById(R.id.emotion_chat_receive_content_tv);
            mEmotionAskIv = (ImageView) view.findViewById(R.id.emotion_chat_receive_ask_iv);
            mGameLl = (LinearLayout) view.findViewById(R.id.chat_receive_game_ll);
            mGameIv = (ImageView) view.findViewById(R.id.chat_receive_game_pic_iv);
            mChatPicIv = (ImageView) view.findViewById(R.id.chat_receive_pic_iv);
        }
    }

    // 接收的语音
    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView chatTime, voiceTime;
        private View voiceAnim;
        private LinearLayout voiceGroup;
        private View receiverVoiceUnread;
        private FrameLayout voiceImage;

        public FromUserVoiceViewHolder(View view) {
            super(view);
            headIcon = (ImageView) view.findViewById(R.id.chat_receive_avatar_iv);
            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            voiceGroup = (LinearLayout) view.findViewById(R.id.chat_voice_group);
            voiceTime = (TextView) view.findViewById(R.id.chat_receiver_voice_time);
            receiverVoiceUnread = view.findViewById(R.id.chat_receiver_voice_unread);
            voiceImage = (FrameLayout) view.findViewById(R.id.chat_voice_receiver_image);
            // Its id is overwritten with the row position on each bind so that stopPlayVoice can
            // find it.
            voiceAnim = view.findViewById(R.id.chat_receiver_recorder_anim);
        }
    }

    // 发送的语音
    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView chatTime, voiceTime;
        private View voiceAnim;
        private LinearLayout voiceGroup;
        private ImageView sendFailImg;
        private FrameLayout voiceImage;

        public ToUserVoiceViewHolder(View view) {
            super(view);
            headIcon = (ImageView) view.findViewById(R.id.chat_send_avatar_iv);
            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            voiceGroup = (LinearLayout) view.findViewById(R.id.chat_send_voice_group);
            voiceTime = (TextView) view.findViewById(R.id.chat_send_voice_time);
            voiceImage = (FrameLayout) view.findViewById(R.id.chat_send_voice_image);
            // Its id is overwritten with the row position on each bind, in the same way as in the
            // received-voice holder.
            voiceAnim = view.findViewById(R.id.chat_send_recorder_anim);
            sendFailImg = (ImageView) view.findViewById(R.id.chat_send_fail_img_iv);
        }
    }
}
