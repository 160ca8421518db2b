package com.dorlenia.quelian.wxapi;

/**
 * The WeChat OpenSDK's pay entry activity for this package: WeChat answers pay requests here, and
 * WXEntryActivity hands the result to WxPayHelper.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
