/*
 * One on-demand video, built by MyParse.Parser_channel2, whose url MovieActivity plays.
 */
package com.valmelia.bean;

import java.util.List;

/**
 * 点播视频，channelList是它所属的子频道
 */
public class MovieInfo {
	private String id;
	private String name;
	private String url;
	/**
	 * Sub-channel ids the video belongs to; empty, never null, after parsing.
	 */
	private List<channelList> channelList;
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public List<channelList> getChannelList() {
		return channelList;
	}
	public void setChannelList(List<channelList> channelList) {
		this.channelList = channelList;
	}
}
