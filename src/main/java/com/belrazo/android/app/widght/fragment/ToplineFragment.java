/*
 * Fills in the headline column of a ChildBaseFragment pager. onCreateView seeds the
 * scroll-picture, page-picture and data lists from the application-wide headline cache when no
 * rows are loaded. The three send methods build requests tagged sop "headerline" for the saved
 * city and the nav entry at the given position. Replies reaching onCallback are matched by
 * business code, and a successful list is stored in the field of the same kind before a success or
 * failure code is posted to mHandler. clickAction routes a tapped item to a screen by its category
 * id.
 */
package com.belrazo.android.app.widght.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrazo.android.app.HeadLinesImageViewShowActivity;
import com.belrazo.android.app.HeadLinesZhuangtiPageActivity;
import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.MainContentPageActivity;
import com.belrazo.android.app.TuiguangPageActivity;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.message.HeaderlineDataListMessage;
import com.belrazo.android.app.message.HeaderlinePagePicMessage;
import com.belrazo.android.app.message.HeaderlineScrollPicMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.NavModel;

/**
 * TopLine Pager
 * 
 * 
 */
public class ToplineFragment extends ChildBaseFragment{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The lists are taken from the headline cache only while mainListData is null or empty, so
		// a recreated view keeps rows it already loaded. They are assigned before
		// super.onCreateView so the superclass works with them.
		if (mainListData == null || mainListData.size() == 0) {
			rScrollPicList = J_Application.getInstance()
					.getrHeadLineScrollPicList();
			rPagePicList = J_Application.getInstance().getrHeadLinePagePicList();
			rDataList = J_Application.getInstance().getrHeadLineDataList();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		// Dispatch is by business code. Unknown codes fall through untouched, and false is
		// returned whichever branch runs.
		if ("2013090504".equals(code)) {
			// The cast relies on a reply with this code being a HeaderlineScrollPicMessage; any
			// other type would throw ClassCastException.
			HeaderlineScrollPicMessage mHeaderlineScrollPicMessage = (HeaderlineScrollPicMessage) msg;
			// Only an error code exactly equal to "0000000000" is success and stores the reply's
			// list. Anything else posts the failure code with the server's return message as the
			// message obj.
			if ("0000000000".equals(errorCode)) {
				rScrollPicList = mHeaderlineScrollPicMessage.rHeadLineScrollPicList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Scroollpic_in);
			} else {
				mHandler.obtainMessage(HTTP_FAIL_Scroolpic_in,
						msg.getReturnMessage()).sendToTarget();
			}
		} else if ("2013090505".equals(code)) {
			HeaderlinePagePicMessage mHeaderlinePagePicMessage = (HeaderlinePagePicMessage) msg;
			if ("0000000000".equals(errorCode)) {
				rPagePicList = mHeaderlinePagePicMessage.rHeadLinePagePicList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Pagepic_in);
			} else {
				mHandler.obtainMessage(HTTP_FAIL_Pagepic_in,
						msg.getReturnMessage()).sendToTarget();
			}
		} else if ("2013090506".equals(code)) {
			HeaderlineDataListMessage mHeaderlineDataListMessage = (HeaderlineDataListMessage) msg;
			if ("0000000000".equals(errorCode)) {
				rDataList = mHeaderlineDataListMessage.rHeadLineDataList;
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Datalist_in);
			} else {
				mHandler.obtainMessage(HTTP_FAIL_Datalist_in,
						msg.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}

	@Override
	public void sendScrollPicMessage(int position) {
		// Builds the headline scroll-picture request from the saved city id and the nav id at
		// position, which must be a valid index into the application nav list. Unlike the other
		// two requests, it has no cache file name.
		HeaderlineScrollPicMessage mHeaderlineScrollPicMessage = new HeaderlineScrollPicMessage(
				this);
		mHeaderlineScrollPicMessage.sac = "scrollpic";// 栏目滚动图片
		mHeaderlineScrollPicMessage.sop = "headerline";
		// 城市ID
		String sCity = J_SharePrefrenceManager.getCityId();
		mHeaderlineScrollPicMessage.sCity = sCity;
		// nav ID
		NavModel mNavModel = J_Application.getInstance().getrNavList()
				.get(position);
		String sNav = mNavModel.nav_id;
		mHeaderlineScrollPicMessage.sNav = sNav;
		mHeaderlineScrollPicMessage.deliver();

	}

	@Override
	public void sendPagePicMessage(int position) {
		HeaderlinePagePicMessage mHeaderlinePagePicMessage = new HeaderlinePagePicMessage(
				this);
		mHeaderlinePagePicMessage.sac = "pagepic";
		mHeaderlinePagePicMessage.sop = "headerline";
		// 城市ID
		String sCity = J_SharePrefrenceManager.getCityId();
		mHeaderlinePagePicMessage.sCity = sCity;
		// nav ID
		NavModel mNavModel = J_Application.getInstance().getrNavList()
				.get(position);
		String sNav = mNavModel.nav_id;
		mHeaderlinePagePicMessage.sNav = sNav;
		// The cache file name follows the page counter, e.g. countSize 4 gives "page4".
		String chacheFileName = "page" + countSize;
		mHeaderlinePagePicMessage.chacheFileName = chacheFileName;
		mHeaderlinePagePicMessage.deliver();
	}

	@Override
	public void sendListData(int position) {
		HeaderlineDataListMessage mHeaderlineDataListMessage = new HeaderlineDataListMessage(
				this);
		mHeaderlineDataListMessage.sac = "list";
		mHeaderlineDataListMessage.sop = "headerline";
		// 城市ID
		String sCity = J_SharePrefrenceManager.getCityId();
		mHeaderlineDataListMessage.sCity = sCity;
		// nav ID
		NavModel mNavModel = J_Application.getInstance().getrNavList()
				.get(position);
		String sNav = mNavModel.nav_id;
		mHeaderlineDataListMessage.sNav = sNav;
		// sStart is the zero-based offset of the first row on page countSize, so the counter
		// starts at 1. For example, with PAGESIZE 20 and countSize 2, Start is (2-1)*20 = "20" and
		// the cache name is "page2", the same name the page-picture request uses at that counter.
		String Count = PAGESIZE + "";
		mHeaderlineDataListMessage.sCount = Count;
		String Start = (countSize - 1) * Integer.parseInt(Count) + "";
		mHeaderlineDataListMessage.sStart = Start;
		String chacheFileName = "page"+countSize;
		mHeaderlineDataListMessage.chacheFileName = chacheFileName;
		mHeaderlineDataListMessage.deliver();
	}
	
	@Override
	protected void clickAction(HeadLinesModel mHeadLinesModel) {
		// "1" opens TuiguangPageActivity, "2" the headline image viewer and "4" the headline topic
		// page. Any other category id, null included, opens MainContentPageActivity. Each branch
		// passes the model as the "HeadLinesModel" extra.
		String categoryId = mHeadLinesModel.n_mobile_category_id;
		if("1".equals(categoryId)){
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(),
						TuiguangPageActivity.class);
				intent.putExtra("HeadLinesModel", mHeadLinesModel);// HeadLinesModel
				startActivity(intent);
			}
		}else if("2".equals(categoryId)){
			//图片浏览
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(),
						HeadLinesImageViewShowActivity.class);
				intent.putExtra("HeadLinesModel", mHeadLinesModel);// HeadLinesModel
				startActivity(intent);
			}
		}else if("4".equals(categoryId)){
			//专题
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(),
						HeadLinesZhuangtiPageActivity.class);
				// Only topic pages get the fragment's current index copied into the model, so it
				// is carried inside the same extra.
				mHeadLinesModel.index = index;
				intent.putExtra("HeadLinesModel", mHeadLinesModel);// HeadLinesModel
				startActivity(intent);
			}
		}else{
			//文章和图集呼出操作
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(),
						MainContentPageActivity.class);
				intent.putExtra("HeadLinesModel", mHeadLinesModel);// HeadLinesModel
				startActivity(intent);
			}
		}
		
	}
}
