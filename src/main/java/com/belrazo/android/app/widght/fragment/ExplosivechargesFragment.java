/*
 * Fragment for the "tipoff" channel. It builds three requests (scroll pictures, page pictures and
 * the paged data list), each tagged with the stored city id and the nav id at the given position,
 * and delivers them with itself as the callback. onCallback matches each reply by business code,
 * stores the returned list in the matching field and posts a success or failure message to
 * mHandler. Before the view is built, empty list data is seeded from lists cached on
 * J_Application. clickAction picks the activity to open from the item's mobile category id.
 */
package com.belrazo.android.app.widght.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrazo.android.app.BaoliaoImageViewShowActivity;
import com.belrazo.android.app.BaoliaoZhuangtiPageActivity;
import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.MainContentPageActivity;
import com.belrazo.android.app.TuiguangPageActivity;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.message.BaoliaoDataListMessage;
import com.belrazo.android.app.message.BaoliaoPagePicMessage;
import com.belrazo.android.app.message.BaoliaoScrollPicMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;

public class ExplosivechargesFragment extends ChildBaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Seeds only when no list rows are held yet, so recreating the view keeps already loaded
        // data instead of swapping in the application-level lists.
        if (mainListData == null || mainListData.size() == 0) {
            rScrollPicList = J_Application.getInstance().getrBaoliaoScrollPicList();
            rPagePicList = J_Application.getInstance().getrBaoliaoPagePicList();
            rDataList = J_Application.getInstance().getrBaoliaoDataList();
        }
        return super.onCreateView(inflater, container,
                savedInstanceState);
    }

    @Override
    public boolean onCallback(J_Message msg) {
        String code = msg.getBusinessCode();
        String errorCode = msg.getErrorcode();
        log.i("code-----" + code + "---errorCode---" + errorCode);
        // Each business code is tied to one request type, and the cast below relies on that
        // pairing; a code matching none of the three branches is ignored.
        if ("2013090534".equals(code)) {
            BaoliaoScrollPicMessage mDynamicScrollPicMessage = (BaoliaoScrollPicMessage) msg;
            // Only this exact errorcode string takes the success path; any other value, null
            // included, posts the server's return message with the failure code instead.
            if ("0000000000".equals(errorCode)) {
                rScrollPicList = mDynamicScrollPicMessage.rHeadLineScrollPicList;
                log.i("rDynamicsScrollPicList----" + rScrollPicList.size());
                // Posting to the handler, rather than acting here, hands the result on as a
                // message carrying just the success code; the list itself is left in the field.
                mHandler.sendEmptyMessage(HTTP_SUCCUSS_Scroollpic_in);
            } else {
                mHandler.obtainMessage(HTTP_FAIL_Scroolpic_in, msg.getReturnMessage()).sendToTarget();
            }
        } else if ("2013090535".equals(code)) {
            BaoliaoPagePicMessage mDynamicPagePicMessage = (BaoliaoPagePicMessage) msg;
            if ("0000000000".equals(errorCode)) {
                rPagePicList = mDynamicPagePicMessage.rHeadLinePagePicList;
                log.i("rDynamicsPagePicList----" + rPagePicList.size());
                mHandler.sendEmptyMessage(HTTP_SUCCUSS_Pagepic_in);
            } else {
                mHandler.obtainMessage(HTTP_FAIL_Pagepic_in, msg.getReturnMessage()).sendToTarget();
            }
        } else if ("2013090536".equals(code)) {
            BaoliaoDataListMessage mDynamicDataListMessage = (BaoliaoDataListMessage) msg;
            if ("0000000000".equals(errorCode)) {
                rDataList = mDynamicDataListMessage.rHeadLineDataList;
                log.i("rDynamicsDataList----" + rDataList.size());
                mHandler.sendEmptyMessage(HTTP_SUCCUSS_Datalist_in);
            } else {
                mHandler.obtainMessage(HTTP_FAIL_Datalist_in, msg.getReturnMessage()).sendToTarget();
            }
        }
        // Returns false after every reply, whether it was handled or not.
        return false;
    }

    /**
     * 获取滚动条图片
     *
     * @param position
     */
    @Override
    public void sendScrollPicMessage(int position) {
        BaoliaoScrollPicMessage mDynamicScrollPicMessage = new BaoliaoScrollPicMessage(this);
        mDynamicScrollPicMessage.sac = "scrollpic";
        mDynamicScrollPicMessage.sop = "tipoff";
        mDynamicScrollPicMessage.sCity = J_SharePrefrenceManager.getCityId();
        // get(position) throws if position lies outside the nav list, so callers must pass an
        // index that exists in it.
        mDynamicScrollPicMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
        mDynamicScrollPicMessage.deliver();
    }

    /**
     * 获取幻灯片图片
     *
     * @param position
     */
    @Override
    public void sendPagePicMessage(int position) {
        BaoliaoPagePicMessage mDynamicPagePicMessage = new BaoliaoPagePicMessage(this);
        mDynamicPagePicMessage.sac = "pagepic";
        mDynamicPagePicMessage.sop = "tipoff";
        mDynamicPagePicMessage.sCity = J_SharePrefrenceManager.getCityId();
        mDynamicPagePicMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
        // The cache file name follows the current page number, e.g. "page1" while countSize is 1.
        mDynamicPagePicMessage.chacheFileName = "page" + countSize;
        mDynamicPagePicMessage.deliver();
    }

    /**
     * 获取数据列表
     *
     * @param position
     */
    @Override
    public void sendListData(int position) {
        BaoliaoDataListMessage mDynamicDataListMessage = new BaoliaoDataListMessage(this);
        mDynamicDataListMessage.sac = "list";
        mDynamicDataListMessage.sop = "tipoff";
        mDynamicDataListMessage.sCity = J_SharePrefrenceManager.getCityId();
        mDynamicDataListMessage.sNav = J_Application.getInstance().getrNavList().get(position).nav_id;
        mDynamicDataListMessage.sCount = PAGESIZE + "";
        // With countSize 3 and PAGESIZE 10 this asks for 10 rows starting at (3 - 1) * 10 = 20;
        // the first page starts at offset 0.
        mDynamicDataListMessage.sStart = ((countSize - 1) * PAGESIZE) + "";
        mDynamicDataListMessage.chacheFileName = "page" + countSize;
        mDynamicDataListMessage.deliver();
    }


    @Override
    protected void clickAction(HeadLinesModel mHeadLinesModel) {
        // Category "1" opens TuiguangPageActivity, "2" BaoliaoImageViewShowActivity and "4"
        // BaoliaoZhuangtiPageActivity; any other value, null included, falls to
        // MainContentPageActivity.
        String scrollPicId = mHeadLinesModel.n_mobile_category_id;
        if ("1".equals(scrollPicId)) {
            if (mHeadLinesModel != null) {
                Intent intent = new Intent(getActivity(), TuiguangPageActivity.class);
                intent.putExtra("HeadLinesModel", mHeadLinesModel);
                startActivity(intent);
            }
        } else if ("2".equals(scrollPicId)) {
            if (mHeadLinesModel != null) {
                Intent intent = new Intent(getActivity(), BaoliaoImageViewShowActivity.class);
                intent.putExtra("HeadLinesModel", mHeadLinesModel);
                startActivity(intent);
            }
        } else if ("4".equals(scrollPicId)) {
            if (mHeadLinesModel != null) {
                Intent intent = new Intent(getActivity(), BaoliaoZhuangtiPageActivity.class);
                // The model is the only extra passed, so the fragment's index travels to the next
                // activity inside it.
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
