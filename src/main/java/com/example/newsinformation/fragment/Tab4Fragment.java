/*
 * Shows the user profile tab: a header with avatar, name, member level and four counters, plus
 * entries that open account screens. srMyInfo draws the header only from the user
 * SharedPreferences, and login is judged only by a non-empty "userinfo_id". Each onCreateView, and
 * each return from a launched screen, first redraws from that cache; getData then posts request
 * code 2 when logged in. OnSucceed turns the reply into a User, hands it to UserUtil with the
 * shared editor, and redraws. Every entry except the points guide and the formula dialog sends a
 * logged-out user to LoginActivity instead.
 */
package com.example.newsinformation.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.LoginActivity;
import com.example.newsinformation.activity.ProtocolActivity;
import com.example.newsinformation.activity.my.MyCollectActivity;
import com.example.newsinformation.activity.my.MyExtractActivity;
import com.example.newsinformation.activity.my.MyFriendActivity;
import com.example.newsinformation.activity.my.MyHistoryActivity;
import com.example.newsinformation.activity.my.MyHomeActivity;
import com.example.newsinformation.activity.my.MyIdentityActivity;
import com.example.newsinformation.activity.my.MyInformationActivity;
import com.example.newsinformation.activity.my.MyOrderListActivity;
import com.example.newsinformation.activity.my.MyQuestionsActivity;
import com.example.newsinformation.activity.my.MyRechargeIntegralActivity;
import com.example.newsinformation.activity.my.MyRecommendActivity;
import com.example.newsinformation.activity.my.MySettingActivity;
import com.example.newsinformation.activity.my.MyShareActivity;
import com.example.newsinformation.activity.my.MyTeamActivity;
import com.example.newsinformation.activity.my.SignActivity;
import com.example.newsinformation.activity.my.MyVipActivity;
import com.example.newsinformation.activity.my.invoice.FpAddressActivity;
import com.example.newsinformation.activity.my.invoice.FpIssueActivity;
import com.example.newsinformation.activity.my.money.MyDrawMoneyActivity;
import com.example.newsinformation.common.PopCalculateDialog;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.entity.User;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.UserUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

public class Tab4Fragment extends Fragment implements HttpListner {

