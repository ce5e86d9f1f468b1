/*
 * One home module parsed by MyParse.Parser. MainActivity uses mdtpyename as the tab title and
 * uRLADR to choose the page.
 */
package com.valmelia.bean;

import java.io.Serializable;

/**
 * 首页模块：v1为"1"时是图片模块，其余是底部功能模块
 */
public class MainInfo implements Serializable {
	/**
	 * The list travels to MainActivity as a Serializable intent extra, so the class keeps a fixed
	 * serial version.
	 */
	private static final long serialVersionUID = 1L;
	private String v1;
	private String v2;
	private String mdico;
	private String mdtpyename;
	/**
	 * "callapp:zhibo" and "callapp:dianbo" select native pages; any other value is opened as a web
	 * page. It is filled from the lower-case JSON key "urladr".
	 */
	private String uRLADR;
	public String getV1() {
		return v1;
	}
	public void setV1(String v1) {
		this.v1 = v1;
	}
	public String getV2() {
		return v2;
	}
	public void setV2(String v2) {
		this.v2 = v2;
	}
	public String getMdico() {
		return mdico;
	}
	public void setMdico(String mdico) {
		this.mdico = mdico;
	}
	public String getMdtpyename() {
		return mdtpyename;
	}
	public void setMdtpyename(String mdtpyename) {
		this.mdtpyename = mdtpyename;
	}
	public String getuRLADR() {
		return uRLADR;
	}
	public void setuRLADR(String uRLADR) {
		this.uRLADR = uRLADR;
	}
}
