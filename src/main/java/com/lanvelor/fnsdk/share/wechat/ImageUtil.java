/*
 * Helpers that read and write image bytes, resolve images from content URIs, scale or crop
 * bitmaps, and shrink a bitmap until its JPEG encoding fits under 32 KB. The 32 KB path calls
 * resizeImage for square center crops at falling sizes and bitmapToByte for JPEG bytes at quality
 * 50, recycling each temporary bitmap. The other methods stand alone, and no state is kept between
 * calls.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

/**
 * @brief 图片操作辅助类
 */
public class ImageUtil {

    public static byte[] readFromFile(String filename) {
        // A length of -1 asks the overload to read the whole file from offset 0.
        return readFromFile(filename, 0, -1);
    }

    public static byte[] readFromFile(String filename, int offset, int len) {
        byte[] buffer = null;

        if (filename == null) {
            return null;
        }

        File file = new File(filename);
        if (!file.exists()) {
            return null;
        }

        // -1 is resolved to the file length before the checks, so an empty file yields len 0 and
        // returns null.
        if (len == -1) {
            len = (int) file.length();
        }

        if (offset < 0) {
            LogUtil.e("readFromFile invalid offset:" + offset);
            return null;
        }
        if (len <= 0) {
            LogUtil.e("readFromFile invalid len:" + len);
            return null;
        }
        // The range offset..offset+len must lie inside the file; e.g. a 100-byte file allows
        // offset 90 with len 10 but rejects len 11.
        if (offset + len > (int) file.length()) {
            LogUtil.e("readFromFile invalid file len:" + file.length());
            return null;
        }

        try {
            RandomAccessFile f = new RandomAccessFile(filename, "r");
            buffer = new byte[len];
            f.seek(offset);
            f.readFully(buffer);
            f.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return buffer;
    }

    // 从相册或相机获得uri，再通过uri获得bitmap
    public static Bitmap getBitmapFromUri(Uri uri, Context ctx) {
        Bitmap bm = null;
        try {
            bm = MediaStore.Images.Media.getBitmap(ctx.getContentResolver(),
                    uri);
        } catch (Exception e) {
            Log.e("sdk", e.getMessage());
            Log.e("sdk", "目录为：" + uri);
            e.printStackTrace();
        }
        return bm;
    }

    public static String getImagePathFromUri(Uri uri, Context ctx) {
        String fileName = null;

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(uri, null, null, null, null);
            // A null cursor throws here and is caught like any other query failure, leaving
            // fileName null for the fallback below.
            if (cursor.moveToFirst()) {
                fileName = cursor.getString(cursor
                        .getColumnIndex(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (fileName == null || fileName.trim().length() == 0) {
            // uri 转成 filename 失败，尝试直接取uri的值
            fileName = uri.toString();
            if (fileName != null) {
                fileName = fileName.replace("file://", "");
            }
        }
        return fileName;
    }

    /**
     * @param image     原图
     * @param newWidth  目标宽度
     * @param newHeight 目标高度
     * @param isScale   是否居中裁剪多余部分
     * @return 缩放后的图片
     */
    public static Bitmap resizeImage(Bitmap image, int newWidth, int newHeight, boolean isScale) {
        int width = image.getWidth();
        int height = image.getHeight();

        double heightRatio = height * 1.0 / newHeight;
        // Without isScale the axis with the larger ratio fills the target and the other shrinks to
        // keep the aspect, so 400x200 into 144x144 becomes 144x72 and no pixels are cut.
        double widthRatio = width * 1.0 / newWidth;

        int posX = 0, posY = 0;
        // With isScale the axis with the smaller ratio fills the target and the other is cropped
        // equally on both sides; e.g. 400x200 into 144x144 gives ratios 1.389 (height) and 2.778
        // (width), so posX = (400 - 144*1.389)/2 = 100 and newWidth = 288.
        if (isScale) {
            // 保持比例不变， 多余部分裁剪
            if (!(heightRatio > widthRatio)) {
                // 按高度比例缩放， 高度不变，宽度自己算
                posX = (int) (width - newWidth * heightRatio) / 2;
                newWidth = (int) (newHeight * 1.0 * width / height);
            }
            else {
                // 按宽比例缩放，宽度不变， 高度自己算
                posY = (int) (height - newHeight * widthRatio) / 2;
                newHeight = (int) (newWidth * 1.0 * height / width);
            }
        }
        else {
            // 保持比例缩放到目标区域内，不裁剪
            if (heightRatio < widthRatio) {
                // 按宽比例缩放，宽度不变， 高度自己算
                newHeight = (int) (newWidth * 1.0 * height / width);
            }
            else {
                // 按高度比例缩放， 高度不变，宽度自己算
                newWidth = (int) (newHeight * 1.0 * width / height);
            }
        }

        posX = posX > 0 ? posX : 0;
        posY = posY > 0 ? posY : 0;

        // newWidth and newHeight are now the whole source scaled, so the factors are taken against
        // the full source size; createBitmap applies them to the cropped region, giving the target.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // In the 400x200 example the crop is 200x200 starting at x=100, and both factors are
        // 288/400 = 144/200 = 0.72, so the result is 144x144.
        return Bitmap.createBitmap(image, posX, posY, width - posX * 2, height - posY * 2, matrix, false);
    }

    // 按目标比例缩放，isScale为true时居中裁剪
    public static Bitmap resizeImage0(Bitmap image, int newWidth, int newHeight, boolean isScale) {
        int width = image.getWidth();
        int height = image.getHeight();

        // Compares width:height ratios instead of per-axis scale ratios; a target that is wider
        // than the source crops top and bottom, otherwise left and right.
        float rawRatio = width * 1.0F / height;
        float newRatio = newWidth * 1.0F / newHeight;

        int posX = 0, posY = 0;
        if (newRatio > rawRatio) {
            if (isScale) {
                posY = (int) ((height - width / newRatio) / 2); // 按宽比例缩放，增大目标高度，进行裁剪
            }
            else {
                newWidth = (int) (rawRatio * newHeight); // 按高度比例缩放，高度不变， 宽度自己算
            }
        }
        else {
            if (isScale) {
                posX = (int) ((width - newRatio * height) / 2);// 按高比例缩放，增大目标宽度，进行裁剪
            }
            else {
                newHeight = (int) (newWidth / rawRatio);
            }
        }

        // The factors are taken against the cropped region, which createBitmap scales.
        float scaleWidth = newWidth / ((width - posX * 2) * 1.0F);
        // E.g. 400x200 into 144x144 with isScale: rawRatio 2 is not below newRatio 1, so posX =
        // (400 - 200)/2 = 100 and both factors are 144/200 = 0.72; without isScale newHeight =
        // 144/2 = 72 and both factors are 0.36.
        float scaleHeight = newHeight / ((height - posY * 2) * 1.0F);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(image, posX, posY, width - posX * 2, height - posY * 2, matrix, false);
    }

    // 保存bitmap 到指定路径
    public static boolean saveBitmap(Bitmap bitmap, String savePath) {
        // Quality 90 matters only when the path selects JPEG.
        return saveBitmap(bitmap, savePath, 90);
    }

    // 保存bitmap 到指定路径
    public static boolean saveBitmap(Bitmap bitmap, String savePath, int quality) {
        FileOutputStream out = null;
        try {
            // The file is opened before the format is chosen, so an unwritable path returns false
            // without compressing.
            out = new FileOutputStream(savePath);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            savePath = savePath.toLowerCase();
            // After lowercasing, only names ending in jpg or bmp encode as JPEG; every other
            // ending, jpeg included, writes PNG, where the quality value has no effect.
            if (savePath.endsWith("jpg")) {
                format = Bitmap.CompressFormat.JPEG;
            }
            else if (savePath.endsWith("bmp")) {
                format = Bitmap.CompressFormat.JPEG;
            }

            bitmap.compress(format, quality, out);
            out.flush();
            out.close();
            out = null;

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存到指定路径
     */
    public static boolean saveToFile(byte[] buffer, String savePath) {
        FileOutputStream out = null;
        try {
            // Creates or truncates the file and writes the whole buffer; any open or write failure
            // returns false.
            out = new FileOutputStream(savePath);
            out.write(buffer);
            out.flush();
            out.close();
            out = null;

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // bitmap 转化成 byte
    public static byte[] bitmapToByte(Bitmap input) {
        // JPEG at quality 50 is the encoding that the 32 KB search measures.
        return bitmapToByte(input, Bitmap.CompressFormat.JPEG, 50);
    }

    // bitmap 转化成 byte[]
    public static byte[] bitmapToByte(Bitmap input, String savePath, int quality) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        savePath = savePath.toLowerCase();
        // Only the path suffix is read, after lowercasing; nothing is written to the path, and any
        // ending other than png encodes JPEG.
        if (savePath.endsWith("png")) {
            format = Bitmap.CompressFormat.PNG;
        }

        return bitmapToByte(input, format,quality);
    }

    public static byte[] bitmapToByte(Bitmap input, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The whole encoded image is held in memory; closing a ByteArrayOutputStream has no
        // effect, so its exception is ignored.
        input.compress(format, quality, output);

        byte[] buffer = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {

        }
        output = null;

        return buffer;
    }

    // 获得32k以下的bitmap
    public static byte[] getBitmapByteArrayFit32k(Bitmap realBitmap) {
        if (realBitmap == null) {
            return null;
        }

        long ts = System.currentTimeMillis();

        byte[] bitmapByteArray = null;
        Bitmap resizedBitmap = null;
        // 测试一下图片是否大于32k，不大于的话， 不再裁剪，加快速度
        if (realBitmap.getByteCount() < 32768) {
            bitmapByteArray = ImageUtil.bitmapToByte(realBitmap);

            // 如果比32k小，就直接返回了
            if (bitmapByteArray == null || bitmapByteArray.length < (32 * 1024)) {
                return bitmapByteArray;
            }
        }

        // 裁剪后再看大小
        int[] maxsizelist = new int[] { 144, 128, 114, 96, 72, 64, 48 };
        int midx = 0;
        int maxsize = 0;
        do {
            maxsize = maxsizelist[midx];
            // 如果还是大于32k，就依次裁成更小的尺寸，再看大小
            resizedBitmap = ImageUtil.resizeImage(realBitmap, maxsize, maxsize, true);

            bitmapByteArray = ImageUtil.bitmapToByte(resizedBitmap);

            // 回收缩放生成的临时bitmap
            if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
                // Only the encoded bytes are kept, so each scaled bitmap is recycled before the
                // next size is tried.
                resizedBitmap.recycle();
            }

            LogUtil.i("extract " + maxsize + ", size = " + bitmapByteArray.length);

            midx++;
            // The loop ends at the first encoding under 32768 bytes or after the 48-pixel try,
            // whose bytes are returned even if they are still over the limit.
            if (midx >= maxsizelist.length) {
                break;
            }
        } while (bitmapByteArray != null && bitmapByteArray.length >= 32768);

        LogUtil.i("extract use " + (System.currentTimeMillis() - ts) + "ms");

        return bitmapByteArray;
    }

    public static android.graphics.Bitmap getBitmapFromUrl(String imageUrl, int newWidth, int newHeight) {
        InputStream is = null;
        try {
            // The first stream is read only for the dimensions; decoding consumes it, so the URL
            // is opened a second time for the pixels.
            URL url = new URL(imageUrl);
            is = url.openStream(); // throws an IOException
        } catch (Exception e) {

            return null;
        }

        android.graphics.BitmapFactory.Options op = new android.graphics.BitmapFactory.Options();
        // 仅解码图片尺寸
        op.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeStream(is, null, op);

        // Each ratio rounds up; e.g. a 1000x600 image into 200x200 gives wRatio 5 and hRatio 3,
        // and the larger one, 5, becomes inSampleSize so both sides fit.
        int wRatio = (int) Math.ceil(op.outWidth / (float) newWidth);
        int hRatio = (int) Math.ceil(op.outHeight / (float) newHeight);

        // 如果超出指定大小，则缩小相应的比例
        if (wRatio > 1 || hRatio > 1) {
            if (wRatio > hRatio) {
                // 缩小到指定大小
                op.inSampleSize = wRatio;
            }
            else {
                // 缩小到指定大小
                op.inSampleSize = hRatio;
            }
        }

        // 解码大图到指定大小
        op.inJustDecodeBounds = false;
        if (is != null) {
            try {
                is.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            is = null;
        }
        try {
            URL url = new URL(imageUrl);
            is = url.openStream(); // throws an IOException
        } catch (Exception e) {

            return null;
        }

        try {
            // Returns null when the stream cannot be decoded; after a successful second open, the
            // finally block closes the stream on every path.
            return android.graphics.BitmapFactory.decodeStream(is, null, op);
        } finally {
            try {
                is.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
}
