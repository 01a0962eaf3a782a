/*
 * Lombok @Data holder; money and integral are stored as strings, add_time as a Long.
 */
package com.example.newsinformation.entity;

import lombok.Data;

@Data
public class LogEntity {

    private Long id;
    private String name;
    private String money;
    private String integral;
    private Long add_time;
    private String avatar;
    private String nickname;
}
