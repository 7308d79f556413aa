/*
 * Fills in the dynamic (动态) column of a ChildBaseFragment pager. onCreateView seeds the
 * scroll-picture, page-picture and data lists from the application-wide dynamics cache. The three
 * send methods build requests tagged sop "dynamic" with the saved city id and the nav id at the
 * given position, each with this fragment as the constructor argument. onCallback picks replies
 * out by business code, keeps a successful list in the field of its kind and posts a success or
 * failure code to mHandler. clickAction opens an activity chosen by the item's category id.
 */
package com.belrazo.android.app.widght.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrazo.android.app.DongtaiImageViewShowActivity;
import com.belrazo.android.app.DongtaiZhuangtiPageActivity;
import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.MainContentPageActivity;
import com.belrazo.android.app.TuiguangPageActivity;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.message.DynamicDataListMessage;
import com.belrazo.android.app.message.DynamicPagePicMessage;
import com.belrazo.android.app.message.DynamicScrollPicMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.NavModel;

/**
 * 动态Pager
 * 
 * 
 */
public class TrendsFragment extends ChildBaseFragment {
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached dynamics lists are copied in only while mainListData is null or empty, so a
		// rebuilt view that already holds rows keeps its own lists. The fields are set before
		// super.onCreateView runs, so the superclass sees them.
		if (mainListData == null || mainListData.size() == 0) {
			rScrollPicList = J_Application.getInstance().getrDynamicsScrollPicList();
			rPagePicList = J_Application.getInstance().getrDynamicsPagePicList();
			rDataList = J_Application.getInstance().getrDynamicsDataList();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	

	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		// The business code selects the branch. Any other code is ignored, and the method returns
		// false on every path.
		if("2013090524".equals(code)){
			DynamicScrollPicMessage mDynamicScrollPicMessage = (DynamicScrollPicMessage)msg;
			// Only the exact string "0000000000" counts as success: the reply's list replaces
			// rScrollPicList and an empty success message is posted. Otherwise the failure code is
			// posted with the server's return message as obj.
			if("0000000000".equals(errorCode)){
				rScrollPicList = mDynamicScrollPicMessage.rDynamicsScrollPicList;
				// size() is called on the stored list, so a successful reply has to carry a
				// non-null list.
				log.i("rDynamicsScrollPicList----"+rScrollPicList.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Scroollpic_in);
			}else{
				mHandler.obtainMessage(HTTP_FAIL_Scroolpic_in,msg.getReturnMessage()).sendToTarget();
			}
		}else if("2013090525".equals(code)){
			DynamicPagePicMessage mDynamicPagePicMessage = (DynamicPagePicMessage)msg;
			if("0000000000".equals(errorCode)){
				rPagePicList = mDynamicPagePicMessage.rDynamicPagePicList;
				log.i("rDynamicsPagePicList----"+rPagePicList.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Pagepic_in);
			}else{
				mHandler.obtainMessage(HTTP_FAIL_Pagepic_in,msg.getReturnMessage()).sendToTarget();
			}
		}else if("2013090526".equals(code)){
			DynamicDataListMessage mDynamicDataListMessage = (DynamicDataListMessage)msg;
			if("0000000000".equals(errorCode)){
				rDataList = mDynamicDataListMessage.rDynamicDataList;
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
		// Asks for the dynamic column's scrolling pictures for the saved city and the nav entry at
		// position, which must index the application nav list. This request carries no cache file
		// name or paging fields.
		DynamicScrollPicMessage mDynamicScrollPicMessage = new DynamicScrollPicMessage(this);
		mDynamicScrollPicMessage.sac = "scrollpic";//栏目滚动图片
		mDynamicScrollPicMessage.sop = "dynamic";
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
		DynamicPagePicMessage mDynamicPagePicMessage = new DynamicPagePicMessage(this);
		mDynamicPagePicMessage.sac = "pagepic";
		mDynamicPagePicMessage.sop = "dynamic";
		//城市ID
		String sCity = J_SharePrefrenceManager.getCityId();
		mDynamicPagePicMessage.sCity = sCity;
		//nav ID
		NavModel mNavModel = J_Application.getInstance().getrNavList().get(position);
		String sNav = mNavModel.nav_id;
		mDynamicPagePicMessage.sNav = sNav;
		// Page pictures are cached under the current page counter, e.g. countSize 1 gives "page1".
		String chacheFileName = "page"+countSize;
		mDynamicPagePicMessage.chacheFileName = chacheFileName;
		mDynamicPagePicMessage.deliver();
		
	}

	@Override
	public void sendListData(int position) {
		DynamicDataListMessage mDynamicDataListMessage = new DynamicDataListMessage(this);
		mDynamicDataListMessage.sac = "list";
		mDynamicDataListMessage.sop = "dynamic";
		//城市ID
		String sCity = J_SharePrefrenceManager.getCityId();
		mDynamicDataListMessage.sCity = sCity;
		//nav ID
		NavModel mNavModel = J_Application.getInstance().getrNavList().get(position);
		String sNav = mNavModel.nav_id;
		mDynamicDataListMessage.sNav = sNav;
		// sCount is PAGESIZE and sStart is the zero-based offset of page countSize, so pages are
		// counted from 1. For example, with PAGESIZE 15 and countSize 4, Start is (4-1)*15 = "45",
		// and the cache name is "page4", the same name the page-picture request uses at that
		// counter.
		String Count = PAGESIZE + "";
		mDynamicDataListMessage.sCount = Count;
		String Start = (countSize-1)*Integer.parseInt(Count)+"";
		mDynamicDataListMessage.sStart = Start;
		String chacheFileName = "page"+countSize;
		mDynamicDataListMessage.chacheFileName = chacheFileName;
		mDynamicDataListMessage.deliver();
		
	}

	@Override
	protected void clickAction(HeadLinesModel mHeadLinesModel) {
		// The category id picks the screen: "1" opens TuiguangPageActivity, "2" the dynamic image
		// viewer and "4" the dynamic topic page. Any other value, null included, goes to
		// MainContentPageActivity. Each branch passes the whole model as the "HeadLinesModel"
		// extra.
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
						DongtaiImageViewShowActivity.class);
				intent.putExtra("HeadLinesModel", mHeadLinesModel);// HeadLinesModel
				startActivity(intent);
			}
		}else if("4".equals(scrollPicId)){
			//专题
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(),
						DongtaiZhuangtiPageActivity.class);
				// Only here is the fragment's current index written into the model before it is
				// added to the intent, so it travels inside the same extra.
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
