package com.beltenor.app42.appclay.gen.sampleapp;

import android.os.Handler;

import com.googlecode.flickrjandroid.Flickr;
import com.googlecode.flickrjandroid.people.PeopleInterface;
import com.googlecode.flickrjandroid.photos.Photo;
import com.googlecode.flickrjandroid.photos.PhotoList;

import java.util.ArrayList;

public class FlickrService {

	
	/**
	 * @param String apiKey
	 * @param String secretKey
	 * @param String flickrId
	 * @param FlickrGallery callBack
	 * This method gets the public photos of the desired flickr account on a background thread and reports them to the callBack on the calling thread
	 */
	public void loadFlickrPhotoUrls(final String apiKey, final String secretKey, final String flickrId, final FlickrGallery callBack) {
		// The Handler binds to the calling thread, which must have a Looper. Callbacks then run
		// there and may touch views.
		final Handler callerThreadHandler = new Handler();
	     Thread service = new Thread() {
	    	 public void run() {
					try {
						// Flickr failures are caught inside getGalleryUrls, which returns an empty
						// or partial list. Such failures therefore reach onPhotoList, not onError.
						final ArrayList<FlickrPhotoInfo> photoList = getGalleryUrls(apiKey, secretKey, flickrId);
						 callerThreadHandler.post(new Runnable() {
								 public void run() {
									 // A null callback simply drops the result.
									 if(callBack != null){
										 callBack.onPhotoList(photoList);
									} 
								 }
							 });
						
					} catch (final Exception ex) {
						callerThreadHandler.post(new Runnable() {
							 public void run() {
								 if(callBack != null){
									 callBack.onError(ex.toString());
								}
							 }
						 });
					}
	    	 };
	     };
	     
	     service.start();
	}
	
	/**
	 * @param String apiKey
	 * @param String secretKey
	 * @param String flickrId
	 * This method gets the first 50 public photos of the desired flickr account via getPublicPhotos method of flikr lib
	 */
	private ArrayList<FlickrPhotoInfo> getGalleryUrls(String apiKey, String secretKey, String flickrId) {
	 ArrayList<FlickrPhotoInfo> photoList = new ArrayList<FlickrPhotoInfo>();
	
	 try {
		 
		Flickr fli = new Flickr(apiKey, secretKey);
	 	PeopleInterface peopleInterface  = fli.getPeopleInterface() ;
	 	// Requests page 1 with 50 photos per page, so at most 50 photos are returned.
	 	final PhotoList photos = peopleInterface.getPublicPhotos(flickrId, 50, 1);	
	 	FlickrPhotoInfo picInfo = null;
	 	int length = photos.size();
	 	for(int i = 0;i < length;i++){
		picInfo = new FlickrPhotoInfo();
		Photo p = photos.get(i);
		picInfo.setTitle(p.getTitle());
		// Small square images feed the grid; medium images go to the slider.
		picInfo.setThumbUrl(p.getSmallSquareUrl());
		picInfo.setImagesUrl(p.getMediumUrl());
		photoList.add(picInfo);
		}		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	return photoList;
	}
}
