/*
 * Lets a logged-in user compose a tip-off from text and images and upload it. On each resume,
 * showImage rebuilds the thumbnail row from J_Application's list. Each thumbnail comes either from
 * ShowImageTask's shared cache, keyed by path, or from a task that reports an upload path through
 * ShowImageCallback, and these upload paths fill mUpImageUrl. sendBaoliaoMessage posts the text
 * and mUpImageUrl, and onCallback turns the reply into handler messages that dismiss the progress
 * dialog and then either finish with RESULT_OK or show a toast. Close, back and a successful
 * upload null both lists, which stops onDestroy from starting the file-deleting thread.
 */
package com.belrazo.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.BaoliaoUploadPicMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.utils.HelperTools;
import com.belrazo.android.app.utils.LogTools;
import com.belrazo.android.app.utils.ShowImageTask;
import com.belrazo.android.app.widght.ProgressDialogExp;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

public class Baoliao_Activity extends Activity implements View.OnClickListener,J_MessageCallback {

	private LinearLayout ll,mLin;
	private Button mClose, mSure;
	private ImageView mTake_photo, mGet_photo , mGet_bq;
	private LinearLayout mImage_lin;
	private EditText mWrite;
	private Context mContext;
	/**
	 * Set by takePhoto when it inserts a MediaStore row, or by a pick result, then queried in
	 * doPhoto.
	 */
	private Uri photoUri;// 图片所在的uri地址
	private String picPath;// 图片所在的绝对路径
	/**
	 * Request codes. A camera launch without an output uri is also sent under the pick code.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * Local image paths. This stays null until onResume or a restore, and is nulled again by
	 * close, back and upload success.
	 */
	private ArrayList<String> mImageUrl;
	protected Dialog mProgressDialog;
	/**
	 * Upload paths, added as each thumbnail resolves, so their order follows completion order.
	 */
	private ArrayList<String> mUpImageUrl;
	protected LogTools log = new LogTools();
	private String TAG = "BaseActvity";
	private int indexDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as must the theme chosen below, so the layout inflates
		// with them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		boolean isNight = J_SharePrefrenceManager.getNightModel();
		if (isNight) {
			this.setTheme(R.style.Night_model_POP);
		} else {
			this.setTheme(R.style.Default_model_POP);
		}
		setContentView(R.layout.write_baoliao);
		mContext = this;
		mLin = (LinearLayout) findViewById(R.id.dialog_layout);
		mLin.setOnClickListener(this);
		mClose = (Button) findViewById(R.id.bl_close);
		mSure =(Button) findViewById(R.id.bl_sure);
		mTake_photo =(ImageView) findViewById(R.id.bl_take_photo);
		mGet_photo =(ImageView) findViewById(R.id.bl_photo);
		mGet_bq = (ImageView) findViewById(R.id.bl_bq);
		mImage_lin = (LinearLayout) findViewById(R.id.content_image_lin);
		// Hidden until showImage finds at least one image.
		mImage_lin.setVisibility(View.GONE);
		mWrite = (EditText) findViewById(R.id.bl_edit);
		mClose.setOnClickListener(this);
		mSure.setOnClickListener(this);
		mTake_photo.setOnClickListener(this);
		mGet_photo.setOnClickListener(this);
		mGet_bq.setOnClickListener(this);
		mImage_lin.setOnClickListener(this);
		
