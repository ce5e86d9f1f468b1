/*
 * Object exposed to web pages' JavaScript under the name getInterface returns. It lets a page
 * store the logged-in phone number in the private "user" preferences.
 */
package com.valmelia.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

/**
 * 网页中js调用原生的对象，页面里以getInterface()的名字访问
 */
public class AndroidJSInterface {
	private Context context;

	public AndroidJSInterface(Context context) {
		this.context = context;
	}

	/**
	 * The page calls methods on this name, for example android.setPhone(...), so the name must
	 * match what the pages use.
	 */
	public String getInterface() {
		return "android";
	}

	/** 网页登录后调用android.setPhone(phone)，web_fragment签到时读取 */
	@JavascriptInterface
	public void setPhone(String phone) {
		// commit writes before returning, so the phone is readable as soon as the call ends.
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("phone", phone);
		editor.commit();
	}
}
