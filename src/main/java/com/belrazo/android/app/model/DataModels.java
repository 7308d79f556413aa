/*
 * Supplies hard-coded sample lists of HeadLinesModel and HotestateDetailModel objects, and merges
 * two headline lists into one. getHomeData and getHomeDrawableData each build fresh lists, and
 * getHomeDatas inserts the second into the first so that every fifth item comes from the drawable
 * list. getRealHomeDatas applies the same idea to lists the caller passes in, placing a drawable
 * item at every sixth position, and then appends the result to a list the caller owns. The six
 * house methods each return a new list of six entries that share title, address and price and
 * differ only in status_mark. No state survives between calls: each method changes only the lists
 * it creates or receives.
 */
package com.belrazo.android.app.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class declares no fields, so every call works only on its
 * arguments and on new objects.
 */
public class DataModels {

	/**
	 * Builds 15 entries with the same title, intro, comment count and picture path. None of them
	 * sets style_mark, so that field keeps whatever default HeadLinesModel gives it. getHomeDatas
	 * needs this list to hold at least 12 entries before its three insertions.
	 */
	public static ArrayList<HeadLinesModel> getHomeData(){
		
		// A new list is made on every call, so getHomeDatas can insert into it without affecting
		// what later calls return.
		ArrayList<HeadLinesModel> mData = new ArrayList<HeadLinesModel>();
		
		HeadLinesModel mHeadLinesModel1 = new HeadLinesModel();
		mHeadLinesModel1.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel1.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		// The comment count is stored as the text "140", not as a number.
		mHeadLinesModel1.n_comment_nums = "140";
		// The picture path is relative, with no scheme or host.
		mHeadLinesModel1.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel1);
		
