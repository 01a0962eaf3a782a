/*
 * Follows a tip from an answer page through the reward screen to the order-payment screen. Along
 * the way it checks author lookup, whole-number validation, a preset amount and the order payload
 * passed on to the payment screen.
 */
package com.example.newsinformation.qaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.newsinformation.R;
import com.example.newsinformation.ServerTestBase;
import com.example.newsinformation.activity.OrderPayActivity;
import com.example.newsinformation.activity.qaa.WdAnswerActivity;
import com.example.newsinformation.activity.qaa.WdRewardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WdRewardActivityTest extends ServerTestBase {

    @Test
    public void tipsTheAuthorAWholeAmountThroughAnOrder() throws Exception {
        login("13800000004", "123456");
        WdAnswerActivity answers = WdAnswerActivityTest.open(161);
        answers.findViewById(R.id.zs_btn).performClick();
        Intent started = shadowOf(answers).getNextStartedActivity();
        // The author's id reaches the reward screen as the String extra userId.
        assertEquals("1", started.getStringExtra("userId"));
        final WdRewardActivity a = Robolectric.buildActivity(WdRewardActivity.class, started).setup().get();
        waitUntil(() -> Screen.text(a, R.id.my_name_tv).equals("小王"));
        assertTrue(texts(a), texts(a).contains("打赏(小王)"));
        assertEquals("10", Screen.text(a, R.id.ww_tv));

        EditText money = a.findViewById(R.id.money_et);
        money.setText("10.5");
        a.findViewById(R.id.dashang_tv).performClick();
        // A fractional amount such as 10.5 is refused before any order is made.
        assertEquals("金额请输入整数", lastToast());
        // Idling the main looper between taps lets each button accept the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        // The preset amount overwrites the typed value with "10".
        a.findViewById(R.id.da3_tv).performClick();
        assertEquals("10", money.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.dashang_tv).performClick();
        // Starting the payment screen happens asynchronously after the tap, so the test waits for
        // a recorded start before consuming it.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("type"));
        // The order JSON carries the whole amount formatted with two decimals, "10.00".
        assertTrue(pay.getStringExtra("order"), pay.getStringExtra("order").contains("\"total_price\":\"10.00\""));
        OrderPayActivity order = Robolectric.buildActivity(OrderPayActivity.class, pay).setup().get();
        assertTrue(texts(order), texts(order).contains("打赏小王"));
    }
}
