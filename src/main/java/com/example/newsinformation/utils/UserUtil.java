/*
 * Keeps the signed-in user's data in the user SharedPreferences and routes to LoginActivity when
 * that data is missing or stale. Writers take an Editor, store every value as a string and commit
 * synchronously; readers such as judgeUserIsExist and getIsSpecialist look for keys those writers
 * set ("userinfo_id", "identity"). The static mSharedPreferences is reassigned by each method that
 * uses it, so it holds no state between calls.
 */
package com.example.newsinformation.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.newsinformation.activity.LoginActivity;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.User;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class UserUtil {

    /**
     * Only a scratch reference; every reader fetches it again before use.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * 判断用户是否存在
     * @param mContext
     */
    public static boolean judgeUserIsExist(Context mContext){
        //获取用户信息
        mSharedPreferences = SharedPreferencesCommon.getSharedPreferencesUser(mContext);
        // The id written by updateUserCache; an empty value means no login, so the login screen
        // opens and false is returned.
        String userId = mSharedPreferences.getString("userinfo_id","");
        if (StringUtil.isEmpty(userId)){
            //调整登录界面
            Intent mIntent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(mIntent);
            return false;
        }
        return true;
    }

    /**
     * 判断用户是否过期
     * @param mContext
     */
    public static boolean userIsPast(Context mContext){

        // Skips everything while LoginActivity is already in front, so repeated expiry signals do
        // not stack login screens or toasts.
        if (!UserUtil.getTopActivity(mContext).equals(LoginActivity.class.getName())){

            ToastUtil.showInfo(mContext, "用户过期，请重新登录");
            //调整登录界面
            Intent mIntent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(mIntent);

            mSharedPreferences = SharedPreferencesCommon.getSharedPreferencesUser(mContext);
            // Wipes every key in the user preferences file synchronously, so judgeUserIsExist sees
            // no user afterwards.
            mSharedPreferences.edit().clear().commit();
            return false;
        }
        return true;
    }

    public static String getTopActivity(Context context){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the front task; on recent Android releases getRunningTasks reports just
        // this app's own tasks, which is enough to spot LoginActivity. get(0) assumes at least one
        // task is returned.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        ComponentName cn = runningTaskInfos.get(0).topActivity;
        System.out.println("Demo.user" + " pkg:"+ cn.getPackageName() );
        System.out.println("Demo.user" + " cls:"+ cn.getClassName() );
        // The fully qualified class name, the same form as the LoginActivity.class.getName() that
        // userIsPast compares it with.
        return cn.getClassName();
    }

    /**
     * 更新用户缓存信息
     */
    public static void updateUserCache(SharedPreferences.Editor   userEditor,User user){
        // 将userinfo保存到preference
        userEditor.putString("userinfo_id", user.getId().toString());
        userEditor.putString("userinfo_username", user.getUsername());
        userEditor.putString("userinfo_nickname", user.getNickname());
        userEditor.putString("userinfo_avatar", user.getAvatar());
        userEditor.putString("userinfo_gender", user.getGender());
        userEditor.putString("userinfo_phone", user.getPhone());
        userEditor.putString("userinfo_email", user.getEmail());
        userEditor.putString("userinfo_money", user.getMoney());
        userEditor.putString("userinfo_frozen_money", user.getFrozen_money());
        userEditor.putString("userinfo_integral", user.getIntegral());
        userEditor.putString("userinfo_inviter_id", user.getInviter_id());
        userEditor.putString("userinfo_login_time", user.getLogin_time());
        userEditor.putString("userinfo_last_login_time", user.getLast_login_time());
        // getId, getAdd_time and getLevel_id are converted with toString, so those three must be
        // non-null; the other getters are stored as returned.
        userEditor.putString("userinfo_add_time", user.getAdd_time().toString());
        userEditor.putString("userinfo_level_id", user.getLevel_id().toString());
        // commit saves to disk before returning, unlike apply.
        userEditor.commit();
    }

    public static void updateUserCacheZyInfo(SharedPreferences.Editor   userEditor,User user){
        // Stores the profile counters under their own keys; each getter must return non-null
        // because of toString.
        userEditor.putString("userinfo_prestige", user.getPrestige().toString());
        userEditor.putString("userinfo_thumbs_up", user.getThumbs_up().toString());
        userEditor.putString("userinfo_fans", user.getFans().toString());
        userEditor.commit();
    }

    /**
     * 缓存用户专业信息
     * @param   userEditor
     * @param   author
     */
    public static void setUserAuthor(SharedPreferences.Editor userEditor, Map author){
        if (author != null){
            // These keys carry no prefix, and "identity" is the one getIsSpecialist later checks.
            // Each entry must exist and be non-null; if the map came from JsonUtils.jsonToMap,
            // numbers arrive as Doubles, so an id of 7 is stored as "7.0".
            userEditor.putString("id", author.get("id").toString());
            userEditor.putString("name", author.get("name").toString());
            userEditor.putString("img_1", author.get("img_1").toString());
            userEditor.putString("img_2", author.get("img_2").toString());
            userEditor.putString("img_3", author.get("img_3").toString());
            userEditor.putString("img_4", author.get("img_4").toString());
            userEditor.putString("graduated", author.get("graduated").toString());
            userEditor.putString("company", author.get("company").toString());
            userEditor.putString("career", author.get("career").toString());
            userEditor.putString("created_at", author.get("created_at").toString());
            userEditor.putString("updated_at", author.get("updated_at").toString());
            userEditor.putString("user_id", author.get("user_id").toString());
            userEditor.putString("identity", author.get("identity").toString());
            userEditor.putString("is_check", author.get("is_check").toString());
            userEditor.commit();
        }
    }

    /**
     * 设置用户默认地址
     * @param   userEditor
     * @param   ud
     */
    public static void setDefaultAddress(SharedPreferences.Editor userEditor, Map ud){
        // ud must be non-null and hold every listed key; its "address" field is stored as
        // "address_details".
        userEditor.putString("address_id", ud.get("id").toString());
        userEditor.putString("address_province_id", ud.get("province_id").toString());
        userEditor.putString("address_city_id", ud.get("city_id").toString());
        userEditor.putString("address_region_id", ud.get("region_id").toString());
        userEditor.putString("address_details", ud.get("address").toString());
        userEditor.putString("address_receive_tel", ud.get("receive_tel").toString());
        userEditor.putString("address_receive_name", ud.get("receive_name").toString());
        userEditor.putString("address_is_default", ud.get("is_default").toString());
        userEditor.putString("address_ssq", ud.get("ssq").toString());
        userEditor.commit();
    }

    /**
     * 缓存d_state、c_state列表（JSON数组，WdAnswerActivity 用 Gson 读回）
     * @param userEditor
     * @param dStates
     * @param cStates
     */
    public static void setTopAndTra(SharedPreferences.Editor userEditor, List<String> dStates, List<String> cStates){
        String str;
        // A null list is stored as an empty string rather than "null"; a list of "a" and "b" is
        // stored as the JSON text ["a","b"].
        if (dStates == null){
            userEditor.putString("d_state", "");
        }else {
            str = new Gson().toJson(dStates);
            userEditor.putString("d_state", str);
        }
        if (cStates == null){
            userEditor.putString("c_state", "");
        }else {
            str = new Gson().toJson(cStates);
            userEditor.putString("c_state", str);
        }
        userEditor.commit();
    }

    /**
     * 判断是否为专业人士
     * @param mContext
     * @return
     */
    public static Integer getIsSpecialist(Context mContext){
        //获取用户信息
        mSharedPreferences = SharedPreferencesCommon.getSharedPreferencesUser(mContext);
        String identity = mSharedPreferences.getString("identity","");
        // Any stored identity, even "0", gives 2; only a missing or empty one gives 1, for example
        // before setUserAuthor has run or after userIsPast has cleared the file.
        if (identity == null || "".equals(identity)){
            return 1;
        }
        return 2;
    }
}
