/*
 * Loads a sectioned list of property entries and shows it in a pull-to-refresh list with a search
 * header, and opens a detail screen when an entry is tapped. List and search requests are sent as
 * messages that call back into onCallback. onCallback stores the returned data and posts a code to
 * mHandler, which dismisses any progress dialog and calls refreshPage to rebuild the adapter. On
 * success mHandler then signals handler, which ends the pull-to-refresh and saves the refresh time
 * under the current index. rHotestateDataList and rSearchDataList are shared between the callback
 * and refreshPage, and which one is non-empty decides what refreshPage shows.
 */
package com.belrazo.android.app.widght.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrazo.android.app.HouseContentPageActivity;
import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.R;
import com.belrazo.android.app.adapter.HouseMessageAdapter;
import com.belrazo.android.app.adapter.SeparatedListAdapter;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.HotestateDataListMessage;
import com.belrazo.android.app.message.HotestateZxingMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HotestateDetailModel;
import com.belrazo.android.app.model.HotestateModel;
import com.belrazo.android.app.widght.ProgressDialogExp;
import com.belrazo.android.app.widght.RTPullListView;

import java.util.ArrayList;

public class HousesFragment extends BaseFragment implements View.OnClickListener, J_MessageCallback, AdapterView.OnItemClickListener {

