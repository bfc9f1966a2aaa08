// Stand-in for the SwiftPass SDK: an H5 payment request.
package com.switfpass.pay.bean;

public class RequestMsg {
    private String mTokenId;
    private String mTradeType;
    private String mOutTradeNo;

    public void setTokenId(String tokenId) {
        mTokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        mTradeType = tradeType;
    }

    public void setOutTradeNo(String outTradeNo) {
        mOutTradeNo = outTradeNo;
    }
}
