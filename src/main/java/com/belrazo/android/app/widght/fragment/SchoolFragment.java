/*
 * Fills in the school column of a ChildBaseFragment pager. onCreateView seeds the scroll-picture,
 * page-picture and data lists from the application-wide school cache. The three send methods build
 * requests tagged sop "school" with the saved city id and the nav id at a given position.
 * onCallback matches replies by business code, stores a successful list in the field of the same
 * kind and posts a success or failure code to mHandler. clickAction opens an activity chosen by
 * the item's category id.
 */
package com.belrazo.android.app.widght.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.MainContentPageActivity;
import com.belrazo.android.app.SchoolImageViewShowActivity;
import com.belrazo.android.app.SchoolZhuangtiPageActivity;
import com.belrazo.android.app.TuiguangPageActivity;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.SchoolDataListMessage;
import com.belrazo.android.app.message.SchoolPagePicMessage;
import com.belrazo.android.app.message.SchoolScrollPicMessage;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.NavModel;

/**
 * 学校Pager
 * 
 * 
 */
public class SchoolFragment extends ChildBaseFragment {
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Seeding happens only while mainListData is null or empty, so a rebuilt view that already
		// has rows keeps its lists. The fields are set before super.onCreateView, so the
		// superclass sees them.
		if (mainListData == null || mainListData.size() == 0) {
			rScrollPicList = J_Application.getInstance().getrSchoolScrollPicList();
			rPagePicList = J_Application.getInstance().getrSchoolPagePicList();
			rDataList = J_Application.getInstance().getrSchoolDataList();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void clickAction(HeadLinesModel mHeadLinesModel) {
		// The category id picks the screen: "1" opens TuiguangPageActivity, "2" the school image
		// viewer and "4" the school topic page. Any other value, null included, falls through to
		// MainContentPageActivity. Every branch passes the whole model under the extra key
		// "HeadLinesModel".
		String scrollPicId = mHeadLinesModel.n_mobile_category_id;
		if("1".equals(scrollPicId)){
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(),
						TuiguangPageActivity.class);
				intent.putExtra("HeadLinesModel", mHeadLinesModel);// HeadLinesModel
				startActivity(intent);
			}
		}else if("2".equals(scrollPicId)){
			//图片浏览
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(),
						SchoolImageViewShowActivity.class);
				intent.putExtra("HeadLinesModel", mHeadLinesModel);// HeadLinesModel
				startActivity(intent);
			}
		}else if("4".equals(scrollPicId)){
			//专题
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(),
						SchoolZhuangtiPageActivity.class);
				// Only the topic branch copies the fragment's current index into the model before
				// it goes into the intent.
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

	@Override
	public boolean onCallback(J_Message msg) {
		// Replies are dispatched on business code. A reply with none of the three school codes is
		// ignored, and false is returned on every path.
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if("2013090514".equals(code)){
			SchoolScrollPicMessage mDynamicScrollPicMessage = (SchoolScrollPicMessage)msg;
			// Success means the error code is exactly "0000000000": the reply's list then replaces
			// rScrollPicList and an empty success message is posted. Any other code posts the
			// failure code with the server's return message as obj.
			if("0000000000".equals(errorCode)){
				rScrollPicList = mDynamicScrollPicMessage.rSchoolScrollPicList;
				// size() is called here, so a successful reply must carry a non-null list.
				log.i("rDynamicsScrollPicList----"+rScrollPicList.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Scroollpic_in);
			}else{
				mHandler.obtainMessage(HTTP_FAIL_Scroolpic_in,msg.getReturnMessage()).sendToTarget();
			}
		}else if("2013090515".equals(code)){
			SchoolPagePicMessage mDynamicPagePicMessage = (SchoolPagePicMessage)msg;
			if("0000000000".equals(errorCode)){
				rPagePicList = mDynamicPagePicMessage.rSchoolPagePicList;
				log.i("rDynamicsPagePicList----"+rPagePicList.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Pagepic_in);
			}else{
				mHandler.obtainMessage(HTTP_FAIL_Pagepic_in,msg.getReturnMessage()).sendToTarget();
			}
		}else if("2013090516".equals(code)){
			SchoolDataListMessage mDynamicDataListMessage = (SchoolDataListMessage)msg;
			if("0000000000".equals(errorCode)){
				rDataList = mDynamicDataListMessage.rSchoolDataList;
				log.i("rDynamicsDataList----"+rDataList.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Datalist_in);
			}else{
				mHandler.obtainMessage(HTTP_FAIL_Datalist_in,msg.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}

	@Override
	public void sendScrollPicMessage(int position) {
		// Requests the school scrolling pictures for the saved city and the nav entry at position,
		// which must be a valid index into the application nav list. No paging or cache name is
		// set.
		SchoolScrollPicMessage mDynamicScrollPicMessage = new SchoolScrollPicMessage(this);
		mDynamicScrollPicMessage.sac = "scrollpic";//栏目滚动图片
		mDynamicScrollPicMessage.sop = "school";
		//城市ID
		String sCity = J_SharePrefrenceManager.getCityId();
		mDynamicScrollPicMessage.sCity = sCity;
		//nav ID
		NavModel mNavModel = J_Application.getInstance().getrNavList().get(position);
		String sNav = mNavModel.nav_id;
		mDynamicScrollPicMessage.sNav = sNav;
		mDynamicScrollPicMessage.deliver();
	}

	@Override
	public void sendPagePicMessage(int position) {
		SchoolPagePicMessage mDynamicPagePicMessage = new SchoolPagePicMessage(this);
		mDynamicPagePicMessage.sac = "pagepic";
		mDynamicPagePicMessage.sop = "school";
		//城市ID
		String sCity = J_SharePrefrenceManager.getCityId();
		mDynamicPagePicMessage.sCity = sCity;
		//nav ID
		NavModel mNavModel = J_Application.getInstance().getrNavList().get(position);
		String sNav = mNavModel.nav_id;
		mDynamicPagePicMessage.sNav = sNav;
		// Page pictures are cached per page counter, e.g. countSize 2 gives "page2".
		String chacheFileName = "page"+countSize;
		mDynamicPagePicMessage.chacheFileName = chacheFileName;
		mDynamicPagePicMessage.deliver();
		
	}

	@Override
	public void sendListData(int position) {
		SchoolDataListMessage mDynamicDataListMessage = new SchoolDataListMessage(this);
		mDynamicDataListMessage.sac = "list";
		mDynamicDataListMessage.sop = "school";
		//城市ID
		String sCity = J_SharePrefrenceManager.getCityId();
		mDynamicDataListMessage.sCity = sCity;
		//nav ID
		NavModel mNavModel = J_Application.getInstance().getrNavList().get(position);
		String sNav = mNavModel.nav_id;
		mDynamicDataListMessage.sNav = sNav;
		// sCount is PAGESIZE and sStart is the zero-based offset of page countSize, so pages count
		// from 1. For example, with PAGESIZE 10 and countSize 3, Start is (3-1)*10 = "20", while
		// countSize 1 gives "0". Count is parsed back to int only for this product.
		String Count = PAGESIZE + "";
		mDynamicDataListMessage.sCount = Count;
		String Start = (countSize-1)*Integer.parseInt(Count)+"";
		mDynamicDataListMessage.sStart = Start;
		String chacheFileName = "page"+countSize;
		mDynamicDataListMessage.chacheFileName = chacheFileName;
		mDynamicDataListMessage.deliver();
		
	}
}
