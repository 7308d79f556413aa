/*
 * Lets the user take a photo or pick one from the gallery, and hands its file path back to the
 * caller. The camera's file path is made before the camera starts and is kept across recreation in
 * the saved state. A gallery result is turned into a file path through the media store. Every
 * outcome ends the activity, either with OK and a path or with CANCELED.
 */
package com.belrazo.android.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.utils.LogTools;

import java.io.File;

/**
 * Bottom sheet "take photo / pick from album / cancel" for the head picture. Returns RESULT_OK
 * with the absolute path of the picture in the String extra "picPath", else RESULT_CANCELED.
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {

	private static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	private static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private LinearLayout mDialogLayout;
	private Button mTake_photo, mPick_photo, mCancel;
	private String photoPath;// 拍照图片的绝对路径
	private LogTools log = new LogTools();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity does not extend BaseActivity, so it sets its own popup theme from the
		// night pref, before setContentView inflates the views.
		if (J_SharePrefrenceManager.getNightModel()) {
			this.setTheme(R.style.Night_model_POP);
		} else {
			this.setTheme(R.style.Default_model_POP);
		}
		setContentView(R.layout.select_pic_layout);
		if (savedInstanceState != null) {
			// The camera app may run long enough for this activity to be recreated; without this,
			// the result would find photoPath null.
			photoPath = savedInstanceState.getString("photoPath");
		}
		mDialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		mTake_photo = (Button) findViewById(R.id.btn_take_photo);
		mPick_photo = (Button) findViewById(R.id.btn_pick_photo);
		mCancel = (Button) findViewById(R.id.btn_cancel);
		// Taps on the sheet itself land here and hit the default branch, so they are consumed and
		// never reach onTouchEvent to close it.
		mDialogLayout.setOnClickListener(this);
		mTake_photo.setOnClickListener(this);
		mPick_photo.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the sheet cancels.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			takePhoto();
			break;
		case R.id.btn_pick_photo:
			pickPhoto();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void takePhoto() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage there is nowhere to write the photo; the sheet
			// stays open after the toast.
			Toast.makeText(this, R.string.bl_toast_1, Toast.LENGTH_LONG).show();
			return;
		}
		// The camera writes the picture into a file of IMAGE_PATH.
		File dir = new File(FileManager.IMAGE_PATH);
		dir.mkdirs();
		// Each shot gets a fresh name from the current time in milliseconds, so shots taken at
		// different moments never share a file.
		File file = new File(dir, "photo" + System.currentTimeMillis() + ".jpg");
		photoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	private void startForResult(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			log.e(e);
			// With no app to take or pick a picture, the sheet closes with the default CANCELED
			// result.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String picPath = null;
		// Any other result code, such as the user backing out, goes straight to CANCELED with no
		// toast.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
				// The camera writes to EXTRA_OUTPUT and may return OK without data, so success is
				// judged by a non-empty file.
				if (photoPath != null && new File(photoPath).length() > 0) {
					picPath = photoPath;
				} else {
					Toast.makeText(this, R.string.bl_toast_2, Toast.LENGTH_LONG).show();
				}
			} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				if (data != null && data.getData() != null) {
					picPath = getPath(data.getData());
				}
				if (picPath == null) {
					Toast.makeText(this, R.string.bl_toast_3, Toast.LENGTH_LONG).show();
				}
			}
		}
		log.i("picPath = " + picPath);
		if (picPath != null) {
			setResult(Activity.RESULT_OK, new Intent().putExtra("picPath", picPath));
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	/**
	 * The local file of a picked uri: its path for file://, else the DATA column of the media
	 * store; null when there is none or the file is absent.
	 */
	private String getPath(Uri uri) {
		String path = null;
		if ("file".equals(uri.getScheme())) {
			path = uri.getPath();
		} else {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// moveToFirst is false for an empty cursor, and a missing DATA column gives -1;
				// both leave path null.
				if (column_index >= 0 && cursor.moveToFirst()) {
					path = cursor.getString(column_index);
				}
				cursor.close();
			}
		}
		// A DATA value that does not name an existing file counts as no path.
		if (path != null && !new File(path).isFile()) {
			path = null;
		}
		return path;
	}
}
