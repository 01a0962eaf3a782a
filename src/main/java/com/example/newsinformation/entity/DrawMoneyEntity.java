/*
 * Holds one record of user, bank and card fields with Lombok accessors; money, rate and rate_money
 * are strings and need parsing before any arithmetic.
 */
package com.example.newsinformation.entity;

import lombok.Data;

@Data
public class DrawMoneyEntity {
    private Long id;
    private Long user_id;
    private String nickname;
    private String real_name;
    private String bank;
    private String card_no;
    private String money;
    private String rate;
    private String rate_money;
    private Integer status;
    private Long add_time;
    private Integer type;
}
