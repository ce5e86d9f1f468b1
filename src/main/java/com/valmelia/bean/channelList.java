/*
 * Holds only the id of one sub-channel a video belongs to.
 */
package com.valmelia.bean;

/**
 * 视频所属子频道的id
 */
public class channelList {
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
