package com.beltenor.app42.appclay.gen.sampleapp;

import android.content.Context;
import android.os.Handler;

import com.google.android.gcm.GCMRegistrar;
import com.beltenor.app42.paas.sdk.android.App42Exception;
import com.beltenor.app42.paas.sdk.android.ServiceAPI;
import com.beltenor.app42.paas.sdk.android.push.DeviceType;
import com.beltenor.app42.paas.sdk.android.push.PushNotificationService;

/**
 * It is singleton class with methods to register for push notification
 * 
 * 
 */
public class App42ServiceApi {

	private PushNotificationService pushService;

	private static App42ServiceApi mInstance = null;

	private App42ServiceApi() {

		ServiceAPI sp = new ServiceAPI(
				"YOUR_APP42_API_KEY","YOUR_APP42_SECRET_KEY");
		pushService = sp.buildPushNotificationService();

	}

	/**
	 * The instance is created lazily with no locking, so the first call is expected from one
	 * thread.
	 */
	public static App42ServiceApi instance() {
		if (mInstance == null) {
			mInstance = new App42ServiceApi();
		}
		return mInstance;
	}

	/**
	 * It is used to register a user for receive notification
	 * @param context : Context of current application
	 * @param userID : ID of the user to be register for receiving notification
	 * @param deviceId : Id of the android device of user
	 * @param appName : Name of the application   
	 */
	public void registerPushOnApp42(final Context context,final String userID,
			final String deviceId, final String appName) {

		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread.
		final Handler callerThreadHandler = new Handler();
		// Subscribing is network work and runs off the calling thread.
		new Thread() {
			@Override
			public void run() {
				try {
					System.out.println(userID + appName);
					pushService.subscribeToChannel(userID, appName,
							deviceId, DeviceType.ANDROID);
					// The push status is updated only after a successful subscribe. An
					// App42Exception skips it.
					Utils.updatePushStatus(context);
					callerThreadHandler.post(new Runnable() {

						public void run() {

						}
					});
				} catch (App42Exception e) {
					final App42Exception finalException = e;

					// The exception is printed on the caller's thread.
					callerThreadHandler.post(new Runnable() {

						public void run() {
							finalException.printStackTrace();
						}
					});
				}
			}
		}.start();
	}
	/**
	 * It is used to register a user for receiving notification
	 * @param context : Context of current activity
	 * @param userID : ID of the user to be register for receiving notification
	 * @param appName : Name of the application
	 */
	public void registerForPushNotification(Context context, String userID,
			String appName) {
		AppContext.userID = userID;
		AppContext.appName = appName;
		// These calls throw if the device or the manifest does not support GCM.
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		String deviceId = GCMRegistrar.getRegistrationId(context);
		// An empty id means the device has no GCM registration yet. In that case only the GCM
		// registration is started here, with errors ignored, and no App42 subscription happens.
		if (deviceId.equals("")) {
			try {
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
			} catch (Exception e) {
			}
		} else {
			registerPushOnApp42(context, userID, deviceId, appName);

		}
	}

}