		HeadLinesModel mHeadLinesModel2 = new HeadLinesModel();
		mHeadLinesModel2.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel2.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel2.n_comment_nums = "140";
		mHeadLinesModel2.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel2);
		
		HeadLinesModel mHeadLinesModel3 = new HeadLinesModel();
		mHeadLinesModel3.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel3.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel3.n_comment_nums = "140";
		mHeadLinesModel3.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel3);
		
		
		HeadLinesModel mHeadLinesModel4 = new HeadLinesModel();
		mHeadLinesModel4.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel4.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel4.n_comment_nums = "140";
		mHeadLinesModel4.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel4);
		
		HeadLinesModel mHeadLinesModel5 = new HeadLinesModel();
		mHeadLinesModel5.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel5.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel5.n_comment_nums = "140";
		mHeadLinesModel5.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel5);
		
		HeadLinesModel mHeadLinesModel6 = new HeadLinesModel();
		mHeadLinesModel6.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel6.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel6.n_comment_nums = "140";
		mHeadLinesModel6.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel6);


		HeadLinesModel mHeadLinesModel7 = new HeadLinesModel();
		mHeadLinesModel7.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel7.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel7.n_comment_nums = "140";
		mHeadLinesModel7.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel7);

		HeadLinesModel mHeadLinesModel8 = new HeadLinesModel();
		mHeadLinesModel8.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel8.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel8.n_comment_nums = "140";
		mHeadLinesModel8.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel8);

		HeadLinesModel mHeadLinesModel9 = new HeadLinesModel();
		mHeadLinesModel9.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel9.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel9.n_comment_nums = "140";
		mHeadLinesModel9.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel9);

		HeadLinesModel mHeadLinesModel10 = new HeadLinesModel();
		mHeadLinesModel10.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel10.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel10.n_comment_nums = "140";
		mHeadLinesModel10.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel10);
		
		HeadLinesModel mHeadLinesModel11 = new HeadLinesModel();
		mHeadLinesModel11.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel11.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel11.n_comment_nums = "140";
		mHeadLinesModel11.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel11);
		
		
		
		HeadLinesModel mHeadLinesModel12 = new HeadLinesModel();
		mHeadLinesModel12.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel12.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel12.n_comment_nums = "140";
		mHeadLinesModel12.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel12);
		

		HeadLinesModel mHeadLinesModel13 = new HeadLinesModel();
		mHeadLinesModel13.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel13.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel13.n_comment_nums = "140";
		mHeadLinesModel13.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel13);

		HeadLinesModel mHeadLinesModel14 = new HeadLinesModel();
		mHeadLinesModel14.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel14.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel14.n_comment_nums = "140";
		mHeadLinesModel14.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel14);

		HeadLinesModel mHeadLinesModel15 = new HeadLinesModel();
		mHeadLinesModel15.n_title = "总政歌舞团否认梦鸽被停职";
		mHeadLinesModel15.n_m_intro = "称传闻子虚乌有，法治社会不搞株连九族，属于有事请假。";
		mHeadLinesModel15.n_comment_nums = "140";
		mHeadLinesModel15.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mData.add(mHeadLinesModel15);
		
		// Returns the 15 entries in creation order.
		return mData;
		
	}
	/**
	 * Builds three entries with style_mark "1" and no intro set. The mark is the field that tells
	 * them apart from the getHomeData entries they are mixed into.
	 */
	public static ArrayList<HeadLinesModel> getHomeDrawableData(){
		
		ArrayList<HeadLinesModel> mData = new ArrayList<HeadLinesModel>();
		
		HeadLinesModel mHeadLinesModel1 = new HeadLinesModel();
		mHeadLinesModel1.n_title = "深圳安居房质量太差，业主闯工地维权";
		mHeadLinesModel1.n_comment_nums = "140";
		mHeadLinesModel1.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		// "1" is set only on these drawable entries; no getHomeData entry sets style_mark.
		mHeadLinesModel1.style_mark = "1";
		mData.add(mHeadLinesModel1);
		
		HeadLinesModel mHeadLinesModel2 = new HeadLinesModel();
		mHeadLinesModel2.n_title = "深圳安居房质量太差，业主闯工地维权";
		mHeadLinesModel2.n_comment_nums = "140";
		mHeadLinesModel2.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mHeadLinesModel2.style_mark = "1";
		mData.add(mHeadLinesModel2);
		
		HeadLinesModel mHeadLinesModel3 = new HeadLinesModel();
		mHeadLinesModel3.n_title = "深圳安居房质量太差，业主闯工地维权";
		mHeadLinesModel3.n_comment_nums = "140";
		mHeadLinesModel3.n_small_pic_url = "data/estatebrand/20130710075904.jpg";
		mHeadLinesModel3.style_mark = "1";
		mData.add(mHeadLinesModel3);
		
		return mData;
		
	}
	
	
	/**
	 * Builds both sample lists, then inserts the drawable entries into the content list in place
	 * and returns that content list. The result holds 18 items in the order C C C C D C C C C D C
	 * C C C D C C C, where C is a content entry and D a drawable entry.
	 */
	public static ArrayList<HeadLinesModel> getHomeDatas() {
		
		ArrayList<HeadLinesModel> contentData = getHomeData();
		
		ArrayList<HeadLinesModel> drawableData = getHomeDrawableData();
		
		// The size is read once. The loop adds only to contentData, so the drawable list's size
		// stays fixed throughout.
		int size = drawableData.size();
		
		for(int i = 0; i < size; i ++){
			
			// The index is 5i+4, which gives 4, 9 and 14. Each earlier insertion shifts the later
			// items right by one, so this stride leaves exactly four content items before each
			// drawable. ArrayList.add(index, ...) needs index <= current size. Before the i-th
			// insertion the size is n+i, so the content list must hold at least 4(i+1) items (12
			// for three drawables); otherwise IndexOutOfBoundsException is thrown.
			int index = (i+1)*4+i;
			contentData.add(index, drawableData.get(i));
		}
		
		return contentData;
		
	}

	/**
	 * Inserts drawableData into contentData in place, appends the merged contentData to realdatas,
	 * and returns that same realdatas object. After the call the caller's contentData also holds
	 * the inserted drawable entries. None of the three arguments may be null, because their size()
	 * is called.
	 */
	public static ArrayList<HeadLinesModel> getRealHomeDatas(ArrayList<HeadLinesModel> realdatas,ArrayList<HeadLinesModel> contentData,List<HeadLinesModel> drawableData) {
		
		// Logs both list sizes at error level. The content size is part of the tag, so the tag
		// text changes from call to call.
		Log.e("contentData---"+contentData.size(), "drawableData----" + drawableData.size());
		// When contentData is empty, nothing is inserted or appended. The drawable entries are
		// dropped and realdatas is returned as it was passed in.
		if( contentData.size()!= 0){
			
			// The loop runs once per drawable item. If drawableData is empty, contentData is
			// appended unchanged.
			int size = drawableData.size();
			for(int i = 0; i < size; i ++){
					
				// The index is 6i+5, which gives 5, 11, 17 and so on, leaving five content items
				// before each drawable. Before the i-th insertion the size is n+i, so n must be at
				// least 5(i+1). Example: with 10 content items and 2 drawables, the indices are 5
				// (size 10) and 11 (size 11, appended at the end). A third drawable would need
				// index 17 with size 12 and throw IndexOutOfBoundsException.
				int index = (i+1)*5+i;
				contentData.add(index, drawableData.get(i));
			}
			// Appending happens after the loop, so realdatas receives the interleaved order. The
			// new items go after whatever realdatas already holds.
			realdatas.addAll(contentData);
		}
		// On both the empty and the non-empty branch this returns the caller's own list object,
		// not a copy.
		return realdatas;
		
	}
	
	/**
	 * Returns a new list of six entries with the same title, address and per_money. Only
	 * status_mark varies, in the order "0", "0", "2", "0", "1", "2".
	 */
	public static ArrayList<HotestateDetailModel> getFutianHouseData() {
		
		ArrayList<HotestateDetailModel> mData = new ArrayList<HotestateDetailModel>();
		
		HotestateDetailModel mDetailModel1 = new HotestateDetailModel();
		mDetailModel1.h_title = "玉桥国际";
		mDetailModel1.h_address = "下关区建宁路玉桥市场后";
		// status_mark is stored as a string ("0", "1" or "2" in these lists), so a comparison has
		// to use string equality, not a numeric check.
		mDetailModel1.status_mark = "0";
		// per_money is the text "18000"; numeric use requires parsing it first.
		mDetailModel1.per_money = "18000";
		mData.add(mDetailModel1);
		
		HotestateDetailModel mDetailModel2 = new HotestateDetailModel();
		mDetailModel2.h_title = "玉桥国际";
		mDetailModel2.h_address = "下关区建宁路玉桥市场后";
		mDetailModel2.status_mark = "0";
		mDetailModel2.per_money = "18000";
		mData.add(mDetailModel2);
		
		HotestateDetailModel mDetailModel3 = new HotestateDetailModel();
		mDetailModel3.h_title = "玉桥国际";
		mDetailModel3.h_address = "下关区建宁路玉桥市场后";
		// The third and sixth entries carry "2".
		mDetailModel3.status_mark = "2";
		mDetailModel3.per_money = "18000";
		mData.add(mDetailModel3);
		
		
		HotestateDetailModel mDetailModel4 = new HotestateDetailModel();
		mDetailModel4.h_title = "玉桥国际";
		mDetailModel4.h_address = "下关区建宁路玉桥市场后";
		mDetailModel4.status_mark = "0";
		mDetailModel4.per_money = "18000";
		mData.add(mDetailModel4);
		
		HotestateDetailModel mDetailModel5 = new HotestateDetailModel();
		mDetailModel5.h_title = "玉桥国际";
		mDetailModel5.h_address = "下关区建宁路玉桥市场后";
		// The fifth entry is the only one in this list with status_mark "1".
		mDetailModel5.status_mark = "1";
		mDetailModel5.per_money = "18000";
		mData.add(mDetailModel5);
		
		HotestateDetailModel mDetailModel6 = new HotestateDetailModel();
		mDetailModel6.h_title = "玉桥国际";
		mDetailModel6.h_address = "下关区建宁路玉桥市场后";
		mDetailModel6.status_mark = "2";
		mDetailModel6.per_money = "18000";
		mData.add(mDetailModel6);
		
		// Returns the six entries in creation order. The list and its objects are new on each
		// call.
		return mData;
		
	}
	
	/**
	 * Builds six entries with the same field values and status_mark order as getFutianHouseData,
	 * but as its own list of separate objects. Changing an entry here leaves the other house lists
	 * untouched.
	 */
	public static ArrayList<HotestateDetailModel> getNanshanHouseData() {
		
		ArrayList<HotestateDetailModel> mData = new ArrayList<HotestateDetailModel>();
		
		HotestateDetailModel mDetailModel1 = new HotestateDetailModel();
		mDetailModel1.h_title = "玉桥国际";
		mDetailModel1.h_address = "下关区建宁路玉桥市场后";
		mDetailModel1.status_mark = "0";
		mDetailModel1.per_money = "18000";
		mData.add(mDetailModel1);
		
		HotestateDetailModel mDetailModel2 = new HotestateDetailModel();
		mDetailModel2.h_title = "玉桥国际";
		mDetailModel2.h_address = "下关区建宁路玉桥市场后";
		mDetailModel2.status_mark = "0";
		mDetailModel2.per_money = "18000";
		mData.add(mDetailModel2);
		
		HotestateDetailModel mDetailModel3 = new HotestateDetailModel();
		mDetailModel3.h_title = "玉桥国际";
		mDetailModel3.h_address = "下关区建宁路玉桥市场后";
		mDetailModel3.status_mark = "2";
		mDetailModel3.per_money = "18000";
		mData.add(mDetailModel3);
		
		
		HotestateDetailModel mDetailModel4 = new HotestateDetailModel();
		mDetailModel4.h_title = "玉桥国际";
		mDetailModel4.h_address = "下关区建宁路玉桥市场后";
		mDetailModel4.status_mark = "0";
		mDetailModel4.per_money = "18000";
		mData.add(mDetailModel4);
		
		HotestateDetailModel mDetailModel5 = new HotestateDetailModel();
		mDetailModel5.h_title = "玉桥国际";
		mDetailModel5.h_address = "下关区建宁路玉桥市场后";
		mDetailModel5.status_mark = "1";
		mDetailModel5.per_money = "18000";
		mData.add(mDetailModel5);
		
		HotestateDetailModel mDetailModel6 = new HotestateDetailModel();
		mDetailModel6.h_title = "玉桥国际";
		mDetailModel6.h_address = "下关区建宁路玉桥市场后";
		mDetailModel6.status_mark = "2";
		mDetailModel6.per_money = "18000";
		mData.add(mDetailModel6);
		
		return mData;
		
	}
	
	
	/**
	 * Same six entries and status_mark order ("0", "0", "2", "0", "1", "2") as the other house
	 * methods, built as new objects on each call.
	 */
	public static ArrayList<HotestateDetailModel> getLuohuHouseData() {
		
		ArrayList<HotestateDetailModel> mData = new ArrayList<HotestateDetailModel>();
		
		HotestateDetailModel mDetailModel1 = new HotestateDetailModel();
		mDetailModel1.h_title = "玉桥国际";
		mDetailModel1.h_address = "下关区建宁路玉桥市场后";
		mDetailModel1.status_mark = "0";
		mDetailModel1.per_money = "18000";
		mData.add(mDetailModel1);
		
		HotestateDetailModel mDetailModel2 = new HotestateDetailModel();
		mDetailModel2.h_title = "玉桥国际";
		mDetailModel2.h_address = "下关区建宁路玉桥市场后";
		mDetailModel2.status_mark = "0";
		mDetailModel2.per_money = "18000";
		mData.add(mDetailModel2);
		
		HotestateDetailModel mDetailModel3 = new HotestateDetailModel();
		mDetailModel3.h_title = "玉桥国际";
		mDetailModel3.h_address = "下关区建宁路玉桥市场后";
		mDetailModel3.status_mark = "2";
		mDetailModel3.per_money = "18000";
		mData.add(mDetailModel3);
		
		
		HotestateDetailModel mDetailModel4 = new HotestateDetailModel();
		mDetailModel4.h_title = "玉桥国际";
		mDetailModel4.h_address = "下关区建宁路玉桥市场后";
		mDetailModel4.status_mark = "0";
		mDetailModel4.per_money = "18000";
		mData.add(mDetailModel4);
		
		HotestateDetailModel mDetailModel5 = new HotestateDetailModel();
		mDetailModel5.h_title = "玉桥国际";
		mDetailModel5.h_address = "下关区建宁路玉桥市场后";
		mDetailModel5.status_mark = "1";
		mDetailModel5.per_money = "18000";
		mData.add(mDetailModel5);
		
		HotestateDetailModel mDetailModel6 = new HotestateDetailModel();
		mDetailModel6.h_title = "玉桥国际";
		mDetailModel6.h_address = "下关区建宁路玉桥市场后";
		mDetailModel6.status_mark = "2";
		mDetailModel6.per_money = "18000";
		mData.add(mDetailModel6);
		
		return mData;
		
	}
	/**
	 * Produces the same data as getFutianHouseData in a separate new list. Callers may modify it
	 * freely without affecting the other methods' results.
	 */
	public static ArrayList<HotestateDetailModel> getBaoanHouseData() {
		
		ArrayList<HotestateDetailModel> mData = new ArrayList<HotestateDetailModel>();
		
		HotestateDetailModel mDetailModel1 = new HotestateDetailModel();
		mDetailModel1.h_title = "玉桥国际";
		mDetailModel1.h_address = "下关区建宁路玉桥市场后";
		mDetailModel1.status_mark = "0";
		mDetailModel1.per_money = "18000";
		mData.add(mDetailModel1);
		
		HotestateDetailModel mDetailModel2 = new HotestateDetailModel();
		mDetailModel2.h_title = "玉桥国际";
		mDetailModel2.h_address = "下关区建宁路玉桥市场后";
		mDetailModel2.status_mark = "0";
		mDetailModel2.per_money = "18000";
		mData.add(mDetailModel2);
		
		HotestateDetailModel mDetailModel3 = new HotestateDetailModel();
		mDetailModel3.h_title = "玉桥国际";
		mDetailModel3.h_address = "下关区建宁路玉桥市场后";
		mDetailModel3.status_mark = "2";
		mDetailModel3.per_money = "18000";
		mData.add(mDetailModel3);
		
		
		HotestateDetailModel mDetailModel4 = new HotestateDetailModel();
		mDetailModel4.h_title = "玉桥国际";
		mDetailModel4.h_address = "下关区建宁路玉桥市场后";
		mDetailModel4.status_mark = "0";
		mDetailModel4.per_money = "18000";
		mData.add(mDetailModel4);
		
		HotestateDetailModel mDetailModel5 = new HotestateDetailModel();
		mDetailModel5.h_title = "玉桥国际";
		mDetailModel5.h_address = "下关区建宁路玉桥市场后";
		mDetailModel5.status_mark = "1";
		mDetailModel5.per_money = "18000";
		mData.add(mDetailModel5);
		
		HotestateDetailModel mDetailModel6 = new HotestateDetailModel();
		mDetailModel6.h_title = "玉桥国际";
		mDetailModel6.h_address = "下关区建宁路玉桥市场后";
		mDetailModel6.status_mark = "2";
		mDetailModel6.per_money = "18000";
		mData.add(mDetailModel6);
		
		return mData;
		
	}
	
	
	/**
	 * Another independent list of the same six entries. Title, address and per_money are identical
	 * and status_mark follows the shared "0", "0", "2", "0", "1", "2" pattern.
	 */
	public static ArrayList<HotestateDetailModel> getLongganHouseData() {
		
		ArrayList<HotestateDetailModel> mData = new ArrayList<HotestateDetailModel>();
		
		HotestateDetailModel mDetailModel1 = new HotestateDetailModel();
		mDetailModel1.h_title = "玉桥国际";
		mDetailModel1.h_address = "下关区建宁路玉桥市场后";
		mDetailModel1.status_mark = "0";
		mDetailModel1.per_money = "18000";
		mData.add(mDetailModel1);
		
		HotestateDetailModel mDetailModel2 = new HotestateDetailModel();
		mDetailModel2.h_title = "玉桥国际";
		mDetailModel2.h_address = "下关区建宁路玉桥市场后";
		mDetailModel2.status_mark = "0";
		mDetailModel2.per_money = "18000";
		mData.add(mDetailModel2);
		
		HotestateDetailModel mDetailModel3 = new HotestateDetailModel();
		mDetailModel3.h_title = "玉桥国际";
		mDetailModel3.h_address = "下关区建宁路玉桥市场后";
		mDetailModel3.status_mark = "2";
		mDetailModel3.per_money = "18000";
		mData.add(mDetailModel3);
		
		
		HotestateDetailModel mDetailModel4 = new HotestateDetailModel();
		mDetailModel4.h_title = "玉桥国际";
		mDetailModel4.h_address = "下关区建宁路玉桥市场后";
		mDetailModel4.status_mark = "0";
		mDetailModel4.per_money = "18000";
		mData.add(mDetailModel4);
		
		HotestateDetailModel mDetailModel5 = new HotestateDetailModel();
		mDetailModel5.h_title = "玉桥国际";
		mDetailModel5.h_address = "下关区建宁路玉桥市场后";
		mDetailModel5.status_mark = "1";
		mDetailModel5.per_money = "18000";
		mData.add(mDetailModel5);
		
		HotestateDetailModel mDetailModel6 = new HotestateDetailModel();
		mDetailModel6.h_title = "玉桥国际";
		mDetailModel6.h_address = "下关区建宁路玉桥市场后";
		mDetailModel6.status_mark = "2";
		mDetailModel6.per_money = "18000";
		mData.add(mDetailModel6);
		
		return mData;
		
	}
	/**
	 * The last of the six house methods. It returns a new list whose contents match the others
	 * entry for entry, including the single "1" status in fifth place.
	 */
	public static ArrayList<HotestateDetailModel> getYantianHouseData() {
		
		ArrayList<HotestateDetailModel> mData = new ArrayList<HotestateDetailModel>();
		
		HotestateDetailModel mDetailModel1 = new HotestateDetailModel();
		mDetailModel1.h_title = "玉桥国际";
		mDetailModel1.h_address = "下关区建宁路玉桥市场后";
		mDetailModel1.status_mark = "0";
		mDetailModel1.per_money = "18000";
		mData.add(mDetailModel1);
		
		HotestateDetailModel mDetailModel2 = new HotestateDetailModel();
		mDetailModel2.h_title = "玉桥国际";
		mDetailModel2.h_address = "下关区建宁路玉桥市场后";
		mDetailModel2.status_mark = "0";
		mDetailModel2.per_money = "18000";
		mData.add(mDetailModel2);
		
		HotestateDetailModel mDetailModel3 = new HotestateDetailModel();
		mDetailModel3.h_title = "玉桥国际";
		mDetailModel3.h_address = "下关区建宁路玉桥市场后";
		mDetailModel3.status_mark = "2";
		mDetailModel3.per_money = "18000";
		mData.add(mDetailModel3);
		
		
		HotestateDetailModel mDetailModel4 = new HotestateDetailModel();
		mDetailModel4.h_title = "玉桥国际";
		mDetailModel4.h_address = "下关区建宁路玉桥市场后";
		mDetailModel4.status_mark = "0";
		mDetailModel4.per_money = "18000";
		mData.add(mDetailModel4);
		
		HotestateDetailModel mDetailModel5 = new HotestateDetailModel();
		mDetailModel5.h_title = "玉桥国际";
		mDetailModel5.h_address = "下关区建宁路玉桥市场后";
		mDetailModel5.status_mark = "1";
		mDetailModel5.per_money = "18000";
		mData.add(mDetailModel5);
		
		HotestateDetailModel mDetailModel6 = new HotestateDetailModel();
		mDetailModel6.h_title = "玉桥国际";
		mDetailModel6.h_address = "下关区建宁路玉桥市场后";
		mDetailModel6.status_mark = "2";
		mDetailModel6.per_money = "18000";
		mData.add(mDetailModel6);
		
		// Returns the list in creation order, with the "2" marks at the third and sixth positions.
		return mData;
		
	}
}
