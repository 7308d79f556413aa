/*
 * Robolectric tests that drive the account screens through their views. They type into fields,
 * click buttons, follow started intents with nextStarted and start, and use waitFor until the
 * server's replies arrive. Tests that need a fresh account build its name from System.nanoTime, so
 * runs do not collide on existing users. Assertions check toasts, stored preferences, MyAccount's
 * static fields and what the screens show.
 */
package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.model.UserTaskDailyModel;
import com.belrazo.android.app.utils.StringUtils;
import com.belrazo.android.app.widght.fragment.RightFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs: log in, register, forgotten password, my account, tasks, nickname, avatar, log out. */
public class AccountTest extends AppTestBase
{
	/** Taps the right menu's header, as on the main screen, and gives the screen it opens. */
	private static Intent fromRightMenu()
	{
		// A bare FragmentActivity hosts RightFragment, so the menu is exercised without
		// MainActivity.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RightFragment()).commit();
		// A fragment transaction commits asynchronously, so the test waits for the header view
		// before clicking it.
		waitFor(() -> host.findViewById(R.id.login_in) != null);
		host.findViewById(R.id.login_in).performClick();
		return nextStarted(host);
	}

	/** A new server user, logged in through the login screen; its name. */
	private static String newUser()
	{
		// nanoTime makes the name new on the server for every run.
		String name = "u" + System.nanoTime();
		// Fails at once if registration returns any other error code.
		assertEquals("0000000000", register(name, "pw1234").getErrorcode());
		// The login screen finishes when login succeeds, so isFinishing marks the end of the round
		// trip.
		waitFor(login(name, "pw1234")::isFinishing);
		return name;
	}

	/** My account, once the server's reply has filled it. */
	private static My_Account_Activity account(String nickname)
	{
		My_Account_Activity a = Robolectric.buildActivity(My_Account_Activity.class).setup().get();
		// Waits until the nickname shown equals the expected one, which happens once the profile
		// has been filled.
		waitFor(() -> text(a.findViewById(R.id.my_account_nicheng)).equals(nickname));
		return a;
	}

	@Test
	public void logInFromTheRightMenuStoresTheUser()
	{
		// With nobody logged in, the right menu's header opens the login screen.
		assertEquals(LoginActivity.class.getName(), fromRightMenu().getComponent().getClassName());
		LoginActivity a = login("test", "123456");
		waitFor(a::isFinishing);
		assertEquals("登录成功", lastToast());
		assertTrue(MyAccount.isLogin);
		// The user name is stored as typed, and the password only as StringUtils.encryptMD5 of it.
		assertEquals("test", J_SharePrefrenceManager.getUserName());
		assertEquals(StringUtils.encryptMD5("123456"), J_SharePrefrenceManager.getPwd());
	}

	@Test
	public void loginChecksTheFieldsAndShowsTheServersRefusal()
	{
		// Field checks run before any request, so an empty name is refused at once and no waitFor
		// is needed.
		LoginActivity a = login("", "123456");
		assertEquals(string(R.string.login_user_null), lastToast());
		type(a, R.id.user_name, "test");
		type(a, R.id.user_pwd, "");
		a.findViewById(R.id.loginButton).performClick();
		assertEquals(string(R.string.login_pwd_null), lastToast());
		type(a, R.id.user_pwd, "wrong");
		a.findViewById(R.id.loginButton).performClick();
		// A wrong password reaches the server. Its refusal arrives later as a toast, and the
		// screen stays open with nobody logged in.
		waitFor(() -> "密码不正确".equals(lastToast()));
		assertFalse(a.isFinishing());
		assertFalse(MyAccount.isLogin);
	}

	@Test
	public void registerAfterReadingTheAgreementThenLogIn()
	{
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register).performClick();
		RegisterActivity r = start(RegisterActivity.class, nextStarted(login));
		// The agreement page opens from registration and closes with its back button, leaving
		// registration open behind it.
		r.findViewById(R.id.register_pro).performClick();
		RegisterProActivity pro = start(RegisterProActivity.class, nextStarted(r));
		pro.findViewById(R.id.back).performClick();
		assertTrue(pro.isFinishing());

		String name = "r" + System.nanoTime();
		type(r, R.id.register_name, name);
		type(r, R.id.register_pwd, "secret");
		r.findViewById(R.id.registerButton).performClick();
		waitFor(r::isFinishing);
		assertEquals("注册成功", lastToast());
		// Registering stores the new name, as logging in does.
		assertEquals(name, J_SharePrefrenceManager.getUserName());

