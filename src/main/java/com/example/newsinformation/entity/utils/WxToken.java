/*
 * Holds access and refresh tokens with their expiry; Lombok names getTime's accessors getGetTime
 * and setGetTime.
 */
package com.example.newsinformation.entity.utils;

import lombok.Data;

@Data
public class WxToken {
    private String access_token;
    private Integer expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;
    private Long getTime;
}
