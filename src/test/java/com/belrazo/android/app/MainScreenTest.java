/*
 * Drives the main screen under Robolectric as a user reaches it: the launcher start intent, the
 * city picker, then MainActivity, followed by taps, drags and Back presses. Each test checks list
 * rows, toasts, started intents and stored preferences through the AppTestBase helpers. Most tests
 * call open() first, because it sets the main field that tab, tapRow and close read. Rows and
 * pictures arrive from a single worker thread, so every check on loaded data goes through waitFor.
 * close tears the activity down and cancels every queued socket task after each test.
 */
package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrazo.android.app.adapter.HouseMessageAdapter;
import com.belrazo.android.app.adapter.MainMessageAdapter;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.internat.task.J_SocketTask;
import com.belrazo.android.app.message.GetCityMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.HotestateDetailModel;
import com.belrazo.android.app.model.NavModel;
import com.belrazo.android.app.widght.RTPullListView;
import com.belrazo.android.app.widght.fragment.BaseFragment;
import com.belrazo.android.app.widght.fragment.ViewPageFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The main screen and its channels, reached from the start as a user does (jobs 3-5, 7-11, 29, 39). */
public class MainScreenTest extends AppTestBase
{
	/**
	 * Set by open() or directly by a test. It stays null when a test never builds the main screen,
	 * which close checks for.
	 */
	private ActivityController<MainActivity> main;

	@After
	public void close()
	{
		if (main != null)
		{
			// Runs the lifecycle down in the order Android uses, so the screen's pause and destroy
			// handlers run as they would on a device.
			main.pause().stop().destroy();
		}
		// Runs even when no screen was built, so requests still queued on the shared task instance
		// do not carry into the next test.
		J_SocketTask.getInstance().cancelAllTask();
	}

	/** First run as a user makes it: launcher, city picker (the first city), main screen with rows. */
	private MainActivity open()
	{
		// The launcher's start intent opens the city picker here. Tapping the first city button
		// stores that city and starts the main screen, whose intent nextStarted returns.
		CityDingzhiActivity picker = start(CityDingzhiActivity.class, launch(null));
		tap(cityButtons(picker).get(0));
		// setup() runs create, start and resume, so the channel pages exist and their first
		// requests are queued.
		main = Robolectric.buildActivity(MainActivity.class, nextStarted(picker)).setup();
		// Channel rows load asynchronously; the screen counts as open only once channel 0 holds at
		// least one row.
		waitFor(() -> page(main.get(), 0).mainListData.size() > 0);
		return main.get();
	}

	/** Taps the tab at i and waits for that channel's rows. */
	private BaseFragment tab(int i)
	{
		// The indicator's first child holds one view per tab, in page order, so child i selects
		// page i.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(i).performClick();
		BaseFragment f = page(main.get(), i);
		// The fragment's view may not exist until its page is selected. The estate channel fills
		// rHotestateDataList instead of mainListData, so either list being non-empty counts as
		// loaded.
		waitFor(() -> f.getView() != null && (f.mainListData.size() > 0 || f.rHotestateDataList.size() > 0));
		return f;
	}

	private static ListView list(BaseFragment f)
	{
		// News channels use top_list and the estate channel uses house_list, so the lookup falls
		// back to the second id when the first is absent.
		View l = f.getView().findViewById(R.id.top_list);
		return (ListView) (l != null ? l : f.getView().findViewById(R.id.house_list));
	}

