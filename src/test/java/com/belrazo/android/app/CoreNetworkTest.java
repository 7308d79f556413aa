package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.GetCityMessage;
import com.belrazo.android.app.message.HeaderlineContentPageMessage;
import com.belrazo.android.app.message.HeaderlinePagePicMessage;
import com.belrazo.android.app.message.NavInfoMessage;
import com.belrazo.android.app.model.CityModel;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/** Requests through J_SocketTask, J_NetworkService and J_HttpConnect to the server, and the reply cache. */
public class CoreNetworkTest extends AppTestBase
{
	private static void waitForFile(String path)
	{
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
			m.sCity = city.rCityList.get(0).CityId;
			return m;
		});
		assertEquals(8, nav.rNavList.size());

		J_Application app = J_Application.getInstance();
		waitForFile(FileManager.FILEPATH + "/2013090503/house");
		waitForFile(FileManager.FILEPATH + "/2013090502/house");
		app.setrCityList(new ArrayList<CityModel>());
		app.setrNavList(null);
		assertEquals(city.rCityList.get(1).CityName, app.getrCityList().get(1).CityName);
		assertEquals(nav.rNavList.get(7).nav_name, app.getrNavList().get(7).nav_name);
	}

	@Test
	public void pageOneReplyClearsTheFolderThenPagesAreReadInOrder() throws Exception
	{
		String dir = FileManager.FILEPATH + "/2013090505/";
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
			m.sN_mobile_group_id = "no-such-item";
			m.sN_mobile_category_id = "2";
			m.sNav = "1";
			m.sModel = "0";
			return m;
		});
		assertEquals("1111111111", unknown.getErrorcode());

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
}
