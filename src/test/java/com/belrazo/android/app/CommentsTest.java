/*
 * Drives the comment screens end to end against the local server. These are AllPLPageActivity's
 * list opened from an article or estate item, Pinglun_Activity for a comment or reply, the popup
 * for voting and bookmarking, and MyPinglunActivity's two tabs. Helpers set a session without the
 * login screen, open a comment list and wait for it or its failure panel, and read a comment's
 * popularity through the mycomment request. Posts and votes persist on the server across tests, so
 * posted texts carry System.nanoTime and vote checks compare against counts read first.
 */
package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_Databaseoper;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.message.HeaderlineAppendCommentsComMessage;
import com.belrazo.android.app.message.HeaderlineAppendCommentsMessage;
import com.belrazo.android.app.message.WoPinglunMessage;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.PinglunMeModel;
import com.belrazo.android.app.model.ReplyCommentsModel;
import com.belrazo.android.app.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18-23: the comment list, posting, replying, up-voting, bookmarking and my comments. */
public class CommentsTest extends AppTestBase
{
	/** The session LoginActivity stores on success. */
	static void loggedIn(String name, String pwd)
	{
		// Sets the session as a successful login would. The password is kept as encryptMD5(pwd),
		// the form the server checks, and name and password also go to shared preferences for
		// screens reading the stored session. The nickname is simply set to the name.
		MyAccount.userName = name;
		MyAccount.pwd = StringUtils.encryptMD5(pwd);
		MyAccount.nicheng = name;
		MyAccount.isLogin = true;
		J_SharePrefrenceManager.setUserName(name);
		J_SharePrefrenceManager.setPwd(MyAccount.pwd);
	}

	/** The comment list as an article or estate page opens it. */
	static AllPLPageActivity comments(String nav, String id)
	{
		// Only nav and n_mobile_group_id are filled in; the screen uses these two to pick which
		// item's comments to load.
		HeadLinesModel m = new HeadLinesModel();
		m.nav = nav;
		m.n_mobile_group_id = id;
		AllPLPageActivity a = Robolectric.buildActivity(AllPLPageActivity.class,
				new Intent().putExtra("HeadLinesModel", m)).setup().get();
		// Waits for either outcome, the list on success or the retry image on failure, so the
		// offline test can use it too.
		waitFor(() -> a.findViewById(R.id.list_lin).getVisibility() == View.VISIBLE
				|| a.findViewById(R.id.loading_again).getVisibility() == View.VISIBLE);
		return a;
	}

	static String shown(View row, int id)
	{
		TextView t = (TextView) row.findViewById(id);
		// Returns null for a hidden field, so assertNull(shown(...)) checks that the field is
		// hidden rather than empty.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
	}

	/** Taps the text's row in the list, which opens the ding / collect / reply popup. */
	static void popup(AllPLPageActivity a, String text)
	{
		// The tap targets the TextView inside the row but is dispatched through the list, so the
		// list's own item click opens the popup.
		tap(a.listView, find(row(a.listView, text), text));
		assertEquals(View.VISIBLE, a.findViewById(R.id.pop_list).getVisibility());
	}

	static void send(Pinglun_Activity p, String text)
	{
		// The screen runs its own checks, such as empty text or a missing session, when the button
		// is clicked.
		type(p, R.id.bl_edit, text);
		p.findViewById(R.id.bl_sure).performClick();
	}

	/** The popularity the server holds for one of the user's comments or replies. */
	static String popularity(String user, String id)
	{
		// Fetches up to 100 of the user's comments from offset 0. It returns the popularity of the
		// entry whose p_id matches, or null if none is found within those 100.
		WoPinglunMessage m = deliver(cb -> {
			WoPinglunMessage w = new WoPinglunMessage(cb);
			w.sop = "user";
			w.sac = "mycomment";
			w.sUsername = user;
			w.sStart = 0;
			w.sCount = 100;
			return w;
		});
		for (PinglunMeModel p : m.rMyPinglunList)
		{
			if (id.equals(p.p_id))
			{
				return p.p_popularity;
			}
		}
		return null;
	}

