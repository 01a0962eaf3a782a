/*
 * Receives WeChat SDK callbacks and turns a successful login authorization into an app session.
 * onCreate and onNewIntent pass each incoming intent to the SDK, which calls back onResp. A login
 * response's code is posted to the server, and the reply comes back to OnSucceed under request id
 * 3. There, the user's phone number decides the next step: either open phone binding, or store the
 * token and user, fire follow-up requests 1 and 2 (1 chains to 4) that refresh cached user data,
 * and open the main tabs. Denied and cancelled responses, and successful type-2 responses, only
 * close the activity.
 */
package com.example.newsinformation.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.my.myinfo.MyBindPhoneActivity;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.User;
import com.example.newsinformation.entity.utils.LoginResult;
import com.example.newsinformation.entity.utils.WxToken;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.UserUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, HttpListner {
	private static final String TAG = "WXEntryActivityLog";
	private IWXAPI api;
	private SharedPreferences userSharedPreferences;
	private SharedPreferences.Editor userEditor;


	/**
	 * Maps a WeChat openId to its token; getAccessTokenByOpenId reads it, and the activity's own
	 * methods never add entries.
	 */
	private Map<String, WxToken> tokens = new HashMap<String, WxToken>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
		userSharedPreferences = SharedPreferencesCommon.getSharedPreferencesUser(WXEntryActivity.this);
		userEditor = userSharedPreferences.edit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the response that was just
		// delivered, not the one that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Log.d(TAG, "onResp: "+baseResp.errStr);
		Log.d(TAG, "onResp: 错误码"+baseResp.errCode);
		// Error codes other than the three handled here match no case, so the activity stays open.
		switch (baseResp.errCode){
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				//发送被拒绝，回到分享
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				//发送取消，回到分享
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				int type = baseResp.getType();
				switch (type) {
					// Type 1 is treated as an auth (login) response; the cast to SendAuth.Resp
					// depends on that.
					case 1:
						//登陆获取code
						String code = ((SendAuth.Resp) baseResp).code;
						// 发送请求 获取登录信息
						NoHttpUtil.sendHttpForJson("/api/Mobile/index/wechatloginm",RequestMethod.POST,"{\"code\":\"" + code + "\"}",3,this,this);
						break;
					case 2:
						Log.i("WXEntryActivity", ">>>errCode = " + baseResp.errCode);
						finish();
						break;
					default:
				}
		}

	}

	/**
	 * 根据微信标识获取token是否过期
	 */
	public String getAccessTokenByOpenId(String openId) {
		// Seconds since the epoch, so it can be compared with the stored fetch time and expiry.
		long now = System.currentTimeMillis() / 1000;
		WxToken tokenInfo = tokens.get(openId);
		// The token is treated as expired 60 seconds early. Example: fetched at 1000 with
		// expires_in 7200, it is returned while now < 8140; at 8200 the method returns "-1". An
		// openId that is not in the map makes tokenInfo null here.
		if (tokenInfo.getGetTime() + tokenInfo.getExpires_in() - 60 > now) {
			return tokenInfo.getAccess_token();
		}
		return "-1";
	}

	@Override
	public void OnSucceed(int what, Map data) {
		Gson gson = new Gson();
		User user;
		// The what values are the request ids passed to NoHttpUtil: 3 is the login call from
		// onResp, 1 and 2 are sent after login, and 4 is sent from case 1.
		switch (what){
			case 1:
				List<Map> listMap = (List<Map>) data.get("author");
				if (listMap != null && listMap.size() > 0) {
					Map<String, String> postMap = new HashMap<String, String>();
					// Only the first author entry is used; its id is normalised through
					// StringUtil.stringToLong before it is posted.
					postMap.put("id", StringUtil.stringToLong(listMap.get(0).get("id").toString()).toString());
					Log.i("用户登录查询用户参数", gson.toJson(postMap));
					NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/author_info", postMap, 4, this, this);
				}
				break;
			case 2:
				Log.i("返回结果", gson.toJson(data));
				user = gson.fromJson(gson.toJson(data),new TypeToken<User>(){}.getType());
				UserUtil.updateUserCacheZyInfo(userEditor, user);
				break;
			case 3:
				LoginResult loginResult = gson.fromJson(gson.toJson(data),LoginResult.class);
				String user_jsonStr = gson.toJson(loginResult.getUser_info());
				user = gson.fromJson(user_jsonStr,new TypeToken<User>(){}.getType());
				// matches() must consume the whole string, so the phone number must be exactly 11
				// digits; an empty or missing number leads to binding.
				Pattern pattern = Pattern.compile("\\d{11}");
				Matcher isNum = pattern.matcher(user.getPhone());
				if(!isNum.matches()){
					Intent intent = new Intent(WXEntryActivity.this, MyBindPhoneActivity.class);
					Bundle bundle = new Bundle();
					// The bind screen receives the token with the same "Bearer " prefix that is
					// stored on the normal path; nothing is saved to preferences on this branch.
					bundle.putString("token","Bearer "+loginResult.getToken());
					bundle.putString("flag", "1");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else{
					userEditor.putString("token", "Bearer " + loginResult.getToken());
					userEditor.putString("expires_in", loginResult.getExpires_in().toString());
					UserUtil.updateUserCache(userEditor, user);
					// The token and user are committed before the follow-up requests below are
					// sent.
					userEditor.commit();
					ToastUtil.showSuccess(WXEntryActivity.this, "登录成功");
					//多请求接口，更新一下缓存
					NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/my_author", null, 1, this, this);
					NoHttpUtil.sendHttpForJsonPost("/api/Article/user/index", null, 2, this, this);
					CommonRequest.instan(this).refreshCache(this);
					Intent intent = new Intent(WXEntryActivity.this, TabActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 4:
				// Stores the author details returned by request 4 through the shared editor.
				UserUtil.setUserAuthor(userEditor, data);
				break;
		}
	}

	@Override
	public void onFailed(int what, Response response) {

	}

	@Override
	public void onFinish(int what) {

	}
}
