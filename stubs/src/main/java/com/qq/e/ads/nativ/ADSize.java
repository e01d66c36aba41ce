// Stand-in for the GDT (Tencent) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.qq.e.ads.nativ;

public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
