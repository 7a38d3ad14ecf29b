package com.quicksdk.entity;

/** Stand-in for the channel SDK (sign-in and billing): the order handed to Payment.pay. */
public class OrderInfo {
    public String cpOrderID;
    public String goodsName;
    public String goodsID;
    public int count;
    public double amount;
    public String extrasParams;

    public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }

    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }

    public void setGoodsID(String goodsID) { this.goodsID = goodsID; }

    public void setCount(int count) { this.count = count; }

    public void setAmount(double amount) { this.amount = amount; }

    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
}
