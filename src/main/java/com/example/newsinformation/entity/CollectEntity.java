/*
 * Groups six lists with Lombok-generated accessors; friends holds integers, while the other five
 * hold strings.
 */
package com.example.newsinformation.entity;

import java.util.List;

import lombok.Data;

@Data
public class CollectEntity {
    private List<Integer> friends;
    private List<String> focus;
    private List<String> fans;
    private List<String> collection;
    private List<String> canReadArticle;
    private List<String> thumb;
}
