// Stand-in for the GDT (Tencent) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();
    void onRenderSuccess();
    void onVideoCached();
    void onRenderFail();
    void onNoAD(AdError adError);
    void onADOpened();
    void onADExposure();
    void onADClicked();
    void onADLeftApplication();
    void onADClosed();
}
