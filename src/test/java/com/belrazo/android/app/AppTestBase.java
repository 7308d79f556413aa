/*
 * Shared Robolectric fixture for the app's tests. Before each class it starts the local portal
 * server. Before each test it clears the login statics and the database singleton, and after each
 * test it blocks until the app's request queue is empty. Tests then drive the app through static
 * helpers that pump the main looper (waitFor, idleFor), send protocol messages and wait on their
 * callback (deliver, register), build activities and pass results between them, and read or tap
 * views. deliver only waits on a latch and never idles the main looper, so it returns only when
 * the callback is invoked off that looper.
 */
package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_Databaseoper;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.GetCityMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.RegisterMessage;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.widght.fragment.BaseFragment;
import com.belrazo.android.app.widght.fragment.ViewPageFragment;

import com.belrazo.android.app.utils.StringUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: starts the replacement server from stubs/ once per JVM, runs the main
 * looper while the app's worker thread talks to it, and holds the steps several test classes take
 * (starting screens, logging in, going offline, tapping and reading views).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	@BeforeClass
	public static void startServer()
	{
		portal.PortalServer.start();
	}

	/**
	 * Each test is a new process for the app: logged out, and the database singleton made again
	 * for this test's application.
	 */
	@Before
	public void newProcess()
	{
		// Every test starts with an empty static session, whatever the previous test left. Tests
		// that need a session set these fields again, as CommentsTest.loggedIn does.
		MyAccount.isLogin = false;
		MyAccount.userName = MyAccount.pwd = MyAccount.nicheng = MyAccount.headIcon = null;
		// The field is set by reflection using its name, so renaming it in J_Databaseoper makes
		// every test fail here instead of silently keeping the old instance.
		ReflectionHelpers.setStaticField(J_Databaseoper.class, "mSQLiteOperater", null);
	}

	/**
	 * Waits until every request queued so far is answered. After each test too: the app's one
	 * worker thread outlives the test, and a late reply would reach the next test's looper.
	 */
	@After
	public void drainRequests()
	{
		// A city-list request serves as a marker. On the single worker it queues behind everything
		// sent so far, so its callback firing means the earlier requests have been answered.
		deliver(cb -> {
			GetCityMessage m = new GetCityMessage(cb);
			m.sop = "city";
			m.sac = "list";
			return m;
		});
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void waitFor(BooleanSupplier condition)
	{
		// The deadline uses wall-clock time because idle() runs only tasks already due and does
		// not move the looper clock.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			// Runs tasks posted to the main thread, so replies handed there are processed and can
			// change what the condition reads.
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				// Gives the worker thread time to produce the next reply instead of spinning on
				// the condition.
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		// One more idle after the condition holds runs work posted in the same pass before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on, for the app's delayed messages. */
	public static void idleFor(long millis)
	{
		// Unlike waitFor's idle(), this moves the looper clock forward and runs every task falling
		// due on the way; for example, idleFor(1000) fires a task posted with an 800 ms delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Delivers the message made with the given callback and waits for that callback. */
	public static <T extends J_Message> T deliver(java.util.function.Function<J_MessageCallback, T> make)
	{
		final CountDownLatch done = new CountDownLatch(1);
		T msg = make.apply(new J_MessageCallback()
		{
			@Override
			public boolean onCallback(J_Message m)
			{
				done.countDown();
				return false;
			}
		});
		// The message is sent only after make has attached the counting callback, so a fast reply
		// cannot be missed.
		msg.deliver();
		try
		{
			if (!done.await(20, TimeUnit.SECONDS))
			{
				throw new AssertionError("no reply");
			}
		} catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
		// Returns the same message object, so the caller reads the reply fields parsed into it,
		// such as rCityList.
		return msg;
	}

	/** The text of the newest toast, or null. */
	public static String lastToast()
	{
		Toast t = ShadowToast.getLatestToast();
		// Checking for a toast first makes "no toast shown" return null.
		return t == null ? null : ShadowToast.getTextOfLatestToast();
	}

	/** The activity the given one started last, or null. */
	public static Intent nextStarted(Activity activity)
	{
		// The shadow consumes the intent it returns, so a repeated call does not hand back the
		// same start.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Builds and starts the activity of the intent, which must name that class. */
	public static <T extends Activity> T start(Class<T> type, Intent intent)
	{
		// Stops a test from starting the wrong screen. buildActivity would start type whatever
		// component the intent names.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished child's result back to the activity that started it. */
	public static void handBack(Activity from, Activity child)
	{
		// Robolectric matches child.getIntent() against the parent's startActivityForResult call
		// to find the request code. The child must therefore have been built from the intent the
		// parent started, as start(type, nextStarted(parent)) does.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Runs the splash started with the intent until it finishes; returns the screen it opened, or null. */
	public static Intent launch(Intent intent)
	{
		ActivityController<LoadRealestate> c = Robolectric.buildActivity(LoadRealestate.class, intent).setup();
		// The splash goes on 2 s after the lists arrived.
		waitFor(() -> {
			// Each poll moves the clock 100 ms, so the 2 s delay elapses after about 20 polls once
			// the lists have arrived. Plain idling would never reach it.
			idleFor(100);
			return c.get().isFinishing();
		});
		c.pause().stop().destroy();
		// Read from the finished splash's shadow. Returns null if it finished without opening a
		// screen.
		return nextStarted(c.get());
	}

	/** The city buttons of the city picker. */
	public static List<Button> cityButtons(Activity picker)
	{
		List<Button> l = new ArrayList<Button>();
		ViewGroup rows = (ViewGroup) picker.findViewById(R.id.city_lin);
		// Walks two levels only. Each child of city_lin must be a ViewGroup row, or the cast
		// throws. Only direct Button children of a row are collected, in row-then-column order.
		for (int r = 0; r < rows.getChildCount(); r++)
		{
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int k = 0; k < row.getChildCount(); k++)
			{
				if (row.getChildAt(k) instanceof Button)
				{
					l.add((Button) row.getChildAt(k));
				}
			}
		}
		return l;
	}

	/** The channel page at i of the main screen's pager. */
	public static BaseFragment page(MainActivity m, int i)
	{
		// Works only once the main screen has put a ViewPageFragment into center_frame. i is a
		// 0-based index into the pager's list.
		return ((ViewPageFragment) m.getSupportFragmentManager().findFragmentById(R.id.center_frame))
				.getPagerItemList().get(i);
	}

	/** Types the name and password into a new login screen and taps the login button. */
	public static LoginActivity login(String name, String pwd)
	{
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.user_name, name);
		type(a, R.id.user_pwd, pwd);
		a.findViewById(R.id.loginButton).performClick();
		return a;
	}

	/**
	 * Saved by online(false) and kept static so a later online(true) can restore it.
	 */
	private static NetworkInfo network;

	/** Takes the network away, or gives back the one taken. */
	public static void online(boolean on)
	{
		ConnectivityManager cm = (ConnectivityManager) J_Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on)
		{
			network = cm.getActiveNetworkInfo();
		}
		// A null active network is what the app reads as having no connection; CoreNetworkTest
		// expects the no-network message then.
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	/** Presses the Back key on the activity. */
	public static void back(Activity a)
	{
		// Only ACTION_DOWN is dispatched, so code that reacts to the key-up never sees this press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A finger tap (down, up): the city buttons act on the touch-up. */
	public static void tap(View v)
	{
		// The point (1,1) lies inside any laid-out view of at least 2×2 px. Without the UP event,
		// views that act on release would not fire.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A finger tap on a view inside the list, delivered to the list as the screen would. */
	public static void tap(ListView list, View target)
	{
		// Starts at the target's centre and climbs to the list, adding each view's left/top and
		// subtracting its parent's scroll, to give list coordinates. For example, a 100×40 row at
		// top 80 in an unscrolled list gives (50, 100). The target must lie inside the list.
		float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
		for (View v = target; v != list; v = (View) v.getParent())
		{
			x += v.getLeft() - ((View) v.getParent()).getScrollX();
			y += v.getTop() - ((View) v.getParent()).getScrollY();
		}
		// Real uptime stamps with a 50 ms gap make the list see a short press, not a long one.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The list performs the item click through posted work after the touch-up. Advancing 500
		// ms runs that work before returning.
		idleFor(500);
	}

	/**
	 * Replaces the whole text of the field. The cast fails if id is not an EditText.
	 */
	public static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Runs the page's last load through its WebViewClient twice, as the engine would: a failed host
	 * lookup shows the failure panel with the retry image, and the next good load hides the panel.
	 */
	public static void failedLookupThenAGoodLoad(Activity a)
	{
		WebView v = (WebView) a.findViewById(R.id.web_content);
		WebViewClient client = shadowOf(v).getWebViewClient();
		String url = shadowOf(v).getLastLoadedUrl();
		// Two passes with the same URL. In the first, the error is reported between started and
		// finished, and the panel and retry image must both be visible. In the second, they must
		// not both be visible.
		for (boolean fails : new boolean[] { true, false })
		{
			client.onPageStarted(v, url, null);
			if (fails)
			{
				client.onReceivedError(v, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", url);
			}
			client.onPageFinished(v, url);
			assertEquals(fails, a.findViewById(R.id.fail_lin).getVisibility() == View.VISIBLE
					&& a.findViewById(R.id.loading_again).getVisibility() == View.VISIBLE);
		}
	}

	/** Registers a new user on the server as the register screen does; the reply. */
	public static RegisterMessage register(String name, String pwd)
	{
		// Blocks until the server replies. The password is sent as encryptMD5(pwd), the same form
		// loggedIn and the login screen use, so later logins must use the same plain pwd.
		return deliver(cb -> {
			RegisterMessage r = new RegisterMessage(cb);
			r.postUrl = "https://www.portal-site.example/api/index.php?op=user&ac=register";
			r.sUsername = name;
			r.sPassword = StringUtils.encryptMD5(pwd);
			return r;
		});
	}

	/** The text a TextView shows. */
	public static String text(View v)
	{
		// The cast requires a TextView; Buttons and EditTexts qualify.
		return ((TextView) v).getText().toString();
	}

	public static String string(int id)
	{
		// Resolved through the application context, for comparing with texts the screens show.
		return J_Application.getInstance().getString(id);
	}

	/** The texts shown in a view and its shown children, in order. */
	public static List<String> texts(View v)
	{
		List<String> out = new ArrayList<String>();
		// Depth-first, parent before children. A view that is not VISIBLE hides its whole subtree,
		// and empty TextViews are skipped. Only each view's own visibility is checked.
		if (v.getVisibility() == View.VISIBLE)
		{
			if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			{
				out.add(((TextView) v).getText().toString());
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			{
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The shown view whose text is the given one, or null. */
	public static TextView find(View v, String text)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		// Same walk as texts. The whole text must match exactly, and the first hit in depth-first
		// order wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
		{
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null)
			{
				return t;
			}
		}
		return null;
	}

	/** The first shown text of each data row of a list (headers and footers left out). */
	public static List<String> rows(ListView list)
	{
		List<String> l = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// The adapter count includes headers and footers. With 1 header, 20 data rows and 1 footer
		// the count is 22, so p runs from 1 to 20.
		for (int p = list.getHeaderViewsCount(); p < a.getCount() - list.getFooterViewsCount(); p++)
		{
			// getView without a convertView builds a fresh row for every position, so rows off
			// screen are read too. A row with no shown text gives "".
			List<String> t = texts(a.getView(p, null, list));
			l.add(t.isEmpty() ? "" : t.get(0));
		}
		return l;
	}

	/** The list's laid-out row showing the text (first one from the top), or null. */
	public static View row(ListView list, String text)
	{
		// Only children currently laid out in the list are searched, so a row scrolled out of view
		// gives null. The match returns the row's top view, not the TextView.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			if (find(list.getChildAt(i), text) != null)
			{
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** What the list holds: section titles, and the titles of its news items. */
	public static List<String> items(ListView l)
	{
		List<String> r = new ArrayList<String>();
		// Covers every list position, headers included. News items give n_title; anything else,
		// such as a section title, gives String.valueOf.
		for (int i = 0; i < l.getCount(); i++)
		{
			Object o = l.getItemAtPosition(i);
			r.add(o instanceof HeadLinesModel ? ((HeadLinesModel) o).n_title : String.valueOf(o));
		}
		return r;
	}
}