	//刷新完成，记录本地时间
	public static final int REFRESH_CANCEL = 0;
	public static final int TIMER_OUT = 1;
	//数据加载中
	protected Dialog mProgressDialog;
	//搜索结果，默认为空列表
	public ArrayList<HotestateDetailModel> rSearchDataList = new ArrayList<HotestateDetailModel>();
	//获取楼盘列表信息结果集成功
	public static final int HTTP_SUCCUSS_Datalist_in = 10004;
	//获取楼盘列表信息结果集失败
	public static final int HTTP_FAIL_Datalist_in = 10005;
	protected RelativeLayout mProgress_Lin;
	protected ImageView mFail_ig;
	protected ProgressBar mLoadding_bar;
	private EditText editText;
	private ImageView search_button;
	private SeparatedListAdapter mSeparatedListAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header view is inflated separately and passed to mRTPullListView.init, so the list
		// has one extra row at position 0 and onItemClick must offset positions by one.
		View view = inflater.inflate(R.layout.house, null);
		mRTPullListView = (RTPullListView)view.findViewById(R.id.house_list);
		//没有数据的时候显示的提示布局
		mProgress_Lin = (RelativeLayout)view.findViewById(R.id.fail_lin);
		mFail_ig = (ImageView)view.findViewById(R.id.loading_again);
		mLoadding_bar = (ProgressBar)view.findViewById(R.id.loading_progress);
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.house_list_head, null);
		editText = (EditText)headView.findViewById(R.id.search_edit);
		search_button = (ImageView)headView.findViewById(R.id.search_button);
		mRTPullListView.init(getActivity(), headView);
		// Data already held by this fragment is kept, and only an empty or null list falls back to
		// the application's cached list.
		if(rHotestateDataList == null || rHotestateDataList.size() == 0)
		{
			rHotestateDataList = J_Application.getInstance().getrHotestateDataList();
		}
		mSeparatedListAdapter = null;
		mSeparatedListAdapter = new SeparatedListAdapter(getActivity());
		// Each HotestateModel becomes one section, titled with its a_title and backed by its own
		// HouseMessageAdapter over hInfoArrayList.
		if(rHotestateDataList != null && rHotestateDataList.size() > 0)
		{
			for(HotestateModel mHotestateModel : rHotestateDataList)
			{
				HouseMessageAdapter mHouseMessageAdapter = new HouseMessageAdapter(getActivity(),mHotestateModel.hInfoArrayList,mRTPullListView);
				mSeparatedListAdapter.addSection(mHotestateModel.a_title, mHouseMessageAdapter);
			}
		}
		else
		{
			// With no data at all, the placeholder layout replaces the list until refreshPage
			// hides it again.
			mProgress_Lin.setVisibility(View.VISIBLE);
			mRTPullListView.setVisibility(View.GONE);
		}
		// The last refresh time is stored per index, so each tab keeps its own timestamp.
		lastTime = J_SharePrefrenceManager.getLastTime(index);
		mRTPullListView.setLastTime(lastTime);
		mRTPullListView.setAdapter(mSeparatedListAdapter);
		log.i("HousesFragment--onCreateView---"+lastTime+"-----------isRefresh---"+isRefresh);
		return view;
	}
	
	@Override
	public void sendScrollPicMessage(int position) {
		// This fragment has no scrolling pictures, so this request reloads the list instead.
		sendListData(position);
	}

	@Override
	public void sendPagePicMessage(int position) {
	}

	@Override
	public void sendListData(int position) {
		// position must be a valid index into the application's nav list, because get throws
		// otherwise; the reply arrives through onCallback.
		HotestateDataListMessage mHotestateDataListMessage = new HotestateDataListMessage(this);
		mHotestateDataListMessage.sac = "list";
		mHotestateDataListMessage.sop = "hotestate";
		mHotestateDataListMessage.sCity = J_SharePrefrenceManager.getCityId();
		mHotestateDataListMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
		mHotestateDataListMessage.deliver();
	}
	
	/**
	 * Unlike sendListData, this takes the nav id from the field index and the title from the
	 * search box. The progress dialog is created after deliver, and mHandler dismisses it on
	 * either reply.
	 */
	private void sendZxingMessage() {
		HotestateZxingMessage mHotestateZxingMessage = new HotestateZxingMessage(this);
		mHotestateZxingMessage.sac = "search";
		mHotestateZxingMessage.sop = "hotestate";
		mHotestateZxingMessage.sH_title = editText.getText().toString();
		mHotestateZxingMessage.sCity = J_SharePrefrenceManager.getCityId();
		mHotestateZxingMessage.sNav = J_Application.getInstance().getrNavList().get(index).nav_id;
		mHotestateZxingMessage.sScan ="";
		mHotestateZxingMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(getActivity(), getString(R.string.loadding),mHotestateZxingMessage);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because the views they use are assigned in onCreateView.
		search_button.setOnClickListener(this);
		mRTPullListView.setOnItemClickListener(this);
		mRTPullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
            public void onRefresh() {
            	// isRefresh marks a pull-triggered load, and handler clears it once the list reply
            	// has been applied.
            	isRefresh = true;
            	sendListData(index);
                mRTPullListView.setLastTime(lastTime);
            }
        });
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_button:
			String keyword = editText.getText().toString();
			// An empty keyword sends nothing and only shows a hint toast.
			if(keyword != null && !"".equals(keyword))
			{
				sendZxingMessage();
			}
			else
			{
				Toast.makeText(this.getActivity(), R.string.loup_keywords, Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		//列表带有头部视图，位置需减一
		Object obj = mSeparatedListAdapter.getItem((position-1));
		log.i("position--------"+position+"--------obj-------"+obj);
		// Items that are not a HotestateDetailModel are ignored, so no screen opens for them.
		if(obj instanceof HotestateDetailModel)
		{
			HotestateDetailModel mHotestateDetailModel = (HotestateDetailModel)obj;
			Intent intent = new Intent(this.getActivity(), HouseContentPageActivity.class);
            intent.putExtra("HotestateDetailModel", mHotestateDetailModel);
            startActivity(intent);
		}
	}
	
	@Override
	public boolean onCallback(J_Message msg) {
		// The business code selects the message type to cast to. Only an exact match of the error
		// code counts as success, and any other value posts HTTP_FAIL_Datalist_in with the
		// server's return message.
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----"+code+"---errorCode---"+errorCode);
		if ("2013090570".equals(code))
		{
			HotestateDataListMessage mHotestateDataListMessage = (HotestateDataListMessage)msg;
			if ("0000000000".equals(errorCode))
			{
				// Search results are cleared so that refreshPage falls into its grouped-list
				// branch.
				rHotestateDataList.clear();
				rSearchDataList.clear();
				rHotestateDataList = mHotestateDataListMessage.rHotestateDataList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Datalist_in);
			}
			else
			{
				mHandler.obtainMessage(HTTP_FAIL_Datalist_in, msg.getReturnMessage()).sendToTarget();
			}
		}
		else if("2013090592".equals(code))
		{
			HotestateZxingMessage mHotestateZxingMessage = (HotestateZxingMessage)msg;
			if ("0000000000".equals(errorCode))
			{
				// The grouped list is cleared so that refreshPage shows the search results
				// instead.
				rHotestateDataList.clear();
				rSearchDataList.clear();
				rSearchDataList = mHotestateZxingMessage.rHotestateDataList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Datalist_in);
			}
			else
			{
				mHandler.obtainMessage(HTTP_FAIL_Datalist_in, msg.getReturnMessage()).sendToTarget();
			}
		}
		// Returns false for every code, including codes this method does not handle.
		return false;
	}

	/**
	 * 显示更新页面
	 */
	private void refreshPage() {
		log.i("rHotestateDataList.size()----"+rHotestateDataList.size()+"----rSearchDataList.size()---"+rSearchDataList.size());
	    // The adapter is rebuilt from scratch on every call. Grouped data takes priority, search
	    // results come next, and with neither an empty adapter is set while the list stays
	    // visible.
	    if(rHotestateDataList != null && rHotestateDataList.size() > 0)
	    {
	    	if(mProgress_Lin != null)
	    	{
	    		mProgress_Lin.setVisibility(View.GONE);
	    	}
			mRTPullListView.setVisibility(View.VISIBLE);
	    	mSeparatedListAdapter = null;
			mSeparatedListAdapter = new SeparatedListAdapter(getActivity());
			for(HotestateModel mHotestateModel : rHotestateDataList)
			{
				HouseMessageAdapter mHouseMessageAdapter = new HouseMessageAdapter(getActivity(),mHotestateModel.hInfoArrayList,mRTPullListView);
				mSeparatedListAdapter.addSection(mHotestateModel.a_title, mHouseMessageAdapter);
			}
			mRTPullListView.setLastTime(lastTime);
			mRTPullListView.setAdapter(mSeparatedListAdapter);
	    }
	    else if(rSearchDataList != null && rSearchDataList.size() > 0)
	    {
	    	// Search results form a single section, titled with the current text of the search
	    	// box.
	    	mProgress_Lin.setVisibility(View.GONE);
			mRTPullListView.setVisibility(View.VISIBLE);
	    	mSeparatedListAdapter = null;
			mSeparatedListAdapter = new SeparatedListAdapter(getActivity());
			HouseMessageAdapter mHouseMessageAdapter = new HouseMessageAdapter(getActivity(),rSearchDataList,mRTPullListView);
			mSeparatedListAdapter.addSection(editText.getText().toString(), mHouseMessageAdapter);
			mRTPullListView.setLastTime(lastTime);
			mRTPullListView.setAdapter(mSeparatedListAdapter);
	    }
	    else
	    {
	    	// When both lists are empty, the placeholder is still hidden and the list is shown
	    	// with no rows.
	    	mProgress_Lin.setVisibility(View.GONE);
			mRTPullListView.setVisibility(View.VISIBLE);
	    	mSeparatedListAdapter = null;
			mSeparatedListAdapter = new SeparatedListAdapter(getActivity());
			mRTPullListView.setAdapter(mSeparatedListAdapter);
	    }
	}
	
	/**
	 * Handles only REFRESH_CANCEL, which closes a refresh after a successful list or search reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_CANCEL:
				isRefresh = false;
				mRTPullListView.onRefreshComplete();
				// The time is taken when the reply is applied, not when the request was sent. It
				// is saved under index, so onCreateView can restore it later.
				lastTime = System.currentTimeMillis();
				mRTPullListView.setLastTime(lastTime);
				//保存本次刷新时间
				J_SharePrefrenceManager.setLastTime(lastTime,index);
				log.i("HousesFragment--onCreateView---"+lastTime+"-----------index---"+index);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Every message first dismisses the progress dialog if it is showing, so a search's dialog
	 * closes on failure as well as on success.
	 */
	private Handler mHandler = new Handler() {
	    public void handleMessage( Message msg ) {
			if(mProgressDialog != null && mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
			switch (msg.what)
		    {
				case HTTP_SUCCUSS_Datalist_in:
			    	refreshPage();
			    	// The time is stamped only after refreshPage has run, so a failed request
			    	// leaves the previous refresh time in place.
			    	handler.sendEmptyMessage(REFRESH_CANCEL);
			    	break;
			    case HTTP_FAIL_Datalist_in:
			    	String stringMsg = (String)msg.obj;
			    	// On failure the pull-to-refresh is ended without updating lastTime, and a
			    	// toast appears only when the server's message is non-empty.
			    	mRTPullListView.onRefreshComplete();
			    	if(stringMsg != null && stringMsg.length() > 0)
			    	{
			    		Toast.makeText(HousesFragment.this.getActivity(),stringMsg, Toast.LENGTH_LONG).show();
			    	}
			    	break;
			    default:
			    	break;
		    }
		    super.handleMessage( msg );
	    }
	};
}