	/** A finger drag from (160, 200) by (dx, dy). */
	private static void drag(View v, int dx, int dy)
	{
		// All events share down time 0, and event time rises by 10 ms per move. For example, dx =
		// -280 moves x through 132, 104 and so on, ending at -120 on ACTION_UP.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
		for (int k = 1; k <= 10; k++)
		{
			// Integer division truncates toward zero. With dy = 1500 each step is exactly 150 px.
			v.dispatchTouchEvent(MotionEvent.obtain(0, k * 10, MotionEvent.ACTION_MOVE, 160 + dx * k / 10, 200 + dy * k / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 160 + dx, 200 + dy, 0));
	}

	/** Taps the row showing title; returns the screen it opened. */
	private Intent tapRow(ListView l, String title)
	{
		// The position in rows is shifted by the header count, because the adapter position passed
		// to the click counts header views first.
		int p = rows(l).indexOf(title) + l.getHeaderViewsCount();
		// performItemClick needs a row view, so one is built from the adapter for that position.
		l.performItemClick(l.getAdapter().getView(p, null, l), p, p);
		return nextStarted(main.get());
	}

	private static String name(Intent i)
	{
		return i.getComponent().getClassName();
	}

	@Test
	public void changingTheCityFromTheMainScreenReloadsTheChannel()
	{
		MainActivity m = open();
		// The picker opened from the main screen carries a FROMMAIN extra whose value equals its
		// key; the picker uses it to tell this path from first start.
		m.findViewById(R.id.choose_city).performClick();
		Intent i = nextStarted(m);
		assertEquals("FROMMAIN", i.getStringExtra("FROMMAIN"));
		// The main screen is paused and stopped as it would be behind the picker. The later
		// restart and resume is what reloads channel 0.
		main.pause().stop();
		CityDingzhiActivity picker = start(CityDingzhiActivity.class, i);
		tap(cityButtons(picker).get(1));
		// Opened from the main screen, the picker finishes instead of starting another main
		// screen.
		assertTrue(picker.isFinishing());
		assertNull(nextStarted(picker));
		// The second city button stores city id "3".
		assertEquals("3", J_SharePrefrenceManager.getCityId());
		main.restart().resume();
		ListView l = list(page(m, 0));
		// After resume, channel 0 reloads for the new city and shows only that city's two rows.
		waitFor(() -> rows(l).equals(Arrays.asList("外滩新景观", "浦东新盘入市")));
	}

	@Test
	public void tabsSideMenusAndBack()
	{
		MainActivity m = open();
		View menu = m.findViewById(R.id.slidingMenu);
		// Index 7 is the last of the eight default pages.
		BaseFragment last = tab(7);
		assertEquals(Arrays.asList("地产公司招聘销售经理", "物业公司招聘客服"), rows(list(last)));
		// Only the last page slides to the right menu; Back closes an open menu.
		drag(menu, -280, 0);
		// A positive scrollX means the right menu is open; a negative one means the left menu is
		// open.
		assertTrue(menu.getScrollX() > 0);
		back(m);
		assertEquals(0, menu.getScrollX());
		tab(0);
		drag(menu, -280, 0);
		// On the first page the same leftward drag leaves the menu closed.
		assertEquals(0, menu.getScrollX());
		m.findViewById(R.id.showLeft).performClick();
		assertTrue(menu.getScrollX() < 0);
		back(m);
		assertEquals(0, menu.getScrollX());
		// A Back that only closes a menu shows no toast. The next Back, with no menu open, shows
		// the press-again-to-exit prompt.
		assertNull(lastToast());
		back(m);
		assertEquals(m.getString(R.string.againExit), lastToast());
	}

	@Test
	public void leftMenuOpensTheCityPickerAndTheTipOffForm()
	{
		MainActivity m = open();
		m.findViewById(R.id.showLeft).performClick();
		// The left menu's entries are the text views that share a parent with left_city.
		assertEquals(Arrays.asList("切换城市", "我要爆料"), texts((View) m.findViewById(R.id.left_city).getParent()));
		m.findViewById(R.id.left_city).performClick();
		Intent city = nextStarted(m);
		assertEquals(CityDingzhiActivity.class.getName(), name(city));
		assertEquals("FROMMAIN", city.getStringExtra("FROMMAIN"));
		m.findViewById(R.id.left_baoliao).performClick();
		// The tip-off form is started for a result with request code 1000, so its reply returns to
		// the main screen.
		ShadowActivity.IntentForResult tipOff = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(Baoliao_Activity.class.getName(), name(tipOff.intent));
		assertEquals(1000, tipOff.requestCode);
	}

	@Test
	public void eachChannelShowsItsOwnRowsAndCarousel()
	{
		open();
		BaseFragment trends = tab(1);
		assertEquals(Arrays.asList("新楼盘开盘现场", "东区地块成功出让"), rows(list(trends)));
		// The carousel header shows a label followed by the current picture's title.
		assertEquals(Arrays.asList("图集", "新楼盘开盘现场"), texts(trends.getView().findViewById(R.id.search_contentLayout)));
		BaseFragment home = tab(5);
		assertEquals(Arrays.asList("小户型收纳妙招", "秋季家居保养"), rows(list(home)));
		// Loading a channel stores a last-load time under that channel's index, here 5.
		assertTrue(J_SharePrefrenceManager.getLastTime(5) > 0);
	}

	@Test
	public void pullToRefreshReloadsTheRowsOrToastsWhenOffline()
	{
		open();
		BaseFragment f = page(main.get(), 0);
		ListView l = list(f);
		long before = J_SharePrefrenceManager.getLastTime(0);
		// Dragging 1500 px down at the top of the list starts a pull refresh. isRefresh turns true
		// at once and false when the reply is handled.
		drag(l, 0, 1500);
		assertTrue(f.isRefresh);
		waitFor(() -> !f.isRefresh);
		// A refresh replaces the rows with a first page of 12 instead of appending to them.
		assertEquals(12, rows(l).size());
		assertTrue(J_SharePrefrenceManager.getLastTime(0) > before);

		// Offline, the pull still ends, with a network-unavailable toast, and the 12 rows already
		// shown are kept.
		online(false);
		drag(l, 0, 1500);
		waitFor(() -> !f.isRefresh);
		assertEquals("当前网络不可用", lastToast());
		assertEquals(12, rows(l).size());
	}

	@Test
	public void scrollingToTheEndLoadsTheSecondPage()
	{
		open();
		BaseFragment f = page(main.get(), 0);
		ListView l = list(f);
		// Dragging to the end adds one footer view while the next page loads.
		drag(l, 0, -3000);
		assertEquals(1, l.getFooterViewsCount());
		// The second page appends 2 rows after the first 12, giving 14.
		waitFor(() -> f.mainListData.size() > 12);
		List<String> r = rows(l);
		assertEquals(Arrays.asList("环路交通改善方案公布", "秋季开学交通提示"), r.subList(12, r.size()));
		drag(l, 0, -3000);
		// A further drag at the end gets no new rows; the footer is removed and the list stays at
		// 14.
		waitFor(() -> l.getFooterViewsCount() == 0);
		assertEquals(14, rows(l).size());
	}

	@Test
	public void carouselAdvancesWithItsDotsAndATapOpensThePicture()
	{
		MainActivity m = open();
		BaseFragment f = page(m, 0);
		View head = f.getView().findViewById(R.id.search_contentLayout);
		View dots = f.getView().findViewById(R.id.previewPager);
		assertEquals(Arrays.asList("图集", "城市新地标全景图"), texts(head));
		// The dot indicator's private mTotal holds the picture count, 2 here.
		assertEquals(2, (int) ReflectionHelpers.getField(dots, "mTotal"));
		// Back on the screen with the pictures loaded, the timer runs (after 15 s, then every 5 s).
		main.pause().resume();
		// The scroll task is run directly instead of waiting out the timer delay.
		f.scrollTask.run();
		waitFor(() -> (int) ReflectionHelpers.getField(dots, "mCurrent") == 1);
		assertEquals(Arrays.asList("独家", "独家：地铁新线年底通车"), texts(head));
		List<ImageView> pictures = ReflectionHelpers.getField(f, "mImageList");
		// The picture at index 1 opens its article, carrying the model whose group id is "102".
		pictures.get(1).performClick();
		Intent i = nextStarted(m);
		assertEquals(MainContentPageActivity.class.getName(), name(i));
		assertEquals("102", ((HeadLinesModel) i.getSerializableExtra("HeadLinesModel")).n_mobile_group_id);
		// With two pictures, advancing from index 1 wraps back to index 0 and the first title.
		f.scrollTask.run();
		waitFor(() -> (int) ReflectionHelpers.getField(dots, "mCurrent") == 0);
		assertEquals(Arrays.asList("图集", "城市新地标全景图"), texts(head));
	}

	@Test
	public void rowsOpenTheScreenOfTheirCategory()
	{
		open();
		ListView l = list(page(main.get(), 0));
		// A row's category decides which screen it opens: promotion, picture set, topic, or plain
		// article.
		assertEquals(TuiguangPageActivity.class.getName(), name(tapRow(l, "推广：家装节全场优惠")));
		assertEquals(HeadLinesImageViewShowActivity.class.getName(), name(tapRow(l, "图说：城市夜景")));
		assertEquals(HeadLinesZhuangtiPageActivity.class.getName(), name(tapRow(l, "专题：秋季房展会")));
		assertEquals(MainContentPageActivity.class.getName(), name(tapRow(l, "二手房成交量环比上升")));

		// A topic opened from another channel is titled with that channel's name.
		ZhuangtiPageActivity z = start(SchoolZhuangtiPageActivity.class, tapRow(list(tab(6)), "专题：购房知识"));
		ListView zl = (ListView) z.findViewById(R.id.zhuanti_list);
		waitFor(() -> zl.getAdapter() != null);
		// The first row of the topic list is that channel's name.
		assertEquals(Arrays.asList("学堂", "贷款流程详解"), rows(zl));
	}

	@Test
	public void estateSearchNeedsAKeywordAndListsTheMatches()
	{
		open();
		BaseFragment houses = tab(4);
		ListView l = list(houses);
		EditText text = (EditText) houses.getView().findViewById(R.id.search_edit);
		View search = houses.getView().findViewById(R.id.search_button);
		// With an empty keyword, the search only shows the keyword prompt.
		search.performClick();
		assertEquals(main.get().getString(R.string.loup_keywords), lastToast());
		text.setText("学府");
		search.performClick();
		// The results hold a heading row followed by the matching estate.
		waitFor(() -> rows(l).equals(Arrays.asList("学府", "学府雅苑")));
	}

	@Test
	public void estateListRowsOpenTheEstatePage()
	{
		open();
		ListView l = list(tab(4));
		// District heading rows come before the estates in each district.
		assertEquals(Arrays.asList("朝阳区", "阳光花园", "御景华庭", "海淀区", "学府雅苑"), rows(l));
		Intent i = tapRow(l, "御景华庭");
		assertEquals("502", ((HotestateDetailModel) i.getSerializableExtra("HotestateDetailModel")).h_mobile_group_id);
		HouseContentPageActivity page = start(HouseContentPageActivity.class, i);
		WebView web = (WebView) page.findViewById(R.id.web_content);
		// The estate page loads a web address that carries the tapped estate's id, 502.
		waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("estate.php?id=502"));
	}

