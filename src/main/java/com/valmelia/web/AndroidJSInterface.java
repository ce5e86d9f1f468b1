package com.valmelia.web;

import android.content.Context;

/**
 * 网页中js调用原生的对象，页面里以getInterface()的名字访问
 */
public class AndroidJSInterface {
	private Context context;

	public AndroidJSInterface(Context context) {
		this.context = context;
	}

	public String getInterface() {
		return "android";
	}
}
