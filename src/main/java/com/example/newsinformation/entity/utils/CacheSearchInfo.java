/*
 * Plain data holder; Lombok @Data generates its getters, setters, equals and toString.
 */
package com.example.newsinformation.entity.utils;

import lombok.Data;

@Data
public class CacheSearchInfo {

    /**
     * 这个是搜索结果的信息
     */


    private Long id;

    private String text;

    private String type;

}
