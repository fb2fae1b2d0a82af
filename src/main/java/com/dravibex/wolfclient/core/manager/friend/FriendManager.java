/*
 * Sends and receives user-to-user messages over the connection held by WcpManager and keeps them
 * in SQLite tables through DBManager. Outgoing messages go out through submit as 107 requests and
 * wait in mPendingMsgs until a 108 answer, a failed submit or a timeout reaches onSendAnswer.
 * Incoming packets enter at onRecvData, where onReceive routes each message by type to other
 * managers, the invitation path or onReceiveMsg. Chat messages are written to the message table
 * and folded into one conversation row per friend, with unread counts kept both in memory and in
 * those rows. Database reads run on the DB thread and answer on the UI thread through registered
 * listeners.
 */
package com.dravibex.wolfclient.core.manager.friend;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.db.DBHelper;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.core.entity.TaskMsgInfo;
import com.dravibex.wolfclient.core.entity.UserUpgradeInfo;
import com.dravibex.wolfclient.core.entity.decorate.Decorate;
import com.dravibex.wolfclient.core.entity.decorate.FuserEx;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.PackConstant;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.common.CPManager;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.storage.DBManager;
import com.dravibex.wolfclient.core.manager.storage.DatabaseTask;
import com.dravibex.wolfclient.core.manager.user.OnUpgradeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.view.room.RoomAddFriendListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友业务管理类: private messages, invitations and notices between users over the game
 * connection, and their local storage.
 * <p>
 * Protocol (JSON over the game connection, see PackConstant):
 * <ul>
 * <li>107 send: {"id":107,"uid":me,"d":{"rev_uid":to,"sc":"&lt;message JSON&gt;"}}, answered by
 * 108 {"id":108,"result":0,"d":{"seq_id":...}} (result 0 sent, otherwise the error code);</li>
 * <li>301 receive: {"id":301,"d":{"send_uid":from,"sc":"&lt;message JSON&gt;"}}; the message's
 * "msg_type" says what it is (1011/1021/1031/7011 chat, 201/202/601 invitations, 301 task done,
 * 401 friend request or answer, 501 present, 702 follow notice, 801 interaction, 901 CP);</li>
 * <li>109 locate: {"id":109,"uid":me,"d":{"fid":friend}}, answered by 110 (result 0 online, with
 * the friend's room in "d", room_id 0 when in none);</li>
 * <li>111 offline messages: {"id":111,"uid":me}, answered by 112 with "d":{"list":[301's d, ...]};</li>
 * <li>304 level up: {"id":304,"d":{"level":n,"list":[rewards]}}; 115 online check answer (logged).</li>
 * </ul>
 */
public class FriendManager extends BaseManager
{
	private static final String TAG = FriendManager.class.getSimpleName();

	/**
	 * Every row carries me_user_id, so several accounts' data share these tables and every query
	 * and update filters by the current user.
	 */
	private static final String T_MSG = "t_msg_info";
	private static final String T_MSG_LIST = "t_msg_list_info";
	private static final String T_EMOTION_MSG = "t_emotion_msg_info";
	private static final String T_ATTENTION = "t_attention_info";
	private static final String T_FRIEND = "t_friend_info";
	private static final String T_INVITE = "t_invite_msg_info";

	/**
	 * An unanswered send or locate is given up after this many milliseconds.
	 */
	private static final int TIMEOUT_MILLS = 15000;

	/**
	 * Unread count per friend, kept in memory for the message lists.
	 */
	public Map<Integer, Integer> mUnreadMap = new HashMap<>();
	/**
	 * Number of unread private messages received since the lists were last read.
	 */
	public int readNum;

	/**
	 * Sender whose chat is open, 0 for none; onReceiveMsg and getMsgListInfo treat that sender's
	 * messages as already read.
	 */
	private int mChatingUserId;

	/**
	 * Single-slot listeners, each replaced by its setter; eventListeners merges the chosen ones
	 * with mFriendEventListeners so no listener gets the same event twice.
	 */
	private FriendEventListener mFriendEventListener;
	private FriendEventListener mEmotionMsgListListener;
	private FriendEventListener mSendMsgListener;
	private FriendEventListener mLocateListener;
	/**
	 * Registered lists that refuse duplicates on add; they are always iterated through copies, so
	 * a listener may unregister from inside its own callback.
	 */
	private final List<FriendEventListener> mFriendEventListeners = new ArrayList<>();
	private final List<RoomAddFriendListener> mAddFriendListeners = new ArrayList<>();
	private OnGetInviteMsgListener mOnGetInviteMsgListener;
	private OnInviteMsgUnreadListener mInviteMsgUnreadListener;
	private OnClearUserIdNumListener mOnClearUserIdNumListener;
	private OnUnreadNumListener<MessageListInfo> mUnreadNumListener;
	private OnEmotionRoomInviteListener mOnEmotionRoomInviteListener;
	private OnPresentListener mOnPresentListener;
	private OnTaskCompleteListener mOnTaskCompleteListener;
	private OnUpgradeListener mOnUpgradeListener;
	private JoinRoomListener mJoinRoomListener;

	/**
	 * Messages sent and not answered yet, by seq id, oldest first.
	 */
	private final LinkedHashMap<String, FriendMsgInfo> mPendingMsgs = new LinkedHashMap<>();
	/**
	 * Only one locate waits at a time: a new locateFriend removes the previous timeout before
	 * posting its own, and onLocateAnswer removes it on an answer.
	 */
	private Runnable mLocateTimeout;

	/**
	 * Nothing to set up here; all state lives in fields initialised with the object.
	 */
	@Override
	public void onManagerCreate(AppApplication application)
	{
	}

	/**
	 * Looked up on every call, so each message, query and write uses whichever user
	 * UserInfoManager holds at that moment.
	 */
	private int getUserId()
	{
		return getApplication().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
	}

	/**
	 * Chat types come in pairs; onReceiveMsg turns an incoming type ending in 1 into the one
	 * ending in 0, so both forms must count as chat here.
	 */
	private static boolean isChatType(int msgType)
	{
		switch (msgType)
		{
		case 1010:
		case 1011:
		case 1020:
		case 1021:
		case 1030:
		case 1031:
		case 7010:
		case 7011:
			return true;
		default:
			return false;
		}
	}

	/**
	 * These two types are voice-room chat: getMsgListInfo puts them in the voice-room list table
	 * instead of the private list.
	 */
	private static boolean isEmotionChatType(int msgType)
	{
		return msgType == 7010 || msgType == 7011;
	}

	// ------------------------------------------------------------------ building messages

	private FriendMsgInfo newMsg(int msgType, int toUserId, String content)
	{
		// Message id and seq id are both the millisecond time followed by the user id as text:
		// time 5000 and user 42 give "500042". sendMsg later sets the state to 1, and onSendAnswer
		// to 2 or 3.
		int userId = getUserId();
		long time = System.currentTimeMillis();
		FriendMsgInfo msgInfo = new FriendMsgInfo();
		msgInfo.setMsgType(msgType);
		msgInfo.setContent(content == null ? "" : content);
		msgInfo.setAttachName("");
		msgInfo.setAttachExt("");
		msgInfo.setSendId(userId);
		msgInfo.setReceiveId(toUserId);
		msgInfo.setSendDt("" + time);
		msgInfo.setSeqId(time + "" + userId);
		msgInfo.setMsgId(time + "" + userId);
		msgInfo.setMsgState(0);
		msgInfo.setIsRead(1);
		msgInfo.setMeUserId(userId);
		EmotionUserDetailInfo self = getApplication().getEmotionUserDetailInfo();
		// Without the voice-room profile the nickname is left unset.
		if (self != null)
		{
			msgInfo.setUserNickname(self.getNickname());
		}
		return msgInfo;
	}

	/**
	 * A friend request (empty content) or the answer to one ("同意", "拒绝") for userId.
	 */
	public FriendMsgInfo getMsg(int userId, String content)
	{
		return newMsg(AppConstant.ChatConstant.ADD_FRIEND_MSG_TYPE, userId, content);
	}

	/**
	 * The notice that the current user follows userId.
	 */
	public FriendMsgInfo getAttentionMsg(int userId)
	{
		return newMsg(AppConstant.ChatConstant.EMOTION_CHAT_CONTENT_TYPE_ATTENTION, userId, "");
	}

	/**
	 * A present notice; content is "dressId,gender,constellation".
	 */
	public FriendMsgInfo getPresentMsg(int userId, String content)
	{
		return newMsg(AppConstant.ChatConstant.PRESENT_MSG_TYPE, userId, content);
	}

	/**
	 * An invitation (or the answer friendOp to one) from the current user to userId for the room
	 * or union roomId.
	 */
	public InviteMsgInfo getInviteMsg(int userId, int roomId, String roomName, String friendOp)
	{
		// inviteDt is in seconds, unlike the millisecond times of chat messages. An empty content
		// marks a new invitation rather than an answer, which is how onReceiveInvite decides
		// whether to store it.
		InviteMsgInfo msgInfo = new InviteMsgInfo();
		msgInfo.setFromUid(getUserId());
		msgInfo.setUserId(userId);
		EmotionUserDetailInfo self = getApplication().getEmotionUserDetailInfo();
		msgInfo.setFromName(self == null || self.getNickname() == null ? "" : self.getNickname());
		msgInfo.setContent(friendOp == null ? "" : friendOp);
		msgInfo.setRoomId(roomId);
		msgInfo.setRoomName(roomName == null ? "" : roomName);
		msgInfo.setInviteDt(String.valueOf(System.currentTimeMillis() / 1000));
		msgInfo.setInvalidDt("24h");
		msgInfo.setMsgState(0);
		return msgInfo;
	}

	// ------------------------------------------------------------------ sending

	/**
	 * Sends a message to userId. Chat messages are stored once the server has taken them, and
	 * the listeners get sendMsgResult (with the message id as second argument on success, the
	 * reason on failure).
	 */
	public void sendMsg(int userId, final FriendMsgInfo msgInfo)
	{
		// A null message is ignored without any callback.
		if (msgInfo == null)
		{
			return;
		}
		// The receiver and owner are filled in here so that messages not built by newMsg still
		// store under the current user; a seq id is generated only when missing, in the same
		// time-plus-sender form as newMsg.
		msgInfo.setReceiveId(userId);
		if (msgInfo.getMeUserId() == 0)
		{
			msgInfo.setMeUserId(getUserId());
		}
		if (TextUtils.isEmpty(msgInfo.getSeqId()))
		{
			msgInfo.setSeqId(System.currentTimeMillis() + "" + msgInfo.getSendId());
		}
		// State 1 while the answer is pending; onSendAnswer sets 2 on success or 3 on failure.
		msgInfo.setMsgState(1);
		final String seqId = msgInfo.getSeqId();
		// Registered before submitting, so onSendAnswer finds the message by its seq id whichever
		// of the answer, the failure post or the timeout reaches it first.
		synchronized (mPendingMsgs)
		{
			mPendingMsgs.put(seqId, msgInfo);
		}
		boolean sent = submit(userId, JsonHelper.toJSONObject(msgInfo));
		// A failed submit is reported through the same path as an answer with result -1, posted so
		// the listeners hear of it only after sendMsg has returned.
		if (!sent)
		{
			AppApplication.HANDLER.post(new Runnable()
			{
				@Override
				public void run()
				{
					onSendAnswer(seqId, -1);
				}
			});
			return;
		}
		// The timeout stays posted even after an answer; by then the seq id is gone from
		// mPendingMsgs and onSendAnswer returns without effect.
		AppApplication.HANDLER.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				onSendAnswer(seqId, -1);
			}
		}, TIMEOUT_MILLS);
	}

	/**
	 * Sends a game-room invitation (or the answer to one).
	 */
	public void sendInviteMsgReq(int userId, InviteMsgInfo msgInfo)
	{
		sendInvite(userId, msgInfo, AppConstant.ChatConstant.INVITE_MSG_TYPE);
	}

	/**
	 * Sends a union invitation or notice (content: the union operation).
	 */
	public void sendUnionInviteMsgReq(int userId, InviteMsgInfo msgInfo)
	{
		sendInvite(userId, msgInfo, AppConstant.ChatConstant.UNION_MSG_TYPE);
	}

	/**
	 * Sends an invitation into a voice room.
	 */
	public void sendEmotionRoomInviteMsgReq(int userId, InviteMsgInfo msgInfo)
	{
		sendInvite(userId, msgInfo, AppConstant.ChatConstant.EMOTION_INVITE_MSG_TYPE);
	}

	private void sendInvite(int userId, InviteMsgInfo msgInfo, int msgType)
	{
		if (msgInfo == null)
		{
			return;
		}
		// msg_type is written over the serialized invitation so one InviteMsgInfo shape serves all
		// three kinds; a JSON failure drops the send after logging, and invitations are never
		// entered in mPendingMsgs.
		JSONObject sc = JsonHelper.toJSONObject(msgInfo);
		try
		{
			sc.put("msg_type", msgType);
		}
		catch (JSONException e)
		{
			Logger.log(3, TAG + "->sendInvite()->" + e);
			return;
		}
		submit(userId, sc);
	}

	/**
	 * Wraps the message as a 107 request to toUserId.
	 */
	private boolean submit(int toUserId, JSONObject sc)
	{
		try
		{
			// The message travels as JSON text inside sc, not as a nested object; onReceive
			// accepts either form. The return value is WcpManager's answer on whether the request
			// went out.
			JSONObject request = new JSONObject();
			request.put("id", PackConstant.CLIENT_USER_PACK_MSG_SEND_REQ);
			request.put("uid", getUserId());
			JSONObject d = new JSONObject();
			d.put("rev_uid", toUserId);
			d.put("sc", sc.toString());
			request.put("d", d);
			Logger.log(1, TAG + "->submit()->" + request);
			return getApplication().getManager(WcpManager.class).submitRequest(request);
		}
		catch (JSONException e)
		{
			Logger.log(3, TAG + "->submit()->" + e);
			return false;
		}
	}

	/**
	 * Asks where a friend is; the answer goes to the locate listener (or the event listeners).
	 */
	public void locateFriend(int friendId)
	{
		try
		{
			JSONObject request = new JSONObject();
			request.put("id", PackConstant.CLIENT_USER_PACK_FRIEND_LOCATE_REQ);
			request.put("uid", getUserId());
			JSONObject d = new JSONObject();
			d.put("fid", friendId);
			request.put("d", d);
			// Cancelling the earlier locate's timeout leaves only the newest request able to fire
			// onJoinFail.
			if (mLocateTimeout != null)
			{
				AppApplication.HANDLER.removeCallbacks(mLocateTimeout);
			}
			// The timeout reports onJoinFail(0) to the join-room listener; a failed submit runs
			// the same runnable on the next handler turn instead of after the delay.
			mLocateTimeout = new Runnable()
			{
				@Override
				public void run()
				{
					mLocateTimeout = null;
					if (mJoinRoomListener != null)
					{
						mJoinRoomListener.onJoinFail(0);
					}
				}
			};
			if (getApplication().getManager(WcpManager.class).submitRequest(request))
			{
				AppApplication.HANDLER.postDelayed(mLocateTimeout, TIMEOUT_MILLS);
			}
			else
			{
				AppApplication.HANDLER.post(mLocateTimeout);
			}
		}
		catch (JSONException e)
		{
			Logger.log(3, TAG + "->locateFriend()->" + e);
		}
	}

	/**
	 * Asks the server for the messages received while offline (answer 112).
	 */
	public void requestOfflineMsg()
	{
		try
		{
			// The 112 answer lists the missed messages, and onRecvData passes each one through
			// onReceive exactly like a live 301.
			JSONObject request = new JSONObject();
			request.put("id", PackConstant.CLIENT_USER_PACK_MSG_OFFLINE_REQ);
			request.put("uid", getUserId());
			getApplication().getManager(WcpManager.class).submitRequest(request);
		}
		catch (JSONException e)
		{
			Logger.log(3, TAG + "->requestOfflineMsg()->" + e);
		}
	}

	// ------------------------------------------------------------------ receiving

	/**
	 * Handles 108, 110, 112, 115, 301 and 304 (called on the main thread).
	 */
	public void onRecvData(String recvData) throws JSONException
	{
		// getInt throws JSONException when id is absent, and that propagates to the caller; a
		// missing result reads as 0, which every branch treats as success.
		JSONObject jsObj = new JSONObject(recvData);
		int id = jsObj.getInt("id");
		int result = jsObj.optInt("result", 0);
		JSONObject d = jsObj.optJSONObject("d");
		Logger.log(1, TAG + "->onRecvData()->id:" + id + ",result:" + result);
		switch (id)
		{
		case PackConstant.CLIENT_USER_PACK_MSG_SEND_RES:
			// An empty or missing seq_id becomes null, which onSendAnswer maps to the oldest
			// pending message.
			String seqId = d == null ? null : d.optString("seq_id", null);
			onSendAnswer(TextUtils.isEmpty(seqId) ? null : seqId, result);
			break;
		case PackConstant.CLIENT_USER_PACK_FRIEND_LOCATE_RES:
			onLocateAnswer(result, d);
			break;
		case PackConstant.CLIENT_USER_PACK_MSG_OFFLINE_RES:
			// Each offline item has the shape of a 301 d object; null items are skipped and a
			// failed result or missing d delivers nothing.
			if (result == 0 && d != null)
			{
				JSONArray list = d.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++)
				{
					JSONObject item = list.optJSONObject(i);
					if (item != null)
					{
						onReceive(item);
					}
				}
			}
			break;
		case PackConstant.CLIENT_USER_PACK_CHECK_IS_ONLINE_RES:
			Logger.log(1, TAG + "->onRecvData()->online check:" + d);
			break;
		case PackConstant.CLIENT_USER_PACK_MSG_RECV_RES:
			// Falls back to the whole packet when it has no d object, so send_uid and sc at top
			// level are read as well.
			onReceive(d != null ? d : jsObj);
			break;
		case PackConstant.CLIENT_USER_PACK_MSG_GRADE_RES:
			// Dropped silently when no upgrade listener is set.
			if (d != null && mOnUpgradeListener != null)
			{
				List<UserUpgradeInfo> list = JsonHelper.toList(d.optJSONArray("list"), UserUpgradeInfo.class);
				mOnUpgradeListener.onUpgrade(d.optInt("level"), list);
			}
			break;
		default:
			break;
		}
	}

	private void onSendAnswer(String seqId, int result)
	{
		FriendMsgInfo msgInfo;
		synchronized (mPendingMsgs)
		{
			// Example: pending keys A then B; an answer for B removes B; an answer without a seq
			// id removes A, the oldest; a later answer or timeout for B returns here at once.
			if (seqId == null || !mPendingMsgs.containsKey(seqId))
			{
				if (seqId != null || mPendingMsgs.isEmpty())
				{
					// Already answered (or timed out).
					return;
				}
				seqId = mPendingMsgs.keySet().iterator().next();
			}
			msgInfo = mPendingMsgs.remove(seqId);
		}
		boolean success = result == 0;
		msgInfo.setMsgState(success ? 2 : 3);
		// Friend requests and their answers are not stored; only the add-friend listeners hear
		// whether the send worked.
		if (msgInfo.getMsgType() == AppConstant.ChatConstant.ADD_FRIEND_MSG_TYPE)
		{
			for (RoomAddFriendListener listener : new ArrayList<>(mAddFriendListeners))
			{
				listener.onSendAddMsgResult(success);
			}
			return;
		}
		// Other non-chat messages sent through sendMsg, such as presents and follow notices, end
		// here without being stored or reported.
		if (!isChatType(msgInfo.getMsgType()))
		{
			return;
		}
		// A failed message is stored too, with state 3, but only a successful one updates the
		// conversation row.
		saveMsgToDb(msgInfo);
		if (success)
		{
			getMsgListInfo(msgInfo);
		}
		// Success passes the message id; failure passes a text with the result code, -1 for a
		// failed submit or a timeout.
		String text = success ? msgInfo.getMsgId() : "send failed: " + result;
		for (FriendEventListener listener : eventListeners(mSendMsgListener, mFriendEventListener))
		{
			listener.sendMsgResult(success, text, msgInfo);
		}
	}

	private void onLocateAnswer(int result, JSONObject d)
	{
		// Cancelling the timeout first keeps a late onJoinFail from following a real answer.
		if (mLocateTimeout != null)
		{
			AppApplication.HANDLER.removeCallbacks(mLocateTimeout);
			mLocateTimeout = null;
		}
		// When there is no d, or the conversion gives null, an empty HallRoomInfo is passed so
		// listeners always get an object.
		HallRoomInfo roomInfo = d == null ? null : JsonHelper.toObject(d, HallRoomInfo.class);
		if (roomInfo == null)
		{
			roomInfo = new HallRoomInfo();
		}
		// A set locate listener takes the answer alone; otherwise the general and voice-room list
		// listeners, plus the registered ones, share it.
		if (mLocateListener != null)
		{
			mLocateListener.locateFriendResult(result == 0, roomInfo);
			return;
		}
		for (FriendEventListener listener : eventListeners(mFriendEventListener, mEmotionMsgListListener))
		{
			listener.locateFriendResult(result == 0, roomInfo);
		}
	}

	/**
	 * One received message: d is {"send_uid":..,"sc":..} (sc a JSON text or object).
	 */
	private void onReceive(JSONObject d)
	{
		// sc may be a nested object or JSON text (submit sends text); empty or unparsable text
		// drops the message after logging.
		JSONObject sc = d.optJSONObject("sc");
		if (sc == null)
		{
			String text = d.optString("sc", null);
			if (TextUtils.isEmpty(text))
			{
				return;
			}
			try
			{
				sc = new JSONObject(text);
			}
			catch (JSONException e)
			{
				Logger.log(3, TAG + "->onReceive()->bad message:" + text);
				return;
			}
		}
		int msgType = sc.optInt("msg_type");
		switch (msgType)
		{
		case AppConstant.ChatConstant.INTERACT_MESSAGE:
			InteractMessageManager.getInstance().onReceiveData(sc);
			return;
		case AppConstant.ChatConstant.CP_MESSAGE:
			CPManager.getInstance().onReceiveData(sc);
			return;
		case AppConstant.ChatConstant.INVITE_MSG_TYPE:
		case AppConstant.ChatConstant.EMOTION_INVITE_MSG_TYPE:
		case AppConstant.ChatConstant.UNION_MSG_TYPE:
			InviteMsgInfo inviteMsgInfo = JsonHelper.toObject(sc, InviteMsgInfo.class);
			// The id inside the invitation wins and send_uid fills in only a 0; invitations from
			// the current user are ignored, so echoes never show as received.
			if (inviteMsgInfo.getFromUid() == 0)
			{
				inviteMsgInfo.setFromUid(d.optInt("send_uid"));
			}
			if (inviteMsgInfo.getFromUid() != getUserId())
			{
				onReceiveInvite(msgType, inviteMsgInfo);
			}
			return;
		case AppConstant.ChatConstant.TASK_COMPLETE_MSG_TYPE:
			if (mOnTaskCompleteListener != null)
			{
				mOnTaskCompleteListener.onTaskComplete(JsonHelper.toObject(sc, TaskMsgInfo.class));
			}
			return;
		default:
			break;
		}
		FriendMsgInfo msgInfo = JsonHelper.toObject(sc, FriendMsgInfo.class);
		// As with invitations, the sender id inside the message wins and send_uid is used only
		// when it is 0.
		if (msgInfo.getSendId() == 0)
		{
			msgInfo.setSendId(d.optInt("send_uid"));
		}
		if (msgInfo.getSendId() == getUserId())
		{
			// An echo of the current user's own message: it is stored when sent.
			return;
		}
		onReceiveMsg(msgInfo);
	}

	private void onReceiveInvite(int msgType, InviteMsgInfo msgInfo)
	{
		// The receiver is set to the current user so the stored row's from_uid and user_id pair
		// matches the lookups in getInviteMsgFromDB and deleteInviteMsgToDB.
		int userId = getUserId();
		msgInfo.setUserId(userId);
		String friendOp = msgInfo.getContent() == null ? "" : msgInfo.getContent();
		int receiveType;
		// Voice-room invitations go straight to their listener and are never stored, flagged or
		// passed to the add-friend listeners.
		if (msgType == AppConstant.ChatConstant.EMOTION_INVITE_MSG_TYPE)
		{
			if (mOnEmotionRoomInviteListener != null)
			{
				mOnEmotionRoomInviteListener.onEmotionInvite(msgInfo);
			}
			return;
		}
		else if (msgType == AppConstant.ChatConstant.UNION_MSG_TYPE)
		{
			receiveType = AppConstant.ReceiveType.RECEIVE_TYPE_UNION_INVITE;
			AppPreference.setBooleanValue("KEY_USER_UNION_INVITE", true);
		}
		else
		{
			receiveType = AppConstant.ReceiveType.RECEIVE_TYPE_INVITE;
			AppPreference.setBooleanValue("KEY_USER_INVITE", true);
			// The invitation list takes a row with a room name for a union invitation; a game
			// invitation is answered by following the friend, so it is kept without one.
			msgInfo.setRoomName("");
		}
		if (friendOp.isEmpty())
		{
			// A new invitation is kept for the invitation list.
			saveInviteMsgToDB(msgInfo);
			MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG);
		}
		// Add-friend listeners hear both new invitations and answers, with friendOp empty for a
		// new one.
		for (RoomAddFriendListener listener : new ArrayList<>(mAddFriendListeners))
		{
			listener.onReceiveMsg(receiveType, msgInfo.getFromUid(), msgInfo.getRoomId(), msgInfo.getRoomName(), friendOp);
		}
	}

	private void onReceiveMsg(final FriendMsgInfo msgInfo)
	{
		int userId = getUserId();
		int msgType = msgInfo.getMsgType();
		if (msgType == AppConstant.ChatConstant.ADD_FRIEND_MSG_TYPE)
		{
			// Incoming friend requests and answers are not stored; the preference flag and the
			// listeners are all that record them.
			AppPreference.setBooleanValue("KEY_USER_ADD", true);
			String friendOp = msgInfo.getContent() == null ? "" : msgInfo.getContent();
			for (RoomAddFriendListener listener : new ArrayList<>(mAddFriendListeners))
			{
				listener.onReceiveMsg(AppConstant.ReceiveType.RECEIVE_TYPE_ADD, msgInfo.getSendId(), 0, "", friendOp);
			}
			return;
		}
		if (msgType == AppConstant.ChatConstant.PRESENT_MSG_TYPE)
		{
			if (mOnPresentListener != null)
			{
				mOnPresentListener.onPresentMsg(msgInfo);
			}
			return;
		}
		if (msgType == AppConstant.ChatConstant.EMOTION_CHAT_CONTENT_TYPE_ATTENTION)
		{
			// Kept for the follow-notice list, which reads it when opened.
			saveListRow(T_ATTENTION, msgInfo, msgInfo.getSendId(), true);
			return;
		}
		if (!isChatType(msgType))
		{
			Logger.log(1, TAG + "->onReceiveMsg()->dropped msg_type " + msgType);
			return;
		}
		// The sender sent a "to" type (x1); here it is a "from" type (x0).
		if (msgType % 10 == 1)
		{
			// Example: 1011 becomes 1010 and 7011 becomes 7010; a type already ending in 0 is
			// kept.
			msgInfo.setMsgType(msgType - 1);
		}
		// Stored from the current user's side with state 2, the same value a successfully sent
		// message gets, and marked read only when the sender's chat is open.
		msgInfo.setMeUserId(userId);
		msgInfo.setReceiveId(userId);
		msgInfo.setMsgState(2);
		boolean chating = msgInfo.getSendId() == mChatingUserId;
		msgInfo.setIsRead(chating ? 1 : 0);
		// The sender's own profile fields are copied into the friend fields, since the stored row
		// describes the other party.
		msgInfo.setFriendAvatar(msgInfo.getUserAvatar());
		msgInfo.setFriendNickname(msgInfo.getUserNickname());
		msgInfo.setFriendGameLevel(msgInfo.getUserGameLevel());
		if (!chating)
		{
			Integer unread = mUnreadMap.get(msgInfo.getSendId());
			mUnreadMap.put(msgInfo.getSendId(), unread == null ? 1 : unread + 1);
			readNum++;
		}
		saveMsgToDb(msgInfo);
		getMsgListInfo(msgInfo);
		for (FriendEventListener listener : eventListeners(mFriendEventListener, mEmotionMsgListListener, mSendMsgListener))
		{
			listener.receiveMsg(msgInfo);
		}
		MessageSender.sendEmptyMessage(AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_MSG);
	}

	/**
	 * The given single listeners (when set) followed by the added ones, each once.
	 */
	private List<FriendEventListener> eventListeners(FriendEventListener... singles)
	{
		// Singles come first in the order passed, then registered ones; example: singles (A, null,
		// A) with registered (B, A) give [A, B]. The result is a fresh list, so callbacks may
		// change registrations.
		List<FriendEventListener> listeners = new ArrayList<>();
		for (FriendEventListener single : singles)
		{
			if (single != null && !listeners.contains(single))
			{
				listeners.add(single);
			}
		}
		for (FriendEventListener listener : mFriendEventListeners)
		{
			if (!listeners.contains(listener))
			{
				listeners.add(listener);
			}
		}
		return listeners;
	}

	// ------------------------------------------------------------------ unread state

	public int getChatingUserId()
	{
		return mChatingUserId;
	}

	/**
	 * The friend whose chat is open (0 for none); its messages do not count as unread.
	 */
	public void setChatingUserId(int chatingUserId)
	{
		mChatingUserId = chatingUserId;
	}

	/**
	 * Takes num read messages off the unread total.
	 */
	public void clearUnreadNum(int num)
	{
		// Never below 0: readNum 3 with num 5 gives 0.
		readNum = Math.max(0, readNum - num);
	}

	/**
	 * Marks every message from friendId as read, in memory and in the message lists.
	 */
	public void cleanUnreadNum(final int friendId)
	{
		// Only the per-friend map entry is reset here; the readNum total is lowered separately
		// through clearUnreadNum.
		mUnreadMap.put(friendId, 0);
		final int userId = getUserId();
		getApplication().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				// Both list tables are reset because the friend may have a row in either; the
				// friend's messages in the message table are marked read for the current user
				// only.
				ContentValues values = new ContentValues();
				values.put("unread_num", 0);
				String[] args = {String.valueOf(friendId), String.valueOf(userId)};
				db.update(T_MSG_LIST, values, "send_user_id=? AND me_user_id=?", args);
				db.update(T_EMOTION_MSG, values, "send_user_id=? AND me_user_id=?", args);
				ContentValues read = new ContentValues();
				read.put("is_read", 1);
				db.update(T_MSG, read, "send_id=? AND me_user_id=?", args);
			}
		});
	}

	/**
	 * Tells the clear listener that friendId's unread messages were read.
	 */
	public void clearUserIdNum(int friendId)
	{
		// Only signals the listener; no counts or rows change here.
		if (mOnClearUserIdNumListener != null)
		{
			mOnClearUserIdNumListener.onClearUserNum(friendId);
		}
	}

	/**
	 * Tells every event listener that a user's nickname and avatar changed.
	 */
	public void callbackUserDataChange(int userId, String nickname, String avatar)
	{
		for (FriendEventListener listener : eventListeners(mFriendEventListener, mEmotionMsgListListener, mSendMsgListener))
		{
			listener.userDataChange(userId, nickname, avatar);
		}
	}

	/**
	 * Stores a user's new nickname and avatar in the message lists and the friend list.
	 */
	public void updateUserDataToDb(final int userId, final String nickname, final String avatar)
	{
		final int meUserId = getUserId();
		getApplication().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				// The follow-notice table is updated as well, and the friend table holds the same
				// values under its own column names.
				String[] args = {String.valueOf(userId), String.valueOf(meUserId)};
				ContentValues values = new ContentValues();
				values.put("send_nickname", nickname);
				values.put("send_avatar", avatar);
				db.update(T_MSG_LIST, values, "send_user_id=? AND me_user_id=?", args);
				db.update(T_EMOTION_MSG, values, "send_user_id=? AND me_user_id=?", args);
				db.update(T_ATTENTION, values, "send_user_id=? AND me_user_id=?", args);
				ContentValues friend = new ContentValues();
				friend.put("nick_name", nickname);
				friend.put("avatar", avatar);
				db.update(T_FRIEND, friend, "user_id=? AND me_user_id=?", args);
			}
		});
	}

	// ------------------------------------------------------------------ messages in the database

	/**
	 * Stores a message (replacing the stored one with the same message id).
	 */
	public void saveMsgToDb(final FriendMsgInfo msgInfo)
	{
		// The owner falls back to the current user when the message carries none.
		final int meUserId = msgInfo.getMeUserId() != 0 ? msgInfo.getMeUserId() : getUserId();
		getApplication().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				ContentValues values = new ContentValues();
				values.put("msg_type", msgInfo.getMsgType());
				values.put("msg_id", msgInfo.getMsgId());
				values.put("send_id", msgInfo.getSendId());
				values.put("content", msgInfo.getContent());
				values.put("receive_id", msgInfo.getReceiveId());
				values.put("attach_name", msgInfo.getAttachName());
				values.put("attach_ext", msgInfo.getAttachExt());
				values.put("attach_dur", msgInfo.getAttachDur());
				values.put("send_dt", msgInfo.getSendDt());
				values.put("seq_id", msgInfo.getSeqId());
				values.put("msg_state", msgInfo.getMsgState());
				values.put("is_read", msgInfo.getIsRead());
				values.put("me_user_id", meUserId);
				values.put("send_avatar_decorate", msgInfo.getSendAvatarDecorate());
				values.put("send_lovers_avatar_id", msgInfo.getSendLoversAvatarId());
				values.put("send_lovers_avatar_gender", msgInfo.getSendLoversAvatarGender());
				values.put("send_lovers_avatar_constellation", msgInfo.getSendLoversAvatarConstellation());
				values.put("receive_avatar_decorate", msgInfo.getReceiveAvatarDecorate());
				values.put("receive_lovers_avatar_id", msgInfo.getReceiveLoversAvatarId());
				values.put("receive_lovers_avatar_gender", msgInfo.getReceiveLoversAvatarGender());
				values.put("receive_lovers_avatar_constellation", msgInfo.getReceiveLoversAvatarConstellation());
				values.put("friend_remark", msgInfo.getFriendRemark());
				values.put("friend_nickname", msgInfo.getFriendNickname());
				values.put("friend_gender", msgInfo.getFriendGender());
				values.put("friend_avatar", msgInfo.getFriendAvatar());
				values.put("friend_game_level", msgInfo.getFriendGameLevel());
				values.put("game_id", msgInfo.getGameId());
				values.put("content_type", msgInfo.getContentType());
				// Upsert keyed on msg_id and owner: update first and insert only when no row
				// matched, so a message stored while pending and again after its answer keeps one
				// row.
				String[] args = {String.valueOf(msgInfo.getMsgId()), String.valueOf(meUserId)};
				if (db.update(T_MSG, values, "msg_id=? AND me_user_id=?", args) == 0)
				{
					db.insert(T_MSG, null, values);
				}
			}
		});
	}

	/**
	 * Deletes every stored message between the current user and friendId.
	 */
	public void deleteMsgToDB(int friendId)
	{
		deleteMsgs(friendId, null);
	}

	/**
	 * Deletes the stored messages of the two types between the current user and friendId.
	 */
	public void deleteMsgToDB(int friendId, int msgType, int otherMsgType)
	{
		deleteMsgs(friendId, new int[]{msgType, otherMsgType});
	}

	private void deleteMsgs(final int friendId, final int[] msgTypes)
	{
		final int userId = getUserId();
		getApplication().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				// Covers both directions of the conversation; example: user 42 and friend 7 delete
				// every row owned by 42 sent by or to 7, and with two types given only rows of
				// those types go.
				String where = "me_user_id=? AND (send_id=? OR receive_id=?)";
				List<String> args = new ArrayList<>();
				args.add(String.valueOf(userId));
				args.add(String.valueOf(friendId));
				args.add(String.valueOf(friendId));
				if (msgTypes != null)
				{
					where += " AND msg_type IN (?, ?)";
					args.add(String.valueOf(msgTypes[0]));
					args.add(String.valueOf(msgTypes[1]));
				}
				db.delete(T_MSG, where, args.toArray(new String[0]));
			}
		});
	}

	/**
	 * Gives the listeners (or listener, when not null) the number of the newest page of the
	 * messages with friendId, pages of number messages counted from 0.
	 */
	public void getPages(final int number, final int friendId)
	{
		final int userId = getUserId();
		read(new DbRead<Integer>()
		{
			@Override
			public Integer read(SQLiteDatabase db)
			{
				// Example: 25 messages at 10 per page give (25 - 1) / 10 = 2, the index of the
				// last page; 20 messages give 1; no messages or a page size of 0 or less give 0.
				Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + T_MSG
								+ " WHERE me_user_id=? AND (send_id=? OR receive_id=?)",
						new String[]{String.valueOf(userId), String.valueOf(friendId), String.valueOf(friendId)});
				try
				{
					int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
					return count == 0 || number <= 0 ? 0 : (count - 1) / number;
				}
				finally
				{
					cursor.close();
				}
			}

			@Override
			public void done(Integer pages)
			{
				// A failed read gives null, reported as page 0.
				for (FriendEventListener listener : eventListeners(mSendMsgListener, mFriendEventListener))
				{
					listener.getPages(pages == null ? 0 : pages);
				}
			}
		});
	}

	/**
	 * Gives page page (of number messages, oldest first) of the messages with friendId to the
	 * listener, or to the event listeners when it is null.
	 */
	public void getMsgsFromDb(final int friendId, final int page, final int number, final FriendEventListener listener)
	{
		final int userId = getUserId();
		read(new DbRead<List<FriendMsgInfo>>()
		{
			@Override
			public List<FriendMsgInfo> read(SQLiteDatabase db)
			{
				// Pages count from the oldest row by insertion order: page 2 of 10 reads rows 21
				// to 30; a negative page reads page 0.
				Cursor cursor = db.rawQuery("SELECT * FROM " + T_MSG
								+ " WHERE me_user_id=? AND (send_id=? OR receive_id=?) ORDER BY _id ASC LIMIT ? OFFSET ?",
						new String[]{String.valueOf(userId), String.valueOf(friendId), String.valueOf(friendId),
								String.valueOf(number), String.valueOf(Math.max(0, page) * number)});
				return readMsgs(cursor);
			}

			@Override
			public void done(List<FriendMsgInfo> msgs)
			{
				if (listener != null)
				{
					listener.getMsgs(msgs);
					return;
				}
				for (FriendEventListener l : eventListeners(mSendMsgListener, mFriendEventListener))
				{
					l.getMsgs(msgs);
				}
			}
		});
	}

	/**
	 * Gives the newest message sent by sendId to receiveId (null when there is none).
	 */
	public void getLastMsgInfoFromDb(final int sendId, final int receiveId, final OnFriendLastMsgListener listener)
	{
		final int userId = getUserId();
		read(new DbRead<List<FriendMsgInfo>>()
		{
			@Override
			public List<FriendMsgInfo> read(SQLiteDatabase db)
			{
				// One direction only: sender and receiver are not swapped, so messages from
				// receiveId to sendId are not considered.
				Cursor cursor = db.rawQuery("SELECT * FROM " + T_MSG
								+ " WHERE me_user_id=? AND send_id=? AND receive_id=? ORDER BY _id DESC LIMIT 1",
						new String[]{String.valueOf(userId), String.valueOf(sendId), String.valueOf(receiveId)});
				return readMsgs(cursor);
			}

			@Override
			public void done(List<FriendMsgInfo> msgs)
			{
				if (listener != null)
				{
					listener.onLastMsg(msgs == null || msgs.isEmpty() ? null : msgs.get(0));
				}
			}
		});
	}

	private static List<FriendMsgInfo> readMsgs(Cursor cursor)
	{
		// Closes the cursor it is given, even when reading fails; columns absent from the cursor
		// read as 0 or null through getInt and getString.
		List<FriendMsgInfo> list = new ArrayList<>();
		try
		{
			while (cursor.moveToNext())
			{
				FriendMsgInfo info = new FriendMsgInfo();
				info.setMsgType(getInt(cursor, "msg_type"));
				info.setMsgId(getString(cursor, "msg_id"));
				info.setSendId(getInt(cursor, "send_id"));
				info.setContent(getString(cursor, "content"));
				info.setReceiveId(getInt(cursor, "receive_id"));
				info.setAttachName(getString(cursor, "attach_name"));
				info.setAttachExt(getString(cursor, "attach_ext"));
				info.setAttachDur(getInt(cursor, "attach_dur"));
				info.setSendDt(getString(cursor, "send_dt"));
				info.setSeqId(getString(cursor, "seq_id"));
				info.setMsgState(getInt(cursor, "msg_state"));
				info.setIsRead(getInt(cursor, "is_read"));
				info.setMeUserId(getInt(cursor, "me_user_id"));
				info.setSendAvatarDecorate(getInt(cursor, "send_avatar_decorate"));
				info.setSendLoversAvatarId(getInt(cursor, "send_lovers_avatar_id"));
				info.setSendLoversAvatarGender(getInt(cursor, "send_lovers_avatar_gender"));
				info.setSendLoversAvatarConstellation(getInt(cursor, "send_lovers_avatar_constellation"));
				info.setReceiveAvatarDecorate(getInt(cursor, "receive_avatar_decorate"));
				info.setReceiveLoversAvatarId(getInt(cursor, "receive_lovers_avatar_id"));
				info.setReceiveLoversAvatarGender(getInt(cursor, "receive_lovers_avatar_gender"));
				info.setReceiveLoversAvatarConstellation(getInt(cursor, "receive_lovers_avatar_constellation"));
				info.setFriendRemark(getString(cursor, "friend_remark"));
				info.setFriendNickname(getString(cursor, "friend_nickname"));
				info.setFriendGender(getInt(cursor, "friend_gender"));
				info.setFriendAvatar(getString(cursor, "friend_avatar"));
				info.setFriendGameLevel(getString(cursor, "friend_game_level"));
				info.setGameId(getInt(cursor, "game_id"));
				info.setContentType(getInt(cursor, "content_type"));
				list.add(info);
			}
		}
		finally
		{
			cursor.close();
		}
		return list;
	}

	// ------------------------------------------------------------------ message lists

	/**
	 * Puts the message into its conversation row (private chats or voice-room chats): newest
	 * content and time, one more unread unless it is the current user's own message or the chat
	 * with its sender is open.
	 */
	public void getMsgListInfo(FriendMsgInfo msgInfo)
	{
		// Example: an own message to 7 updates row 7 without an unread; a message from 7 while the
		// chat with 9 is open adds one unread to row 7.
		int userId = getUserId();
		boolean own = msgInfo.getSendId() == userId;
		int friendId = own ? msgInfo.getReceiveId() : msgInfo.getSendId();
		boolean unread = !own && friendId != mChatingUserId;
		String table = isEmotionChatType(msgInfo.getMsgType()) ? T_EMOTION_MSG : T_MSG_LIST;
		saveListRow(table, msgInfo, friendId, unread);
		if (T_MSG_LIST.equals(table))
		{
			// Only the private list feeds the unread listener, so voice-room chats do not trigger
			// a re-read.
			notifyUnreadNum();
		}
	}

	private void saveListRow(final String table, final FriendMsgInfo msgInfo, final int friendId, final boolean unread)
	{
		final int userId = getUserId();
		final boolean own = msgInfo.getSendId() == userId;
		getApplication().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				// The row's current unread count is read first because the new count is the old
				// one plus one, in the same DBManager write as the update.
				String[] args = {String.valueOf(friendId), String.valueOf(userId)};
				int unreadNum = 0;
				boolean exists;
				Cursor cursor = db.query(table, new String[]{"unread_num"}, "send_user_id=? AND me_user_id=?", args,
						null, null, null);
				try
				{
					exists = cursor.moveToFirst();
					if (exists)
					{
						unreadNum = cursor.getInt(0);
					}
				}
				finally
				{
					cursor.close();
				}
				ContentValues values = new ContentValues();
				values.put("send_user_id", friendId);
				values.put("me_user_id", userId);
				values.put("msg_type", msgInfo.getMsgType());
				values.put("msg_id", msgInfo.getMsgId());
				values.put("content", msgInfo.getContent());
				// send_dt is stored as a number so readList's ORDER BY send_dt sorts by time;
				// unparsable text stores 0 and sorts last.
				values.put("send_dt", parseLong(msgInfo.getSendDt()));
				values.put("unread_num", unread ? unreadNum + 1 : unreadNum);
				// Profile fields come from the other party's side of the message and are written
				// only when non-empty, so a message lacking them keeps the row's earlier avatar,
				// name and level.
				putIfSet(values, "send_avatar", own ? msgInfo.getFriendAvatar() : msgInfo.getUserAvatar());
				putIfSet(values, "send_nickname", own ? msgInfo.getFriendNickname() : msgInfo.getUserNickname());
				putIfSet(values, "send_game_level", own ? msgInfo.getFriendGameLevel() : msgInfo.getUserGameLevel());
				if (T_MSG_LIST.equals(table))
				{
					values.put("msg_state", msgInfo.getMsgState());
					values.put("msg_mode", isEmotionChatType(msgInfo.getMsgType()) ? 1 : 0);
					values.put("friend_avatar_decorate", own ? msgInfo.getReceiveAvatarDecorate() : msgInfo.getSendAvatarDecorate());
					values.put("friend_lovers_avatar_id", own ? msgInfo.getReceiveLoversAvatarId() : msgInfo.getSendLoversAvatarId());
					values.put("friend_lovers_avatar_gender", own ? msgInfo.getReceiveLoversAvatarGender() : msgInfo.getSendLoversAvatarGender());
					values.put("friend_lovers_avatar_constellation", own ? msgInfo.getReceiveLoversAvatarConstellation()
							: msgInfo.getSendLoversAvatarConstellation());
					putIfSet(values, "friend_remark", msgInfo.getFriendRemark());
				}
				else
				{
					// The other tables keep the gender in send_gender; readList reads it back into
					// the same friendGender field.
					values.put("send_gender", msgInfo.getFriendGender());
				}
				if (exists)
				{
					db.update(table, values, "send_user_id=? AND me_user_id=?", args);
				}
				else
				{
					db.insert(table, null, values);
				}
			}
		});
	}

	/**
	 * Stores a private-chat list row as given (e.g. with its unread count reset).
	 */
	public void saveMsgListToDb(MessageListInfo listInfo)
	{
		saveListInfo(T_MSG_LIST, listInfo);
	}

	/**
	 * Stores a voice-room chat list row as given.
	 */
	public void saveEmotionMsgListToDb(MessageListInfo listInfo)
	{
		saveListInfo(T_EMOTION_MSG, listInfo);
	}

	private void saveListInfo(final String table, final MessageListInfo info)
	{
		// Unlike saveListRow, this writes every field as given, empty values and the unread count
		// included, and does not notify the unread listener.
		final int userId = info.getMeUserId() != 0 ? info.getMeUserId() : getUserId();
		getApplication().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				ContentValues values = new ContentValues();
				values.put("send_user_id", info.getSendUserId());
				values.put("me_user_id", userId);
				values.put("send_avatar", info.getSendAvatar());
				values.put("send_nickname", info.getSendNickname());
				values.put("send_game_level", info.getSendGameLevel());
				values.put("msg_type", info.getMsgType());
				values.put("msg_id", info.getMsgId());
				values.put("content", info.getContent());
				values.put("send_dt", info.getSend_dt());
				values.put("unread_num", info.getUnreadNum());
				if (T_MSG_LIST.equals(table))
				{
					values.put("msg_state", info.getMsgState());
					values.put("msg_mode", info.getMsg_mode());
					values.put("friend_avatar_decorate", info.getFriendAvatarDecorate());
					values.put("friend_lovers_avatar_id", info.getFriendLoversAvatarId());
					values.put("friend_lovers_avatar_gender", info.getFriendLoversAvatarGender());
					values.put("friend_lovers_avatar_constellation", info.getFriendLoversAvatarConstellation());
					values.put("friend_gender", info.getFriendGender());
					values.put("friend_remark", info.getFriendRemark());
				}
				else
				{
					values.put("send_gender", info.getFriendGender());
				}
				String[] args = {String.valueOf(info.getSendUserId()), String.valueOf(userId)};
				if (db.update(table, values, "send_user_id=? AND me_user_id=?", args) == 0)
				{
					db.insert(table, null, values);
				}
			}
		});
	}

	/**
	 * Gives the private-chat list of the current user to the event listeners.
	 */
	public void getMsgListFromDB()
	{
		getMsgListFromDB(getUserId());
	}

	/**
	 * Gives the private-chat list of userId to the event listeners (and the unread listener).
	 */
	public void getMsgListFromDB(int userId)
	{
		readList(T_MSG_LIST, userId, new OnList()
		{
			@Override
			public void onList(List<MessageListInfo> list)
			{
				// The event listeners get the list before the unread listener, both receiving the
				// same list object.
				for (FriendEventListener listener : eventListeners(mFriendEventListener))
				{
					listener.getMsgList(list);
				}
				if (mUnreadNumListener != null)
				{
					mUnreadNumListener.onGetUnreadNum(list);
				}
			}
		});
	}

	/**
	 * Gives the voice-room chat list to the voice-room list listener and the event listeners.
	 */
	public void getEmotionMsgListFromDB()
	{
		readList(T_EMOTION_MSG, getUserId(), new OnList()
		{
			@Override
			public void onList(List<MessageListInfo> list)
			{
				for (FriendEventListener listener : eventListeners(mEmotionMsgListListener))
				{
					listener.getMsgList(list);
				}
			}
		});
	}

	/**
	 * Gives the follow notices to the voice-room list listener.
	 */
	public void getAttentionMsgFromDB()
	{
		// Follow notices go only to the voice-room list listener, through the same getMsgList
		// callback as its chat list, and are dropped when it is unset.
		readList(T_ATTENTION, getUserId(), new OnList()
		{
			@Override
			public void onList(List<MessageListInfo> list)
			{
				if (mEmotionMsgListListener != null)
				{
					mEmotionMsgListListener.getMsgList(list);
				}
			}
		});
	}

	private void notifyUnreadNum()
	{
		// Skips the read entirely when nobody listens; the listener is checked again on return
		// because it may have been cleared meanwhile.
		if (mUnreadNumListener == null)
		{
			return;
		}
		readList(T_MSG_LIST, getUserId(), new OnList()
		{
			@Override
			public void onList(List<MessageListInfo> list)
			{
				if (mUnreadNumListener != null)
				{
					mUnreadNumListener.onGetUnreadNum(list);
				}
			}
		});
	}

	private void readList(final String table, final int userId, final OnList onList)
	{
		read(new DbRead<List<MessageListInfo>>()
		{
			@Override
			public List<MessageListInfo> read(SQLiteDatabase db)
			{
				// Newest conversation first by send_dt; only the private list table has the full
				// column set, the others keep gender as send_gender.
				Cursor cursor = db.rawQuery("SELECT * FROM " + table + " WHERE me_user_id=? ORDER BY send_dt DESC",
						new String[]{String.valueOf(userId)});
				List<MessageListInfo> list = new ArrayList<>();
				try
				{
					boolean full = T_MSG_LIST.equals(table);
					while (cursor.moveToNext())
					{
						MessageListInfo info = new MessageListInfo();
						info.setSendUserId(getInt(cursor, "send_user_id"));
						info.setMeUserId(getInt(cursor, "me_user_id"));
						info.setSendAvatar(getString(cursor, "send_avatar"));
						info.setSendNickname(getString(cursor, "send_nickname"));
						info.setSendGameLevel(getString(cursor, "send_game_level"));
						info.setMsgType(getInt(cursor, "msg_type"));
						info.setMsgId(getString(cursor, "msg_id"));
						info.setContent(getString(cursor, "content"));
						info.setSend_dt(cursor.getLong(cursor.getColumnIndex("send_dt")));
						info.setUnreadNum(getInt(cursor, "unread_num"));
						if (full)
						{
							info.setMsgState(getInt(cursor, "msg_state"));
							info.setMsg_mode(getInt(cursor, "msg_mode"));
							info.setFriendAvatarDecorate(getInt(cursor, "friend_avatar_decorate"));
							info.setFriendLoversAvatarId(getInt(cursor, "friend_lovers_avatar_id"));
							info.setFriendLoversAvatarGender(getInt(cursor, "friend_lovers_avatar_gender"));
							info.setFriendLoversAvatarConstellation(getInt(cursor, "friend_lovers_avatar_constellation"));
							info.setFriendGender(getInt(cursor, "friend_gender"));
							info.setFriendRemark(getString(cursor, "friend_remark"));
						}
						else
						{
							info.setFriendGender(getInt(cursor, "send_gender"));
						}
						list.add(info);
					}
				}
				finally
				{
					cursor.close();
				}
				return list;
			}

			@Override
			public void done(List<MessageListInfo> list)
			{
				// A failed read yields an empty list, so the callbacks never see null.
				onList.onList(list == null ? new ArrayList<MessageListInfo>() : list);
			}
		});
	}

	public void deleteMsgListToDB(int friendId)
	{
		// Removes only the conversation row; the messages themselves stay until deleteMsgToDB.
		deleteRows(T_MSG_LIST, "send_user_id=? AND me_user_id=?", friendId);
	}

	public void deleteEmotionMsgListToDB(int friendId)
	{
		deleteRows(T_EMOTION_MSG, "send_user_id=? AND me_user_id=?", friendId);
	}

	public void deleteAttentionMsgToDB(int friendId)
	{
		deleteRows(T_ATTENTION, "send_user_id=? AND me_user_id=?", friendId);
	}

	private void deleteRows(final String table, final String where, final int friendId)
	{
		// The where text must bind the friend first and the owner second, matching the argument
		// order built below.
		final int userId = getUserId();
		getApplication().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				db.delete(table, where, new String[]{String.valueOf(friendId), String.valueOf(userId)});
			}
		});
	}

	// ------------------------------------------------------------------ friends

	/**
	 * Stores (or updates) a friend of the current user.
	 */
	public void saveFriendsToDB(final FriendInfo friendInfo)
	{
		final int userId = getUserId();
		getApplication().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				ContentValues values = new ContentValues();
				values.put("user_id", friendInfo.getUserId());
				values.put("me_user_id", userId);
				values.put("nick_name", friendInfo.getNickName());
				values.put("avatar", friendInfo.getAvatar());
				values.put("game_level", friendInfo.getGameLevel());
				values.put("insert_dt", friendInfo.getInsertDt());
				values.put("gender", friendInfo.getGender());
				// Decoration and remark columns are written only when present, so an update
				// without them keeps the stored values.
				if (friendInfo.getDecorate() != null)
				{
					values.put("avatar_decorate", friendInfo.getDecorate().getDecAvatar());
					if (friendInfo.getDecorate().getLoversAvatar() != null)
					{
						values.put("lovers_avatar_id", friendInfo.getDecorate().getLoversAvatar().getItemId());
						values.put("lovers_avatar_gender", friendInfo.getDecorate().getLoversAvatar().getGender());
						values.put("lovers_avatar_constellation", friendInfo.getDecorate().getLoversAvatar().getConstellation());
					}
				}
				if (friendInfo.getFuserex() != null)
				{
					values.put("friend_remark", friendInfo.getFuserex().getFriendRemark());
				}
				String[] args = {String.valueOf(friendInfo.getUserId()), String.valueOf(userId)};
				// Upsert keyed on friend and owner, so saving the same friend twice keeps one row.
				if (db.update(T_FRIEND, values, "user_id=? AND me_user_id=?", args) == 0)
				{
					db.insert(T_FRIEND, null, values);
				}
			}
		});
	}

	public void deleteFriendToDB(int friendId)
	{
		deleteRows(T_FRIEND, "user_id=? AND me_user_id=?", friendId);
	}

	/**
	 * Gives the stored friends of the current user.
	 */
	public void getFriendsFromDB(final OnGetFriendsListener listener)
	{
		final int userId = getUserId();
		read(new DbRead<List<FriendInfo>>()
		{
			@Override
			public List<FriendInfo> read(SQLiteDatabase db)
			{
				// Oldest friend first by insertion order.
				Cursor cursor = db.rawQuery("SELECT * FROM " + T_FRIEND + " WHERE me_user_id=? ORDER BY _id ASC",
						new String[]{String.valueOf(userId)});
				List<FriendInfo> list = new ArrayList<>();
				try
				{
					while (cursor.moveToNext())
					{
						list.add(readFriend(cursor));
					}
				}
				finally
				{
					cursor.close();
				}
				return list;
			}

			@Override
			public void done(List<FriendInfo> friends)
			{
				if (listener != null)
				{
					// A failed read gives the listener an empty list.
					listener.onGetFriends(friends == null ? new ArrayList<FriendInfo>() : friends);
				}
			}
		});
	}

	private static FriendInfo readFriend(Cursor cursor)
	{
		// Always builds a Decorate with a lovers figure and a FuserEx, so readers of stored
		// friends never meet null there; absent values read as 0 or null.
		FriendInfo info = new FriendInfo();
		info.setUserId(getInt(cursor, "user_id"));
		info.setMeUserId(getInt(cursor, "me_user_id"));
		info.setNickName(getString(cursor, "nick_name"));
		info.setGender(getInt(cursor, "gender"));
		info.setAvatar(getString(cursor, "avatar"));
		info.setGameLevel(getInt(cursor, "game_level"));
		info.setInsertDt(getString(cursor, "insert_dt"));
		Decorate decorate = new Decorate();
		decorate.setDecAvatar(getInt(cursor, "avatar_decorate"));
		Decorate.LoversAvatar loversAvatar = new Decorate.LoversAvatar();
		loversAvatar.setItemId(getInt(cursor, "lovers_avatar_id"));
		loversAvatar.setGender(getInt(cursor, "lovers_avatar_gender"));
		loversAvatar.setConstellation(getInt(cursor, "lovers_avatar_constellation"));
		decorate.setLoversAvatar(loversAvatar);
		info.setDecorate(decorate);
		FuserEx fuserEx = new FuserEx();
		fuserEx.setFriendRemark(getString(cursor, "friend_remark"));
		info.setFuserex(fuserEx);
		return info;
	}

	// ------------------------------------------------------------------ invitations

	/**
	 * Stores an invitation (one per sender and receiver).
	 */
	public void saveInviteMsgToDB(final InviteMsgInfo msgInfo)
	{
		getApplication().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				ContentValues values = new ContentValues();
				values.put("content", msgInfo.getContent());
				values.put("from_uid", msgInfo.getFromUid());
				values.put("user_id", msgInfo.getUserId());
				values.put("from_name", msgInfo.getFromName());
				values.put("invite_dt", msgInfo.getInviteDt());
				values.put("invalid_dt", msgInfo.getInvalidDt());
				values.put("msg_state", msgInfo.getMsgState());
				values.put("room_id", msgInfo.getRoomId());
				values.put("room_name", msgInfo.getRoomName());
				values.put("from_avatar_decorate", msgInfo.getFromAvatarDecorate());
				values.put("from_lovers_avatar_id", msgInfo.getFromLoversAvatarId());
				values.put("from_lovers_avatar_gender", msgInfo.getFromLoversAvatarGender());
				values.put("from_lovers_avatar_constellation", msgInfo.getFromLoversAvatarConstellation());
				values.put("friend_remark", msgInfo.getFriendRemark());
				values.put("friend_nickname", msgInfo.getFriendNickname());
				values.put("friend_avatar", msgInfo.getFriendAvatar());
				values.put("friend_game_level", msgInfo.getFriendGameLevel());
				// One row per sender and receiver pair: a newer invitation between the same two
				// users overwrites the older one.
				String[] args = {String.valueOf(msgInfo.getFromUid()), String.valueOf(msgInfo.getUserId())};
				if (db.update(T_INVITE, values, "from_uid=? AND user_id=?", args) == 0)
				{
					db.insert(T_INVITE, null, values);
				}
			}
		});
	}

	/**
	 * Deletes the invitation from fromUid to userId.
	 */
	public void deleteInviteMsgToDB(final int fromUid, final int userId)
	{
		getApplication().getManager(DBManager.class).write(new DBManager.DbWrite()
		{
			@Override
			public void write(SQLiteDatabase db)
			{
				db.delete(T_INVITE, "from_uid=? AND user_id=?", new String[]{String.valueOf(fromUid), String.valueOf(userId)});
			}
		});
	}

	/**
	 * Gives the invitations sent or received by the current user to the invitation listeners.
	 */
	public void getInviteMsgFromDB()
	{
		final int userId = getUserId();
		// The unread count's listener is set just before its own read and answers that read only;
		// every other read answers the invitation listener.
		final OnInviteMsgUnreadListener unreadListener = mInviteMsgUnreadListener;
		mInviteMsgUnreadListener = null;
		read(new DbRead<List<InviteMsgInfo>>()
		{
			@Override
			public List<InviteMsgInfo> read(SQLiteDatabase db)
			{
				// Both directions: invitations the user sent and received, newest first.
				Cursor cursor = db.rawQuery("SELECT * FROM " + T_INVITE + " WHERE from_uid=? OR user_id=? ORDER BY _id DESC",
						new String[]{String.valueOf(userId), String.valueOf(userId)});
				List<InviteMsgInfo> list = new ArrayList<>();
				try
				{
					while (cursor.moveToNext())
					{
						InviteMsgInfo info = new InviteMsgInfo();
						info.setContent(getString(cursor, "content"));
						info.setFromUid(getInt(cursor, "from_uid"));
						info.setUserId(getInt(cursor, "user_id"));
						info.setFromName(getString(cursor, "from_name"));
						info.setInviteDt(getString(cursor, "invite_dt"));
						info.setInvalidDt(getString(cursor, "invalid_dt"));
						info.setMsgState(getInt(cursor, "msg_state"));
						info.setRoomId(getInt(cursor, "room_id"));
						info.setRoomName(getString(cursor, "room_name"));
						info.setFromAvatarDecorate(getInt(cursor, "from_avatar_decorate"));
						// The lovers figure is stored but cannot be set back until InviteMsgInfo has
						// setters for it. The inviter's name, avatar and level are its record as a friend.
						Cursor friend = db.rawQuery("SELECT * FROM " + T_FRIEND + " WHERE user_id=? AND me_user_id=?",
								new String[]{String.valueOf(info.getFromUid()), String.valueOf(info.getUserId())});
						// Without a matching friend row the friend fields stay unset.
						if (friend.moveToFirst())
						{
							info.setFriendRemark(getString(friend, "friend_remark"));
							info.setFriendNickname(getString(friend, "nick_name"));
							info.setFriendAvatar(getString(friend, "avatar"));
							info.setFriendGameLevel(getInt(friend, "game_level"));
						}
						friend.close();
						list.add(info);
					}
				}
				finally
				{
					cursor.close();
				}
				return list;
			}

			@Override
			public void done(List<InviteMsgInfo> list)
			{
				// The one-shot unread listener, when set at call time, takes this result instead
				// of the invitation listener.
				if (unreadListener != null)
				{
					unreadListener.onGetInviteMsg(list);
				}
				else if (mOnGetInviteMsgListener != null)
				{
					mOnGetInviteMsgListener.onGetInviteMsg(list);
				}
			}
		});
	}

	// ------------------------------------------------------------------ listeners

	public void setFriendEventListener(FriendEventListener listener)
	{
		mFriendEventListener = listener;
	}

	public void cancelFriendEventListener()
	{
		mFriendEventListener = null;
	}

	public void addFriendEventListener(FriendEventListener listener)
	{
		if (listener != null && !mFriendEventListeners.contains(listener))
		{
			mFriendEventListeners.add(listener);
		}
	}

	public void cancelFriendEventListener(FriendEventListener listener)
	{
		// Removes it from the list and, if it also fills the single slot, clears that slot too.
		mFriendEventListeners.remove(listener);
		if (mFriendEventListener == listener)
		{
			mFriendEventListener = null;
		}
	}

	public void setOnEmotionMsgListListener(FriendEventListener listener)
	{
		mEmotionMsgListListener = listener;
	}

	public void cancelOnEmotionMsgListListener()
	{
		mEmotionMsgListListener = null;
	}

	public void setSendMsgListener(FriendEventListener listener)
	{
		mSendMsgListener = listener;
	}

	public void cancelSendMsgListener()
	{
		mSendMsgListener = null;
	}

	public void setLocateListener(FriendEventListener listener)
	{
		mLocateListener = listener;
	}

	public void cancelLocateListener()
	{
		mLocateListener = null;
	}

	public void setJoinRoomListener(JoinRoomListener listener)
	{
		mJoinRoomListener = listener;
	}

	public void cancelJoinRoomListener()
	{
		mJoinRoomListener = null;
	}

	public void setOnAddFriendListener(RoomAddFriendListener listener)
	{
		// Null and duplicate listeners are ignored.
		if (listener != null && !mAddFriendListeners.contains(listener))
		{
			mAddFriendListeners.add(listener);
		}
	}

	public void cancelAddFriendListener(RoomAddFriendListener listener)
	{
		mAddFriendListeners.remove(listener);
	}

	public void setOnGetInviteMsgListener(OnGetInviteMsgListener listener)
	{
		mOnGetInviteMsgListener = listener;
	}

	public void cancelOnGetInviteMsgListener()
	{
		mOnGetInviteMsgListener = null;
	}

	public void setInviteMsgUnreadListener(OnInviteMsgUnreadListener listener)
	{
		// Consumed by the next getInviteMsgFromDB call, which clears it.
		mInviteMsgUnreadListener = listener;
	}

	public void cancelInviteMsgUnreadListener()
	{
		mInviteMsgUnreadListener = null;
	}

	public void setOnClearUserIdNum(OnClearUserIdNumListener listener)
	{
		mOnClearUserIdNumListener = listener;
	}

	public void setUnreadNumListener(OnUnreadNumListener<MessageListInfo> listener)
	{
		mUnreadNumListener = listener;
	}

	public void setOnEmotionRoomInviteListener(OnEmotionRoomInviteListener listener)
	{
		mOnEmotionRoomInviteListener = listener;
	}

	public void setOnPresentListener(OnPresentListener listener)
	{
		mOnPresentListener = listener;
	}

	public void setOnTaskCompleteListener(OnTaskCompleteListener listener)
	{
		mOnTaskCompleteListener = listener;
	}

	public void setOnUpgradeListener(OnUpgradeListener listener)
	{
		mOnUpgradeListener = listener;
	}

	public interface OnGetInviteMsgListener
	{
		void onGetInviteMsg(List<InviteMsgInfo> msgInfos);
	}

	public interface OnInviteMsgUnreadListener
	{
		/**
		 * Same shape as OnGetInviteMsgListener; it answers only the read started right after it
		 * was set.
		 */
		void onGetInviteMsg(List<InviteMsgInfo> msgInfos);
	}

	public interface OnClearUserIdNumListener
	{
		void onClearUserNum(int userId);
	}

	public interface OnUnreadNumListener<T>
	{
		void onGetUnreadNum(List<T> unreadList);
	}

	public interface OnFriendLastMsgListener
	{
		/**
		 * @param msgInfo the newest message, or null when there is none
		 */
		void onLastMsg(FriendMsgInfo msgInfo);
	}

	public interface OnGetFriendsListener
	{
		void onGetFriends(List<FriendInfo> friendInfos);
	}

	public interface OnEmotionRoomInviteListener
	{
		void onEmotionInvite(InviteMsgInfo inviteMsgInfo);
	}

	// ------------------------------------------------------------------ database helpers

	private interface DbRead<T>
	{
		/**
		 * Called on the database thread by read(); done then receives its result on the UI thread.
		 */
		T read(SQLiteDatabase db);

		void done(T result);
	}

	private interface OnList
	{
		void onList(List<MessageListInfo> list);
	}

	private <T> void read(final DbRead<T> work)
	{
		getApplication().getManager(DBManager.class).submitDatabaseTask(new DatabaseTask<T>()
		{
			@Override
			public AsyncResult<T> runOnDBThread(AsyncResult<T> mine, DBHelper dbHelper)
			{
				// A SQLException is logged and done still runs with the result's data left unset,
				// which the callers handle as null.
				try
				{
					mine.setData(work.read(dbHelper.getReadableDatabase()));
				}
				catch (SQLException e)
				{
					Logger.log(3, TAG + "->read()->" + e);
				}
				return mine;
			}

			@Override
			public void runOnUIThread(AsyncResult<T> mine)
			{
				work.done(mine.getData());
			}
		});
	}

	private static int getInt(Cursor cursor, String column)
	{
		int index = cursor.getColumnIndex(column);
		// A column absent from the cursor or holding NULL reads as 0.
		return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
	}

	private static String getString(Cursor cursor, String column)
	{
		int index = cursor.getColumnIndex(column);
		// A column absent from the cursor reads as null.
		return index < 0 ? null : cursor.getString(index);
	}

	private static void putIfSet(ContentValues values, String key, String value)
	{
		// Skips null and empty strings, so an update keeps the previous column value.
		if (!TextUtils.isEmpty(value))
		{
			values.put(key, value);
		}
	}

	private static long parseLong(String value)
	{
		try
		{
			// Example: " 1234 " gives 1234; null, empty text or "12a" give 0.
			return value == null ? 0 : Long.parseLong(value.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