	@Test
	public void job18_allCommentsShowHotAndNewSectionsWithNestedReplies()
	{
		AllPLPageActivity a = comments("1", "101");
		ListView l = a.listView;
		List<String> items = items(l);
		assertEquals("热门跟帖", items.get(0));
		assertTrue(items.contains("最新跟帖"));
		// The two section titles plus at least four comment entries.
		assertTrue(items.size() >= 6);
		View hot = row(l, "图片拍得很清楚");
		assertEquals("小明", shown(hot, R.id.pl_account_name));
		assertNotNull(shown(hot, R.id.pl_number));
		// A hot comment's row hides its time field, while the reply row inside it shows its own.
		assertNull(shown(hot, R.id.pl_time));
		TextView reply = find(hot, "谢谢分享");
		View replyRow = (View) reply.getParent();
		assertEquals("测试员", shown(replyRow, R.id.pl_account_name_1));
		assertEquals("1", shown(replyRow, R.id.pl_time_1));
		assertNotNull(row(l, "第一次看到这个角度"));
		long t = SystemClock.uptimeMillis();
		// A 190 px horizontal drag over 100 ms, from (10,100) to (200,120). The screen must finish
		// on it.
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 120, 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void job18_failurePanelRetriesAndAnEmptyListClosesOnTouch()
	{
		// With no network the load fails, and only the failure panel shows. Clicking the panel
		// after the network returns loads the list.
		online(false);
		AllPLPageActivity a = comments("1", "101");
		assertEquals(View.VISIBLE, a.findViewById(R.id.fail_lin).getVisibility());
		online(true);
		a.findViewById(R.id.fail_lin).performClick();
		waitFor(() -> a.findViewById(R.id.list_lin).getVisibility() == View.VISIBLE);
		assertNotNull(row(a.listView, "图片拍得很清楚"));

		// Item 108 has no comments. The toast view replaces the list, and a single touch-down on
		// it finishes the screen.
		AllPLPageActivity empty = comments("1", "108");
		View toast = empty.findViewById(R.id.toast);
		assertEquals(View.VISIBLE, toast.getVisibility());
		assertEquals(View.GONE, empty.listView.getVisibility());
		long t = SystemClock.uptimeMillis();
		toast.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(empty.isFinishing());
	}

	@Test
	public void job19_postACommentOnAnEstateAndSeeItInTheNewList()
	{
		loggedIn("test", "123456");
		AllPLPageActivity a = comments("5", "501");
		a.findViewById(R.id.detail_pinglun).performClick();
		// Clicking detail_pinglun started the editor from the list screen. Starting it from that
		// intent lets handBack find the request later.
		Pinglun_Activity p = start(Pinglun_Activity.class, nextStarted(a));
		String text = "楼盘不错" + System.nanoTime();
		send(p, text);
		waitFor(p::isFinishing);
		assertEquals("评论成功", lastToast());
		// RESULT_OK handed back is what makes the list screen reload and show the new comment.
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		handBack(a, p);
		waitFor(() -> row(a.listView, text) != null);
		// The author name shown comes from the server's reply, not from MyAccount.nicheng, which
		// loggedIn set to the login name.
		assertEquals("测试员", shown(row(a.listView, text), R.id.pl_account_name));
		assertNotNull(row(a.listView, "价格还算合适"));
	}

	@Test
	public void job19_emptyTextIsRefusedAndALoggedOutUserIsSentToLogInFirst()
	{
		// Logged out here, because newProcess cleared the session.
		AllPLPageActivity a = comments("7", "702");
		a.findViewById(R.id.detail_pinglun).performClick();
		Pinglun_Activity p = start(Pinglun_Activity.class, nextStarted(a));
		send(p, "");
		assertEquals("评论内容不能为空", lastToast());
		String text = "讲得清楚" + System.nanoTime();
		send(p, text);
		// A non-empty text with no session is refused with a toast, and the editor stays open.
		assertEquals("请先登录", lastToast());
		assertFalse(p.isFinishing());
		// The login screen is started after a delay. Advancing 1 s lets that start happen before
		// nextStarted reads it.
		idleFor(1000);
		LoginActivity login = start(LoginActivity.class, nextStarted(p));
		type(login, R.id.user_name, "test");
		type(login, R.id.user_pwd, "123456");
		login.findViewById(R.id.loginButton).performClick();
		waitFor(login::isFinishing);
		assertTrue(MyAccount.isLogin);
		// The same editor, now with a session, sends the same text and finishes.
		send(p, text);
		waitFor(p::isFinishing);
		handBack(a, p);
		waitFor(() -> row(a.listView, text) != null);
	}

	@Test
	public void job19_aStalePasswordIsRefusedByTheServerAndThePopupStays()
	{
		// The stored password differs from the one the server holds for this user. The server's
		// refusal arrives as a toast, and the editor stays open.
		loggedIn("test", "654321");
		AllPLPageActivity a = comments("1", "101");
		a.findViewById(R.id.detail_pinglun).performClick();
		Pinglun_Activity p = start(Pinglun_Activity.class, nextStarted(a));
		// Cleared so the wait below sees only the toast from this send.
		ShadowToast.reset();
		send(p, "看看");
		waitFor(() -> lastToast() != null);
		assertEquals("密码不正确", lastToast());
		assertFalse(p.isFinishing());
	}

	@Test
	public void job20_replyToACommentAppearsUnderIt()
	{
		loggedIn("test", "123456");
		AllPLPageActivity a = comments("4", "401");
		popup(a, "我家门口也是");
		// The reply button opens the editor with the chosen comment as the HotcommentsModel extra,
		// which turns the send into a reply.
		a.findViewById(R.id.pl_reback).performClick();
		Pinglun_Activity p = start(Pinglun_Activity.class, nextStarted(a));
		assertNotNull(p.getIntent().getSerializableExtra("HotcommentsModel"));
		String text = "已经反映给物业" + System.nanoTime();
		send(p, text);
		waitFor(p::isFinishing);
		assertEquals("评论成功", lastToast());
		handBack(a, p);
		// After handBack the reply must appear inside the parent comment's row.
		waitFor(() -> find(row(a.listView, "我家门口也是"), text) != null);
		View reply = (View) find(row(a.listView, "我家门口也是"), text).getParent();
		assertEquals("测试员", shown(reply, R.id.pl_account_name_1));
	}

	@Test
	public void job21_dingACommentThenAReplyChosenByTouchingIt()
	{
		AllPLPageActivity a = comments("1", "101");
		// Reads the current count first, so the check holds whatever earlier tests voted.
		int pop = Integer.parseInt(shown(row(a.listView, "图片拍得很清楚"), R.id.pl_number));
		popup(a, "图片拍得很清楚");
		a.findViewById(R.id.pl_ding).performClick();
		// The row's count must rise by exactly one in place.
		waitFor(() -> shown(row(a.listView, "图片拍得很清楚"), R.id.pl_number).equals("" + (pop + 1)));
		assertEquals("支持成功", lastToast());

		// A reply's popularity is read from the server through its author's comment list; here id
		// "2" is the reply and id "1" the comment.
		String replyPop = popularity("test", "2");
		ShadowToast.reset();
		popup(a, "谢谢分享");
		a.findViewById(R.id.pl_ding).performClick();
		waitFor(() -> lastToast() != null);
		assertEquals("支持成功", lastToast());
		assertEquals("" + (Integer.parseInt(replyPop) + 1), popularity("test", "2"));
		assertEquals("" + (pop + 1), popularity("小明", "1"));

		// Item 401 opens with no hot section, so the first entry is the new-section title. One
		// vote must make a hot section appear first.
		AllPLPageActivity unvoted = comments("4", "401");
		assertEquals("最新跟帖", items(unvoted.listView).get(0));
		popup(unvoted, "我家门口也是");
		unvoted.findViewById(R.id.pl_ding).performClick();
		waitFor(() -> items(unvoted.listView).contains("热门跟帖"));
		assertEquals("热门跟帖", items(unvoted.listView).get(0));
	}

	@Test
	public void job22_bookmarkACommentWithItsRepliesThenRemoveIt() throws Exception
	{
		AllPLPageActivity a = comments("1", "101");
		popup(a, "图片拍得很清楚");
		assertEquals("收藏", text(a.findViewById(R.id.pl_shoucan_text)));
		a.findViewById(R.id.pl_shoucan).performClick();
		assertEquals("收藏成功", lastToast());
		// Bookmarks are kept in the local collect_pl table keyed by comment id. The replies are
		// stored in _pl_list as a serialized Java list, read back here with ObjectInputStream.
		Cursor c = J_Databaseoper.getDbInstance().queryBySQL(
				"select * from collect_pl where _pl_n_id = ?", new String[] { "1" });
		assertTrue(c.moveToFirst());
		assertEquals("图片拍得很清楚", c.getString(c.getColumnIndex("_pl_n_content")));
		byte[] blob = c.getBlob(c.getColumnIndex("_pl_list"));
		c.close();
		@SuppressWarnings("unchecked")
		ArrayList<ReplyCommentsModel> replies = (ArrayList<ReplyCommentsModel>) new ObjectInputStream(
				new ByteArrayInputStream(blob)).readObject();
		assertEquals("谢谢分享", replies.get(0).n_c_content);

		popup(a, "图片拍得很清楚");
		// The popup label now shows the remove state, and a second click deletes the bookmark row.
		assertEquals("取消收藏", text(a.findViewById(R.id.pl_shoucan_text)));
		a.findViewById(R.id.pl_shoucan).performClick();
		assertEquals("取消收藏", lastToast());
		assertFalse(J_Databaseoper.getDbInstance().checkCollectPLByid("1"));
	}

	@Test
	public void job23_myCommentsAndCommentsOnMeInTwoTabs()
	{
		String other = "同感" + System.nanoTime();
		// Another user replies first, so the logged-in user has a fresh entry in the tab for
		// comments on them.
		deliver(cb -> {
			HeaderlineAppendCommentsComMessage m = new HeaderlineAppendCommentsComMessage(cb);
			m.postUrl = "https://www.portal-site.example/api/index.php?op=hotestate&ac=append_comment_comments";
			Map<String, String> map = new HashMap<String, String>();
			map.put("username", "test");
			map.put("password", StringUtils.encryptMD5("123456"));
			map.put("h_id", "4");
			map.put("h_content", other);
			m.map = map;
			return m;
		});
		loggedIn("小明", "abc123");
		MyPinglunActivity a = Robolectric.buildActivity(MyPinglunActivity.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.nologin_pl_lin).getVisibility());
		ListView onMe = (ListView) a.findViewById(R.id.pinglun_list_pingwo);
		// That tab opens first. Its row shows the replier, the comment replied to and the item's
		// name.
		waitFor(() -> row(onMe, other) != null);
		View r = row(onMe, other);
		assertEquals("测试员", shown(r, R.id.pl_account_name));
		assertEquals("价格还算合适", shown(r, R.id.pl_content_1));
		assertEquals("阳光花园", shown(r, R.id.pl_wenzhang_name));
		assertNotNull(row(onMe, "谢谢分享"));

		// Switching to the user's own comments must also hide the other list.
		a.findViewById(R.id.my_pl_woping).performClick();
		ListView mine = (ListView) a.findViewById(R.id.pinglun_list_woping);
		waitFor(() -> row(mine, "价格还算合适") != null);
		assertEquals(View.GONE, onMe.getVisibility());
		assertEquals("小明", shown(row(mine, "图片拍得很清楚"), R.id.pl_account_name));
	}