	/**
	 * Queues a request whose reply holds the app's one worker thread until the returned latch
	 * opens; returns once the thread is held.
	 */
	private static CountDownLatch holdWorker()
	{
		// held opens when the callback runs on the worker; release is what the callback waits on,
		// keeping the worker busy until the caller counts it down.
		CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
		GetCityMessage m = new GetCityMessage(new J_MessageCallback()
		{
			@Override
			public boolean onCallback(J_Message msg)
			{
				held.countDown();
				try
				{
					release.await();
				} catch (InterruptedException e)
				{
					// An interrupt is turned into a test failure instead of being swallowed.
					throw new AssertionError(e);
				}
				return false;
			}
		});
		m.sop = "city";
		m.sac = "list";
		// deliver() queues the message on the app's worker, so its reply runs on that thread.
		m.deliver();
		try
		{
			// Blocks the test thread until the worker is inside the callback, so every request
			// queued after this point waits behind it.
			held.await();
		} catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
		return release;
	}

	/** The first laid-out row of the list that holds the view id. */
	private static View rowWith(ListView l, int id)
	{
		// Only rows currently laid out as children are searched, not every adapter position. The
		// result is null when none holds the id.
		for (int i = 0; i < l.getChildCount(); i++)
		{
			if (l.getChildAt(i).findViewById(id) != null)
			{
				return l.getChildAt(i);
			}
		}
		return null;
	}

