package com.milavia.android.LWPFree.core;

/**
 * Plain mutable holder with no validation; every field stays null until its setter runs, and
 * setters store null or empty values as given.
 */
public class ApplicationBean {
	private String appName;
	private String playStoreLink;
	private String iconLink;

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @param appName
	 *            the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * @return the playStoreLink
	 */
	public String getPlayStoreLink() {
		return playStoreLink;
	}

	/**
	 * @param playStoreLink
	 *            the playStoreLink to set
	 */
	public void setPlayStoreLink(String playStoreLink) {
		this.playStoreLink = playStoreLink;
	}

	/**
	 * @return the iconLink
	 */
	public String getIconLink() {
		return iconLink;
	}

	/**
	 * @param iconLink
	 *            the iconLink to set
	 */
	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}

}
