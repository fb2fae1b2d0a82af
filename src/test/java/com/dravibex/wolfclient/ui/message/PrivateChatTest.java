package com.dravibex.wolfclient.ui.message;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.SocketUser;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.editme.RecyclerViewActivity;
import com.dravibex.wolfclient.ui.friends.OtherDetailActivity;
import com.dravibex.wolfclient.ui.friends.chat.RecyclerViewChatActivity;
import com.dravibex.wolfclient.ui.main.HomeActivity;
import com.dravibex.wolfclient.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Private chat and friends between the app's user and another user, who is signed in over HTTP
 * and on the game server through a plain socket. The generated layouts stack every view, so
 * the screen is made tall enough for the lists to get room.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest
{
	private static StandInServers servers;

	@BeforeClass
	public static void startServers() throws Exception
	{
		servers = StandInServers.start();
	}

	/** Signs the app's user in as the sign-in screen does, and waits for the game connection. */
	private static int signIn(AppHost host, String phone)
	{
		host.settle(500);
		UserInfoManager users = AppApplication.getInstance().getManager(UserInfoManager.class);
		final int[] state = {1};
		LoginStateChangeListener done = new LoginStateChangeListener()
		{
			@Override
			public void onLoginStateChanged(int s, int msg)
			{
				state[0] = s;
			}
		};
		users.getVerifyCode(phone, done);
		host.settle(1000);
		state[0] = 1;
		users.phoneVerifyLogin(phone, servers.getLastSmsCode(), done);
		host.settle(1500);
		assertEquals(0, state[0]);
		WcpManager wcp = AppApplication.getInstance().getManager(WcpManager.class);
		for (int i = 0; i < 100 && !wcp.isConnectSuccess(); i++)
		{
			host.settle(100);
		}
		return users.getCurrentUserInfo().getUserId();
	}

	/** The HTTP call a signed-in user of the app would make, with its own id and check key. */
	private static JSONObject asApp(String form) throws Exception
	{
		UserInfoManager users = AppApplication.getInstance().getManager(UserInfoManager.class);
		return TestUsers.api(form + "&user_id=" + users.getCurrentUserInfo().getUserId()
				+ "&check_key=" + users.getCurrentUserInfo().getCheckKey());
	}

	/** A message of the other user as the app builds one (FriendMsgInfo's JSON). */
	private static JSONObject message(int from, int msgType, String text) throws Exception
	{
		long now = System.currentTimeMillis();
		return new JSONObject().put("msg_type", msgType).put("type", 1).put("content", text).put("send_id", from)
				.put("msg_id", now + "" + from).put("seq_id", now + "" + from).put("send_dt", "" + now)
				.put("user_nickname", "user" + from).put("user_avatar", "");
	}

	private static void sendTo(SocketUser from, int to, JSONObject message) throws Exception
	{
		from.send(new JSONObject().put("id", 107).put("uid", from.uid)
				.put("d", new JSONObject().put("rev_uid", to).put("sc", message.toString())));
	}

	private static JSONObject received(SocketUser user, AppHost host) throws Exception
	{
		return new JSONObject(user.next(301, host).getJSONObject("d").getString("sc"));
	}

	/** The friends list: the friend count of MeFragment, in its shell's me tab. */
	private static void openFriends(AppHost host)
	{
		HomeActivity shell = (HomeActivity) host.launch(MainActivity.class);
		host.settle(1000);
		host.click("我的");
		host.settle(1000);
		shell.findViewById(R.id.fragment_me_friend_num_ll).performClick();
		host.waitFor(RecyclerViewActivity.class, 3000);
		host.settle(1000);
	}

	@Test
	public void friendRequestAgreedShowsInFriendsList() throws Exception
	{
		SocketUser other = new SocketUser("13900000011");
		AppHost host = new AppHost();
		int me = signIn(host, "13900000012");
		host.launch(HomeActivity.class);
		host.settle(1500);

		// The other user asks (101003 type 1, then the request message); the app shows the request.
		TestUsers.api("op_type=101003&type=1&from_user_id=" + me + "&user_id=" + other.uid + "&check_key=" + other.key);
		sendTo(other, me, message(other.uid, 401, ""));
		host.settle(1500);
		host.click("Add friend agree");
		host.settle(1000);
		JSONObject answer = received(other, host);
		assertEquals(401, answer.getInt("msg_type"));
		assertEquals("同意", answer.getString("content"));

		openFriends(host);
		assertTrue(host.describe(), host.shows("user" + other.uid));
	}

	/** Refusing a friend request in the messages tab tells the user who asked. */
	@Test
	public void friendRequestRefusedInMessagesTabTellsTheRequester() throws Exception
	{
		SocketUser other = new SocketUser("13900000013");
		AppHost host = new AppHost();
		int me = signIn(host, "13900000014");
		HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
		host.settle(1500);
		host.click("消息");
		host.settle(1000);
		TestUsers.api("op_type=101003&type=1&from_user_id=" + me + "&user_id=" + other.uid + "&check_key=" + other.key);
		sendTo(other, me, message(other.uid, 401, ""));
		host.settle(1500);

		// The request's row in the list: refuse.
		home.findViewById(R.id.fragment_chat_list_data_rv).findViewById(R.id.items_chat_list_adapter_refused_iv).performClick();
		host.settle(1000);
		JSONObject answer = received(other, host);
		assertEquals(401, answer.getInt("msg_type"));
		assertEquals("拒绝", answer.getString("content"));
	}

	/** A CP request, after the shell was closed and opened again, reaches the open messages tab and not the closed one. */
	@Test
	public void cpRequestReachesOnlyTheOpenMessagesTab() throws Exception
	{
		SocketUser other = new SocketUser("13900000019");
		AppHost host = new AppHost();
		int me = signIn(host, "13900000018");
		HomeActivity closed = (HomeActivity) host.launch(HomeActivity.class);
		host.settle(1500);
		host.click("消息");
		host.settle(1000);
		RecyclerView closedList = (RecyclerView) closed.findViewById(R.id.fragment_chat_list_data_rv);
		closed.finish();
		host.settle(500);
		HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
		host.settle(1500);
		host.click("消息");
		host.settle(1000);
		RecyclerView list = (RecyclerView) home.findViewById(R.id.fragment_chat_list_data_rv);
		int shown = list.getAdapter().getItemCount();
		int closedShown = closedList.getAdapter().getItemCount();

		// The other user's CP request (a CP message, notice 1), as its client sends one.
		sendTo(other, me, new JSONObject().put("msg_type", 901).put("notice_type", 1).put("send_id", other.uid)
				.put("receive_id", me).put("content", "").put("send_dt", "" + System.currentTimeMillis() / 1000)
				.put("is_read", 1));
		host.settle(2000);
		assertEquals(host.describe(), shown + 1, list.getAdapter().getItemCount());
		assertEquals("rows of the closed shell's messages tab", closedShown, closedList.getAdapter().getItemCount());
	}

	/** A stranger's message lands in the greetings; its chat shows the stranger's card to add as a friend. */
	@Test
	public void chatWithStrangerShowsAddFriendCard() throws Exception
	{
		SocketUser other = new SocketUser("13900000015");
		TestUsers.api("op_type=107039&upd_type=5&upd_text=Hangzhou&user_id=" + other.uid + "&check_key=" + other.key);
		AppHost host = new AppHost();
		int me = signIn(host, "13900000016");
		HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
		host.settle(1500);
		host.click("消息");
		host.settle(1000);
		sendTo(other, me, message(other.uid, 7011, "hi stranger"));
		host.settle(1500);
		home.findViewById(R.id.fragment_chat_list_greet_msg_ll).performClick();
		host.waitFor(GreetAttenActivity.class, 3000);
		host.click("hi stranger");
		ChatActivity chat = (ChatActivity) host.waitFor(ChatActivity.class, 3000);

		// The card (activity_chat_friend_info_ll) with the stranger's gender and city shows.
		assertTrue(host.describe(), host.shows(chat.getString(R.string.gender_female) + "\t\t|\tHangzhou"));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.activity_chat_friend_info_ll).getVisibility());
		assertTrue(host.shows("Add friend"));
	}

	/** In the assistant's chat the emoji icon opens the emoji panel; the typed text stays unsent. */
	@Test
	public void assistantChatEmojiIconOpensPanel() throws Exception
	{
		AppHost host = new AppHost();
		signIn(host, "13900000017");
		HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
		host.settle(1500);
		host.click("消息");
		host.settle(1000);
		home.findViewById(R.id.fragment_chat_list_assistant_msg_fl).performClick();
		CustomActivity assistant = (CustomActivity) host.waitFor(CustomActivity.class, 3000);
		host.settle(1500);
		host.type("Msg", "hello helper");
		host.click("Send emoji icon");
		assertTrue(host.describe(), host.shows("😀"));
		assertEquals("hello helper", ((EditText) assistant.findViewById(R.id.activity_custom_msg_et)).getText().toString());
		assertEquals(0, ((RecyclerView) assistant.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
	}

	@Test
	public void chatWithFriendBothWays() throws Exception
	{
		SocketUser other = new SocketUser("13900000001");
		AppHost host = new AppHost();
		int me = signIn(host, "13900000002");
		TestUsers.api("op_type=101003&type=1&from_user_id=" + me + "&user_id=" + other.uid + "&check_key=" + other.key);
		asApp("op_type=101003&type=2&from_user_id=" + other.uid);
		HomeActivity home = (HomeActivity) host.launch(HomeActivity.class);
		host.settle(1500);

		openFriends(host);
		host.click("user" + other.uid);
		ChatActivity chat = (ChatActivity) host.waitFor(ChatActivity.class, 3000);
		((EditText) chat.findViewById(R.id.activity_chat_msg_et)).setText("hello there");
		chat.findViewById(R.id.activity_chat_send_msg_tv).performClick();
		JSONObject sent = received(other, host);
		assertEquals("hello there", sent.getString("content"));
		assertEquals(me, sent.getInt("send_id"));
		host.settle(1000);
		assertTrue(host.describe(), host.shows("hello there"));

		sendTo(other, me, message(other.uid, 7011, "hi back"));
		host.settle(1500);
		assertTrue(host.describe(), host.shows("hi back"));
		((EditText) chat.findViewById(R.id.activity_chat_msg_et)).setText("how are you");
		chat.findViewById(R.id.activity_chat_send_msg_tv).performClick();
		received(other, host);
		host.settle(1000);
		sendTo(other, me, message(other.uid, 7011, "fine"));
		host.settle(1500);

		// Back in the shell, the message list shows the conversation with its last message.
		chat.finish();
		host.top().finish();
		host.top().finish();
		host.settle(300); // the shell comes back on top (resumed) before its tab changes
		home.setCurrentTab(3);
		host.settle(2500);
		assertTrue(host.describe(), host.shows("fine"));

		// Reopened, the chat lists each of the four messages once.
		host.click("fine");
		chat = (ChatActivity) host.waitFor(ChatActivity.class, 3000);
		host.settle(1500);
		assertEquals(host.describe(), 4, ((RecyclerView) chat.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
	}

	/**
	 * The older shell's chat with a friend: the friend's message comes in between the user's send
	 * and its confirmation; both show, each once.
	 */
	@Test
	public void friendsMessageBeforeTheSendIsConfirmedStaysInTheOlderChat() throws Exception
	{
		SocketUser other = new SocketUser("13900000021");
		AppHost host = new AppHost();
		int me = signIn(host, "13900000022");
		TestUsers.api("op_type=101003&type=1&from_user_id=" + me + "&user_id=" + other.uid + "&check_key=" + other.key);
		asApp("op_type=101003&type=2&from_user_id=" + other.uid);
		HomeActivity main = (HomeActivity) host.launch(MainActivity.class);
		host.settle(1500);
		host.click("好友");
		host.settle(1500);
		((TabLayout) main.findViewById(R.id.fragment_friends_tl)).getTabAt(1).select();
		host.settle(1500);
		host.click("user" + other.uid);
		Activity detail = host.waitFor(OtherDetailActivity.class, 3000);
		host.settle(1500);
		detail.findViewById(R.id.layout_other_detail_send_msg_btn).performClick();
		Activity chat = host.waitFor(RecyclerViewChatActivity.class, 3000);
		host.settle(1500);

		// The friend's message has reached the app, not yet handled, when the user sends.
		sendTo(other, me, message(other.uid, 7011, "hi first"));
		Thread.sleep(1500);
		((EditText) chat.findViewById(R.id.chat_msg_et)).setText("hello there");
		chat.findViewById(R.id.chat_send_msg_tv).performClick();
		assertEquals("hello there", received(other, host).getString("content"));
		host.settle(1500);
		assertTrue(host.describe(), host.shows("hi first"));
		assertEquals(host.describe(), 1, Collections.frequency(host.texts(), "hello there"));
	}
}
