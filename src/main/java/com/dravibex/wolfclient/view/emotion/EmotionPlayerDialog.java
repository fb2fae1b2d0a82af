/*
 * Shows another user's profile card as a full-screen dialog, with room-owner controls when
 * requested. onCreate reads the user id, room id, seat position, mic state, owner flag and entry
 * way from the arguments. onCreateView inflates and injects the layout once, then initView sets up
 * the owner panel and sends three requests in parallel (follow state, user detail, photo wall)
 * whose callbacks fill the views. The tracked requests are cancelled in onDestroy. Clicks are
 * routed through onClick: toggling follow, reporting, an @mention throttled to once per 30 s per
 * user, opening profile or chat, and owner actions sent through EmotionManager.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionStateInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.UserPhotoWallInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.HttpRequester;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionAttentionRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionPhotoWallRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionStateRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionUserDetailRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.emotion.UserPhotoWallAdapter;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class EmotionPlayerDialog extends DialogFragment{
    public static final String TAG = EmotionPlayerDialog.class.getSimpleName();
    /**
     * Each argument key is TAG followed by a suffix; callers must store values under these exact
     * constants for onCreate to find them.
     */
    public static final String KEY_FROM_USER_ID = TAG + "key_from_user_id";

    public static final String KEY_IS_ROOM_OWNER = TAG + "key_is_room_owner";
    public static final String KEY_FROM_WAY = TAG + "key_from_way";
    public static final String KEY_ROOM_ID = TAG + "key_room_id";
    public static final String KEY_ROOM_SEAT_POSITION = TAG + "key_room_seat_position";
    public static final String KEY_SEAT_MIC_STATE = TAG+"key_seat_mic_state";

    /**
     * Stays 0 when the arguments lack KEY_FROM_USER_ID, and is then sent as-is in every request.
     */
    private int mUserId;
    private boolean mIsRoomOwner = false;
    /**
     * initView only handles 0 and 1; any other value leaves the mic buttons as the layout defines
     * them.
     */
    private int mFromWay = 0; //0 atUserList,1 roomSeat
    private int mRoomId = 0;
    private int mSeatPosition = 0;
    /**
     * Also decides both the forbid button label and which state a click on it sends; values other
     * than 0 and 1 change neither.
     */
    private int mSeatMicState = 1; //1 normal,0 forbid

    @FindViewById(R.id.layout_emotion_player_default_iv)
    ImageView mDefaultIv;
    @FindViewById(R.id.layout_emotion_player_nickname_tv)
    TextView mNicknameTv;
    @FindViewById(R.id.layout_emotion_player_sign_tv)
    TextView mSignTv;
    @FindViewById(R.id.layout_emotion_player_gender_iv)
    ImageView mGenderIv;
    @FindViewById(R.id.layout_emotion_player_attention_iv)
    ImageView mAttentionIv;

    @FindViewById(R.id.layout_emotion_player_email_tv)
    TextView mEmailTv;
    @FindViewById(R.id.layout_emotion_player_detail_tv)
    TextView mDetailTv;
    @FindViewById(R.id.layout_emotion_player_private_tv)
    TextView mPrivateTv;

    @FindViewById(R.id.layout_emotion_player_vp)
    ViewPager mPlayerVp;
    @FindViewById(R.id.layout_emotion_player_point_ll)
    LinearLayout mPointLl;

    @FindViewById(R.id.layout_emotion_player_room_ll)
    LinearLayout mOwnerRoomLl;
    @FindViewById(R.id.layout_emotion_player_kick_mic_tv)
    TextView mKickMicTv;
    @FindViewById(R.id.layout_emotion_player_forbid_mic_tv)
    TextView mForbidMicTv;
    @FindViewById(R.id.layout_emotion_player_kick_room_tv)
    TextView mKickRoomTv;

    /**
     * Created lazily by addRequest, so it stays null until the first request is tracked;
     * cancelAllRequest allows for that.
     */
    private List<HttpRequester> mHttpRequesters;
    private EmotionManager mEmotionManager;
    private EmotionUserDetailInfo mEmotionUserDetailInfo;

    /**
     * onClick flips this before calling requestAttention, so during that request it holds the
     * wanted state, not a state the server has confirmed.
     */
    private int mAttentionType = 0;//0-未关注 1-已关注

    private View mContainerView;
    /**
     * Set by the photo wall callback. fillData loads the avatar into mDefaultIv only while this is
     * false, so the outcome depends on which of the two parallel responses comes back first.
     */
    private boolean isLoadPhoto = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which is why it is in onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle arguments = getArguments();
        // Without arguments every field keeps its declared default: not owner, entry way 0, room
        // 0, seat 0, mic state 1.
        if (arguments!=null){
            mUserId = arguments.getInt(KEY_FROM_USER_ID,0);
            mIsRoomOwner = arguments.getBoolean(KEY_IS_ROOM_OWNER,false);
            mFromWay = arguments.getInt(KEY_FROM_WAY,0);
            mRoomId = arguments.getInt(KEY_ROOM_ID,0);
            mSeatPosition = arguments.getInt(KEY_ROOM_SEAT_POSITION,0);
            mSeatMicState = arguments.getInt(KEY_SEAT_MIC_STATE,1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again if onCreateView is called once more, so
        // injection and the three requests in initView run only once per fragment instance.
        if (null==mContainerView){
            mContainerView = inflater.inflate(R.layout.layout_emotion_player_dialog, container,false);
            // Injection has to come before initView, because initView uses the annotated view
            // fields.
            ViewInjecter.inject(this,mContainerView);
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tracked by addRequest when the fragment is destroyed.
        cancelAllRequest();
    }

    private void initView() {
        // INVISIBLE, unlike GONE, keeps the space of the owner panel for non-owners, so the card
        // layout does not shift.
        if (mIsRoomOwner){
            mOwnerRoomLl.setVisibility(View.VISIBLE);
            // Opened from the user list (0), the user has no seat, so the mic buttons are greyed
            // out and made not clickable while kicking from the room stays available.
            if (mFromWay==0){
                mForbidMicTv.setClickable(false);
                mKickMicTv.setClickable(false);
                mForbidMicTv.setTextColor(getResources().getColor(R.color.color_a5a5a5));
                mKickMicTv.setTextColor(getResources().getColor(R.color.color_a5a5a5));
            }else if (mFromWay==1){
                //on seat
                if (mSeatMicState==1){
                    // The label names the action: mic state 1 (normal) offers forbidding it, and 0
                    // (forbidden) offers opening it.
                    mForbidMicTv.setText(R.string.emotion_player_forbid_mic);
                }else if (mSeatMicState==0){
                    mForbidMicTv.setText(R.string.emotion_player_open_mic);
                }
            }
        }else {
            mOwnerRoomLl.setVisibility(View.INVISIBLE);
        }

        // Fetched before the requests start; the click handlers later rely on this reference for
        // every room action.
        mEmotionManager = AppApplication.getInstance().getManager(EmotionManager.class);

        // All three requests are in flight at once and their callbacks may arrive in any order.
        requestState();
        requestUserDetail();
        requestPhotoWall();
    }


    private void requestState(){
        EmotionStateRequester emotionStateRequester;
        emotionStateRequester = new EmotionStateRequester(new OnResultListener<EmotionStateInfo>() {
            @Override
            public void onResult(BaseResult baseResult, EmotionStateInfo data) {
                // A null result, for example after a failed call, is ignored and the follow icon
                // keeps its layout state.
                if (baseResult == null){
                    return;
                }
                // Result 0 means success. An isAttention of 1 hides the follow button, 0 shows the
                // follow icon, and any other value leaves the icon untouched.
                if (baseResult.getResult() == 0){
                    mAttentionType = data.getIsAttention();
                    if (mAttentionType == 1){
                        //已经关注
                        mAttentionIv.setVisibility(View.INVISIBLE);
                    }else if (mAttentionType == 0){
                        //未关注
                        mAttentionIv.setImageResource(R.drawable.ic_emotion_me_attention);
                    }
                }
            }
        });
        emotionStateRequester.toUserId = mUserId;
        emotionStateRequester.roomId = mRoomId;
        emotionStateRequester.doPost();
        addRequest(emotionStateRequester);
    }

    private void requestPhotoWall(){
        EmotionPhotoWallRequester emotionPhotoWallRequester;
        emotionPhotoWallRequester = new EmotionPhotoWallRequester(new OnResultListener<List<UserPhotoWallInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<UserPhotoWallInfo> data) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    // The adapter needs a context, so a response that arrives after the fragment
                    // is detached is dropped.
                    if (getActivity() == null){
                        return;
                    }
                    Logger.log(0,"获取到的数据为："+data.size());
                    // At most 9 photos are asked for. With at least one, the default image is
                    // hidden and a pager with dot indicators in mPointLl replaces it.
                    if (data.size()>0){
                        mDefaultIv.setVisibility(View.GONE);
                        isLoadPhoto = true;
                        UserPhotoWallAdapter adapter = new UserPhotoWallAdapter(getActivity(),data);
                        mPlayerVp.setAdapter(adapter);
                        mPlayerVp.setCurrentItem(0);
                        adapter.setupWithPagerPoint(mPlayerVp,mPointLl);
                    }else {
                        isLoadPhoto = false;
                        mDefaultIv.setVisibility(View.VISIBLE);
                    }
                } else if (baseResult.getResult() == -102) {
                    // Code -102 is handled like an empty wall; other non-zero codes change
                    // nothing.
                    isLoadPhoto = false;
                    mDefaultIv.setVisibility(View.VISIBLE);
                }
            }
        });
        emotionPhotoWallRequester.fromUserId = mUserId;
        // Asks for the first page only: offset 0, 9 items.
        emotionPhotoWallRequester.limit_begin = 0;
        emotionPhotoWallRequester.limit_num = 9;
        emotionPhotoWallRequester.doPost();
        addRequest(emotionPhotoWallRequester);
    }

    private void requestUserDetail(){
        EmotionUserDetailRequester emotionUserDetailRequester;
        emotionUserDetailRequester = new EmotionUserDetailRequester(new OnResultListener<EmotionUserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, EmotionUserDetailInfo data) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    // Stored before fillData because the @mention and private chat clicks do
                    // nothing while this is null.
                    mEmotionUserDetailInfo = data;
                    fillData(data);
                    // For gender 1 the three action labels switch to color_31cbe1; for any other
                    // gender they keep the layout colour.
                    if (mEmotionUserDetailInfo.getGender()==1){
                        mEmailTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_31cbe1));
                        mDetailTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_31cbe1));
                        mPrivateTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_31cbe1));
                    }
                    //缓存mEmotionUserDetailInfo到数据库
                    AppApplication.getInstance().getManager(CardManager.class).saveEmotionCardToDB(data);
                } else if (baseResult.getResult() == -102) {
                    // Only -102 shows the retry toast; other failure codes are silent.
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });
        // formUserId is the requester's field name as it stands.
        emotionUserDetailRequester.formUserId = mUserId;
        emotionUserDetailRequester.room_id = mRoomId;
        emotionUserDetailRequester.doPost();
        addRequest(emotionUserDetailRequester);
    }

    private void fillData(EmotionUserDetailInfo info){
        // A null or empty nickname or sign falls back to the default string resource.
        if (!TextUtils.isEmpty(info.getNickname())){
            mNicknameTv.setText(info.getNickname());
        }else {
            mNicknameTv.setText(R.string.user_nickname_default);
        }
        if (!TextUtils.isEmpty(info.getSign())){
            mSignTv.setText(info.getSign());
        }else {
            mSignTv.setText(R.string.emotion_player_default_signature);
        }
        // Only gender 1 gets the boy icon; 0 or any other value gets the girl icon.
        mGenderIv.setImageResource(info.getGender()==1?
                R.drawable.ic_room_player_gender_boy:
                R.drawable.ic_room_player_gender_girl);
        // The final argument 8 is passed to PhotoGlideManager unchanged.
        if (!isLoadPhoto){
            PhotoGlideManager.glideTopLoader(getActivity(),info.getAvatar(),R.drawable.ic_emotion_loading,R.drawable.ic_emotion_loading,mDefaultIv, 8);
        }
    }

    private void requestAttention(){
        EmotionAttentionRequester emotionAttentionRequester;
        emotionAttentionRequester = new EmotionAttentionRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void data) {
                if (baseResult == null){
                    return;
                }
                // mAttentionType already holds the new value. 1 means a follow succeeded, so the
                // button is hidden and a follow message is sent to the user; 0 means an unfollow
                // succeeded, so the follow icon is shown again.
                if (baseResult.getResult() == 0){
                    //操作成功
                    if (mAttentionType == 1){
                        mAttentionIv.setVisibility(View.INVISIBLE);
                        // add a msg
                        AppApplication.getInstance().getManager(FriendManager.class).sendMsg(mUserId,
                                AppApplication.getInstance().getManager(FriendManager.class).getAttentionMsg(mUserId));
                    }else if (mAttentionType == 0){
                        //未关注
                        mAttentionIv.setImageResource(R.drawable.ic_emotion_me_attention);
                    }
                }
            }
        });
        emotionAttentionRequester.toUserId = mUserId;
        // type carries the wanted state, 1 to follow and 0 to unfollow, taken from the flip done
        // in onClick.
        emotionAttentionRequester.type = mAttentionType;
        emotionAttentionRequester.doPost();
    }

    /**
     * 展示消息
     *
     * @param resId 消息资源id值
     */
    private void showToast(int resId) {
        ToastUtils.show(getActivity(), resId);
    }

    /**
     * A single handler serves ten view ids, bound by the annotation during ViewInjecter.inject.
     */
    @OnClick({R.id.layout_emotion_player_attention_iv, R.id.layout_emotion_player_more_iv,R.id.layout_emotion_player_email_tv,
            R.id.layout_emotion_player_detail_tv,R.id.layout_emotion_player_private_tv,R.id.layout_emotion_player_close_iv,
            R.id.layout_emotion_player_kick_mic_tv,R.id.layout_emotion_player_forbid_mic_tv,R.id.layout_emotion_player_kick_room_tv,
            R.id.layout_emotion_player_forbid_msg_tv})
    public void onClick(View view){
        switch (view.getId()){
            // Flips between 0 and 1 and sends the new state; any other value is sent unchanged.
            case R.id.layout_emotion_player_attention_iv:
                //关注事件
                if (mAttentionType == 0){
                    //未关注,当前的状态为可关注，点击后，操作为添加关注
                    mAttentionType = 1;
                }else if (mAttentionType == 1){
                    //已关注,当前的状态为可不关注，点击后，操作为删除关注
                    mAttentionType = 0;
                }
                requestAttention();
                break;
            case R.id.layout_emotion_player_more_iv:
                showReportDialog();
                break;
            case R.id.layout_emotion_player_email_tv:
                if (mEmotionUserDetailInfo == null){
                    break;
                }
                // The timestamp is stored per target user under "key_last_at_time" plus the user
                // id, and the default 0 means the first @mention always passes.
                long lastAttTime = AppPreference.getLongValue("key_last_at_time"+mEmotionUserDetailInfo.getUserId(),0);
                // Window of 30,000 ms. Example: last stored 100000 and now 125000 gives a
                // difference of 25000, which is not above 30000, so the too-quick toast shows; now
                // 131000 gives 31000, so the message is sent and 131000 is stored.
                if (System.currentTimeMillis()-lastAttTime>30*1000){
                    // Sends "@" plus the nickname as a room message, with 0 as the second
                    // argument.
                    mEmotionManager.sendEmotionMsg(mRoomId,0,"@"+mEmotionUserDetailInfo.getNickname());
                    AppPreference.setLongValue("key_last_at_time"+mEmotionUserDetailInfo.getUserId(),System.currentTimeMillis());
                }else {//30s
                    ToastUtils.show(getActivity(),R.string.emotion_error_at_too_quick);
                }
                break;
            case R.id.layout_emotion_player_detail_tv:
                //个人详情
                Intent detailIntent = new Intent(getActivity(), NewMeActivity.class);
                // Uses mUserId rather than the loaded detail, so this works before the detail
                // response arrives.
                detailIntent.putExtra(NewMeActivity.KEY_USER_ID,mUserId);
                startActivity(detailIntent);
                break;
            case R.id.layout_emotion_player_private_tv:
                // The chat screen needs the nickname and avatar from the detail response, so
                // clicks are ignored until it has loaded.
                if (mEmotionUserDetailInfo == null){
                    break;
                }
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID,mUserId);
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME,mEmotionUserDetailInfo.getNickname());
                intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR,mEmotionUserDetailInfo.getAvatar());
                startActivity(intent);
                break;
            case R.id.layout_emotion_player_close_iv:
                dismiss();
                break;
            case R.id.layout_emotion_player_kick_mic_tv:
                //踢下麦
                mEmotionManager.kickOff(mRoomId,mUserId,mSeatPosition);
                // Dismissed straight away; the dialog does not wait for the kick result.
                dismiss();
                break;
            case R.id.layout_emotion_player_forbid_mic_tv:
                //禁麦
                if (mSeatMicState==1){
                    mEmotionManager.setMicState(mRoomId,mSeatPosition,0);
                }else if (mSeatMicState==0){
                    mEmotionManager.setMicState(mRoomId,mSeatPosition,1);
                }
                dismiss();
                break;
            case R.id.layout_emotion_player_kick_room_tv:
                //踢出房间
                mEmotionManager.kickRoom(mUserId);
                break;
            case R.id.layout_emotion_player_forbid_msg_tv:
                //禁言
                mEmotionManager.setForbidMsg(mUserId,mRoomId);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the list on first use so that cancelAllRequest can reach every request tracked here.
     */
    private void addRequest(HttpRequester requester){
        if (null == mHttpRequesters){
            mHttpRequesters = new ArrayList<>();
        }
        mHttpRequesters.add(requester);
    }

    private void cancelAllRequest(){
        // Nothing is tracked yet if the fragment is destroyed before initView ran, and a null list
        // returns here.
        if (null==mHttpRequesters||mHttpRequesters.size()==0){
            return;
        }
        // The list is never cleared, so every request added during the fragment's life is
        // cancelled here once.
        for (HttpRequester requester:mHttpRequesters){
            requester.cancel();
        }
    }

    /**
     * Asks for confirmation first, passing "report_user" as the hint content; the report is sent
     * only from the listener.
     */
    private void showReportDialog(){
        EmotionHintDialog hintDialog = new EmotionHintDialog();
        Bundle args = new Bundle();
        args.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT,"report_user");
        hintDialog.setArguments(args);
        hintDialog.setOnHintListener(new EmotionHintDialog.OnHintListener() {
            @Override
            public void onHint(int type, String content) {
                //举报
                if (type==0){
                    reqReport();
                }
            }
        });
        hintDialog.show(getFragmentManager(),"");
    }

    /**
     * 举报用户
     */
    private void reqReport() {
        // The values 1 and 1002 are passed to sendReportReq as they stand, and only errCode 0
        // shows a success toast.
        mEmotionManager.sendReportReq(mUserId, 1, 1002, new EmotionManager.OnReportListener() {
            @Override
            public void onReport(int errCode) {
                if (errCode == 0) {
                    showToast(R.string.emotion_error_report_success);
                }
            }
        });
    }
}
