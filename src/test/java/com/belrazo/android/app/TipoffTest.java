/*
 * Runs the tip-off form under Robolectric with Media answering for the MediaStore provider, so
 * album photos and camera shots are real JPEG files on the shadow external storage. album() ticks
 * photos in ImageActivity, and waitForThumbnails polls the form's picture strip. The first test
 * submits text with one album photo and one camera photo, then reads the stored tip and its
 * pictures back through the app's message classes. The other tests check empty text, the
 * logged-out case and the three-photo limit.
 */
package com.belrazo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.belrazo.android.app.message.BaoliaoContentPageMessage;
import com.belrazo.android.app.message.BaoliaoDataListMessage;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.utils.LoadImageTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job 38: the tip-off form with a camera photo and an album photo, sent over https to the server.
 */
public class TipoffTest extends AppTestBase
{
	/** Stands in for the system media store: pictures in DCIM/Camera, newest first; insert adds a row. */
	public static class Media extends ContentProvider
	{
		/**
		 * Holds the paths of inserted pictures; a row's id is its list position plus one.
		 */
		final List<String> rows = new ArrayList<>();

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			// The nanoTime name keeps each inserted path distinct; the file itself is written
			// later by shoot().
			rows.add(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + System.nanoTime() + ".jpg").getPath());
			// The id is the new list size; for example, the third insert on EXTERNAL_CONTENT_URI
			// gives .../images/media/3.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_display_name", "_data", "_size" });
			// Walks ids from highest to lowest, so rows come out newest first. A URI ending in
			// media lists every row, and one ending in an id yields just that row; with three
			// rows, .../media gives 3, 2, 1 and .../2 gives only row 2.
			for (int i = rows.size(); i > 0; i--)
			{
				if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals("" + i))
				{
					c.addRow(new Object[] { i, "", rows.get(i - 1), 0 });
				}
			}
			return c;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}

	/**
	 * Controller of the form that open() last built; tests pause and resume it to play the part of
	 * returning to the form.
	 */
	private ActivityController<Baoliao_Activity> form;

	@Before
	public void mountStorageAndMedia()
	{
		// External storage must read as mounted, and the media authority must resolve to Media,
		// before any test touches photos.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/** A picture file at the path of a media row, as the camera writes it. */
	private static String shoot(Uri row) throws Exception
	{
		Cursor c = J_Application.getInstance().getContentResolver().query(row, null, null, null, null);
		// The path is looked up through the content resolver, so the uri has to name a row of
		// Media.
		c.moveToFirst();
		File f = new File(c.getString(c.getColumnIndex("_data")));
		c.close();
		f.getParentFile().mkdirs();
		// Writes an all-black 800 x 600 JPEG; its width later shows that the upload was scaled to
		// 620.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f.getPath();
	}

	/** A photo already in the album's Camera folder. */
	private static String albumPhoto() throws Exception
	{
		// Inserting and then shooting makes this photo the newest row, so it comes first in the
		// album grid.
		return shoot(J_Application.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
	}

	/** Opens the form as MainActivity.baoliao() does. */
	private Baoliao_Activity open()
	{
		form = Robolectric.buildActivity(Baoliao_Activity.class).setup();
		return form.get();
	}

	/** Opens the album grid from the form and taps the marks at the given positions. */
	private static ImageActivity album(Activity form, int... positions)
	{
		form.findViewById(R.id.bl_photo).performClick();
		ImageActivity grid = start(ImageActivity.class, nextStarted(form));
		// Idling the main looper lays out the grid, so its children exist before the marks are
		// tapped.
		shadowOf(Looper.getMainLooper()).idle();
		// Positions are grid children, newest photo first, and ticks go in order, so a fourth tick
		// is the one refused.
		for (int p : positions)
		{
			((GridView) grid.findViewById(R.id.child_grid)).getChildAt(p).findViewById(R.id.mark).performClick();
		}
		return grid;
	}

	/** Waits until the form's strip shows n scaled pictures (spacer and picture per photo) in place of the stand-in. */
	private static void waitForThumbnails(Activity form, int n)
	{
		ViewGroup strip = (ViewGroup) ((ViewGroup) form.findViewById(R.id.content_image_lin)).getChildAt(0);
		assertEquals(2 * n, strip.getChildCount());
		// For n = 2 this checks children 1 and 3. It waits until each one's background is no
		// longer the no-picture resource.
		for (int i = 1; i < 2 * n; i += 2)
		{
			View v = strip.getChildAt(i);
			waitFor(() -> shadowOf(v.getBackground()).getCreatedFromResId() != R.drawable.friends_sends_pictures_no);
		}
	}

	@Test
	public void textWithCameraAndAlbumPhotosIsSubmittedAndListed() throws Exception
	{
		// Submitting needs a signed-in user, so the login activity must have finished first.
		waitFor(login("test", "123456")::isFinishing);
		albumPhoto();
		Baoliao_Activity b = open();

		ImageActivity grid = album(b, 0);
		grid.findViewById(R.id.sure_image).performClick();
		assertTrue(grid.isFinishing());
		// The pause and resume play the part of coming back from the album; the strip is checked
		// only afterwards.
		form.pause().resume();
		waitForThumbnails(b, 1);
		b.findViewById(R.id.bl_take_photo).performClick();
		IntentForResult camera = shadowOf(b).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Writes the camera's picture to the file behind the uri the app handed to the camera.
		shoot((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The result is delivered while the form is paused and is followed by a resume, the order
		// Android uses for results.
		form.pause();
		shadowOf(b).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		form.resume();
		waitForThumbnails(b, 2);

		// The nanoTime suffix makes the text unique, so the new tip can be recognised in the list.
		String text = "路口积水 " + System.nanoTime();
		type(b, R.id.bl_edit, text);
		b.findViewById(R.id.bl_sure).performClick();
		waitFor(b::isFinishing);
		assertEquals("提交成功", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());

		// Reads the first ten tips for city 2 back from the server; the tip just sent is expected
		// at the top.
		BaoliaoDataListMessage list = deliver(cb -> {
			BaoliaoDataListMessage m = new BaoliaoDataListMessage(cb);
			m.sop = "tipoff";
			m.sac = "list";
			m.sCity = "2";
			m.sNav = "4";
			m.sStart = "0";
			m.sCount = "10";
			return m;
		});
		HeadLinesModel row = list.rHeadLineDataList.get(0);
		assertEquals(text, row.n_m_intro);
		// Asks for that tip's pictures by its group and category id; the reply has one entry per
		// uploaded photo.
		BaoliaoContentPageMessage pics = deliver(cb -> {
			BaoliaoContentPageMessage m = new BaoliaoContentPageMessage(cb);
			m.sop = "tipoff";
			m.sac = "content";
			m.sN_mobile_group_id = row.n_mobile_group_id;
			m.sN_mobile_category_id = row.n_mobile_category_id;
			m.sNav = "4";
			m.sModel = "0";
			return m;
		});
		// Both photos are on the server, as the 620 px copies ShowImageTask made of the 800 x 600 originals.
		assertEquals(2, pics.rHeadLineContentPageList.size());
		assertNotEquals(pics.rHeadLineContentPageList.get(0).n_mobile_pic_group_url,
				pics.rHeadLineContentPageList.get(1).n_mobile_pic_group_url);
		for (HeadLinesModel pic : pics.rHeadLineContentPageList)
		{
			assertEquals(620, ImageIO.read(new URL("http://www.newsportal.example/" + pic.n_mobile_pic_group_url)).getWidth());
		}
	}

	@Test
	public void emptyTextIsRefusedAndLoggedOutLeadsToLogin()
	{
		Baoliao_Activity b = open();
		b.findViewById(R.id.bl_sure).performClick();
		assertEquals(b.getString(R.string.baoliao_toast), lastToast());
		assertNull(nextStarted(b));

		// Whitespace passes the text check.
		type(b, R.id.bl_edit, " ");
		b.findViewById(R.id.bl_sure).performClick();
		assertEquals(b.getString(R.string.frist_login), lastToast());
		// The login screen starts only after a delay, so a second is allowed to pass first.
		idleFor(1000);
		assertEquals(LoginActivity.class.getName(), nextStarted(b).getComponent().getClassName());
	}

	@Test
	public void aFourthPhotoIsRefusedUntilOneIsTakenOut() throws Exception
	{
		// The first photo inserted ends up last in the grid, at position 3.
		String oldest = albumPhoto();
		for (int i = 0; i < 3; i++)
		{
			albumPhoto();
		}
		Baoliao_Activity b = open();
		// Ticks four marks; the fourth, on the oldest photo, is refused with a toast.
		ImageActivity grid = album(b, 0, 1, 2, 3);
		assertEquals("最多选择三张图片", lastToast());
		ArrayList<String> chosen = J_Application.getInstance().getmList();
		assertEquals(3, chosen.size());
		assertFalse(chosen.contains(oldest));
		grid.findViewById(R.id.sure_image).performClick();
		form.pause().resume();
		waitForThumbnails(b, 3);

		// Opened again, the album ticks the three chosen photos and not the refused one.
		GridView cells = (GridView) album(b).findViewById(R.id.child_grid);
		for (int i = 0; i < 4; i++)
		{
			assertEquals(i < 3 ? R.drawable.friends_sends_pictures_select_icon_selected : R.drawable.friends_sends_pictures_select_icon_unselected,
					shadowOf(((ImageView) cells.getChildAt(i).findViewById(R.id.mark)).getDrawable()).getCreatedFromResId());
		}
		// The first cell starts loading again (its bitmap was collected) and is reused for the
		// second, cached photo before that load ends: it keeps showing the second photo.
		String first = (String) cells.getAdapter().getItem(0), second = (String) cells.getAdapter().getItem(1);
		waitFor(() -> LoadImageTask.drawableMap1.containsKey(first) && LoadImageTask.drawableMap1.containsKey(second));
		// Clearing the cached reference makes the next getView for the first photo start a fresh
		// load.
		LoadImageTask.drawableMap1.get(first).clear();
		View cell = cells.getChildAt(0);
		// The same cell view is bound to photo 0 and then at once to photo 1, as grid recycling
		// does.
		cells.getAdapter().getView(0, cell, cells);
		cells.getAdapter().getView(1, cell, cells);
		// When this wait ends, the first photo's reload has finished and been cached again.
		waitFor(() -> LoadImageTask.drawableMap1.containsKey(first));
		assertEquals(LoadImageTask.drawableMap1.get(second).get(),
				((BitmapDrawable) ((ImageView) cell.findViewById(R.id.ItemImage)).getDrawable()).getBitmap());

		// With three photos chosen, the camera is refused with a toast and no activity starts.
		b.findViewById(R.id.bl_take_photo).performClick();
		assertEquals(b.getString(R.string.baoliao_toast_1), lastToast());
		assertNull(nextStarted(b));

		// The strip opens the chosen pictures; tapping one takes it out, and the form shows two on return.
		b.findViewById(R.id.content_image_lin).performClick();
		ImageAdapterActivity picked = start(ImageAdapterActivity.class, nextStarted(b));
		GridView pictures = (GridView) picked.findViewById(R.id.grad);
		assertEquals(3, pictures.getChildCount());
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		picked.findViewById(R.id.back).performClick();
		assertTrue(picked.isFinishing());
		form.pause().resume();
		waitForThumbnails(b, 2);
		// With two photos left, the camera opens again.
		b.findViewById(R.id.bl_take_photo).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted(b).getAction());
	}
}
