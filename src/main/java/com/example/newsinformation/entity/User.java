/*
 * Plain user record; Lombok's @Data generates accessors, equals, hashCode and toString from every
 * field below.
 */
package com.example.newsinformation.entity;

import lombok.Data;

@Data
public class User {

    private Long id;
    private String username;
    private String nickname;
    private String avatar;
    private String gender;
    private String phone;
    private String email;
    /**
     * Balances are held as strings, not numeric types, so sums or comparisons need parsing first.
     */
    private String money;
    private String frozen_money;
    private String integral;
    private String inviter_id;
    private String login_time;
    private String last_login_time;
    private Long add_time;
    private String commission;
    private Long level_id;
    private Integer prestige;
    private Integer thumbs_up;
    private Integer fans;
    private Integer invite_integral;
}
