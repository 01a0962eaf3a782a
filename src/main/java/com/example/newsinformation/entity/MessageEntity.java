/*
 * Lombok @Data message holder; content is typed Object so it accepts any payload, and user_info
 * nests a User.
 */
package com.example.newsinformation.entity;

import lombok.Data;

@Data
public class MessageEntity {
    private String type;
    private String user_id;
    private String to_user_id;
    private Object content;
    private Integer add_time;
    private User user_info;
    private String client_id;
    private Integer showType;

}
