/*
 * Live category name with its channels, built by MyParse.Parser_zhibo; LiveActivity indexes these
 * lists by tab and position.
 */
package com.valmelia.bean;

import java.util.List;

/**
 * 直播分类及其频道
 */
public class LiveInfo {
	private String name;
	private List<Liveiteminfo> channelList;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Liveiteminfo> getChannelList() {
		return channelList;
	}
	public void setChannelList(List<Liveiteminfo> channelList) {
		this.channelList = channelList;
	}
}
