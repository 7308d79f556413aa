/*
 * Builds an op, ac and username query, such as op=<sop>&ac=<sac>&username=alice, with the username
 * unescaped. parseRecvString returns false without reading the reply.
 */
package com.belrazo.android.app.message;

import com.belrazo.android.app.internat.idao.J_MessageCallback;

public class SuccessShareMessage extends J_Message {
	private static final String PARAM_USERNAME = "username=";
	public String sUsername;
	public SuccessShareMessage() {
		super("20130905150");
	}

	public SuccessShareMessage(J_MessageCallback mCallback) {
		super("20130905150", mCallback);
		httpType = 0;
	}

	@Override
	public String toSendString() {
		StringBuffer str = new StringBuffer();
		str.append("op=" + sop);
		str.append("&");
		str.append("ac=" + sac);
		str.append("&");
		str.append(PARAM_USERNAME + sUsername);
		return str.toString();
	}

	@Override
	public boolean parseRecvString(String s) {
		return false;
	}
}
