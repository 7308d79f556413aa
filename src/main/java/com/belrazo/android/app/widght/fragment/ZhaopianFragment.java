/*
 * Recruitment channel page that adds request and routing logic to the lists and handler it
 * inherits from ChildBaseFragment. While the page has no list data yet, it seeds the scroll
 * pictures, page pictures and list data from the application's cache before the base view is
 * built. Each send method builds a request with an action, the operation "recruitment", the stored
 * city and the channel's nav id, and delivers it with this fragment as the callback. onCallback
 * stores the returned list and posts a success or failure code to mHandler. clickAction opens a
 * detail activity chosen by the item's category id.
 */
package com.belrazo.android.app.widght.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.MainContentPageActivity;
import com.belrazo.android.app.TuiguangPageActivity;
import com.belrazo.android.app.ZhaopianImageViewShowActivity;
import com.belrazo.android.app.ZhaopianZhuangtiPageActivity;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.RecruitmentDataListMessage;
import com.belrazo.android.app.message.RecruitmentPagePicMessage;
import com.belrazo.android.app.message.RecruitmentScrollPicMessage;
import com.belrazo.android.app.model.HeadLinesModel;

public class ZhaopianFragment extends ChildBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached lists are taken only while there is no list data, so a view rebuilt after
        // loading keeps its current data.
        if (mainListData == null || mainListData.size() == 0) {
            rScrollPicList = J_Application.getInstance().getrRecruitmentScrollPicList();
            rPagePicList = J_Application.getInstance().getrRecruitmentPagePicList();
            rDataList = J_Application.getInstance().getrRecruitmentDataList();

        }
        // The base onCreateView runs after the fields are set, so it sees the seeded lists.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onCallback(J_Message msg) {
        // The business code tells which request this reply answers and so which message class it
        // is cast to; a code that matches none of the three is ignored.
        String code = msg.getBusinessCode();
        String errorCode = msg.getErrorcode();
        log.i("code-----" + code + "---errorCode---" + errorCode);
        if ("2013090594".equals(code)) {
            RecruitmentScrollPicMessage mDynamicScrollPicMessage = (RecruitmentScrollPicMessage)msg;
            // Only this error code counts as success; the new list replaces the old one before the
            // handler is notified, so the handler reads the fresh list.
            if ("0000000000".equals(errorCode)) {
                rScrollPicList = mDynamicScrollPicMessage.rRecruitmentScrollPicList;
                log.i("rDynamicsScrollPicList----" + rScrollPicList.size());
                mHandler.sendEmptyMessage(HTTP_SUCCUSS_Scroollpic_in);
            } else {
                // On failure the server's return message is carried as the handler message's obj.
                mHandler.obtainMessage(HTTP_FAIL_Scroolpic_in,msg.getReturnMessage()).sendToTarget();
            }

        } else if ("2013090595".equals(code)) {
            RecruitmentPagePicMessage mDynamicPagePicMessage = (RecruitmentPagePicMessage)msg;
            if ("0000000000".equals(errorCode)) {
                rPagePicList = mDynamicPagePicMessage.rRecruitmentPagePicList;
                log.i("rDynamicsPagePicList----" + rPagePicList.size());
                mHandler.sendEmptyMessage(HTTP_SUCCUSS_Pagepic_in);
            } else {
                mHandler.obtainMessage(HTTP_FAIL_Pagepic_in,msg.getReturnMessage()).sendToTarget();
            }

        } else if ("2013090596".equals(code)) {
            RecruitmentDataListMessage mDynamicDataListMessage = (RecruitmentDataListMessage)msg;
            if ("0000000000".equals(errorCode)) {
                rDataList = mDynamicDataListMessage.rRecruitmentDataList;
                log.i("rDynamicsDataList----" + rDataList.size());
                mHandler.sendEmptyMessage(HTTP_SUCCUSS_Datalist_in);
            } else {
                mHandler.obtainMessage(HTTP_FAIL_Datalist_in,msg.getReturnMessage()).sendToTarget();
            }
        }

        // Returns false for every reply, whatever its code.
        return false;
    }

    @Override
    public void sendScrollPicMessage(final int position) {
        // Passing this fragment as the callback sends the reply to onCallback.
        RecruitmentScrollPicMessage mDynamicScrollPicMessage = new RecruitmentScrollPicMessage(this);
        mDynamicScrollPicMessage.sac = "scrollpic";
        mDynamicScrollPicMessage.sop = "recruitment";
        mDynamicScrollPicMessage.sCity = J_SharePrefrenceManager.getCityId();
        // position indexes the application's nav list, so it must be a valid index there; the
        // request carries that entry's nav id, not the position itself.
        mDynamicScrollPicMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
        mDynamicScrollPicMessage.deliver();

    }

    @Override
    public void sendPagePicMessage(final int position) {
        RecruitmentPagePicMessage mDynamicPagePicMessage = new RecruitmentPagePicMessage(this);
        mDynamicPagePicMessage.sac = "pagepic";
        mDynamicPagePicMessage.sop = "recruitment";
        mDynamicPagePicMessage.sCity = J_SharePrefrenceManager.getCityId();
        mDynamicPagePicMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
        // The cache name follows the page counter, so countSize 2 gives "page2", the same name the
        // list request uses.
        mDynamicPagePicMessage.chacheFileName = "page" + countSize;
        mDynamicPagePicMessage.deliver();

    }

    @Override
    public void sendListData(final int position) {
        RecruitmentDataListMessage mDynamicDataListMessage = new RecruitmentDataListMessage(this);
        mDynamicDataListMessage.sac = "list";
        mDynamicDataListMessage.sop = "recruitment";
        mDynamicDataListMessage.sCity = J_SharePrefrenceManager.getCityId();
        mDynamicDataListMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
        mDynamicDataListMessage.sCount = PAGESIZE + "";
        // Turns the 1-based page counter into a start offset; with countSize 3 and PAGESIZE 10,
        // the request asks for 10 items starting at offset 20.
        mDynamicDataListMessage.sStart = (countSize - 1) * PAGESIZE + "";
        mDynamicDataListMessage.chacheFileName = "page" + countSize;
        mDynamicDataListMessage.deliver();
    }

    @Override
    protected void clickAction(HeadLinesModel mHeadLinesModel) {
        // A null category id matches no branch and opens the plain content page.
        String scrollPicId = mHeadLinesModel.n_mobile_category_id;
        if ("1".equals(scrollPicId)) {
            // 推广图片
            if (mHeadLinesModel != null) {
                Intent intent = new Intent(getActivity(), TuiguangPageActivity.class);
                intent.putExtra("HeadLinesModel", mHeadLinesModel);
                startActivity(intent);
            }
        } else if ("2".equals(scrollPicId)) {
            // 图片图集
            if (mHeadLinesModel != null) {
                Intent intent = new Intent(getActivity(), ZhaopianImageViewShowActivity.class);
                intent.putExtra("HeadLinesModel", mHeadLinesModel);
                startActivity(intent);
            }
        }else if("4".equals(scrollPicId)){
            //专题
            if (mHeadLinesModel != null) {
                Intent intent = new Intent(getActivity(), ZhaopianZhuangtiPageActivity.class);
                // The pager position is set on the model before putExtra, so the extra carries it.
                mHeadLinesModel.index = index;
                intent.putExtra("HeadLinesModel", mHeadLinesModel);
                startActivity(intent);
            }
        }
        else {
            // 图片新闻
            if (mHeadLinesModel != null) {
                // Any category id other than "1", "2" or "4" opens the content page.
                Intent intent = new Intent(getActivity(), MainContentPageActivity.class);
                intent.putExtra("HeadLinesModel", mHeadLinesModel);
                startActivity(intent);
            }
        }

    }
}
