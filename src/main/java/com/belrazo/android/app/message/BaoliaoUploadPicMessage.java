/*
 * Uploads a user's tip text and pictures as name/value pairs and maps the server's short status
 * reply onto a message and an error code. toSendString fills the inherited mlist with username,
 * password, city and text, then adds one pic[] pair per picture path. It returns an empty string
 * because the pairs carry the request. parseRecvString compares the reply with fixed codes and
 * records the outcome through setrReturnMessage and setrErrorCode.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaoliaoUploadPicMessage extends J_Message {
	/*****************************************************************************************/
	/*                                                                                       */
	/*                                       发送字段                                         */
	/*                                                                                       */
	/*****************************************************************************************/
	private static final String S_username = "username";//上传图片的用户名
	private static final String S_password = "password";//上传图片的用户密码
	private static final String S_h_city = "h_city";//上传图片的用户名所在城市
	private static final String S_text = "text";//上传内容
	private static final String S_pic = "pic[]";//上传图片

	/************************************** 发送报文内容 **************************************/
	public String sUsername;//爆料用户名
	public String sPassword;//爆料用户密码
	public String sH_city;//爆料用户名所在城市
	public String sText;//爆料文字
	public List<String> sPicPathList ;//上传图片路径

	/**
	 * 默认设置
	 */
	public BaoliaoUploadPicMessage() {
		super("2013090589");
	}

	/**
	 * 实现数据回调的功能
	 * @param mCallback
	 */
	public BaoliaoUploadPicMessage(J_MessageCallback mCallback) {
		super("2013090589", mCallback);
		this.httpType = 1;
	}


	/**
	 * 返回发送报文内容
	 */
	@Override
	public String toSendString() {
		// Each call adds to mlist without clearing it, so calling toSendString twice adds every
		// pair a second time.
		NameValuePair pair1=new BasicNameValuePair(S_username,sUsername);
		mlist.add(pair1);

		NameValuePair pair2=new BasicNameValuePair(S_password,sPassword);
		mlist.add(pair2);

		NameValuePair pair3=new BasicNameValuePair(S_h_city,sH_city);
		mlist.add(pair3);

		NameValuePair pair4=new BasicNameValuePair(S_text,sText);
		mlist.add(pair4);

		// A null or empty path list adds no picture pairs; otherwise each path becomes its own
		// pair under the same pic[] name, so two paths give two pic[] pairs in list order.
		if(sPicPathList!=null){
			if(sPicPathList.size()>0){
				for(String path:sPicPathList){
					NameValuePair pair5=new BasicNameValuePair(S_pic,path);
					mlist.add(pair5);
				}
			}
		}
		return "";
	}


	/**
	 * 解析返回报文内容
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try{
			// Replies 101, 102, 103 and -1 all set the same error code with different messages, 1
			// sets the success message with its own code, and any other reply changes nothing; a
			// null reply throws inside the try and is only printed.
			if(rtnStr.equals("101")){
				this.setrReturnMessage("用户名不正确");
				this.setrErrorCode("1111111111");
			}else if(rtnStr.equals("102")){
				this.setrReturnMessage("密码不正确");
				this.setrErrorCode("1111111111");
			}else if(rtnStr.equals("103")){
				this.setrReturnMessage("用户和密码不能为空");
				this.setrErrorCode("1111111111");
			}else if(rtnStr.equals("1")){
				this.setrReturnMessage("提交成功");
				this.setrErrorCode("0000000000");
			}else if(rtnStr.equals("-1")){
				this.setrReturnMessage("提交失败");
				this.setrErrorCode("1111111111");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// The method returns false on every path, so the outcome is carried only by the message
		// and error code set above.
		return false;
	}

}
