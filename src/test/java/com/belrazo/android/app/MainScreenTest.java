package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.task.J_SocketTask;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.HotestateDetailModel;
import com.belrazo.android.app.widght.fragment.BaseFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The main screen and its channels, reached from the start as a user does (jobs 3-5, 7-11, 29, 39). */
public class MainScreenTest extends AppTestBase
{
	private ActivityController<MainActivity> main;

	@After
	public void close()
	{
		if (main != null)
		{
			main.pause().stop().destroy();
		}
		J_SocketTask.getInstance().cancelAllTask();
	}

	/** First run as a user makes it: launcher, city picker (the first city), main screen with rows. */
	private MainActivity open()
	{
		CityDingzhiActivity picker = start(CityDingzhiActivity.class, launch(null));
		tap(cityButtons(picker).get(0));
		main = Robolectric.buildActivity(MainActivity.class, nextStarted(picker)).setup();
		waitFor(() -> page(main.get(), 0).mainListData.size() > 0);
		return main.get();
	}

	/** Taps the tab at i and waits for that channel's rows. */
	private BaseFragment tab(int i)
	{
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(i).performClick();
		BaseFragment f = page(main.get(), i);
		waitFor(() -> f.getView() != null && (f.mainListData.size() > 0 || f.rHotestateDataList.size() > 0));
		return f;
	}

	private static ListView list(BaseFragment f)
	{
		View l = f.getView().findViewById(R.id.top_list);
		return (ListView) (l != null ? l : f.getView().findViewById(R.id.house_list));
	}

