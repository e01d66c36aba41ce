// Stands in for the 4399 game-box SDK (sign-in and billing); not the real SDK.
package cn.m4399.operate;

public class Order {
    final int amountYuan;
    final String orderId;
    String commodity;

    public Order(int amountYuan, String orderId) {
        this.amountYuan = amountYuan;
        this.orderId = orderId;
    }

    public Order supportExcess(boolean supportExcess) {
        return this;
    }

    public Order commodity(String commodity) {
        this.commodity = commodity;
        return this;
    }
}
