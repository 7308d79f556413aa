package com.belrazo.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_Databaseoper;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.J_Message;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: starts the replacement server from stubs/ once per JVM, and runs the
 * main looper while the app's worker thread talks to it.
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
		MyAccount.isLogin = false;
		MyAccount.userName = MyAccount.pwd = MyAccount.nicheng = MyAccount.headIcon = null;
		ReflectionHelpers.setStaticField(J_Databaseoper.class, "mSQLiteOperater", null);
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on, for the app's delayed messages. */
	public static void idleFor(long millis)
	{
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
		return msg;
	}

	/** The text of the newest toast, or null. */
	public static String lastToast()
	{
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ShadowToast.getTextOfLatestToast();
	}

	/** The activity the given one started last, or null. */
	public static Intent nextStarted(Activity activity)
	{
		return shadowOf(activity).getNextStartedActivity();
	}
}
