/*
 * Fetches status updates from the user's LinkedIn network and hands them back as LinkdinStatusInfo
 * entries. loadLinkdinStatus runs the fetch on a new thread and posts the result or the error to
 * the thread that called it. getStatusList builds an API client from the access token and secret,
 * and getAllStatus maps each update's person to a picture URL, full name and current status.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.os.Handler;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.NetworkUpdateType;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.schema.Network;
import com.google.code.linkedinapi.schema.Person;
import com.google.code.linkedinapi.schema.Update;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class LinkdinService {
	/**
	 * Any exception while walking the updates is printed, and the entries collected so far are
	 * returned. An empty network gives an empty list.
	 */
	private ArrayList<LinkdinStatusInfo> getAllStatus(Network updates){
		ArrayList<LinkdinStatusInfo> statusList=new ArrayList<LinkdinStatusInfo>();
		try
		{
			Person personInfo;
			List<Update> list = updates.getUpdates().getUpdateList();
			for(Update update : list){  
				LinkdinStatusInfo statusInfo = new LinkdinStatusInfo();
				personInfo = update.getUpdateContent().getPerson();  
				statusInfo.setPicUrl(personInfo.getPictureUrl());
				// First and last names are joined with one space.
				statusInfo.setName(personInfo.getFirstName()+" "+personInfo.getLastName());
				statusInfo.setStatus(personInfo.getCurrentStatus());
				statusList.add(statusInfo);
			} 
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return statusList;
	}
	
	/**
	 * Exceptions from the client are not caught here. They reach loadLinkdinStatus and are
	 * reported through onError.
	 */
	private ArrayList<LinkdinStatusInfo> getStatusList(String token,String tokenSecret) {
		LinkedInApiClientFactory factory = LinkedInApiClientFactory.newInstance("YOUR_LINKEDIN_CONSUMER_KEY","YOUR_LINKEDIN_CONSUMER_SECRET");
		LinkedInApiClient client = factory.createLinkedInApiClient(new LinkedInAccessToken(token,tokenSecret));
		client.getProfileForCurrentUser(EnumSet.of(ProfileField.ID));
		Network updates = client.getNetworkUpdates(EnumSet.of(NetworkUpdateType.STATUS_UPDATE));
		return getAllStatus(updates);
	}
	
	public void loadLinkdinStatus(final String token,final String tokenSecret,final LinkedInPage callBack) {
		// The Handler binds to the calling thread's Looper, so this method must be called from a
		// thread that has one, such as the UI thread. Both callbacks run there.
		final Handler callerThreadHandler = new Handler();
        new Thread() {
            public void run() {
                try {
                    final ArrayList<LinkdinStatusInfo> statusList = getStatusList(token,tokenSecret);
                    callerThreadHandler.post(new Runnable() {
                         public void run() {
                             callBack.onStatusList(statusList);
                         }
                    });
              } catch (final Exception ex) {
                     callerThreadHandler.post(new Runnable() {
                        public void run() {
                            // Only the error path checks for a null callback; the success path
                            // calls onStatusList directly.
                            if(callBack != null) {
                            	callBack.onError(ex.toString());
                            }
                        }
                     });
              }
            }
        }.start();
	}
}
