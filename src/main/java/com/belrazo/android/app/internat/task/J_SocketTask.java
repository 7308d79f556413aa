/*
 * Single background worker that takes messages from a J_SocketQueue and runs each through a fresh
 * J_NetworkService. getInstance lazily creates the one instance, whose constructor starts the
 * worker thread. addTask, cancelTask and cancelAllTask edit the queue. A message marked cancelled
 * before or during processing gets no callback.
 */
package com.belrazo.android.app.internat.task;

import com.belrazo.android.app.internat.idao.J_NetworkService;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.utils.LogTools;

public class J_SocketTask implements Runnable{
	
	private J_SocketQueue m_que;
	private static final LogTools log = new LogTools();
	private static J_SocketTask __instance;
	
	public J_SocketQueue getM_que() {
		return m_que;
	}
	
	private J_SocketTask() {
		Thread t = new Thread(this);
		m_que = new J_SocketQueue();
		// The thread starts only after m_que is assigned, so run always sees the queue.
		t.start();
	}
	
	public static J_SocketTask getInstance() {
		if (__instance == null) {
			__instance = new J_SocketTask();
		}
		return __instance;
	}

	public void run() {
		Thread.yield();
		while(true){
			try {
				J_Message msg = (J_Message) m_que.get();
				if (msg != null && msg.getStatus() != J_Message.CANCEL_STATE) {
					msg.setStatus(J_Message.RUNNING_STATE);
					new J_NetworkService().processMessage(msg);
					if (msg.mCallback != null && msg.getStatus() != J_Message.CANCEL_STATE) {
						msg.mCallback.onCallback(msg);
					}
				}
			} catch (Exception ex) {
				// Each exception is logged and the loop goes on, so one failing message does not
				// stop the worker.
				log.e(ex);
			}
		}
		
	}

	public synchronized boolean addTask(J_Message msg) {
		m_que.putTail(msg);
		return true;
	}
	
	public synchronized boolean cancelTask(J_Message msg) {
		m_que.remove(msg);
		return true;
	}
	
	public synchronized boolean cancelAllTask() {
		m_que.removeAll();
		return true;
	}
	
}