    /**
     * Root view cached across onCreateView calls so the layout is inflated and bound only once.
     */
    private View inflate;
    /**
     * User cache. It is read by isLogin and srMyInfo, and written through userEditor after a
     * fetch.
     */
    private SharedPreferences sharedPreferencesUser;
    /**
     * Editor for the same preferences. It is created once and handed to UserUtil on every
     * successful fetch.
     */
    private SharedPreferences.Editor userEditor;
    /**
     * Kept in a field so that the confirm listener can reach the dialog it belongs to. Each click
     * on the formula entry replaces it with a new dialog.
     */
    private PopCalculateDialog popCalculateDialog;
    /**
     * Used to turn the untyped response map into a User by writing it to JSON and reading it back.
     */
    private Gson gson = new Gson();
    @BindView(R.id.user_tx_riv)
    RoundedImageView userTxRiv;
    @BindView(R.id.my_name_tv)
    TextView myNameTv;
    @BindView(R.id.sw_tv)
    TextView swTv;
    @BindView(R.id.zan_tv)
    TextView zanTv;
    @BindView(R.id.fs_tv)
    TextView fsTv;
    @BindView(R.id.jf_tv)
    TextView jfTv;
    @BindView(R.id.to_my_vip_tv)
    TextView toMyVipTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The preferences and editor are set only here, so getData, isLogin and srMyInfo depend on
        // onCreateView having run once.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_tab4, container, false);
            ButterKnife.bind(this, inflate);
            sharedPreferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this.getActivity());
            userEditor = sharedPreferencesUser.edit();
        }
        //获取用户最新的数据信息
        this.getData();
        // Draws the cached values straight away. The server reply redraws again when it arrives.
        this.srMyInfo();
        // The cached view may still sit in the container from before. A view can have only one
        // parent, so it is detached first.
        ViewGroup parent = (ViewGroup) inflate.getParent();
        if (parent != null) {
            parent.removeView(inflate);
        }
        return inflate;
    }

    /**
     * 获取用户最新的数据信息
     */
    public void getData() {
        // Logged-out users get no request, and the header keeps the logged-out state drawn by
        // srMyInfo.
        if (this.isLogin()) {
            String url = "/api/Article/user/index";
            // Posts with no parameters. Request code 2 routes the reply to the User branch of
            // OnSucceed.
            NoHttpUtil.sendHttpForJsonPost(url, null, 2, this.getActivity(), this);
        }
    }

    public boolean isLogin() {
        // A missing key reads as "", which counts as logged out.
        String userinfo_id = sharedPreferencesUser.getString("userinfo_id", "");
        if (StringUtil.isEmpty(userinfo_id)) {
            return false;
        }
        return true;
    }

    /**
     * One handler serves all twenty ids. All but the points guide (zjf_tv) and the formula dialog
     * (gsjs_tv) are login-gated.
     */
    @OnClick({R.id.qd_tv, R.id.to_jf_ll, R.id.gmjf_tv, R.id.zjf_tv, R.id.wddd_ll, R.id.wdls_ll, R.id.wdsc_ll, R.id.wdwd_ll, R.id.wdtj_ll, R.id.qhsf_ll, R.id.hylb_ll, R.id.xxtz_ll, R.id.xtsz_ll, R.id.qtx_tv, R.id.fxhb_ll, R.id.yqhy_ll, R.id.gsjs_tv, R.id.wddz_ll, R.id.cpsp_ll, R.id.to_my_vip_tv})
    public void onClick(View view) {
        // intent and bundle are set per branch. Only the points-guide branch uses bundle.
        Intent intent = null;
        Bundle bundle = null;
        // Request codes 0 and 1 both make onActivityResult redraw the header. Returning from login
        // or any of these screens shows the current cache, then the server's latest figures.
        switch (view.getId()) {
            // Same pattern as the gated branches below: if logged in, open the target screen;
            // otherwise open LoginActivity with code 0.
            case R.id.qd_tv:
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), SignActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.to_jf_ll:
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyExtractActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.gmjf_tv://购买积分
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyRechargeIntegralActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;

            // Not gated, so the guide opens even when logged out.
            case R.id.zjf_tv://怎么获得积分
                intent = new Intent(this.getActivity(), ProtocolActivity.class);
                bundle = new Bundle();
                // The protocol screen is given the "ename" key "integral" to choose what it shows.
                bundle.putString("ename", "integral");
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;

            case R.id.wddd_ll://我的订单
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyOrderListActivity.class);
                    // Code 1 has the same effect as 0 in onActivityResult; the login fallback
                    // still uses 0.
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.wdls_ll://我的历史
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyHistoryActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.wdsc_ll://我的收藏
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyCollectActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.wdwd_ll://我的问答
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyQuestionsActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.wdtj_ll://我的推荐
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyRecommendActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.qhsf_ll://切换身份
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyIdentityActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.hylb_ll://好友列表
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyFriendActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.xxtz_ll://消息通知
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyInformationActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.xtsz_ll://系统设置
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MySettingActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.qtx_tv://钱提现
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyDrawMoneyActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.fxhb_ll:
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyTeamActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.yqhy_ll://邀请好友
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyShareActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            // Shows a dialog without launching any screen, so closing it triggers no header
            // refresh.
            case R.id.gsjs_tv:
                popCalculateDialog = new PopCalculateDialog(this.getActivity());
                popCalculateDialog.
                        setConfirm("确定", new PopCalculateDialog.IOnConfirmListener() {
                            @Override
                            public void onConfirm(PopCalculateDialog dialog) {
                                // Hides through the field, which points to the newest dialog. That
                                // is the one just shown, because each click builds a new one.
                                popCalculateDialog.hide();
                            }
                        }).
                        show();
                break;
            case R.id.wddz_ll:
                if (this.isLogin()) {
                    intent = new Intent(getActivity(), FpAddressActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.cpsp_ll:
                if (this.isLogin()) {
                    intent = new Intent(getActivity(), FpIssueActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.to_my_vip_tv://会员等级
                if (this.isLogin()) {
                    intent = new Intent(this.getActivity(), MyVipActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(this.getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map resultMap) {
        // Code 0 is never sent from this class, so this branch does nothing.
        if (what == 0) {

        } else if (what == 2) {
            Log.i("返回结果", gson.toJson(resultMap));
            // Writes the map back to JSON and parses it as a User, so fields are filled by
            // matching key names.
            User user = gson.fromJson(gson.toJson(resultMap),
                    new TypeToken<User>() {
                    }.getType());
            // Hands the parsed user and the shared editor to UserUtil. The redraw that follows
            // shows whatever has been stored in the preferences.
            UserUtil.updateUserCacheZyInfo(userEditor, user);
            srMyInfo();
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Redraws the whole header from the preferences only and can be called any number of times.
     * Each call replaces the click listeners on the avatar and the name.
     */
    public void srMyInfo() {
        //总积分
        String num = "0";
        // A missing key reads as "", and that sends the header into the logged-out branch.
        String userinfo_id = sharedPreferencesUser.getString("userinfo_id", "");
        // Logged-out state resets the avatar, name text, member label and all four counters, and
        // makes the name open the login screen.
        if (userinfo_id == null || "".equals(sharedPreferencesUser.getString("userinfo_id", ""))) {
            //用户还没有登录或者未注册
            Drawable drawable = getResources().getDrawable(R.drawable.ic_default_portrait);
            // Resets the avatar so that a logged-out user does not see a previous user's picture.
            userTxRiv.setImageDrawable(drawable);
            myNameTv.setText("您还没有登录，立即登录");
            // The name text doubles as a login button. Code 0 makes the return redraw and refetch.
            myNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
            // after a logout the avatar no longer opens 我的主页
            userTxRiv.setOnClickListener(null);
            // Only the logged-out branch sets this text. A logged-in level outside 1–3 leaves
            // whatever label was drawn before.
            toMyVipTv.setText("开通会员");
            swTv.setText("0");
            zanTv.setText("0");
            fsTv.setText("0");
            jfTv.setText("0");
        } else {
            String userinfo_avatar = sharedPreferencesUser.getString("userinfo_avatar", "");
            // An empty avatar URL leaves the current image as it is, for example the default
            // portrait from a logged-out redraw.
            if (!StringUtil.isEmpty(userinfo_avatar)) {
                Glide.with(this).load(userinfo_avatar).into(userTxRiv);
            }
            myNameTv.setText("我的主页>");
            Log.i("当前用过户登记", sharedPreferencesUser.getString("userinfo_level_id", ""));
            // Levels "1", "2" and "3" map to three labels. Any other value, including "", skips
            // every case, so the label set by an earlier render stays.
            switch (sharedPreferencesUser.getString("userinfo_level_id", "")) {
                case "1":
                    this.toMyVipTv.setText("普通会员");
                    break;
                case "2":
                    this.toMyVipTv.setText("VIP会员");
                    break;
                case "3":
                    this.toMyVipTv.setText("金卡会员");
                    break;
            }
            // An empty stored value shows "0"; for example, prestige "" shows "0" and "15" shows
            // "15". The next three counters follow the same rule.
            swTv.setText("".equals(sharedPreferencesUser.getString("userinfo_prestige", "")) ? "0" : sharedPreferencesUser.getString("userinfo_prestige", ""));
            zanTv.setText("".equals(sharedPreferencesUser.getString("userinfo_thumbs_up", "")) ? "0" : sharedPreferencesUser.getString("userinfo_thumbs_up", ""));
            fsTv.setText("".equals(sharedPreferencesUser.getString("userinfo_fans", "")) ? "0" : sharedPreferencesUser.getString("userinfo_fans", ""));
            // Uses num ("0") as its fallback instead of a literal.
            jfTv.setText("".equals(sharedPreferencesUser.getString("userinfo_integral", "")) ? num : sharedPreferencesUser.getString("userinfo_integral", ""));

            // One listener is shared by the avatar and the name, opening the home screen with code
            // 0 so the return triggers a refresh.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myinfo = new Intent(getActivity(), MyHomeActivity.class);
                    startActivityForResult(myinfo, 0);
                }
            };
            userTxRiv.setOnClickListener(onClickListener);
            // Replaces the login listener that a logged-out render may have put on the name.
            myNameTv.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 and 1 both refresh the header and ask the server for the latest figures; any
        // other request code does nothing here.
        if (requestCode == 0) {
            // resultCode and data are ignored, so the header redraws and refetches even when the
            // launched screen was cancelled. The cache is drawn first and the server reply redraws
            // later.
            srMyInfo();
            getData();
        } else if (requestCode == 1) {
            // Same steps as code 0. Code 1 gets no separate handling.
            srMyInfo();
            getData();
        }
    }
}