		// Forces a logged-out state so the login screen can be used again.
		MyAccount.isLogin = false;
		LoginActivity again = login(name, "secret");
		assertEquals(name, text(again.findViewById(R.id.user_name)));
		waitFor(again::isFinishing);
		assertEquals("登录成功", lastToast());
	}

	@Test
	public void registerNeedsNamePasswordAgreementAndAFreeName()
	{
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		r.findViewById(R.id.registerButton).performClick();
		// An empty name is refused before the password is checked.
		assertEquals(string(R.string.login_user_null), lastToast());
		type(r, R.id.register_name, "test");
		r.findViewById(R.id.registerButton).performClick();
		assertEquals(string(R.string.login_pwd_null), lastToast());
		type(r, R.id.register_pwd, "x");
		((CheckBox) r.findViewById(R.id.accepct_pro)).setChecked(false);
		// With the agreement box unchecked, the click is refused with register_agree before any
		// request.
		r.findViewById(R.id.registerButton).performClick();
		assertEquals(string(R.string.register_agree), lastToast());
		((CheckBox) r.findViewById(R.id.accepct_pro)).setChecked(true);
		r.findViewById(R.id.registerButton).performClick();
		// With valid fields and the box checked, the request reaches the server. Its refusal of an
		// existing name keeps the screen open.
		waitFor(() -> "用户名不正确".equals(lastToast()));
		assertFalse(r.isFinishing());
	}

	@Test
	public void forgottenPasswordRequestIsAccepted()
	{
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_pwd).performClick();
		ForgetPWDActivity f = start(ForgetPWDActivity.class, nextStarted(login));
		// An empty name is refused locally, before any request.
		f.findViewById(R.id.tijiao).performClick();
		assertEquals(string(R.string.login_user_null), lastToast());
		// A name that cannot exist on the server is refused by it, and the screen stays open.
		type(f, R.id.user_name, "nobody" + System.nanoTime());
		f.findViewById(R.id.tijiao).performClick();
		waitFor(() -> "用户名不正确".equals(lastToast()));
		assertFalse(f.isFinishing());
		// An existing user's request succeeds and closes the screen.
		type(f, R.id.user_name, "test");
		f.findViewById(R.id.tijiao).performClick();
		waitFor(f::isFinishing);
		assertEquals("提交成功", lastToast());
	}

	@Test
	public void accountShowsWhatTheServerHoldsForTheUser()
	{
		String name = newUser();
		// Once logged in, the right menu's header opens my account instead of the login screen.
		My_Account_Activity a = start(My_Account_Activity.class, fromRightMenu());
		waitFor(() -> text(a.findViewById(R.id.my_account_nicheng)).equals(name));
		// A new account starts with 0 coins, the lowest level, and the distance to the next level.
		assertEquals("0", text(a.findViewById(R.id.my_account_jinbi_count)));
		assertEquals("新手", text(a.findViewById(R.id.my_account_lv)));
		assertEquals("距达人还差50金币", text(a.findViewById(R.id.my_account_lv_toast)));
		ViewGroup tasks = (ViewGroup) a.findViewById(R.id.add_jingyan_lin);
		// Three daily tasks are listed: the first is shown as done by the login itself, the second
		// as not done, in the second content color.
		assertEquals(3, tasks.getChildCount());
		assertEquals("每日登录", text(a.findViewById(R.id.my_account_jinbi_name)));
		assertEquals("已完成", text(tasks.getChildAt(0).findViewById(R.id.my_account_jinbi_status)));
		TextView comment = (TextView) tasks.getChildAt(1).findViewById(R.id.my_account_jinbi_status);
		assertEquals("未完成", text(comment));
		assertEquals(a.getResources().getColor(R.color.my_account_content_color_2), comment.getCurrentTextColor());
		// The coin count is also cached in preferences under the user name.
		assertEquals("0", J_SharePrefrenceManager.getMyAccountJinbi(name));
	}

	@Test
	public void aTaskOpensItsPageAndNeedsTheNetwork()
	{
		String name = newUser();
		My_Account_Activity a = account(name);
		ViewGroup tasks = (ViewGroup) a.findViewById(R.id.add_jingyan_lin);
		tasks.getChildAt(2).performClick();
		Intent i = nextStarted(a);
		// The third task's model travels in the intent under the key UserTaskDailyModel.
		assertEquals("分享一篇文章", ((UserTaskDailyModel) i.getSerializableExtra("UserTaskDailyModel")).duty_title);
		DutyDetailActivity d = start(DutyDetailActivity.class, i);
		// The detail page loads the task's page, chosen by its id.
		assertEquals("http://www.newsportal.example/duty.php?id=3",
				shadowOf((WebView) d.findViewById(R.id.web_content)).getLastLoadedUrl());
		failedLookupThenAGoodLoad(d);

		// Offline, the page shows the network failure toast and loads nothing.
		online(false);
		DutyDetailActivity off = start(DutyDetailActivity.class, i);
		assertEquals(string(R.string.net_fail), lastToast());
		assertNull(shadowOf((WebView) off.findViewById(R.id.web_content)).getLastLoadedUrl());
	}

	@Test
	public void aNewNicknameIsSavedByTheServerAndShown()
	{
		String name = newUser();
		My_Account_Activity a = account(name);
		a.findViewById(R.id.edit_myName).performClick();
		My_Account_Nicheng_Activity n = start(My_Account_Nicheng_Activity.class, nextStarted(a));
		// The edit screen opens with the current nickname filled in.
		assertEquals(name, text(n.findViewById(R.id.my_account_nicheng)));
		type(n, R.id.my_account_nicheng, "小红");
		n.findViewById(R.id.my_pl_edit_button).performClick();
		waitFor(n::isFinishing);
		assertEquals("提交成功", lastToast());
		// Hands the edit screen's result back to my account, which then shows the new nickname
		// without reloading.
		handBack(a, n);
		assertEquals("小红", text(a.findViewById(R.id.my_account_nicheng)));
		// A fresh account screen gets the same nickname back from the server, which shows it was
		// saved.
		account("小红");
	}

	@Test
	public void nicknameMustBeFilledAndOfOneKind()
	{
		My_Account_Nicheng_Activity n = Robolectric.buildActivity(My_Account_Nicheng_Activity.class).setup().get();
		type(n, R.id.my_account_nicheng, "");
		n.findViewById(R.id.my_pl_edit_button).performClick();
		// An empty nickname is refused first.
		assertEquals(string(R.string.login_nicheng_null), lastToast());
		type(n, R.id.my_account_nicheng, "ab小红");
		n.findViewById(R.id.my_pl_edit_button).performClick();
		// Latin letters mixed with other characters are refused with nicheng_wrong_3, and the
		// screen stays open.
		assertEquals(string(R.string.nicheng_wrong_3), lastToast());
		assertFalse(n.isFinishing());
	}

	@Test
	public void anAvatarFromTheAlbumIsUploadedKeptAndShown() throws Exception
	{
		String name = newUser();
		My_Account_Activity a = account(name);
		a.findViewById(R.id.head_ig).performClick();
		SelectPicActivity s = start(SelectPicActivity.class, nextStarted(a));
		s.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = nextStarted(s);
		// Choosing the album starts a pick intent aimed at external images.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		File pic = File.createTempFile("album", ".png");
		// A 300 by 200 blue PNG is written to a temp file and returned as the picked picture.
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		try (FileOutputStream o = new FileOutputStream(pic))
		{
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		// Delivering the pick result finishes the selector, whose result is then handed back to my
		// account.
		assertTrue(s.isFinishing());
		handBack(a, s);
		waitFor(() -> !J_SharePrefrenceManager.getHeadImagePaht().isEmpty());
		// The saved avatar path ends with head plus the source path with its slashes turned into
		// underscores, so each source gets its own file name.
		assertTrue(J_SharePrefrenceManager.getHeadImagePaht().endsWith("/head" + pic.getPath().replace('/', '_')));

		ImageView shown = (ImageView) account(name).findViewById(R.id.head_ig);
		// The cached profile shows the name at once; the server's reply brings the uploaded avatar.
		waitFor(() -> MyAccount.headIcon.startsWith("http://www.newsportal.example/upload/head"));
		// The bitmap shown is 100 px wide, not the 300 px width of the picture that was written.
		waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 100);
	}

	@Test
	public void logOutClearsTheStoredPassword()
	{
		String name = newUser();
		My_Account_Activity a = account(name);
		a.findViewById(R.id.app_exit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming the dialog logs out and closes my account.
		d.findViewById(R.id.suredialog).performClick();
		assertTrue(a.isFinishing());
		assertFalse(MyAccount.isLogin);
		// Logging out clears the password and the cached profile but keeps the user name for the
		// next login.
		assertEquals("", J_SharePrefrenceManager.getPwd());
		assertEquals(name, J_SharePrefrenceManager.getUserName());
		assertEquals("", J_SharePrefrenceManager.getMyAccountNicheng(name));
		// All three MyAccount fields are checked as empty at once by joining them.
		assertEquals("", MyAccount.jinbiCount + MyAccount.lvName + MyAccount.headIcon);
		// Logged out, the right menu leads to the login screen again.
		assertEquals(LoginActivity.class.getName(), fromRightMenu().getComponent().getClassName());
	}
}
