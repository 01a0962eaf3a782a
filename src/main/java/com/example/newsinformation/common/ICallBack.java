/*
 * Single-method callback that passes one Integer to its implementer.
 */
package com.example.newsinformation.common;

public interface ICallBack {
    void onEndcallback(Integer msg);
}
