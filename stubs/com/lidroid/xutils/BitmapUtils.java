package com.lidroid.xutils;

import android.content.Context;

/**
 * Stand-in for xUtils 2's BitmapUtils, which no registry serves: the app only constructs it.
 */
public class BitmapUtils {

	public BitmapUtils(Context context) {
	}
}
