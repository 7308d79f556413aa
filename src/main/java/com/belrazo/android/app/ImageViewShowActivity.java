/*
 * Shows a swipeable gallery of pictures for one item: subclasses fill rHeadLineContentPageList,
 * then post HTTP_SUCCUSS_Content_in to mHandler, whose refreshUI builds one ImageView per entry
 * and hands them to a ViewPager. The first page's picture is fetched in refreshUI and each later
 * page's picture when it is selected, while the title, text and "n/total" counter follow the
 * current page. The bottom buttons save the current page's picture to the media store, open
 * sharing or the comment page, and tapping a picture toggles the header, footer and text bars.
 */
package com.belrazo.android.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.utils.DrawableDownloadTask;
import com.belrazo.android.app.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览页
 */
public abstract class ImageViewShowActivity extends ShareURlActivity implements View.OnClickListener{

	/**
	 * Per-picture models in page order; entry 0 supplies the first title and text, and the size
	 * sets the page count. Subclasses replace the whole list rather than adding to it.
	 */
	protected ArrayList<HeadLinesModel> rHeadLineContentPageList = new ArrayList<HeadLinesModel>();

	/**
	 * Holds one ImageView per entry of rHeadLineContentPageList at the same index, so the adapter,
	 * the downloads and the save button can all look a page up by position.
	 */
	private List<ImageView> mListViews;
	/**
	 * True while the header, footer and text bars are visible; showLin flips it on each picture
	 * tap.
	 */
	private boolean isShow = true;
	/**
	 * Position of the current page, kept by onPageSelected and read by the save button.
	 */
	protected int index;
	//顶部
	protected RelativeLayout mImage_title_lin;
	//底部
	protected RelativeLayout mImage_bottom_lin;
	//内容
	protected LinearLayout mImage_content_text;
	
	/**
	 * This is the R.id.fail_lin panel; it is shown when loading fails with nothing on screen, and
	 * tapping it calls sendContentMessage again.
	 */
	protected RelativeLayout  mProgress_Lin;
	protected ImageView mFail_ig;
	protected FrameLayout mZhuti_lin;
	//返回按钮
	protected ImageView mImage_back;
	//跟帖按钮
	protected TextView mImage_gentie;
	
	protected  ViewPager mImage_viewPager;

	protected TextView mImage_content_name,mText_mark,mImage_content_content;

	protected ImageView mImage_shoucan,mImage_share,mImage_down;
	
	/**
	 * Only HTTP_SUCCUSS_Content_in and HTTP_FAIL_Content_in are handled by mHandler; the other
	 * codes fall through to its default branch.
	 */
	public static final int  HTTP_SUCCUSS_Content_in = 10000;
	public static final int  HTTP_FAIL_Content_in = 10001;
	public static final int  HTTP_SUCCUSS_Pagepic_in = 10002;
	public static final int  HTTP_FAIL_Pagepic_in = 10003;
	public static final int  HTTP_SUCCUSS_Datalist_in = 10004;
	public static final int  HTTP_FAIL_Datalist_in = 10005;
	
	protected ProgressBar mLoadding_bar;//进度条
	
