package com.lanvelor.fnsdk.tool.hezi_adv;

import com.lanvelor.fnsdk.tool.adv.FNAdvAdapter;

/**
 * The ad tool adapter FNSDK.init creates by name: FNAdvAdapter over the AdUnion channel (AdvHezi).
 */
public class FNAdvAdapterHezi extends FNAdvAdapter {
    /**
     * Each adapter builds its own AdvHezi, so the channel is fixed from construction on.
     */
    public FNAdvAdapterHezi() {
        setAdv(new AdvHezi());
    }
}
