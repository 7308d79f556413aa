/*
 * Exercises the main screen's right menu (QR scan, night mode, push, update, cache, about),
 * leaving the app with Back, and the work the app does on its own at start. Most tests build
 * MainActivity through startMain with a city already marked as chosen, then click a menu entry and
 * check the intent, preference, dialog or file it produces. Some tests call the Application's
 * onCreate directly to check start-up, or drive PushService and CaptureActivity. Server replies
 * come through the AppTestBase helpers deliver, drainRequests, idleFor and waitFor, and dialogs
 * are read through ShadowDialog.
 */
package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.PushMessage;
import com.belrazo.android.app.message.UpdateAppMessage;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.widght.fragment.RightFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The right menu of the main screen (QR scan, night mode, push, update, cache, about), leaving the
 * app with Back, and what runs by itself at start.
 */
public class MenuTest extends AppTestBase
{
	/** Starts the app from its launcher, with a city already chosen, up to the main screen. */
	private static ActivityController<MainActivity> startMain(Intent launch)
	{
		// Marks a city as chosen, then builds MainActivity with the intent launch() makes from the
		// given one, which may be null.
		J_SharePrefrenceManager.setChooseCity(true);
		return Robolectric.buildActivity(MainActivity.class, launch(launch)).setup();
	}

	private static void installedVersion(String name)
	{
		J_Application app = J_Application.getInstance();
		// Sets the version name the package manager reports for the app, so screens and the update
		// check read this version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
	}

