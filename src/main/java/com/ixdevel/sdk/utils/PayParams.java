/*
 * A mutable holder for one payment order, filled through setters and read back through getters. It
 * covers the product and its price and quantity, the buyer's server and role, and the order number
 * with its extra data. No setter checks its input, and a field that is never set keeps Java's
 * default of 0 or null. MaiyouSDKTest builds one per order and passes it to MaiyouSDK.pay.
 */
package com.ixdevel.sdk.utils;

/**
 * Holds the data of one payment: the product, its price and the role that buys it.
 */
public class PayParams {

    private String productId;//商品ID
    private String productName;//商品名称
    private String productDesc;//商品描述
    /**
     * A whole number. The tests pass 6 and 30, and MaiySDKManager records the 6 unchanged in its
     * showPay call.
     */
    private int price;//价格
    private int ratio;//兑换比例
    private int buyNum;//购买数量
    private int coinNum;//游戏币数量
    private String serverId;//所在服务器ID
    private String serverName;//所在服务器
    private String roleId;//角色ID
    private String roleName;//角色名字
    /**
     * This is an int here, while UserExtraData takes the role level as text, such as "12".
     */
    private int roleLevel;//角色等级
    private String payNotifyUrl;//支付回调地址
    private String vip;
    /**
     * MaiyouSDKTest expects the plug-in to refuse an empty id, or one as short as "ORDER-1", with
     * a toast. It expects a 25-character id such as "ORDER-0000000000000000001" to go through.
     */
    private String orderID;//订单号
    private String extension;//附加字段

    public int getBuyNum() {
        return buyNum;
    }

    public String getOrderID() {
        return orderID;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
