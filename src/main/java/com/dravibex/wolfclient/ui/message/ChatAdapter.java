/*
 * Renders a one-to-one chat conversation in a RecyclerView, with incoming and outgoing bubbles.
 * getItemViewType takes each message's msg type, onCreateViewHolder maps it to a receive or send
 * layout, and onBindViewHolder fills that layout from the message's content type (text, image,
 * mini game or shared profile card). Bubble styling comes from setTextBg, and the timestamp row
 * comes from showTime → getTime → getDay, which compares each message with the one before it and
 * with the current clock. The message list is the caller's own list object, so addData and
 * addRefreshData change it in place and then notify the adapter.
 */
package com.dravibex.wolfclient.ui.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.personal.UserAvatarDialog;
import com.dravibex.wolfclient.util.DateUtils;
import com.dravibex.wolfclient.util.EmotionUtils;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 聊天适配器
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ChatAdapter";

    /**
     * Used to inflate, start activities and resolve resources. Tapping an image only opens the
     * preview dialog when this is an AppCompatActivity; otherwise the cast fails inside a
     * try/catch and the tap does nothing.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The constructor replaces this with the caller's list, not a copy, so changes made outside
     * the adapter show up here. Such changes still need a notify call to reach the screen.
     */
    private List<FriendMsgInfo> mDataList = new ArrayList<>();

    /**
     * The FROM_* types all inflate the receive layout and the TO_* types all inflate the send
     * layout. Inside each side, the text/emotion/image/voice split is not used when binding; the
     * content type picks the rendering instead.
     */
    public static final int FROM_USER_MSG = 1010;
    public static final int FROM_EMOTION_USER_MSG = 7010;
    public static final int TO_USER_MSG = 1011;
    public static final int TO_EMOTION_USER_MSG = 7011;


    public static final int FROM_USER_IMG = 1020;
    public static final int TO_USER_IMG = 1021;

    public static final int FROM_USER_VOICE = 1030;
    public static final int TO_USER_VOICE = 1031;

    /**
     * Bubble background item id and text colour for the user's own (send) side. An id of 0 or a
     * null colour means the layout's default bubble is left as it is.
     */
    private int mUserItemId;
    private String mUserColorId;

    /**
     * The same pair for the other party's (receive) side. It is checked the same way before it is
     * applied.
     */
    private int mOtherItemId;
    private String mOtherColorId;

    /**
     * Colours are hex strings without the leading '#'; bind adds it before Color.parseColor, so
     * "FF0000" becomes "#FF0000". A full refresh follows so rows already on screen are restyled
     * too.
     */
    public void setTextBg(int userTextBg,String userTextColor,int otherTextBg,String otherTextColor){
        mUserItemId = userTextBg;
        mUserColorId = userTextColor;
        mOtherItemId = otherTextBg;
        mOtherColorId = otherTextColor;

        notifyDataSetChanged();
    }

    /**
     * The layout inflater is created once from the given context and reused for every view holder.
     */
    public ChatAdapter(Context context, List<FriendMsgInfo> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The stored msg type value is used directly as the RecyclerView view type. It must therefore
     * be one of the constants above for the row to bind.
     */
    @Override
    public int getItemViewType(int position) {
        FriendMsgInfo friendMsgInfo = mDataList.get(position);
        return friendMsgInfo.getMsgType();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Each direction uses one layout whatever the media kind, because every kind's section is
     * present in that layout and bind hides the ones not needed.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case FROM_USER_MSG:
            case FROM_EMOTION_USER_MSG:
            case FROM_USER_IMG:
            case FROM_USER_VOICE:
                return new ReceiveMsgViewHolder(mInflater.inflate(R.layout.items_chat_receive_msg, parent, false));

            case TO_USER_MSG:
            case TO_EMOTION_USER_MSG:
            case TO_USER_IMG:
            case TO_USER_VOICE:
                return new SendMsgViewHolder(mInflater.inflate(R.layout.items_chat_send_msg, parent, false));

            // An unknown type only prints a stack trace and does not throw. It falls through to a
            // receive holder, but onBindViewHolder has no case for that type, so such a row stays
            // unbound.
            default:
                new RuntimeException("未知类型").printStackTrace();
                break;
        }
        return new ReceiveMsgViewHolder(mInflater.inflate(R.layout.items_chat_receive_msg, parent, false));
    }

    /**
     * Views are recycled, so each bind first hides every content section and then shows only the
     * one matching the content type. Every listener is also replaced on each bind, which keeps a
     * tap tied to the message currently shown.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FriendMsgInfo msgInfo = mDataList.get(position);
        // The bound message is stored as the row's tag. The profile-card callback compares it by
        // reference to tell whether the row still shows the message that asked for the data.
        holder.itemView.setTag(msgInfo);
        Logger.log(1, TAG + "->" + "onBindViewHolder()," + "msgInfo:" + msgInfo.toString());

        // The same view type that chose the holder class chooses the cast below, so the two
        // switches must keep the same groups.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case FROM_USER_MSG:
            case FROM_EMOTION_USER_MSG:
            case FROM_USER_IMG:
            case FROM_USER_VOICE:
                final ReceiveMsgViewHolder rHolder = (ReceiveMsgViewHolder) holder;

                // Loads the sender's avatar with its dress decoration, keyed by the sender id.
                rHolder.mReceiveAvatarAdv.setAvatarDress(mContext,msgInfo.getSendId());

                // The timestamp depends on the message before this one. Row 0 has no predecessor
                // and passes null, and showTime always shows a time for that row.
                if (position != 0) {
                    showTime(rHolder.mReceiveChatTimeTv, mDataList.get(position).getSendDt(), mDataList.get(position - 1).getSendDt(),position);
                } else {
                    showTime(rHolder.mReceiveChatTimeTv, mDataList.get(position).getSendDt(), null,position);
                }
                // Tapping the avatar opens the profile page of the message's sender.
                rHolder.mReceiveAvatarAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, NewMeActivity.class);//个人主页 查看他人信息
                        intent.putExtra(NewMeActivity.KEY_USER_ID, msgInfo.getSendId());
                        mContext.startActivity(intent);
                    }
                });

                // Resets all four content sections so a recycled row never keeps the section of
                // the message it showed before.
                rHolder.mReceiveChatPicIv.setVisibility(View.GONE);
                rHolder.mReceiveMsgTextLl.setVisibility(View.GONE);
                rHolder.mReceiveGameLl.setVisibility(View.GONE);
                rHolder.mReceiveSharePersonRl.setVisibility(View.GONE);

                // Content types 1 and 5 are text, 3 is an image, 4 is a mini game and 6 is a
                // shared profile card. Type 2 falls through with every section hidden, so only the
                // avatar and time show. Any other value shows no content section.
                switch (msgInfo.getContentType()) {
                    case 1:
                    case 5://情绪
                        rHolder.mReceiveMsgTextLl.setVisibility(View.VISIBLE);
                        // Custom styling is applied only when both the item id and the colour are
                        // set. With only one of them set, neither is applied.
                        if(mOtherItemId != 0 && mOtherColorId != null){
                            GamePicUtil.setMsgBg(mContext,mOtherItemId,rHolder.mReceiveMsgTextFl,rHolder.mReceiveMsgTextTv);
                            rHolder.mReceiveMsgTextTv.setTextColor(Color.parseColor("#"+mOtherColorId));
                        }

                        rHolder.mReceiveMsgTextTv.setText(msgInfo.getContent());
                        break;
                    case 2:


                        break;
                    // The message content is the image source given to the loader, and the same
                    // string is passed to the full-screen dialog on tap. The error drawable is
                    // used both as the placeholder and as the failure image.
                    case 3:

                        rHolder.mReceiveChatPicIv.setVisibility(View.VISIBLE);
                        PhotoGlideManager.glideLoader(mContext, msgInfo.getContent(), R.drawable.ic_error_photo,
                                R.drawable.ic_error_photo, rHolder.mReceiveChatPicIv);

                        rHolder.mReceiveChatPicIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any exception while showing the dialog is swallowed. This
                                // includes the cast when mContext is not an AppCompatActivity, and
                                // a failure leaves the tap with no effect.
                                try {
                                    UserAvatarDialog.getInstance(msgInfo.getContent(), false).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "");
                                } catch (Exception e) {

                                }
                            }
                        });

                        break;
                    // The game id picks only the thumbnail. The content string is the page the
                    // browser screen loads, with its title bar hidden.
                    case 4://小游戏

                        rHolder.mReceiveGameLl.setVisibility(View.VISIBLE);
                        setGamePic(rHolder.mReceiveGameIv, msgInfo.getGameId());

                        rHolder.mReceiveGameLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, BrowserActivity.class);
                                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, msgInfo.getContent());
                                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_HIDE_TITLE, true);
                                mContext.startActivity(intent);
                            }
                        });

                        break;
                    // The content must be the decimal id of the shared user, because it is parsed
                    // with Integer.parseInt both here and in the click handler.
                    case 6://名片
                        rHolder.mReceiveSharePersonRl.setVisibility(View.VISIBLE);
                        // The name and avatar are cleared before the lookup so a recycled row does
                        // not show the previous card's user while the data loads.
                        rHolder.mReceiveShareNickNameTv.setText(null);
                        rHolder.mReceiveShareAvatarIv.setImageResource(R.drawable.ic_error_photo);

                        // The result is delivered through a callback. By the time it runs, this
                        // holder may already show another message, which is why the tag is checked
                        // before writing to any view.
                        AppApplication.getInstance().getManager(CardManager.class).getUserInfo(Integer.parseInt(msgInfo.getContent()), new CardManager.OnGetUserInfoListener() {
                            @Override
                            public void onGetUserInfo(final UserDataInfo userDataInfo) {

                                // With no user data, the cleared placeholder state set above stays
                                // on the card.
                                if (userDataInfo == null) {
                                    Logger.log(1, TAG + "CardManager" + "->" + "getUserInfo()" + "->" + "userDataInfo:" + "null");
                                    return;
                                }
                                // A reference check against the tag from bind. If it fails, the
                                // row has been rebound to another message, and writing here would
                                // put this user's details on the wrong card.
                                if (holder.itemView.getTag() != msgInfo) {
                                    return;
                                }

                                Logger.log(1, TAG + "CardManager" + "->" + "getUserInfo()" + "->" + "userDataInfo:" + userDataInfo.toString());

                                PhotoGlideManager.glideLoader(mContext, userDataInfo.getAvatar(), R.drawable.ic_error_photo, R.drawable.ic_error_photo, rHolder.mReceiveShareAvatarIv, 0);

                                rHolder.mReceiveShareNickNameTv.setText(TextUtils.isEmpty(userDataInfo.getNickname()) ? mContext.getString(R.string.me_no_name) : userDataInfo.getNickname());

                                // Gender value 1 selects the man icon; every other value,
                                // including unset, gets the woman icon.
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_gender_woman);
                                if (userDataInfo.getGender() == 1) {
                                    drawable = mContext.getResources().getDrawable(R.drawable.ic_gender_man);
                                }
                                // setCompoundDrawables draws a drawable only if it has bounds.
                                // Without this line the gender icon would not appear.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                                rHolder.mReceiveShareGenderAgeTv.setCompoundDrawables(drawable, null, null, null);
                                // The age text is written only when a birth date string is
                                // present. A computed age below zero, for example from a date in
                                // the future, is shown as 0.
                                if (userDataInfo.getBirthDt() != null && !TextUtils.isEmpty(userDataInfo.getBirthDt())) {
                                    Calendar calendar = DateUtils.string2Calendar(userDataInfo.getBirthDt());
                                    int age = DateUtils.getAge(calendar);
                                    if (age < 0) {
                                        age = 0;
                                    }
                                    rHolder.mReceiveShareGenderAgeTv.setText(age + "");
                                }


                                // Only constellation values 1 through 12 have a description.
                                // Anything outside that range hides the label.
                                if (userDataInfo.getConstellation() >= 1 && userDataInfo.getConstellation() <= 12) {
                                    rHolder.mReceiveShareConstellationTv.setVisibility(View.VISIBLE);
                                    rHolder.mReceiveShareConstellationTv.setText(EmotionUtils.getConstellationDesc(mContext, userDataInfo.getConstellation()));
                                } else {
                                    rHolder.mReceiveShareConstellationTv.setVisibility(View.GONE);
                                }


                            }
                        });

                        // Tapping the card opens the shared user's profile, not the sender's, by
                        // parsing the content again as the user id.
                        rHolder.mReceiveSharePersonRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                skipPersonInfo(Integer.parseInt(msgInfo.getContent()));
                            }
                        });


                        break;
                }

                // The extra icon is shown only for content type 5 and is hidden for every other
                // content type, including on recycled rows.
                rHolder.mReceiveEmotionAskIv.setVisibility(msgInfo.getContentType() == 5 ? View.VISIBLE : View.GONE);

                break;

            case TO_USER_MSG:
            case TO_EMOTION_USER_MSG:
            case TO_USER_IMG:
            case TO_USER_VOICE:
                // The send branch mirrors the receive branch line for line, using the send
                // layout's views and the user's own bubble style.
                final SendMsgViewHolder sHolder = (SendMsgViewHolder) holder;
              // The avatar dress here is loaded with the application context, while the receive
              // branch uses mContext.
              sHolder.mSendAvatarAdv.setAvatarDress(AppApplication.getInstance(),msgInfo.getSendId());

                // Same predecessor rule as the receive side. Row 0 always gets a visible time.
                if (position != 0) {
                    showTime(sHolder.mSendMsgchatTime, mDataList.get(position).getSendDt(), mDataList.get(position - 1).getSendDt(),position);
                } else {
                    showTime(sHolder.mSendMsgchatTime, mDataList.get(position).getSendDt(), null,position);
                }

                sHolder.mSendAvatarAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewMeActivity.class);//个人主页 查看他人信息
                        intent.putExtra(NewMeActivity.KEY_USER_ID, msgInfo.getSendId());
                        mContext.startActivity(intent);
                    }
                });

                // Hides every content section before choosing one, as on the receive side.
                sHolder.mSendMsgTextLl.setVisibility(View.GONE);
                sHolder.mSendGameLl.setVisibility(View.GONE);
                sHolder.mSendChatPicIv.setVisibility(View.GONE);
                sHolder.mSendSharePersonRl.setVisibility(View.GONE);

                switch (msgInfo.getContentType()) {
                    case 1:
                    case 5://情绪

                        sHolder.mSendMsgTextLl.setVisibility(View.VISIBLE);
                        // Uses the user's own style fields, set by setTextBg, instead of the other
                        // party's.
                        if(mUserItemId != 0 && mUserColorId != null){
                            GamePicUtil.setMsgBg(mContext,mUserItemId,sHolder.mSendMsgTextFl,sHolder.mSendMsgTextTv);
                            sHolder.mSendMsgTextTv.setTextColor(Color.parseColor("#"+mUserColorId));
                        }

                        sHolder.mSendMsgTextTv.setText(msgInfo.getContent());
                        break;
                    // As on the receive side, type 2 leaves every content section hidden.
                    case 2:

                        break;
                    case 3:

                        sHolder.mSendChatPicIv.setVisibility(View.VISIBLE);
                        PhotoGlideManager.glideLoader(mContext, msgInfo.getContent(), R.drawable.ic_error_photo, R.drawable.ic_error_photo, sHolder.mSendChatPicIv);
                        sHolder.mSendChatPicIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    UserAvatarDialog.getInstance(msgInfo.getContent(), false).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "");
                                } catch (Exception e) {

                                }
                            }
                        });

                        break;
                    case 4://小游戏
                        sHolder.mSendGameLl.setVisibility(View.VISIBLE);
                        setGamePic(sHolder.mSendGameIv, msgInfo.getGameId());
                        sHolder.mSendGameLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, BrowserActivity.class);
                                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, msgInfo.getContent());
                                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_HIDE_TITLE, true);
                                mContext.startActivity(intent);
                            }
                        });

                        break;
                    case 6://名片
                        sHolder.mSendSharePersonRl.setVisibility(View.VISIBLE);
                        sHolder.mSendShareNickNameTv.setText(null);
                        sHolder.mSendShareAvatarIv.setImageResource(R.drawable.ic_error_photo);

                        // Same lookup as the receive card. The content must be a numeric user id.
                        AppApplication.getInstance().getManager(CardManager.class).getUserInfo(Integer.parseInt(msgInfo.getContent()), new CardManager.OnGetUserInfoListener() {
                            @Override
                            public void onGetUserInfo(final UserDataInfo userDataInfo) {

                                if (userDataInfo == null) {
                                    Logger.log(1, TAG + "CardManager" + "->" + "getUserInfo()" + "->" + "userDataInfo:" + "null");
                                    return;
                                }
                                // Drops the result when the row has been rebound since the request
                                // began.
                                if (holder.itemView.getTag() != msgInfo) {
                                    return;
                                }

                                Logger.log(1, TAG + "CardManager" + "->" + "getUserInfo()" + "->" + "userDataInfo:" + userDataInfo.toString());

                                PhotoGlideManager.glideLoader(mContext, userDataInfo.getAvatar(), R.drawable.ic_error_photo, R.drawable.ic_error_photo, sHolder.mSendShareAvatarIv, 0);

                                sHolder.mSendShareNickNameTv.setText(TextUtils.isEmpty(userDataInfo.getNickname()) ? mContext.getString(R.string.me_no_name) : userDataInfo.getNickname());

                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_gender_woman);
                                if (userDataInfo.getGender() == 1) {
                                    drawable = mContext.getResources().getDrawable(R.drawable.ic_gender_man);
                                }
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                                sHolder.mSendShareGenderAgeTv.setCompoundDrawables(drawable, null, null, null);


                                if (userDataInfo.getBirthDt() != null && !TextUtils.isEmpty(userDataInfo.getBirthDt())) {
                                    Calendar calendar = DateUtils.string2Calendar(userDataInfo.getBirthDt());
                                    int age = DateUtils.getAge(calendar);
                                    if (age < 0) {
                                        age = 0;
                                    }
                                    sHolder.mSendShareGenderAgeTv.setText(age + "");
                                }

                                if (userDataInfo.getConstellation() >= 1 && userDataInfo.getConstellation() <= 12) {
                                    sHolder.mSendShareConstellationTv.setVisibility(View.VISIBLE);
                                    sHolder.mSendShareConstellationTv.setText(EmotionUtils.getConstellationDesc(mContext, userDataInfo.getConstellation()));
                                } else {
                                    sHolder.mSendShareConstellationTv.setVisibility(View.GONE);
                                }


                            }
                        });

                        sHolder.mSendSharePersonRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                skipPersonInfo(Integer.parseInt(msgInfo.getContent()));
                            }
                        });


                        break;
                }

                // Shown only for content type 5, as on the receive side.
                sHolder.mSendMsgAskIv.setVisibility(msgInfo.getContentType() == 5 ? View.VISIBLE : View.GONE);

                break;
        }
    }

    /**
     * 跳转到个人信息页面
     */
    private void skipPersonInfo(int userId) {
        // An id of 0 has no profile to open, so a toast is shown and no activity is started.
        if (userId == 0) {
            ToastUtils.show(mContext, "未知用户~");
            return;
        }
        Intent intent = new Intent(mContext, NewMeActivity.class);
        intent.putExtra(NewMeActivity.KEY_USER_ID, userId);
        mContext.startActivity(intent);
    }

    /**
     * Appends at the end and notifies only that one insertion. The row before it is not rebound,
     * and only the new row works out its own time from its predecessor.
     */
    public void addData(FriendMsgInfo friendMsgInfo) {
        mDataList.add(friendMsgInfo);
        notifyItemInserted(mDataList.size() - 1);
    }

    /**
     * Holds the receive layout's views. Each bind shows only some of them.
     */
    public class ReceiveMsgViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_chat_receive_msg_avatar_adv)
        AvatarDressView mReceiveAvatarAdv;

        @FindViewById(R.id.items_chat_receive_msg_text_ll)
        LinearLayout mReceiveMsgTextLl;

        @FindViewById(R.id.items_chat_receive_msg_text_fl)
        FrameLayout mReceiveMsgTextFl;

        @FindViewById(R.id.items_chat_receive_msg_text_tv)
        TextView mReceiveMsgTextTv;

        @FindViewById(R.id.items_chat_receive_msg_ask_iv)
        ImageView mReceiveEmotionAskIv;

        @FindViewById(R.id.items_chat_receive_msg_time_tv)
        TextView mReceiveChatTimeTv;


        @FindViewById(R.id.items_chat_receive_msg_pic_iv)
        ImageView mReceiveChatPicIv;


        @FindViewById(R.id.items_chat_receive_msg_game_ll)
        LinearLayout mReceiveGameLl;

        @FindViewById(R.id.items_chat_receive_msg_game_pic_iv)
        ImageView mReceiveGameIv;

        @FindViewById(R.id.items_chat_receive_msg_share_person_rl)
        RelativeLayout mReceiveSharePersonRl;

        @FindViewById(R.id.items_chat_receive_msg_share_avatar_iv)
        ImageView mReceiveShareAvatarIv;

        @FindViewById(R.id.items_chat_receive_msg_share_nick_name_tv)
        TextView mReceiveShareNickNameTv;

        @FindViewById(R.id.items_chat_receive_msg_share_gender_age_tv)
        TextView mReceiveShareGenderAgeTv;

        @FindViewById(R.id.items_chat_receive_msg_share_constellation_tv)
        TextView mReceiveShareConstellationTv;

        public ReceiveMsgViewHolder(View itemView) {
            super(itemView);
            // The annotated fields are assigned only by this inject call, so it must run in the
            // constructor before any bind reads them.
            ViewInjecter.inject(this, itemView);
        }


    }

    /**
     * Holds the send layout's views. It has the same structure and field order as
     * ReceiveMsgViewHolder.
     */
    public class SendMsgViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_chat_send_msg_avatar_adv)
        AvatarDressView mSendAvatarAdv;

        @FindViewById(R.id.items_chat_send_msg_text_ll)
        LinearLayout mSendMsgTextLl;

        @FindViewById(R.id.items_chat_send_msg_text_fl)
        FrameLayout mSendMsgTextFl;

        @FindViewById(R.id.items_chat_send_msg_text_tv)
        TextView mSendMsgTextTv;

        @FindViewById(R.id.items_chat_send_msg_ask_iv)
        ImageView mSendMsgAskIv;

        @FindViewById(R.id.items_chat_send_msg_time_tv)
        TextView mSendMsgchatTime;

        @FindViewById(R.id.items_chat_send_msg_pic_iv)
        ImageView mSendChatPicIv;


        @FindViewById(R.id.items_chat_send_msg_game_ll)
        LinearLayout mSendGameLl;

        @FindViewById(R.id.items_chat_send_msg_game_pic_iv)
        ImageView mSendGameIv;

        @FindViewById(R.id.items_chat_send_msg_share_person_rl)
        RelativeLayout mSendSharePersonRl;

        @FindViewById(R.id.items_chat_send_msg_share_avatar_iv)
        ImageView mSendShareAvatarIv;

        @FindViewById(R.id.items_chat_send_msg_share_nick_name_tv)
        TextView mSendShareNickNameTv;

        @FindViewById(R.id.items_chat_send_msg_share_gender_age_tv)
        TextView mSendShareGenderAgeTv;

        @FindViewById(R.id.items_chat_send_msg_share_constellation_tv)
        TextView mSendShareConstellationTv;

        public SendMsgViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated send-layout fields from the inflated item view.
            ViewInjecter.inject(this, itemView);
        }

    }

    /**
     * 显示时间
     */
    private void showTime(TextView textView, String date, String nextDate,int position) {
        // date and nextDate are epoch milliseconds as decimal strings; they are formatted to
        // "yyyy-MM-dd HH:mm:ss" so getTime and getDay can cut them by character position.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = simpleDateFormat.format(Long.parseLong(date));
        // For later rows, the time is shown only when getTime returns non-null, which means enough
        // time passed since the previous message. Otherwise the time row is hidden.
        if(position != 0){
            String nextDateStr = simpleDateFormat.format(Long.parseLong(nextDate));
            String time = getTime(dateStr,nextDateStr);
            if(time != null){
                textView.setVisibility(View.VISIBLE);
                textView.setText(time);
            }else{
                textView.setVisibility(View.GONE);
            }
        }else{
            // With a null second argument getTime always returns at least the "HH:mm:ss" part, so
            // the first row always shows a timestamp.
            String time = getTime(dateStr,null);
            textView.setVisibility(View.VISIBLE);
            textView.setText(time);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime(String startTime,String endTime) {

        // Builds the label as an optional day part plus "HH:mm:ss". The day part comes from getDay
        // and is left off for messages under a day old.
        String time = null;

        // Both strings are parsed back with the same pattern. A parse failure is caught and
        // printed, which leaves time null, so a later row's time is hidden.
        if(endTime != null){
            String pattern = "yyyy-MM-dd HH:mm:ss";
            try {
                DateFormat df = new SimpleDateFormat(pattern);
                Date today = df.parse(startTime);
                Date tomorrowDt = df.parse(endTime);
                // The difference is this message minus the previous one, in milliseconds, and it
                // is split into whole days, then whole hours, then whole minutes.
                long diff = today.getTime() - tomorrowDt.getTime();//这样得到的差值是毫秒级别

                long days = diff / (1000 * 60 * 60 * 24);

                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

                // Only the leftover minutes after whole days and hours are removed are tested. For
                // example, a gap of 150000 ms gives 0 days, 0 hours and 2 minutes, so the time is
                // shown, while a 30000 ms gap gives 0 minutes and returns null.
                if(minutes >= 1){
                    // Characters from index 11 onward of "yyyy-MM-dd HH:mm:ss" are the "HH:mm:ss"
                    // part.
                    time = startTime.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            time =  startTime.substring(11);
        }

        // The day prefix is added only when a time is being shown. A null time stays null even
        // when getDay returns a day.
        String day = getDay(startTime);
        if(time != null && day != null){
            time = day + " " + time;
        }



        return time;

    }

    /**
     * Gives the current clock in the same "yyyy-MM-dd HH:mm:ss" form, so getDay can parse it with
     * the same pattern as the message time.
     */
    @android.annotation.SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date();// new一个Date类，初始化后便是当前的时间
        String time = formatter.format(d1);
        return time;
    }

    /**
     * Returns the date part to show for a message of the given formatted time. It returns null for
     * messages less than a day old, and also when parsing fails.
     */
    @android.annotation.SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        String rtStr = null;

        // Taking "now" as a formatted string and parsing it again cuts it to whole seconds,
        // matching the precision of the message time.
        String endTime = returnTime();
        String pattern = "yyyy-MM-dd HH:mm:ss";
        try {
            DateFormat df = new SimpleDateFormat(pattern);
            Date today = df.parse(endTime);
            Date tomorrowDt = df.parse(time);
            // Whole days elapsed are computed as now minus the message time, with integer
            // division, so 23 hours 59 minutes counts as 0 days.
            long diff = today.getTime() - tomorrowDt.getTime();//这样得到的差值是毫秒级别

            long days = diff / (1000 * 60 * 60 * 24);

            // At 365 or more days the full "yyyy-MM-dd" (indices 0–10) is used. From 1 to 364 days
            // only "MM-dd" (indices 5–10) is used.
            if (days >= 365) {
                rtStr = time.substring(0, 10);
            } else if (days >= 1 && days < 365) {
                rtStr = time.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtStr;
    }

    /**
     * 设置游戏图片
     */

    private void setGamePic(ImageView imageView, int gameId) {
        // Only game ids 1 to 5 have a thumbnail. Any other id leaves the image view unchanged, so
        // a recycled row may keep its earlier picture.
        switch (gameId) {
            case 1:
                imageView.setImageResource(R.drawable.ic_mini_game_gobang);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_mini_game_eat_chicken);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_mini_game_animal_chess);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_mini_game_wukong);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_mini_game_link_game);
                break;
        }
    }

    /**
     * A null list is ignored. Otherwise the new messages go in front of the existing ones, so the
     * list passed in must be in the same oldest-first order and all older than the current first
     * message.
     */
    public void addRefreshData(List<FriendMsgInfo> list) {
        if(list==null){
            return;
        }

        // When the current list is empty, appending and inserting at 0 give the same result.
        if(mDataList != null && mDataList.size()>0){
            mDataList.addAll(0,list);
        }else{
            mDataList.addAll(list);
        }
        // A full refresh is used because every existing position shifts and the old first row's
        // time label now depends on a new predecessor.
        notifyDataSetChanged();

    }
}
