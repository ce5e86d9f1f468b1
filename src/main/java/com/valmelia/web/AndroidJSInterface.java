package com.valmelia.web;

import android.content.Context;

/**
 * 网页中js调用原生的对象，页面里以getInterface()的名字访问
 */
public class AndroidJSInterface {

	public AndroidJSInterface(Context context) {
	}

	public String getInterface() {
		return "android";
	}
}
