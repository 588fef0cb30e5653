/*
 * Holds two Android version strings, plus one static URL string shared by the whole class.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

/**
 * App配置数据实体类
 */
public class ConfigDataEntity implements Serializable {
	/**
	 * Static and not final, so any code may reassign it, and every reader then sees the new value.
	 */
	public static String APP_DOWNLOAD_URL="http";

	/*** android当前版本 */
	private String android_version;
	
	/*** android版本地址 */
	private String android_app;


	public final String getAndroid_version() {
		return android_version;
	}

	public final void setAndroid_version(String android_version) {
		this.android_version = android_version;
	}

	public final String getAndroid_app() {
		return android_app;
	}

	public final void setAndroid_app(String android_app) {
		this.android_app = android_app;
	}

}