	/** A camera preview frame (NV21) showing the QR code of text. */
	private static byte[] qrFrame(Camera camera, String text) throws Exception
	{
		// The frame must match the preview size the camera reports, because the decoder reads
		// frames of that size.
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 holds width*height luminance bytes followed by width*height/2 chroma bytes; for
		// example, 640x480 gives 307200 + 153600 = 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so the frame has no colour.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++)
		{
			for (int x = 0; x < size.width; x++)
			{
				// Only the luminance plane is written: dark modules become 0 and light ones 255.
				frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}

	/** Job 6. */
	@Test
	public void backTwiceWithinThreeSecondsClosesEveryScreenAndEndsTheApp()
	{
		ActivityController<MainActivity> mainCtl = startMain(null);
		MainActivity main = mainCtl.get();
		main.findViewById(R.id.user_relati_about).performClick();
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class, nextStarted(main)).setup();
		// A first Back only shows the press-again prompt.
		back(main);
		assertEquals(main.getString(R.string.againExit), lastToast());
		// After 3000 ms the window has passed, so the next Back shows a second prompt instead of
		// exiting.
		idleFor(3000);
		back(main);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		// A Back within the window finishes every screen, including the About page, stores the
		// exit flag and kills the process.
		back(main);
		idleFor(100);
		assertTrue(main.isFinishing());
		assertTrue(about.get().isFinishing());
		assertTrue(J_SharePrefrenceManager.getExit());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		about.pause().stop().destroy();
		mainCtl.pause().stop().destroy();
		// After both screens are destroyed, no receiver for EXIT_ACTION is left registered on the
		// application.
		assertTrue(shadowOf(J_Application.getInstance()).getRegisteredReceivers().stream()
				.noneMatch(w -> w.getIntentFilter().hasAction(BaseActivity.EXIT_ACTION)));
	}

	/** Job 42 and the dialler of job 40 inside the QR page. */
	@Test
	public void scanningAnEstateCodeOpensItsPageWhosePhoneLinkDials() throws Exception
	{
		MainActivity main = startMain(null).get();
		main.findViewById(R.id.my_zxing).performClick();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, nextStarted(main)).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "mCamera");
		ShadowCamera preview = shadowOf(camera);
		// A decoded text that is not an estate link is only shown as a toast, and scanning
		// continues.
		preview.invokePreviewCallback(qrFrame(camera, "tel:010-65550101"));
		assertEquals("tel:010-65550101", lastToast());
		assertFalse(capture.isFinishing());
		String url = "http://www.newsportal.example/estate.php?id=501";
		// An estate link finishes the scanner and passes the link to the estate page as the
		// ERWEIMA extra.
		preview.invokePreviewCallback(qrFrame(camera, url));
		assertTrue(capture.isFinishing());
		Intent page = nextStarted(capture);
		assertEquals(url, page.getStringExtra("ERWEIMA"));
		ErweihouseActivcity erwei = Robolectric.buildActivity(ErweihouseActivcity.class, page).setup().get();
		WebView web = erwei.findViewById(R.id.web_content);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		failedLookupThenAGoodLoad(erwei);
		// The page's web client turns a tel: link into a dial intent instead of loading it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:010-65550101");
		Intent dial = nextStarted(erwei);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65550101", dial.getDataString());
	}

	/** Job 43. */
	@Test
	public void nightSwitchRestartsTheMainScreenInTheOtherTheme()
	{
		MainActivity main = startMain(null).get();
		main.findViewById(R.id.user_relati_night).performClick();
		assertTrue(J_SharePrefrenceManager.getNightModel());
		Intent restart = nextStarted(main);
		// The restart clears the screens above the main screen so it is rebuilt with the new
		// theme.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		MainActivity night = start(MainActivity.class, restart);
		assertEquals(R.style.Night_model, night.getThemeResId());
		night.findViewById(R.id.user_relati_night).performClick();
		assertFalse(J_SharePrefrenceManager.getNightModel());
		MainActivity day = Robolectric.buildActivity(MainActivity.class, nextStarted(night)).setup().get();
		assertEquals(R.style.Default_model, day.getThemeResId());
	}

	/** Job 44. */
	@Test
	public void pushSwitchStopsAndStartsThePushService()
	{
		MainActivity main = startMain(null).get();
		J_Application app = J_Application.getInstance();
		// Building the main screen starts the push service while push is on.
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		View push = main.findViewById(R.id.user_relati_push);
		View icon = main.findViewById(R.id.user_push);
		push.performClick();
		assertFalse(J_SharePrefrenceManager.getPushModel());
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The switch icon's background follows the setting: off, then on.
		assertEquals(R.drawable.off, shadowOf(icon.getBackground()).getCreatedFromResId());
		push.performClick();
		assertTrue(J_SharePrefrenceManager.getPushModel());
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.on, shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	/** Job 45. */
	@Test
	public void updateByHandDownloadsTheNewVersionAndStartsTheInstaller() throws Exception
	{
		MainActivity main = startMain(null).get();
		main.findViewById(R.id.user_relati_update).performClick();
		// Another dialog may be the latest one first, so the wait ends only when the offer with
		// the update button is shown.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.update_up) != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("新版本 1.1", text(offer.findViewById(R.id.title)));
		assertEquals("修正了若干问题，图片加载更快。", text(offer.findViewById(R.id.message)));
		offer.findViewById(R.id.update_up).performClick();
		Intent[] install = new Intent[1];
		// The one-element array lets the lambda store the intent it finds.
		waitFor(() -> (install[0] = nextStarted(main)) != null);
		File apk = new File(main.getCacheDir(), "housenews.apk");
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("file://" + apk.getAbsolutePath(), install[0].getDataString());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The saved archive is readable by other users but not writable by them.
		assertTrue(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_READ));
		assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		try (ZipFile zip = new ZipFile(apk))
		{
			// The downloaded archive carries version.txt with the offered version, 1.1.
			assertEquals("1.1", new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), "UTF-8"));
		}
		// Taking the update clears the flag that declining sets.
		assertFalse(J_SharePrefrenceManager.getUpdateToast());
	}

	/** Jobs 51 and 45 with no newer version on the server. */
	@Test
	public void onTheNewestVersionTheStartCheckIsSilentAndTheManualOneSaysSo()
	{
		// With 1.1 installed, the server's newest version is not newer.
		installedVersion("1.1");
		MainActivity main = startMain(null).get();
		// 3000 ms lets the start-up check fire, and its request is then answered.
		idleFor(3000);
		drainRequests();
		waitFor(() -> true);
		assertNull(lastToast());
		assertNull(ShadowDialog.getLatestDialog());
		main.findViewById(R.id.user_relati_update).performClick();
		waitFor(() -> main.getString(R.string.cc_version).equals(lastToast()));
		// The manual check reports the current-version toast and leaves no dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Job 45 with a link on the secure scheme, which is downloaded as given. */
	@Test
	public void anUpdateLinkOnHttpsIsKeptAsGiven()
	{
		MainActivity main = startMain(null).get();
		// deliver() builds the upgrade request and returns it once the reply is filled in.
		UpdateAppMessage offer = deliver(cb -> {
			UpdateAppMessage m = new UpdateAppMessage(cb);
			m.sac = "list";
			m.sop = "upgrade";
			m.sVersionno = "1.0";
			return m;
		});
		offer.rUrl = offer.rUrl.replace("http://", "https://");
		RightFragment menu = (RightFragment) main.getSupportFragmentManager().findFragmentById(R.id.right_frame);
		// The reply is handed to the menu's callback as if it had come from the network.
		menu.onCallback(offer);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// The Apache client on this JVM cannot open https (its socket factory clashes with the
		// platform's), so the download task is not run; the address it is given is checked.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.update_up).performClick();
		// The download address keeps the https scheme unchanged.
		assertEquals(offer.rUrl, ReflectionHelpers.getField(menu, "downloadUrl"));
	}

	/** Job 45: the download fails when the file cannot be written. */
	@Test
	public void aDownloadThatCannotBeSavedSaysUpdateFailed()
	{
		MainActivity main = startMain(null).get();
		// A directory at the archive's path makes the file impossible to write.
		new File(main.getCacheDir(), "housenews.apk").mkdirs();
		main.findViewById(R.id.user_relati_update).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.update_up) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.update_up).performClick();
		waitFor(() -> main.getString(R.string.update_fail).equals(lastToast()));
		// After the failure, no installer is started.
		assertNull(nextStarted(main));
	}

	/** Job 46. */
	@Test
	public void clearCacheEmptiesTheCacheFolderOnlyWhenConfirmed() throws Exception
	{
		File big = new File(FileManager.ROOT + "image/", "big.png");
		// 3 << 20 is 3145728 bytes, 3 MB, so the cache size shown starts with "3.0".
		FileManager.saveJsonFileToSD("x".repeat(3 << 20), big.getParent(), big.getName());
		MainActivity main = startMain(null).get();
		TextView total = main.findViewById(R.id.total_memory);
		assertTrue(total.getText().toString(), total.getText().toString().startsWith("3.0"));
		main.findViewById(R.id.user_relati_clear).performClick();
		// Cancelling the confirmation leaves the cache untouched.
		ShadowDialog.getLatestDialog().findViewById(R.id.canceldialog).performClick();
		assertTrue(big.exists());
		main.findViewById(R.id.user_relati_clear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		View question = ((ViewGroup) confirm.findViewById(R.id.layout)).getChildAt(0);
		assertEquals(main.getString(R.string.clear_all_file), text(question));
		confirm.findViewById(R.id.suredialog).performClick();
		assertFalse(confirm.isShowing());
		assertFalse(big.exists());
		// After clearing, the size reads 0.00M.
		assertEquals("0.00M", total.getText().toString());
	}

	/** Job 47. */
	@Test
	public void aboutShowsTheInstalledVersion()
	{
		installedVersion("1.0.3");
		MainActivity main = startMain(null).get();
		// The menu and the About page both format the installed version the same way.
		assertEquals("当前版本：1.0.3", text(main.findViewById(R.id.version_name)));
		main.findViewById(R.id.user_relati_about).performClick();
		AboutActivity about = start(AboutActivity.class, nextStarted(main));
		assertEquals("当前版本：1.0.3", text(about.findViewById(R.id.version_name)));
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}

	/** Job 48: the app started again with a night theme and a user saved, first without a password. */
	@Test
	public void startTakesTheThemeAndASessionWithAPasswordFromThePreferences()
	{
		J_Application app = J_Application.getInstance();
		J_SharePrefrenceManager.setNightModel(true);
		J_SharePrefrenceManager.setUserName("test");
		J_SharePrefrenceManager.setMyAccountNicheng("test", "测试员");
		J_SharePrefrenceManager.setMyAccountHeadIcon("test", "");
		// With a saved password of a single space, onCreate leaves the user logged out.
		J_SharePrefrenceManager.setPwd(" ");
		app.onCreate();
		assertFalse(MyAccount.isLogin);
		// The file and picture folders are placed under the app's cache directory.
		assertEquals(app.getCacheDir().getAbsolutePath() + "/HouseApp/file/", FileManager.FILEPATH);
		assertEquals(app.getCacheDir().getAbsolutePath() + "/HouseApp/image/", FileManager.IMAGE_PATH);
		// With a non-blank saved password, the next onCreate logs the saved user in.
		J_SharePrefrenceManager.setPwd("e10adc3949ba59abbe56e057f20f883e");
		app.onCreate();
		assertTrue(MyAccount.isLogin);
		MainActivity main = startMain(null).get();
		assertEquals(R.style.Night_model, main.getThemeResId());
		View menu = main.getSupportFragmentManager().findFragmentById(R.id.right_frame).getView();
		// The right menu's title shows the saved nickname.
		assertEquals("测试员", text(menu.findViewById(R.id.title)));
	}

	/** Job 48: on internal storage the picture cache is emptied at start once it passes 20 MB. */
	@Test
	public void startEmptiesAPictureCacheOverTwentyMegabytes()
	{
		J_Application app = J_Application.getInstance();
		// 19 << 20 bytes is 19 MB, under the 20 MB limit, so the start keeps it.
		FileManager.saveJsonFileToSD("x".repeat(19 << 20), FileManager.IMAGE_PATH, "a.png");
		FileManager.saveJsonFileToSD("{}", FileManager.FILEPATH + "2013090502/", "house");
		app.onCreate();
		assertTrue(new File(FileManager.IMAGE_PATH, "a.png").exists());
		// Another 2 MB brings the picture folder to 21 MB, so the next start empties it while the
		// file folder is kept.
		FileManager.saveJsonFileToSD("x".repeat(2 << 20), FileManager.IMAGE_PATH, "b.png");
		app.onCreate();
		assertEquals(0, new File(FileManager.IMAGE_PATH).list().length);
		assertTrue(new File(FileManager.FILEPATH + "2013090502/house").exists());
	}

	/** Job 51. */
	@Test
	public void updateIsOfferedThreeSecondsAfterStartUntilDeclined()
	{
		startMain(null);
		// The update offer appears 3000 ms after start.
		idleFor(3000);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.findViewById(R.id.update_no).performClick();
		assertFalse(offer.isShowing());
		// Declining stores a flag that stops the offer at later starts.
		assertTrue(J_SharePrefrenceManager.getUpdateToast());
		startMain(null);
		idleFor(3000);
		drainRequests();
		waitFor(() -> true);
		// The latest dialog is still the declined offer, so no new one was shown.
		assertSame(offer, ShadowDialog.getLatestDialog());
	}

	/** Job 53: polling. */
	@Test
	public void pushServiceShowsANewerAlertOnce()
	{
		// The stored time of the last alert seen. The service shows only a newer alert and then
		// stores that alert's time, 86400000 ms (one day) later.
		J_SharePrefrenceManager.setPushTime1(1378297800000L);
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		J_Application app = J_Application.getInstance();
		Intent[] shown = new Intent[1];
		waitFor(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
		PushDialogActivity dialog = start(PushDialogActivity.class, shown[0]);
		assertEquals("地铁新线年底通车", text(dialog.findViewById(R.id.message)));
		assertEquals(1378384200000L, J_SharePrefrenceManager.getPushTime1());
		dialog.findViewById(R.id.push_cancel).performClick();
		assertTrue(dialog.isFinishing());
		// A later poll after 60 s returns the same alert, which is not shown again.
		idleFor(60000);
		drainRequests();
		waitFor(() -> true);
		assertNull(shadowOf(app).getNextStartedActivity());
		service.destroy();
	}

	/** Job 53: the dialog's button, with the app closed and then running. */
	@Test
	public void pushDialogOpensTheArticleReopeningTheAppWhenItHadExited()
	{
		// deliver() fetches the push reply, and its alert model is reused for both dialogs.
		HeadLinesModel alert = deliver(cb -> {
			PushMessage m = new PushMessage(cb);
			m.sop = "push";
			m.sac = "list";
			return m;
		}).mHeadLinesModel;
		Intent push = new Intent(J_Application.getInstance(), PushDialogActivity.class).putExtra("HeadLinesModel", alert);
		// With the app exited, the dialog's button restarts the app through LoadRealestate.
		PushDialogActivity closed = Robolectric.buildActivity(PushDialogActivity.class, push).setup().get();
		closed.findViewById(R.id.push_sure).performClick();
		Intent reopen = nextStarted(closed);
		assertEquals(LoadRealestate.class.getName(), reopen.getComponent().getClassName());
		// The main screen built from the reopen intent opens the pushed article 1000 ms later.
		MainActivity main = startMain(reopen).get();
		idleFor(1000);
		Intent article = nextStarted(main);
		assertEquals("1", ((HeadLinesModel) article.getSerializableExtra("HeadLinesModel")).nav);
		MainContentPageActivity page = start(MainContentPageActivity.class, article);
		WebView web = page.findViewById(R.id.web_content);
		// The article page loads an address built from the article id and its nav value.
		assertEquals("http://www.newsportal.example/page.php?id=102&nav=1", shadowOf(web).getLastLoadedUrl());
		PushDialogActivity running = Robolectric.buildActivity(PushDialogActivity.class, push).setup().get();
		// With the app running, the button opens the article page directly.
		running.findViewById(R.id.push_sure).performClick();
		assertEquals(MainContentPageActivity.class.getName(), nextStarted(running).getComponent().getClassName());
	}
}
