/*
 * Search screen with two lists that take turns being visible: keyword history read from the
 * search_histroy table, and grouped results from the server. A search starts from the button or a
 * history tap, sends the URL-encoded keyword with the stored city id, and opens a progress dialog.
 * The server reply comes into onCallback, which hands it to mHandler. mHandler closes the dialog
 * and calls refresh, which builds one section per result group, shows the results list and saves
 * the keyword to history if it is new. Emptying the search box switches back to a reloaded history
 * list, and the history footer opens a dialog whose confirm button deletes all history.
 */
package com.belrazo.android.app;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrazo.android.app.adapter.SearchNewsAdapter;
import com.belrazo.android.app.adapter.SeparatedListAdapter;
import com.belrazo.android.app.database.J_Databaseoper;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.SearchNewsMessage;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.widght.CreateDialogFactory;
import com.belrazo.android.app.widght.ProgressDialogExp;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 搜索新闻界面
 * 
 * 
 */
public class SearchNewsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,J_MessageCallback{
	/**
	 * Handler codes that onCallback sends to mHandler for a successful or failed search.
	 */
	public static final int HTTP_SUCCUSS_Search_in =10000;
	public static final int HTTP_FAIL_Search_in =10001;
	
	private EditText mSearch_edit;
	private Button mSearch_button;
	private ListView mHistroy;
	private ListView mSearch_list;
	private String keywords;
	private ArrayAdapter<String> adapter;
	private  SeparatedListAdapter mSeparatedListAdapter;
	/**返回*/
	private ImageButton mBack;
	/** 标记整组新闻 */
	public HashMap<String, ArrayList<HeadLinesModel>> mSearchNewsMap = new HashMap<String, ArrayList<HeadLinesModel>>();
	/**
	 * History keywords in table order; it is cleared and refilled in place, so the ArrayAdapter
	 * bound to it only needs notifyDataSetChanged.
	 */
	private List<String> mList=new ArrayList<String>();
	protected RelativeLayout footerView;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every handled message first closes the progress dialog opened by sendSearchMessage.
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			
			   case HTTP_SUCCUSS_Search_in:
				