	/** A finger drag from (160, 200) by (dx, dy). */
	private static void drag(View v, int dx, int dy)
	{
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
		for (int k = 1; k <= 10; k++)
		{
			v.dispatchTouchEvent(MotionEvent.obtain(0, k * 10, MotionEvent.ACTION_MOVE, 160 + dx * k / 10, 200 + dy * k / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 160 + dx, 200 + dy, 0));
	}

	/** Taps the row showing title; returns the screen it opened. */
	private Intent tapRow(ListView l, String title)
	{
		int p = rows(l).indexOf(title) + l.getHeaderViewsCount();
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
		m.findViewById(R.id.choose_city).performClick();
		Intent i = nextStarted(m);
		assertEquals("FROMMAIN", i.getStringExtra("FROMMAIN"));
		main.pause().stop();
		CityDingzhiActivity picker = start(CityDingzhiActivity.class, i);
		tap(cityButtons(picker).get(1));
		assertTrue(picker.isFinishing());
		assertNull(nextStarted(picker));
		assertEquals("3", J_SharePrefrenceManager.getCityId());
		main.restart().resume();
		ListView l = list(page(m, 0));
		waitFor(() -> rows(l).equals(Arrays.asList("外滩新景观", "浦东新盘入市")));
	}

	@Test
	public void tabsSideMenusAndBack()
	{
		MainActivity m = open();
		View menu = m.findViewById(R.id.slidingMenu);
		BaseFragment last = tab(7);
		assertEquals(Arrays.asList("地产公司招聘销售经理", "物业公司招聘客服"), rows(list(last)));
		// Only the last page slides to the right menu; Back closes an open menu.
		drag(menu, -280, 0);
		assertTrue(menu.getScrollX() > 0);
		back(m);
		assertEquals(0, menu.getScrollX());
		tab(0);
		drag(menu, -280, 0);
		assertEquals(0, menu.getScrollX());
		m.findViewById(R.id.showLeft).performClick();
		assertTrue(menu.getScrollX() < 0);
		back(m);
		assertEquals(0, menu.getScrollX());
		assertNull(lastToast());
		back(m);
		assertEquals(m.getString(R.string.againExit), lastToast());
	}

	@Test
	public void leftMenuOpensTheCityPickerAndTheTipOffForm()
	{
		MainActivity m = open();
		m.findViewById(R.id.showLeft).performClick();
		assertEquals(Arrays.asList("切换城市", "我要爆料"), texts((View) m.findViewById(R.id.left_city).getParent()));
		m.findViewById(R.id.left_city).performClick();
		Intent city = nextStarted(m);
		assertEquals(CityDingzhiActivity.class.getName(), name(city));
		assertEquals("FROMMAIN", city.getStringExtra("FROMMAIN"));
		m.findViewById(R.id.left_baoliao).performClick();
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
		assertEquals(Arrays.asList("图集", "新楼盘开盘现场"), texts(trends.getView().findViewById(R.id.search_contentLayout)));
		BaseFragment home = tab(5);
		assertEquals(Arrays.asList("小户型收纳妙招", "秋季家居保养"), rows(list(home)));
		assertTrue(J_SharePrefrenceManager.getLastTime(5) > 0);
	}

	@Test
	public void pullToRefreshReloadsTheRowsOrToastsWhenOffline()
	{
		open();
		BaseFragment f = page(main.get(), 0);
		ListView l = list(f);
		long before = J_SharePrefrenceManager.getLastTime(0);
		drag(l, 0, 1500);
		assertTrue(f.isRefresh);
		waitFor(() -> !f.isRefresh);
		assertEquals(12, rows(l).size());
		assertTrue(J_SharePrefrenceManager.getLastTime(0) > before);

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
		drag(l, 0, -3000);
		assertEquals(1, l.getFooterViewsCount());
		waitFor(() -> f.mainListData.size() > 12);
		List<String> r = rows(l);
		assertEquals(Arrays.asList("环路交通改善方案公布", "秋季开学交通提示"), r.subList(12, r.size()));
		drag(l, 0, -3000);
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
		assertEquals(2, (int) ReflectionHelpers.getField(dots, "mTotal"));
		// Back on the screen with the pictures loaded, the timer runs (after 15 s, then every 5 s).
		main.pause().resume();
		f.time1.run();
		waitFor(() -> (int) ReflectionHelpers.getField(dots, "mCurrent") == 1);
		assertEquals(Arrays.asList("独家", "独家：地铁新线年底通车"), texts(head));
		List<ImageView> pictures = ReflectionHelpers.getField(f, "mImageList");
		pictures.get(1).performClick();
		Intent i = nextStarted(m);
		assertEquals(MainContentPageActivity.class.getName(), name(i));
		assertEquals("102", ((HeadLinesModel) i.getSerializableExtra("HeadLinesModel")).n_mobile_group_id);
		f.time1.run();
		waitFor(() -> (int) ReflectionHelpers.getField(dots, "mCurrent") == 0);
		assertEquals(Arrays.asList("图集", "城市新地标全景图"), texts(head));
	}

	@Test
	public void rowsOpenTheScreenOfTheirCategory()
	{
		open();
		ListView l = list(page(main.get(), 0));
		assertEquals(TuiguangPageActivity.class.getName(), name(tapRow(l, "推广：家装节全场优惠")));
		assertEquals(HeadLinesImageViewShowActivity.class.getName(), name(tapRow(l, "图说：城市夜景")));
		assertEquals(HeadLinesZhuangtiPageActivity.class.getName(), name(tapRow(l, "专题：秋季房展会")));
		assertEquals(MainContentPageActivity.class.getName(), name(tapRow(l, "二手房成交量环比上升")));

		// A topic opened from another channel is titled with that channel's name.
		ZhuangtiPageActivity z = start(SchoolZhuangtiPageActivity.class, tapRow(list(tab(6)), "专题：购房知识"));
		ListView zl = (ListView) z.findViewById(R.id.zhuanti_list);
		waitFor(() -> zl.getAdapter() != null);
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
		search.performClick();
		assertEquals(main.get().getString(R.string.loup_keywords), lastToast());
		text.setText("学府");
		search.performClick();
		waitFor(() -> rows(l).equals(Arrays.asList("学府", "学府雅苑")));
	}

	@Test
	public void estateListRowsOpenTheEstatePage()
	{
		open();
		ListView l = list(tab(4));
		assertEquals(Arrays.asList("朝阳区", "阳光花园", "御景华庭", "海淀区", "学府雅苑"), rows(l));
		Intent i = tapRow(l, "御景华庭");
		assertEquals("502", ((HotestateDetailModel) i.getSerializableExtra("HotestateDetailModel")).h_mobile_group_id);
		HouseContentPageActivity page = start(HouseContentPageActivity.class, i);
		WebView web = (WebView) page.findViewById(R.id.web_content);
		waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("estate.php?id=502"));
	}
}
