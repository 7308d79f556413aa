package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.message.GetLogoImageMessage;
import com.belrazo.android.app.widght.fragment.BaseFragment;
import com.belrazo.android.app.widght.fragment.ViewPageFragment;

import java.util.ArrayList;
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
	static ActivityController<LoadRealestate> fromLauncher()
	{
		J_Application app = J_Application.getInstance();
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoadRealestate.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(LoadRealestate.class, i).setup();
	}

	/** Launches the app as the launcher does; returns what the splash opened (null if none). */
	static Intent launch()
	{
		ActivityController<LoadRealestate> c = fromLauncher();
		// The splash goes on 2 s after the lists arrived.
		waitFor(() -> {
			idleFor(100);
			return c.get().isFinishing();
		});
		c.pause().stop().destroy();
		return shadowOf(c.get()).getNextStartedActivity();
	}

	/** First run as a user makes it: launcher, city picker (taps the city at pick), main screen with rows. */
	static ActivityController<MainActivity> openMain(int pick)
	{
		CityDingzhiActivity picker = Robolectric.buildActivity(CityDingzhiActivity.class, launch()).setup().get();
		tap(cityButtons(picker).get(pick));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				shadowOf(picker).getNextStartedActivity()).setup();
		waitFor(() -> page(c.get(), 0).mainListData.size() > 0);
		return c;
	}

	/** The channel page at i of the main screen's pager. */
	static BaseFragment page(MainActivity m, int i)
	{
		return ((ViewPageFragment) m.getSupportFragmentManager().findFragmentById(R.id.center_frame))
				.getPagerItemList().get(i);
	}

	static List<Button> cityButtons(Activity picker)
	{
		List<Button> l = new ArrayList<Button>();
		ViewGroup rows = (ViewGroup) picker.findViewById(R.id.city_lin);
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

	/** A finger tap (down, up): the city buttons act on the touch-up. */
	static void tap(View v)
	{
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The first shown text of each data row of a list (headers and footers left out). */
	static List<String> rows(ListView list)
	{
		List<String> l = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int p = list.getHeaderViewsCount(); p < a.getCount() - list.getFooterViewsCount(); p++)
		{
			List<String> t = texts(a.getView(p, null, list));
			l.add(t.isEmpty() ? "" : t.get(0));
		}
		return l;
	}

	/** The texts shown in a view and its shown children, in order. */
	static List<String> texts(View v)
	{
		List<String> out = new ArrayList<String>();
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

	@Test
	public void firstRunPicksACityThenStartsOnTheMainScreen()
	{
		Intent next = launch();
		assertEquals(CityDingzhiActivity.class.getName(), next.getComponent().getClassName());
		CityDingzhiActivity picker = Robolectric.buildActivity(CityDingzhiActivity.class, next).setup().get();
		List<String> cities = texts(picker.findViewById(R.id.city_lin));
		System.out.println("First run: city picker (CityDingzhiActivity), cities " + cities);
		assertEquals(Arrays.asList("北京", "上海"), cities);

		tap(cityButtons(picker).get(0));
		assertEquals(Arrays.asList("北京"), texts(ShadowToast.getLatestToast().getView()));
		assertTrue(picker.isFinishing() && J_SharePrefrenceManager.getChooseCity());
		assertEquals("2", J_SharePrefrenceManager.getCityId());
		assertEquals(MainActivity.class.getName(), nextStarted(picker).getComponent().getClassName());

		next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = c.get();
		BaseFragment first = page(main, 0);
		waitFor(() -> first.mainListData.size() > 0);
		List<String> tabs = texts(main.findViewById(R.id.indicator));
		List<String> rows = rows((ListView) first.getView().findViewById(R.id.top_list));
		System.out.println("City " + J_SharePrefrenceManager.getCity() + " chosen: main screen (MainActivity), tabs "
				+ tabs + ", " + tabs.get(0) + " rows " + rows);
		assertEquals(Arrays.asList("头条", "动态", "产经", "爆料", "楼盘", "家居", "学堂", "招聘"), tabs);
		assertEquals(12, rows.size());
		assertEquals("城市新地标全景图", rows.get(0));
		c.pause().stop().destroy();
	}

	/** Launches the splash while the worker still waits on a slow reply, and lets 30 s, then 2 s pass. */
	private static LoadRealestate launchWithSlowServer()
	{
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
		ActivityController<LoadRealestate> c = fromLauncher();
		try
		{
			idleFor(LoadRealestate.TIMEOUT_TIME);
			assertFalse(c.get().isFinishing());
			idleFor(2000);
			assertTrue(c.get().isFinishing());
			return c.get();
		} finally
		{
			c.pause().stop().destroy();
			slow.countDown();
		}
	}

	@Test
	public void slowServerFailsAfterTheTimeoutOrGoesOnFromTheCachedLists()
	{
		LoadRealestate splash = launchWithSlowServer();
		assertEquals(splash.getString(R.string.login_fail_toast2), lastToast());
		assertNull(nextStarted(splash));

		// A start that reached the server has cached the lists.
		assertEquals(CityDingzhiActivity.class.getName(), launch().getComponent().getClassName());
		splash = launchWithSlowServer();
		assertEquals(CityDingzhiActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}
}
