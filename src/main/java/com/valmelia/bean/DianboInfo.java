/*
 * On-demand type with its id, name and sub-channels, built by MyParse.Parser_dianbo_top from one
 * element of the type list.
 */
package com.valmelia.bean;

import java.util.List;

/**
 * 点播类型及其子频道
 */
public class DianboInfo {
	private String id;
	private String name;
	/**
	 * The parser always sets a list here, empty when the JSON has no channelList.
	 */
	private List<ChannelSunSun> channelList;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<ChannelSunSun> getChannelList() {
		return channelList;
	}
	public void setChannelList(List<ChannelSunSun> channelList) {
		this.channelList = channelList;
	}
}
