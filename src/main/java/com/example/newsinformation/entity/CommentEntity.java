/*
 * Holds one comment with its author fields; the chuld list holds further CommentEntity objects, so
 * comments can nest to any depth.
 */
package com.example.newsinformation.entity;

import java.util.List;

import lombok.Data;

@Data
public class CommentEntity {
    private String content;
    private String userName;
    private String userImage;
    private String commentDate;
    private Integer dzCount;
    private Long userId;
    private List<CommentEntity> chuld;
    private Integer dState;
    private Integer cState;
    private String uuid;
    private String isIdentity;
}
