/*
 * Queues chat-room messages and shows them one at a time as a banner that slides in from the
 * right, pauses, and slides out to the left. addChatRoomInfo appends to chatRoomInfoList and
 * starts playback only when no animation is running. addMarqueeMsg takes the head, fillData
 * renders it or discards it, and startMove animates it. The head of the list is the message on
 * screen: it leaves the list only when its animation ends or when fillData rejects it, and
 * isAnimIng stays true until the list drains.
 */
package com.dravibex.wolfclient.view.emotion;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMidView extends LinearLayout{

	public static final String TAG = "RoomMidView";
	@FindViewById(R.id.layout_room_mid_content_tv)
	TextView mContentTv;
	@FindViewById(R.id.layout_room_mid_ll)
	LinearLayout mLl;
	/**
	 * Distance in pixels the banner travels in and out, read from the measured width of mLl each
	 * time startMove runs.
	 */
	private float currentWith;
	/**
	 * First-in, first-out queue; index 0 is the message being shown.
	 */
	private List<ChatRoomInfo> chatRoomInfoList;
	/**
	 * True from the first startMove until an animation end finds the queue empty; it stops
	 * addChatRoomInfo from starting a second chain alongside the running one.
	 */
	private boolean isAnimIng;

	public RoomMidView(Context context) {
		this(context, null);
	}

	public RoomMidView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoomMidView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		currentWith = 0;
		isAnimIng = false;
		View view = LayoutInflater.from(context).inflate(R.layout.layout_room_mid,
				this, false);
		ViewInjecter.inject(this, view);
		addView(view);
		// Kept hidden until the animation's start callback shows it.
		mLl.setVisibility(GONE);
		chatRoomInfoList = new ArrayList<>();
	}


	/**
	 * Builds and starts the three-stage animation for the text fillData has already written.
	 * TextView marquee scrolling needs focus, a single line and MARQUEE ellipsizing, and the
	 * repeat limit of 1 makes overlong text scroll only once.
	 */
	private void startMove(){
		mContentTv.setFocusable(true);
		mContentTv.setFocusableInTouchMode(true);
		mContentTv.setSingleLine();
		mContentTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mContentTv.setMarqueeRepeatLimit(1);
		currentWith = mLl.getMeasuredWidth();
		Logger.log(1,TAG+"->startMove()->currentWith:1:"+currentWith);
		// Before the first layout pass the measured width is 0, which would make both slides
		// zero-length, so a fixed 1080 px is used instead.
		if(currentWith == 0.0){
			currentWith = 1080.0f;
			Logger.log(1,TAG+"->startMove()—>currentWith:2:"+currentWith);
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(mLl, "translationX", currentWith, 0.0f);
		animator.setDuration(1000);
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(mLl, "translationX", 0.0f, 0.0f);
		animator1.setDuration(4000);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(mLl, "translationX", 0.0f,-currentWith);
		animator2.setDuration(1000);
		AnimatorSet set = new AnimatorSet();
		// The stages run as animator, then animator1, then animator2. With a width of 720 the
		// banner moves from 720 to 0 over 1000 ms, holds at 0 for 4000 ms (a zero-distance
		// animation used as a pause), then moves to -720 over 1000 ms, 6000 ms in all.
		set.play(animator1).before(animator2).after(animator);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				mLl.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mLl.setVisibility(View.GONE);
				if(chatRoomInfoList.size()>0){
					chatRoomInfoList.remove(0);
				}
				if(chatRoomInfoList.size()>0){
					addMarqueeMsg();
				}else{
					isAnimIng = false;
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				mLl.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				mLl.setVisibility(View.VISIBLE);
			}
		});
		set.start();
		isAnimIng = true;
	}

	/**
	 * Returns the message at the head, which is the one on screen or about to be, or null when the
	 * queue is empty.
	 */
	public ChatRoomInfo getCurrentMsgInfo(){
		return chatRoomInfoList==null||chatRoomInfoList.isEmpty()?null:chatRoomInfoList.get(0);
	}

	public void addChatRoomInfo(ChatRoomInfo info){
		if(info == null){
			return;
		}
		chatRoomInfoList.add(info);
		// While a chain is running the new message just waits in the queue until onAnimationEnd
		// reaches it.
		if(!isAnimIng){
			addMarqueeMsg();
		}
	}
	private void addMarqueeMsg(){
		if(chatRoomInfoList.size() == 0){
			return;
		}
		ChatRoomInfo info = chatRoomInfoList.get(0);
		Logger.log(1,TAG+"->addJoinMsg()——>info:"+info.toString());
		fillData(info);
		// fillData removes the head itself for unsupported gift types and may already have played
		// the rest of the queue, so the animation starts only if the same entry is still at the
		// head. If JSON parsing failed, the entry stays and is animated with whatever text the
		// TextView already held.
		if(chatRoomInfoList.isEmpty()||chatRoomInfoList.get(0)!=info){
			return;
		}
		startMove();
	}


	/**
	 * Parses the message content as JSON, with each missing key read as an empty string, and
	 * writes HTML text only for gift types "1" and "2". Names, gift name and count pass through
	 * htmlEncode before Html.fromHtml.
	 */
	private void fillData(final ChatRoomInfo msgInfo){
		Logger.log(1,TAG+"->fillData()->msgInfo:"+msgInfo.toString());
		try {
			JSONObject jsonObject = new JSONObject(msgInfo.getMsgContent());
			String giftType = jsonObject.has("gift_type")?jsonObject.getString("gift_type"):"";
			final String giftNum = jsonObject.has("gift_num")?jsonObject.getString("gift_num"):"";
			final String giftId = jsonObject.has("gift_id")?jsonObject.getString("gift_id"):"";
			final String giftName = jsonObject.has("gift_name")?jsonObject.getString("gift_name"):"";
			final String toUsername = jsonObject.has("to_user_name")?jsonObject.getString("to_user_name"):"";
			final String nickname = jsonObject.has("user_name")?jsonObject.getString("user_name"):"";
			final String room_type = jsonObject.has("room_type")?jsonObject.getString("room_type"):"";
			Logger.log(1,TAG+"->fillData()——>giftType:"+giftType+"\ngiftNum="+giftNum+"\ngiftId="+giftId+"\ntoUsername="+toUsername+"\nnickname="+nickname+"\nroom_type="+room_type);
			if(giftType.equals("1")){//普通礼物
				String str= "";
				// An empty sender or receiver name falls back to the default nickname string.
				str=  "<font color='#FAFF80'>"+TextUtils.htmlEncode(nickname.isEmpty()?getResources().getString(R.string.user_nickname_default):nickname)+"</font>"+"\t送给\t"+"<font color='#FAFF80'>"+TextUtils.htmlEncode(toUsername.isEmpty()?getResources().getString(R.string.user_nickname_default):toUsername)+"</font>"+"\t"+TextUtils.htmlEncode(giftName)+"X"+TextUtils.htmlEncode(giftNum);
				mContentTv.setText(Html.fromHtml(str));
			}else if(giftType.equals("2")){//大礼物
				String str= "";
				final String nickName = nickname.isEmpty()?getResources().getString(R.string.user_nickname_default):nickname;
				String roomStr ="";
				// The room suffix is added only for a positive room id.
				if(msgInfo.getRoomId()>0){
					roomStr = "<font color='#FAFF80'>"+"\t房间(ID:"+msgInfo.getRoomId()+")"+"\t</font>";
				}
				str=  "福临心至，"+"<font color='#FAFF80'>"+TextUtils.htmlEncode(nickName)+"</font>"+" 砸中大奖，获得奖品 <font color='#FAFF80'>"+TextUtils.htmlEncode(giftName)+"X"+TextUtils.htmlEncode(giftNum)+"</font>"+"，快来"+roomStr+"围观欧皇";
				mContentTv.setText(Html.fromHtml(str));
			}else{//其他消息
				// Runs the same drop-and-continue steps as onAnimationEnd, but without animating,
				// so a message of any other type is skipped at once.
				mLl.setVisibility(GONE);
				if(chatRoomInfoList.size()>0){
					chatRoomInfoList.remove(0);
				}
				if(chatRoomInfoList.size()>0){
					addMarqueeMsg();
				}else{
					isAnimIng = false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
