// Stand-in for the cloud SDK: the kind of device a push subscription is for.
package com.beltenor.app42.paas.sdk.android.push;

public enum DeviceType {
	ANDROID, IOS
}
