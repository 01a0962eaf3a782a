package com.example.newsinformation.utils.qn;

import com.example.newsinformation.utils.FileUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 七牛上传配置
 * token and web come from /api/Mobile/base/get_qiniu_token (screens store them here before
 * uploading); an uploaded file's address is web + key.
 */
public class QiNiuUpload {

    /**
     * 上传凭证
     */
    public static String token;

    /**
     * 文件访问地址前缀
     */
    public static String web;

    /**
     * 上传域名，可用系统属性 news.upload 修改（例如测试时指向本机）
     */
    private static final String DEFAULT_UPLOAD_HOST = "https://upload.qiniup.com";

    /**
     * 按文件类型存放的目录：0图片 1视频/资料图片 2其它 3文件
     */
    private static final String[] FOLDERS = {"image", "media", "other", "file"};

    private static final Random RANDOM = new Random();

    /**
     * 上传配置（UploadManager 的参数）
     * The upload host is the setting news.upload, e.g. "https://upload.qiniup.com" or
     * "http://127.0.0.1:8080"; its scheme decides https and host[:port] is the upload domain.
     */
    public static Configuration getQn() {
        URI uri = URI.create(System.getProperty("news.upload", DEFAULT_UPLOAD_HOST));
        String domain = uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{domain}))
                .useHttps("https".equalsIgnoreCase(uri.getScheme()))
                .connectTimeout(10)     // 链接超时（秒）
                .responseTimeout(60)    // 服务器响应超时（秒）
                .build();
    }

    /**
     * 生成上传的文件名（key），例如 "image/20240101/1704067200000123456.jpg"
     *
     * @param localPath 本地文件路径（用来取后缀）
     * @param type      文件类型：0图片 1视频/资料图片 3文件
     */
    public static String getKey(String localPath, int type) {
        String folder = type >= 0 && type < FOLDERS.length ? FOLDERS[type] : FOLDERS[2];
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        String suffix = FileUtil.getFileSuffix(localPath);
        return folder + "/" + day + "/" + System.currentTimeMillis() + getRandom()
                + ("".equals(suffix) ? "" : "." + suffix);
    }

    /**
     * 6位随机数字（文件名用）
     */
    public static String getRandom() {
        return String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
    }
}
