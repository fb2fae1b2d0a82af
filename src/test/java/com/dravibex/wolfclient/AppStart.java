/*
 * Drives the app by hand from the command line. main runs the nested Run class through JUnit,
 * prints each failure's trace and exits with 0 on success or 1 otherwise. Run launches the start
 * activity on an AppHost, then reads start.commands, hands each command to the host and lets the
 * app settle while show prints each new toast and each changed screen description. The fields
 * shown and toasts keep their values across show calls, so a screen or toast is printed once even
 * when it lasts over several commands.
 */
package com.dravibex.wolfclient;

import com.dravibex.wolfclient.ui.AppStartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

/**
 * The start: runs the program under Robolectric against the stand-in servers, as a user would.
 * It launches the launcher activity, prints each screen it comes to (activity and visible texts),
 * then runs the commands of the property start.commands, separated by ';':
 * "click TEXT", "type HINT=TEXT", "wait MILLIS", "back" (the back key). An empty HINT types into the focused field; "{code}" in
 * TEXT stands for the last sign-in code the stand-in server sent by "SMS".
 * Run with: mvn -B test-compile exec:exec@start -Dstart.commands="click Agree;..." 
 */
public class AppStart
{
	public static void main(String[] args)
	{
		// Going through JUnitCore honours @RunWith, so RobolectricTestRunner sets up the Android
		// environment the activity needs.
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures())
		{
			System.out.println(failure.getTrace());
		}
		// The exit status is 0 only when no test failed, so a calling build step fails with the
		// run.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run
	{
		private String shown = "";
		/**
		 * Toasts already printed, compared with ShadowToast's running count; only the latest
		 * toast's text is printed, so two toasts within one 100 ms step give one line.
		 */
		private int toasts;

		@BeforeClass
		public static void servers() throws Exception
		{
			// Before the application is made: it reads the servers' address when it starts.
			StandInServers.start();
		}

		@Test
		public void run() throws Exception
		{
			StandInServers servers = StandInServers.start();
			AppHost host = new AppHost();
			host.launch(AppStartActivity.class);
			show(host, 5000);
			// An unset property splits to one empty command, which is skipped, so only the startup
			// screens show. Example: "click Agree; wait 3000" gives "click Agree" and "wait 3000"
			// after trimming.
			for (String command : System.getProperty("start.commands", "").split(";"))
			{
				String line = command.trim();
				if (line.isEmpty())
				{
					continue;
				}
				System.out.println("> " + line);
				if (line.startsWith("click "))
				{
					host.click(line.substring(6));
				}
				else if (line.startsWith("type "))
				{
					// Splitting at the first '=' only keeps any later '=' in the text, and "type
					// =123" has an empty hint, typing into the focused field.
					String[] parts = line.substring(5).split("=", 2);
					host.type(parts[0], parts[1].replace("{code}", servers.getLastSmsCode()));
				}
				else if (line.equals("back"))
				{
					host.back();
				}
				else if (line.startsWith("wait "))
				{
					// A wait takes the place of the usual 2 s settle, hence the continue; its
					// number must parse as a long.
					show(host, Long.parseLong(line.substring(5).trim()));
					continue;
				}
				show(host, 2000);
			}
		}

		/** Settles for millis, printing each screen the program comes to. */
		private void show(AppHost host, long millis)
		{
			// Wall-clock deadline checked between 100 ms settle steps, so "wait 250" makes three
			// steps and the last ends past the deadline.
			long end = System.currentTimeMillis() + millis;
			while (System.currentTimeMillis() < end)
			{
				host.settle(100);
				if (ShadowToast.shownToastCount() > toasts)
				{
					toasts = ShadowToast.shownToastCount();
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				}
				String now = host.describe();
				if (!now.equals(shown))
				{
					shown = now;
					System.out.println(now);
				}
			}
		}
	}
}
