// Stand-in for the old WeChat SDK: base of every request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