	/**
	 * The Handler is created without a Looper, so it runs on the thread that builds the activity,
	 * the main thread, and refreshUI may safely touch views from here.
	 */
	protected Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// The loading bar is hidden for every message, success or failure.
			if(mLoadding_bar.getVisibility()==View.VISIBLE){
				mLoadding_bar.setVisibility(View.GONE);
			}
		switch (msg.what) {
		case HTTP_SUCCUSS_Content_in:
			refreshUI();//更新UI
			break;
			
		case HTTP_FAIL_Content_in:
			// A failed load only swaps in the retry panel when nothing has been shown yet;
			// pictures already on screen stay visible.
			if(rHeadLineContentPageList==null||rHeadLineContentPageList.size()==0){
				mZhuti_lin.setVisibility(View.GONE);
				mProgress_Lin.setVisibility(View.VISIBLE);
				mFail_ig.setVisibility(View.VISIBLE);
			}
			break;
		
		default:
			break;
	}
		super.handleMessage(msg);
		}
	};

	//发送请求 内容消息
	abstract protected void sendContentMessage();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_list);
		
		// The starting Intent must carry a HeadLinesModel under "HeadLinesModel"; its comment
		// count is read a few lines below and subclasses read its ids.
		mHeadLinesModel = (HeadLinesModel) getIntent().getSerializableExtra("HeadLinesModel");
		
		mImage_title_lin = (RelativeLayout) findViewById(R.id.image_title_lin);
		mImage_bottom_lin = (RelativeLayout) findViewById(R.id.image_bottom_lin);
		mImage_content_text = (LinearLayout) findViewById(R.id.content_text_lin);
		mProgress_Lin = (RelativeLayout) findViewById(R.id.fail_lin);
		mZhuti_lin = (FrameLayout) findViewById(R.id.zhuti_lin);
		mFail_ig = (ImageView) findViewById(R.id.loading_again);
		mLoadding_bar = (ProgressBar) findViewById(R.id.loading_progress);
		mImage_back = (ImageView) findViewById(R.id.image_back);
		mImage_gentie = (TextView) findViewById(R.id.image_gentie);
		mImage_viewPager = (ViewPager) findViewById(R.id.image_viewPage);
		mImage_content_name = (TextView) findViewById(R.id.image_text_title);
		mText_mark = (TextView) findViewById(R.id.image_text_title_1);
		mImage_content_content = (TextView) findViewById(R.id.image_text_content);
		mImage_shoucan = (ImageView) findViewById(R.id.image_shoucan);
		mImage_share = (ImageView) findViewById(R.id.image_share);
		mImage_down = (ImageView) findViewById(R.id.image_down);
		 ///下载事件
        mImage_down.setOnClickListener(ImageViewShowActivity.this);
		 ///分享事件
        mImage_share.setOnClickListener(ImageViewShowActivity.this);
		 ///收藏事件
        mImage_shoucan.setOnClickListener(ImageViewShowActivity.this);
		 ///返回事件
        mImage_back.setOnClickListener(ImageViewShowActivity.this);
        mProgress_Lin.setOnClickListener(ImageViewShowActivity.this);
        mImage_gentie.setOnClickListener(this);
        String pl = mHeadLinesModel.n_comment_nums;
		 // A null or empty comment count is shown as "0".
		 if(pl==null||"".equals(pl)){
        	pl = "0";
        }
		log.i("mImage_gentie-----------"+pl);
        mImage_gentie.setText(pl);
        	
        // The list is still empty at this point unless it was filled earlier, so this only shows
        // content in that case; otherwise the pictures appear once mHandler receives
        // HTTP_SUCCUSS_Content_in.
        refreshUI();
        sendShare();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 更新UI
	 */
	protected void refreshUI(){
		// An empty list leaves the panels as they are, so the loading or retry view stays up.
		if(rHeadLineContentPageList!=null&&rHeadLineContentPageList.size()>0){
			mProgress_Lin.setVisibility(View.GONE);
			mZhuti_lin.setVisibility(View.VISIBLE);
			//内容碎片实体
			HeadLinesModel mHeadLinesModel = rHeadLineContentPageList.get(0);
			mImage_content_name.setText(mHeadLinesModel.n_title);
			mImage_content_content.setText(mHeadLinesModel.n_mobile_pic_content);
			int size = rHeadLineContentPageList.size();
			// The counter starts on page one, so 5 entries show "1/5".
			mText_mark.setText("1/"+size);
			// Views are rebuilt before the adapter is set, because getCount and instantiateItem
			// read mListViews directly.
			addImage(size);

			// Each refresh installs a fresh adapter and page listener, replacing any earlier ones.
			mImage_viewPager.setAdapter(new MyPagerAdapter());
			mImage_viewPager.setCurrentItem(0);
			mImage_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
			// Only page 0 is fetched here; every other page is fetched when onPageSelected fires
			// for it.
			mDrawableDownloadTask.execute("http://www.pictures.example/"+mHeadLinesModel.n_mobile_pic_group_url,mListViews.get(0));
		}
	}
	
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.image_back:///返回事件
			finish();
			break;
		 case R.id.image_gentie:///跟帖事件
			 Intent mIntent = new Intent(mContext,AllPLPageActivity.class);
			 mIntent.putExtra("HeadLinesModel", mHeadLinesModel);
			 startActivity(mIntent);
			break;
		 case R.id.fail_lin:///刷新事件
			 // Tapping the retry panel asks the subclass to request the content again.
			 sendContentMessage();
		 break;
		 case R.id.image_share:///分享事件
			Intent mIntent1 = new Intent(mContext, WXEntryActivity.class);
			mIntent1.putExtra("n_title", mHeadLinesModel.n_title);
			mIntent1.putExtra("shareUrl",shareUrl);
			startActivity(mIntent1);
			break;
		 case R.id.image_down:///下载事件(保存)
			// Saving needs the views to exist and the current page's picture to have arrived; if
			// the ImageView has no drawable yet, nothing is saved and no toast appears.
			if(mListViews!=null){
				ImageView view = mListViews.get(index);
				if(view!=null){
					Drawable drawable = view.getDrawable();
					if(drawable!=null){
						Bitmap bitmap = convertDrawable2BitmapSimple(drawable);
					    // insertImage returns the new content URI as a string, or null if the
					    // insert fails, which is why the scan broadcast below is guarded.
					    String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "myPhoto", "");
					    // Asks the media scanner to scan the saved picture so it shows up in the
					    // gallery.
					    if(url!=null){
					    	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
					    }
					    Toast.makeText(mContext, R.string.save_to_myphoto, Toast.LENGTH_LONG).show();
					}
				}
			}
		default:
			break;
		}
	}
	
	
	/**
	 * 控制 显示与不显示(头，尾，内容栏)
	 */
	private void showLin(){
		// INVISIBLE rather than GONE keeps the bars' space, so the ViewPager does not resize when
		// they toggle.
		if(isShow){
			isShow = false;
			
			mImage_title_lin.setVisibility(View.INVISIBLE);
			
			mImage_bottom_lin.setVisibility(View.INVISIBLE);
			
			mImage_content_text.setVisibility(View.INVISIBLE);
		}else{
			isShow = true;
			
			mImage_title_lin.setVisibility(View.VISIBLE);
			
			mImage_bottom_lin.setVisibility(View.VISIBLE);
			
			mImage_content_text.setVisibility(View.VISIBLE);
		}
	}
	
	//Drawable转换成Bitmap
	public static Bitmap convertDrawable2BitmapSimple(Drawable drawable) {  
		// The cast requires a BitmapDrawable; any other Drawable type throws ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) drawable; 
		return bd.getBitmap();  
	}
	
	//添加 Image
	protected void addImage(int size) {
		// The list is reused and cleared on later refreshes, then filled with exactly size freshly
		// inflated views.
		if (mListViews == null) {
			mListViews = new ArrayList<ImageView>();
		} else {
			mListViews.clear();
		}
		for(int i=0;i<size;i++){
			ImageView imageview = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.image_adpater1,null);
			mListViews.add(imageview);
		}
	}
	
	/**
	 * Pages are backed by the views already held in mListViews rather than being created on
	 * demand.
	 */
	protected class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The same view instance is removed and kept in mListViews, so revisiting a page
			// re-adds it with whatever image it already holds.
			Log.i("destroyItem----"+mListViews.size(),"arg1------------"+position);
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The tap listener is set again every time a page is instantiated, so a reused view
			// keeps toggling the bars.
			ImageView imageview = mListViews.get(position);
			Log.i("mListViews----"+mListViews.size(),"position------------"+position+
					"-------imageView---"+imageview);
			imageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	                 showLin();
				}
			});
			((ViewPager) container).addView(imageview, 0);
			return imageview;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, so a view matches only itself.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter keeps no state across configuration changes.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
	
	protected class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		
		@Override
		public void onPageSelected(int position) {
			// index must be set first so the save button acts on this page.
			index = position;
			HeadLinesModel mHeadLinesModel = rHeadLineContentPageList.get(position);
			DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
			// A new download starts on every selection, including pages seen before.
			mDrawableDownloadTask.execute("http://www.pictures.example/"+mHeadLinesModel.n_mobile_pic_group_url,mListViews.get(position));
			mImage_content_name.setText(mHeadLinesModel.n_title);
			mImage_content_content.setText(mHeadLinesModel.n_mobile_pic_content);
			// Positions are zero-based, so position 2 of 5 entries shows "3/5".
			mText_mark.setText((position+1)+"/"+rHeadLineContentPageList.size());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
