/*
 * Drives the app as a device and its user would, with step as the one place where pending work is
 * handled. In each step, services the app started are run, the main looper is advanced by the real
 * time that has passed, and permission requests are granted. Activities the app started are then
 * launched, reused or answered, and finished activities are closed with their results passed back.
 * settle, waitFor, shows and find all loop over step with short real sleeps, so the app's
 * background threads get time while the test waits. activities, controllers, resumed and startedBy
 * together hold the back stack; only start, reuse and closeFinished change it, and resumed names
 * the activity left running.
 */
package com.dravibex.wolfclient;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric, as Android would do it: launches activities and the
 * services the app starts (Robolectric only records startService/startActivity), takes the activities
 * through pause, stop, restart, resume and destroy as they are covered, uncovered and finished, grants the
 * permissions the app asks for as a user allowing them, and lets the main looper run. It plays the system's gallery
 * and camera (see {@link #answer}). It reads the
 * screen (visible texts of the top activity and its dialogs) and clicks or types where a user would.
 */
public class AppHost
{
	/**
	 * The application Robolectric created for this run; started services and activities are read
	 * back from its shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Open activities in start order, newest last; top() walks the list backwards, and
	 * closeFinished drops an entry once its activity is destroyed.
	 */
	private final List<Activity> activities = new ArrayList<>();
	/**
	 * Permission requests already answered: an activity's last request stays readable, so without
	 * this list every step would answer it again.
	 */
	private final List<Object> granted = new ArrayList<>();
	/** For each activity started by the app: the intent, and the activity that was on top and started it. */
	private final java.util.Map<Activity, Object[]> startedBy = new java.util.HashMap<>();
	/** Each open activity's controller, to take it through its lifecycle and hand it a new intent. */
	private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
	/** The activity the host has resumed: the one on top; every other open one is stopped. */
	private Activity resumed;
	/** When the looper last ran, in real time: under load a step takes longer, and the looper keeps up. */
	private long lastStep;
	/** An intent with both finishes every other open activity first. */
	private static final int CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

	{
		// The game room's narration plays files the app downloads: the host's player takes each
		// as a one-second clip (Robolectric's MediaPlayer knows no file's length by itself).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Starts the first screen directly; it gets no startedBy entry, so when it finishes its result
	 * goes nowhere.
	 */
	public Activity launch(Class<? extends Activity> cls)
	{
		return start(new Intent(app, cls));
	}

	private Activity start(Intent intent)
	{
		try
		{
			// The class named in the intent must be on the test classpath, or the start fails with
			// IllegalStateException.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// As Android does: the one on top pauses, the new one comes up, then the covered one stops.
			Activity covered = resumed;
			if (covered != null)
			{
				// The covered activity pauses before the new one is created, matching the device
				// order of onPause before the next onCreate.
				controllers.get(covered).pause();
			}
			// setup takes the new activity through create, start, resume and visible in one call.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			Activity activity = controller.get();
			controllers.put(activity, controller);
			activities.add(activity);
			resumed = activity;
			if (covered != null)
			{
				// The covered activity is stopped only after the new one is resumed, keeping the
				// device's order.
				controllers.get(covered).stop();
			}
			return activity;
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The activity on top: the last one started that is not finishing. */
	public Activity top()
	{
		// Finishing or destroyed entries are skipped, so an activity that called finish stops
		// being top even before closeFinished removes it.
		for (int i = activities.size() - 1; i >= 0; i--)
		{
			if (!activities.get(i).isFinishing() && !activities.get(i).isDestroyed())
			{
				return activities.get(i);
			}
		}
		return null;
	}

	/** Runs what the app has handed to the host, and lets real and looper time pass for millis. */
	public void settle(long millis)
	{
		// The do-while steps at least once even for 0 millis, sleeps 20 ms of real time between
		// steps so other threads run, and steps once more after the deadline; settle(50) makes
		// about three or four steps.
		long end = System.currentTimeMillis() + millis;
		do
		{
			step();
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
		while (System.currentTimeMillis() < end);
		step();
	}

	/** Settles until the top activity is of the given class, or millis (15 s at least: a loaded machine makes screens slowly) have passed. */
	public Activity waitFor(Class<? extends Activity> cls, long millis)
	{
		// waitFor(X, 2000) still waits up to 15000 ms, and it returns whatever is top at the end,
		// which may not be of class X.
		long end = System.currentTimeMillis() + Math.max(millis, 15000);
		while (System.currentTimeMillis() < end && !cls.isInstance(top()))
		{
			settle(50);
		}
		return top();
	}

	private void step()
	{
		ShadowApplication shadowApp = shadowOf(app);
		Intent intent;
		// Services run first, so their work is queued before the looper runs.
		while ((intent = shadowApp.getNextStartedService()) != null)
		{
			runService(intent);
		}
		long now = System.currentTimeMillis();
		// The looper clock moves by the real time since the last step, so posted delays follow
		// wall time; the first step moves it 40 ms. For example, steps at 1000 and 1130 ms idle
		// the looper for 130 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lastStep == 0 ? 40 : now - lastStep));
		lastStep = now;
		for (Activity activity : new ArrayList<>(activities))
		{
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			// getLastRequestedPermission returns the same request until the app asks again, so
			// granted makes sure each request is answered once.
			if (request != null && !granted.contains(request))
			{
				granted.add(request);
				shadowApp.grantPermissions(request.requestedPermissions);
				int[] results = new int[request.requestedPermissions.length];
				// Every permission asked for is answered as granted, and the answer goes through
				// the who string the framework uses for permission results, so the activity
				// handles it as a permission result rather than an activity result.
				Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
				// As the permission controller answers: the activity takes the next request only after this.
				shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
						Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
								.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
			}
		}
		// Robolectric hands the started intents back newest first; Android starts them in order.
		List<Intent> started = new ArrayList<>();
		while ((intent = shadowApp.getNextStartedActivity()) != null)
		{
			// Each intent is put at the front, turning the newest-first order into start order.
			started.add(0, intent);
		}
		for (Intent next : started)
		{
			intent = next;
			// Intents for this app's own activities are started here; others are answered as the
			// system's apps would answer them.
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName()))
			{
				// Both flags must be set; every open activity is then finished before the new one
				// starts, so top() below returns null and the new activity gets no requester.
				if ((intent.getFlags() & CLEAR_TASK) == CLEAR_TASK)
				{
					for (Activity open : activities)
					{
						if (!open.isFinishing())
						{
							open.finish();
						}
					}
				}
				Activity requester = top();
				// reuse may hand the intent to an open activity; only when it returns null is a
				// new one started and recorded for deliverResults.
				if (reuse(intent) == null)
				{
					startedBy.put(start(intent), new Object[]{intent, requester});
				}
			}
			else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) // granted above
			{
				answer(intent, top());
			}
		}
		// Runs on every step, so activities finished by the app, by CLEAR_TASK or by reuse are
		// closed here.
		closeFinished();
	}

	/**
	 * As the system's gallery and camera answer the app, with one picture (test resource picture.png): a gallery
	 * pick (GET_CONTENT or PICK of an image) returns the picture as saved in the device's Pictures folder; a photo
	 * (IMAGE_CAPTURE) or a crop is written to the Uri the app gives (EXTRA_OUTPUT), or handed back as a bitmap
	 * ("data") where it gives none. The requester stops while the other app shows and gets RESULT_OK as it comes
	 * back. Prints each answer, and each intent no app here answers.
	 */
	private void answer(Intent intent, Activity requester)
	{
		// String.valueOf turns a missing action into "null", which matches no branch.
		String action = String.valueOf(intent.getAction());
		Intent result = new Intent();
		// The picture is opened for every intent, answered or not, and closed by
		// try-with-resources.
		try (InputStream in = AppHost.class.getResourceAsStream("/picture.png"))
		{
			if ((action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_PICK))
					&& String.valueOf(intent.getType()).startsWith("image/"))
			{
				// REPLACE_EXISTING lets repeated picks overwrite the same file.
				File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picture.png");
				picture.getParentFile().mkdirs();
				Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
				result.setData(Uri.fromFile(picture));
				System.out.println("gallery: picked " + result.getData());
			}
			else if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals("com.android.camera.action.CROP"))
			{
				Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				// With an output Uri, the picture bytes are written there and the result intent
				// stays empty; without one, the decoded bitmap goes in the data extra.
				if (output != null)
				{
					try (OutputStream out = app.getContentResolver().openOutputStream(output, "w"))
					{
						in.transferTo(out);
					}
				}
				else
				{
					result.putExtra("data", BitmapFactory.decodeStream(in));
				}
				System.out.println((action.endsWith("CROP") ? "crop: cropped to " : "camera: took a picture to ")
						+ (output != null ? output : "its result"));
			}
			else
			{
				// Unanswered intents return here, before the requester is taken through any
				// lifecycle or handed a result.
				System.out.println("no app here answers " + intent);
				return;
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		// With no activity on top, nothing can receive the result.
		if (requester == null)
		{
			return;
		}
		ActivityController<? extends Activity> controller = controllers.get(requester);
		if (requester == resumed)
		{
			// Only the resumed requester is cycled, as if the other app covered it and then left;
			// the result lands between restart and resume, since onActivityResult precedes
			// onResume on a device.
			controller.pause().stop().restart();
		}
		try
		{
			shadowOf(requester).receiveResult(intent, Activity.RESULT_OK, result);
		}
		catch (RuntimeException e)
		{
			// Robolectric throws with this message when the intent was not started for a result;
			// that case is dropped and any other failure is rethrown.
			if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches"))
			{
				throw e; // else it was started without asking for a result
			}
		}
		if (requester == resumed)
		{
			controller.resume();
		}
	}

	/**
	 * As Android closes finished activities: the finished one on top pauses, the one beneath it is restarted,
	 * handed its result and resumed, then the finished one stops; each finished one is destroyed.
	 */
	private void closeFinished()
	{
		// Walks from the newest down, so when several activities finish together each next top is
		// chosen among those still open.
		for (int i = activities.size() - 1; i >= 0; i--)
		{
			Activity finished = activities.get(i);
			if (!finished.isFinishing())
			{
				continue;
			}
			activities.remove(finished);
			ActivityController<? extends Activity> controller = controllers.remove(finished);
			// Only the resumed activity is paused and stopped; a finished one below it was already
			// stopped and is only destroyed.
			if (finished == resumed)
			{
				controller.pause();
				// top() skips finishing activities, so the next running one is the newest still
				// open, or null when none is.
				resumed = top();
				if (resumed != null)
				{
					controllers.get(resumed).restart();
					// Results reach the newly uncovered activity after restart and before resume.
					deliverResults();
					controllers.get(resumed).resume();
				}
				controller.stop();
			}
			controller.destroy();
		}
		// A second pass hands on the results of finished activities that were not on top.
		deliverResults();
	}

	/**
	 * As Android does for a singleTask or singleInstance activity that is open, a singleTop one on top, or one
	 * open under an intent with FLAG_ACTIVITY_CLEAR_TOP: closes the activities above it and hands it the intent
	 * through onNewIntent (a standard one under CLEAR_TOP is finished and made anew). Null when the intent
	 * starts a new one.
	 */
	private Activity reuse(Intent intent)
	{
		int mode;
		try
		{
			// The launch mode comes from the manifest; a component the package manager does not
			// know always starts anew.
			mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
		Activity open = null;
		// Keeps the newest open instance of the class, since later entries overwrite earlier ones.
		for (Activity activity : activities)
		{
			if (!activity.isFinishing() && !activity.isDestroyed()
					&& activity.getClass().getName().equals(intent.getComponent().getClassName()))
			{
				open = activity;
			}
		}
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		// A new instance starts when none is open, or, without CLEAR_TOP, for a standard activity
		// or a singleTop one that is not on top. For example, a singleTop activity that is open
		// but covered, with no CLEAR_TOP, gives null.
		if (open == null || (!clearTop && (mode == ActivityInfo.LAUNCH_MULTIPLE || (mode == ActivityInfo.LAUNCH_SINGLE_TOP && open != top()))))
		{
			return null;
		}
		for (Activity above : activities.subList(activities.indexOf(open) + 1, activities.size()))
		{
			// Activities above are only marked as finishing; closeFinished then closes them and
			// makes open the resumed one.
			if (!above.isFinishing())
			{
				above.finish();
			}
		}
		// A standard activity under CLEAR_TOP without SINGLE_TOP is itself finished and null is
		// returned, so step starts a fresh one.
		if (mode == ActivityInfo.LAUNCH_MULTIPLE && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0)
		{
			open.finish();
			return null;
		}
		// Otherwise the same instance receives the intent through onNewIntent and is returned.
		controllers.get(open).newIntent(intent);
		return open;
	}

	/** Hands a finished activity's result to the activity that started it, if it asked for one. */
	private void deliverResults()
	{
		for (Activity finished : new ArrayList<>(startedBy.keySet()))
		{
			Object[] by = startedBy.get(finished);
			// An entry waits until its started activity finishes; entries with no requester, as
			// after CLEAR_TASK, are skipped.
			if (!finished.isFinishing() || by[1] == null)
			{
				continue;
			}
			startedBy.remove(finished);
			try
			{
				// The requester gets its original intent together with the result code and intent
				// that the finished activity set.
				shadowOf((Activity) by[1]).receiveResult((Intent) by[0], shadowOf(finished).getResultCode(),
						shadowOf(finished).getResultIntent());
			}
			catch (RuntimeException e)
			{
				if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches"))
				{
					throw e; // else it was started without asking for a result
				}
			}
		}
	}

	private void runService(Intent intent)
	{
		// Intents without a component name are not run.
		if (intent.getComponent() == null)
		{
			return;
		}
		try
		{
			Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			// Each start builds a new service instance and runs onCreate, then onStartCommand with
			// flags 0 and start id 1.
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The windows a user sees, top first: shown dialogs, then the top activity. */
	private List<View> windows()
	{
		List<View> roots = new ArrayList<>();
		List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
		// Walked from the end, so the most recently shown dialog comes first.
		for (int i = dialogs.size() - 1; i >= 0; i--)
		{
			// A dialog shown again (a dialog fragment's, as its activity restarts) is one window.
			if (dialogs.get(i).isShowing() && !roots.contains(dialogs.get(i).getWindow().getDecorView()))
			{
				roots.add(dialogs.get(i).getWindow().getDecorView());
			}
		}
		if (top() != null)
		{
			// The top activity comes last, below its dialogs.
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	public List<String> texts()
	{
		List<String> texts = new ArrayList<>();
		for (View root : windows())
		{
			// Texts are gathered window by window, top window first, each one depth-first.
			collect(root, texts, null);
		}
		return texts;
	}

	/**
	 * With find null it adds every visible text to texts; with texts null it returns the first
	 * view matching find, or null.
	 */
	private View collect(View view, List<String> texts, String find)
	{
		// A view that is not VISIBLE cuts off its whole subtree, as gone or invisible content
		// shows nothing on screen.
		if (view.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		// A content-description match is checked before the text, so an icon with no text can be
		// found by its word.
		if (find != null && view.getContentDescription() != null && find.contentEquals(view.getContentDescription()))
		{
			return view; // an icon's word, as a screen reader tells it
		}
		if (view instanceof TextView)
		{
			CharSequence text = ((TextView) view).getText();
			// An empty EditText is read by its hint, as a user sees it.
			if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null)
			{
				text = ((EditText) view).getHint();
			}
			if (text.length() > 0)
			{
				if (find != null && find.contentEquals(text))
				{
					return view;
				}
				if (texts != null)
				{
					texts.add(text.toString());
				}
			}
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				View found = collect(group.getChildAt(i), texts, find);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** Whether text shows, settling until it does or 8 s have passed: for what the app shows once its answer is in. */
	public boolean shows(String text)
	{
		// Settles for up to 8 s; the final check also catches text that shows right at the
		// deadline.
		long end = System.currentTimeMillis() + 8000;
		while (!texts().contains(text) && System.currentTimeMillis() < end)
		{
			settle(50);
		}
		return texts().contains(text);
	}

	/**
	 * The visible view showing text (or an EditText with that hint, or an icon with that word), in the topmost window;
	 * settles for up to 5 s until it shows.
	 */
	public View find(String text)
	{
		// Windows are searched top first, so a match in a dialog wins over one in the activity
		// beneath it; after 5 s the search fails with a list of every text shown.
		long end = System.currentTimeMillis() + 5000;
		while (true)
		{
			for (View root : windows())
			{
				View view = collect(root, null, text);
				if (view != null)
				{
					return view;
				}
			}
			if (System.currentTimeMillis() >= end)
			{
				throw new AssertionError("no view shows \"" + text + "\" in " + texts());
			}
			settle(50);
		}
	}

	public void click(String text)
	{
		View view = find(text);
		// Found text often sits inside a clickable row or button, so the search climbs to the
		// nearest clickable ancestor.
		while (!view.isClickable() && view.getParent() instanceof View)
		{
			if (view.getParent() instanceof AdapterView)
			{
				// a list's row: the list hands the tap to its item click listener
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				// When the parent is a list, the current view is the row itself, and the list
				// routes the tap to its item click listener with the row's position and id.
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				settle(100);
				return;
			}
			view = (View) view.getParent();
		}
		// 100 ms of settling lets the click's effects run before the caller reads the screen.
		view.performClick();
		settle(100);
	}

	/** The back key, as Android hands it: to the topmost shown dialog, else to the top activity. */
	public void back()
	{
		List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
		for (int i = dialogs.size() - 1; i >= 0; i--)
		{
			// Only a dialog that is still showing takes the key; otherwise the top activity does.
			if (dialogs.get(i).isShowing())
			{
				dialogs.get(i).onBackPressed();
				settle(100);
				return;
			}
		}
		top().onBackPressed();
		settle(100);
	}

	/** Types into the field showing hint; with an empty hint, into the field that has focus, as a keyboard does. */
	public void type(String hint, String text)
	{
		((EditText) (hint.isEmpty() ? top().getWindow().getDecorView().findFocus() : find(hint))).setText(text);
	}

	public String describe()
	{
		Activity top = top();
		// Gives the top activity's class name, or says no activity is left, followed by the
		// visible texts.
		return (top == null ? "(no activity: the app was left)" : top.getClass().getName()) + " " + texts();
	}
}
