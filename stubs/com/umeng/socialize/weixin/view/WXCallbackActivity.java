package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Plain stand-in for Umeng share's WeChat callback activity, which no registry serves: WeChat's
 * share and sign-in answers are not rebuilt here.
 */
public class WXCallbackActivity extends Activity {
}
