/*
 * Declares the native ad contract: load requests an ad for a position, size and listener,
 * setListener changes the callback receiver, and getView returns the loaded ad view.
 */
package com.elvatix.adunion.nativead.api;

import android.app.Activity;
import android.view.View;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.base.AdController;
import com.elvatix.adunion.model.NativeAdSize;

/**
 * describe:原生广告业务逻辑处理，看API层面
 */

public interface NativeAdLoader extends AdController {

    void load(Activity activity, AdPosition adPosition, NativeAdSize size, AuNativeAdListener listener);

    void setListener(AuNativeAdListener listener);

    View getView();
}
