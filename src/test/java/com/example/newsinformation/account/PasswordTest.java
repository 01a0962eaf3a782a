/*
 * Covers three password flows against the stub server: resetting the login password with an SMS
 * code, changing it with the old one, and setting a pay password. Each flow ends by proving the
 * change took effect on the server. Login passwords are checked through logsIn, and the pay
 * password through the user index.
 */
package com.example.newsinformation.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.LoginActivity;
import com.example.newsinformation.activity.my.MyInfoActivity;
import com.example.newsinformation.activity.my.myinfo.MyXgPasswordActivity;
import com.example.newsinformation.activity.my.myinfo.MyXgPayPasswordActivity;
import com.example.newsinformation.activity.my.myinfo.MyXgPwdByPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AccountTestBase {

    /** Tries a login; true when it got through. */
    private boolean logsIn(String phone, String password) throws Exception {
        LoginActivity login = loginScreen(phone, password, true);
        // Clearing earlier toasts stops the wait below from returning on a success or failure
        // message left by a previous attempt.
        ShadowToast.reset();
        tap(login, R.id.login_btn);
        waitUntil(() -> "登录成功".equals(lastToast()) || "密码错误".equals(lastToast()));
        // Success finishes the login screen, while a wrong password leaves it open. So once a
        // toast has appeared, isFinishing tells the two apart.
        return login.isFinishing();
    }

    @Test
    public void resetThePasswordBySmsCode() throws Exception {
        MyXgPwdByPhoneActivity reset = Robolectric.buildActivity(MyXgPwdByPhoneActivity.class).setup().get();
        type(reset, R.id.phone_et, "13800000004");
        tap(reset, R.id.send_code);
        // The code is read from the stub server's record for this phone, so send_code has to be
        // tapped first.
        type(reset, R.id.phone_code_et, smsCode("13800000004"));
        type(reset, R.id.new_pwd_et, "new-pass-1");
        type(reset, R.id.q_new_pwd_et, "new-pass-1");
        tap(reset, R.id.submit_btn);
        waitToast("重置密码成功");
        waitFinishing(reset);

        // The old password must now fail and the new one succeed; checking both shows the change
        // was stored on the server.
        assertFalse(logsIn("13800000004", "123456"));
        assertTrue(logsIn("13800000004", "new-pass-1"));
    }

    @Test
    public void changeThePasswordWithTheOldOne() throws Exception {
        login("13800000004", "123456");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        tap(info, R.id.update_mima_tv);
        MyXgPasswordActivity change = follow(info, MyXgPasswordActivity.class);
        type(change, R.id.y_pwd_et, "wrong-1");
        type(change, R.id.new_pwd_et, "new-pass-2");
        type(change, R.id.q_new_pwd_et, "new-pass-2");
        tap(change, R.id.submit_btn);
        // The server rejects the wrong old password. The same screen is then reused with only
        // y_pwd_et corrected.
        waitToast("原密码错误");
        type(change, R.id.y_pwd_et, "123456");
        tap(change, R.id.submit_btn);
        waitToast("修改成功");
        waitFinishing(change);

        assertFalse(logsIn("13800000004", "123456"));
        assertTrue(logsIn("13800000004", "new-pass-2"));
    }

    @Test
    public void setThePayPasswordBySmsCode() throws Exception {
        login("13800000003", "123456"); // no pay password yet
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        tap(info, R.id.update_pay_mima_tv);
        MyXgPayPasswordActivity pay = follow(info, MyXgPayPasswordActivity.class);
        // The phone field is filled in from the logged-in account, so only the code and the new
        // pay password are typed.
        assertEquals("13800000003", ((EditText) pay.findViewById(R.id.phone_et)).getText().toString());
        tap(pay, R.id.send_code);
        type(pay, R.id.phone_code_et, smsCode("13800000003"));
        type(pay, R.id.new_pwd_et, "654321");
        type(pay, R.id.q_new_pwd_et, "654321");
        tap(pay, R.id.submit_btn);
        waitToast("重置密码成功");
        waitFinishing(pay);
        // Read with the session token, the user index reports has_pay_password true once the pay
        // password is set.
        assertTrue(post("/api/Article/user/index", userPrefs().getString("token", "")).contains("\"has_pay_password\":true"));
    }
}
