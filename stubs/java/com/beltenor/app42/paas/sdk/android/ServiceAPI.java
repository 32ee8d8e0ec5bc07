// Stand-in for the cloud SDK: builds the in-memory services; the keys are not checked.
package com.beltenor.app42.paas.sdk.android;

import com.beltenor.app42.paas.sdk.android.push.PushNotificationService;
import com.beltenor.app42.paas.sdk.android.storage.StorageService;

public class ServiceAPI {
	private final String apiKey;
	private final String secretKey;

	public ServiceAPI(String apiKey, String secretKey) {
		this.apiKey = apiKey;
		this.secretKey = secretKey;
	}

	public PushNotificationService buildPushNotificationService() {
		return new PushNotificationService();
	}

	public StorageService buildStorageService() {
		return new StorageService();
	}
}
