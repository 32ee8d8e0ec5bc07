package com.beltenor.app42.appclay.gen.sampleapp;

/**
 * Where the app's back end is. The system property appclay.baseURL sets it; it ends in "/".
 */
public class Config {
	public String getBaseURL() {
		return System.getProperty("appclay.baseURL", "http://localhost:8080/");
	}
}
