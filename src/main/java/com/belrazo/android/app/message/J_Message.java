/*
 * Base class for request messages. Each subclass builds its request text in toSendString and reads
 * the reply in parseRecvString, while this class holds the state the sending side uses. deliver
 * hands the message to the J_SocketTask singleton, and cancel marks the message cancelled and
 * withdraws it. status starts at INIT_STATE and is changed through setStatus or by cancel. The
 * reply outcome is kept as an error code and a message string, filled either by subclasses through
 * the setters or by defaultDecodeJson.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.internat.task.J_SocketTask;
import com.belrazo.android.app.utils.LogTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发向服务器的消息
 * 
 */
public abstract class J_Message {

	public static final int INIT_STATE = 0;

	public static final int QUEUE_STATE = 1;

	public static final int RUNNING_STATE = 2;

	public static final int CANCEL_STATE = -1;

	public static final String R_ERROR_CODE = "Errorcode";

	public static final String R_RETURN_MESSAGE = "Errormsg";

	public static final String S_MCODE_tag = "MCODE";

	/**
	 * 操作类别
	 */
	public static final String S_op = "op=";
	/**
	 * 接口ID号
	 */
	public static final String S_ac = "ac=";
	/**
	 * 提交地址
	 */
	public String postUrl;
	/**
	 * 缓存文件名
	 */
	public String chacheFileName = "house";
	/**
	 * 请求参数
	 */
	public List<NameValuePair> mlist = new ArrayList<NameValuePair>();

	public Map<String, String> map = new HashMap<String, String>();
	/**
	 * 消息编号
	 */
	private int mId;
	/**
	 * 初始消息状态
	 */
	private int status = INIT_STATE;

	/**
	 * This counter is shared by every instance. Each constructor takes its current value as mId
	 * and then increments it, so ids run 0, 1, 2 in creation order.
	 */
	private static int startid = 0;

	// 业务码
	protected String sBussCode;

	public String sop;
	public String sac;
	
	public J_MessageCallback mCallback;
	/**
	 * Stays 0 unless a subclass constructor sets it; among the messages here, only the JSON-body
	 * nickname message sets 1.
	 */
	public int httpType;

	protected String rErrorCode;

	protected String rErrorMessage;

	protected static final LogTools log = new LogTools();

	public void setrErrorCode(String rtnCode) {
		this.rErrorCode = rtnCode;
	}

	public J_Message(String mBussCode) {
		this.mId = (startid++);
		this.sBussCode = mBussCode;
	}

	public J_Message(String mBussCode, J_MessageCallback callback) {
		this.mId = (startid++);
		this.sBussCode = mBussCode;
		this.mCallback = callback;
	}

	public abstract String toSendString();

	public abstract boolean parseRecvString(String rtnStr);


	public String getBusinessCode() {
		return sBussCode;
	}

	public String getErrorcode() {
		return rErrorCode;
	}

	/** 获取返回信息 **/
	public String getReturnMessage() {
		return rErrorMessage;
	}

	public void setrReturnMessage(String rErrorMessage) {
		this.rErrorMessage = rErrorMessage;
	}

	/**
	 * 判断是否为本地方法 不需要发送请求到服务器
	 */
	public boolean isLocalMethod() {
		return false;
	}

	/**
	 * 调用此方法，发送请求
	 */
	public void deliver() {
		J_SocketTask.getInstance().addTask(this);
	}

	/**
	 * 调用此方法，取消请求
	 */
	public void cancel() {
		// The status is set before the task is withdrawn, so getStatus already reports
		// CANCEL_STATE while cancelTask runs.
		status = CANCEL_STATE;
		J_SocketTask.getInstance().cancelTask(this);
	}

	/**
	 * 取出业务码
	 */
	public String getmBussCode() {
		return sBussCode;
	}

	public int getStatus() {
		// 标识此条消息的状态：如排队中，还是真正执行中
		return status;
	}

	public void setStatus(int mStatus) {
		this.status = mStatus;
	}

	protected boolean defaultEncodeJson(JSONObject json) {

		try {
			// The business code goes out under MCODE; a JSONException is logged and reported as
			// false.
			json.put(S_MCODE_tag, sBussCode);
		} catch (JSONException e) {
			log.e(e);
			return false;
		}
		return true;
	}

	protected boolean defaultDecodeJson(JSONObject json) {
		try {
			// Errorcode is required, and a missing one returns false. Errormsg is read only when
			// present, so otherwise any earlier message value is kept.
			rErrorCode = json.getString(R_ERROR_CODE);
			if (json.has(R_RETURN_MESSAGE)) {
				rErrorMessage = json.getString(R_RETURN_MESSAGE);
			}
		} catch (JSONException e) {
			log.e(e);
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "TFTMessage [mId=" + mId + ", status=" + status + ", mBussCode=" + sBussCode + "]";
	}

}
