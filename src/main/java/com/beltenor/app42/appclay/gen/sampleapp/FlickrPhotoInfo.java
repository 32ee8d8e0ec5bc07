/*
 * A plain bean holding one photo's title, thumbnail URL and full-image URL; nothing is checked, so
 * a field stays null until it is set.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

/**
 * One Flickr photo: its title, its thumbnail and its full image.
 */
public class FlickrPhotoInfo {
	private String title;
	private String thumbUrl;
	private String imagesUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getImagesUrl() {
		return imagesUrl;
	}

	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}
}
