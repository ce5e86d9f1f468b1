/*
 * One live channel as parsed from a channelList entry by MyParse.Parser_zhibo. Every field is a
 * string, and a missing key becomes "".
 */
package com.valmelia.bean;

/**
 * 直播频道
 */
public class Liveiteminfo {
	private String chaId;
	private String name;
	private String description;
	private String url;
	private String path;
	private String itemVo;
	public String getChaId() {
		return chaId;
	}
	public void setChaId(String chaId) {
		this.chaId = chaId;
	}
	/**
	 * Shown in the channel grid and as the player title.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Parsed as a URI and played by LiveActivity.
	 */
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getItemVo() {
		return itemVo;
	}
	public void setItemVo(String itemVo) {
		this.itemVo = itemVo;
	}
}
