package com.example.newsinformation.utils.nohttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.entity.utils.RequestParam;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.UserUtil;
import com.example.newsinformation.utils.qn.QiNiuUpload;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.List;
import java.util.Map;

/**
 * noHttp工具类
 */

public class NoHttpUtil {

    // 服务器地址：系统属性 news.api，默认为原地址（走https，token不以明文发送）
    public static final String API = System.getProperty("news.api", "https://api.example");

    /**
     * 发送请求--为json请求--自定义表单头
     * @param api 方法名
     * @param type 请求方法
     * @param contentType 表单头
     * @param token token
     * @param jsonParam json参数
     * @param mWhat 标识
     * @param mContext 上下文
     * @param httpListner 相应回调
     */
    public static Request sendHttpForJson(String api, RequestMethod type, String contentType, String token,String jsonParam, Integer mWhat,
                                          Context mContext, HttpListner httpListner) {
        Request<String> request = NoHttp.createStringRequest(API + api, type);
        //typ的值--请求方式
        //POST
        //DELETE
        //GET
        //HEAD
        //Options
        //PATCH
        //PUT
        //TRACE
        if (!StringUtil.isEmpty(contentType)){//添加表单头--空返回默认表单头
            request.addHeader("Content-Type",contentType);
        }
        if (!StringUtil.isEmpty(token)) {//不为空添加token
            request.addHeader("Authorization", token);
        }
        if (!StringUtil.isEmpty(jsonParam)){//jsonStr参数不为空添加json字符串
            request.setDefineRequestBodyForJson(jsonParam);
        }
        //发送添加请求
        CallServer.getRequestInstance().add(mContext, mWhat, request, httpListner, true, true);

        return request;
    }

    /**
     * 发送请求--为json请求--json表单头
     * @param api 方法名
     * @param type 请求方法
     * @param jsonParam json参数
     * @param mWhat 标识
     * @param mContext 上下文
     * @param httpListner 相应回调
     */
    public static Request sendHttpForJson(String api, RequestMethod type, String jsonParam, Integer mWhat,
                                          Context mContext, HttpListner httpListner) {

        //获取本地保存的token
        SharedPreferences mTokenSharedPreferences = SharedPreferencesCommon
              .getSharedPreferencesUser(mContext);

        Request<String> request = NoHttp.createStringRequest(API + api, type);
        //typ的值--请求方式
        //POST
        //DELETE
        //GET
        //HEAD
        //Options
        //PATCH
        //PUT
        //TRACE
        request.addHeader("Content-Type","application/json");//添加表单头
        request.addHeader("Authorization", mTokenSharedPreferences.getString("token", ""));//添加token
        if (!StringUtil.isEmpty(jsonParam)){//jsonStr参数不为空添加json字符串
            request.setDefineRequestBodyForJson(jsonParam);
        }
        //发送添加请求
        CallServer.getRequestInstance().add(mContext, mWhat, request, httpListner, true, true);

        return request;
    }

    //发送请求--json请求
    public static Request sendHttpForJsonGet(String api, Integer mWhat,
                                          Context mContext, HttpListner httpListner) {

        //获取本地保存的token
        SharedPreferences mTokenSharedPreferences = SharedPreferencesCommon
              .getSharedPreferencesUser(mContext);

        Request<String> request = NoHttp.createStringRequest(API + api, RequestMethod.GET);
        request.addHeader("Content-Type","application/json");//添加表单头
        request.addHeader("Authorization", mTokenSharedPreferences.getString("token", ""));//添加token

        //发送添加请求
        CallServer.getRequestInstance().add(mContext, mWhat, request, httpListner, true, true);

        return request;
    }

    //发送请求--表单请求
    public static Request sendHttpForJsonPost(String api, Map params, Integer mWhat,
                                             Context mContext, HttpListner httpListner) {

        //获取本地保存的token
        SharedPreferences mTokenSharedPreferences = SharedPreferencesCommon
              .getSharedPreferencesUser(mContext);

        Request<String> request = NoHttp.createStringRequest(API + api, RequestMethod.POST);
        request.addHeader("Content-Type","application/x-www-form-urlencoded");//添加表单头
        request.addHeader("Authorization", mTokenSharedPreferences.getString("token", ""));//添加token
        request.add(params);
        //发送添加请求
        CallServer.getRequestInstance().add(mContext, mWhat, request, httpListner, true, true);

        return request;
    }

