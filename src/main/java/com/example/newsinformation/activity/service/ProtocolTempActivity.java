/*
 * Shows the detail of a downloadable template file fetched from the server and lets the user
 * collect it, buy it, download it, or preview a downloaded office document. onCreate binds the
 * views and calls initData, which posts the file_info request with what code 0. Responses return
 * through OnSucceed keyed by that code: 0 detail, 1 collect, 2 purchase order, 3 refreshed detail
 * that starts a download, 4 download statistics with no case of its own. onFinish hides the shared
 * loading dialog. The fields id, filePostfix, downloadUrl and isDownload are filled only by the
 * what-0 response. There are two download paths: downFile drives DownloadUtil and reports through
 * mHandler, and the what-3 response starts a NoHttp download reported through downloadListener;
 * both show progress in the same field pd.
 */
package com.example.newsinformation.activity.service;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.OrderPayActivity;
import com.example.newsinformation.activity.ProtocolActivity;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.AutoNextLineLinearlayout;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.ICallBack;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.CollectEntity;
import com.example.newsinformation.utils.ListUtil;
import com.example.newsinformation.utils.PermisionUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.example.newsinformation.utils.okhttp.DownloadUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ProtocolTempActivity extends BaseHeadActivity implements HttpListner, ICallBack {

    /**
     * These view fields are filled by ProtocolTempActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, and they are set back to null by its unbind.
     */
    AutoNextLineLinearlayout tagLl;
    TextView titleTv;
    TextView fileTrpeTv;
    TextView fileSizeTv;
    LinearLayout imgsLl;
    LinearLayout collectLl;
    TextView sxjfTv;
    TextView filePath;
    WebView wv;
    /**
     * Holds a JSON CollectEntity under the key "state"; initData reads it once to decide whether
     * the collect button starts disabled.
     */
    private SharedPreferences preferencesState;
    /**
     * Holds file_type from the what-0 response; it is passed to DownloadUtil and decides whether
     * the preview switch accepts the file.
     */
    private String filePostfix;

    private String id;
    private Dialog dialog;
    private String downloadUrl;
    private String llUrl;
    /**
     * Kept as text and compared with "true", so any other value, including the initial "false",
     * sends the download button to scOrder instead of downFile.
     */
    private String isDownload = "false";
    private Gson gson = new Gson();
    private DownloadRequest downloadRequest;
    /**
     * Both download paths create a new dialog here when a download starts; the later handler cases
     * and listener callbacks use whichever instance was made last.
     */
    private ProgressDialog pd ;
    public File file;
    /**
     * Created while the activity is constructed, so it runs on the main thread; DownloadUtil
     * callbacks post here so dialogs and toasts are touched only on that thread. Codes: 0 start, 1
     * done with "path", 2 progress as a decimal string, 3 failed.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://开始下载
                    pd = new ProgressDialog(ProtocolTempActivity.this);
                    pd.setTitle("请稍等");
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setMessage("正在下载中......");
                    pd.getWindow().setGravity(Gravity.CENTER);
                    pd.setMax(100);
                    pd.show();
                    break;
                case 1://下载完成
                    String path = msg.getData().getString("path");
                    ToastUtil.showMsg(getBaseContext(), "下载成功,地址为：" + path);
                    // Stores the saved path under the current file id; the zxyl_ll preview reads
                    // it back with the same key, so only files fetched through downFile can be
                    // previewed.
                    SharedPreferencesCommon.putFilePath(id,path,preferencesFile);

                    pd.dismiss();
                    break;
                case 2:
                    String progress = msg.getData().getString("progress");
                    // Progress travels as text, for example "42", which becomes setProgress(42)
                    // against the maximum of 100.
                    pd.setProgress(Integer.valueOf(progress));
                    break;
                case 3:
                    ToastUtil.showFail(getBaseContext(), "下载失败：");
                    pd.dismiss();
                    break;

            }
        }
    };

    /**
     * Maps a file id to a local path. It is assigned in initData, which onCreate calls before any
     * download can finish.
     */
    private SharedPreferences preferencesFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_protocol_temp);
        // Must follow setContentView, because the binding looks its views up in the window's decor
        // view.
        ButterKnife.bind(this);
        setTitle("模板下载");
        setFanHuiImage(R.drawable.ic_fanhuihei);

        dialog = DialogUtil.getInstance(this);

        // This path is fixed text; it is not read from the result of any download.
        filePath.setText("/storage/emulated/0/Download/");
        initData();
    }

    /**
     * 下载文件
     */
    public void downFile(String url){
        // The statistics request goes out before the transfer starts, whatever the transfer's
        // outcome. Its what code 4 has no case in OnSucceed, so only onFinish reacts to it.
        Map<String,String> param = new HashMap<>();
        param.put("article_id","" + id);
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/download_statistics", param, 4, this, this);

        // Each listener callback is turned into a message for mHandler, never a direct view
        // change.
        DownloadUtil.get().download(url, filePostfix, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadStart() {
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onDownloadSuccess(File file) {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("path",file.toString());
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownloading(int progress) {
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("progress",""+ progress);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mHandler.sendEmptyMessage(3);
            }
        });
    }
    public void initData() {
        // This local id hides the field; the field is set only when the what-0 response arrives.
        // The launching intent must carry extras with "id".
        String id = getIntent().getExtras().getString("id");
        Map<String, String> param = new HashMap<>();
        param.put("file_id", id);
        Log.i("打印参数",new Gson().toJson(param));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/file_info", param, 0, this, this);
        preferencesState = SharedPreferencesCommon.getSharedPreferencesState(this);
        // With no stored state the default is an empty string, which Gson parses to null, so the
        // collected check below is skipped.
        String state = preferencesState.getString("state", "");
        preferencesFile = SharedPreferencesCommon.getSharedPreferencesFilePaths(this);
        CollectEntity collect = gson.fromJson(state, new TypeToken<CollectEntity>() {
        }.getType());
        if (collect != null) {
            // A file that is already collected gets the same greyed, disabled button that a
            // successful collect (OnSucceed case 1) produces.
            if (ListUtil.findStrAndDecimals(collect.getCollection(), "" + id)) {
                collectLl.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
                collectLl.setEnabled(false);
            }
        }
        // Runs on every initData call, including the reload after a cancelled payment.
        PermisionUtil.verifyStoragePermissions(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect_ll:
                // Shown here and hidden by onFinish once request 1 completes.
                dialog.show();
                Map<String, String> param = new HashMap<>();
                param.put("article_id", id);
                NoHttpUtil.sendHttpForJsonPost("/api/Article/user/collection_article", param, 1, this, this);
                break;
            case R.id.czsc_tv:
                Intent intent = new Intent(this, ProtocolActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ename", "download");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.xiazai_btn:
                // isDownload is "true" only when the last detail response said so; otherwise
                // scOrder creates a purchase order, and its response opens the payment screen.
                if ("true".equals(isDownload)){
                    Log.i("允许下载","这里调用下载接口");
                    downFile(downloadUrl);
                }else {
                    scOrder();

                }
                break;
            case R.id.zxyl_ll:
                // filePostfix is set by the what-0 response; until then there is nothing to
                // preview.
                if (filePostfix == null) {
                    break;
                }
                switch (filePostfix){
                    case "doc":
                    case "docx":
                    case "docm":
                    case "dotx":
                    case "dotm":
                    case "xls":
                    case "xlsx":
                    case "xlsm":
                    case "xltx":
                    case "xltm":
                    case "xlsb":
                    case "xlam":
                            // The key is the path stored by mHandler case 1; an empty result means
                            // this file was never downloaded through downFile.
                            String filePath = preferencesFile.getString(id,"");
                            Log.i("文件路径",filePath);
                            if (!StringUtil.isEmpty(filePath)){
                                // Links inside the WebView load in place. The settings are applied
                                // again on each preview click, while the file itself is opened by
                                // QbSdk.openFileReader using the stored path, and its callback
                                // value is only logged.
                                wv.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                                        webView.loadUrl(url);
                                        return true;
                                    }
                                });
                                WebSettings webSetting = wv.getSettings();
                                webSetting.setJavaScriptEnabled(true);
                                webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
                                webSetting.setAllowFileAccess(true);
                                webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                                webSetting.setSupportZoom(true);
                                webSetting.setBuiltInZoomControls(true);
                                webSetting.setUseWideViewPort(true);
                                webSetting.setSupportMultipleWindows(true);
                                webSetting.setAppCacheEnabled(true);
                                webSetting.setDomStorageEnabled(true);
                                webSetting.setGeolocationEnabled(true);
                                webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
                                webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
                                webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
                                QbSdk.openFileReader(this, filePath, null, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        Log.e("state",value);

                                    }
                                });
                            }else {
                                ToastUtil.showMsg(this,"本地暂无此文件，请先下载！");
                            }
                        break;
                    // Any other type, for example "pdf", only gets a toast saying it cannot be
                    // previewed.
                    default:
                        ToastUtil.showMsg(this,"该类型文件不支持在线浏览");
                        break;
                }
                break;
            default:
                break;

        }
    }

    public void scOrder() {
        Map<String, String> param = new HashMap<>();
        param.put("article_id", id);
        // Type "3" is also passed to OrderPayActivity when the order response arrives in case 2.
        param.put("type", "3");
        NoHttpUtil.sendHttpForJsonPost("/api/Article/order/article_purchase", param, 2, this, this);
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                // Each value is read with toString, so every key used in this case must be present
                // in the response map.
                isDownload = data.get("can_download").toString();
                titleTv.setText(data.get("title").toString());
                fileTrpeTv.setText(data.get("file_type").toString());
                fileSizeTv.setText(data.get("file_size").toString());
                // For images "a.png,,b.png" the split gives three entries; the empty one is
                // skipped, so two ImageViews are added. label is split the same way on ';'.
                String[] images = data.get("images").toString().split(",");
                String[] label = data.get("label").toString().split(";");
                filePostfix = data.get("file_type").toString();
                // Replaces the id field with the server's id, which the collect, purchase, preview
                // and download-path keys all use afterwards.
                id = data.get("id").toString();
                sxjfTv.setText(data.get("price").toString());
                // downloadUrl is the address downFile hands to DownloadUtil. Request 3 reads "video"
                // again from the fresh response.
                downloadUrl = data.get("video").toString();
                llUrl = data.get("copy_video").toString();

                // Cleared first: the detail reloads after a purchase and must not show them twice.
                imgsLl.removeAllViews();
                tagLl.removeAllViews();
                for (String temp : images) {
                    if (!"".equals(temp)) {
                        ImageView imageView = new ImageView(this);
                        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(param);
                        Glide.with(this).load(temp).into(imageView);
                        imgsLl.addView(imageView);
                    }
                }
                for (String temp : label) {
                    if (!"".equals(temp)) {
                        View tagView = LayoutInflater.from(this).inflate(R.layout.item_tag, null);
                        TextView tagTv = tagView.findViewById(R.id.tag_tv);
                        tagTv.setText(temp);
                        tagLl.addView(tagView);
                    }
                }
                break;
            case 1:
                ToastUtil.showMsg(this, "收藏成功");
                CommonRequest.instan(this).refreshCache(this);
                collectLl.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
                collectLl.setEnabled(false);
                break;
            case 2:
                Intent intent = new Intent(getBaseContext(), OrderPayActivity.class);
                Bundle bundle = new Bundle();
                // The whole response map is serialised to JSON as "order". Request code 0 brings
                // the result back to onActivityResult.
                bundle.putString("order", gson.toJson(data));
                bundle.putString("type", "3");
                bundle.putString("id", id + "");
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            case 3://文件下载
                // Checks can_download from this fresh response rather than the isDownload field.
                // When it is "true", the NoHttp download starts with the file type as an argument,
                // and the returned request is kept so the listener's onFinish can report the saved
                // path.
                if ("true".equals(data.get("can_download").toString())){
                    Log.i("允许下载","这里调用下载接口");
                    downloadRequest = NoHttpUtil.downloadFile(data.get("video").toString(),downloadListener,0,data.get("file_type").toString());

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // hide rather than dismiss, so the same dialog instance can be shown again for later
        // requests.
        dialog.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_CANCELED the detail is fetched again and the dialog is shown until onFinish
        // hides it.
        if (resultCode == RESULT_CANCELED) {
            dialog.show();
            initData();
        }
    }

    /**
     * Reports the NoHttp download started in OnSucceed case 3; unlike the DownloadUtil path, it
     * updates pd directly instead of posting to mHandler.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            exception.printStackTrace();
            // An error can arrive before onStart has created pd, hence the null check.
            if (pd != null){
                pd.dismiss();
            }
            ToastUtil.showMsg(getBaseContext(),"下载出现问题");
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            pd = new ProgressDialog(ProtocolTempActivity.this);
            pd.setTitle("请稍等");
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setMessage("正在下载中......");
            pd.getWindow().setGravity(Gravity.CENTER);
            pd.setMax(100);
            pd.show();
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
            // Progress is applied as given, on the 0 to 100 scale set by setMax.
            System.out.println("下载进度" + progress);
            pd.setProgress(progress);
        }

        @Override
        public void onFinish(int what, String filePath) {
            // downloadRequest is set in OnSucceed case 3 before this listener can fire.
            Log.i("文件保存的路径", downloadRequest.getFileDir() + "/" + downloadRequest.getFileName());
            pd.dismiss();
            ToastUtil.showSuccess(getBaseContext(), "下载完成，文件路径为：" + downloadRequest.getFileDir() + "/" + downloadRequest.getFileName());
        }

        @Override
        public void onCancel(int what) {
            // A cancelled download closes the dialog without any message.
            pd.dismiss();
        }
    };

    @Override
    public void onEndcallback(Integer code) {
        // Only code 1 acts: it requests the file detail again with what code 3, so that response
        // starts the NoHttp download. Other codes are ignored.
        if (code.equals(1)){
            Map<String, String> param = new HashMap<>();
            param.put("file_id", id);
            Log.i("打印参数",new Gson().toJson(param));
            NoHttpUtil.sendHttpForJsonPost("/api/Article/index/file_info", param, 3, this, this);
        }
    }
}
