/*
 * A single no-argument hook whose implementers supply the behaviour customMethod runs.
 */
package com.belrazo.android.app.utils;

public interface ICustomMethod {
	public void customMethod();
}
