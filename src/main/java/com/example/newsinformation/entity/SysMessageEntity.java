/*
 * Plain message record; Lombok's @Data supplies its accessors.
 */
package com.example.newsinformation.entity;

import lombok.Data;

@Data
public class SysMessageEntity {

    private Long id;
    private String message;
    private Long to_user_id;
    private Long from_user_id;
    private Integer type;
    private String option;
    private Long add_time;
    private Long mix_id;
    /**
     * Declared as Object, so callers must cast what they read.
     */
    private Object from_user;
}
