/*
 * Sends one message over HTTP and feeds the reply back into that message. processMessage takes the
 * query from toSendString and picks GET (fixed API URL plus query) or POST (the message's
 * postUrl). It reads the response string, sets the message error code from whether a non-blank
 * reply arrived, and then lets the message parse it. GET replies longer than 20 characters are
 * also cached to files on a background SaveFile thread. With isTest set, a canned reply from
 * J_UnitTest replaces the network call.
 */
package com.belrazo.android.app.internat.idao;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.common.J_Consts;
import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.internat.J_HttpConnect;
import com.belrazo.android.app.message.J_Message;

public class J_NetworkService extends J_BaseService {
	
	/**
	 * When true, replies come from J_UnitTest instead of the network; it is false here.
	 */
	boolean isTest = false;
	private String returnParameter = null;
	@Override
	public boolean processMessage(J_Message msg) {
		boolean result = false;
		String sendstr = msg.toSendString();
		
		// A null query skips all work, leaving the error code unset and returning false.
		if (sendstr != null) {
			int httpType = msg.httpType;
			
			log.i("SEND:" + sendstr);
			if (isTest) {
				returnParameter = J_UnitTest.getParameter(sendstr);
			} else {
				J_HttpConnect conn = null;
				if(J_Application.getInstance().isConnect()){
					if(httpType == J_Consts.HTTP_GET){
						conn = new J_HttpConnect("https://www.newsportal.example/api/index.php?" + sendstr, "", httpType);
						log.i("HTTPURL:" + "https://www.newsportal.example/api/index.php?" + sendstr);
					}else if(httpType == J_Consts.HTTP_POST){
						// sendstr is non-null here, so only an empty query reaches the list-based
						// POST body built from msg.mlist; any other query string is posted as is.
						if (sendstr == null || "".equals(sendstr)) {
							log.i("msg.mlist------" + msg.mlist.size());
							conn = new J_HttpConnect(msg.postUrl, msg.mlist, httpType);
						} else {
							conn = new J_HttpConnect(msg.postUrl, sendstr, httpType);
						}
						log.i("HTTPURL:" + msg.postUrl);
					}
					returnParameter = conn.getStrResult();
					log.i("GET1111:" + returnParameter);
					// Only GET replies whose trimmed length exceeds 20 characters are cached; a
					// 15-character reply, for example, is not saved.
					if(returnParameter != null && returnParameter.trim().length() > 20 && httpType == J_Consts.HTTP_GET){
						if(returnParameter.length() > 10){
							new Thread(new SaveFile(returnParameter, msg)).start();
						}
					}
					
				}else{
					returnParameter = null;
					// Records a network-unavailable text as the return message and leaves
					// returnParameter null, so the fail code is set below.
					msg.setrReturnMessage("当前网络不可用");
				}
				
			}
			// A null or whitespace-only reply sets the fail code and returns false without
			// parsing.
			if (returnParameter == null || returnParameter.trim().length() == 0) {
				msg.setrErrorCode(J_Consts.HTTP_FAIL_CODE);
			} else {
				msg.setrErrorCode(J_Consts.HTTP_SUCCESS_CODE);
				result = msg.parseRecvString(returnParameter);
			}
		}
		
		return result;
	}
	
	/**
	 * Runs on its own thread. When the cache file name is page1 it first clears the message's
	 * business-code folder, then writes the reply into that folder.
	 */
	class SaveFile implements Runnable {			
		String returnParameter;
		J_Message msg;
		public SaveFile(String returnParameter, J_Message msg){
			this.returnParameter = returnParameter;
			this.msg = msg;
		}
		
		@Override
		public void run() {
			if(msg.chacheFileName.equals("page1")){
				FileManager.deleteAllFile(FileManager.FILEPATH + "/" + msg.getBusinessCode());
			}
			boolean bool = FileManager.saveJsonFileToSD(returnParameter, FileManager.FILEPATH + "/" + msg.getBusinessCode() + "/", msg.chacheFileName);
			log.i("bool--------------" + bool);
		}
	}

}
