/*
 * Runs a one-to-one chat with the user whose id arrives in the intent extras. Incoming messages
 * come over a WebSocket, are filtered to this pair of users, and pass through the Handler to the
 * main thread. There they are appended to msgs, shown in the RecyclerView and saved as JSON in a
 * SharedPreferences file named after both user ids. Outgoing text and image messages are sent as
 * HTTP posts, not over the socket, and images are first uploaded to Qiniu with a token fetched at
 * start. When the socket opens it sends a bind frame with the user's id, and the server's chat
 * history replaces the cached list when it arrives.
 */
package com.example.newsinformation.activity.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.MessageEntity;
import com.example.newsinformation.utils.PhotoAlbumUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.example.newsinformation.utils.qn.QiNiuUpload;
import com.example.newsinformation.widget.websocket.JWebSocketClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * 聊天页面
 */
public class MyChatActivity extends BaseHeadActivity implements HttpListner {

    /**
     * Assigned by MyChatActivity_ViewBinding during ButterKnife.bind, not by annotations here, and
     * null before that call.
     */
    RecyclerView msgLv;
    EditText msgEt;
    private WebSocketClient webSocketClient;
    /**
     * Collects the onOpen log text and is never cleared, so a later open appends to the earlier
     * text.
     */
    private StringBuilder sb = new StringBuilder();
    private SharedPreferences preferencesUser;//用户信息
    private Gson gson = new Gson();
    /**
     * Read from the userId extra and used in every request and in the message filter of onMsg.
     */
    private String toUserId;//聊天对方的Id
    private CommonAdapter commonAdapter;
    private UploadManager uploadManager = new UploadManager(QiNiuUpload.getQn());
    private Dialog dialog;
    /**
     * Backing list of the adapter. Cached data replaces it before the adapter is built, so later
     * updates must change this same list in place (clear and add) for the adapter to see them.
     */
    private List<MessageEntity> msgs = new ArrayList<>();
    /**
     * The file name is the own user id, a dash and toUserId, so each pair of users has its own
     * store, with the whole list as JSON under the key "data".
     */
    private SharedPreferences preferences;//用于存储聊天记录
    private SharedPreferences.Editor editor;//编辑器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_chat);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhuihei);
        preferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        dialog = DialogUtil.getInstance(this);
        /**连接websocket**/
        URI url = URI.create(System.getProperty("news.ws", "ws://203.0.113.10:2346/"));
        // The client calls these methods on its own socket thread, so onMessage hands the text to
        // onMsg, which reaches the views only through the Handler.
        webSocketClient = new JWebSocketClient(url) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                sb.append("onOpen at time：");
                sb.append(new Date());
                sb.append("服务器状态：");
                sb.append(handshakedata.getHttpStatusMessage());
                sb.append("\n");
                Log.i("", sb.toString());
                //连接成功后绑定User即可接收消息
                bindUser();
            }

            @Override
            public void onMessage(String message) {
                Log.i("接收消息", message);
                onMsg(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i("关闭连接", code + "");
            }

            @Override
            public void onError(Exception ex) {
                Log.i("连接出错", ex.toString());
            }
        };
        // connect starts the handshake without blocking; bindUser runs later from onOpen.
        webSocketClient.connect();

        // Needs extras with userId and userName; getExtras returns null when the intent has no
        // extras, and the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        toUserId = bundle.getString("userId");
        setTitle(bundle.getString("userName"));

        PhotoAlbumUtil.init(this);
        //初始化token参数
        NoHttpUtil.sendHttpForJsonGet("/api/Mobile/base/get_qiniu_token", 1, this, this);

        //请求聊天记录
        Map<String, String> param = new HashMap<>();
        param.put("to_user_id", toUserId);
        // The what codes choose the branch in OnSucceed: 1 stores the upload token and 3 replaces
        // msgs with the server history.
        NoHttpUtil.sendHttpForJsonPost("/api/chat/get_chat_msg", param, 3, this, this);


        //数据存取 2组唯一值确定一个
        preferences = getSharedPreferences(preferencesUser.getString("userinfo_id", "") + "-" + toUserId, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The cached list is read at once, so the last saved conversation shows until the history
        // response arrives.
        String data = preferences.getString("data", "");
        if(data!=null&&!"".equals(data)) {
            msgs = gson.fromJson(data, new TypeToken<List<MessageEntity>>() {
            }.getType());
        }
        commonAdapter = new CommonAdapter<MessageEntity>(this, R.layout.item_message, msgs) {
            @Override
            protected void convert(ViewHolder viewHolder, MessageEntity item, int position) {
                // Holders are not reused, because convert only hides views (GONE) and never shows
                // them again; a reused row could keep the text or image view a previous message
                // hid.
                viewHolder.setIsRecyclable(false);
                // showType 1 uses the left layout and 2 the right. onMsg and OnSucceed set 1 when
                // the sender is the logged-in user.
                if (item.getShowType().equals(1)) {
                    viewHolder.setVisible(R.id.left_ll, true);
                    viewHolder.setVisible(R.id.right_ll, false);
                    if ("text".equals(item.getType())) {
                        viewHolder.getView(R.id.msg_iv).setVisibility(View.GONE);
                        viewHolder.setText(R.id.msg_tv, item.getContent().toString());
                    } else if ("image".equals(item.getType())) {
                        viewHolder.getView(R.id.msg_tv).setVisibility(View.GONE);
                        ImageView msg_iv = viewHolder.getView(R.id.msg_iv);
                        Glide.with(getBaseContext())
                                .load(item.getContent().toString())
                                .into(msg_iv);
                    }
                    RoundedImageView tx_riv = viewHolder.getView(R.id.tx_riv);
                    Glide.with(getBaseContext())
                            .load(item.getUser_info().getAvatar())
                            .into(tx_riv);
                } else if (item.getShowType().equals(2)) {
                    viewHolder.setVisible(R.id.left_ll, false);
                    viewHolder.setVisible(R.id.right_ll, true);
                    if ("text".equals(item.getType())) {
                        viewHolder.getView(R.id.msg_iv_right).setVisibility(View.GONE);
                        viewHolder.setText(R.id.msg_tv_right, item.getContent().toString());
                    } else if ("image".equals(item.getType())) {
                        viewHolder.getView(R.id.msg_tv_right).setVisibility(View.GONE);
                        ImageView msg_iv = viewHolder.getView(R.id.msg_iv_right);
                        Glide.with(getBaseContext())
                                .load(item.getContent().toString())
                                .into(msg_iv);

                    }
                    RoundedImageView tx_riv = viewHolder.getView(R.id.tx_riv_right);
                    Glide.with(getBaseContext())
                            .load(item.getUser_info().getAvatar())
                            .into(tx_riv);
                }
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        msgLv.setLayoutManager(layoutManager);
        msgLv.setAdapter(commonAdapter);


    }

    /**
     * 绑定用户
     */
    public void bindUser() {
        // Builds a JSON object with type "bind" and content.user_id set to the own id, and sends
        // it on every open so the server can link this socket to the user.
        Map map = new HashMap();
        map.put("type", "bind");
        Map map1 = new HashMap();
        map1.put("user_id", preferencesUser.getString("userinfo_id", ""));
        map.put("content", map1);
        Log.i("绑定的用户--->", gson.toJson(map));
        webSocketClient.send(gson.toJson(map));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_tv:
                /**文字信息发送**/
                sendMessage("text", msgEt.getText().toString());
                break;
            case R.id.msg_iv:
                /**图片发送**/
                Intent intent = new Intent(this, ImageGridActivity.class);
                // Request code 1 is the one checked in onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 消息解析
     */
    public void onMsg(String message) {
        // Runs on the socket thread. Bind frames and types other than text and image are dropped.
        // A message is kept if the peer sent it, or if the own user sent it to the peer: with own
        // id 5 and peer 9, 9→5 and 5→9 pass, but 5→7 does not.
        MessageEntity msg = gson.fromJson(message, new TypeToken<MessageEntity>() {
        }.getType());
        if (!"bind".equals(msg.getType())) {
            if ("text".equals(msg.getType()) || "image".equals(msg.getType())) {
                String userinfoId = preferencesUser.getString("userinfo_id", "");
                if (toUserId.equals(msg.getUser_id()) || (userinfoId.equals(msg.getUser_id()) && toUserId.equals(msg.getTo_user_id()))) {
                    if (msg.getUser_id().equals(preferencesUser.getString("userinfo_id", ""))) {
                        msg.setShowType(1);
                    } else {
                        msg.setShowType(2);
                    }
                    // The message travels as JSON in a Bundle and is parsed again on the main
                    // thread.
                    Message message1 = new Message();
                    message1.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("mes", gson.toJson(msg));
                    message1.setData(bundle);
                    handler.sendMessage(message1);
                }
                // Sends the read receipt for every text or image frame, including those the filter
                // above dropped.
                ydInfomation();
            }
        }
    }

    //刷新UI
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String mess = msg.getData().getString("mes");
                MessageEntity messageEntity = gson.fromJson(mess, new TypeToken<MessageEntity>() {
                }.getType());
                msgs.add(messageEntity);
                commonAdapter.notifyDataSetChanged();
                msgLv.scrollToPosition(commonAdapter.getItemCount() - 1);
                editor.putString("data",gson.toJson(msgs));
                // commit writes to storage synchronously, before handleMessage returns.
                editor.commit();
            }
        }
    };

    /**
     * 消息发送
     *
     * @param type
     * @param content 消息内容
     */
    public void sendMessage(String type, String content) {
        // The socket is only checked for being open; the message itself goes by HTTP post with
        // bracketed form keys such as data[content][to_user_id]. If the socket is closed nothing
        // is sent and a failure toast is shown.
        if (webSocketClient != null && webSocketClient.isOpen()) {
            Map<String, String> param = new HashMap<>();
            param.put("data[type]", type);
            param.put("data[content][user_id]", preferencesUser.getString("userinfo_id", ""));
            param.put("data[content][to_user_id]", toUserId);
            param.put("data[content][content]", content);
            Log.i("打印发消息参数",gson.toJson(param));
            NoHttpUtil.sendHttpForJsonPost("/api/chat/chat_event", param, 0, this, this);
        } else {
            ToastUtil.showFail(this, "当前连接已关闭");
        }

    }

    /**
     * 发送已读消息
     */
    public void ydInfomation() {
        Map<String, String> param = new HashMap<>();
        param.put("to_user_id", toUserId);
        // what code 2 only logs on success.
        NoHttpUtil.sendHttpForJsonPost("/api/chat/read_msg", param, 2, this, this);

    }

    @Override
    public void OnSucceed(int what, Map map) {
        switch (what) {
            case 0://消息发送成功
                msgEt.setText("");
                break;
            case 1://获取上传图片的token
                // Token and base URL go into static fields of QiNiuUpload, which upload reads; an
                // upload that starts before this response uses whatever values those fields hold.
                QiNiuUpload.token = map.get("token").toString();
                QiNiuUpload.web = map.get("web").toString();
                break;
            case 2://发送已读
                Log.i(MyChatActivity.class.getSimpleName(),"消息成功已读");
                break;
            case 3://获取聊天记录
                // The data is turned back into JSON and parsed into entities. The list is walked
                // from last to first, so msgs ends up in reverse order of the response: [c, b, a]
                // becomes [a, b, c].
                List<MessageEntity> tempMsgs = gson.fromJson(gson.toJson(map.get("data")), new TypeToken<List<MessageEntity>>() {
                }.getType());
                // A null or empty history leaves the cached msgs and the store as they were.
                if (tempMsgs != null && tempMsgs.size() > 0) {
                    msgs.clear();
                    for (int j = tempMsgs.size() - 1; j >= 0; j--) {
                        if (tempMsgs.get(j).getUser_id().equals(preferencesUser.getString("userinfo_id", ""))) {
                            tempMsgs.get(j).setShowType(1);
                        } else {
                            tempMsgs.get(j).setShowType(2);
                        }
                        msgs.add(tempMsgs.get(j));
                    }
                    commonAdapter.notifyDataSetChanged();
                    editor.putString("data",gson.toJson(msgs));
                    editor.commit();
                    ydInfomation();
                }
                // Scrolls to the last row even when the history was empty, so cached messages also
                // end at the bottom.
                if (commonAdapter != null)
                    msgLv.scrollToPosition(commonAdapter.getItemCount() - 1);
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker result for request code 1, and only the first picked image is
        // uploaded.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 1) {
            //添加图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                // The dialog stays shown until the upload callback hides it.
                dialog.show();
                upload(images.get(0).path);
            } else {
                ToastUtil.showFail(this, "图片选择出现异常");
            }

        }
    }

    public void upload(String filepath) {
        //上传图片
        String key = QiNiuUpload.getKey(filepath, 0);
        uploadManager.put(filepath, key, QiNiuUpload.token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            //上传成功，
                            Log.i("上传的图片路径", QiNiuUpload.web + key);
                            sendMessage("image", QiNiuUpload.web + key);
                        } else {
                            ToastUtil.showFail(getBaseContext(), "图片上传失败");
                        }
                        dialog.hide();
                    }
                }, null);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and closes the socket, so no more frames reach onMsg after the
        // screen is gone.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }
}
