/*
 * Holds one record's fields plus an attached OrderItem and a boolean flag; Lombok @Data supplies
 * getters, setters, equals, hashCode and toString.
 */
package com.example.newsinformation.entity;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;

@Data
public class FpEntity {
    private OrderItem orderItem;
    /**
     * Lombok would name this getter isCheke(); suppressing it leaves getIsCheke below as the only
     * read method.
     */
    @Getter(AccessLevel.NONE)
    private boolean isCheke = false;
    private Long id;
    private Long user_id;
    private Integer type;
    private String title;
    private String content;
    private String code;
    private String money;
    private String order_ids;
    private Long add_time;
    private Integer send_type;
    private Integer status;
    private String email;
    private String address;
    private String username;
    private String mobile;
    private String status_string;

    public boolean getIsCheke() {
        return isCheke;
    }
}
