/*
 * Shows the hot and newest comments for the item passed in through the launching intent, and lets
 * the user act on a single comment or reply from a popup. Loading is a chain: sendHotPLMessage
 * delivers a request, onCallback passes the outcome to mHandler, a hot-list success triggers
 * sendNewPLMessage, and that success calls refreshUI to build the two-section list. Tapping a row
 * opens the popup fa_lin. From it the user can send a ding for the comment or for a reply, toggle
 * the comment's row in the local "collect_pl" table, or open Pinglun_Activity. The nav value of
 * mHeadLinesModel picks the op name and the key prefix used in every request.
 */
package com.belrazo.android.app;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.adapter.MyPinglunMessageAdapter;
import com.belrazo.android.app.adapter.SeparatedListAdapter;
import com.belrazo.android.app.database.J_Databaseoper;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.HeaderlineAppendCommentsTopMessage;
import com.belrazo.android.app.message.HeaderlineAppendCommentsTop_comMessage;
import com.belrazo.android.app.message.HeaderlineHotCommentsMessage;
import com.belrazo.android.app.message.HeaderlineHotComments_comMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.HotcommentsModel;
import com.belrazo.android.app.model.ReplyCommentsModel;
import com.belrazo.android.app.widght.ProgressDialogExp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, item-click and touch listener, as the callback for every message it
 * delivers, and as the adapter's child-click callback. As a result, all shared state lives in
 * fields of this one instance.
 */
