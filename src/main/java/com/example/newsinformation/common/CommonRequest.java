/*
 * Sends requests shared by several screens and stores their results locally. refreshCache posts to
 * the state endpoint, reshapes the reply through CollectEntity and writes it as JSON to the state
 * preferences; refreshUserInfo turns the reply into a User and hands one preferences editor to
 * UserUtil; wxPay posts the given map as a JSON body. Each request wraps the caller's ICallBack in
 * OnceCall, where a success ends with its code, the finish callback ends with 0, and a flag lets
 * only the first of these through.
 */
package com.example.newsinformation.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.newsinformation.entity.CollectEntity;
import com.example.newsinformation.entity.User;
import com.example.newsinformation.utils.UserUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

/**
 * 公共请求：刷新本地缓存（关注、收藏、点赞等状态）、刷新用户信息、余额/积分支付
 * Callback codes: refreshCache 1, refreshUserInfo 2, wxPay 1 when the request succeeded; 0 when
 * it failed. The callback always comes once, after the cache has been written.
 */
public class CommonRequest {

    /**
     * 刷新缓存成功
     */
    public static final int CODE_CACHE = 1;
    /**
     * 支付成功
     */
    public static final int CODE_PAID = 1;
    /**
     * 刷新用户信息成功
     */
    public static final int CODE_USER = 2;
    /**
     * 请求失败
     */
    public static final int CODE_FAIL = 0;

    /**
     * Created lazily in instan; it holds no Context, only the Gson below.
     */
    private static CommonRequest commonRequest;
    /**
     * One Gson serves every request, including the anonymous callbacks created in the methods
     * below.
     */
    private Gson gson = new Gson();

    /**
     * Private, so the only instance comes from instan.
     */
    private CommonRequest() {
    }

    /**
     * 获取实例（不保存context，每个请求用调用时传入的context）
     */
    public synchronized static CommonRequest instan(Context context) {
        // The context argument is not used here; each request method takes its own.
        if (commonRequest == null) {
            commonRequest = new CommonRequest();
        }
        return commonRequest;
    }

    /**
     * 刷新缓存（关注、粉丝、收藏、点赞等状态）
     */
    public void refreshCache(Context context) {
        // With a null callback the cache is still written, and OnceCall skips the notification.
        refreshCache(context, null);
    }

    /**
     * 刷新缓存，写入 state 缓存后回调 1
     */
    public void refreshCache(final Context context, ICallBack callBack) {
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/state", null, 0, context, new OnceCall(callBack) {
            @Override
            public void OnSucceed(int what, Map data) {
                // Returning without end lets the finish callback report CODE_FAIL instead.
                if (data == null) {
                    return;
                }
                // 通过CollectEntity转一次，friends保存为整数
                CollectEntity collect = gson.fromJson(gson.toJson(data), CollectEntity.class);
                SharedPreferences preferencesState = SharedPreferencesCommon.getSharedPreferencesState(context);
                // commit writes synchronously before end runs, so a callback that reads "state"
                // already sees the new value.
                preferencesState.edit().putString("state", gson.toJson(collect)).commit();
                end(CODE_CACHE);
            }
        });
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(Context context) {
        refreshUserInfo(context, null);
    }

    /**
     * 刷新用户信息，写入 user_info 缓存后回调 2
     */
    public void refreshUserInfo(final Context context, ICallBack callBack) {
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/index", null, 0, context, new OnceCall(callBack) {
            @Override
            public void OnSucceed(int what, Map data) {
                if (data == null) {
                    return;
                }
                // The Map is serialised and parsed again so that its entries land in User's typed
                // fields.
                User user = gson.fromJson(gson.toJson(data), User.class);
                SharedPreferences.Editor userEditor = SharedPreferencesCommon.getSharedPreferencesUser(context).edit();
                // Both helpers get the same editor, so their writes belong to one edit.
                UserUtil.updateUserCache(userEditor, user);
                UserUtil.updateUserCacheZyInfo(userEditor, user);
                end(CODE_USER);
            }
        });
    }

    /**
     * 余额/积分支付
     *
     * @param param    order_no、pay_password、payment_name（"integral"）
     * @param callBack 支付成功回调 1
     */
    public void wxPay(Context context, Map<String, String> param, ICallBack callBack) {
        // The reply body is ignored, so any success, even with null data, is reported as
        // CODE_PAID.
        NoHttpUtil.sendHttpForJson("/api/order/pay", RequestMethod.POST, gson.toJson(param), 0, context, new OnceCall(callBack) {
            @Override
            public void OnSucceed(int what, Map data) {
                end(CODE_PAID);
            }
        });
    }

    /**
     * 请求回调：成功时由子类调用 end(code)，没有成功（失败、500、401）时在结束时回调 0
     */
    private abstract static class OnceCall implements HttpListner {
        /**
         * May be null; end then only sets the flag.
         */
        private ICallBack callBack;
        /**
         * Set by the first end call, whether from a success or from onFinish.
         */
        private boolean ended;

        OnceCall(ICallBack callBack) {
            this.callBack = callBack;
        }

        /**
         * Example: a success calls end(1), which is delivered, and the later onFinish calls
         * end(0), which returns here without a second callback.
         */
        void end(int code) {
            if (ended) {
                return;
            }
            ended = true;
            if (callBack != null) {
                callBack.onEndcallback(code);
            }
        }

        /**
         * Left empty because every outcome, failure included, reaches onFinish, which reports
         * CODE_FAIL if nothing ended earlier.
         */
        @Override
        public void onFailed(int what, Response response) {
        }

        @Override
        public void onFinish(int what) {
            end(CODE_FAIL);
        }
    }
}
