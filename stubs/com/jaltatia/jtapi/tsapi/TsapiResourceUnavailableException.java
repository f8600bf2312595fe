/*
 * Stand-in for the Jaltatia TSAPI client, which no registry serves: only the members this project
 * calls.
 */
package com.jaltatia.jtapi.tsapi;

/** The switch refused a device; here the type and code the stand-in gives to an unknown device. */
public class TsapiResourceUnavailableException extends RuntimeException {
	private final int errorType;
	private final int errorCode;

	public TsapiResourceUnavailableException(int errorType, int errorCode, String message) {
		super(message);
		this.errorType = errorType;
		this.errorCode = errorCode;
	}

	public int getErrorType() {
		return errorType;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
