/*
 * Robolectric tests for the content screens: the article web page, promotion and ad pages,
 * picture-set viewers, topic lists, the estate page, favourites and the share flow. Every model a
 * screen opens with comes from the test server, fetched through the app's own list messages by way
 * of deliver, so each test checks a screen against the data the server really sent. WebView
 * behaviour is checked through ShadowWebView, where the tests fire the client callbacks and push
 * history entries by hand. Tests share app-wide state (the online flag, night mode, the favourites
 * database, the file cache and the nav list on J_Application), so each test sets what it needs
 * before opening a screen.
 */
package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrazo.android.app.database.J_Databaseoper;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.BaoliaoDataListMessage;
import com.belrazo.android.app.message.DynamicDataListMessage;
import com.belrazo.android.app.message.HeaderlineDataListMessage;
import com.belrazo.android.app.message.HotestateDataListMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.NavInfoMessage;
import com.belrazo.android.app.message.SchoolDataListMessage;
import com.belrazo.android.app.message.UserInfoMessage;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.HotestateDetailModel;
import com.belrazo.android.app.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Article, promotion, picture-set, topic and estate pages, favourites and sharing (jobs 12-17, 24-26, 39-41). */
public class PagesTest extends AppTestBase
{
	/**
	 * Base of every page address the test server serves; expected URLs in the assertions are built
	 * by appending a path to it.
	 */
	private static final String HOST = "http://www.newsportal.example/";

