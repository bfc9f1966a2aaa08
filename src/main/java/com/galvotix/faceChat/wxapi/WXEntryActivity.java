package com.galvotix.faceChat.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * Umeng微信回调
 */
public class WXEntryActivity extends WXCallbackActivity {}
