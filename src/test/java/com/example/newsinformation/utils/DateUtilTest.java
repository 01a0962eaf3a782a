/*
 * Checks that DateUtil.getProclaimed labels times a few minutes old in words (4 minutes old gives
 * three, 7 gives five) and returns an hour-old time unchanged.
 */
package com.example.newsinformation.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    /**
     * The extra 5 seconds keeps each time past its whole minute, since formatting drops the
     * milliseconds.
     */
    private static String ago(long minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - minutes * 60 * 1000 - 5000));
    }

    @Test
    public void proclaimedNamesRecentTimesAndKeepsOlderOnes() {
        assertEquals("一分钟前", DateUtil.getProclaimed(ago(1)));
        assertEquals("三分钟前", DateUtil.getProclaimed(ago(4)));
        assertEquals("五分钟前", DateUtil.getProclaimed(ago(7)));
        String old = ago(60);
        assertEquals(old, DateUtil.getProclaimed(old));
    }
}
