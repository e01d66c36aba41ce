// Stands in for the 4399 game-box SDK (sign-in and billing); not the real SDK.
package cn.m4399.operate;

public interface OpeInitedListener {
    void onInitFinished();
}