public class AllPLPageActivity extends BaseActivity implements
		View.OnClickListener, J_MessageCallback, AdapterView.OnItemClickListener, View.OnTouchListener, MyPinglunMessageAdapter.ClickChildPLBack {

	/**
	 * These eight codes are only used as Message.what values between onCallback and mHandler,
	 * never sent to the server; each request kind has a success and a failure code.
	 */
	public static final int HTTP_SUCCUSS_HOT_COMMENTS_in = 10000 ;
	public static final int HTTP_FAIL_HOT_COMMENTS_in = 10001 ;
	public static final int HTTP_SUCCUSS_NEWCOMMENTS = 10002 ;
	public static final int HTTP_FAIL_NEWCOMMENTS_in = 10003;
	public static final int HTTP_SUCCUSS_Datalist_in = 10004;
	public static final int HTTP_FAIL_Datalist_in = 10005;
	public static final int HTTP_SUCCUSS_PL_in = 10006;
	public static final int HTTP_FAIL_PL_in = 10007;
	/**
	 * onActivityResult only acts on this request code, which both ways of opening Pinglun_Activity
	 * use.
	 */
	public static final int PL_REQUESTCODE = 1000;
	public static final int DING_REQUESTCODE = 1001;
	private HeadLinesModel mHeadLinesModel ;
	private RelativeLayout mFail_lin;
	private FrameLayout mSuccess_lin;
	public ListView listView;
	private ProgressBar mLoadding_bar;
	private ImageView mFail_ig;
	public ArrayList<HeadLinesModel> rHeadLineContentPageList = new ArrayList<HeadLinesModel>();
	/**
	 * Replaced with the list from the hot-comments message on success, and shown as the first
	 * section by refreshUI.
	 */
	public ArrayList<HotcommentsModel> rHeadLineHotCommestList = new ArrayList<HotcommentsModel>();
	/**
	 * Replaced with the list from the newest-comments message on success, and shown as the second
	 * section.
	 */
	public ArrayList<HotcommentsModel> rHeadLineHotCommesComtList = new ArrayList<HotcommentsModel>();
	/**
	 * Created once in initDatas and reused by every refreshUI call, which adds sections to it and
	 * sets it on the list again.
	 */
	protected SeparatedListAdapter mSeparatedListAdapter;
	/**
	 * Adapter position of the last tapped row; refreshUI turns it into the scroll position used
	 * after a reload.
	 */
	private int index;
	/**
	 * Float coordinates of the last ACTION_DOWN and ACTION_UP, used only to detect a rightward
	 * swipe.
	 */
	private float downx;
	private float downy;
	private float upx;
	private float upy;
	private LinearLayout fa_lin;
	/**
	 * The comment row that was tapped last; every popup action (ding, collect, reply) works on it,
	 * so it must be set by onItemClick before those buttons are used.
	 */
	private HotcommentsModel mHotcommentsModel;
	private LinearLayout pl_ding_lin;
	private LinearLayout pl_shoucan_lin;
	private LinearLayout pl_reback_lin;
	private ImageView pl_ding_image;
	private ImageView pl_shoucan_image;
	private ImageView pl_reback_image;
	private TextView pl_shoucan_text;
	/**
	 * Stays false until a comment is posted or a ding succeeds. Once true, later reloads keep the
	 * current list visible instead of swapping to the loading view, and it is never set back to
	 * false.
	 */
	private boolean isPL;
	private TextView pl_text_toast;
	private ImageButton mBack;
	private ImageView mPinglun;
	/**
	 * Integer copy of the ACTION_DOWN y used to place the popup. It is separate from the float
	 * downy, and onItemClick changes it in place.
	 */
	private int downY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_pl_page_detail);
		// If the extra is missing this stays null; all three send methods then skip the network
		// request.
		mHeadLinesModel = (HeadLinesModel) getIntent().getSerializableExtra("HeadLinesModel");
		initView();
		initListener();
		// initView must run first because initListener and initDatas use the views it looks up.
		initDatas();
	}

		private void initView() {
			mFail_lin = (RelativeLayout) findViewById(R.id.fail_lin);
			mSuccess_lin = (FrameLayout) findViewById(R.id.list_lin);
			listView = (ListView) findViewById(R.id.pinglun_list);
			mLoadding_bar = (ProgressBar) findViewById(R.id.loading_progress);
			mFail_ig = (ImageView) findViewById(R.id.loading_again);
			fa_lin = (LinearLayout) findViewById(R.id.pop_list);
			pl_ding_lin = (LinearLayout) findViewById(R.id.pl_ding);
			pl_shoucan_lin = (LinearLayout) findViewById(R.id.pl_shoucan);
			pl_reback_lin = (LinearLayout) findViewById(R.id.pl_reback);
			pl_ding_image = (ImageView) findViewById(R.id.pl_ding_ig);
			pl_shoucan_image = (ImageView) findViewById(R.id.pl_shoucan_ig);
			pl_reback_image = (ImageView) findViewById(R.id.pl_reback_ig);
			pl_shoucan_text = (TextView) findViewById(R.id.pl_shoucan_text);
			pl_text_toast = (TextView) findViewById(R.id.toast);
			mBack = (ImageButton) findViewById(R.id.detail_back);
			mPinglun = (ImageView) findViewById(R.id.detail_pinglun);
		}

			private void initListener() {
				pl_ding_lin.setOnClickListener(this);
				pl_shoucan_lin.setOnClickListener(this);
				pl_reback_lin.setOnClickListener(this);
				mFail_lin.setOnClickListener(this);
				mPinglun.setOnClickListener(this);
				mBack.setOnClickListener(this);
				listView.setOnItemClickListener(this);
				listView.setOnTouchListener(this);
			}

				private void initDatas() {
					// The adapter must exist before the first reply reaches refreshUI, which is
					// why it is built here, just before the first request.
					mSeparatedListAdapter =new SeparatedListAdapter(mContext, 1);
					sendHotPLMessage();
				}
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// callBack sets isClickChild when a reply inside a row was tapped. If that
					// happened before this item click, the flag is used up here and
					// mReplyCommentsModel is kept; otherwise any earlier reply is cleared so the
					// ding targets the comment.
					if(isClickChild){
						isClickChild = false ;
					}else{
						mReplyCommentsModel = null ;
					}
					// Saved so refreshUI can scroll back near this row after a reload.
					index = position ;
					// A tap on any row while the popup is shown only closes it; the popup's target
					// changes only when the popup was hidden.
					if(fa_lin.getVisibility() == View.VISIBLE){
						fa_lin.setVisibility(View.GONE);
					}else {
						// The popup's top is moved away from the touch point. For example, downY
						// 100 on a 300-px row becomes 200 (rows over 250 px add 100), 100 on a
						// 120-px row becomes 220, and downY 400 becomes 250.
						if(downY < 150){
							downY += view.getHeight() > 250 ? 100 : view.getHeight() ;
						}else {
							downY -= 150 ;
						}
						// Full-size AbsoluteLayout params with x 0 and y downY, so the popup's top
						// edge sits at the adjusted touch height.
						AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT,AbsoluteLayout.LayoutParams.FILL_PARENT, 0, downY);
						fa_lin.setLayoutParams(param);
						fa_lin.setVisibility(View.VISIBLE);
						
						// Uses the separated adapter's getItem for this position, so the position
						// counts every row the list shows in its sections.
						mHotcommentsModel = (HotcommentsModel) mSeparatedListAdapter.getItem(position);
						// The popup label matches the local table: if the comment's n_id is
						// already stored, the button offers to remove it, otherwise to add it.
						boolean checkCollectPLByid = J_Databaseoper.getDbInstance().checkCollectPLByid(mHotcommentsModel.n_id);
						if(checkCollectPLByid){
							pl_shoucan_text.setText(R.string.un_collected);
						}else {
							pl_shoucan_text.setText(R.string.pl_shoucan);
						}
					}
					
				}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX() ;
		float y = event.getY() ;
		Log.i("x--------"+x, "y-------"+y);
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN :
			// Recorded on every press because onItemClick, which fires after the touch, reads it
			// to place the popup.
			downY = (int) event.getY();
			downx = event.getX() ;
			downy = event.getY() ;
			// When refreshUI found no comments, the list is gone and the empty text is shown; any
			// press on that text closes the screen.
			if(listView.getVisibility() == View.GONE && pl_text_toast.getVisibility() == View.VISIBLE){
				finish();
			}
			Log.i("downx--------"+downx, "downy-------"+downy);
			break;
		case MotionEvent.ACTION_UP :
			Log.i("upx--------"+upx, "upy-------"+upy);
			upx = event.getX() ;
			upy = event.getY() ;
			// Finishes on a swipe that moves mostly rightward. Down at (50,300) and up at
			// (220,340) give 170 and 40: 170 is over 100 and larger than 40, so the activity
			// finishes. A leftward swipe is negative and never passes.
			float instancX = upx - downx ;
			float instancY = upy - downy ;
			if(instancX > 100 && Math.abs(instancX) > Math.abs(instancY)){
				finish();
				return true ;
			}
			break;
		case MotionEvent.ACTION_MOVE :
			// Any drag hides the popup, so it never stays over rows that have scrolled away.
			fa_lin.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		return false;
	}

	//发送热门评论消息
	private void sendHotPLMessage() {
		// Builds the hot-comments request, with one block per nav value from "1" to "8". Each
		// block sets the op name, the group-id parameter prefix, and the R_ key names with a
		// prefix for that section: n_ for 1, e_ for 2 and 3, h_ for 4 to 6, s_ for 7, r_ for 8.
		// For any other nav, only the four shared fields are set before delivery.
		if(mHeadLinesModel != null){
			String nav = mHeadLinesModel.nav ;
			
			HeaderlineHotCommentsMessage mHeaderlineHotComments_comMessage = new HeaderlineHotCommentsMessage(this);
			mHeaderlineHotComments_comMessage.sac = "hotcomments";
			mHeaderlineHotComments_comMessage.sNav = nav ;
			mHeaderlineHotComments_comMessage.S_nav = "nav=" ;
			mHeaderlineHotComments_comMessage.sN_mobile_group_id = mHeadLinesModel.n_mobile_group_id ;
			// Values of nav are compared as strings with the literal first, so a null nav falls
			// through every branch without throwing.
			if("1".equals(nav)) {
				mHeaderlineHotComments_comMessage.sop = "headerline";
				mHeaderlineHotComments_comMessage.S_n_mobile_group_id = "n_mobile_group_id=" ;
				mHeaderlineHotComments_comMessage.R_headerline_hot_comments = "headerline_hot_comments";
				mHeaderlineHotComments_comMessage.R_n_c_comment_id = "n_c_comment_id";
				mHeaderlineHotComments_comMessage.R_n_c_content = "n_c_content";
				mHeaderlineHotComments_comMessage.R_n_c_created = "n_c_created";
				mHeaderlineHotComments_comMessage.R_n_c_id = "n_c_id";
				mHeaderlineHotComments_comMessage.R_n_content = "n_content";
				mHeaderlineHotComments_comMessage.R_n_created = "n_created";
				mHeaderlineHotComments_comMessage.R_n_id = "n_id";
				mHeaderlineHotComments_comMessage.R_n_news_id = "n_news_id";
				mHeaderlineHotComments_comMessage.R_n_popularity = "n_popularity";
				mHeaderlineHotComments_comMessage.R_n_replycomments = "n_replycomments";
				mHeaderlineHotComments_comMessage.R_username = "username";
				mHeaderlineHotComments_comMessage.R_username_username = "username";
			}else if("2".equals(nav) || "3".equals(nav)){
				if("2".equals(nav)) {
					mHeaderlineHotComments_comMessage.sop = "dynamic";
					mHeaderlineHotComments_comMessage.R_headerline_hot_comments = "dynamic_hot_comments";
					mHeaderlineHotComments_comMessage.R_n_news_id = "e_estatedynamic_id"; 
				}else if("3".equals(nav)) {
					mHeaderlineHotComments_comMessage.sop = "economics";
					mHeaderlineHotComments_comMessage.R_headerline_hot_comments = "economics_hot_comments";
					mHeaderlineHotComments_comMessage.R_n_news_id = "e_estatebrand_id"; 
				}
				mHeaderlineHotComments_comMessage.S_n_mobile_group_id = "e_mobile_group_id=" ;
				mHeaderlineHotComments_comMessage.R_n_c_comment_id = "e_c_comment_id";
				mHeaderlineHotComments_comMessage.R_n_c_content = "e_c_content";
				mHeaderlineHotComments_comMessage.R_n_c_created = "e_c_created";
				mHeaderlineHotComments_comMessage.R_n_c_id = "e_c_id";
				mHeaderlineHotComments_comMessage.R_n_content = "e_content";
				mHeaderlineHotComments_comMessage.R_n_created = "e_created";
				mHeaderlineHotComments_comMessage.R_n_id = "e_id";
				mHeaderlineHotComments_comMessage.R_n_popularity = "e_popularity";
				mHeaderlineHotComments_comMessage.R_n_replycomments = "e_replycomments";
				mHeaderlineHotComments_comMessage.R_username = "username";
				mHeaderlineHotComments_comMessage.R_username_username = "username";
			}else if("4".equals(nav) || "5".equals(nav) || "6".equals(nav)) {
				if("4".equals(nav)) {
					mHeaderlineHotComments_comMessage.sop = "tipoff";
					mHeaderlineHotComments_comMessage.R_headerline_hot_comments = "tipoff_hot_comments";
					mHeaderlineHotComments_comMessage.R_n_news_id = "h_tipoff_id";
				}else if("5".equals(nav)) {
					mHeaderlineHotComments_comMessage.sop = "hotestate";
					mHeaderlineHotComments_comMessage.R_headerline_hot_comments = "hotestate_hot_comments";
					mHeaderlineHotComments_comMessage.R_n_news_id = "h_hotestate_id";
				}else if("6".equals(nav)) {
					mHeaderlineHotComments_comMessage.sop = "householdarticles";
					mHeaderlineHotComments_comMessage.R_headerline_hot_comments = "householdarticles_hot_comments";
					mHeaderlineHotComments_comMessage.R_n_news_id = "h_household_id";
				}
				mHeaderlineHotComments_comMessage.S_n_mobile_group_id = "h_mobile_group_id=" ;
				mHeaderlineHotComments_comMessage.R_n_c_comment_id = "h_c_comment_id";
				mHeaderlineHotComments_comMessage.R_n_c_content = "h_c_content";
				mHeaderlineHotComments_comMessage.R_n_c_created = "h_c_created";
				mHeaderlineHotComments_comMessage.R_n_c_id = "h_c_id";
				mHeaderlineHotComments_comMessage.R_n_content = "h_content";
				mHeaderlineHotComments_comMessage.R_n_created = "h_created";
				mHeaderlineHotComments_comMessage.R_n_id = "h_id";
				mHeaderlineHotComments_comMessage.R_n_popularity = "h_popularity";
				mHeaderlineHotComments_comMessage.R_n_replycomments = "h_replycomments";
				mHeaderlineHotComments_comMessage.R_username_username = "username";
				mHeaderlineHotComments_comMessage.R_username = "username";
			}else if("7".equals(nav)){
				mHeaderlineHotComments_comMessage.sop = "school";
				mHeaderlineHotComments_comMessage.S_n_mobile_group_id = "s_mobile_group_id=" ;
				mHeaderlineHotComments_comMessage.R_headerline_hot_comments = "school_hot_comments";
				mHeaderlineHotComments_comMessage.R_n_c_comment_id = "s_c_comment_id";
				mHeaderlineHotComments_comMessage.R_n_c_content = "s_c_content";
				mHeaderlineHotComments_comMessage.R_n_c_created = "s_c_created";
				mHeaderlineHotComments_comMessage.R_n_c_id = "s_c_id";
				mHeaderlineHotComments_comMessage.R_n_content = "s_content";
				mHeaderlineHotComments_comMessage.R_n_created = "s_created";
				mHeaderlineHotComments_comMessage.R_n_id = "s_id";
				mHeaderlineHotComments_comMessage.R_n_news_id = "s_school_id";
				mHeaderlineHotComments_comMessage.R_n_popularity = "s_popularity";
				mHeaderlineHotComments_comMessage.R_n_replycomments = "s_replycomments";
				mHeaderlineHotComments_comMessage.R_username = "username";
				mHeaderlineHotComments_comMessage.R_username_username = "username" ;
			}else if("8".equals(nav)){
				mHeaderlineHotComments_comMessage.sop = "recruitment";
				mHeaderlineHotComments_comMessage.S_n_mobile_group_id = "r_mobile_group_id=" ;
				mHeaderlineHotComments_comMessage.R_headerline_hot_comments = "recruitment_hot_comments";
				mHeaderlineHotComments_comMessage.R_n_c_comment_id = "r_c_comment_id";
				mHeaderlineHotComments_comMessage.R_n_c_content = "r_c_content";
				mHeaderlineHotComments_comMessage.R_n_c_created = "r_c_created";
				mHeaderlineHotComments_comMessage.R_n_c_id = "r_c_id";
				mHeaderlineHotComments_comMessage.R_n_content = "r_content";
				mHeaderlineHotComments_comMessage.R_n_created = "r_created";
				mHeaderlineHotComments_comMessage.R_n_id = "r_id";
				mHeaderlineHotComments_comMessage.R_n_news_id = "r_recruitment_id";
				mHeaderlineHotComments_comMessage.R_n_popularity = "r_popularity";
				mHeaderlineHotComments_comMessage.R_n_replycomments = "r_replycomments";
				mHeaderlineHotComments_comMessage.R_username = "username";
				mHeaderlineHotComments_comMessage.R_username_username = "username";
			}
			// The result arrives later through onCallback. On success it triggers the
			// newest-comments request, so the two lists always load one after the other.
			mHeaderlineHotComments_comMessage.deliver();
		}
		// Only on the first load, while isPL is false, the fail layout is shown with the progress
		// bar and no retry image, and the list is hidden. Later reloads leave the current list on
		// screen until refreshUI runs.
		if(!isPL){
		mFail_lin.setVisibility(View.VISIBLE);
		mSuccess_lin.setVisibility(View.GONE);
		mLoadding_bar.setVisibility(View.VISIBLE);
		mFail_ig.setVisibility(View.GONE);
		}
	}
	//发送最新评论消息
	private void sendNewPLMessage() {
		// Mirrors sendHotPLMessage but uses the comments message class and fills
		// R_headerline_new_comments. It runs only from mHandler after the hot list loaded, and its
		// success leads to refreshUI.
		if(mHeadLinesModel != null){
			String nav = mHeadLinesModel.nav ;
			
			HeaderlineHotComments_comMessage mHeaderlineHotComments_comMessage = new HeaderlineHotComments_comMessage(this);
			mHeaderlineHotComments_comMessage.sac = "newcomments";
			mHeaderlineHotComments_comMessage.sNav = nav ;
			mHeaderlineHotComments_comMessage.S_nav = "nav=" ;
			mHeaderlineHotComments_comMessage.sN_mobile_group_id = mHeadLinesModel.n_mobile_group_id ;
			if("1".equals(nav)) {
				mHeaderlineHotComments_comMessage.sop = "headerline";
				mHeaderlineHotComments_comMessage.S_n_mobile_group_id = "n_mobile_group_id=" ;
				mHeaderlineHotComments_comMessage.R_headerline_new_comments = "headerline_new_comments";
				mHeaderlineHotComments_comMessage.R_n_c_comment_id = "n_c_comment_id";
				mHeaderlineHotComments_comMessage.R_n_c_content = "n_c_content";
				mHeaderlineHotComments_comMessage.R_n_c_created = "n_c_created";
				mHeaderlineHotComments_comMessage.R_n_c_id = "n_c_id";
				mHeaderlineHotComments_comMessage.R_n_content = "n_content";
				mHeaderlineHotComments_comMessage.R_n_created = "n_created";
				mHeaderlineHotComments_comMessage.R_n_id = "n_id";
				mHeaderlineHotComments_comMessage.R_n_news_id = "n_news_id";
				mHeaderlineHotComments_comMessage.R_n_popularity = "n_popularity";
				mHeaderlineHotComments_comMessage.R_n_replycomments = "n_replycomments";
				mHeaderlineHotComments_comMessage.R_username = "username";
				mHeaderlineHotComments_comMessage.R_username_username = "username";
			}else if("2".equals(nav) || "3".equals(nav)){
				if("2".equals(nav)) {
					mHeaderlineHotComments_comMessage.sop = "dynamic";
					mHeaderlineHotComments_comMessage.R_headerline_new_comments = "dynamic_new_comments";
					mHeaderlineHotComments_comMessage.R_n_news_id = "e_estatedynamic_id"; 
				}else if("3".equals(nav)) {
					mHeaderlineHotComments_comMessage.sop = "economics";
					mHeaderlineHotComments_comMessage.R_headerline_new_comments = "economics_new_comments";
					mHeaderlineHotComments_comMessage.R_n_news_id = "e_estatebrand_id"; 
				}
				mHeaderlineHotComments_comMessage.S_n_mobile_group_id = "e_mobile_group_id=" ;
				mHeaderlineHotComments_comMessage.R_n_c_comment_id = "e_c_comment_id";
				mHeaderlineHotComments_comMessage.R_n_c_content = "e_c_content";
				mHeaderlineHotComments_comMessage.R_n_c_created = "e_c_created";
				mHeaderlineHotComments_comMessage.R_n_c_id = "e_c_id";
				mHeaderlineHotComments_comMessage.R_n_content = "e_content";
				mHeaderlineHotComments_comMessage.R_n_created = "e_created";
				mHeaderlineHotComments_comMessage.R_n_id = "e_id";
				mHeaderlineHotComments_comMessage.R_n_popularity = "e_popularity";
				mHeaderlineHotComments_comMessage.R_n_replycomments = "e_replycomments";
				mHeaderlineHotComments_comMessage.R_username = "username";
				mHeaderlineHotComments_comMessage.R_username_username = "username";
			}else if("4".equals(nav) || "5".equals(nav) || "6".equals(nav)) {
				// Unlike the hot request, R_username is set per branch here. Nav "5" uses "h_u_id"
				// while 4 and 6 use "username".
				if("4".equals(nav)) {
					mHeaderlineHotComments_comMessage.sop = "tipoff";
					mHeaderlineHotComments_comMessage.R_headerline_new_comments = "tipoff_new_comments";
					mHeaderlineHotComments_comMessage.R_n_news_id = "h_tipoff_id";
					mHeaderlineHotComments_comMessage.R_username = "username";
				}else if("5".equals(nav)) {
					mHeaderlineHotComments_comMessage.sop = "hotestate";
					mHeaderlineHotComments_comMessage.R_headerline_new_comments = "hotestate_new_comments";
					mHeaderlineHotComments_comMessage.R_n_news_id = "h_hotestate_id";
					mHeaderlineHotComments_comMessage.R_username = "h_u_id";
				}else if("6".equals(nav)) {
					mHeaderlineHotComments_comMessage.sop = "householdarticles";
					mHeaderlineHotComments_comMessage.R_headerline_new_comments = "householdarticles_new_comments";
					mHeaderlineHotComments_comMessage.R_n_news_id = "h_household_id";
					mHeaderlineHotComments_comMessage.R_username = "username";
				}
				mHeaderlineHotComments_comMessage.S_n_mobile_group_id = "h_mobile_group_id=" ;
				mHeaderlineHotComments_comMessage.R_n_c_comment_id = "h_c_comment_id";
				mHeaderlineHotComments_comMessage.R_n_c_content = "h_c_content";
				mHeaderlineHotComments_comMessage.R_n_c_created = "h_c_created";
				mHeaderlineHotComments_comMessage.R_n_c_id = "h_c_id";
				mHeaderlineHotComments_comMessage.R_n_content = "h_content";
				mHeaderlineHotComments_comMessage.R_n_created = "h_created";
				mHeaderlineHotComments_comMessage.R_n_id = "h_id";
				mHeaderlineHotComments_comMessage.R_n_popularity = "h_popularity";
				mHeaderlineHotComments_comMessage.R_n_replycomments = "h_replycomments";
				mHeaderlineHotComments_comMessage.R_username_username = "username";
			}else if("7".equals(nav)){
				mHeaderlineHotComments_comMessage.sop = "school";
				mHeaderlineHotComments_comMessage.S_n_mobile_group_id = "s_mobile_group_id=" ;
				mHeaderlineHotComments_comMessage.R_headerline_new_comments = "school_new_comments";
				mHeaderlineHotComments_comMessage.R_n_c_comment_id = "s_c_comment_id";
				mHeaderlineHotComments_comMessage.R_n_c_content = "s_c_content";
				mHeaderlineHotComments_comMessage.R_n_c_created = "s_c_created";
				mHeaderlineHotComments_comMessage.R_n_c_id = "s_c_id";
				mHeaderlineHotComments_comMessage.R_n_content = "s_content";
				mHeaderlineHotComments_comMessage.R_n_created = "s_created";
				mHeaderlineHotComments_comMessage.R_n_id = "s_id";
				mHeaderlineHotComments_comMessage.R_n_news_id = "s_school_id";
				mHeaderlineHotComments_comMessage.R_n_popularity = "s_popularity";
				mHeaderlineHotComments_comMessage.R_n_replycomments = "s_replycomments";
				mHeaderlineHotComments_comMessage.R_username = "username";
				mHeaderlineHotComments_comMessage.R_username_username = "username" ;
			}else if("8".equals(nav)){
				mHeaderlineHotComments_comMessage.sop = "recruitment";
				mHeaderlineHotComments_comMessage.S_n_mobile_group_id = "r_mobile_group_id=" ;
				mHeaderlineHotComments_comMessage.R_headerline_new_comments = "recruitment_new_comments";
				mHeaderlineHotComments_comMessage.R_n_c_comment_id = "r_c_comment_id";
				mHeaderlineHotComments_comMessage.R_n_c_content = "r_c_content";
				mHeaderlineHotComments_comMessage.R_n_c_created = "r_c_created";
				mHeaderlineHotComments_comMessage.R_n_c_id = "r_c_id";
				mHeaderlineHotComments_comMessage.R_n_content = "r_content";
				mHeaderlineHotComments_comMessage.R_n_created = "r_created";
				mHeaderlineHotComments_comMessage.R_n_id = "r_id";
				mHeaderlineHotComments_comMessage.R_n_news_id = "r_recruitment_id";
				mHeaderlineHotComments_comMessage.R_n_popularity = "r_popularity";
				mHeaderlineHotComments_comMessage.R_n_replycomments = "r_replycomments";
				mHeaderlineHotComments_comMessage.R_username = "username";
				mHeaderlineHotComments_comMessage.R_username_username = "username";
			}
			mHeaderlineHotComments_comMessage.deliver();
		}
	}
	//发送顶评论消息
		private void sendDingMessage() {
			// Sends a ding for the selected comment. The comment's n_id goes under a key whose
			// prefix follows nav (n_id, e_id, h_id, s_id or r_id), and the op in the post URL
			// follows the same nav cases. The reply comes back through onCallback.
			if(mHeadLinesModel != null){
				String nav = mHeadLinesModel.nav ;
			HeaderlineAppendCommentsTopMessage mHeaderlineAppendCommentsTopMessage = new HeaderlineAppendCommentsTopMessage(this);
			Map<String, String> map = new HashMap<String,String>();
			// For a nav outside "1" to "8", postUrl is not set here and the map stays empty, but
			// the message is still delivered.
			if("1".equals(nav)){
				mHeaderlineAppendCommentsTopMessage.postUrl = "http://www.newsportal.example/api/index.php?op=headerline&ac=comment_top";
				map.put("n_id", mHotcommentsModel.n_id);
			}else if("2".equals(nav)) {
				mHeaderlineAppendCommentsTopMessage.postUrl = "http://www.newsportal.example/api/index.php?op=dynamic&ac=comment_top";
				map.put("e_id", mHotcommentsModel.n_id);
			}else if("3".equals(nav)) {
				mHeaderlineAppendCommentsTopMessage.postUrl = "http://www.newsportal.example/api/index.php?op=economics&ac=comment_top";
				map.put("e_id", mHotcommentsModel.n_id);
			}else if("4".equals(nav)) {
				mHeaderlineAppendCommentsTopMessage.postUrl = "http://www.newsportal.example/api/index.php?op=tipoff&ac=comment_top";
				map.put("h_id", mHotcommentsModel.n_id);
			}else if("5".equals(nav)) {
				mHeaderlineAppendCommentsTopMessage.postUrl = "http://www.newsportal.example/api/index.php?op=hotestate&ac=comment_top";
				map.put("h_id", mHotcommentsModel.n_id);
			}else if("6".equals(nav)) {
				mHeaderlineAppendCommentsTopMessage.postUrl = "http://www.newsportal.example/api/index.php?op=householdarticles&ac=comment_top";
				map.put("h_id", mHotcommentsModel.n_id);
			}else if("7".equals(nav)){
				mHeaderlineAppendCommentsTopMessage.postUrl = "http://www.newsportal.example/api/index.php?op=school&ac=comment_top";
				map.put("s_id", mHotcommentsModel.n_id);
			}else if("8".equals(nav)){
				mHeaderlineAppendCommentsTopMessage.postUrl = "http://www.newsportal.example/api/index.php?op=recruitment&ac=comment_top";
				map.put("r_id", mHotcommentsModel.n_id);
			}
			// The parameter map is attached before deliver so it goes out with the post.
			mHeaderlineAppendCommentsTopMessage.map = map ;
			mHeaderlineAppendCommentsTopMessage.deliver();
			// The progress dialog is kept in mProgressDialog so mHandler can dismiss it when
			// either result code arrives.
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
					getString(R.string.loadding), mHeaderlineAppendCommentsTopMessage);
			}
		}
		/**
		 * Stores one comment as a row in "collect_pl": its id, author, item id, text, popularity
		 * and creation time. When the comment has replies, their list is also stored as
		 * Java-serialized bytes.
		 */
		private void collectPL(HotcommentsModel mHotcommentsModel){
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("_pl_n_id", mHotcommentsModel.n_id);
			mContentValues.put("_pl_username", mHotcommentsModel.username);
			mContentValues.put("_pl_n_news_id", mHotcommentsModel.n_news_id);
			mContentValues.put("_pl_n_content", mHotcommentsModel.n_content);
			mContentValues.put("_pl_n_popularity", mHotcommentsModel.n_popularity);
			mContentValues.put("_pl_n_created", mHotcommentsModel.n_created);
			ArrayList<ReplyCommentsModel> replycomments = mHotcommentsModel.replycomments ;
			// With a null or empty reply list the "_pl_list" column is left out of the row
			// completely.
			if(replycomments != null && replycomments.size() >0){
				ByteArrayOutputStream BAOS=new ByteArrayOutputStream(); 
				ObjectOutputStream OOS;
				try {
					OOS = new ObjectOutputStream(BAOS);
					OOS.writeObject(replycomments); 
					byte[] buff = BAOS.toByteArray();
					mContentValues.put("_pl_list", buff);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			J_Databaseoper.getDbInstance().insert("collect_pl", mContentValues);
		}
		/**
		 * Sends a ding for the reply chosen through callBack. The reply's n_c_id goes under a key
		 * prefixed by nav (n_c_id, e_c_id, h_c_id, s_c_id or r_c_id), and the request needs both
		 * the headline and the reply to be set.
		 */
		private void sendDingDingMessage() {
			if(mHeadLinesModel != null && mReplyCommentsModel != null){
				String nav = mHeadLinesModel.nav ;
				HeaderlineAppendCommentsTop_comMessage mHeaderlineAppendCommentsTop_comMessage = new HeaderlineAppendCommentsTop_comMessage(this);
				Map<String, String> map = new HashMap<String,String>();
				if("1".equals(nav)){
					mHeaderlineAppendCommentsTop_comMessage.postUrl = "http://www.newsportal.example/api/index.php?op=headerline&ac=comment_comments_top";
					map.put("n_c_id", mReplyCommentsModel.n_c_id);
				}else if("2".equals(nav)) {
					mHeaderlineAppendCommentsTop_comMessage.postUrl = "http://www.newsportal.example/api/index.php?op=dynamic&ac=comment_comments_top";
					map.put("e_c_id", mReplyCommentsModel.n_c_id);
				}else if("3".equals(nav)) {
					mHeaderlineAppendCommentsTop_comMessage.postUrl = "http://www.newsportal.example/api/index.php?op=economics&ac=comment_comments_top";
					map.put("e_c_id", mReplyCommentsModel.n_c_id);
				}else if("4".equals(nav)) {
					mHeaderlineAppendCommentsTop_comMessage.postUrl = "http://www.newsportal.example/api/index.php?op=tipoff&ac=comment_comments_top";
					map.put("h_c_id", mReplyCommentsModel.n_c_id);
				}else if("5".equals(nav)) {
					mHeaderlineAppendCommentsTop_comMessage.postUrl = "http://www.newsportal.example/api/index.php?op=hotestate&ac=comment_comments_top";
					map.put("h_c_id", mReplyCommentsModel.n_c_id);
				}else if("6".equals(nav)) {
					mHeaderlineAppendCommentsTop_comMessage.postUrl = "http://www.newsportal.example/api/index.php?op=householdarticles&ac=comment_comments_top";
					map.put("h_c_id", mReplyCommentsModel.n_c_id);
				}else if("7".equals(nav)){
					mHeaderlineAppendCommentsTop_comMessage.postUrl = "http://www.newsportal.example/api/index.php?op=school&ac=comment_comments_top";
					map.put("s_c_id", mReplyCommentsModel.n_c_id);
				}else if("8".equals(nav)){
					mHeaderlineAppendCommentsTop_comMessage.postUrl = "http://www.newsportal.example/api/index.php?op=recruitment&ac=comment_comments_top";
					map.put("r_c_id", mReplyCommentsModel.n_c_id);
				}
				mHeaderlineAppendCommentsTop_comMessage.map = map ;
				mHeaderlineAppendCommentsTop_comMessage.deliver();
				mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
						getString(R.string.loadding), mHeaderlineAppendCommentsTop_comMessage);
			}
			// Cleared even when nothing was sent, so the next ding from the popup goes to the
			// comment unless a reply is tapped again.
			mReplyCommentsModel = null ;
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false ;
		// Back first closes an open popup and consumes the key; only when the popup is hidden does
		// it reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && fa_lin.getVisibility() == View.VISIBLE) {
			fa_lin.setVisibility(View.GONE);
			flag = true ;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fail_lin:
			// The fail layout doubles as the retry button and restarts the whole hot-then-new
			// loading chain.
			sendHotPLMessage();
			break;
		case R.id.pl_ding:
			fa_lin.setVisibility(View.GONE);
			log.i("--mReplyCommentsModel--"+mReplyCommentsModel);
			// A reply chosen through callBack and kept by onItemClick takes priority; otherwise
			// the ding goes to the tapped comment.
			if(mReplyCommentsModel != null){
				sendDingDingMessage();
			}else {
				sendDingMessage();
			}
			break;
		case R.id.pl_shoucan:
			fa_lin.setVisibility(View.GONE);
			// Uses the same n_id lookup as onItemClick, so the action taken matches the label the
			// popup showed: remove when stored, insert otherwise.
			String id = mHotcommentsModel.n_id ;
			boolean checkCollectPLByid = J_Databaseoper.getDbInstance().checkCollectPLByid(id);
			if(checkCollectPLByid){
				J_Databaseoper.getDbInstance().removePLItem(id);
				Toast.makeText(mContext, R.string.un_collected, Toast.LENGTH_LONG).show();
			}else {
				collectPL(mHotcommentsModel);
				Toast.makeText(mContext, R.string.collected, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.pl_reback:
			fa_lin.setVisibility(View.GONE);
			// Replying to a comment passes both the headline and the tapped comment. The header
			// button below passes only the headline, and both use PL_REQUESTCODE so a posted
			// comment triggers a reload.
			Intent intent = new Intent(mContext,Pinglun_Activity.class);
			intent.putExtra("HeadLinesModel", mHeadLinesModel);
			intent.putExtra("HotcommentsModel", mHotcommentsModel);
			startActivityForResult(intent, PL_REQUESTCODE);
			break;
		case R.id.detail_back:
			finish();
			break;
		case R.id.detail_pinglun:
			Intent intent_detail = new Intent(mContext,Pinglun_Activity.class);
			intent_detail.putExtra("HeadLinesModel", mHeadLinesModel);
			startActivityForResult(intent_detail, PL_REQUESTCODE);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from Pinglun_Activity reloads, with isPL set so the list stays visible
		// while the new data loads.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case PL_REQUESTCODE:
				isPL = true ;
				sendHotPLMessage();
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode() ;
		log.i("code-----" + code + "---errorCode---"+ errorCode);
		// This branch casts to HeaderlineHotCommentsMessage, so this code must only come from the
		// hot request; "0000000000" is the only error code treated as success.
		if (("2013090508").equals(code)) {
			HeaderlineHotCommentsMessage mHeaderlineHotCommentsMessage = (HeaderlineHotCommentsMessage) msg;
			if ("0000000000".equals(errorCode)) {
				rHeadLineHotCommestList = mHeaderlineHotCommentsMessage.rHeadLineHotCommestList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_HOT_COMMENTS_in);
			} else {
				mHandler.obtainMessage(HTTP_FAIL_HOT_COMMENTS_in,msg.getReturnMessage()).sendToTarget();
			}
		}else if (("2013090509").equals(code)){
			HeaderlineHotComments_comMessage mHeaderlineHotComments_comMessage = (HeaderlineHotComments_comMessage) msg;
			if("0000000000".equals(errorCode)){
				rHeadLineHotCommesComtList = mHeaderlineHotComments_comMessage.rHeadLineHotCommesComtList ;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_NEWCOMMENTS);
			}else{
				mHandler.obtainMessage(HTTP_FAIL_NEWCOMMENTS_in,msg.getReturnMessage()).sendToTarget();
			}
		}else if (("2013090512").equals(code)){
			// The last two codes are handled the same way and both carry the server's return
			// message to the handler for a toast.
			if("0000000000".equals(errorCode)){
				mHandler.obtainMessage(HTTP_SUCCUSS_PL_in,msg.getReturnMessage()).sendToTarget();
			}else{
				mHandler.obtainMessage(HTTP_FAIL_PL_in,msg.getReturnMessage()).sendToTarget();
			}
		}else if (("2013090513").equals(code)){
			if("0000000000".equals(errorCode)){
				mHandler.obtainMessage(HTTP_SUCCUSS_PL_in,msg.getReturnMessage()).sendToTarget();
			}else{
				mHandler.obtainMessage(HTTP_FAIL_PL_in,msg.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper;
	 * onCallback posts here so UI work runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_HOT_COMMENTS_in: // 成功
				// A successful hot list triggers the newest-comments request instead of drawing
				// anything, so refreshUI always sees both lists.
				sendNewPLMessage();
				break;
			case HTTP_FAIL_HOT_COMMENTS_in: // 失败
				// Either load failure shows the fail layout with the retry image and hides the
				// list; tapping it calls sendHotPLMessage again.
				if(mLoadding_bar.getVisibility() == View.VISIBLE){
					mLoadding_bar.setVisibility(View.GONE);
				}
				mFail_lin.setVisibility(View.VISIBLE);
				mSuccess_lin.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
				break;
			case HTTP_SUCCUSS_NEWCOMMENTS: // 成功
				if(mLoadding_bar.getVisibility() == View.VISIBLE){
					mLoadding_bar.setVisibility(View.GONE);
					}
				refreshUI();
				break;
			case HTTP_FAIL_NEWCOMMENTS_in: // 失败
				if(mLoadding_bar.getVisibility() == View.VISIBLE){
					mLoadding_bar.setVisibility(View.GONE);
				}
				mFail_lin.setVisibility(View.VISIBLE);
				mSuccess_lin.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
				break;
			case HTTP_SUCCUSS_PL_in: // 成功
				// The dialog is dismissed before anything else, then the comments are reloaded
				// with isPL set, and the server message is shown only when it is non-empty.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String returnMessage = (String) msg.obj ;
				isPL = true ;
				sendHotPLMessage();
				if(returnMessage != null && returnMessage.length() > 0){
					Toast.makeText(mContext,returnMessage , Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_FAIL_PL_in: // 失败
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				returnMessage = (String) msg.obj ;
				if(returnMessage != null && returnMessage.length() > 0){
					Toast.makeText(mContext,returnMessage , Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	@Override
	public void callBack(ReplyCommentsModel mReplyCommentsModel, View view) {
		log.i("downY--mReplyCommentsModel-----"+downY);
		isClickChild = true ;
		this.mReplyCommentsModel = mReplyCommentsModel ;
	}
	/**
	 * Reply chosen through callBack. When it is set, the popup's ding goes to this reply instead
	 * of the comment; sendDingDingMessage and onItemClick clear it.
	 */
	private ReplyCommentsModel mReplyCommentsModel;
	private boolean isClickChild = false;
	/**
	 * Shows the list, or the empty text when both lists are empty, adds a section for each
	 * non-empty list to the shared adapter, and scrolls back near the last tapped row.
	 */
	private void refreshUI(){
		mFail_lin.setVisibility(View.GONE);
		mSuccess_lin.setVisibility(View.VISIBLE);
		// Touches on the empty text go to onTouch, where a press closes the screen because the
		// list is gone.
		if(rHeadLineHotCommestList.size() == 0 && rHeadLineHotCommesComtList.size() == 0){
			pl_text_toast.setVisibility(View.VISIBLE);
			pl_text_toast.setOnTouchListener(this);
			listView.setVisibility(View.GONE);
		}else {
			pl_text_toast.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setOnTouchListener(this);
		}
		// Hot comments use adapter type 0 and newest comments use type 1, and an empty list adds
		// no section at all.
		if (rHeadLineHotCommestList != null && rHeadLineHotCommestList.size() > 0) {
			MyPinglunMessageAdapter mMyPinglunMessageAdapter = new MyPinglunMessageAdapter(
					mContext, rHeadLineHotCommestList,this,0);
			mSeparatedListAdapter.addSection(getString(R.string.hot_comments), mMyPinglunMessageAdapter);
		}
		if (rHeadLineHotCommesComtList != null && rHeadLineHotCommesComtList.size() > 0) {
			MyPinglunMessageAdapter mMyPinglunMessageAdapter = new MyPinglunMessageAdapter(
					mContext, rHeadLineHotCommesComtList,this,1);
			mSeparatedListAdapter.addSection(getString(R.string.new_comments), mMyPinglunMessageAdapter);
		}
		// The adapter is set again each time so the list picks up the sections added above.
		listView.setAdapter(mSeparatedListAdapter);
		mSeparatedListAdapter.notifyDataSetChanged();
		// Scrolls to three rows above the last tapped position, clamped to 0. For example, index 7
		// becomes 4, while 2 or 3 become 0.
		if(index-3<=0){
			index = 0 ; 
		}else {
			index = index-3 ;
		}
		listView.setSelection(index);
	}
}
