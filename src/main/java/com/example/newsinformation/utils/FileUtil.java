/*
 * Gathers Android file and image helpers. getBitmap downloads and decodes a picture over HTTP, and
 * getBitmapByView draws a laid-out view into a bitmap. savePic writes a bitmap as a JPEG into the
 * public Pictures folder, so a view snapshot can go straight into it. getFileSize adds up bytes
 * through the recursive getSize and reports megabytes, and getFileSuffix reads the extension of a
 * path's last name. No state is kept, and failures come back as null, "" or 0 rather than as
 * exceptions.
 */
package com.example.newsinformation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 从网络地址读取图片（网络请求，不能在主线程调用）
     *
     * @param url 图片地址
     * @return 图片，失败时为null
     */
    public static Bitmap getBitmap(String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // A malformed address throws MalformedURLException, which is an IOException, so it
            // lands in the catch below and yields null.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // decodeStream returns null when the bytes are not an image, so null covers both a bad
            // reply and a failed request. The stream is closed in finally, after decoding has
            // finished.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Log.e("FileUtil", "图片读取失败：" + url, e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 把控件当前显示的内容画成图片（例如分享海报）
     *
     * @param view 已经显示出来的控件
     * @return 图片，控件还没有大小时为null
     */
    public static Bitmap getBitmapByView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Each pixel takes four bytes, so a 1080 x 1920 view needs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 透明背景保存后是黑色，先铺白底
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到手机相册目录（Pictures）
     *
     * @param bitmap 图片
     * @return 保存的路径，失败时为""
     */
    public static String savePic(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // The file is named by the current millisecond, e.g. 1704067200000.jpg, and quality 100
        // keeps the most detail at the largest size.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("FileUtil", "图片保存失败", e);
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 获取文件（或文件夹）大小，单位MB，保留两位小数
     *
     * @param path 文件路径
     * @return 大小（MB），文件不存在时为0
     */
    public static double getFileSize(String path) {
        if (StringUtil.isEmpty(path)) {
            return 0;
        }
        long bytes = getSize(new File(path));
        // Divides to two decimals with half-up rounding, e.g. 1,500,000 bytes / 1,048,576 gives
        // 1.43 MB.
        return new BigDecimal(bytes).divide(new BigDecimal(1024 * 1024), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Returns a file's length, or for a folder the sum of everything under it by recursion. A
     * missing path counts as 0, and a folder whose listFiles returns null counts as empty.
     */
    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 获取文件后缀（小写，不带点），例如 "/a/b/合同.DOCX" 得到 "docx"；没有后缀时为""
     */
    public static String getFileSuffix(String path) {
        if (StringUtil.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int index = name.lastIndexOf('.');
        // Names with no dot, or ending in a dot, give "". Only the part after the last dot is
        // kept, so "archive.tar.gz" gives "gz".
        if (index < 0 || index == name.length() - 1) {
            return "";
        }
        return name.substring(index + 1).toLowerCase(Locale.ROOT);
    }
}
