package com.valmelia.request;

/**
 * 服务器接口地址，服务器根地址取系统属性wsdj.server
 */
public class Myurl {
	/**
	 * Built once when the class loads, so wsdj.server must be set before Myurl is first touched,
	 * as the test Catalog does in its static block. The root must end in "/" because "interface?"
	 * is appended, and zhibo then ends in "interface?interface=getLiveList".
	 */
	public static String url = System.getProperty("wsdj.server", "http://127.0.0.1:8080/") + "interface?";
	// 所属应用类型
	public static String Area_id = "1";
	// 直播列表
	public static String zhibo = url + "interface=getLiveList";
	// 点播类型
	public static String video_tab = url + "interface=getVideoTypeList";
	// 点播视频列表，后面接类型id
	public static String movie = url + "interface=getVideoList&typeid=";
}
