/*
 * Runs the splash as the launcher would and follows where it leads. On a first run that is the
 * city picker; once a city is saved in shared preferences, it is the main screen, whose tabs and
 * first-tab rows are printed and checked. launchWithSlowServer keeps one delivered message waiting
 * on a latch so that the splash's own requests wait behind it. This lets the second test see both
 * the timeout failure and the start from lists cached by an earlier launch.
 */
package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.message.GetLogoImageMessage;
import com.belrazo.android.app.widght.fragment.BaseFragment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): LoadRealestate launched as the launcher does, against the server in stubs/,
 * printing the screen it reaches and what that screen shows (jobs 1 and 2).
 */
public class StartAppTest extends AppTestBase
{
	/** The launcher's intent for the app: the splash. */
	static Intent fromLauncher()
	{
		J_Application app = J_Application.getInstance();
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoadRealestate.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void firstRunPicksACityThenStartsOnTheMainScreen()
	{
		CityDingzhiActivity picker = start(CityDingzhiActivity.class, launch(fromLauncher()));
		List<String> cities = texts(picker.findViewById(R.id.city_lin));
		System.out.println("First run: city picker (CityDingzhiActivity), cities " + cities);
		assertEquals(Arrays.asList("北京", "上海"), cities);

		tap(cityButtons(picker).get(0));
		// The toast's view carries the chosen city's name, here that of the first button.
		assertEquals(Arrays.asList("北京"), texts(ShadowToast.getLatestToast().getView()));
		assertTrue(picker.isFinishing() && J_SharePrefrenceManager.getChooseCity());
		// The first button's city is stored with id 2.
		assertEquals("2", J_SharePrefrenceManager.getCityId());
		assertEquals(MainActivity.class.getName(), nextStarted(picker).getComponent().getClassName());

		Intent next = launch(fromLauncher());
		// With a city saved, the splash goes straight to MainActivity and skips the picker.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = c.get();
		BaseFragment first = page(main, 0);
		// The first tab fills its list asynchronously, so the rows are read only after its data
		// has arrived.
		waitFor(() -> first.mainListData.size() > 0);
		List<String> tabs = texts(main.findViewById(R.id.indicator));
		List<String> rows = rows((ListView) first.getView().findViewById(R.id.top_list));
		System.out.println("City " + J_SharePrefrenceManager.getCity() + " chosen: main screen (MainActivity), tabs "
				+ tabs + ", " + tabs.get(0) + " rows " + rows);
		assertEquals(Arrays.asList("头条", "动态", "产经", "爆料", "楼盘", "家居", "学堂", "招聘"), tabs);
		assertEquals(12, rows.size());
		assertEquals("城市新地标全景图", rows.get(0));
		// Tearing the controller down ends the activity before the next test runs.
		c.pause().stop().destroy();
	}

	/** Launches the splash while the worker still waits on a slow reply, and lets 30 s, then 2 s pass. */
	private static LoadRealestate launchWithSlowServer()
	{
		// The callback blocks on this latch, so the delivered message stays unanswered until the
		// finally block releases it.
		CountDownLatch slow = new CountDownLatch(1);
		GetLogoImageMessage held = new GetLogoImageMessage(m -> {
			try
			{
				slow.await();
			} catch (InterruptedException e)
			{
			}
			return false;
		});
		held.sop = "loginlogo";
		held.sac = "list";
		held.deliver();
		ActivityController<LoadRealestate> c = Robolectric.buildActivity(LoadRealestate.class, fromLauncher()).setup();
		try
		{
			// The splash must still be open at exactly TIMEOUT_TIME and be finishing two seconds
			// later, which pins down when it gives up.
			idleFor(LoadRealestate.TIMEOUT_TIME);
			assertFalse(c.get().isFinishing());
			idleFor(2000);
			assertTrue(c.get().isFinishing());
			return c.get();
		} finally
		{
			c.pause().stop().destroy();
			// The latch is released after teardown and even when an assertion fails, so the
			// blocked callback returns instead of holding its thread for the rest of the run.
			slow.countDown();
		}
	}

	@Test
	public void slowServerFailsAfterTheTimeoutOrGoesOnFromTheCachedLists()
	{
		LoadRealestate splash = launchWithSlowServer();
		assertEquals(splash.getString(R.string.login_fail_toast2), lastToast());
		// After the failure the splash starts no other screen.
		assertNull(nextStarted(splash));

		// A start that reached the server has cached the lists.
		assertEquals(CityDingzhiActivity.class.getName(), launch(fromLauncher()).getComponent().getClassName());
		// The second slow start finds the cached lists and goes on to the picker despite the
		// timeout.
		splash = launchWithSlowServer();
		assertEquals(CityDingzhiActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}
}
