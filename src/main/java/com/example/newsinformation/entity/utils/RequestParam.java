package com.example.newsinformation.entity.utils;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 表单请求的一个参数（NoHttpUtil.sendFrom 按顺序逐个添加）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RequestParam {

    /**
     * 参数名
     */
    private String key;

    /**
     * 参数值
     */
    private String value;
}