	@Test
	public void job23_stoppingAtTheEndTwiceBeforeThePageArrivesLoadsItOnce()
	{
		String name = "p" + System.nanoTime();
		assertEquals("0000000000", register(name, "pw1234").getErrorcode());
		// 21 comments, one more than the 20 the first page shows, so the end of the list triggers
		// exactly one more page.
		for (int i = 0; i < 21; i++)
		{
			String text = "招聘评论" + i;
			deliver(cb -> {
				HeaderlineAppendCommentsMessage m = new HeaderlineAppendCommentsMessage(cb);
				m.postUrl = "https://www.portal-site.example/api/index.php?op=recruitment&ac=append_comment";
				Map<String, String> map = new HashMap<String, String>();
				map.put("username", name);
				map.put("password", StringUtils.encryptMD5("pw1234"));
				map.put("r_mobile_group_id", "803");
				map.put("r_content", text);
				m.map = map;
				return m;
			});
		}
		loggedIn(name, "pw1234");
		MyPinglunActivity a = Robolectric.buildActivity(MyPinglunActivity.class).setup().get();
		a.findViewById(R.id.my_pl_woping).performClick();
		ListView mine = (ListView) a.findViewById(R.id.pinglun_list_woping);
		waitFor(() -> mine.getAdapter() != null && rows(mine).size() == 20);
		// Reports the last of 21 rows as visible, then two idle scroll states before the next page
		// has arrived.
		a.onScroll(mine, 0, 21, 21);
		a.onScrollStateChanged(mine, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		a.onScrollStateChanged(mine, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> mine.getFooterViewsCount() == 0);
		// Waits out any second request that might have been queued, so a duplicate page would
		// already be in the list.
		drainRequests();
		// An always-true condition just idles the main looper once more, applying the last reply's
		// UI update.
		waitFor(() -> true);
		// 21 rather than 22 shows that the second idle state did not load the page again.
		assertEquals(21, rows(mine).size());
	}

	@Test
	public void job23_loggedOutShowsThePanelAndTheLoginButton()
	{
		// Logged out: the panel shows, the list area is hidden, and the panel's login button
		// starts LoginActivity.
		MyPinglunActivity a = Robolectric.buildActivity(MyPinglunActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.nologin_pl_lin).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.login_pl_lin).getVisibility());
		a.findViewById(R.id.my_pl_login_button).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}
}
