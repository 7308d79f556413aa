/*
 * Callback handed a finished message; J_SocketTask calls it after network processing.
 */
package com.belrazo.android.app.internat.idao;

import com.belrazo.android.app.message.J_Message;

public interface J_MessageCallback {
	
	public boolean onCallback(J_Message msg);

}
