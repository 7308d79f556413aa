/*
 * Exercises the request path from message object to server and back, without screens. It covers
 * city and nav lists parsed and cached under FileManager.FILEPATH, paged headline replies
 * replacing older cached pages, and failure on an unknown item or with no network. It also covers
 * URL encoding of user names, push-link parsing, icon caching and a refused APK download. Most
 * tests call deliver and read the parsed fields of the returned message. File checks poll with
 * waitForFile, because a cache file may be written after the callback has run.
 */
package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.GetCityMessage;
import com.belrazo.android.app.message.HeaderlineContentPageMessage;
import com.belrazo.android.app.message.HeaderlinePagePicMessage;
import com.belrazo.android.app.message.NavInfoMessage;
import com.belrazo.android.app.message.PushMessage;
import com.belrazo.android.app.message.UserInfoMessage;
import com.belrazo.android.app.model.CityModel;
import com.belrazo.android.app.utils.DownloadTask;
import com.belrazo.android.app.utils.ImageLoader;
import com.belrazo.android.app.utils.NewAppBean;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** Requests through J_SocketTask, J_NetworkService and J_HttpConnect to the server, and the reply cache. */
public class CoreNetworkTest extends AppTestBase
{
	private static void waitForFile(String path)
	{
		// Idles the looper until the file exists and is non-empty; length() is 0 for a missing
		// file.
		waitFor(() -> new File(path).length() > 0);
	}

	@Test
	public void cityAndNavRepliesAreParsedCachedAndReadBack()
	{
		GetCityMessage city = deliver(cb -> {
			GetCityMessage m = new GetCityMessage(cb);
			m.sop = "city";
			m.sac = "list";
			return m;
		});
		assertEquals("0000000000", city.getErrorcode());
		assertTrue(city.rCityList.size() > 1);
		NavInfoMessage nav = deliver(cb -> {
			NavInfoMessage m = new NavInfoMessage(cb);
			m.sop = "nav";
			m.sac = "list";
			// The nav list is requested for the first city returned.
			m.sCity = city.rCityList.get(0).CityId;
			return m;
		});
		assertEquals(8, nav.rNavList.size());

		J_Application app = J_Application.getInstance();
		waitForFile(FileManager.FILEPATH + "/2013090503/house");
		waitForFile(FileManager.FILEPATH + "/2013090502/house");
		// The in-memory lists are emptied (cities) and nulled (navs) once the cache files exist.
		// Names equal to the reply's then show the lists read back from disk.
		app.setrCityList(new ArrayList<CityModel>());
		app.setrNavList(null);
		assertEquals(city.rCityList.get(1).CityName, app.getrCityList().get(1).CityName);
		assertEquals(nav.rNavList.get(7).nav_name, app.getrNavList().get(7).nav_name);
	}

	@Test
	public void pageOneReplyClearsTheFolderThenPagesAreReadInOrder() throws Exception
	{
		String dir = FileManager.FILEPATH + "/2013090505/";
		// A stale page2 is written first. The page1 reply must clear the folder, and the
		// application's in-memory page list must match the reply.
		FileManager.saveJsonFileToSD("stale", dir, "page2");
		HeaderlinePagePicMessage page = deliver(cb -> {
			HeaderlinePagePicMessage m = new HeaderlinePagePicMessage(cb);
			m.sop = "headerline";
			m.sac = "pagepic";
			m.sCity = "2";
			m.sNav = "1";
			m.chacheFileName = "page1";
			return m;
		});
		assertFalse(page.rHeadLinePagePicList.isEmpty());
		waitForFile(dir + "page1");
		assertFalse(new File(dir + "page2").exists());
		assertEquals(page.rHeadLinePagePicList.size(),
				J_Application.getInstance().getrHeadLinePagePicList().size());
	}

	@Test
	public void blankReplyAndNoNetworkGiveTheFailureCode()
	{
		HeaderlineContentPageMessage unknown = deliver(cb -> {
			HeaderlineContentPageMessage m = new HeaderlineContentPageMessage(cb);
			m.sop = "headerline";
			m.sac = "content";
			// The server knows no such item and gives a blank reply, which must surface as the
			// failure code.
			m.sN_mobile_group_id = "no-such-item";
			m.sN_mobile_category_id = "2";
			m.sNav = "1";
			m.sModel = "0";
			return m;
		});
		assertEquals("1111111111", unknown.getErrorcode());

		// Offline, the request fails without reaching the server and carries the no-network
		// message.
		online(false);
		GetCityMessage offline = deliver(cb -> {
			GetCityMessage m = new GetCityMessage(cb);
			m.sop = "city";
			m.sac = "list";
			return m;
		});
		assertEquals("1111111111", offline.getErrorcode());
		assertEquals("当前网络不可用", offline.getReturnMessage());
	}

	@Test
	public void aUserNameWithSpacesAndAnAmpersandReachesTheServerWhole()
	{
		// The spaces and "&" would split a form or query string unless encoded, and nanoTime keeps
		// the name unused.
		String name = "Tom & Jerry " + System.nanoTime();
		register(name, "pw1234");
		UserInfoMessage info = deliver(cb -> {
			UserInfoMessage m = new UserInfoMessage(cb);
			m.sop = "user";
			m.sac = "list";
			m.sUsername = name;
			return m;
		});
		assertEquals(name, info.rUserInfoList.get(0).playname);
	}

	@Test
	public void aPushLinkEndingInAnEmptyValueGivesAnEmptyNav()
	{
		// Parsed directly, without the server. The link ends with an empty nav value, which must
		// give "" rather than a failed parse.
		PushMessage push = new PushMessage();
		assertTrue(push.parseRecvString("{\"pushalertinfo\":[{\"push_time\":\"1\",\"push_alert\":\"a\",\"mobile_group_id\":\"102\","
				+ "\"mobile_href\":\"http://www.newsportal.example/page.php?id=102&nav=\",\"comment_nums\":\"0\"}]}"));
		assertEquals("", push.mHeadLinesModel.nav);
	}

	@Test
	public void anIconIsDownloadedKeptOnDiskAndHandedToTheCallback()
	{
		// Marks external storage as mounted so the loader can keep the icon on disk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NewAppBean bean = new NewAppBean();
		bean.setAppIconUrl("http://www.newsportal.example/data/logo/2.png");
		Drawable[] got = new Drawable[1];
		ImageLoader loader = ImageLoader.GetObject(J_Application.getInstance());
		loader.loadDrawable(bean, (d, url) -> got[0] = d);
		waitFor(() -> got[0] != null);
		assertTrue(new File(ImageLoader.RECOMMENDATION_ICON_DIRECTORY, "2.png").isFile());
		// A second call with no callback must return the identical cached drawable.
		assertSame(got[0], loader.loadDrawable(bean, null));
	}

	@Test
	public void anApkDownloadTheServerRefusesIsAFailure()
	{
		int[] last = new int[1];
		Handler h = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				last[0] = msg.what;
			}
		};
		new DownloadTask(J_Application.getInstance(), h).execute("http://www.newsportal.example/download/app-0.9.apk");
		// The handler keeps the last what received. The test waits for any value of 4 or more and
		// requires it to be exactly 5.
		waitFor(() -> last[0] >= 4);
		assertEquals(5, last[0]);
	}
}
