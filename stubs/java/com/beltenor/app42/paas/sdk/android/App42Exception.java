// Stand-in for the cloud SDK: the error its services throw.
package com.beltenor.app42.paas.sdk.android;

public class App42Exception extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public App42Exception(String message) {
		super(message);
	}
}
