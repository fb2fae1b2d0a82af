/*
 * Connects the chat-room screens to the socket layer. Outgoing requests are JSON objects with an
 * "id" opcode and the current user's uid, passed to WcpManager.submitRequest. Incoming packets
 * enter onRecvData, which switches on "id" and hands results to registered listeners. Chat, dice
 * and red-packet pushes first look up the sender's card through CardManager, and only then is a
 * ChatRoomInfo built and delivered. Join requests are guarded by a TimeoutHelper keyed by request
 * opcode. onManagerCreate must run before any request, because it sets both mWcpManager and the
 * helper.
 */
package com.dravibex.wolfclient.core.manager.friend;

import android.os.Message;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.timeout.TimeoutHelper;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.PackConstant;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室业务管理类
 */
public class ChatRoomManager extends BaseManager implements TimeoutHelper.OnTimeoutCallback<Integer> {

	private static final String TAG = ChatRoomManager.class.getSimpleName();
	/**
	 * Window in milliseconds given to TimeoutHelper.request for join and history requests; if
	 * nothing cancels the entry within 5000 ms, onTimeout runs for that opcode.
	 */
	private static final int TIMEOUT_MILLS = 5000;
	/**
	 * Buffer of messages filled by setList while isFirst is true. Entries are appended inside the
	 * card callback rather than when the packet is parsed, which is why getFirstList sorts before
	 * returning. cancelList empties it.
	 */
	private List<ChatRoomInfo> mFirstList = new ArrayList<>();
	/**
	 * Routing switch set by setFirst and reset by cancelList: true sends chat broadcasts into the
	 * buffer and history listeners, false sends them straight to receive listeners.
	 */
	private boolean isFirst = false;
	private WcpManager mWcpManager = null;
	/**
	 * One timer per request opcode; request arms it, cancel disarms it, and expiry calls back into
	 * onTimeout on this object.
	 */
	private TimeoutHelper<Integer> mTimeoutHelper;
	private UserDetailInfo mUserDetailInfo;
	/**
	 * svip, userName, itemId and colorId are sender profile values stored by their setters. The
	 * first sendMsg overload copies all four into each outgoing message; the sn overload sends
	 * only itemId and colorId.
	 */
	private int svip;
	private String userName;
	private int itemId;
	private String colorId;

	/**
	 * Single-slot listeners: each setter replaces the previous listener and each cancel clears it.
	 * mJoinListener gets world/game join results and msg_type 1 messages, mOnlineNumListener gets
	 * online counts, and mOnJoinUnionListener gets union join results.
	 */
	private ChatRoomEventListener mJoinListener, mOnlineNumListener,mOnJoinUnionListener;
	private RoomManager.OnSendPicketListener mOnSendPicketListener;
	/**
	 * Created on first registration and null until then, so every dispatch loop checks for null
	 * first. Duplicates are allowed: a listener added twice is called twice, and one cancel
	 * removes only one occurrence.
	 */
	private List<ChatRoomEventListener> chatRoomEventListenerList;
	private OnWorldMsgListener mOnPositionListener;
	/**
	 * chatRoomHistoryListenerList is fed by setList while buffering. offlineHistoryListenerList is
	 * fed by setHistoryList from history responses. Both are created lazily, like the event list.
	 */
	private List<ChatRoomHistoryListener> chatRoomHistoryListenerList,offlineHistoryListenerList;

	@Override
	public void onManagerCreate(AppApplication app) {
		// Cached once here. Every request method dereferences it, so requests made before
		// onManagerCreate would fail with a null reference.
		mWcpManager = app.getManager(WcpManager.class);

		mTimeoutHelper = new TimeoutHelper<>();
		// Without this registration, expired timers would never reach onTimeout, and a join with
		// no answer would never report failure.
		mTimeoutHelper.setCallback(this);
	}

	/**
	 * Appends without checking for duplicates; pair each call with setCancelOfflineHistoryListener
	 * to stop callbacks.
	 */
	public void setOfflineHistoryListener(ChatRoomHistoryListener listener) {
		if(offlineHistoryListenerList == null){
			offlineHistoryListenerList = new ArrayList<>();
		}
		offlineHistoryListenerList.add(listener);
	}

	/**
	 * Does nothing if the list was never created or the listener was never added.
	 */
	public void setCancelOfflineHistoryListener(ChatRoomHistoryListener listener){
		if(offlineHistoryListenerList != null){
			offlineHistoryListenerList.remove(listener);
		}
	}

	/**
	 * Same lazy-list pattern as the offline list, but these listeners receive buffered broadcast
	 * messages from setList.
	 */
	public void setRoomHistoryListener(ChatRoomHistoryListener listener) {
		if(chatRoomHistoryListenerList == null){
			chatRoomHistoryListenerList = new ArrayList<>();
		}
		chatRoomHistoryListenerList.add(listener);
	}

