/*
 * Plain mutable holder of twenty String fields, each reached through its own getter and setter
 * with no checks or conversion, so every value stays null until it is set and is returned exactly
 * as stored.
 */
package com.valmelia.bean;

/**
 * Instances carry no behaviour besides field access, and equality and hashing stay those of
 * Object, so two instances holding the same values are not equal.
 */
public class UpdateInfo {
	private String vnResult;
	private String vsResultmsg;
	/**
	 * success is stored as text rather than a boolean, so callers must compare strings to read it,
	 * and a null means it was never set.
	 */
	private String success;
	private String returnMsg;
	/**
	 * The sixteen numbered slots, 0 through 15, are separate fields rather than an array, so code
	 * that picks one by index has to call the matching named accessor itself.
	 */
	private String vsOutData0;
	private String vsOutData1;
	private String vsOutData2;
	private String vsOutData3;
	private String vsOutData4;
	private String vsOutData5;
	private String vsOutData6;
	private String vsOutData7;
	private String vsOutData8;
	private String vsOutData9;
	private String vsOutData10;
	private String vsOutData11;
	private String vsOutData12;
	private String vsOutData13;
	private String vsOutData14;
	private String vsOutData15;
	/**
	 * Getters return the stored reference directly, and no default is substituted for null.
	 */
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getVnResult() {
		return vnResult;
	}
	public void setVnResult(String vnResult) {
		this.vnResult = vnResult;
	}
	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
	public String getReturnMsg() {
		return returnMsg;
	}
	/**
	 * Accessors for slots 11 to 15 come before those for 0 to 10 in this class, so check both runs
	 * when looking for one.
	 */
	public String getVsOutData11() {
		return vsOutData11;
	}
	public void setVsOutData11(String vsOutData11) {
		this.vsOutData11 = vsOutData11;
	}
	public String getVsOutData12() {
		return vsOutData12;
	}
	public void setVsOutData12(String vsOutData12) {
		this.vsOutData12 = vsOutData12;
	}
	public String getVsOutData13() {
		return vsOutData13;
	}
	public void setVsOutData13(String vsOutData13) {
		this.vsOutData13 = vsOutData13;
	}
	public String getVsOutData14() {
		return vsOutData14;
	}
	public void setVsOutData14(String vsOutData14) {
		this.vsOutData14 = vsOutData14;
	}
	public String getVsOutData15() {
		return vsOutData15;
	}
	public void setVsOutData15(String vsOutData15) {
		this.vsOutData15 = vsOutData15;
	}
	public String getVsResultmsg() {
		return vsResultmsg;
	}
	public void setVsResultmsg(String vsResultmsg) {
		this.vsResultmsg = vsResultmsg;
	}
	public String getVsOutData0() {
		return vsOutData0;
	}
	public void setVsOutData0(String vsOutData0) {
		this.vsOutData0 = vsOutData0;
	}
	public String getVsOutData1() {
		return vsOutData1;
	}
	public void setVsOutData1(String vsOutData1) {
		this.vsOutData1 = vsOutData1;
	}
	public String getVsOutData2() {
		return vsOutData2;
	}
	public void setVsOutData2(String vsOutData2) {
		this.vsOutData2 = vsOutData2;
	}
	public String getVsOutData3() {
		return vsOutData3;
	}
	public void setVsOutData3(String vsOutData3) {
		this.vsOutData3 = vsOutData3;
	}
	public String getVsOutData4() {
		return vsOutData4;
	}
	public void setVsOutData4(String vsOutData4) {
		this.vsOutData4 = vsOutData4;
	}
	public String getVsOutData5() {
		return vsOutData5;
	}
	public void setVsOutData5(String vsOutData5) {
		this.vsOutData5 = vsOutData5;
	}
	public String getVsOutData6() {
		return vsOutData6;
	}
	public void setVsOutData6(String vsOutData6) {
		this.vsOutData6 = vsOutData6;
	}
	public String getVsOutData7() {
		return vsOutData7;
	}
	public void setVsOutData7(String vsOutData7) {
		this.vsOutData7 = vsOutData7;
	}
	public String getVsOutData8() {
		return vsOutData8;
	}
	public void setVsOutData8(String vsOutData8) {
		this.vsOutData8 = vsOutData8;
	}
	public String getVsOutData9() {
		return vsOutData9;
	}
	public void setVsOutData9(String vsOutData9) {
		this.vsOutData9 = vsOutData9;
	}
	public String getVsOutData10() {
		return vsOutData10;
	}
	public void setVsOutData10(String vsOutData10) {
		this.vsOutData10 = vsOutData10;
	}


}