				log.i("mSearchNewsMap----1111--"+mSearchNewsMap.size());
				refresh();
				break;
			case HTTP_FAIL_Search_in:
				String str=(String) msg.obj;
				// A null or empty server message gives no toast.
				if(null!=str && str.length()>0)
				Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
		
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_news);
		mSearch_edit = (EditText)findViewById(R.id.search_content);
		mSearch_button = (Button)findViewById(R.id.search_news_button);
		mHistroy=(ListView)findViewById(R.id.history);
		mSearch_list = (ListView)findViewById(R.id.search_list);
		/** 注册按钮点击事件 */
		mSearch_button.setOnClickListener(this);
		// This adapter serves item clicks until refresh builds a new one for each result.
		mSeparatedListAdapter = new SeparatedListAdapter(mContext);
		mSearch_list.setOnItemClickListener(this);
		mHistroy.setOnItemClickListener(this);
		mBack =(ImageButton)findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mSearch_list.setVisibility(View.GONE);
		mHistroy.setVisibility(View.VISIBLE);
		initData();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		 footerView = (RelativeLayout) inflater.inflate(R.layout.search_footview, null);
		  
		// Only the inner list_footview is kept as the footer, so its clicks match the
		// list_footview case in onClick.
		footerView= (RelativeLayout) footerView.findViewById(R.id.list_footview);
		footerView.setOnClickListener(this);
		// The footer and adapter are attached only if history exists at start; otherwise adapter
		// stays null until the text watcher creates it.
		if(mList!=null &&mList.size()>0 ){
			adapter = new ArrayAdapter<String>(mContext,R.layout.search_text, mList);
			mHistroy.addFooterView(footerView);
			mHistroy.setAdapter(adapter);
		}
		mSearch_edit.addTextChangedListener(new TextWatcher() {
			 
			  @Override 
			  public void onTextChanged(CharSequence s, int start, int before, int count) { 
			  } 
			  
			  @Override 
			  public void beforeTextChanged(CharSequence s, int start, int count, 
			    int after) { 
			  } 
			  
			  @Override 
			  public void afterTextChanged(Editable s) { 
				  String str= s.toString();
				  // Acts only when the box becomes empty while the history list is hidden, that
				  // is, while results are showing.
				  if("".equals(str)){
					  if(mHistroy!=null && mHistroy.getVisibility()==View.GONE){
						  if(str!=null && str.length()==0){
							  initData();
							  // Removing before adding keeps the list from getting a second
							  // footer.
							  mHistroy.removeFooterView(footerView);
							  mHistroy.addFooterView(footerView);
							  mHistroy.setVisibility(View.VISIBLE);
							  mSearch_list.setVisibility(View.GONE);
							  if(adapter!=null){
								  adapter.notifyDataSetChanged();
							  }else{
								  adapter = new ArrayAdapter<String>(mContext,R.layout.search_text, mList);
								  mHistroy.setAdapter(adapter);
							  }
								
						  }
					  }
						
				  }
			  } 
			  
			 });
		
	}
	
	/**
	 * Rebuilds mList from every row of search_histroy. On an empty table n is 0 and the loop does
	 * not run.
	 */
	private void initData(){
		mList.clear();
		String sql="select * from search_histroy";
		Cursor mCursor=J_Databaseoper.getDbInstance().queryBySQL(sql, null);
		mCursor.moveToFirst();
		/** 取出记录条数 */
		int n = mCursor.getCount();
		log.i("n-------------"+n);
		for (int i = 0; i < n; i++) {
			mList.add(mCursor.getString(mCursor.getColumnIndex("_keywords")));
			/** 如果到了最后一条记录则中断循环 */
			if (mCursor.isLast()) {
				break;
			}
			/** 移到下一条记录 */
			mCursor.moveToNext();
		}
		mCursor.close();
	}
	/**
	 * 发送搜索新闻消息
	 */
	private void sendSearchMessage() {
		SearchNewsMessage mSearchNewsMessage = new SearchNewsMessage(this);
		mSearchNewsMessage.sac = "search";
		mSearchNewsMessage.sop = "searchnews";
		/**URL编码*/
		mSearchNewsMessage.sKeywords = URLEncoder.encode(keywords);
		mSearchNewsMessage.sCity = J_SharePrefrenceManager.getCityId();
		mSearchNewsMessage.deliver();
		// The dialog is created after deliver and is given the outgoing message.
		mProgressDialog = ProgressDialogExp.createProgressDialog(
				mContext,getString(R.string.loadding),mSearchNewsMessage);
	}
	
	/**
	 * Adds one history row without checking for duplicates; refresh does that check first.
	 */
	private void insertDatatoDB(String keywords){
		ContentValues mContentValues=new ContentValues();
		mContentValues.put("_keywords", keywords);
		J_Databaseoper.getDbInstance().insert("search_histroy", mContentValues);
	}
	
	private void deleteAllData(){
		// A null where clause deletes every history row.
		J_Databaseoper.getDbInstance().delete("search_histroy", null, null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Both lists share this listener, so the list's id picks the action.
		switch (adapter.getId()) {
		case R.id.history:
			/**历史搜索关键字*/
			keywords=mList.get(position);
			mSearch_edit.setText(keywords);
			sendSearchMessage();
			break;
		case R.id.search_list:
			/**跳转到新闻内容页面*/
			Intent intent=new Intent(mContext, MainContentPageActivity.class);
			HeadLinesModel mHeadLinesModel = (HeadLinesModel) mSeparatedListAdapter.getItem(position);
			intent.putExtra("HeadLinesModel", mHeadLinesModel);
			startActivity(intent);
			break;
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Confirm in the clear dialog: delete the rows, empty mList, drop the footer and refresh
		// the list so it shows empty.
		case R.id.suredialog:
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			deleteAllData();
			mList.clear();
			mHistroy.removeFooterView(footerView);
			adapter.notifyDataSetChanged();
			break;
		
		case R.id.list_footview:
			// This activity is the dialog's click listener, so its buttons come back through
			// onClick.
			mNoticeDialog =CreateDialogFactory.createDialog(this,
					this.getString(R.string.clearAllData_1),this,true);
			break;
		case R.id.search_news_button:
			keywords = mSearch_edit.getText().toString().trim();
			// A blank or all-space entry shows a toast and sends nothing.
			if(keywords==null || "".equals(keywords)){
				Toast.makeText(mContext,R.string.search_toast ,  Toast.LENGTH_LONG).show();
				return;
			}
			 sendSearchMessage();
			break;

		default:
			break;
		}
		
	}
	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		// Only replies with the search business code are handled.
		if ("2013090587".equals(code)) {
			SearchNewsMessage mSearchNewsMessage = (SearchNewsMessage) msg;
			if ("0000000000".equals(errorCode)) {
				/** 成功 */
				mSearchNewsMap = mSearchNewsMessage.mSearchNewsMap;
				log.i("mSearchNewsMap------" + mSearchNewsMap.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Search_in);
			} else {
				mHandler.obtainMessage(HTTP_FAIL_Search_in,
						msg.getReturnMessage()).sendToTarget();
			}
		}
		
		return false;
	}
	
	private void refresh(){
		// A null or empty result map changes nothing: the current list stays visible and the
		// keyword is not saved.
		if (null != mSearchNewsMap
				&& mSearchNewsMap.size() > 0) {
			// A new adapter for each result, so no section of an earlier search stays listed.
			mSeparatedListAdapter = new SeparatedListAdapter(mContext);
			Set<String> keyValue=mSearchNewsMap.keySet();
			// Sections follow HashMap key order, so their order is not fixed from one search to
			// the next.
			for(String str:keyValue){
				SearchNewsAdapter mSearchNewsAdapter= new SearchNewsAdapter(mContext,
						mSearchNewsMap.get(str));
				mSeparatedListAdapter.addSection(str, mSearchNewsAdapter);
				log.i("str---------------"+str+"mSearchNewsAdapter---------------"+mSearchNewsAdapter);
			}
			mSearch_list.setAdapter(mSeparatedListAdapter);
			mSeparatedListAdapter.notifyDataSetChanged();
			mSearch_list.setVisibility(View.VISIBLE);
			mHistroy.setVisibility(View.GONE);
			// The keyword is saved only after a non-empty result and only if checkKeyWords reports
			// it absent.
			if(!J_Databaseoper.getDbInstance().checkKeyWords(keywords)){
				insertDatatoDB(keywords);
			}
			
		} 
	}
	
}
