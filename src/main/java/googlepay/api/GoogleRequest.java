/*
 * Holds the parameters of one purchase attempt: app, user, order, product, role, server and
 * purchase ids, a subscription flag, a pass-through payload and two timestamps. The constructor
 * fixes the pay start time, and every setter returns this, so the rest of the request is filled in
 * one chain. The subscription flag can be set directly or derived from a numeric product type, and
 * whichever call comes last decides its value.
 */
package googlepay.api;

/**
 * 构造支付需要的参数
 */
public class GoogleRequest {

    /**
     * Kept separate from mStartPayTimeStamp; it stays 0 until setTimestamp is called.
     */
    private long timestamp;
    private String appId;
    private String openId;
    private String orderId;
    private String productId;
    private String roleId;
    private String serverId;
    /**
     * False unless setProductType(3) or setSubscription(true) runs.
     */
    private boolean isSubscription = false;
    /**
     * Starts as an empty, non-null string, so getExtraPayload returns a value even if
     * setExtraPayload is never called, unless it is later set to null.
     */
    private String extraPayload = "";
    private long mStartPayTimeStamp;
    private String purchaseId;

    /**
     * 构造函数
     *
     * @param startPayTimestamp 开始时间戳
     */
    public GoogleRequest(long startPayTimestamp) {
        // Sets only the start time; all the string ids stay null and timestamp stays 0 until their
        // setters are called.
        this.mStartPayTimeStamp = startPayTimestamp;
    }

    /**
     * 获取上报购买事件id
     *
     * @return
     */
    public String getPurchaseId() {
        return purchaseId;
    }

    /**
     * 设置上报购买事件id
     *
     * @param purchaseId
     * @return
     */
    public GoogleRequest setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }

    /**
     * 获取订单id
     *
     * @return
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 设置订单id
     *
     * @param orderId
     * @return
     */
    public GoogleRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * 获取角色id
     *
     * @return
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * 设置角色id
     *
     * @param roleId
     * @return
     */
    public GoogleRequest setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    /**
     * 设置商品类型，3 为订阅类商品
     *
     * @param productType
     * @return
     */
    public GoogleRequest setProductType(int productType) {
        // Any value other than 3 clears the flag; for example setSubscription(true) followed by
        // setProductType(1) leaves isSubscription false.
        this.isSubscription = productType == 3;
        return this;
    }

    /**
     * 获取商品id
     *
     * @return
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 设置商品id
     *
     * @param productId
     * @return
     */
    public GoogleRequest setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * 设置服务器id
     *
     * @param serverId
     * @return
     */
    public GoogleRequest setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    /**
     * 获取角色服务器id
     *
     * @return
     */
    public String getServerId() {
        return serverId;
    }


    public String getAppId() {
        return appId;
    }

    public GoogleRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public GoogleRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public GoogleRequest setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    /**
     * 是否是订阅类商品
     *
     * @return
     */
    public boolean isSubscription() {
        return isSubscription;
    }

    /**
     * 设置是否是订阅类商品
     *
     * @param subscription
     * @return
     */
    public GoogleRequest setSubscription(boolean subscription) {
        // Overrides whatever setProductType derived earlier, and is itself overridden by a later
        // setProductType call.
        isSubscription = subscription;
        return this;
    }

    /**
     * 获取透传信息
     *
     * @return
     */
    public String getExtraPayload() {
        return extraPayload;
    }

    /**
     * 设置透传信息
     *
     * @param extraPayload
     * @return
     */
    public GoogleRequest setExtraPayload(String extraPayload) {
        this.extraPayload = extraPayload;
        return this;
    }

    /**
     * 获取开始支付时间戳
     *
     * @return
     */
    public long getStartPayTimeStamp() {
        return mStartPayTimeStamp;
    }

    /**
     * 设置开始支付时间戳
     *
     * @param startPayTimeStamp
     * @return
     */
    public GoogleRequest setStartPayTimeStamp(long startPayTimeStamp) {
        // Replaces the value given to the constructor.
        this.mStartPayTimeStamp = startPayTimeStamp;
        return this;
    }
}
