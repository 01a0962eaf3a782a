/*
 * Lombok @Data wrapper around a raw Map plus a flag whose only getter is the hand-written
 * getIsCheke.
 */
package com.example.newsinformation.entity;

import java.util.Map;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;

@Data
public class MyHistoryEntity {
    @Getter(AccessLevel.NONE)
    private boolean isCheke=false;
    private Map data;

    public boolean getIsCheke() {
        return isCheke;
    }
}
