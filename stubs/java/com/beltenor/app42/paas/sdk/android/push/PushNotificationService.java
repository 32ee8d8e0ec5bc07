// Stand-in for the cloud SDK: push channel subscriptions kept in a shared in-memory store.
package com.beltenor.app42.paas.sdk.android.push;

import com.beltenor.app42.paas.sdk.android.App42Exception;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushNotificationService {
	/** channel name -> (user name + device token) -> subscription, in order of first subscription. */
	private static final Map<String, Map<String, Subscription>> CHANNELS = new HashMap<>();

	public static class Subscription {
		private final String userName;
		private final String channelName;
		private final String deviceToken;
		private final DeviceType deviceType;

		Subscription(String userName, String channelName, String deviceToken, DeviceType deviceType) {
			this.userName = userName;
			this.channelName = channelName;
			this.deviceToken = deviceToken;
			this.deviceType = deviceType;
		}

		public String getUserName() {
			return userName;
		}

		public String getDeviceToken() {
			return deviceToken;
		}
	}

	/**
	 * Records the subscription; subscribing the same user and device to a channel again replaces
	 * the earlier one.
	 */
	public void subscribeToChannel(String userName, String channelName, String deviceToken, DeviceType type) {
		if (isEmpty(userName) || isEmpty(channelName) || isEmpty(deviceToken)) {
			throw new App42Exception("userName, channelName and deviceToken are required");
		}
		synchronized (CHANNELS) {
			CHANNELS.computeIfAbsent(channelName, k -> new LinkedHashMap<>())
					.put(userName + '\u0000' + deviceToken, new Subscription(userName, channelName, deviceToken, type));
		}
	}

	/** Returns a copy of the channel's subscriptions (empty if it has none). */
	public static List<Subscription> getSubscriptions(String channelName) {
		synchronized (CHANNELS) {
			Map<String, Subscription> subs = CHANNELS.get(channelName);
			return subs == null ? new ArrayList<>() : new ArrayList<>(subs.values());
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
