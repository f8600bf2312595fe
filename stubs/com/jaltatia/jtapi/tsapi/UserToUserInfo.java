/*
 * Stand-in for the Jaltatia TSAPI client, which no registry serves: only the members this project
 * calls.
 */
package com.jaltatia.jtapi.tsapi;

public class UserToUserInfo {
	private String string;

	public String getString() {
		return string;
	}
}
