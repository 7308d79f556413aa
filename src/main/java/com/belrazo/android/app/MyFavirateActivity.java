/*
 * Shows the user's saved articles and saved comments, read from two local database tables, in two
 * lists that a radio group switches between. onCreate loads both tables into mList and
 * mListComments but binds only the article list; the comment list gets its adapter only when the
 * comment tab is checked. A long press stores the pressed item and sets mark (0 for an article, 1
 * for a comment), then opens a confirm dialog. The dialog's confirm button deletes that item from
 * the database and from the in-memory list, then refreshes the matching adapter. Tapping an
 * article opens its detail page; tapping a comment only stores it.
 */
package com.belrazo.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrazo.android.app.adapter.CollectMessageAdapter;
import com.belrazo.android.app.adapter.MyPinglunMessageAdapter;
import com.belrazo.android.app.database.J_Databaseoper;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.HotcommentsModel;
import com.belrazo.android.app.model.ReplyCommentsModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * 我的收藏的Activity类.
 */
public class MyFavirateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,AdapterView.OnItemLongClickListener {
	private ImageButton mBack_button, mEdit_button;// 返回按钮，编辑按钮
	// CollectMessage
	private RadioButton mWenzhang_text, mPinglun_text;// 文章，评论按钮
	private CollectMessageAdapter mCollectMessageAdapter;// 收藏--文章适配器
	// PinglunMessage
	private MyPinglunMessageAdapter mMyPinglunMessageAdapter;// 收藏--评论适配器
	/**
	 * Holds the delete dialog from the latest long press; onClick dismisses it from either dialog
	 * button.
	 */
	private Dialog mDialog;
	private RadioGroup mRadioGroup;// 文章，评论集合
	private ListView mFavi_wenzhang_list, mFavi_pl_list;// 文章，评论数据收藏列表
	/**
	 * Set by an item click or long press; the confirm branch of onClick deletes this article by
	 * its n_mobile_group_id.
	 */
	private HeadLinesModel mHeadLinesModel;// 文章收藏数据对象
	/**
	 * Set by an item click or long press; the confirm branch of onClick deletes this comment by
	 * its n_id.
	 */
	private HotcommentsModel mHotcommentsModel;// 评论收藏数据对象
	private ArrayList<HeadLinesModel> mList = new ArrayList<HeadLinesModel>();// 文章收藏数据
	private ArrayList<HotcommentsModel> mListComments = new ArrayList<HotcommentsModel>();// 评论收藏数据
	private LinearLayout mNoShoucan;// 未收藏的显示效果
	private FrameLayout mHaveShoucan;// 有收藏时的显示效果
	/**
	 * Written by onItemLongClick: 0 means the press was on the article list, 1 on the comment
	 * list, and onClick uses it to pick which table and list to delete from.
	 */
	private int mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favi);
		// 文章在数据库的信息
		initArticleData();
		// 视图
		mBack_button = (ImageButton) findViewById(R.id.back);
		mEdit_button = (ImageButton) findViewById(R.id.my_pl_edit_button);
		mRadioGroup = (RadioGroup) findViewById(R.id.my_fa_radio_grw);
		mWenzhang_text = (RadioButton) findViewById(R.id.my_fa_wenzhang);
		mPinglun_text = (RadioButton) findViewById(R.id.my_fa_pl);
		// 根据收藏数据是否存在影藏效果
		mHaveShoucan = (FrameLayout) findViewById(R.id.my_favi_frame_lin);
		mFavi_wenzhang_list = (ListView) findViewById(R.id.my_favi_wenzhang_list);
		mFavi_pl_list = (ListView) findViewById(R.id.my_favi_pl_list);
		mNoShoucan = (LinearLayout) findViewById(R.id.no_sc_lin);
		mBack_button.setOnClickListener(this);
		mEdit_button.setOnClickListener(this);
		mFavi_wenzhang_list.setOnItemClickListener(this);
		mFavi_pl_list.setOnItemClickListener(this);
		mFavi_wenzhang_list.setOnItemLongClickListener(this);
		mFavi_pl_list.setOnItemLongClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		// 适配
		log.i("mList-------------"+mList.size());
		// With no saved articles this block is skipped, so the views keep their layout visibility
		// and the article list gets no adapter.
		if (mList != null&&mList.size()>0) {
			// 影藏
			mNoShoucan.setVisibility(View.GONE);
			mHaveShoucan.setVisibility(View.VISIBLE);
			mFavi_wenzhang_list.setVisibility(View.VISIBLE);
			mFavi_pl_list.setVisibility(View.GONE);
			// 适配
			mCollectMessageAdapter = new CollectMessageAdapter(mContext,mList);
			mFavi_wenzhang_list.setAdapter(mCollectMessageAdapter);
		}
		// 评论在数据库的信息 
		initPLData();
	}
	 
	
	/**
	 * 从数据库文章收藏信息
	 */
	private void initArticleData(){
		String sql = "select * from collect_article"; 
		Cursor mCursor = J_Databaseoper.getDbInstance().queryBySQL(sql, null);
		// Each loop pass reads the current row. The isLast check stops the loop before it moves
		// past the end, so three rows give three models. With zero rows n is 0 and the loop never
		// runs.
		mCursor.moveToFirst();
		int n =mCursor.getCount();
		log.i("n-------------"+n);
		for (int i = 0; i < n; i++) {
			HeadLinesModel mHeadLinesModel = new HeadLinesModel();
			mHeadLinesModel.n_title=mCursor.getString(mCursor.getColumnIndex("_article_title"));    
			mHeadLinesModel.n_m_intro=mCursor.getString(mCursor.getColumnIndex("_article_desc"));    
			mHeadLinesModel.n_comment_nums=mCursor.getString(mCursor.getColumnIndex("_article_ding"));
			mHeadLinesModel.n_mobile_href=mCursor.getString(mCursor.getColumnIndex("_article_url"));    
			mHeadLinesModel.nav=mCursor.getString(mCursor.getColumnIndex("_article_nav"));
			mHeadLinesModel.n_mobile_group_id=mCursor.getString(mCursor.getColumnIndex("_article_n_mobile_group_id"));
			mHeadLinesModel.n_created=mCursor.getString(mCursor.getColumnIndex("_article_n_created"));
			mHeadLinesModel.n_id=mCursor.getString(mCursor.getColumnIndex("_article_n_id"));
			mHeadLinesModel.h_u_id=mCursor.getString(mCursor.getColumnIndex("_article_h_u_id"));
			mList.add(mHeadLinesModel);
			if (mCursor.isLast()) {
				break;
			}
			mCursor.moveToNext();
		}
		mCursor.close();
		log.i("initArticleData-------ddd------"+mList.size());
	}
	/**
	 * 从数据库评论收藏信息
	 */
	private void initPLData(){
		String sql="select * from collect_pl";
		Cursor mCursor = J_Databaseoper.getDbInstance().queryBySQL(sql, null);
		mCursor.moveToFirst();
		int n =mCursor.getCount();
		log.i("n-------------"+n);
		for (int i = 0; i < n; i++) {
			HotcommentsModel mHotcommentsModel = new HotcommentsModel();
			mHotcommentsModel.n_id=mCursor.getString(mCursor.getColumnIndex("_pl_n_id"));    
			mHotcommentsModel.username=mCursor.getString(mCursor.getColumnIndex("_pl_username"));    
			mHotcommentsModel.n_news_id=mCursor.getString(mCursor.getColumnIndex("_pl_n_news_id"));    
			mHotcommentsModel.n_content=mCursor.getString(mCursor.getColumnIndex("_pl_n_content"));    
			mHotcommentsModel.n_popularity=mCursor.getString(mCursor.getColumnIndex("_pl_n_popularity"));    
			mHotcommentsModel.n_created=mCursor.getString(mCursor.getColumnIndex("_pl_n_created"));    
			// The _pl_list blob is read back with Java deserialization as an ArrayList of
			// ReplyCommentsModel. If it is null or fails to read, the exception is printed and the
			// comment is still added without its replies.
			byte[] buff = mCursor.getBlob(mCursor.getColumnIndex("_pl_list"));
			if (buff != null) {
				ByteArrayInputStream BAIS = new ByteArrayInputStream(buff);
				try {
					ObjectInputStream OIS = new ObjectInputStream(BAIS);
					mHotcommentsModel.replycomments = (ArrayList<ReplyCommentsModel>) OIS.readObject();
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			mListComments.add(mHotcommentsModel);
			if (mCursor.isLast()) {
				break;
			}
			mCursor.moveToNext();
		}
		mCursor.close();
		log.i("initPLData-------ddd------"+mListComments.size());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// suredialog and canceldialog are buttons inside the dialog built by createDeleteDialog,
		// which routes their clicks here.
		case R.id.suredialog:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			// ArrayList.remove(Object) matches by equals. The stored model is the same instance
			// taken from the list, so the row that was pressed is the one removed.
			if(mark==0){
				// 删除数据库中这个Item
				J_Databaseoper.getDbInstance().removeArticleItem(mHeadLinesModel.n_mobile_group_id);
				mList.remove(mHeadLinesModel);
				// The adapter wraps mList itself, so notifying it is enough to drop the removed
				// row from the screen.
				mCollectMessageAdapter.notifyDataSetChanged();
			}else if(mark==1){
				// 删除数据库中这个Item
				J_Databaseoper.getDbInstance().removePLItem(mHotcommentsModel.n_id);
				mListComments.remove(mHotcommentsModel);
				// This adapter exists only after the comment tab has been checked, which is also
				// the only way the comment list becomes visible and can be long-pressed.
				mMyPinglunMessageAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.canceldialog:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) { 
		switch (adapter.getId()) {
		case R.id.my_favi_wenzhang_list:
			// 跳转到详细
			mHeadLinesModel = mList.get(position);
			Intent intent = new Intent(mContext,MainContentPageActivity.class);
			intent.putExtra("HeadLinesModel", mHeadLinesModel);
			startActivity(intent); 
			break;
		case R.id.my_favi_pl_list:
			// Tapping a comment only records the selection and does not navigate.
			mHotcommentsModel = mListComments.get(position);
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int position,
			long id) {
		switch (adapter.getId()) {
		case R.id.my_favi_wenzhang_list:
			mHeadLinesModel = mList.get(position);
			mark=0;
			break;
		case R.id.my_favi_pl_list:
			mHotcommentsModel = mListComments.get(position);
			mark=1;
			break;
		}
		// A new dialog is built on every long press. Returning true consumes the long press, so
		// onItemClick does not also fire for it.
		mDialog = createDeleteDialog();
		mDialog.show();
		return true;
	}
	
	/**
	 * 删除掉单个模型对象的dialog
	 * 
	 * @return
	 */
	private Dialog createDeleteDialog() {
		Dialog mDialog = new Dialog(mContext);
		// A window feature must be requested before setContentView, so this comes first.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.delete_dialog, null);
		Button sure = (Button) view.findViewById(R.id.suredialog);
		Button cancel = (Button) view.findViewById(R.id.canceldialog);
		// Both buttons share this activity's onClick, which tells them apart by view id.
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		mDialog.setContentView(view);
		return mDialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		switch (checkId) {
		case R.id.my_fa_wenzhang:
			// The adapter is rebuilt over the current mList on each switch, so any deletions
			// already made show up. An empty list shows the no-favourites view instead.
			if(mList!=null&&mList.size()>0){
				// 影藏
				mNoShoucan.setVisibility(View.GONE);
				mHaveShoucan.setVisibility(View.VISIBLE);
				mFavi_wenzhang_list.setVisibility(View.VISIBLE);
				mFavi_pl_list.setVisibility(View.GONE);
				// 适配
				mCollectMessageAdapter = new CollectMessageAdapter(mContext,mList);
				mFavi_wenzhang_list.setAdapter(mCollectMessageAdapter);
			}else {
				mNoShoucan.setVisibility(View.VISIBLE);
				mHaveShoucan.setVisibility(View.GONE);
			}
			break;
		case R.id.my_fa_pl:
			// The comment tab follows the same pattern over mListComments, creating the adapter
			// that the delete branch of onClick later notifies.
			if(mListComments!=null&&mListComments.size()>0){
				// 影藏
				mNoShoucan.setVisibility(View.GONE);
				mHaveShoucan.setVisibility(View.VISIBLE);
				mFavi_wenzhang_list.setVisibility(View.GONE);
				mFavi_pl_list.setVisibility(View.VISIBLE);
				// 适配
				mMyPinglunMessageAdapter = new MyPinglunMessageAdapter(mContext,mListComments,null,0);
				mFavi_pl_list.setAdapter(mMyPinglunMessageAdapter);
			}else {
				mNoShoucan.setVisibility(View.VISIBLE);
				mHaveShoucan.setVisibility(View.GONE);
			}
			break;
		}
	}
}
