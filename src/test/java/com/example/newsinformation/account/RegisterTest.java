/*
 * Fills RegisterActivity and checks two things. The first is a full sign-up with an SMS code,
 * followed by a login with the new account. The second is each local form check, plus the server's
 * answer to a wrong code.
 */
package com.example.newsinformation.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.server.StubServer;

public class RegisterTest extends AccountTestBase {

    /**
     * Each call builds a fresh screen, so one form's input never carries into the next check.
     */
    private RegisterActivity form(String phone, String password, String again, String code) {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.phone_et, phone);
        type(reg, R.id.password_et, password);
        type(reg, R.id.confirm_password_et, again);
        type(reg, R.id.code_et, code);
        return reg;
    }

    @Test
    public void registerWithTheSmsCodeThenLogInWithTheNewAccount() throws Exception {
        RegisterActivity reg = form("13700000077", "abc123", "abc123", "");
        tap(reg, R.id.send_code);
        type(reg, R.id.code_et, smsCode("13700000077"));
        tap(reg, R.id.register_btn);
        waitToast("注册成功");
        waitFinishing(reg);

        login("13700000077", "abc123");
        assertEquals("13700000077", userPrefs().getString("userinfo_phone", ""));
    }

    @Test
    public void localChecksStopTheFormAndAWrongCodeShowsTheServersMessage() throws Exception {
        // A 10-digit phone fails the local check, and no SMS code is issued for it.
        tap(form("1380000000", "", "", ""), R.id.send_code);
        assertEquals("请输入正确手机号", lastToast());
        assertNull(StubServer.lastSmsCode("1380000000"));
        // Each later form is valid except for one field, so each toast is tied to a single rule.
        // The rules in turn are phone, password of at least 6 characters, matching passwords, and
        // a code present.
        tap(form("1370000007", "abc123", "abc123", "1"), R.id.register_btn);
        assertEquals("请输入接收验证码的手机号", lastToast());
        tap(form("13700000077", "abc12", "abc12", "1"), R.id.register_btn);
        assertEquals("密码必须6位以上", lastToast());
        tap(form("13700000077", "abc123", "abc124", "1"), R.id.register_btn);
        assertEquals("两次密码不一致", lastToast());
        tap(form("13700000077", "abc123", "abc123", ""), R.id.register_btn);
        assertEquals("请输入短信验证码", lastToast());

        // 000000 passes the local checks but was never sent, so the server rejects it and the
        // screen stays open.
        RegisterActivity reg = form("13700000077", "abc123", "abc123", "000000");
        tap(reg, R.id.register_btn);
        waitToast("验证码错误或已过期");
        assertFalse(reg.isFinishing());
    }
}