    /**
     * 需要用户登陆后的post请求
     * @param api 请求路径
     * @param params post的值
     * @param mWhat 标识
     * @param mContext 上下文
     * @param httpListner 回调
     */
    public static Request sendHttpPostJuUser(String api, Map params, Integer mWhat,
                                             Context mContext, HttpListner httpListner) {
        boolean userExists = UserUtil.judgeUserIsExist(mContext);//用户存在
        if (userExists) {
            SharedPreferences mTokenSharedPreferences = SharedPreferencesCommon
              .getSharedPreferencesUser(mContext);
            Request<String> request = NoHttp.createStringRequest(API + api, RequestMethod.POST);
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");//添加表单头
            request.addHeader("Authorization", mTokenSharedPreferences.getString("token", ""));//添加token
            request.add(params);
            //发送添加请求
            CallServer.getRequestInstance().add(mContext, mWhat, request, httpListner, true, true);
            return request;
        }
        return null;
    }

    /**
     * 发送请求--为json请求--json表单头
     * @param api 完整请求地址 (不拼接域名)
     * @param type 请求方法
     * @param jsonParam json参数
     * @param mWhat 标识
     * @param mContext 上下文
     * @param httpListner 相应回调
     */
    public static Request sendHttpSansDomainForJson(String api, RequestMethod type, String jsonParam, Integer mWhat,
                                          Context mContext, HttpListner httpListner) {

        //获取本地保存的token
        SharedPreferences mTokenSharedPreferences = SharedPreferencesCommon
                .getSharedPreferencesUser(mContext);

        Request<String> request = NoHttp.createStringRequest(api, type);
        //typ的值--请求方式
        //POST
        //DELETE
        //GET
        //HEAD
        //Options
        //PATCH
        //PUT
        //TRACE
        request.addHeader("Content-Type","application/json");//添加表单头
        request.addHeader("Authorization", mTokenSharedPreferences.getString("token", ""));//添加token
        if (!StringUtil.isEmpty(jsonParam)){//jsonStr参数不为空添加json字符串
            request.setDefineRequestBodyForJson(jsonParam);
        }
        //发送添加请求
        CallServer.getRequestInstance().add(mContext, mWhat, request, httpListner, true, true);

        return request;
    }

    /**
     * form表单请求
     * @param mContext 上下文
     * @param mWhat 标识
     * @param api 接口地址
     * @param params 参数
     * @param httpListner 回调
     */
    public static Request sendFrom(String api, List<RequestParam> params, Integer mWhat,
                                              Context mContext, HttpListner httpListner) {

        //获取本地保存的token
        SharedPreferences mTokenSharedPreferences = SharedPreferencesCommon
              .getSharedPreferencesUser(mContext);

        Request<String> request = NoHttp.createStringRequest(API + api, RequestMethod.POST);

        request.addHeader("Content-Type","application/x-www-form-urlencoded");//添加表单头
        request.addHeader("Authorization", mTokenSharedPreferences.getString("token", ""));//添加token

        for (int i = 0; params.size() > i;i++){
            request.add(params.get(i).getKey(),params.get(i).getValue());
        }

        //发送添加请求
        CallServer.getRequestInstance().add(mContext, mWhat, request, httpListner, true, true);

        return request;
    }



    /**
     * 下载文件
     * @param downloadUrl  下载地址
     * @param downloadListener 回调
     * @param mWhat 标识
     * @param fileSuffix 文件后缀
     */
    public static DownloadRequest downloadFile(String downloadUrl, DownloadListener downloadListener,Integer mWhat,String fileSuffix) {
        //声明文件路径
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        Log.i("保存文件到指定路径",path);
        //声明文件名字
        String fileName = System.currentTimeMillis() + QiNiuUpload.getRandom() +"."+fileSuffix;
        //声明请求
        DownloadRequest dowbloadRequest = NoHttp.createDownloadRequest(downloadUrl, path,
                fileName, true, false);

        //下载队列
        DownloadQueue downloadQueue = NoHttp.newDownloadQueue();

        //第一个参数：请求标识
        //第二个参数：下载请求对象，通过NoHttp创建；
        //第三个参数：下载过程中的监听；
        downloadQueue.add(mWhat, dowbloadRequest, downloadListener);

        // 判断文件状态
        int mStatus = dowbloadRequest.checkBeforeStatus();
        if (mStatus == DownloadRequest.STATUS_FINISH){//文件已下载完成
          Log.i("提示","文件下载完成");
        }else if (mStatus == DownloadRequest.STATUS_RESTART) {//文件不存在
          Log.i("提示", "文件不存在");
        } else if (mStatus == DownloadRequest.STATUS_RESUME){//文件已下载一半
          Log.i("提示", "文件已下载一半");
        }
        return dowbloadRequest;
    }
}
