package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/** Icons of the share targets and the thumbnails a share sends. */
public class ShareUtil {
    private static final int SIZE_32K = 32768;

    /** The target's icon: drawable "fn_share_<target>" ("_intent" targets use the plain one). */
    public static Bitmap getShareIcon(Activity activity, String shareTo) {
        // For example, "wechat_intent" looks up fn_share_wechat. A missing drawable gives id 0 and
        // a null icon.
        int id = activity.getResources().getIdentifier("fn_share_" + shareTo.replace("_intent", ""),
                "drawable", activity.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(activity.getResources(), id);
    }

    public static byte[] getBitmapByteArrayFit32kForShareLink(Activity activity, String path) {
        return getBitmapByteArrayFit32k(activity, path, false);
    }

    /** The image at path as a JPEG of at most 32 KB, scaled down as needed; null if it doesn't decode. */
    public static byte[] getBitmapByteArrayFit32k(Activity activity, String path, boolean flag) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // The longest side starts at 240 px and shrinks by a quarter on each pass: 240, 180, 135,
        // 101, and so on. At the latest the loop ends when side reaches 0 and the thumbnail is
        // 1x1, which always fits.
        for (int side = 240; ; side = side * 3 / 4) {
            // Never scales up. For example, a 1000x500 image at side 240 gives scale 0.24, so
            // 240x120.
            float scale = Math.min(1f, side / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality stays at 85; only the pixel size shrinks until the limit is met.
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            // The limit is 32768 bytes of JPEG data.
            if (out.size() <= SIZE_32K) {
                return out.toByteArray();
            }
        }
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
