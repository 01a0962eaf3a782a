/*
 * Shows a share poster. On creation it requests a code image URL (code 0), which Glide loads into
 * codeIv, and the user's invitation code (code 1), which goes into yqmCodeTv. Both the save button
 * and the header's right icon lead to saveImage, which draws the rl layout into a bitmap and
 * stores it. A toast appears only when a saved path comes back.
 */
package com.example.newsinformation.activity.my;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.activity.base.HeadRightOnclickListen;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.utils.DrawerBtns;
import com.example.newsinformation.utils.FileUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.example.newsinformation.widget.DrawerListDialog;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyShareActivity extends BaseHeadActivity implements HttpListner, HeadRightOnclickListen {

    @BindView(R.id.save_btn)
    Button saveBtn;
    @BindView(R.id.code_iv)
    ImageView codeIv;
    @BindView(R.id.yqm_code_tv)
    TextView yqmCodeTv;
    @BindView(R.id.rl)
    RelativeLayout rl;

    /**
     * The drawer is created once in onCreate and reused on every right-icon click, with
     * onRightClick giving it a fresh button list each time.
     */
    DrawerListDialog drawerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_share);
        ButterKnife.bind(this);

        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);

        setFanHuiImage(R.drawable.ic_fanhui2);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_gengduo2);
        setTitleRight(drawable);

        setTitle("分享海报");
        // The activity acts as its own HeadRightOnclickListen, so a tap on the header's right icon
        // calls onRightClick.
        setOnRightClickListen(this);
        drawerDialog = new DrawerListDialog(this);
        // Both requests send no parameters; their request codes 0 and 1 tell the two responses
        // apart in OnSucceed.
        NoHttpUtil.sendHttpForJsonPost("/api/Mobile/index/get_url_code", null, 0, this, this);
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/inviter_info", null, 1, this, this);
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                Glide.with(this).load(data.get("url").toString()).into(codeIv);
                break;
            case 1:
                yqmCodeTv.setText(data.get("invitationCode").toString());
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
    public void onSearch(String searchKey) {

    }

    @OnClick(R.id.save_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                saveImage();
                break;
        }
    }

    @Override
    public void onRightClick() {
        // A new one-entry list is built on each click; its single button saves the poster and then
        // closes the drawer.
        List<DrawerBtns> list = new ArrayList<>();

        DrawerBtns db = new DrawerBtns();
        db.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
                drawerDialog.dismiss();
            }
        });
        db.setBtnName("保存图片到本地");
        list.add(db);

        drawerDialog.setDialog(list);
    }

    public void saveImage() {
        // rl is captured as it is drawn at that moment, so the code image appears in the saved
        // file only once Glide has finished loading it.
        Bitmap bitmapByView = FileUtil.getBitmapByView(rl);
        String savedPath = FileUtil.savePic(bitmapByView);
        // A null or empty path means nothing was saved, and in that case no message is shown.
        if (!StringUtil.isEmpty(savedPath)) {
            ToastUtil.showMsg(getBaseContext(), "保存成功");
        }
    }
}
