/*
 * Drives the search screen under Robolectric against the test server. search() fills the keyword
 * field, clicks the search button and polls until the progress dialog closes. Each test then
 * checks which of the results and history lists is visible, what their rows say, and whether the
 * app's database kept the keyword.
 */
package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belrazo.android.app.database.J_Databaseoper;
import com.belrazo.android.app.model.HeadLinesModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 27 and 28: news search and its history. */
public class SearchTest extends AppTestBase
{
	/** The search screen as the right menu opens it. */
	static SearchNewsActivity open()
	{
		// setup() runs the activity through create, start and resume, so the lists exist when the
		// helpers look them up.
		return Robolectric.buildActivity(SearchNewsActivity.class).setup().get();
	}

	static ListView list(SearchNewsActivity a, int id)
	{
		return (ListView) a.findViewById(id);
	}

	/** Types the keyword, taps search and waits for the reply. */
	static void search(SearchNewsActivity a, String keyword)
	{
		type(a, R.id.search_content, keyword);
		a.findViewById(R.id.search_news_button).performClick();
		// mProgressDialog is read after the click, so this helper suits only keywords the screen
		// accepts; a blank one leaves it null, as the second test shows.
		waitFor(() -> !a.mProgressDialog.isShowing());
	}

	@Test
	public void job27_resultsBySectionOpenTheArticleAndTheKeywordIsKept()
	{
		SearchNewsActivity a = open();
		search(a, "房展会");
		ListView results = list(a, R.id.search_list);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(View.GONE, list(a, R.id.history).getVisibility());
		List<String> shown = items(results);
		// Results are grouped by section with a header row first, so row 0 is the name of the
		// first section that has a hit.
		assertEquals("头条", shown.get(0));
		assertTrue(shown.contains("专题：秋季房展会"));
		tap(results, find(row(results, "房展会开幕首日人气旺"), "房展会开幕首日人气旺"));
		Intent open = nextStarted(a);
		assertEquals(MainContentPageActivity.class.getName(), open.getComponent().getClassName());
		HeadLinesModel m = (HeadLinesModel) open.getSerializableExtra("HeadLinesModel");
		assertEquals("104", m.n_mobile_group_id);
		assertEquals("http://www.newsportal.example/page.php?id=104&nav=1", m.n_mobile_href);
		assertTrue(J_Databaseoper.getDbInstance().checkKeyWords("房展会"));
	}

	@Test
	public void job27_blankKeywordIsRefusedAndAFruitlessOneIsNotKept()
	{
		SearchNewsActivity a = open();
		type(a, R.id.search_content, "   ");
		a.findViewById(R.id.search_news_button).performClick();
		assertEquals("请输入搜索关键字", lastToast());
		assertNull(a.mProgressDialog);
		// The nanoTime suffix gives a keyword that no stored title contains, so no section comes
		// back.
		String none = "无此新闻" + System.nanoTime();
		search(a, none);
		assertEquals(View.GONE, list(a, R.id.search_list).getVisibility());
		assertEquals(View.VISIBLE, list(a, R.id.history).getVisibility());
		assertFalse(J_Databaseoper.getDbInstance().checkKeyWords(none));
	}

	@Test
	public void job28_historyIsShownReusedAndCleared()
	{
		SearchNewsActivity first = open();
		search(first, "地铁");
		search(first, "招聘");
		assertEquals("招聘", items(list(first, R.id.search_list)).get(0));
		// The second search replaces the first one's rows rather than adding to them.
		assertFalse(items(list(first, R.id.search_list)).contains("头条"));

		// A fresh activity must list both keywords, so the history has to come from storage and
		// not from the first activity.
		SearchNewsActivity a = open();
		ListView history = list(a, R.id.history);
		assertNotNull(row(history, "地铁"));
		assertNotNull(row(history, "招聘"));
		tap(history, row(history, "地铁"));
		waitFor(() -> !a.mProgressDialog.isShowing());
		assertEquals("地铁", text(a.findViewById(R.id.search_content)));
		assertTrue(items(list(a, R.id.search_list)).contains("独家：地铁新线年底通车"));

		// Emptying the field switches the screen back from results to the history list.
		type(a, R.id.search_content, "");
		assertEquals(View.VISIBLE, history.getVisibility());
		tap(history, row(history, "清除搜索历史"));
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The clear-history row goes too, leaving the list with no rows at all.
		assertEquals(0, history.getCount());
		assertFalse(J_Databaseoper.getDbInstance().checkKeyWords("地铁"));
	}
}
