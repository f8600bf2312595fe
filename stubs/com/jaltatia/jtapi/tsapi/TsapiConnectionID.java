/*
 * Stand-in for the Jaltatia TSAPI client, which no registry serves: only the members this project
 * calls.
 */
package com.jaltatia.jtapi.tsapi;

public class TsapiConnectionID {
	private final int callID;

	TsapiConnectionID(int callID) {
		this.callID = callID;
	}

	public int getCallID() {
		return callID;
	}
}
