/*
 * Stand-in for the Jaltatia TSAPI client, which no registry serves: only the members this project
 * calls.
 */
package com.jaltatia.jtapi.tsapi;

public interface LucentCallInfo {
	UserToUserInfo getUserToUserInfo();
}