		// Only the upload list is created here. mImageUrl waits for showImage.
		mUpImageUrl = new ArrayList<String>();
	}
	
	
	

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onResume runs after this and showImage replaces the list from getmList, so the restored
		// value is short-lived.
		mImageUrl = savedInstanceState.getStringArrayList("mImageUrl");
		log.i("mImageUrl--onRestoreInstanceState-"+mImageUrl.size());
	}




	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("mImageUrl", mImageUrl);
		log.i("mImageUrl-onSaveInstanceState--"+mImageUrl.size());
	}




	private void sendBaoliaoMessage()
	{
		BaoliaoUploadPicMessage mBaoliaoUploadPicMessage = new BaoliaoUploadPicMessage(this);
		mBaoliaoUploadPicMessage.postUrl="https://www.newsportal.example/api/index.php?op=tipoff&ac=submit";
		mBaoliaoUploadPicMessage.sUsername = MyAccount.userName;
		mBaoliaoUploadPicMessage.sPassword = MyAccount.pwd;
		mBaoliaoUploadPicMessage.sH_city = J_SharePrefrenceManager.getCityId();
		// URLEncoder.encode(String) uses the platform default charset.
		mBaoliaoUploadPicMessage.sText = URLEncoder.encode(mWrite.getText().toString());
		// The message receives this list object itself, not a copy.
		mBaoliaoUploadPicMessage.sPicPathList = mUpImageUrl;
		mBaoliaoUploadPicMessage.deliver();
		// The dialog is created after deliver and is dismissed by the handler on any reply.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loadding), mBaoliaoUploadPicMessage);
	}




	@Override
	protected void onDestroy() {
		// This is skipped when close, back or upload success has nulled mImageUrl, so those files
		// are kept.
		if(mImageUrl != null)
		{
			Thread th = new Thread(new DeleteFile());
			th.start();
		}
		// Empties the shared thumbnail cache, so the next showImage reloads every thumbnail.
		ShowImageTask.drawableMapShowImage.clear();
		super.onDestroy();
	}




	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the activity.
		finish();
		return super.onTouchEvent(event);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bl_close:
			if(mImageUrl != null)
			{
				// Nulling here makes onDestroy skip the delete thread.
				mImageUrl.clear();
				mImageUrl = null;
			}
			if(mUpImageUrl != null)
			{
				mUpImageUrl.clear();
				mUpImageUrl = null;
			}
			finish();
			break;
		case R.id.bl_sure:
			
			String text = mWrite.getText().toString();
			// Empty text is refused before the login check is made.
			if(text == null || "".equals(text))
			{
				Toast.makeText(mContext, R.string.baoliao_toast, Toast.LENGTH_LONG).show();
				return;
			}
			if(MyAccount.isLogin)
			{
				sendBaoliaoMessage();
			}else{
				Toast.makeText(mContext, R.string.frist_login, Toast.LENGTH_LONG).show();
				// After one second the handler's LOGIN_TOAST case opens LoginActivity.
				handler.sendEmptyMessageDelayed(LOGIN_TOAST, 1000);
			}
			
			break;
		case R.id.content_image_lin:
			Intent intent = new Intent(mContext, ImageAdapterActivity.class);
			startActivity(intent);
			break;
		case R.id.bl_take_photo:
			// The camera is refused once three images are held.
			if(mImageUrl.size()>=3)
			{
				Toast.makeText(mContext, R.string.baoliao_toast_1, Toast.LENGTH_LONG).show();
				return;
			}
			takePhoto();
			break;
		case R.id.bl_photo:
			Intent intent1 = new Intent(mContext, ImageActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including after onActivityResult, so new photos
		// appear in the row.
		showImage();
		MobclickAgent.onResume(this);
	}




	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void showImage() {
		// mImageUrl is replaced by the application's list on every call.
		mImageUrl = J_Application.getInstance().getmList();
		log.i("mImageUrl---------" +(mImageUrl != null ? mImageUrl.size() : 0));
		if(mImageUrl != null && mImageUrl.size() >0)
		{
			mImage_lin.setVisibility(View.VISIBLE);
			// The old row is removed so that repeated resumes don't stack rows.
			mImage_lin.removeAllViews();
			ll = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.baoliao_image_item, null);
			mImage_lin.addView(ll);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			// Rebuilt from scratch. Cache hits add their path now, and misses add theirs when
			// their task calls back.
			mUpImageUrl.clear();
			for (String path : mImageUrl) {
				ImageView image = new ImageView(mContext);
				int padding = HelperTools.dip2px(mContext, 5);
				image.setPadding(padding, padding, padding, padding);
				LinearLayout ll1 = new LinearLayout(mContext);
				// A spacer 10dp wide, with its height set to the 5dp padding value.
				ll.addView(ll1, HelperTools.dip2px(mContext, 10), padding);

				// The cache holds the bitmap under the path and the upload path under "url" +
				// path. For example, "/a.jpg" stores its upload path under "url/a.jpg".
				if (ShowImageTask.drawableMapShowImage.containsKey(path)) {

					Bitmap bitmap = (Bitmap) ShowImageTask.drawableMapShowImage
							.get(path);
					if (bitmap != null) {
						image.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					String url = (String) ShowImageTask.drawableMapShowImage.get("url"+path);
					mUpImageUrl.add(url);
					
				} else {
					// A placeholder stays until the task sets the real image.
					image.setBackgroundResource(R.drawable.friends_sends_pictures_no);
					ShowImageTask mShowImageTask = new ShowImageTask(
							new ShowImageCallback() {

								@Override
								public void callBack(String url) {
									// The list may have been nulled by close or back before the
									// task finished.
									if(mUpImageUrl == null)
									{
										mUpImageUrl = new ArrayList<String>();
									}
									// A task left from an earlier showImage may call back
									// for a path already listed.
									if(!mUpImageUrl.contains(url))
									{
										mUpImageUrl.add(url);
									}
								
								}
							});
					mShowImageTask.execute(path, image);
				}
				// Each thumbnail is 60dp square.
				ll.addView(image, HelperTools.dip2px(mContext, 60),
						HelperTools.dip2px(mContext, 60));
			}

		}else{
			// With no images the row is hidden and the upload list emptied.
			mImage_lin.removeAllViews();
			mImage_lin.setVisibility(View.GONE);
			if(mUpImageUrl != null)
			{
				mUpImageUrl.clear();
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed captures and picks are ignored.
		if (resultCode == Activity.RESULT_OK) {
			doPhoto(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void doPhoto(int requestCode, Intent data) {
		// A pick result carries its uri in data. A camera result with EXTRA_OUTPUT relies on the
		// photoUri that takePhoto stored.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO)
		{
			if (data == null) {
				Toast.makeText(this, R.string.bl_toast_3, Toast.LENGTH_LONG)
						.show();
				return;
			}
			photoUri = data.getData();
			log.i("data.getData(); = " + photoUri);
			if (photoUri == null) {
				Toast.makeText(this, R.string.bl_toast_3, Toast.LENGTH_LONG)
						.show();
				return;
			}
		}
		log.i("photoUri = " + photoUri);
		String[] projection = { MediaStore.Images.Media.DATA };
		// A null uri here means a camera result arrived without a stored uri. The code sets the
		// photo flag and relaunches the camera under the pick code, so the next result is read
		// from data.
		if (photoUri != null) {
			Cursor cursor = this.getContentResolver().query(photoUri, projection,
					null, null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// The file path is read from the first row only.
				cursor.moveToFirst();
				picPath = cursor.getString(column_index);
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			log.i("imagePath = " + picPath);
			if (picPath != null) {
				// Only names ending in all-lowercase or all-uppercase .png or .jpg are added. For
				// example, "x.jpeg" or "x.Jpg" is skipped without a message.
				if (picPath.endsWith(".png") || picPath.endsWith(".PNG")
						|| picPath.endsWith(".jpg") || picPath
							.endsWith(".JPG")) {
					log.i("mImageUrl----" + mImageUrl + "---pic---" + picPath);
					mImageUrl.add(picPath);
				}
			} else {
				Toast.makeText(this, R.string.bl_toast_3, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(this, R.string.bl_toast_2, Toast.LENGTH_LONG).show();
			J_SharePrefrenceManager.setPhoto(true);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears both lists, so onDestroy skips deletion, and the key is still passed on so
		// the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mImageUrl != null)
			{
				mImageUrl.clear();
				mImageUrl = null;
			}
			if(mUpImageUrl != null)
			{
				mUpImageUrl.clear();
				mUpImageUrl = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void takePhoto() {
		// External storage must be mounted before the camera is launched.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, R.string.bl_toast_1, Toast.LENGTH_LONG).show();
			return;
		}

		// While the flag is false, the camera writes into a new MediaStore row. Once doPhoto has
		// set the flag, a plain capture is requested under the pick code.
		if (!J_SharePrefrenceManager.getPhoto()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			this.startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		}

	}

	/**
	 * Asks for any image type, and the result returns under the pick code with its uri in data.
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	public static final int HTTP_SUCCUSS_Picup_in = 10000;
	public static final int HTTP_FAIL_Picup_in = 10001;
	public static final int LOGIN_TOAST=1002;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, LOGIN_TOAST included.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Picup_in:
				// obj is the server's return message, and it may be null or empty.
				String successMessage = (String) msg.obj;
				if(successMessage != null && successMessage.length() >0)
				{
					Toast.makeText(mContext, successMessage, Toast.LENGTH_LONG).show();
				}
				// Nulling before finish stops onDestroy from deleting the uploaded files.
				if (mImageUrl != null) {
					mImageUrl.clear();
					mImageUrl = null;
				}
				if (mUpImageUrl != null) {
					mUpImageUrl.clear();
					mUpImageUrl = null;
				}
				Baoliao_Activity.this.setResult(Activity.RESULT_OK);
				Baoliao_Activity.this.finish();
				break;
			case HTTP_FAIL_Picup_in:
				String failMessage = (String) msg.obj;
				if(failMessage != null && failMessage.length() >0)
				{
					Toast.makeText(mContext, failMessage, Toast.LENGTH_LONG).show();
				}
				break;
			case LOGIN_TOAST:
				startActivity(new Intent(mContext, LoginActivity.class));
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		Log.i("code---" + code, "---errorCode----" + errorCode);
		// Only the upload's business code is handled, and results are posted to the handler so UI
		// work runs on its thread.
		if ("2013090589".equals(code)) {

			// An all-zero error code means success, and anything else reports failure.
			if ("0000000000".equals(errorCode)) {
				handler.obtainMessage(HTTP_SUCCUSS_Picup_in,
						msg.getReturnMessage()).sendToTarget();
			} else {
				handler.obtainMessage(HTTP_FAIL_Picup_in,
						msg.getReturnMessage()).sendToTarget();
			}

		}
		return false;
	}


	/**
	 * Started from onDestroy off the UI thread. It deletes each upload path through
	 * FileManager.deleteAllFile.
	 */
	class DeleteFile implements Runnable
	{

		@Override
		public void run() {
			// A copy, since late thumbnail callbacks still add to the list on the UI thread.
			for(String str:new ArrayList<String>(mUpImageUrl))
			{
				FileManager.deleteAllFile(str);
			}
		}
		
	}
	
	/**
	 * ShowImageTask reports a thumbnail's upload path through this, and showImage adds that path
	 * to mUpImageUrl unless it is already listed.
	 */
	public interface ShowImageCallback {
		public void callBack(String url);
	}
}
