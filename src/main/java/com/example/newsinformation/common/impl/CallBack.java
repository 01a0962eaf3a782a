/*
 * ICallBack implementation whose onEndcallback ignores the value it gets.
 */
package com.example.newsinformation.common.impl;

import com.example.newsinformation.common.ICallBack;

public class CallBack implements ICallBack {
    @Override
    public void onEndcallback(Integer msg) {

    }
}