	public void setCancelRoomHistoryListener(ChatRoomHistoryListener listener){
		if(chatRoomHistoryListenerList != null){
			chatRoomHistoryListenerList.remove(listener);
		}
	}

	/**
	 * Replaces any earlier join listener; only one screen at a time receives world/game join
	 * results.
	 */
	public void setJoinListener(ChatRoomEventListener joinListener) {
		this.mJoinListener = joinListener;
	}

	public void cancelJoinListener() {
		this.mJoinListener = null;
	}

	/**
	 * Registers a listener for chat, dice, packet and rob events. Several may be active at once,
	 * and each one receives every event.
	 */
	public void setReceiveListener(ChatRoomEventListener listener) {
		if(chatRoomEventListenerList == null){
			chatRoomEventListenerList = new ArrayList<>();
		}
		chatRoomEventListenerList.add(listener);
	}

	public void cancelReceiveListener(ChatRoomEventListener listener) {
		if(chatRoomEventListenerList != null){
			chatRoomEventListenerList.remove(listener);
		}
	}

	/**
	 * Single slot shared by both world and union online-count responses.
	 */
	public void setOnlineNumListener(ChatRoomEventListener onlineNumListener) {
		this.mOnlineNumListener = onlineNumListener;
	}

	public void cancelOnlineNumListener() {
		this.mOnlineNumListener = null;
	}

	/**
	 * Only this one listener receives send-packet results; there is no list form.
	 */
	public void setOnSendPicketListener(RoomManager.OnSendPicketListener listener){
		this.mOnSendPicketListener = listener;
	}

	public void cancelOnSendPicketListener(){
		this.mOnSendPicketListener = null;
	}

	/**
	 * Receives union join success or failure, including the -1 produced by timeouts or failed
	 * submits.
	 */
	public void setOnJoinUnionListener(ChatRoomEventListener onJoinUnionListener) {
		this.mOnJoinUnionListener = onJoinUnionListener;
	}

	public void cancelOnJoinUnionListener() {
		this.mOnJoinUnionListener = null;
	}

	/**
	 * Read fresh on every call, so it reflects whoever is logged in at that moment. It requires a
	 * current user: if getCurrentUserInfo returns null, this throws NullPointerException.
	 */
	private int getUserId() {
		UserInfoManager userManager = getApplication().getManager(UserInfoManager.class);
		return userManager.getCurrentUserInfo().getUserId();
	}

