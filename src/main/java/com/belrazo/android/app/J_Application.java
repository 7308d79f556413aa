/*
 * Serves as the app-wide Application object. It holds a static reference to itself, a bitmap
 * memory cache, UI and navigation flags, and lists rebuilt from text files cached on disk.
 * onCreate must run before anything else is used: it picks the style id, sizes the LruCache,
 * points FileManager.FILEPATH and IMAGE_PATH at external storage or the cache directory, restores
 * the saved login into MyAccount, and preloads the city and navigation lists. Each section getter
 * builds a path from FileManager.FILEPATH plus a message object's business code, reads the file
 * with FileManager.readFileByLines, and passes the text to that message's parseRecvString. It
 * takes the parsed list only when that call returns true. Scroll-picture and hot-estate getters
 * read one file named by chacheFileName, while page-picture and data-list getters merge files
 * named page1 through pageN.
 */
package com.belrazo.android.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.message.BaoliaoDataListMessage;
import com.belrazo.android.app.message.BaoliaoPagePicMessage;
import com.belrazo.android.app.message.BaoliaoScrollPicMessage;
import com.belrazo.android.app.message.DynamicDataListMessage;
import com.belrazo.android.app.message.DynamicPagePicMessage;
import com.belrazo.android.app.message.DynamicScrollPicMessage;
import com.belrazo.android.app.message.EconomicsDataListMessage;
import com.belrazo.android.app.message.EconomicsPagePicMessage;
import com.belrazo.android.app.message.EconomicsScrollPicMessage;
import com.belrazo.android.app.message.GetCityMessage;
import com.belrazo.android.app.message.HeaderlineDataListMessage;
import com.belrazo.android.app.message.HeaderlinePagePicMessage;
import com.belrazo.android.app.message.HeaderlineScrollPicMessage;
import com.belrazo.android.app.message.HotestateDataListMessage;
import com.belrazo.android.app.message.HouseholdarticlesDataListMessage;
import com.belrazo.android.app.message.HouseholdarticlesPagePicMessage;
import com.belrazo.android.app.message.HouseholdarticlesScrollPicMessage;
import com.belrazo.android.app.message.NavInfoMessage;
import com.belrazo.android.app.message.RecruitmentDataListMessage;
import com.belrazo.android.app.message.RecruitmentPagePicMessage;
import com.belrazo.android.app.message.RecruitmentScrollPicMessage;
import com.belrazo.android.app.message.SchoolDataListMessage;
import com.belrazo.android.app.message.SchoolPagePicMessage;
import com.belrazo.android.app.message.SchoolScrollPicMessage;
import com.belrazo.android.app.model.CityModel;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.HotestateModel;
import com.belrazo.android.app.model.NavModel;
import com.belrazo.android.app.utils.LogTools;
import com.belrazo.android.app.utils.Utils;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class J_Application extends Application
{
	/**
	 * Set in onCreate and never cleared, so it is null only before the framework has created this
	 * Application.
	 */
	private static J_Application instance;
	protected LogTools log = new LogTools();
	/**
	 * Built in onCreate with a size budget in kilobytes. The add and get methods use it without a
	 * null check, so they must not be called before onCreate; clearBitmapMemoryCache does check.
	 */
	private LruCache<String, Bitmap> mMemoryCache;
	/**
	 * Held only for other callers through getmList and setmList; nothing in this class reads or
	 * changes it.
	 */
	private ArrayList<String> mList = new ArrayList<String>();
	private boolean isLargeScreen = false;
	
	/**
	 * Plain flag for other code to set and poll; nothing in this class acts on its value.
	 */
	private boolean isCancelDownload=false;
	/**
	 * Holds the style resource id chosen in onCreate from the saved night setting; setStyleModel
	 * changes it only in memory.
	 */
	private int styleModel;
	/**
	 * Starts empty, and getrCityList fills it from the cached file on first use. While it is null
	 * or empty, every call to the getter tries the file again.
	 */
	private ArrayList<CityModel> rCityList=new ArrayList<CityModel>();
	/**
	 * Follows the same lazy rule as rCityList and is filled by getrNavList from the NavInfoMessage
	 * cache file.
	 */
	private ArrayList<NavModel> rNavList=new ArrayList<NavModel>();
	
	/**
	 * Keeps the first bitmap stored under a key, because a second put with the same key is
	 * skipped. To replace an image, callers must clear the cache first. The lookup in the check
	 * also counts as a use, which moves an existing entry to the most recently used end of the LRU
	 * order.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap)
    {
        if (getBitmapFromMemCache(key) == null)
        {
        	mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * Returns null when the key was never stored or its entry has been evicted to keep the total
     * size under the budget set in onCreate.
     */
    public Bitmap getBitmapFromMemCache(String key)
    {
        return mMemoryCache.get(key);
    }
    /**
     * Drops every entry at once. The null check lets this run even before onCreate has built the
     * cache.
     */
    public void clearBitmapMemoryCache()
    {
    	if(mMemoryCache != null)
    	{
    		mMemoryCache.evictAll();
    	}
    }
    
	/**
	 * Loaded from preferences in onCreate. setCityId updates only this field, and nothing in this
	 * class writes the value back to preferences.
	 */
	private String cityId;
	private boolean isExit;
	/**
	 * These flags and logoUrl are stored and returned exactly as given, and no code in this class
	 * reads them.
	 */
	private boolean isSetModel;
	private boolean isRight;
	private boolean isLeft;
	private boolean isCanLeft;
	private boolean isCanRight;
	private String logoUrl;
	
    public String getCityId()
	{
		return cityId;
	}
	public void setCityId(String cityId)
	{
		this.cityId = cityId;
	}
	public boolean isExit()
	{
		return isExit;
	}
	public void setExit(boolean isExit)
	{
		this.isExit = isExit;
	}
	public boolean isSetModel()
	{
		return isSetModel;
	}
	public void setSetModel(boolean isSetModel)
	{
		this.isSetModel = isSetModel;
	}
	public boolean isRight()
	{
		return isRight;
	}
	public void setRight(boolean isRight)
	{
		this.isRight = isRight;
	}
	public boolean isLeft()
	{
		return isLeft;
	}
	public void setLeft(boolean isLeft)
	{
		this.isLeft = isLeft;
	}
	public boolean isCanLeft()
	{
		return isCanLeft;
	}
	public void setCanLeft(boolean isCanLeft)
	{
		this.isCanLeft = isCanLeft;
	}
	public String getLogoUrl()
	{
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl)
	{
		this.logoUrl = logoUrl;
	}
	public boolean isCanRight()
	{
		return isCanRight;
	}
	public void setCanRight(boolean isCanRight)
	{
		this.isCanRight = isCanRight;
	}
	/**
	 * Delegates to Utils.isConnect and returns its result unchanged, logging the value on each
	 * call.
	 */
	public boolean isConnect()
	{
		boolean isConnect=Utils.isConnect(this);
		log.i("isConnect-------"+isConnect);
		if(isConnect)
		{
			return true;
		}else
		{
			return false;
		}
	}
	public int getStyleModel()
	{
		return styleModel;
	}
	public void setStyleModel(int styleModel)
	{
		this.styleModel = styleModel;
	}
	public boolean isCancelDownload()
	{
		return isCancelDownload;
	}
	public void setCancelDownload(boolean isCancelDownload)
	{
		this.isCancelDownload = isCancelDownload;
	}
	/**
	 * Reads the navigation list from its cache file only when the held list is null or empty. A
	 * successful load is reused by later calls until setrNavList replaces it. The text is trimmed
	 * before parsing, and the field is replaced only when parseRecvString reports success. A
	 * missing file, empty text or failed parse leaves the old value, which is null if
	 * setrNavList(null) was called.
	 */
	public ArrayList<NavModel> getrNavList()
	{
		if(rNavList==null||rNavList.size()==0)
		{
			NavInfoMessage mNavInfoMessage=new NavInfoMessage();
			// The path depends on FileManager.FILEPATH, which onCreate sets, so this must not run
			// before that assignment.
			String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mNavInfoMessage.getBusinessCode()+"/"+mNavInfoMessage.chacheFileName);
			if(rtnStr!=null&&rtnStr.length()>0){
				boolean bool=mNavInfoMessage.parseRecvString(rtnStr.trim());
				if(bool)
				{
					rNavList=mNavInfoMessage.rNavList;
				}
			}
		}
		return rNavList;
	}
	public void setrNavList(ArrayList<NavModel> rNavList)
	{
		this.rNavList = rNavList;
	}
	/**
	 * Works like getrNavList for the city list: it loads lazily, trims the text, and replaces the
	 * field only on a successful parse, so a good result is kept across calls.
	 */
	public ArrayList<CityModel> getrCityList()
	{
		if(rCityList==null||rCityList.size()==0)
		{
			GetCityMessage mGetCityMessage=new GetCityMessage();
			String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mGetCityMessage.getBusinessCode()+"/"+mGetCityMessage.chacheFileName);
			if(rtnStr!=null&&rtnStr.length()>0){
				boolean bool=mGetCityMessage.parseRecvString(rtnStr.trim());
				if(bool)
				{
					rCityList=mGetCityMessage.rCityList;
				}
			}
		}
		return rCityList;
	}
	public void setrCityList(ArrayList<CityModel> rCityList)
	{
		this.rCityList = rCityList;
	}
	//新闻首页滚动图
	public ArrayList<HeadLinesModel> getrHeadLineScrollPicList()
	{
		// Starts from a fresh empty list, so the caller never gets null. Unlike the city and nav
		// getters, nothing is kept between calls, and each call re-reads the file. The text is
		// passed untrimmed, and after a successful parse the message's own list object is returned
		// as is.
		ArrayList<HeadLinesModel> rHeadLineScrollPicList=new ArrayList<HeadLinesModel>();
		HeaderlineScrollPicMessage  mHeaderlineScrollPicMessage=new HeaderlineScrollPicMessage();
		String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineScrollPicMessage.getBusinessCode()+"/"+mHeaderlineScrollPicMessage.chacheFileName);
		if(rtnStr!=null&&rtnStr.length()>0){
			boolean bool=mHeaderlineScrollPicMessage.parseRecvString(rtnStr);
			if(bool)
			{
				rHeadLineScrollPicList=mHeaderlineScrollPicMessage.rHeadLineScrollPicList;
			}
		}
		return rHeadLineScrollPicList;
	}
	
	//首页推荐图
	public ArrayList<HeadLinesModel> getrHeadLinePagePicList()
	{
		// Never returns null. The list starts empty and stays empty when the directory is missing,
		// cannot be listed, or has no entries.
		ArrayList<HeadLinesModel> rHeadLinePagePicList=new ArrayList<HeadLinesModel>();
		HeaderlinePagePicMessage  mHeaderlinePagePicMessage=new HeaderlinePagePicMessage();
				//获取每个文件夹文件名
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage.getBusinessCode());
		
		if (dirFile.exists()) 
		{
			// listFiles gives null when the path cannot be listed as a directory, so that case is
			// ruled out before the length is read.
			File[] files = dirFile.listFiles();
			if(files != null)
			{
				// Only the number of entries is used, not their names. With 3 entries, the loop
				// reads page1, page2 and page3, whatever the files in the directory are actually
				// called. A page that is missing, empty or fails to parse is skipped and the loop
				// goes on, and results are appended in page order, page1 first.
				int n = files.length;
				if(n > 0)
				{
				for (int i = 1; i <= n; i++) {
					// A fresh message object for each page keeps one page's parsed list apart from
					// the next before addAll copies its items into the result.
					HeaderlinePagePicMessage  mHeaderlinePagePicMessage1=new HeaderlinePagePicMessage();
					String rtnStr=FileManager.readFileByLines(
							FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage1.getBusinessCode()+"/"+"page"+i);
					if(rtnStr!=null&&rtnStr.length()>0){
						boolean bool=mHeaderlinePagePicMessage1.parseRecvString(rtnStr);
						if(bool)
						{
							rHeadLinePagePicList.addAll(mHeaderlinePagePicMessage1.rHeadLinePagePicList);
						}
					}
				}
				}
			}
		}
		return rHeadLinePagePicList;
	}
	 
	//新闻首页推荐list
	public ArrayList<HeadLinesModel> getrHeadLineDataList()
	{
		HeaderlineDataListMessage mHeaderlineDataListMessage=new HeaderlineDataListMessage();
		// Stays null when the directory does not exist. When the directory exists, the result is a
		// list, empty if it has no entries or no page parses. Callers must therefore handle both
		// null and empty.
		ArrayList<HeadLinesModel> rHeadLineDataList=null;
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage.getBusinessCode());
		
		if (dirFile.exists()) 
		{
			rHeadLineDataList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			// N is the number of entries in the directory, and the loop reads page1 through pageN
			// under the same business-code folder. For example, 2 entries means page1 and page2.
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				HeaderlineDataListMessage  mHeaderlineDataListMessage1=new HeaderlineDataListMessage();
				String rtnStr=FileManager.readFileByLines(
						FileManager.FILEPATH+"/"+mHeaderlineDataListMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlineDataListMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						// Items are appended, so a page whose parse succeeds adds all of its
						// entries after those of the earlier pages.
						rHeadLineDataList.addAll(mHeaderlineDataListMessage1.rHeadLineDataList);
					}
				}
			}
			return rHeadLineDataList;
			}
		}
		return rHeadLineDataList;
	}
	
	//动迁首页滚动图
	public ArrayList<HeadLinesModel> getrDynamicsScrollPicList()
	{
		// Same single-file pattern as getrHeadLineScrollPicList, taking the message's
		// rDynamicsScrollPicList on success and an empty list otherwise.
		ArrayList<HeadLinesModel> rDynamicsScrollPicList=new ArrayList<HeadLinesModel>();
		DynamicScrollPicMessage  mDynamicScrollPicMessage=new DynamicScrollPicMessage();
		String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mDynamicScrollPicMessage.getBusinessCode()+"/"+mDynamicScrollPicMessage.chacheFileName);
		if(rtnStr!=null&&rtnStr.length()>0){
			boolean bool=mDynamicScrollPicMessage.parseRecvString(rtnStr);
			if(bool)
			{
				rDynamicsScrollPicList=mDynamicScrollPicMessage.rDynamicsScrollPicList;
			}
		}
		return rDynamicsScrollPicList;
	}
	
	//动迁首页推荐图
	public ArrayList<HeadLinesModel> getrDynamicsPagePicList()
	{
		// Null when the DynamicPagePicMessage directory is absent. Otherwise it is a list,
		// possibly empty, merged from page1 to pageN in order, with pages that are missing or fail
		// to parse left out.
		ArrayList<HeadLinesModel> rDynamicsPagePicList=null;
		DynamicPagePicMessage  mHeaderlinePagePicMessage=new DynamicPagePicMessage();
				//获取每个文件夹文件名
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage.getBusinessCode());
		
		if (dirFile.exists()) 
		{
			rDynamicsPagePicList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			int n = files.length;
			if(n > 0)
			{
				for (int i = 1; i <= n; i++) {
					DynamicPagePicMessage  mHeaderlinePagePicMessage1=new DynamicPagePicMessage();
					String rtnStr=FileManager.readFileByLines(
							FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage1.getBusinessCode()+"/"+"page"+i);
					if(rtnStr!=null&&rtnStr.length()>0){
						boolean bool=mHeaderlinePagePicMessage1.parseRecvString(rtnStr);
						if(bool)
						{
							rDynamicsPagePicList.addAll(mHeaderlinePagePicMessage1.rDynamicPagePicList);
						}
					}
				}
				return rDynamicsPagePicList;
			}
		}
		return rDynamicsPagePicList;
	}
	
	//动迁首页推荐list
	public ArrayList<HeadLinesModel> getrDynamicsDataList()
	{
		// Merges the dynamic data pages the same way as getrHeadLineDataList: null without the
		// directory, otherwise the items of every page that parses, in page order.
		ArrayList<HeadLinesModel> rDynamicsDataList = null;
		DynamicDataListMessage mHeaderlineDataListMessage=new DynamicDataListMessage();
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage.getBusinessCode());
		
		if (dirFile.exists()) 
		{
			rDynamicsDataList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				DynamicDataListMessage  mHeaderlineDataListMessage1=new DynamicDataListMessage();
				String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+
						mHeaderlineDataListMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlineDataListMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						rDynamicsDataList.addAll(mHeaderlineDataListMessage1.rDynamicDataList);
					}
				}
			}
			return rDynamicsDataList;
			}
		}
		return rDynamicsDataList;
	}
	
	//金融首页滚动图
	public ArrayList<HeadLinesModel> getrEconomicsScrollPicList()
	{
		// Single-file pattern for the economics section, taking the message's
		// rEconomicScrollPicList after a successful parse.
		ArrayList<HeadLinesModel> rEconomicsScrollPicList=new ArrayList<HeadLinesModel>();
		EconomicsScrollPicMessage  mDynamicScrollPicMessage=new EconomicsScrollPicMessage();
		String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mDynamicScrollPicMessage.getBusinessCode()+"/"+mDynamicScrollPicMessage.chacheFileName);
		if(rtnStr!=null&&rtnStr.length()>0){
			boolean bool=mDynamicScrollPicMessage.parseRecvString(rtnStr);
			if(bool)
			{
				rEconomicsScrollPicList=mDynamicScrollPicMessage.rEconomicScrollPicList;
			}
		}
		return rEconomicsScrollPicList;
	}
	
	//金融首页推荐图
	public ArrayList<HeadLinesModel> getrEconomicsPagePicList()
	{
		// Null when the economics page-picture directory is missing. Otherwise it holds the
		// rEconomicPagePicList items of page1 through pageN that parse, with N the entry count.
		ArrayList<HeadLinesModel> rEconomicsPagePicList=null;
		EconomicsPagePicMessage  mHeaderlinePagePicMessage=new EconomicsPagePicMessage();
				//获取每个文件夹文件名
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage.getBusinessCode());
		if (dirFile.exists()) 
		{
			rEconomicsPagePicList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				EconomicsPagePicMessage  mHeaderlinePagePicMessage1=new EconomicsPagePicMessage();
				String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlinePagePicMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						rEconomicsPagePicList.addAll(mHeaderlinePagePicMessage1.rEconomicPagePicList);
					}
				}
			}
			return rEconomicsPagePicList;
			}
		}
		return rEconomicsPagePicList;
	}
	
	//金融首页推荐list
	public ArrayList<HeadLinesModel> getrEconomicsDataList()
	{
		// Economics data pages, merged from rEconomicsDataList of each parsed page. The
		// null-versus-empty result follows the same rule as the other data-list getters.
		ArrayList<HeadLinesModel> rEconomicsDataList = null;
		EconomicsDataListMessage mHeaderlineDataListMessage=new EconomicsDataListMessage();
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage.getBusinessCode());
		
		if (dirFile.exists()) 
		{
			rEconomicsDataList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				EconomicsDataListMessage  mHeaderlineDataListMessage1=new EconomicsDataListMessage();
				String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlineDataListMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						rEconomicsDataList.addAll(mHeaderlineDataListMessage1.rEconomicsDataList);
					}
				}
			}
			return rEconomicsDataList;
			}
		}
		return rEconomicsDataList;
	}
	
	//本地热点推荐
	public ArrayList<HotestateModel> getrHotestateDataList()
	{
		// Yields HotestateModel items rather than HeadLinesModel but otherwise reads one file. The
		// result is an empty list when the file is missing, empty or fails to parse.
		ArrayList<HotestateModel> rHotestateDataList=new ArrayList<HotestateModel>();
		HotestateDataListMessage  mDynamicScrollPicMessage=new HotestateDataListMessage();
		String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mDynamicScrollPicMessage.getBusinessCode()+"/"+mDynamicScrollPicMessage.chacheFileName);
		if(rtnStr!=null&&rtnStr.length()>0){
			boolean bool=mDynamicScrollPicMessage.parseRecvString(rtnStr);
			if(bool)
			{
				rHotestateDataList=mDynamicScrollPicMessage.rHotestateDataList;
			}
		}
		return rHotestateDataList;
	}
	
	//家居
	public ArrayList<HeadLinesModel> getrHouseholdarticlesScrollPicList()
	{
		// Single-file pattern for the household section, taking the message's
		// rHouseHoldScrollPicList on success.
		ArrayList<HeadLinesModel> rHouseholdarticlesScrollPicList=new ArrayList<HeadLinesModel>();
		HouseholdarticlesScrollPicMessage  mDynamicScrollPicMessage=new HouseholdarticlesScrollPicMessage();
		String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mDynamicScrollPicMessage.getBusinessCode()+"/"+mDynamicScrollPicMessage.chacheFileName);
		if(rtnStr!=null&&rtnStr.length()>0){
			boolean bool=mDynamicScrollPicMessage.parseRecvString(rtnStr);
			if(bool)
			{
				rHouseholdarticlesScrollPicList=mDynamicScrollPicMessage.rHouseHoldScrollPicList;
			}
		}
		return rHouseholdarticlesScrollPicList;
	}
	
	//家居
	public ArrayList<HeadLinesModel> getrHouseholdarticlesPagePicList()
	{
		// Merges rHouseHoldPagePicList from each household page file that parses. The result is
		// null only when the business-code directory does not exist.
		ArrayList<HeadLinesModel> rHouseholdarticlesPagePicList=null;
		HouseholdarticlesPagePicMessage  mHeaderlinePagePicMessage=new HouseholdarticlesPagePicMessage();
				//获取每个文件夹文件名
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage.getBusinessCode());
		if (dirFile.exists()) 
		{
			rHouseholdarticlesPagePicList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				HouseholdarticlesPagePicMessage  mHeaderlinePagePicMessage1=new HouseholdarticlesPagePicMessage();
				String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlinePagePicMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						rHouseholdarticlesPagePicList.addAll(mHeaderlinePagePicMessage1.rHouseHoldPagePicList);
					}
				}
			}
			return rHouseholdarticlesPagePicList;
			}
		}
		return rHouseholdarticlesPagePicList;
	}
	//家居获取最新
	public ArrayList<HeadLinesModel> getrHouseholdarticlesDataList()
	{
		// Household data pages, merged in page order from rHouseHoldDataList. An existing but
		// empty directory gives an empty list, not null.
		ArrayList<HeadLinesModel> rHouseholdarticlesDataList = null;
		HouseholdarticlesDataListMessage mHeaderlineDataListMessage=new HouseholdarticlesDataListMessage();
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage.getBusinessCode());
		
		if (dirFile.exists()) 
		{
			rHouseholdarticlesDataList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				HouseholdarticlesDataListMessage  mHeaderlineDataListMessage1=new HouseholdarticlesDataListMessage();
				String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlineDataListMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						rHouseholdarticlesDataList.addAll(mHeaderlineDataListMessage1.rHouseHoldDataList);
					}
				}
			}
			return rHouseholdarticlesDataList;
			}
		}
		return rHouseholdarticlesDataList;
	}
	
	//校园滚动图
	public ArrayList<HeadLinesModel> getrSchoolScrollPicList()
	{
		// Single-file pattern for the school section, taking the message's rSchoolScrollPicList on
		// success.
		ArrayList<HeadLinesModel> rSchoolScrollPicList=new ArrayList<HeadLinesModel>();
		SchoolScrollPicMessage  mDynamicScrollPicMessage=new SchoolScrollPicMessage();
		String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mDynamicScrollPicMessage.getBusinessCode()+"/"+mDynamicScrollPicMessage.chacheFileName);
		if(rtnStr!=null&&rtnStr.length()>0){
			boolean bool=mDynamicScrollPicMessage.parseRecvString(rtnStr);
			if(bool)
			{
				rSchoolScrollPicList=mDynamicScrollPicMessage.rSchoolScrollPicList;
			}
		}
		return rSchoolScrollPicList;
	}
	
	//校园首页推荐图
	public ArrayList<HeadLinesModel> getrSchoolPagePicList()
	{
		// Merges rSchoolPagePicList across page1 to pageN. The result is null without the
		// directory and empty when no page parses.
		ArrayList<HeadLinesModel> rSchoolPagePicList=null;
		SchoolPagePicMessage  mHeaderlinePagePicMessage=new SchoolPagePicMessage();
				//获取每个文件夹文件名
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage.getBusinessCode());
		
		if (dirFile.exists()) 
		{
			rSchoolPagePicList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				SchoolPagePicMessage  mHeaderlinePagePicMessage1=new SchoolPagePicMessage();
				String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlinePagePicMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						rSchoolPagePicList.addAll(mHeaderlinePagePicMessage1.rSchoolPagePicList);
					}
				}
			}
			return rSchoolPagePicList;
			}
		}
		return rSchoolPagePicList;
	}
	
	//校园首页动态list
	public ArrayList<HeadLinesModel> getrSchoolDataList()
	{
		// School data pages merged from rSchoolDataList, with the same null-versus-empty rule as
		// the other data-list getters.
		ArrayList<HeadLinesModel> rSchoolDataList = null;
		SchoolDataListMessage mHeaderlineDataListMessage=new SchoolDataListMessage();
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage.getBusinessCode());
		
		if (dirFile.exists()) 
		{
			rSchoolDataList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				SchoolDataListMessage  mHeaderlineDataListMessage1=new SchoolDataListMessage();
				String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlineDataListMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						rSchoolDataList.addAll(mHeaderlineDataListMessage1.rSchoolDataList);
					}
				}
			}
			return rSchoolDataList;
			}
		}
		return rSchoolDataList;
	}
	
	//招聘滚动图
	public ArrayList<HeadLinesModel> getrRecruitmentScrollPicList()
	{
		// Single-file pattern for the recruitment section, taking the message's
		// rRecruitmentScrollPicList on success.
		ArrayList<HeadLinesModel> rRecruitmentScrollPicList=new ArrayList<HeadLinesModel>();
		RecruitmentScrollPicMessage  mDynamicScrollPicMessage=new RecruitmentScrollPicMessage();
		String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mDynamicScrollPicMessage.getBusinessCode()+"/"+mDynamicScrollPicMessage.chacheFileName);
		if(rtnStr!=null&&rtnStr.length()>0){
			boolean bool=mDynamicScrollPicMessage.parseRecvString(rtnStr);
			if(bool)
			{
				rRecruitmentScrollPicList=mDynamicScrollPicMessage.rRecruitmentScrollPicList;
			}
		}
		return rRecruitmentScrollPicList;
	}
	
	//招聘v首页推荐图
	public ArrayList<HeadLinesModel> getrRecruitmentPagePicList()
	{
		// Merges rRecruitmentPagePicList from each recruitment page file that parses, in page
		// order.
		ArrayList<HeadLinesModel> rRecruitmentPagePicList=null;
		RecruitmentPagePicMessage  mHeaderlinePagePicMessage=new RecruitmentPagePicMessage();
				//获取每个文件夹文件名
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage.getBusinessCode());
		
		if (dirFile.exists()) 
		{
			rRecruitmentPagePicList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				RecruitmentPagePicMessage  mHeaderlinePagePicMessage1=new RecruitmentPagePicMessage();
				String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlinePagePicMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						rRecruitmentPagePicList.addAll(mHeaderlinePagePicMessage1.rRecruitmentPagePicList);
					}
				}
			}
			return rRecruitmentPagePicList;
			}
		}
		return rRecruitmentPagePicList;
	}
	
	//招聘v首页推荐list
	public ArrayList<HeadLinesModel> getrRecruitmentDataList()
	{
		// Recruitment data pages merged from rRecruitmentDataList. The result is null only when
		// the directory is absent.
		ArrayList<HeadLinesModel> rRecruitmentDataList = null;
		RecruitmentDataListMessage mHeaderlineDataListMessage=new RecruitmentDataListMessage();
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage.getBusinessCode());
		
		if (dirFile.exists()) 
		{
			rRecruitmentDataList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				RecruitmentDataListMessage  mHeaderlineDataListMessage1=new RecruitmentDataListMessage();
				String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlineDataListMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						rRecruitmentDataList.addAll(mHeaderlineDataListMessage1.rRecruitmentDataList);
					}
				}
			}
			return rRecruitmentDataList;
			}
		}
		return rRecruitmentDataList;
	}
	
	//爆料首页滚动图
	public ArrayList<HeadLinesModel> getrBaoliaoScrollPicList()
	{
		// Reads the BaoliaoScrollPicMessage cache file but takes that message's field named
		// rHeadLineScrollPicList. On failure the result is empty.
		ArrayList<HeadLinesModel> rBaoliaoScrollPicList=new ArrayList<HeadLinesModel>();
		BaoliaoScrollPicMessage  mDynamicScrollPicMessage=new BaoliaoScrollPicMessage();
		String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mDynamicScrollPicMessage.getBusinessCode()+"/"+mDynamicScrollPicMessage.chacheFileName);
		if(rtnStr!=null&&rtnStr.length()>0){
			boolean bool=mDynamicScrollPicMessage.parseRecvString(rtnStr);
			if(bool)
			{
				rBaoliaoScrollPicList=mDynamicScrollPicMessage.rHeadLineScrollPicList;
			}
		}
		return rBaoliaoScrollPicList;
	}
	
	//爆料首页推荐图
	public ArrayList<HeadLinesModel> getrBaoliaoPagePicList()
	{
		// Merges the field named rHeadLinePagePicList from each BaoliaoPagePicMessage page. The
		// result is null without the directory.
		ArrayList<HeadLinesModel> rBaoliaoPagePicList=null;
		BaoliaoPagePicMessage  mHeaderlinePagePicMessage=new BaoliaoPagePicMessage();
				//获取每个文件夹文件名
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage.getBusinessCode());
		if (dirFile.exists()) 
		{
			rBaoliaoPagePicList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				BaoliaoPagePicMessage  mHeaderlinePagePicMessage1=new BaoliaoPagePicMessage();
				String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlinePagePicMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlinePagePicMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						rBaoliaoPagePicList.addAll(mHeaderlinePagePicMessage1.rHeadLinePagePicList);
					}
				}
			}
			return rBaoliaoPagePicList;
			}
		}
		return rBaoliaoPagePicList;
	}
	
	//爆料首页推荐list
	public ArrayList<HeadLinesModel> getrBaoliaoDataList()
	{
		// Merges the field named rHeadLineDataList from each BaoliaoDataListMessage page. The
		// null-versus-empty rule is the same as in the other data-list getters.
		ArrayList<HeadLinesModel> rBaoliaoDataList = null;
		BaoliaoDataListMessage mHeaderlineDataListMessage=new BaoliaoDataListMessage();
		File dirFile = new File(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage.getBusinessCode());
		
		if (dirFile.exists()) 
		{
			rBaoliaoDataList=new ArrayList<HeadLinesModel>();
			File[] files = dirFile.listFiles();
			
			int n = files.length;
			if(n > 0)
			{
			for (int i = 1; i <= n; i++) {
				BaoliaoDataListMessage  mHeaderlineDataListMessage1=new BaoliaoDataListMessage();
				String rtnStr=FileManager.readFileByLines(FileManager.FILEPATH+"/"+mHeaderlineDataListMessage1.getBusinessCode()+"/"+"page"+i);
				if(rtnStr!=null&&rtnStr.length()>0){
					boolean bool=mHeaderlineDataListMessage1.parseRecvString(rtnStr);
					if(bool)
					{
						rBaoliaoDataList.addAll(mHeaderlineDataListMessage1.rHeadLineDataList);
					}
				}
			}
			return rBaoliaoDataList;
			}
		}
		return rBaoliaoDataList;
	}
	
	/**
	 * False until some caller sets it; nothing in this class measures the screen.
	 */
	public boolean isLargeScreen()
	{
		return isLargeScreen;
	}
	public void setLargeScreen(boolean isLargeScreen) {
		this.isLargeScreen = isLargeScreen;
	}
	/**
	 * Hands out the held list object itself, so changes a caller makes are seen by every other
	 * caller of this getter.
	 */
	public ArrayList<String> getmList() {
		return mList;
	}
	public void setmList(ArrayList<String> mList) {
		this.mList = mList;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else here, so getInstance returns this object for all code that
		// runs after this line.
		instance = this;
		// The saved night flag selects which of the two style ids goes into styleModel. Later
		// switches go through setStyleModel.
		boolean isNight = J_SharePrefrenceManager.getNightModel();
		if(isNight)
		{
			styleModel=R.style.Night_model;
		}else
		{
			styleModel=R.style.Default_model;
		}
        // maxMemory is in bytes, so dividing by 1024 gives kilobytes. For example, a 64 MB heap
        // gives 65536 KB, and one eighth of that is a cache budget of 8192 KB.
        final int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
        	// Without this override LruCache counts one unit per entry. Here a 200 by 100 bitmap
        	// at 4 bytes per pixel has 800 row bytes, so it counts 800 * 100 / 1024 = 78. Integer
        	// division rounds down, so a bitmap under 1 KB counts as 0.
        	@Override
        	protected int sizeOf(String key, Bitmap bitmap) {
        		// Counted in kilobytes, like cacheSize.
        		return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        	}
        };
		
        // External storage is used when it is mounted. Otherwise both paths go under the app cache
        // directory, and only in that branch is the image cache size checked and possibly cleared.
        // Both paths end with a slash.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
        	log.i("sd-----------true--");
			FileManager.FILEPATH=Environment.getExternalStorageDirectory()+"/HouseApp/file/";
			FileManager.IMAGE_PATH=Environment.getExternalStorageDirectory()+"/HouseApp/image/";
		}else
		{
			 log.i("sd-----------false--");
			 FileManager.FILEPATH = getCacheDir().getAbsolutePath() + "/HouseApp/file/";
			 FileManager.IMAGE_PATH = getCacheDir().getAbsolutePath() + "/HouseApp/image/";
			 initFileMemory();
		}
        
        // The login is restored only when a non-blank password was saved. With none, the MyAccount
        // fields are left as they were.
        String userName=J_SharePrefrenceManager.getUserName();
		String pwd=J_SharePrefrenceManager.getPwd();
		cityId=J_SharePrefrenceManager.getCityId();
		if(pwd!=null&&pwd.trim().length()>0)
		{
			MyAccount.userName=userName;
			MyAccount.pwd=pwd;
			MyAccount.isLogin=true;
			// Profile fields are looked up by the user name just restored, so they belong to that
			// account.
			MyAccount.headIcon=J_SharePrefrenceManager.getMyAccountHeadIcon(MyAccount.userName);
			MyAccount.nicheng=J_SharePrefrenceManager.getMyAccountNicheng(MyAccount.userName);
			MyAccount.jinbiCount=J_SharePrefrenceManager.getMyAccountJinbi(MyAccount.userName);
			MyAccount.lvName=J_SharePrefrenceManager.getMyAccountlvName(MyAccount.userName);
		}
		
		// Runs after FILEPATH is set above, because both getters build their paths from it. Their
		// results stay in rCityList and rNavList for later calls.
		getrCityList();
		getrNavList();
    }

	/**
	 * 缓存文件的处理
	 */
	private void initFileMemory()
	{
		// If FileManager.getFileSize reports more than 20 for the image directory, clearAllData
		// deletes everything under IMAGE_PATH. The log prints the size with an M suffix.
		File file = new File(FileManager.IMAGE_PATH);
		float length = FileManager.getFileSize(file);
		
		if(length > 20.0f)
		{
			clearAllData();
		}
		log.i("cache--dddddddddddddd----"+FileManager.floatFormat(length)+"M");
	}
	
	//清除缓存
	private void clearAllData() 
	{
		//cache
		FileManager.deleteAllFile(FileManager.IMAGE_PATH);
	}
  
  public String getImei()
  {
	 // getDeviceId requires the READ_PHONE_STATE permission and throws SecurityException without
	 // it; nothing here catches that.
	 TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	 String imei = mTelephonyManager.getDeviceId();
	 return imei;
  }

  /**
   * Gives code without a Context access to this object and its state. It returns null until
   * onCreate has run.
   */
  public static J_Application getInstance()
  {
    return instance;
  }
  
  /**
   * 获取设备的参数
   */
  public String getUserAgentInfo()
  {
	// Joins the device model, SDK level, OS release and app version into one string with Chinese
	// labels. The version part is empty when getAppVersionName cannot read it.
	String handSetInfo = "手机型号:" + Build.MODEL +
			",SDK版本:" + Build.VERSION.SDK_INT +
			",系统版本:" + Build.VERSION.RELEASE + ",软件版本:" + getAppVersionName();
	return handSetInfo;
  }
  
  public String getAppVersionName()
  {
	String versionName = "";
	try {
		// Looks up the package by a fixed name. Any failure is printed and leaves versionName
		// empty. A null or empty name also returns an empty string, so the result is never null.
		PackageInfo packageInfo = getPackageManager().getPackageInfo("com.belrazo.android.app", 0);
		versionName = packageInfo.versionName;
		if (TextUtils.isEmpty(versionName)) {
			return "";
		}
	} catch (Exception e)
	{
		e.printStackTrace();
	}
	return versionName;
  }
  
}
