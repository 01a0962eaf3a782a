/*
 * Holds a user's profile, location, avatar link and identifiers.
 */
package com.example.newsinformation.entity.utils;

import lombok.Data;

@Data
public class WxUserInfo {
    private String openid;
    private String nickname;
    private Integer sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    /**
     * Lombok's generated equals compares this array by content, not by reference.
     */
    private String[] privilege;
    private String unionid;
}
