/*
 * Carries one reported event: a kind fixed at construction, plus optional account, role and
 * purchase fields filled through setters. Fields that are never set stay null, 0 or false, and
 * nothing here checks which of them a given kind needs. toString prints every field except
 * extraData.
 */
package com.pritatro.modulebase.data;

/**
 * One game event for CommonSdkApi.reportEvent: its type picks the BI event, the fields fill its
 * keys (ApiClient). Login, role and level events are also cached as the latest role info.
 */
public class EventData {

    public enum DataType {
        REGISTER, LOGIN, CREATE_ROLE, ENTERGAME, LEVEL_UP, PURCHASE
    }

    /**
     * Sent as pay_status.
     */
    public enum PurchaseState {
        /**
         * getState returns this explicit number rather than the ordinal, so reordering the
         * constants keeps GET_ORDER_SUCCESS at 0 and PAY_SUCCESS at 1.
         */
        GET_ORDER_SUCCESS(0), PAY_SUCCESS(1);

        private final int state;

        PurchaseState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Final and set only by the constructor, so an instance never changes its event kind once
     * created.
     */
    private final DataType dataType;

    private String account;
    private String userId;
    private String registerType;
    private String loginType;
    /**
     * Has a setter but no getter; in the shown code only toString reads it.
     */
    private boolean loginSuccess;
    /**
     * No setter and no other assignment exist, so getExtraData returns null. toString leaves this
     * field out.
     */
    private String extraData;

    private String serverId;
    private String roleId;
    private String roleName;
    /**
     * An unset level reads as 0, not null, so a real level 0 and a missing one look the same.
     */
    private int level;
    private String vipLevel;
    private String rolePower;

    private String orderId;
    private String goodsType;
    private String goodsName;
    private String goodsId;
    /**
     * goodsNum and price are ints that default to 0 when the caller never sets them.
     */
    private int goodsNum;
    private String paymentChannel;
    private String currency;
    private int price;
    /**
     * Null until setPurchaseState is called, so a caller must check it before calling getState.
     */
    private PurchaseState purchaseState;

    public EventData(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() { return dataType; }

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getRegisterType() { return registerType; }
    public void setRegisterType(String registerType) { this.registerType = registerType; }

    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }

    public void setLoginSuccess(boolean loginSuccess) { this.loginSuccess = loginSuccess; }

    public String getExtraData() { return extraData; }

    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    public String getRolePower() { return rolePower; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }

    /**
     * goodsType, goodsNum and currency have setters only; in the shown code only toString reads
     * them.
     */
    public void setGoodsType(String goodsType) { this.goodsType = goodsType; }

    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }

    public String getGoodsId() { return goodsId; }
    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }

    public void setGoodsNum(int goodsNum) { this.goodsNum = goodsNum; }

    public String getPaymentChannel() { return paymentChannel; }
    public void setPaymentChannel(String paymentChannel) { this.paymentChannel = paymentChannel; }

    public void setCurrency(String currency) { this.currency = currency; }

    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }

    public PurchaseState getPurchaseState() { return purchaseState; }
    public void setPurchaseState(PurchaseState purchaseState) { this.purchaseState = purchaseState; }

    @Override
    public String toString() {
        // Concatenates the fields directly, so an unset String field appears as the text null.
        return "EventData{dataType=" + dataType + ", account=" + account + ", userId=" + userId
                + ", registerType=" + registerType + ", loginType=" + loginType
                + ", loginSuccess=" + loginSuccess + ", serverId=" + serverId + ", roleId=" + roleId
                + ", roleName=" + roleName + ", level=" + level + ", vipLevel=" + vipLevel
                + ", rolePower=" + rolePower + ", orderId=" + orderId + ", goodsType=" + goodsType
                + ", goodsName=" + goodsName + ", goodsId=" + goodsId + ", goodsNum=" + goodsNum
                + ", paymentChannel=" + paymentChannel + ", currency=" + currency
                + ", price=" + price + ", purchaseState=" + purchaseState + "}";
    }
}
