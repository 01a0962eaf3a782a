/*
 * Shares a web page to the WeChat client. shareWeb gets the IWXAPI through getApi and builds a
 * page message with a title, a shortened description and an optional JPEG thumbnail from
 * bmpToByteArray. It then sends the message to a friend chat or to the timeline. The API object
 * lives in TabActivity.api, so this class and TabActivity share one registered instance.
 */
package com.example.newsinformation.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.common.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具类
 */
public class WxUtil {

    /**
     * 和 TabActivity.regToWx 注册的是同一个 appId
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * 分享给微信好友
     */
    public static final int TARGET_SESSION = 1;

    /**
     * 分享到朋友圈
     */
    public static final int TARGET_TIMELINE = 2;

    private static final int THUMB_SIZE = 120;          // 缩略图边长（px）
    private static final int DESCRIPTION_MAX = 200;     // 描述最多字数

    /**
     * 分享网页到微信
     *
     * @param context     上下文
     * @param url         网页地址
     * @param title       标题
     * @param description 描述
     * @param thumb       缩略图，可以为null
     * @param target      1微信好友 2朋友圈
     */
    public static void shareWeb(Context context, String url, String title, String description, Bitmap thumb, int target) {
        IWXAPI api = getApi(context);
        // Stops with a toast before building anything when the client is missing, so no request is
        // sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showFail(context, "您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        // 描述过长时微信会拒绝，截断
        if (description != null && description.length() > DESCRIPTION_MAX) {
            description = description.substring(0, DESCRIPTION_MAX);
        }
        msg.description = description;
        if (thumb != null && !thumb.isRecycled()) {
            // createScaledBitmap may return the source itself when it is already 120 x 120.
            // Recycling only a distinct copy keeps the caller's bitmap usable.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = bmpToByteArray(thumbBmp);
            if (thumbBmp != thumb) {
                thumbBmp.recycle();
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each request its own transaction id, e.g.
        // webpage1704067200000.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any target other than 2 goes to a friend chat.
        req.scene = target == TARGET_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * TabActivity 启动时已经注册过，没有时在这里注册
     */
    private static IWXAPI getApi(Context context) {
        if (TabActivity.api == null) {
            TabActivity.api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, false);
            TabActivity.api.registerApp(APP_ID);
        }
        return TabActivity.api;
    }

    /**
     * 缩略图转成字节（微信限制32KB以内）
     */
    private static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 90;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Lowers the JPEG quality through 90, 70, 50, 30 and 10 while the output is over 32,768
        // bytes. Once quality reaches 10 the loop stops, and that result is returned whatever its
        // size.
        while (output.size() > 32 * 1024 && quality > 10) {
            output.reset();
            quality -= 20;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output.toByteArray();
    }
}
