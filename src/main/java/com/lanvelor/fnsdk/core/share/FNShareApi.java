/*
 * Contract of a share plug-in. FNShare creates it by class name and calls init. For "share" it
 * calls share with an FNShareItem and maps the listener's results to codes 1, -1 and 0. For other
 * names it calls invoke only when isSurportFunc accepts the name.
 */
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.util.List;

/** A share plug-in (one per channel, e.g. WeChat), created and served by {@link FNShare}. */
public interface FNShareApi {
    boolean isSurport(String shareTo);

    List<String> getSurportList();

    Bitmap getIcon(String shareTo);

    String getName(String shareTo);

    boolean checkShare(String shareTo);

    void release(Activity activity);

    void init(Activity activity);

    void share(Activity activity, String shareTo, FNShareItem item, FNShareListener listener);

    boolean isSurportFunc(String func);

    boolean invoke(Activity activity, String func, SsjjFNParams data, SsjjFNListener listener);
}
