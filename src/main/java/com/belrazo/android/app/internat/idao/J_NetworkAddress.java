/*
 * Resolves a message code to a server host and port. getHostName ignores the code and returns the
 * fixed host. getHostPort returns the card port only for codes listed in BussCardList, and the
 * normal port for all others.
 */
package com.belrazo.android.app.internat.idao;

import java.util.Arrays;

public class J_NetworkAddress {

	private static final String NorAddress = "gateway.example";
	private static final int NorPort = 6677;
	private static final String TestNorAddress = "203.0.113.66";
	private static final int TestNorPort = 6677;
	
	private static final String[] BussCardList = { };
	private static final int BussCardPort = 6678;
	private static final int TestBussCardPort = 6678;
	
	public static String getHostName(String msgcode) {
		return NorAddress;
	}
	
	public static int getHostPort(String msgcode) {
		// BussCardList is declared with no entries, so contains is false for every code and the
		// normal port is returned.
		if (Arrays.asList(BussCardList).contains(msgcode)) {
			return BussCardPort;
		} else {
			return NorPort;
		}
	}
}
