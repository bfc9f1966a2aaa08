// Stand-in for the Jubao pay SDK: the order to pay.
package com.fanwei.jubaosdk.shell;

public class PayOrder {
    private String mAmount;
    private String mGoodsName;
    private String mPayId;
    private String mPlayerId;

    public PayOrder setAmount(String amount) {
        mAmount = amount;
        return this;
    }

    public PayOrder setGoodsName(String goodsName) {
        mGoodsName = goodsName;
        return this;
    }

    public PayOrder setPayId(String payId) {
        mPayId = payId;
        return this;
    }

    public PayOrder setPlayerId(String playerId) {
        mPlayerId = playerId;
        return this;
    }

    String getPayId() {
        return mPayId;
    }
}
