package com.valmelia.wsdj.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WXEntryActivity：微信终端回调，如分享或授权回调等
 */
public class WXEntryActivity extends WXCallbackActivity {
}
