/*
 * Holds a login response's token, token type, expiry and user info.
 */
package com.example.newsinformation.entity.utils;

import lombok.Data;

@Data
public class LoginResult {
    private String token;
    private String token_type;
    private Integer expires_in;
    private Object user_info;
}