	/** The rows of a channel's first list page (city 2), made by the app's list message from the server's reply. */
	@SuppressWarnings("unchecked")
	private static ArrayList<HeadLinesModel> rows(Function<J_MessageCallback, J_Message> make, String op, String nav, String result)
	{
		// The factory only builds the message; the common list fields are filled here before
		// deliver sends it and waits for the reply.
		J_Message m = deliver(cb -> {
			J_Message r = make.apply(cb);
			r.sop = op;
			r.sac = "list";
			// The fields are set by name because each list message class declares its own sCity,
			// sNav, sStart and sCount; getField only finds public fields, so a message type
			// lacking one fails the test with an AssertionError rather than being sent half
			// filled.
			for (String[] f : new String[][] { { "sCity", "2" }, { "sNav", nav }, { "sStart", "0" }, { "sCount", "10" } })
			{
				try
				{
					r.getClass().getField(f[0]).set(r, f[1]);
				} catch (ReflectiveOperationException e)
				{
					throw new AssertionError(e);
				}
			}
			return r;
		});
		try
		{
			// The result list is read by field name for the same reason; the cast is unchecked, so
			// a field holding another element type would only fail later, where a row is used.
			return (ArrayList<HeadLinesModel>) m.getClass().getField(result).get(m);
		} catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/**
	 * Fetches the first page of the headline channel (nav 1) and picks the row whose group id
	 * matches.
	 */
	private static HeadLinesModel headline(String id)
	{
		return row(rows(HeaderlineDataListMessage::new, "headerline", "1", "rHeadLineDataList"), id);
	}

	/**
	 * Linear scan that returns the first row whose n_mobile_group_id equals id; calling equals on
	 * id keeps rows with a null group id from throwing, and an id missing from the page fails the
	 * test.
	 */
	private static HeadLinesModel row(ArrayList<HeadLinesModel> rows, String id)
	{
		for (HeadLinesModel m : rows)
		{
			if (id.equals(m.n_mobile_group_id))
			{
				return m;
			}
		}
		throw new AssertionError("no row " + id);
	}

	/** The estates of city 2, as the estate list gets them. */
	private static ArrayList<HotestateDetailModel> estates()
	{
		HotestateDataListMessage m = deliver(cb -> {
			HotestateDataListMessage r = new HotestateDataListMessage(cb);
			r.sop = "hotestate";
			r.sac = "list";
			r.sCity = "2";
			r.sNav = "5";
			return r;
		});
		ArrayList<HotestateDetailModel> l = new ArrayList<HotestateDetailModel>();
		// Flattens the reply: each list entry holds its own hInfoArrayList, and the estates from
		// every entry are joined in order.
		for (int i = 0; i < m.rHotestateDataList.size(); i++)
		{
			l.addAll(m.rHotestateDataList.get(i).hInfoArrayList);
		}
		return l;
	}

	/** Starts the screen as the app does, with the row's model as extra. */
	private static <T extends Activity> T open(Class<T> type, Serializable model)
	{
		Intent i = new Intent(J_Application.getInstance(), type);
		// With no model no extra is set, which lets a test check how a screen behaves when started
		// bare.
		if (model != null)
		{
			// The extra key follows the model's type: a HeadLinesModel goes under "HeadLinesModel"
			// and any other Serializable under "HotestateDetailModel".
			i.putExtra(model instanceof HeadLinesModel ? "HeadLinesModel" : "HotestateDetailModel", model);
		}
		// setup runs the screen through create, start and resume, so its first load has already
		// been asked for when this returns.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/**
	 * Every web screen here uses the same view id for its WebView.
	 */
	private static WebView webView(Activity a)
	{
		return (WebView) a.findViewById(R.id.web_content);
	}

	private static ShadowWebView web(Activity a)
	{
		return shadowOf(webView(a));
	}

	/** Does what the WebView engine would: the pages were shown, in this order, and joined its history. */
	private static void history(Activity a, String... urls)
	{
		// Order matters: the last url pushed becomes the current entry, so history(a, first,
		// second) leaves second showing with first one step back.
		for (String u : urls)
		{
			web(a).pushEntryToHistory(u);
		}
	}

	/**
	 * Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
	 */
	private static boolean shown(Activity a, int id)
	{
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * performClick returns true only when a click listener ran, so clicking a view with no
	 * listener fails the test.
	 */
	private static void click(Activity a, int id)
	{
		assertTrue(a.findViewById(id).performClick());
	}

	/**
	 * Fetches city 2's nav list and stores it on J_Application; the topic tests call this first.
	 */
	private static void loadNavList()
	{
		NavInfoMessage nav = deliver(cb -> {
			NavInfoMessage m = new NavInfoMessage(cb);
			m.sop = "nav";
			m.sac = "list";
			m.sCity = "2";
			return m;
		});
		J_Application.getInstance().setrNavList(nav.rNavList);
	}

	/**
	 * Returns the score of the first user row as the server's string; the share tests parse it to
	 * compare coin counts.
	 */
	private static String coins(String user)
	{
		return deliver(cb -> {
			UserInfoMessage m = new UserInfoMessage(cb);
			m.sop = "user";
			m.sac = "list";
			m.sUsername = user;
			return m;
		}).rUserInfoList.get(0).score;
	}

	// ------------------------------------------------------------------ job 12

	@Test
	public void articleLoadsItsHrefAndKeepsLinksInThePage()
	{
		// Row 101 of the headline channel, whose href is asserted below.
		HeadLinesModel m = headline("101");
		MainContentPageActivity page = open(MainContentPageActivity.class, m);
		assertEquals(HOST + "page.php?id=101&nav=1", m.n_mobile_href);
		assertEquals(m.n_mobile_href, web(page).getLastLoadedUrl());
		assertEquals(m.n_comment_nums, text(page.findViewById(R.id.image_gentie)));
		WebView view = webView(page);
		assertFalse(view.getSettings().getAllowFileAccess());
		WebViewClient client = web(page).getWebViewClient();
		// While a page is loading the content layer stays hidden; it appears only once
		// onPageFinished fires.
		client.onPageStarted(view, m.n_mobile_href, null);
		assertFalse(shown(page, R.id.content_lin));
		client.onPageFinished(view, m.n_mobile_href);
		assertTrue(shown(page, R.id.content_lin));

		String link = HOST + "page.php?id=104&nav=1";
		// Returning true means the page handled the link itself, here by loading it in the same
		// WebView.
		assertTrue(client.shouldOverrideUrlLoading(view, link));
		assertEquals(link, web(page).getLastLoadedUrl());
		history(page, m.n_mobile_href, link);
		// The back key is consumed and steps the WebView back one history entry rather than
		// closing the screen.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(m.n_mobile_href, view.getUrl());

		client.shouldOverrideUrlLoading(view, "mailto:editor@newsportal.example");
		// A mailto link becomes an ACTION_SENDTO intent.
		assertEquals(Intent.ACTION_SENDTO, nextStarted(page).getAction());
		client.shouldOverrideUrlLoading(view, "tel:01065550101");
		Intent comments = nextStarted(page);
		assertEquals(AllPLPageActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("101", ((HeadLinesModel) comments.getSerializableExtra("HeadLinesModel")).n_mobile_group_id);
	}

	/**
	 * Sends a down event and, ten milliseconds later, an up event; the screen decides the gesture
	 * from the two points only, with no move events between.
	 */
	private static void swipe(View v, float x0, float y0, float x1, float y1)
	{
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/**
	 * The three swipes: from 300 to 150 across with 40 down is mostly leftward and opens the
	 * comments for the same row; from 100 to 150 across with 200 down is mostly vertical and does
	 * nothing; from 100 to 250 across with 10 down is rightward and closes the page.
	 */
	@Test
	public void articleSwipesLeftToCommentsAndRightToClose()
	{
		MainContentPageActivity page = open(MainContentPageActivity.class, headline("107"));
		WebView view = webView(page);
		// The page must have finished loading before the gestures are sent.
		web(page).getWebViewClient().onPageFinished(view, web(page).getLastLoadedUrl());
		swipe(view, 300, 200, 150, 240);
		assertEquals("107", ((HeadLinesModel) nextStarted(page).getSerializableExtra("HeadLinesModel")).n_mobile_group_id);
		swipe(view, 100, 200, 150, 400);
		assertNull(nextStarted(page));
		assertFalse(page.isFinishing());
		swipe(view, 100, 200, 250, 210);
		assertTrue(page.isFinishing());
	}

	@Test
	public void articleWithoutModelClosesAndOfflineOrFailedLoadShowsTheRetryPanel()
	{
		// Without a model extra the article screen closes at once.
		assertTrue(open(MainContentPageActivity.class, null).isFinishing());

		HeadLinesModel m = headline("108");
		// Offline, the page shows the net_fail toast and the retry panel and loads nothing; a tap
		// on fail_lin once back online loads the href.
		online(false);
		MainContentPageActivity page = open(MainContentPageActivity.class, m);
		assertEquals(string(R.string.net_fail), lastToast());
		assertTrue(shown(page, R.id.loading_again));
		assertNull(web(page).getLastLoadedUrl());
		online(true);
		click(page, R.id.fail_lin);
		assertEquals(m.n_mobile_href, web(page).getLastLoadedUrl());

		// After the base helper's load sequence the content layer must end up visible.
		failedLookupThenAGoodLoad(page);
		assertTrue(shown(page, R.id.content_lin));
	}

	@Test
	public void nightModeAsksForTheNightPage()
	{
		// With night mode set the page appends "&model=1" to the href, so an href ending "&nav=1"
		// loads as one ending "&nav=1&model=1".
		J_SharePrefrenceManager.setNightModel(true);
		HeadLinesModel m = headline("109");
		MainContentPageActivity page = open(MainContentPageActivity.class, m);
		assertEquals(m.n_mobile_href + "&model=1", web(page).getLastLoadedUrl());
	}

	// ------------------------------------------------------------------ job 13

	@Test
	public void promotionLoadsItsPageWithHistoryButtons()
	{
		// Category "1" is checked first so the test is sure row 106 is the kind of row the
		// promotion screen takes.
		HeadLinesModel m = headline("106");
		assertEquals("1", m.n_mobile_category_id);
		TuiguangPageActivity page = open(TuiguangPageActivity.class, m);
		assertEquals(m.n_title, text(page.findViewById(R.id.tuiguang_tile)));
		assertEquals(m.n_mobile_href, web(page).getLastLoadedUrl());
		String link = HOST + "page.php?id=107&nav=1";
		web(page).getWebViewClient().shouldOverrideUrlLoading(webView(page), link);
		assertEquals(link, web(page).getLastLoadedUrl());
		history(page, m.n_mobile_href, link);
		// Up and next walk the WebView history back and forward.
		click(page, R.id.tuiguang_up);
		assertEquals(m.n_mobile_href, webView(page).getUrl());
		click(page, R.id.tuiguang_next);
		assertEquals(link, webView(page).getUrl());
		// Refresh reloads the model's own href, not the page now showing, which at this point is
		// the followed link.
		click(page, R.id.tuiguang_refresh);
		assertEquals(m.n_mobile_href, web(page).getLastLoadedUrl());
		// The first up still has an entry to go back to; the second finds none and closes the
		// screen.
		click(page, R.id.tuiguang_up);
		assertFalse(page.isFinishing());
		click(page, R.id.tuiguang_up);
		assertTrue(page.isFinishing());
	}

	@Test
	public void promotionOfflineShowsTheRetryPanelAndSharesWithoutALink()
	{
		HeadLinesModel m = headline("106");
		online(false);
		TuiguangPageActivity page = open(TuiguangPageActivity.class, m);
		assertEquals(string(R.string.net_fail), lastToast());
		assertTrue(shown(page, R.id.loading_again));
		// Offline the share intent still carries the title, but no shareUrl, since the page never
		// loaded.
		click(page, R.id.tuiguang_share);
		Intent share = nextStarted(page);
		assertEquals(m.n_title, share.getStringExtra("n_title"));
		assertNull(share.getStringExtra("shareUrl"));
		online(true);
		click(page, R.id.fail_lin);
		assertEquals(m.n_mobile_href, web(page).getLastLoadedUrl());
		// shareUrl is filled in after the load, so the test waits for it instead of reading it at
		// once.
		waitFor(() -> page.shareUrl != null);
		failedLookupThenAGoodLoad(page);
	}

	// ------------------------------------------------------------------ jobs 14, 15

	@Test
	public void pictureSetsPageThroughTheirPictures()
	{
		// Row 101 has three pictures, so the counter runs from 1/3 to 3/3 and the caption repeats
		// it after the title.
		HeadLinesModel m = headline("101");
		HeadLinesImageViewShowActivity set = open(HeadLinesImageViewShowActivity.class, m);
		waitFor(() -> "1/3".equals(text(set.findViewById(R.id.image_text_title_1))));
		assertEquals(m.n_title, text(set.findViewById(R.id.image_text_title)));
		assertEquals(m.n_title + " 1/3", text(set.findViewById(R.id.image_text_content)));
		ViewPager pager = (ViewPager) set.findViewById(R.id.image_viewPage);
		// The pager index is zero based, so item 2 shows as "3/3".
		pager.setCurrentItem(2);
		assertEquals("3/3", text(set.findViewById(R.id.image_text_title_1)));
		assertEquals(m.n_title + " 3/3", text(set.findViewById(R.id.image_text_content)));
		// Tapping a picture hides the title bar with INVISIBLE, not GONE.
		pager.getChildAt(0).performClick();
		assertEquals(View.INVISIBLE, set.findViewById(R.id.image_title_lin).getVisibility());
		click(set, R.id.image_gentie);
		assertEquals(AllPLPageActivity.class.getName(), nextStarted(set).getComponent().getClassName());

		// Sharing must wait for shareUrl, which the share intent then carries unchanged.
		waitFor(() -> set.shareUrl != null);
		click(set, R.id.image_share);
		assertEquals(set.shareUrl, nextStarted(set).getStringExtra("shareUrl"));

		// The dynamic channel (nav 2) uses its own viewer but the same counter and title views.
		HeadLinesModel d = row(rows(DynamicDataListMessage::new, "dynamic", "2", "rDynamicDataList"), "201");
		DongtaiImageViewShowActivity dynamic = open(DongtaiImageViewShowActivity.class, d);
		waitFor(() -> "1/3".equals(text(dynamic.findViewById(R.id.image_text_title_1))));
		assertEquals(d.n_title, text(dynamic.findViewById(R.id.image_text_title)));
	}

	@Test
	public void aSeenPictureSetOpensFromItsCacheOffline()
	{
		HeadLinesModel m = headline("101");
		HeadLinesImageViewShowActivity set = open(HeadLinesImageViewShowActivity.class, m);
		waitFor(() -> "1/3".equals(text(set.findViewById(R.id.image_text_title_1))));
		// The first open writes the set's reply to FileManager.FILEPATH under a folder and the
		// group id; the second open, made offline, can only succeed by reading that file.
		waitFor(() -> new File(FileManager.FILEPATH + "/2013090507/101").length() > 0);
		online(false);
		HeadLinesImageViewShowActivity again = open(HeadLinesImageViewShowActivity.class, m);
		assertEquals("1/3", text(again.findViewById(R.id.image_text_title_1)));
		assertEquals(m.n_title, text(again.findViewById(R.id.image_text_title)));
	}

	@Test
	public void aPictureSetWhoseCacheDoesNotParseIsFetchedAgain() throws Exception
	{
		// Each row lists a viewer class, the cache folder it reads, a group id from its channel
		// and that channel's nav.
		Object[][] sets = { { HeadLinesImageViewShowActivity.class, "2013090507", "101", "1" },
				{ DongtaiImageViewShowActivity.class, "2013090527", "203", "2" },
				{ ChanjingImageViewShowActivity.class, "2013090547", "303", "3" },
				{ BaoliaoImageViewShowActivity.class, "2013090537", "403", "4" },
				{ JiajuImageViewShowActivity.class, "2013090557", "603", "6" },
				{ SchoolImageViewShowActivity.class, "2013090517", "703", "7" },
				{ ZhaopianImageViewShowActivity.class, "2013090597", "803", "8" } };
		for (Object[] s : sets)
		{
			// A write cut short leaves the start of a reply.
			File cache = new File(FileManager.FILEPATH + "/" + s[1] + "/" + s[2]);
			cache.getParentFile().mkdirs();
			// The file holds only the opening of a JSON reply, so parsing it fails; the viewer
			// must then fetch the set again and still reach a "1/" counter.
			java.nio.file.Files.writeString(cache.toPath(), "{\"list\":[");
			HeadLinesModel m = new HeadLinesModel();
			m.n_mobile_group_id = (String) s[2];
			m.n_mobile_category_id = "2";
			m.nav = (String) s[3];
			@SuppressWarnings("unchecked")
			Activity set = open((Class<? extends Activity>) s[0], m);
			waitFor(() -> text(set.findViewById(R.id.image_text_title_1)).startsWith("1/"));
		}
	}

	@Test
	public void unknownPictureSetShowsTheRetryPanel()
	{
		HeadLinesModel m = headline("101");
		// Group 999 is not on the server, so the fetch fails and the retry panel shows in place of
		// the content layer.
		m.n_mobile_group_id = "999";
		HeadLinesImageViewShowActivity set = open(HeadLinesImageViewShowActivity.class, m);
		waitFor(() -> shown(set, R.id.loading_again));
		assertFalse(shown(set, R.id.zhuti_lin));
		// A tap on the retry panel shows the progress view while it fetches again, and the retry
		// panel returns when that fails too.
		click(set, R.id.fail_lin);
		assertTrue(shown(set, R.id.loading_progress));
		waitFor(() -> shown(set, R.id.loading_again));
	}

	/**
	 * Saving is asked for twice: the first tap, made before the picture has arrived, gives no
	 * toast, and the test then keeps tapping until one does.
	 */
	@Test
	public void savingAPictureWaitsForItThenPutsItInTheGallery()
	{
		HeadLinesImageViewShowActivity set = open(HeadLinesImageViewShowActivity.class, headline("101"));
		waitFor(() -> "1/3".equals(text(set.findViewById(R.id.image_text_title_1))));
		((ViewPager) set.findViewById(R.id.image_viewPage)).setCurrentItem(1);
		// The media store's first new row takes the picture's bytes.
		Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		shadowOf(set.getContentResolver()).registerOutputStream(row, jpeg);
		click(set, R.id.image_down);
		assertNull(lastToast());
		waitFor(() -> set.findViewById(R.id.image_down).performClick() && lastToast() != null);
		assertEquals(string(R.string.save_to_myphoto), lastToast());
		// The picture is inserted under the external images URI and its bytes are written to the
		// stream registered for the new row.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath(),
				shadowOf(set.getContentResolver()).getInsertStatements().get(0).getUri().getPath());
		assertTrue(jpeg.size() > 0);
		// Only the system may send ACTION_MEDIA_MOUNTED; the app asks for a scan of the saved picture.
		Intent scan = shadowOf(J_Application.getInstance()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(row, scan.getData());
	}

	// ------------------------------------------------------------------ jobs 16, 17

	@Test
	public void topicListsItsArticlesAndItsAdOpensTheAdPage()
	{
		loadNavList();
		HeadLinesModel m = headline("103");
		// The model is opened with index 0.
		m.index = 0;
		HeadLinesZhuangtiPageActivity topic = open(HeadLinesZhuangtiPageActivity.class, m);
		ListView list = (ListView) topic.findViewById(R.id.zhuanti_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		// Position 1 of the topic list holds a plain label string, not a model, so list items are
		// not all articles.
		assertEquals("头条", list.getAdapter().getItem(1));
		// Position 3 is the row for article 105, which the started intent opens.
		list.performItemClick(null, 3, 0);
		MainContentPageActivity article = start(MainContentPageActivity.class, nextStarted(topic));
		assertEquals(HOST + "page.php?id=105&nav=1", web(article).getLastLoadedUrl());

		// The ad image only gets a drawable once the ad has loaded; until then a tap on it starts
		// nothing.
		waitFor(() -> ((ImageView) topic.findViewById(R.id.zhuanti_guanggao)).getDrawable() != null);
		click(topic, R.id.zhuanti_guanggao);
		SearchNewsPageActivity ad = start(SearchNewsPageActivity.class, nextStarted(topic));
		assertEquals(string(R.string.guanggao), text(ad.findViewById(R.id.tuiguang_tile)));
		assertEquals(HOST + "adv.php?id=1", web(ad).getLastLoadedUrl());

		// The school channel (nav 7) has its own topic screen; its list holds models, with 702 at
		// position 2.
		HeadLinesModel s = row(rows(SchoolDataListMessage::new, "school", "7", "rSchoolDataList"), "701");
		SchoolZhuangtiPageActivity school = open(SchoolZhuangtiPageActivity.class, s);
		ListView schoolList = (ListView) school.findViewById(R.id.zhuanti_list);
		waitFor(() -> schoolList.getAdapter() != null && schoolList.getAdapter().getCount() > 2);
		assertEquals("702", ((HeadLinesModel) schoolList.getAdapter().getItem(2)).n_mobile_group_id);
		waitFor(() -> ((ImageView) school.findViewById(R.id.zhuanti_guanggao)).getDrawable() != null);
		click(school, R.id.zhuanti_guanggao);
		// The school ad tap passes the ad page's address with id 2 as the "guanggao" extra.
		assertEquals(HOST + "adv.php?id=2", nextStarted(school).getStringExtra("guanggao"));
	}

	@Test
	public void offlineTopicIgnoresTheAdAndRetriesWhenTapped()
	{
		loadNavList();
		HeadLinesModel m = headline("103");
		online(false);
		HeadLinesZhuangtiPageActivity topic = open(HeadLinesZhuangtiPageActivity.class, m);
		// Offline the topic shows the retry panel and the net_fail toast, and a tap on the
		// unloaded ad starts nothing.
		waitFor(() -> shown(topic, R.id.loading_again));
		assertEquals(string(R.string.net_fail), lastToast());
		click(topic, R.id.zhuanti_guanggao);
		assertNull(nextStarted(topic));
		online(true);
		// Once online, the retry tap fills the list, shows the content layer and loads the ad,
		// whose tap then passes the ad address with id 1.
		click(topic, R.id.fail_lin);
		ListView list = (ListView) topic.findViewById(R.id.zhuanti_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		assertTrue(shown(topic, R.id.zhuti_lin));
		waitFor(() -> ((ImageView) topic.findViewById(R.id.zhuanti_guanggao)).getDrawable() != null);
		click(topic, R.id.zhuanti_guanggao);
		assertEquals(HOST + "adv.php?id=1", nextStarted(topic).getStringExtra("guanggao"));
	}

	/**
	 * The ad page takes its address from the "guanggao" extra, not from a model.
	 */
	@Test
	public void adPageWalksItsHistoryAndOfflineShowsTheRetryPanel()
	{
		String url = HOST + "adv.php?id=2";
		Intent i = new Intent(J_Application.getInstance(), SearchNewsPageActivity.class).putExtra("guanggao", url);
		online(false);
		SearchNewsPageActivity ad = Robolectric.buildActivity(SearchNewsPageActivity.class, i).setup().get();
		assertEquals(string(R.string.net_fail), lastToast());
		assertTrue(shown(ad, R.id.loading_again));
		online(true);
		click(ad, R.id.fail_lin);
		assertEquals(url, web(ad).getLastLoadedUrl());
		failedLookupThenAGoodLoad(ad);
		String secure = "https://www.newsportal.example/adv.php?id=2";
		i.putExtra("guanggao", secure);
		// An https address in the extra is loaded exactly as given.
		assertEquals(secure, web(Robolectric.buildActivity(SearchNewsPageActivity.class, i).setup().get()).getLastLoadedUrl());
		String link = HOST + "page.php?id=104&nav=1";
		web(ad).getWebViewClient().shouldOverrideUrlLoading(webView(ad), link);
		assertEquals(link, web(ad).getLastLoadedUrl());
		// As on the promotion page, refresh reloads the extra's address rather than the followed
		// link.
		click(ad, R.id.tuiguang_refresh);
		assertEquals(url, web(ad).getLastLoadedUrl());
		history(ad, url, link);
		click(ad, R.id.tuiguang_up);
		assertEquals(url, webView(ad).getUrl());
		click(ad, R.id.tuiguang_next);
		assertEquals(link, webView(ad).getUrl());
		assertFalse(ad.isFinishing());
		// The first of these ups goes back to the ad address; the second finds no history and
		// closes the screen.
		click(ad, R.id.tuiguang_up);
		click(ad, R.id.tuiguang_up);
		assertTrue(ad.isFinishing());
	}

	// ------------------------------------------------------------------ jobs 24, 25, 26

	@Test
	public void favouriteButtonTogglesAnArticleAndAnEstate()
	{
		HeadLinesModel m = headline("110");
		MainContentPageActivity page = open(MainContentPageActivity.class, m);
		// The first press stores the article and toasts collected; a fresh page for the same row
		// then shows the collected drawable, read from the database.
		click(page, R.id.detail_favi);
		assertEquals(string(R.string.collected), lastToast());
		assertTrue(J_Databaseoper.getDbInstance().checkCollectArticleByid("110"));
		MainContentPageActivity again = open(MainContentPageActivity.class, m);
		assertEquals(R.drawable.shoucang_success, shadowOf(((ImageView) again.findViewById(R.id.detail_favi)).getDrawable()).getCreatedFromResId());
		// A second press removes the row and toasts un_collected.
		click(again, R.id.detail_favi);
		assertEquals(string(R.string.un_collected), lastToast());
		assertFalse(J_Databaseoper.getDbInstance().checkCollectArticleByid("110"));

		HotestateDetailModel e = estates().get(1);
		// An estate favourite goes into the same store as articles, under its group id 502.
		HouseContentPageActivity estate = open(HouseContentPageActivity.class, e);
		click(estate, R.id.detail_favi);
		assertEquals(string(R.string.collected), lastToast());
		assertTrue(J_Databaseoper.getDbInstance().checkCollectArticleByid("502"));
		MyFavirateActivity favs = open(MyFavirateActivity.class, null);
		((ListView) favs.findViewById(R.id.my_favi_wenzhang_list)).performItemClick(null, 0, 0);
		// Opened from the favourites list, the estate entry starts an article page that loads its
		// h_mobile_url.
		assertEquals(e.h_mobile_url, web(start(MainContentPageActivity.class, nextStarted(favs))).getLastLoadedUrl());
		click(estate, R.id.detail_favi);
		assertFalse(J_Databaseoper.getDbInstance().checkCollectArticleByid("502"));
	}

	/**
	 * Opens an article page for each id and presses its favourite button, then opens a new
	 * favourites screen that lists them in that order.
	 */
	private MyFavirateActivity favouritesOf(String... ids)
	{
		ArrayList<HeadLinesModel> rows = rows(HeaderlineDataListMessage::new, "headerline", "1", "rHeadLineDataList");
		for (String id : ids)
		{
			click(open(MainContentPageActivity.class, row(rows, id)), R.id.detail_favi);
		}
		return open(MyFavirateActivity.class, null);
	}

	@Test
	public void favouritesListSavedArticlesAndOpenThem()
	{
		// With nothing saved the favourites screen shows only its empty panel.
		MyFavirateActivity none = open(MyFavirateActivity.class, null);
		assertTrue(shown(none, R.id.no_sc_lin));

		MyFavirateActivity favs = favouritesOf("104", "105");
		ListView list = (ListView) favs.findViewById(R.id.my_favi_wenzhang_list);
		assertTrue(shown(favs, R.id.my_favi_frame_lin));
		assertEquals(2, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		// The list keeps the order the favourites were saved in, so the second row is article 105.
		assertEquals(headline("105").n_title, text(second.findViewById(R.id.main_title)));
		list.performItemClick(second, 1, 1);
		MainContentPageActivity article = start(MainContentPageActivity.class, nextStarted(favs));
		assertEquals(HOST + "page.php?id=105&nav=1", web(article).getLastLoadedUrl());

		// After this press the screen shows the empty panel again.
		favs.findViewById(R.id.my_fa_pl).performClick();
		assertTrue(shown(favs, R.id.no_sc_lin));
	}

	@Test
	public void longPressDeletesAFavouriteOnlyWhenConfirmed()
	{
		MyFavirateActivity favs = favouritesOf("107", "108");
		ListView list = (ListView) favs.findViewById(R.id.my_favi_wenzhang_list);
		AdapterView.OnItemLongClickListener press = list.getOnItemLongClickListener();
		// The long press is consumed and opens a confirm dialog; cancelling leaves both rows.
		assertTrue(press.onItemLongClick(list, null, 0, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.canceldialog).performClick();
		assertEquals(2, list.getAdapter().getCount());
		press.onItemLongClick(list, null, 0, 0);
		// Confirming closes the dialog and removes the first row, 107, from both the list and the
		// database, so a freshly opened favourites screen shows one row.
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(J_Databaseoper.getDbInstance().checkCollectArticleByid("107"));
		assertEquals(1, ((ListView) open(MyFavirateActivity.class, null).findViewById(R.id.my_favi_wenzhang_list)).getAdapter().getCount());
	}

	// ------------------------------------------------------------------ jobs 39, 40

	/** The first link in the page at url that starts with prefix, as the WebView would show it. */
	private static String linkIn(String url, String prefix) throws Exception
	{
		// Reads the whole page as UTF-8 and returns the first href value starting with prefix;
		// prefix goes into the pattern as it is, so any regex characters in it act as regex.
		try (java.io.InputStream in = new java.net.URL(url).openStream())
		{
			Matcher m = Pattern.compile("href=\"(" + prefix + "[^\"]*)\"").matcher(new String(in.readAllBytes(), "UTF-8"));
			assertTrue(m.find());
			return m.group(1);
		}
	}

	@Test
	public void estatePageKeepsLinksInsideAndItsPhoneLinkOpensTheDialer() throws Exception
	{
		ArrayList<HotestateDetailModel> all = estates();
		// City 2's estate groups hold three estates in all.
		assertEquals(3, all.size());
		HotestateDetailModel e = all.get(1);
		HouseContentPageActivity page = open(HouseContentPageActivity.class, e);
		waitFor(() -> e.h_mobile_url.equals(web(page).getLastLoadedUrl()));
		assertEquals(e.h_comment_nums, text(page.findViewById(R.id.image_gentie)));
		assertTrue(shown(page, R.id.content_lin));
		// Like the article page, the estate page gets its shareUrl only after loading.
		waitFor(() -> e.h_mobile_url.equals(page.shareUrl));
		WebViewClient client = web(page).getWebViewClient();
		// A link to the same page with an extra parameter loads in the WebView and starts no
		// intent.
		client.shouldOverrideUrlLoading(webView(page), e.h_mobile_url + "&pic=2");
		assertEquals(e.h_mobile_url + "&pic=2", web(page).getLastLoadedUrl());
		assertNull(nextStarted(page));

		String tel = linkIn(e.h_mobile_url, "tel:");
		// The page's phone link must match the h_tel of the first content row the screen fetched.
		assertEquals("tel:" + page.rhotestateContentPageList.get(0).h_tel, tel);
		// A tel link is handled by the page and becomes an ACTION_DIAL intent for the same
		// address.
		assertTrue(client.shouldOverrideUrlLoading(webView(page), tel));
		Intent dial = nextStarted(page);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse(tel), dial.getData());

		click(page, R.id.image_gentie);
		// The comments screen gets a HeadLinesModel carrying the estate's group id.
		assertEquals(e.h_mobile_group_id, ((HeadLinesModel) nextStarted(page).getSerializableExtra("HeadLinesModel")).n_mobile_group_id);
	}

	@Test
	public void unknownEstateShowsTheRetryPanel()
	{
		HotestateDetailModel e = estates().get(0);
		// An estate id that is not on the server shows the retry panel and the net_fail toast and
		// leaves the WebView empty.
		e.h_mobile_group_id = "599";
		HouseContentPageActivity page = open(HouseContentPageActivity.class, e);
		waitFor(() -> shown(page, R.id.loading_again));
		assertEquals(string(R.string.net_fail), lastToast());
		assertNull(web(page).getLastLoadedUrl());
	}

	// ------------------------------------------------------------------ job 41

	@Test
	public void shareSendsTitleAndLinkToWeChatAndASuccessEarnsCoins()
	{
		// A successful login closes the login screen, which is what the test waits for.
		waitFor(login("test", "123456")::isFinishing);
		int before = Integer.parseInt(coins("test"));
		HeadLinesModel m = headline("107");
		MainContentPageActivity page = open(MainContentPageActivity.class, m);
		waitFor(() -> page.shareUrl != null);
		click(page, R.id.detail_share);
		Intent share = nextStarted(page);
		assertEquals(m.n_title, share.getStringExtra("n_title"));
		// The share intent carries the article's title and its href as shareUrl.
		assertEquals(HOST + "page.php?id=107&nav=1", share.getStringExtra("shareUrl"));

		ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, share).setup();
		AdapterView<?> grid = (AdapterView<?>) wx.get().findViewById(R.id.share_grad);
		// The share grid has two targets; index 0 sends to a chat session and index 1 to the
		// timeline.
		assertEquals(2, grid.getAdapter().getCount());
		View moments = grid.getAdapter().getView(1, null, grid);
		assertEquals(string(R.string.wechatmoments), text(moments.findViewById(R.id.ItemText)));
		grid.performItemClick(null, 1, 1);
		// lastReq is the last request handed to the share API; it carries the scene, the title and
		// the web page link.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(m.n_title, req.message.title);
		assertEquals(page.shareUrl, ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		// The share reply arrives as a new intent with an error code; ERR_OK toasts success,
		// closes the screen and adds 10 coins, which reach the server later, so the test waits for
		// them.
		wx.newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK));
		assertEquals(string(R.string.errcode_success), lastToast());
		assertTrue(wx.get().isFinishing());
		waitFor(() -> Integer.parseInt(coins("test")) == before + 10);
	}

	@Test
	public void tipOffShareUsesTheShortenedIntroAndACancelledShareEarnsNothing()
	{
		waitFor(login("小明", "abc123")::isFinishing);
		String before = coins("小明");
		HeadLinesModel m = row(rows(BaoliaoDataListMessage::new, "tipoff", "4", "rHeadLineDataList"), "402");
		MainContentPageActivity page = open(MainContentPageActivity.class, m);
		waitFor(() -> page.shareUrl != null);
		click(page, R.id.detail_share);
		Intent share = nextStarted(page);
		// A tip-off row shares its intro, not its title: the first 10 characters plus "...", so a
		// 25-character intro becomes a 13-character title.
		assertEquals(m.n_m_intro.substring(0, 10) + "...", share.getStringExtra("n_title"));

		ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, share).setup();
		((AdapterView<?>) wx.get().findViewById(R.id.share_grad)).performItemClick(null, 0, 0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
		// A cancelled share toasts errcode_cancel, keeps the screen open and leaves the coin count
		// as it was.
		wx.newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals(string(R.string.errcode_cancel), lastToast());
		assertFalse(wx.get().isFinishing());
		assertEquals(before, coins("小明"));
	}
}