	/**
	 * Stored only for the next outgoing sendMsg; nothing is sent here.
	 */
	public void setSvip(int svip) {
		this.svip = svip;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setColorId(String colorId) {
		this.colorId = colorId;
	}

	/**
	 * Parses the packet and dispatches on "id". Malformed text, or a missing required key such as
	 * "rid" or "text", throws JSONException to the caller. Ids with no matching case are dropped
	 * silently. Optional keys are read through has() and fall back to 0 or "".
	 */
	public void onRecvData(String recvJsonStr) throws JSONException {
		JSONObject json = new JSONObject(recvJsonStr);
		int id = json.getInt("id");

		switch (id) {
			case PackConstant.CLIENT_CHAT_ROOM_JOIN_RES:            //加入聊天室(世界/游戏)
				int result = json.getInt("result");
				// Any answer, success or failure, stops the pending 310 timer. If it were left
				// running, onTimeout would later reconnect and report onJoinFail(-1) even though
				// the server had answered.
				mTimeoutHelper.cancel(PackConstant.CLIENT_CHAT_ROOM_JOIN_REQ);
				// Result 0 means success and carries the room id in "rid". Any other value is
				// forwarded unchanged as the failure code. Locally, -1 is used for timeouts and
				// failed submits.
				if (result == 0) {
					if (mJoinListener != null) mJoinListener.onJoinSuccess(json.getInt("rid"));
				} else {
					if (mJoinListener != null) mJoinListener.onJoinFail(result);
				}
				break;
			case PackConstant.CLIENT_UNION_CHAT_ROOM_JOIN_RES:
				int result_join = json.getInt("result");
				// Same reasoning as the world join: any union join answer must stop the union
				// timer, or onTimeout would later report failure and reconnect.
				mTimeoutHelper.cancel(PackConstant.CLIENT_UNION_CHAT_ROOM_JOIN_REQ);
				if (result_join == 0) {
					if (mOnJoinUnionListener != null){
						mOnJoinUnionListener.onJoinSuccess(json.getInt("rid"));
					}
				} else {
					if (mOnJoinUnionListener != null) mOnJoinUnionListener.onJoinFail(result_join);
				}
				break;
			case PackConstant.CLIENT_CHAT_ROOM_SEND_RES:            //发送消息(世界/游戏)
				// While buffering, the message keeps its "pos" and goes to setList. Otherwise it
				// is delivered live through getMsgInfo with "room_name". The sn is empty either
				// way, since this packet carries none.
				if (isFirst) {
					setList(
							json.getInt("pos"),                    //消息位置
							json.getInt("senduid"),                //消息发送者uid
							json.getInt("rid"),                    //房间id
							json.getInt("msg_type"),            //消息类型
							json.getString("text"),                //消息内容
							"",
							json.has("s_vip") ? json.getInt("s_vip") : 0,
							json.has("send_name") ? json.getString("send_name") : "",
							json.has("room_type") ? json.getInt("room_type") : 0,
							json.has("item_id") ? json.getInt("item_id") : 0,
							json.has("color_id") ? json.getString("color_id") : ""
					);
				} else {
					getMsgInfo(
							json.getInt("senduid"),                //消息发送者uid
							json.getInt("rid"),                    //房间id
							json.getInt("msg_type"),            //消息类型
							json.getString("text"),                //消息内容
							"",
							json.has("s_vip") ? json.getInt("s_vip") : 0,
							json.has("send_name") ? json.getString("send_name") : "",
							json.has("room_type") ? json.getInt("room_type") : 0,
							json.has("item_id") ? json.getInt("item_id") : 0,
							json.has("color_id") ? json.getString("color_id") : "",
							json.has("room_name") ? json.getString("room_name") : ""
					);
				}

				break;
			// The exit acknowledgement calls no listener. It posts two Messages, what 124 and then
			// what 131, through MessageSender for whoever handles them.
			case 315:                //退出聊天室(世界/游戏聊天室)
				Message msg = new Message();
				msg.what = 124;
				MessageSender.sendMessage(msg);

				Message onlineNum = new Message();
				onlineNum.what = 131;
				MessageSender.sendMessage(onlineNum);
				break;
			case PackConstant.CLIENT_CHAT_ROOM_ONLINE_RES:            //在线人数(游戏聊天室)
			case PackConstant.CLIENT_UNION_CHAT_ROOM_ONLINE_RES:
				// Copied into final locals so the delayed Runnable can capture them.
				final int rid = json.getInt("rid");
				final int size = json.getInt("size");
				// Delivered 1000 ms later on the app handler. The listener is checked when the
				// Runnable runs, not now, so cancelling within that second suppresses the
				// callback.
				AppHandlerProxy.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mOnlineNumListener != null) {
							mOnlineNumListener.onOnlineNum(rid, size);
						}
					}
				}, 1000);
				break;
			case PackConstant.CLIENT_CHAT_ROOM_DICE_RES:            //通知点数
			case PackConstant.CLIENT_UNION_CHAT_ROOM_DICE_RES:
				if (chatRoomEventListenerList != null) {
					for (ChatRoomEventListener listener : chatRoomEventListenerList) {
						// The response carries a single "result" value for the requesting user.
						// The broadcast case below carries two separate dice values.
						listener.onDice(json.getInt("rid"), json.getInt("result"));
					}
				}

				break;
			case PackConstant.CLIENT_CHAT_ROOM_DICE_BC:        //获取点数
			case PackConstant.CLIENT_UNION_CHAT_ROOM_DICE_BC:
				// The broadcast names the roller in "touid". The sender's card is read from the
				// local database, not the network, before the message is built.
				getDiceMsgInfo(
						json.getInt("touid"),
						json.getInt("rid"),
						json.getInt("dice1"),
						json.getInt("dice2")
				);
				break;
			case PackConstant.CLIENT_CHAT_ROOM_SEND_PACKET_RES:
			case PackConstant.CLIENT_UNION_CHAT_ROOM_SEND_PACKET_RES:
				// Only the "result" code is forwarded; the packet itself arrives separately as a
				// GAME_PACKET broadcast.
				if(mOnSendPicketListener != null){
					mOnSendPicketListener.onSendPicketResult(json.getInt("result"));
				}
				break;
			case PackConstant.CLIENT_CHAT_ROOM_GAME_PACKET_BC:
			case PackConstant.CLIENT_UNION_CHAT_ROOM_GAME_PACKET_BC:
				// Carries the packet text, its id "redid", the number of shares "count" and the
				// amount "coin_val". These become a content-type 203 message.
				getPacketMsgInfo(
						json.getInt("touid"),
						json.getInt("rid"),
						json.getString("text"),
						json.getString("redid"),
						json.getInt("count"),
						json.getInt("coin_val")
				);
				break;
			case PackConstant.CLIENT_CHAT_ROOM_ROB_PACKET_RES:
			case PackConstant.CLIENT_UNION_CHAT_ROOM_ROB_PACKET_RES:
				// Every event listener gets the rob result with room, packet sender, packet id and
				// coin value; no card lookup is made.
				if (chatRoomEventListenerList != null) {
					for (ChatRoomEventListener listener : chatRoomEventListenerList) {
						listener.onRobPacket(
								json.getInt("result"),
								json.getInt("rid"),
								json.getInt("touid"),
								json.getString("redid"),
								json.getInt("coin_val")
						);
					}
				}
				break;
			case PackConstant.CLIENT_CHAT_ROOM_HISTORY_RES://接收聊天室历史消息
				// History responses skip the isFirst check and always go through setHistoryList,
				// which reaches only the offline history listeners.
				setHistoryList(
						json.getInt("pos"),                   //消息位置
						json.getInt("senduid"),               //消息发送者uid
						json.getInt("rid"),                   //房间id
						json.getInt("msg_type"),              //消息类型
						json.getString("text"),               //消息内容
						"",
						json.has("s_vip") ? json.getInt("s_vip") : 0,
						json.has("send_name") ? json.getString("send_name") : "",
						json.has("room_type") ? json.getInt("room_type") : 0,
						json.has("item_id") ? json.getInt("item_id") : 0,
						json.has("color_id") ? json.getString("color_id") : ""
				);
				break;
			case PackConstant.CLIENT_UNION_CHAT_ROOM_SEND_RES:    //聊天室发送信息通知
				// Union broadcasts must carry "sn". Because svip, sendName and roomType are not
				// read here, they are passed as 0, "" and 0.
				if (isFirst) {
					setList(
							json.getInt("pos"),                    //消息位置
							json.getInt("senduid"),                //消息发送者uid
							json.getInt("rid"),                    //房间id
							json.getInt("msg_type"),            //消息类型
							json.getString("text"),                //消息内容
							json.getString("sn"),
							0,
							"",
							0,
							json.has("item_id") ? json.getInt("item_id") : 0,
							json.has("color_id") ? json.getString("color_id") : ""
					);
				} else {
					getMsgInfo(
							json.getInt("senduid"),                //消息发送者uid
							json.getInt("rid"),                    //房间id
							json.getInt("msg_type"),            //消息类型
							json.getString("text"),                //消息内容
							json.getString("sn"),
							0,
							"",
							0,
							json.has("item_id") ? json.getInt("item_id") : 0,
							json.has("color_id") ? json.getString("color_id") : "",
							json.has("room_name") ? json.getString("room_name") : ""
					);
				}

				break;

		}
	}

	/**
	 * 接收到推送的消息，根据uid来获取昵称和头像信息
	 */
	private void getMsgInfo(final int sendUserId, final int roomId, final int msgType, final String msgContent, final String sn, final int svip, final String sendName, final int roomType, final int itemId, final String colorId, final String roomName) {
		// Fetches the sender's card from the network, then builds a content-type 201 message with
		// chat type 2 and fans it out. Nothing is stored.
		CardManager cm = AppApplication.getInstance().getManager(CardManager.class);
		cm.getCardInfoFromNet(sendUserId, new CardManager.OnGetCardListener() {
			@Override
			public void onGetCard(UserDetailInfo.UserBase card) {
				final ChatRoomInfo msgInfo = new ChatRoomInfo();
				msgInfo.setChatType(2);
				msgInfo.setContentType(201);
				msgInfo.setUserId(getUserId());                //当前登陆者id
				msgInfo.setRoomId(roomId);                    //房间id
				msgInfo.setSendUid(sendUserId);                //消息发送者uid
				msgInfo.setMsgType(msgType);                //消息类型
				// A non-empty send_name from the packet wins; otherwise the card nickname is used.
				// For example, a packet without "send_name" reaches here as "" and shows
				// card.getNickname().
				if (sendName.isEmpty() || sendName == null) {
					msgInfo.setNickname(card.getNickname());
				} else {
					msgInfo.setNickname(sendName);            //发送者昵称
				}
				msgInfo.setGender(card.getGender());        //性别
				msgInfo.setAvatar(card.getAvatar());        //头像
				msgInfo.setDecAvatar(card.getAvatarDecorate());//头像挂件
				msgInfo.setLoversAvatarId(card.getLoversAvatarId());
				msgInfo.setLoversAvatarGender(card.getLoversAvatarGender());
				msgInfo.setLoversAvatarConstellation(card.getLoversAvatarConstellation());
				msgInfo.setMsgContent(msgContent);            //消息内容
				// Local receive time in milliseconds as a string, not a time sent by the server.
				msgInfo.setSendDt("" + System.currentTimeMillis()); //接收时间
				msgInfo.setRemark(card.getRemark());        //备注
				msgInfo.setSn(sn);
				msgInfo.setsVip(svip);
				msgInfo.setRoomType(roomType);
				msgInfo.setItemId(itemId);
				msgInfo.setColorId(colorId);
				msgInfo.setRoomName(roomName);
				Logger.log(0, TAG + "->getMsgInfo(),msgInfo世界消息回包:" + msgInfo.toString());
				if (chatRoomEventListenerList != null) {
					for (ChatRoomEventListener listener : chatRoomEventListenerList) {
						listener.onReceiveMsg(msgInfo);
					}
				}

				// Type-1 messages also go to the join listener, in addition to the receive
				// listeners above.
				if (msgType == 1) {
					if (mJoinListener != null) {
						mJoinListener.onReceiveMsg(msgInfo);
					}
				}

			}
		});
	}

	/**
	 * 骰子信息
	 *
	 * @param sendUserId
	 * @param roomId
	 * @param oneDice
	 * @param twoDice
	 */
	private void getDiceMsgInfo(final int sendUserId, final int roomId, final int oneDice, final int twoDice) {
		// Uses the database card, unlike chat messages, and builds content type 202 with both dice
		// values. No msg type or text is set.
		CardManager cm = AppApplication.getInstance().getManager(CardManager.class);
		cm.getCardInfoFromDB(sendUserId, new CardManager.OnGetCardListener() {
			@Override
			public void onGetCard(UserDetailInfo.UserBase card) {
				ChatRoomInfo msgInfo = new ChatRoomInfo();
				msgInfo.setChatType(2);
				msgInfo.setContentType(202);
				msgInfo.setUserId(getUserId());                //当前登陆者id
				msgInfo.setRoomId(roomId);                    //房间id
				msgInfo.setSendUid(sendUserId);                //消息发送者uid
				msgInfo.setNickname(card.getNickname());    //发送者昵称
				msgInfo.setGender(card.getGender());        //性别
				msgInfo.setAvatar(card.getAvatar());        //头像
				msgInfo.setDecAvatar(card.getAvatarDecorate());//头像挂件
				msgInfo.setLoversAvatarId(card.getLoversAvatarId());
				msgInfo.setLoversAvatarGender(card.getLoversAvatarGender());
				msgInfo.setLoversAvatarConstellation(card.getLoversAvatarConstellation());
				msgInfo.setSendDt("" + System.currentTimeMillis()); //接收时间
				msgInfo.setRemark(card.getRemark());        //备注
				msgInfo.setDiceOneNum(oneDice);
				msgInfo.setDiceTwoNum(twoDice);
				if (chatRoomEventListenerList != null) {
					for (ChatRoomEventListener listener : chatRoomEventListenerList) {
						listener.onReceiveMsg(msgInfo);
					}
				}
			}
		});
	}

	/**
	 * 获取聊天室内的红包消息
	 */
	private void getPacketMsgInfo(final int sendUserId, final int roomId, final String packetText, final String packetId, final int packetCount, final int packetCoin) {
		// Builds content type 203 from the database card and the packet fields, then notifies
		// every receive listener.
		CardManager cm = AppApplication.getInstance().getManager(CardManager.class);
		cm.getCardInfoFromDB(sendUserId, new CardManager.OnGetCardListener() {
			@Override
			public void onGetCard(UserDetailInfo.UserBase card) {
				ChatRoomInfo msgInfo = new ChatRoomInfo();
				msgInfo.setChatType(2);
				msgInfo.setContentType(203);
				msgInfo.setUserId(getUserId());                //当前登陆者id
				msgInfo.setRoomId(roomId);                    //房间id
				msgInfo.setSendUid(sendUserId);                //消息发送者uid
				msgInfo.setNickname(card.getNickname());    //发送者昵称
				msgInfo.setGender(card.getGender());        //性别
				msgInfo.setAvatar(card.getAvatar());        //头像
				msgInfo.setDecAvatar(card.getAvatarDecorate());//头像挂件
				msgInfo.setLoversAvatarId(card.getLoversAvatarId());
				msgInfo.setLoversAvatarGender(card.getLoversAvatarGender());
				msgInfo.setLoversAvatarConstellation(card.getLoversAvatarConstellation());

				msgInfo.setPacketText(packetText);
				msgInfo.setPacketId(packetId);
				msgInfo.setPacketCount(packetCount);
				msgInfo.setPacketCoin(packetCoin);
				msgInfo.setSendDt("" + System.currentTimeMillis()); //接收时间
				msgInfo.setRemark(card.getRemark());        //备注
				if (chatRoomEventListenerList != null) {
					for (ChatRoomEventListener listener : chatRoomEventListenerList) {
						listener.onReceiveMsg(msgInfo);
					}
				}
			}
		});
	}

	/**
	 * 广播历史消息
	 */
	private void setList(final int position, final int sendUserId
			, final int roomId, final int msgType
			, final String msgContent, final String sn
			, final int svip, final String sendName, final int roomType,
						 final int itemId, final String colorId) {
		// Builds a content-type 201 message from the network card, keeping the broadcast "pos" as
		// position. Only gender and nickname come from the card; avatar fields stay unset here.
		CardManager cm = AppApplication.getInstance().getManager(CardManager.class);
		cm.getCardInfoFromNet(sendUserId, new CardManager.OnGetCardListener() {
			@Override
			public void onGetCard(UserDetailInfo.UserBase card) {
				final ChatRoomInfo msgInfo = new ChatRoomInfo();
				msgInfo.setChatType(2);
				msgInfo.setContentType(201);
				msgInfo.setUserId(getUserId());                //当前登陆者id
				msgInfo.setRoomId(roomId);                    //房间id
				msgInfo.setSendUid(sendUserId);                //消息发送者uid
				msgInfo.setMsgType(msgType);                //消息类型
				msgInfo.setMsgContent(msgContent);            //消息内容
				msgInfo.setSendDt("" + System.currentTimeMillis()); //接收时间
				msgInfo.setPosition(position);                //消息位置
				msgInfo.setSn(sn);
				msgInfo.setsVip(svip);
				msgInfo.setItemId(itemId);
				msgInfo.setColorId(colorId);
				msgInfo.setGender(card.getGender());
				msgInfo.setNickname(card.getNickname());
				msgInfo.setRoomType(roomType);
				// 自己发送的消息
				if (sendUserId == getUserId()) {
					msgInfo.setChatType(1);
					msgInfo.setContentType(101);
				}

				// Appended whether or not any history listener is registered, so getFirstList
				// still returns it later.
				mFirstList.add(msgInfo);

				Logger.log(1, TAG + "添加广播信息" + msgInfo.toString());
				Logger.log(1, TAG + "添加广播信息mFirstList：" + mFirstList.toString());

				if(chatRoomHistoryListenerList != null){
					for (ChatRoomHistoryListener listener : chatRoomHistoryListenerList) {
						listener.onFirstMsgList(msgInfo);
					}
				}
			}
		});
	}

	/**
	 * 获取聊天室历史消息
	 */
	private void setHistoryList(final int position, final int sendUserId
			, final int roomId, final int msgType
			, final String msgContent, final String sn
			, final int svip, final String sendName, final int roomType,final int itemId,final String colorId) {
		// Same construction as setList, but the result is neither buffered nor given a gender. It
		// goes only to the offline history listeners.
		CardManager cm = AppApplication.getInstance().getManager(CardManager.class);
		cm.getCardInfoFromNet(sendUserId, new CardManager.OnGetCardListener() {
			@Override
			public void onGetCard(UserDetailInfo.UserBase card) {
				final ChatRoomInfo msgInfo = new ChatRoomInfo();
				msgInfo.setChatType(2);
				msgInfo.setContentType(201);
				msgInfo.setUserId(getUserId());                //当前登陆者id
				msgInfo.setRoomId(roomId);                    //房间id
				msgInfo.setSendUid(sendUserId);                //消息发送者uid
				msgInfo.setMsgType(msgType);                //消息类型
				msgInfo.setMsgContent(msgContent);            //消息内容
				msgInfo.setSendDt("" + System.currentTimeMillis()); //接收时间
				msgInfo.setPosition(position);                //消息位置
				msgInfo.setSn(sn);
				msgInfo.setsVip(svip);
				msgInfo.setItemId(itemId);
				msgInfo.setColorId(colorId);
				msgInfo.setNickname(card.getNickname());
				msgInfo.setRoomType(roomType);
				// 自己发送的消息
				if (sendUserId == getUserId()) {
					msgInfo.setChatType(1);
					msgInfo.setContentType(101);
				}

				Logger.log(1, TAG + "->setHistoryList->msgInfo:" + msgInfo.toString());
				if(offlineHistoryListenerList != null){
					for (ChatRoomHistoryListener listener : offlineHistoryListenerList) {
						listener.onFirstMsgList(msgInfo);
					}
				}
			}
		});
	}

	/**
	 * 根据发送者uid更新消息的昵称和头像信息
	 *
	 * @param position 消息位置
	 * @param msgInfo  要更新的消息
	 */
	public void updateMsg(final int position, final ChatRoomInfo msgInfo) {
		// Refreshes the profile fields of the caller's own msgInfo object in place from the
		// database card. It then reports the object with the caller's position through
		// mOnPositionListener. If no position listener is set, the update happens silently.
		CardManager cm = AppApplication.getInstance().getManager(CardManager.class);
		cm.getCardInfoFromDB(msgInfo.getSendUid(), new CardManager.OnGetCardListener() {
			@Override
			public void onGetCard(UserDetailInfo.UserBase card) {
				msgInfo.setNickname(card.getNickname());    //发送者昵称
				msgInfo.setGender(card.getGender());        //性别
				msgInfo.setAvatar(card.getAvatar());        //头像
				msgInfo.setDecAvatar(card.getAvatarDecorate());//头像挂件
				msgInfo.setLoversAvatarId(card.getLoversAvatarId());
				msgInfo.setLoversAvatarGender(card.getLoversAvatarGender());
				msgInfo.setLoversAvatarConstellation(card.getLoversAvatarConstellation());

				msgInfo.setRemark(card.getRemark());        //备注

				if (mOnPositionListener != null) {
					mOnPositionListener.onPosition(position, msgInfo);
				}
			}
		});
	}

	/**
	 * Set to true before history broadcasts are expected so they collect into mFirstList;
	 * cancelList turns it off.
	 */
	public void setFirst(boolean first) {
		isFirst = first;
	}

	public void setOnPositionListener(OnWorldMsgListener listener) {
		this.mOnPositionListener = listener;
	}

	public void cancelOnPositionListener() {
		this.mOnPositionListener = null;
	}

	/**
	 * Sorts in place using ChatRoomInfo's natural order and returns the live buffer, not a copy.
	 * Changes the caller makes show up in the buffer, and a later cancelList empties the list the
	 * caller holds.
	 */
	public List<ChatRoomInfo> getFirstList() {
		Logger.log(1, TAG + "->getFirstList:" + mFirstList.toString());
		Collections.sort(mFirstList);
		Logger.log(1, TAG + "->getFirstList处理后的集合为：" + mFirstList);
		return mFirstList;
	}

	/**
	 * Stops buffering and drops every buffered message. Messages whose card lookup is still
	 * pending when this runs go to the live path only if isFirst was already false when their
	 * packet arrived.
	 */
	public void cancelList() {
		isFirst = false;
		mFirstList.clear();
	}

	@Override
	public void onTimeout(TimeoutHelper<Integer> helper, Integer id) {
		mTimeoutHelper.cancel(id);
		if ((id == PackConstant.CLIENT_CHAT_ROOM_JOIN_REQ)
				|| (id == PackConstant.CLIENT_UNION_CHAT_ROOM_JOIN_REQ)) {
			// Runs on the UI thread: reconnects, then reports -1 to both join listeners whichever
			// join expired. For example, a union join timeout also calls
			// mJoinListener.onJoinFail(-1) if that listener is set.
			AppHandlerProxy.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					AppApplication.getInstance().getManager(WcpManager.class).reconnect();
					if (mJoinListener != null) mJoinListener.onJoinFail(-1);
					if(mOnJoinUnionListener != null) mOnJoinUnionListener.onJoinFail(-1);
				}
			});
		}
	}

	/**
	 * 请求加入聊天室
	 */
	public void joinChatRoom() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", PackConstant.CLIENT_CHAT_ROOM_JOIN_REQ);
			jsonObject.put("uid", getUserId());

			Logger.log(0, "请求加入聊天室->joinChatRoom():" + jsonObject.toString());

			// The timer is armed before submitting, so a response arriving at once still finds an
			// entry to cancel.
			mTimeoutHelper.request(PackConstant.CLIENT_CHAT_ROOM_JOIN_REQ, TIMEOUT_MILLS);
			boolean result = mWcpManager.submitRequest(jsonObject);
			// A refused submit cancels the timer and reports -1 at once without reconnecting; only
			// a real timeout triggers reconnect.
			if (!result) {
				mTimeoutHelper.cancel(PackConstant.CLIENT_CHAT_ROOM_JOIN_REQ);
				if (mJoinListener != null) mJoinListener.onJoinFail(-1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求获取聊天室历史消息
	 */
	public void getChatRoomHistory(){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", PackConstant.CLIENT_CHAT_ROOM_HISTORY_REQ);
			jsonObject.put("uid", getUserId());

			Logger.log(0, "请求获取聊天室历史消息->getChatRoomHistory():" + jsonObject.toString());

			// The history response handler in onRecvData does not cancel this timer, so it runs to
			// expiry, where onTimeout only cancels it.
			mTimeoutHelper.request(PackConstant.CLIENT_CHAT_ROOM_HISTORY_REQ, TIMEOUT_MILLS);
			boolean result = mWcpManager.submitRequest(jsonObject);
			// Failure here only disarms the timer; no listener is told.
			if (!result) {
				mTimeoutHelper.cancel(PackConstant.CLIENT_CHAT_ROOM_HISTORY_REQ);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求加入聊天室(公用)
	 */
	public void joinUnionChatRoom(int roomId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", PackConstant.CLIENT_UNION_CHAT_ROOM_JOIN_REQ);
			jsonObject.put("uid", getUserId());
			// Unlike the world join, the union join names its room explicitly, and its result goes
			// to mOnJoinUnionListener.
			jsonObject.put("rid", roomId);

			Logger.log(0, "请求加入聊天室->joinChatRoom():" + jsonObject.toString());

			mTimeoutHelper.request(PackConstant.CLIENT_UNION_CHAT_ROOM_JOIN_REQ, TIMEOUT_MILLS);
			boolean result = mWcpManager.submitRequest(jsonObject);
			if (!result) {
				mTimeoutHelper.cancel(PackConstant.CLIENT_UNION_CHAT_ROOM_JOIN_REQ);
				if (mOnJoinUnionListener != null) mOnJoinUnionListener.onJoinFail(-1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在聊天室中发送消息
	 *
	 * @param roomId 房间ID
	 * @param msgType 消息类型
	 * @param msgContent 消息内容
	 *
	 */
	public void sendMsg(int roomId,int roomType,int msgType,String msgContent,int msgId,String roomName) {
		try {
			JSONObject jsonObject = new JSONObject();
			// The caller supplies the opcode, so one method serves both world and union send
			// requests.
			jsonObject.put("id", msgId);
			jsonObject.put("uid", getUserId());
			jsonObject.put("rid", roomId);
			jsonObject.put("msg_type", msgType);
			jsonObject.put("text", msgContent);
			// Values never set stay 0 or null. In org.json, putting a null value removes the key,
			// so for example an unset userName sends no "send_name".
			jsonObject.put("s_vip", svip);
			jsonObject.put("send_name", userName);
			jsonObject.put("room_type", roomType);
			jsonObject.put("item_id", itemId);
			jsonObject.put("color_id", colorId);
			// room_name is added only for type-1 messages in a room with roomType above 0. For
			// example, msgType 1 with roomType 0 sends no room_name.
			if (msgType == 1 && roomType > 0) {
				jsonObject.put("room_name", roomName);
			}
			Logger.log(0, TAG + "在聊天室中发送消息->sendMsg()1:" + jsonObject.toString());
			// Sends are not timed and the submit result is not checked, so the caller gets no
			// failure callback.
			mWcpManager.submitRequest(jsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 在聊天室中发送带sn的消息
	 *
	 * @param roomId 房间ID
	 * @param msgType 消息类型
	 * @param msgContent 消息内容
	 *
	 */
	public void sendMsg(int roomId,int roomType,int msgType,String msgContent,String sn,int msgId) {
		try {
			JSONObject jsonObject = new JSONObject();
			// This overload adds "sn" but leaves out s_vip, send_name and room_type. Union
			// broadcasts are parsed the same way, reading only sn, item and color.
			jsonObject.put("id", msgId);
			jsonObject.put("uid", getUserId());
			jsonObject.put("rid", roomId);
			jsonObject.put("msg_type", msgType);
			jsonObject.put("sn", sn);
			jsonObject.put("text", msgContent);
			jsonObject.put("item_id", itemId);
			jsonObject.put("color_id", colorId);
			Logger.log(0, "在聊天室中发送消息->sendMsg()2:" + jsonObject.toString());
			mWcpManager.submitRequest(jsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 聊天室中退出房间
	 *
	 * @param roomId 房间id
	 */
	public void exitChatRoom(int roomId,int msgId) {
		try {
			JSONObject jsonObject = new JSONObject();
			// The opcode comes from the caller. There is no timer; the acknowledgement, if any, is
			// handled by the exit case in onRecvData.
			jsonObject.put("id", msgId);
			jsonObject.put("uid", getUserId());
			jsonObject.put("rid", roomId);

			Logger.log(0, "请求退出聊天室->exitChatRoom():" + jsonObject.toString());
			mWcpManager.submitRequest(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 聊天室内请求摇骰子
	 *
	 * @param roomId 聊天室id
	 */
	public void sendDiceReq(int roomId ,int msgId) {
		try {
			JSONObject jsonObject = new JSONObject();
			// The roll outcome comes back as a DICE_RES result to the event listeners, and the
			// room sees a DICE_BC broadcast.
			jsonObject.put("id", msgId);
			jsonObject.put("uid", getUserId());
			jsonObject.put("rid", roomId);

			Logger.log(0, TAG + "聊天室内请求摇骰子->sendDiceReq():" + jsonObject.toString());
			mWcpManager.submitRequest(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 聊天室内请求发红包
	 *
	 * @param roomId         聊天室id
	 * @param packetCount    红包个数
	 * @param packetCoin     红包总额度
	 * @param packetText	 红包内容
	 * @param msgId			消息请求ID
	 */
	public void sendPacketReq(int roomId, int packetCount, int packetCoin, String packetText,int msgId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", msgId);
			jsonObject.put("uid", getUserId());
			jsonObject.put("rid", roomId);
			// count is the number of shares and coin_val the total, sent as given without checks.
			// The outcome returns through SEND_PACKET_RES to mOnSendPicketListener.
			jsonObject.put("count", packetCount);
			jsonObject.put("coin_val", packetCoin);
			jsonObject.put("text", packetText);

			Logger.log(0, TAG + "聊天室内请求发红包->sendPacketReq():" + jsonObject.toString());
			mWcpManager.submitRequest(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 聊天室内请求抢红包
	 *
	 * @param roomId    聊天室id
	 * @param packetId  红包id
	 */
	public void robPacketReq(int roomId, int sendUserId, String packetId,int msgId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", msgId);
			jsonObject.put("uid", getUserId());
			jsonObject.put("rid", roomId);
			// touid and redid should come from the packet broadcast, so they match what
			// getPacketMsgInfo stored. The result returns via ROB_PACKET_RES to every event
			// listener.
			jsonObject.put("touid", sendUserId);
			jsonObject.put("redid", packetId);

			Logger.log(0, TAG + "聊天室内请求抢红包->robPacketReq():" + jsonObject.toString());
			mWcpManager.submitRequest(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
