/*
 * Builds the user's home page: a five-tab pager of MyCommonFragment pages, the avatar from stored
 * user preferences, and four counters filled from one server call. The header menu opens a picker
 * for one video, and each picked file within the size limit is handed to WdIssueVideoActivity by
 * its path. Returning from MyInfoActivity, opened by the edit button with request code 0, re-reads
 * the avatar. Touch events are also fanned out to listeners registered through
 * registerMyTouchListener before normal dispatch.
 */
package com.example.newsinformation.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseMenuActivity;
import com.example.newsinformation.activity.base.HeadMenuItemOnClickListen;
import com.example.newsinformation.activity.qaa.WdIssueVideoActivity;
import com.example.newsinformation.common.Constant;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.fragment.my.MyCommonFragment;
import com.example.newsinformation.utils.FileUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.salient.artplayer.MediaPlayerManager;

public class MyHomeActivity extends BaseMenuActivity implements HeadMenuItemOnClickListen, HttpListner {

    TabLayout tabLayout;
    ViewPager viewPager;
    TextView wzsTv;
    TextView gzsTv;
    TextView fssTv;
    TextView hzsTv;
    RoundedImageView userTxRiv;

    /**
     * User preferences, kept so setTx can re-read the avatar after editing.
     */
    private SharedPreferences preferences;

    /**
     * Tab titles; a title's position is also the page index passed to its fragment, e.g. 视频 is
     * page 2.
     */
    private String[] titles = {"全部","动态","视频","问答","文章"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SpUtils.setFontSize(this);

        setContentView(R.layout.activity_my_home);
        ButterKnife.bind(this);

        StatusBarUtil.setStatusBarMode(this,true,R.color.colorWhite);
        setTitle("我的主页");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setItemOnClickListen(this);

        // setupWithViewPager below clears these tabs and rebuilds them from
        // MyAdapter.getPageTitle, so the titles array drives both.
        for (int i=0;i<titles.length;i++){
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }

        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(),titles));
        tabLayout.setupWithViewPager(viewPager);



        //用户信息
        preferences = SharedPreferencesCommon.getSharedPreferencesUser(this);

        setTx();


        //数据统计
        getData();
    }

    public void setTx(){
        //头像
        String tx = preferences.getString("userinfo_avatar","");
        // An empty avatar value leaves the image view as it is.
        if (!StringUtil.isEmpty(tx)){
            Glide.with(this).load(tx).into(userTxRiv);
        }
    }

    public void getData(){
        Map<String,String> params = new HashMap<>();
        params.put("page","1");
        // Asks for the first page of only the current user's data; the reply arrives in OnSucceed
        // with what code 0.
        params.put("only_me","1");

        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/home", params,0,this,this);
    }

    @Override
    public void menuOnclick() {
        chooseVideo();
    }

    private void chooseVideo() {
        // Request code 1 matches the first branch of onActivityResult; a minimum and maximum pick
        // of 1 means one video per pick.
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)// 主题
                .fileType(MimeType.ofVideo())//显示的文件类型图片、视频、图片和视频
                .recordVideoTime(30)//录制视频秒数
                .maxPickNumber(1)// 最大选择数量
                .minPickNumber(1)// 最小选择数量
                .spanCount(4)// 每行显示个数
                .enablePreview(true)// 是否开启预览
                .enableCamera(true)// 是否开启相机
                .enableAnimation(true)// 选择界面图片点击效果
                .enableCompress(true)// 是否开启压缩
                .compressPictureFilterSize(1024)//多少KB以下的图片不压缩
                .compressVideoFilterSize(2018)//多少KB以下的视频不压缩
                .thumbnailHeight(160)// 选择界面图片高度
                .thumbnailWidth(160)// 选择界面图片宽度
                .enableClickSound(false)// 是否开启点击声音
                .videoFilterTime(0)//显示多少秒以内的视频
                .mediaFilterSize(10000)//显示多少K以内的图像
                .start(this, 1, 1);
    }

    @Override
    public void onBackPressed() {
        // When the player manager takes the back press, the activity stays open.
        if (MediaPlayerManager.instance().backPress()) {
            System.out.println("返回");

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored; result holds the chosen videos.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<MediaEntity> result = Phoenix.result(data);
            System.out.println(result.size());

            for (int i=0;i<result.size();i++){
                double size = FileUtil.getFileSize(result.get(i).getLocalPath());
                // An oversized file only gets a toast; every other file starts
                // WdIssueVideoActivity with its local path.
                if (size > Constant.UPLOAD_FILE_MAX_SIZE){
                    ToastUtil.showMsg(this,"上传的视频不能大于30MB");
                }else {
                    System.out.println("文件大小"+size);

                    //发布视频
                    System.out.println("上传文件");
                    Intent intent = new Intent(this,WdIssueVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path",result.get(i).getLocalPath());
                    intent.putExtras(bundle);

                    startActivity(intent);
                }

            }

        }else if(requestCode == 0){
            //修改信息
            setTx();
        }

    }

    @Override
    public void OnSucceed(int what, Map map) {
        if (what == 0){
            // Each count is converted by stringToInt and shown as that Integer's text.
            wzsTv.setText(StringUtil.stringToInt(map.get("article").toString()).toString());
            gzsTv.setText(StringUtil.stringToInt(map.get("focus").toString()).toString());
            fssTv.setText(StringUtil.stringToInt(map.get("focused").toString()).toString());
            hzsTv.setText(StringUtil.stringToInt(map.get("thumbs").toString()).toString());
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }

    public void onClick(View view){
        // Any click first hides the base class's menu panel.
        menuLl.setVisibility(View.GONE);
        if (view.getId() == R.id.bjzl_btn){
            Intent intent = new Intent(this,MyInfoActivity.class);
            startActivityForResult(intent,0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache when the page closes.
        Glide.get(this).clearMemory();
    }

    class MyAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public MyAdapter(FragmentManager fm,String[] titles) {
            super(fm);
            this.titles = titles;
        }
        @Override
        public Fragment getItem(int i) {
            // Index i becomes the string "0" to "4", matching the position in titles.
            return MyCommonFragment.newInstance(""+i);
        }
        @Override
        public int getCount() {
            return titles.length;
        }
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    //创建Activity中的触摸事件接口
    public interface MyTouchListener{
        public void onTouchEvent(MotionEvent event);
    }

    //保存MyTouchListener接口的列表
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyHomeActivity.MyTouchListener>();

    //注册触摸事件监听
    public void registerMyTouchListener(MyTouchListener listener){
        myTouchListeners.add(listener);
    }

    //取消注册触摸事件监听
    public void unRegisterMyTouchListener(MyTouchListener listener){
        myTouchListeners.remove(listener);
    }

    //分发触摸事件给所有注册了MyTouchListener的接口
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Each listener sees every event before the views do but cannot consume it, since the
        // return value comes only from super.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
