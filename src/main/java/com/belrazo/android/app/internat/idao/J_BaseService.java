/*
 * Base type for message handlers: subclasses implement processMessage and share one static logger.
 */
package com.belrazo.android.app.internat.idao;

import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.utils.LogTools;

public abstract class J_BaseService {
	
	protected static final LogTools log = new LogTools();
	
	public abstract boolean processMessage(J_Message msg);

}
