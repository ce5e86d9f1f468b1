/*
 * Id and name of one sub-channel of an on-demand type, filled by MyParse.Parser_dianbo_top.
 */
package com.valmelia.bean;

/**
 * 点播类型下的子频道
 */
public class ChannelSunSun {
	private String id;
	private String name;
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
}
