package com.umeng.message;

import android.content.Context;

/**
 * Plain stand-in for Umeng's push SDK, whose PushAgent fails verification under Robolectric:
 * the app only fetches the agent and reports its start, and no push service is rebuilt here.
 */
public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}
}
