/*
 * Fragment for the "householdarticles" channel, following the same flow as the tip-off fragment
 * but with its own message classes and business codes. Each send method fills in the stored city
 * id, the nav id at the given position and, for the list, a count and an offset computed from
 * countSize. onCallback then copies the returned list into its field and posts success or failure
 * to mHandler. Clicks open the Jiaju image or topic pages for categories "2" and "4",
 * TuiguangPageActivity for "1" and MainContentPageActivity for anything else.
 */
package com.belrazo.android.app.widght.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.JiajuImageViewShowActivity;
import com.belrazo.android.app.JiajuZhuangtiPageActivity;
import com.belrazo.android.app.MainContentPageActivity;
import com.belrazo.android.app.TuiguangPageActivity;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.message.HouseholdarticlesDataListMessage;
import com.belrazo.android.app.message.HouseholdarticlesPagePicMessage;
import com.belrazo.android.app.message.HouseholdarticlesScrollPicMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;

public class HouseAndHomeFragment extends ChildBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Falls back to the application-level household lists only while this fragment has no list
		// rows of its own.
		if (mainListData == null || mainListData.size() == 0) {
			rScrollPicList = J_Application.getInstance().getrHouseholdarticlesScrollPicList();
			rPagePicList = J_Application.getInstance().getrHouseholdarticlesPagePicList();
			rDataList = J_Application.getInstance().getrHouseholdarticlesDataList();
		}
		return super.onCreateView(inflater, container,
				savedInstanceState);
	}

	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		// Each code pairs with exactly one message class; replies whose code matches none of these
		// three are dropped without notice.
		if ("2013090554".equals(code)) {
			HouseholdarticlesScrollPicMessage mDynamicScrollPicMessage = (HouseholdarticlesScrollPicMessage) msg;
			// Any errorcode other than this exact string, null included, is treated as a failure
			// and forwards the server's return message.
			if ("0000000000".equals(errorCode)) {
				rScrollPicList = mDynamicScrollPicMessage.rHouseHoldScrollPicList;
				log.i("rDynamicsScrollPicList----" + rScrollPicList.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Scroollpic_in);
			} else {
				mHandler.obtainMessage(HTTP_FAIL_Scroolpic_in, msg.getReturnMessage()).sendToTarget();
			}
		} else if ("2013090555".equals(code)) {
			HouseholdarticlesPagePicMessage mDynamicPagePicMessage = (HouseholdarticlesPagePicMessage) msg;
			if ("0000000000".equals(errorCode)) {
				rPagePicList = mDynamicPagePicMessage.rHouseHoldPagePicList;
				log.i("rDynamicsPagePicList----" + rPagePicList.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Pagepic_in);
			} else {
				mHandler.obtainMessage(HTTP_FAIL_Pagepic_in, msg.getReturnMessage()).sendToTarget();
			}
		} else if ("2013090556".equals(code)) {
			HouseholdarticlesDataListMessage mDynamicDataListMessage = (HouseholdarticlesDataListMessage) msg;
			if ("0000000000".equals(errorCode)) {
				rDataList = mDynamicDataListMessage.rHouseHoldDataList;
				log.i("rDynamicsDataList----" + rDataList.size());
				mHandler.sendEmptyMessage(HTTP_SUCCUSS_Datalist_in);
			} else {
				mHandler.obtainMessage(HTTP_FAIL_Datalist_in, msg.getReturnMessage()).sendToTarget();
			}
		}
		// The result is false whether or not the reply was recognised.
		return false;
	}

	@Override
	public void sendScrollPicMessage(int position) {
		HouseholdarticlesScrollPicMessage mDynamicScrollPicMessage = new HouseholdarticlesScrollPicMessage(this);
		mDynamicScrollPicMessage.sac = "scrollpic";
		mDynamicScrollPicMessage.sop = "householdarticles";
		mDynamicScrollPicMessage.sCity = J_SharePrefrenceManager.getCityId();
		// The position must index an existing nav entry, otherwise get throws before anything is
		// delivered.
		mDynamicScrollPicMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
		mDynamicScrollPicMessage.deliver();
	}

	@Override
	public void sendPagePicMessage(int position) {
		HouseholdarticlesPagePicMessage mDynamicPagePicMessage = new HouseholdarticlesPagePicMessage(this);
		mDynamicPagePicMessage.sac = "pagepic";
		mDynamicPagePicMessage.sop = "householdarticles";
		mDynamicPagePicMessage.sCity = J_SharePrefrenceManager.getCityId();
		mDynamicPagePicMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
		// Page pictures are cached per page, under the same name the list request uses, e.g.
		// "page2" for countSize 2.
		mDynamicPagePicMessage.chacheFileName = "page" + countSize;
		mDynamicPagePicMessage.deliver();
	}

	@Override
	public void sendListData(int position) {
		HouseholdarticlesDataListMessage mDynamicDataListMessage = new HouseholdarticlesDataListMessage(this);
		mDynamicDataListMessage.sac = "list";
		mDynamicDataListMessage.sop = "householdarticles";
		mDynamicDataListMessage.sCity = J_SharePrefrenceManager.getCityId();
		mDynamicDataListMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
		mDynamicDataListMessage.sCount = PAGESIZE + "";
		// Offset is (countSize - 1) * PAGESIZE: page 1 gives 0 and page 4 gives 30, always with a
		// count of 10.
		mDynamicDataListMessage.sStart = ((countSize - 1)*PAGESIZE) + "";
		mDynamicDataListMessage.chacheFileName = "page" + countSize;
		mDynamicDataListMessage.deliver();
	}

	@Override
	protected void clickAction(HeadLinesModel mHeadLinesModel) {
		String scrollPicId = mHeadLinesModel.n_mobile_category_id;
		// Dispatch is by string comparison on n_mobile_category_id, so "1", "2" and "4" must match
		// exactly; anything else opens MainContentPageActivity.
		if ("1".equals(scrollPicId)) {
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(), TuiguangPageActivity.class);
		        intent.putExtra("HeadLinesModel", mHeadLinesModel);
		        startActivity(intent);
			}
		} else if ("2".equals(scrollPicId)) {
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(), JiajuImageViewShowActivity.class);
		        intent.putExtra("HeadLinesModel", mHeadLinesModel);
		        startActivity(intent);
			}
		} else if ("4".equals(scrollPicId)) {
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(), JiajuZhuangtiPageActivity.class);
				// The topic page gets the current index only through this field on the model it
				// receives.
				mHeadLinesModel.index = index;
				intent.putExtra("HeadLinesModel", mHeadLinesModel);
				startActivity(intent);
			}
		} else {
			if (mHeadLinesModel != null) {
				Intent intent = new Intent(getActivity(), MainContentPageActivity.class);
				intent.putExtra("HeadLinesModel", mHeadLinesModel);
				startActivity(intent);
			}
		}
	}

}
