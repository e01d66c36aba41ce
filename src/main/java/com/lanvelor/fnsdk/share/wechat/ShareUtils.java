/*
 * Writes the app's launcher icon to a PNG file and returns its path, reusing a file that already
 * exists. copyIcon picks external app storage when it is mounted and internal storage otherwise,
 * and loads the icon through getAppIcon.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {
	/**
	 * 将应用图标复制到本地文件
	 * 
	 * @param filename
	 * @return 文件路径，失败返回空字符串
	 */
	public static String copyIcon(Activity activity, String filename) {
		String output = "";

		// 获取保存的路径
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			output = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + filename;
		} else {
			output = activity.getFilesDir() + "/" + filename;
		}
		LogUtil.i("copy file path: " + output);

		FileOutputStream fos = null;
		try {
			File file = new File(output);
			// An existing file is returned as it is, without checking its contents, so an old icon
			// stays until the file is removed.
			if (file.exists()) {
				LogUtil.i("file exist, cancel copy");
				return file.getAbsolutePath();
			}

			if (file.getParentFile() != null
					&& !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			
			// An empty file is created first; the null-icon branch and the catch both delete it,
			// so no partial file remains.
			file.createNewFile();

			Drawable d = getAppIcon(activity);
			if (d == null) {
				LogUtil.e("get icon fail !");
				file.delete();
				return "";
			}

			// 复制文件
			fos = new FileOutputStream(file);
			// An icon that is not a BitmapDrawable makes this cast throw, and the catch turns that
			// into "" and removes the unfinished file. The bitmap belongs to the icon, so it is
			// not recycled here.
			BitmapDrawable bd = (BitmapDrawable) d;
			Bitmap bm = bd.getBitmap();
			// PNG ignores the quality value; a false return from compress becomes an exception so
			// the cleanup below runs.
			if (!bm.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				throw new IOException("compress fail");
			}
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			new File(output).delete();
			return "";
		}

		return output;
	}
	
	/** 获取应用程序图标 */
	public static Drawable getAppIcon(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		Drawable appIcon = null;
		try {
			// 获取图标
			ApplicationInfo appIn = pm.getApplicationInfo(
					activity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// null is returned when the app's own package is not found.
			appIcon = appIn.loadIcon(pm);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appIcon;
	}
}
