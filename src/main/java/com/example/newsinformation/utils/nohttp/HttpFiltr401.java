/*
 * Shared static map keyed by full request URL; a non-empty value lets a 401 reply reach the
 * callback instead of UserUtil.userIsPast.
 */
package com.example.newsinformation.utils.nohttp;

import java.util.HashMap;
import java.util.Map;

/**
 * http过滤器，token过期时不跳转
 */

public class HttpFiltr401 {

    /**
     * http接口过滤
     */
    public static Map<String,String> apis = new HashMap<>();

    static {
        System.out.println("执行过滤接口");
    }
}
