package com.example.newsinformation.common;

/**
 * 常量
 */
public class Constant {

    /**
     * 上传文件的最大大小（MB），和 FileUtil.getFileSize 的单位相同
     */
    public static final double UPLOAD_FILE_MAX_SIZE = 30;
}