	private static Bitmap shown(ImageView v)
	{
		// Returns null when the image shows no drawable or a drawable that is not a bitmap.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	/** A first list request that fails shows the list, whose pull asks again. */
	@Test
	public void aFirstListThatFailsLeavesTheListToPullAgain()
	{
		CityDingzhiActivity picker = start(CityDingzhiActivity.class, launch(null));
		tap(cityButtons(picker).get(0));
		Intent toMain = nextStarted(picker);
		// The channel's picture requests are answered before its list request goes out offline.
		CountDownLatch first = holdWorker();
		main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
		BaseFragment f = page(main.get(), 0);
		ListView l = list(f);
		// The list stays hidden until its first request is answered.
		assertEquals(View.GONE, l.getVisibility());
		first.countDown();
		// This second hold queues after the channel's pending requests, so going offline while it
		// is held affects only what runs after it.
		CountDownLatch second = holdWorker();
		online(false);
		second.countDown();
		waitFor(() -> "当前网络不可用".equals(lastToast()));
		// A failed first load shows the list anyway, so a pull can ask again.
		assertEquals(View.VISIBLE, l.getVisibility());
		online(true);
		// Back online, a pull loads the first page of 12 rows.
		drag(l, 0, 1500);
		waitFor(() -> rows(l).size() == 12);
	}

	/** No nav list closes the main screen; an unknown channel id still gets its page and tab. */
	@Test
	public void channelPagesFollowTheNavList()
	{
		J_Application app = J_Application.getInstance();
		// With no nav list, the main screen finishes while it is being created.
		app.setrNavList(null);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(main.get().isFinishing());
		main.pause().stop().destroy();

		CityDingzhiActivity picker = start(CityDingzhiActivity.class, launch(null));
		tap(cityButtons(picker).get(0));
		NavModel other = new NavModel();
		other.nav_id = "9";
		other.nav_name = "其他";
		// The picker fills the nav list, and one more entry with id "9" is appended before the
		// main screen is built.
		app.getrNavList().add(other);
		main = Robolectric.buildActivity(MainActivity.class, nextStarted(picker)).setup();
		ViewPageFragment pages = (ViewPageFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.center_frame);
		// Eight default pages plus the added entry give 9.
		assertEquals(9, pages.getCount());
		// The unknown channel's tab still selects a page that loads rows.
		tab(8);
	}

	/** A recycled channel row: no late picture of its earlier item, its intro shown, no category. */
	@Test
	public void aRecycledRowShowsOnlyItsOwnItem()
	{
		open();
		ListView l = list(page(main.get(), 0));
		View row = rowWith(l, R.id.main_image1);
		ImageView pic = (ImageView) row.findViewById(R.id.main_image1);
		HeadLinesModel loading = new HeadLinesModel(), cached = new HeadLinesModel();
		loading.style_mark = cached.style_mark = "1";
		loading.n_title = cached.n_title = "组图";
		// Both items are picture-group rows. Only the second one's picture is already in the
		// memory cache.
		loading.n_mobile_pic_group_url_arr.add("data/headerline/9001_g.png");
		cached.n_mobile_pic_group_url_arr.add("data/headerline/9002_g.png");
		Bitmap had = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		J_Application.getInstance().addBitmapToMemoryCache("http://www.news-portal.example/data/headerline/9002_g.png", had);
		MainMessageAdapter a = new MainMessageAdapter(main.get(), new ArrayList<HeadLinesModel>(Arrays.asList(loading, cached)), (RTPullListView) l);
		// Binding the same row to the loading item and then to the cached item checks that the
		// first item's late picture does not overwrite the second.
		a.getView(0, row, l);
		a.getView(1, row, l);
		// Waits until the first item's picture has been fetched, so its late delivery has had its
		// chance to land.
		waitFor(() -> J_Application.getInstance().getBitmapFromMemCache("http://www.news-portal.example/data/headerline/9001_g.png") != null);
		assertSame(had, shown(pic));

		HeadLinesModel tipOff = new HeadLinesModel(), news = new HeadLinesModel(), plain = new HeadLinesModel();
		tipOff.h_u_id = "小明";
		tipOff.n_mobile_category_id = "0";
		tipOff.n_m_intro = "路口积水";
		news.n_title = plain.n_title = "新闻";
		news.n_mobile_category_id = "3";
		news.n_m_intro = "房展会开幕";
		// Binds one row in turn to a tip-off item, a categorised item and an item with no
		// category.
		a = new MainMessageAdapter(main.get(), new ArrayList<HeadLinesModel>(Arrays.asList(tipOff, news, plain)), (RTPullListView) l);
		a.getView(0, row, l);
		a.getView(1, row, l);
		TextView intro = (TextView) row.findViewById(R.id.main_child_1);
		// A row first bound to the tip-off item shows the intro of the item bound after it.
		assertEquals(View.VISIBLE, intro.getVisibility());
		assertEquals("房展会开幕", text(intro));
		a.getView(2, row, l);
		// An item with no category hides the category title.
		assertEquals(View.GONE, row.findViewById(R.id.guanggao_title).getVisibility());
	}

	/** A recycled estate row with no picture and no status. */
	@Test
	public void aRecycledEstateRowShowsOnlyItsOwnPictureAndBadge()
	{
		open();
		ListView l = list(tab(4));
		View row = rowWith(l, R.id.house_image);
		ImageView pic = (ImageView) row.findViewById(R.id.house_image);
		HotestateDetailModel loading = new HotestateDetailModel(), bare = new HotestateDetailModel();
		loading.h_small_pic_url = "data/hotestate/9001_s.png";
		loading.status_mark = "在售";
		// The second item has no picture URL and no status mark.
		HouseMessageAdapter a = new HouseMessageAdapter(main.get(), new ArrayList<HotestateDetailModel>(Arrays.asList(loading, bare)), (RTPullListView) l);
		a.getView(0, row, l);
		a.getView(1, row, l);
		// Rebinding to the item with no status clears the status badge's background.
		assertNull(row.findViewById(R.id.house_ig_1).getBackground());
		String url = "http://www.property-news.example/data/hotestate/9001_s.png";
		waitFor(() -> J_Application.getInstance().getBitmapFromMemCache(url) != null);
		// After the first item's picture arrives, the row bound to the bare item still does not
		// show it.
		assertNotSame(J_Application.getInstance().getBitmapFromMemCache(url), shown(pic));
	}
}
