/*
 * Supplies the data requests, reply handling and item routing for a ChildBaseFragment that shows
 * scrolling pictures, page pictures and a paged list. Before the view is built, empty data is
 * filled from the application's cached lists. Each send method builds a request for the nav entry
 * at the given position, and onCallback maps each reply's business code to one of the three lists
 * and posts a success or failure code to mHandler. clickAction chooses the screen to open from the
 * tapped item's category id.
 */
package com.belrazo.android.app.widght.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrazo.android.app.ChanjingImageViewShowActivity;
import com.belrazo.android.app.ChanjingZhuangtiPageActivity;
import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.MainContentPageActivity;
import com.belrazo.android.app.TuiguangPageActivity;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.message.EconomicsDataListMessage;
import com.belrazo.android.app.message.EconomicsPagePicMessage;
import com.belrazo.android.app.message.EconomicsScrollPicMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;

public class RealefeFragment extends ChildBaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The three lists are assigned before the base onCreateView runs, so they are already set
		// when it executes, and only when mainListData is null or empty.
		if(mainListData == null || mainListData.size() == 0)
		{
			rScrollPicList = J_Application.getInstance().getrEconomicsScrollPicList();
			rPagePicList = J_Application.getInstance().getrEconomicsPagePicList();
			rDataList = J_Application.getInstance().getrEconomicsDataList();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void clickAction(HeadLinesModel mHeadLinesModel)
	{
		// Category "2", "4" and "1" each open their own screen, and any other value, including
		// null, opens MainContentPageActivity.
		String categoryId = mHeadLinesModel.n_mobile_category_id;
		if("2".equals(categoryId))
		{
			if(mHeadLinesModel != null)
	        {
				Intent intent = new Intent(this.getActivity(), ChanjingImageViewShowActivity.class);
	            intent.putExtra("HeadLinesModel", mHeadLinesModel);
	            startActivity(intent);
	        }
		}
		else if("4".equals(categoryId))
		{
			if(mHeadLinesModel != null)
	        {
				Intent intent = new Intent(this.getActivity(), ChanjingZhuangtiPageActivity.class);
	            // Only this route copies the fragment's index into the model before passing it on.
	            mHeadLinesModel.index = index;
	            intent.putExtra("HeadLinesModel", mHeadLinesModel);
	            startActivity(intent);
	        }
		}
		else if("1".equals(categoryId))
		{
			if(mHeadLinesModel != null)
	        {
				Intent intent = new Intent(this.getActivity(), TuiguangPageActivity.class);
	            intent.putExtra("HeadLinesModel", mHeadLinesModel);
	            startActivity(intent);
	        }
		}
		else
		{
			if(mHeadLinesModel != null)
	        {
				Intent intent = new Intent(this.getActivity(), MainContentPageActivity.class);
	            intent.putExtra("HeadLinesModel", mHeadLinesModel);
	            startActivity(intent);
	        }
			
		}
	}
	
	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----"+code+"---errorCode---"+errorCode);
		// Each business code is paired with one message type and one pair of success and failure
		// handler codes. A code that matches none is ignored, and the method returns false for
		// every message.
		if ("2013090544".equals(code))
		{
			EconomicsScrollPicMessage mDynamicScrollPicMessage = (EconomicsScrollPicMessage)msg;
			if ("0000000000".equals(errorCode))
			{
				rScrollPicList = mDynamicScrollPicMessage.rEconomicScrollPicList;
				log.i("rDynamicsScrollPicList----"+rScrollPicList.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Scroollpic_in);
			}
			else
			{
				mHandler.obtainMessage(HTTP_FAIL_Scroolpic_in, msg.getReturnMessage()).sendToTarget();
			}
		}
		else if("2013090545".equals(code))
		{
			EconomicsPagePicMessage mDynamicPagePicMessage = (EconomicsPagePicMessage)msg;
			if ("0000000000".equals(errorCode))
			{
				rPagePicList = mDynamicPagePicMessage.rEconomicPagePicList;
				log.i("rDynamicsPagePicList----"+rPagePicList.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Pagepic_in);
			}
			else
			{
				mHandler.obtainMessage(HTTP_FAIL_Pagepic_in, msg.getReturnMessage()).sendToTarget();
			}
		}
		else if("2013090546".equals(code))
		{
			EconomicsDataListMessage mDynamicDataListMessage = (EconomicsDataListMessage)msg;
			if ("0000000000".equals(errorCode))
			{
				rDataList = mDynamicDataListMessage.rEconomicsDataList;
				log.i("rDynamicsDataList----"+rDataList.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Datalist_in);
			}
			else
			{
				mHandler.obtainMessage(HTTP_FAIL_Datalist_in, msg.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}
	
	@Override
	public void sendScrollPicMessage(int position) {
		EconomicsScrollPicMessage mDynamicScrollPicMessage = new EconomicsScrollPicMessage(this);
		mDynamicScrollPicMessage.sac = "scrollpic";
		mDynamicScrollPicMessage.sop = "economics";
		mDynamicScrollPicMessage.sCity = J_SharePrefrenceManager.getCityId();
		mDynamicScrollPicMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
		mDynamicScrollPicMessage.deliver();
	}
	
	@Override
	public void sendPagePicMessage(int position) {
		EconomicsPagePicMessage mDynamicPagePicMessage = new EconomicsPagePicMessage(this);
		mDynamicPagePicMessage.sac = "pagepic";
		mDynamicPagePicMessage.sop = "economics";
		mDynamicPagePicMessage.sCity = J_SharePrefrenceManager.getCityId();
		mDynamicPagePicMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
		// The cache file name depends only on countSize, in the same way as sendListData.
		mDynamicPagePicMessage.chacheFileName = "page"+countSize;
		mDynamicPagePicMessage.deliver();
	}
	
	@Override
	public void sendListData(int position) {
		EconomicsDataListMessage mDynamicDataListMessage = new EconomicsDataListMessage(this);
		mDynamicDataListMessage.sac = "list";
		mDynamicDataListMessage.sop = "economics";
		mDynamicDataListMessage.sCity = J_SharePrefrenceManager.getCityId();
		mDynamicDataListMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
		// Paging is 1-based: sStart is (countSize-1)*PAGESIZE. For example, if PAGESIZE were 10,
		// countSize 1 would request from 0 and countSize 3 from 20, while countSize 0 would give a
		// negative start.
		mDynamicDataListMessage.sCount = PAGESIZE + "";
		mDynamicDataListMessage.sStart = (countSize-1)*PAGESIZE+"";
		// Each page is cached under its own name, such as "page3" for countSize 3.
		mDynamicDataListMessage.chacheFileName = "page"+countSize;
		mDynamicDataListMessage.deliver();
	}
}
