/*
 * Plays a second user against the game port of StandInServers with a plain socket, so tests can
 * have someone for the app's user to meet. The constructor signs the user in over HTTP through
 * TestUsers.other, opens the socket, starts a daemon reader that turns each received line into a
 * JSONObject on the received queue, then logs in with 103 and requires a 104 with result 0. send
 * writes one JSON object per line and is synchronized so messages from several threads never
 * interleave; next takes from the queue until a message with the wanted id arrives.
 */
package com.dravibex.wolfclient;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;

/** Another user, signed in over HTTP and logged in to the stand-in game server through a plain socket (line-JSON). */
public class SocketUser
{
	public final int uid;
	public final String key;
	/** The messages the game server sent this user, in order, not yet taken. */
	public final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
	private final Socket socket;

	/** Signs in the user of this phone number and waits for its game server login (103 -> 104). */
	public SocketUser(String phone) throws Exception
	{
		JSONObject d = TestUsers.other(phone);
		uid = d.getInt("user_id");
		key = d.getString("check_key");
		socket = new Socket("127.0.0.1", StandInServers.start().getGamePort());
		final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		// The reader ends silently when the socket closes or a line fails to parse; it starts
		// before the login so the 104 answer is already being queued.
		Thread t = new Thread(() -> {
			try
			{
				for (String line; (line = in.readLine()) != null; )
				{
					received.add(new JSONObject(line));
				}
			}
			catch (Exception ignored)
			{
			}
		});
		// Daemon, so an open socket never keeps the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
		send(103, new JSONObject().put("ak", key));
		assertEquals(0, next(104).getInt("result"));
	}

	/** Sends a whole message. */
	public synchronized void send(JSONObject m) throws Exception
	{
		OutputStream out = socket.getOutputStream();
		out.write((m + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** Sends message id of this user with its data d. */
	public void send(int id, JSONObject d) throws Exception
	{
		// Envelope: the message id, this user's uid, and the data under d.
		send(new JSONObject().put("id", id).put("uid", uid).put("d", d));
	}

	/** The next message id received within 8 s; the ones before it are dropped. */
	public JSONObject next(int id) throws Exception
	{
		return next(id, null);
	}

	/**
	 * As next(id), the app's host settled meanwhile (unless null): for a message the app sends after work of its own,
	 * within 30 s, as a loaded machine may need for the app's several requests.
	 */
	public JSONObject next(int id, AppHost host) throws Exception
	{
		// Example: with a host, up to 30 s of 50 ms settles, each followed by a non-blocking poll;
		// without one, 100 ms blocking polls for 8 s.
		long end = System.currentTimeMillis() + (host == null ? 8000 : 30000);
		while (System.currentTimeMillis() < end)
		{
			if (host != null)
			{
				host.settle(50);
			}
			JSONObject m = received.poll(host == null ? 100 : 0, TimeUnit.MILLISECONDS);
			// optInt gives 0 for a message without id, so such messages are dropped like any other
			// mismatch.
			if (m != null && m.optInt("id") == id)
			{
				return m;
			}
		}
		throw new AssertionError("no message " + id + (host == null ? "" : " after " + host.describe()));
	}
}
