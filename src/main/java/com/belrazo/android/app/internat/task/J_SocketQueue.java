/*
 * Blocking first-in first-out hand-off. Every method locks the queue, putTail wakes one waiting
 * thread, and get waits until an element exists.
 */
package com.belrazo.android.app.internat.task;

import java.util.LinkedList;

/**
 * First-in first-out queue between the callers of J_SocketTask and its worker thread. get waits
 * until a message is queued.
 */
public class J_SocketQueue {

	private final LinkedList<Object> list = new LinkedList<Object>();

	/**
	 * Takes the oldest element, waiting while the queue is empty; null if the wait is interrupted.
	 */
	public synchronized Object get() {
		// This loops rather than checking once, because a woken get may find the element already
		// taken or may wake spuriously.
		while (list.isEmpty()) {
			try {
				wait();
			} catch (InterruptedException e) {
				return null;
			}
		}
		return list.removeFirst();
	}

	public synchronized void putTail(Object o) {
		list.addLast(o);
		notify();
	}

	/**
	 * Drops o if it is still queued.
	 */
	public synchronized void remove(Object o) {
		list.remove(o);
	}

	public synchronized void removeAll() {
		list.clear();
	}
}
