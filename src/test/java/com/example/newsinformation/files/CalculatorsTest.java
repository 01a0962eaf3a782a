/*
 * Tests the calculators on the home page's tools tab: the bonus tax dialog, the twelve-month
 * salary tax screen and the severance tax screen. Each test types amounts, taps calculate and
 * compares the shown figures with ones worked out by hand. It also checks the toasts for missing
 * or non-numeric input. The salary screen is rebuilt after being destroyed to show that its
 * entries and results are kept.
 */
package com.example.newsinformation.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.my.MyCalculatorActivity;
import com.example.newsinformation.activity.my.MyResignCompensateActivity;
import com.example.newsinformation.common.PopCalculateDialog;
import com.example.newsinformation.fragment.CommonDataFragment9;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.Map;

/** CommonDataFragment9's calculators: PopCalculateDialog, MyCalculatorActivity, MyResignCompensateActivity. */
public class CalculatorsTest extends FilesTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void toolsTabOpensTheBonusDialogAndBothCalculators() throws Exception {
        TabActivity tab = launch();
        View tools = homeCategory(tab, "工具", CommonDataFragment9.class);
        tools.findViewById(R.id.gsjsq_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(PopCalculateDialog.class, dialog.getClass());
        TextView amount = dialog.findViewById(R.id.num_et);
        // Tax is amount × rate − quick deduction. For example, 50000 × 10% − 210 = 4790.00,
        // leaving 45210.0, and 1000000 × 45% − 15160 = 434840.00.
        String[][] cases = {   // bonus, rate, quick deduction, tax, after tax
                {"50000", "10.0%", "210", "4790.00", "45210.0"},
                {"5", "3.0%", "0", "0.15", "4.85"},
                {"1000000", "45.0%", "15160", "434840.00", "565160.0"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            dialog.findViewById(R.id.js_btn).performClick();
            String shown = c[1] + "|" + c[2] + "|" + c[3] + "|" + c[4];
            assertEquals(shown, ((TextView) dialog.findViewById(R.id.sysl_tv)).getText() + "|"
                    + ((TextView) dialog.findViewById(R.id.sskcs_tv)).getText() + "|"
                    + ((TextView) dialog.findViewById(R.id.gs_tv)).getText() + "|"
                    + ((TextView) dialog.findViewById(R.id.dsje_tv)).getText());
        }
        // A non-numeric amount is refused with a toast instead of being calculated.
        amount.setText("5a");
        dialog.findViewById(R.id.js_btn).performClick();
        assertEquals("请输入数值", lastToast());
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertFalse(dialog.isShowing());

        tap(tools.findViewById(R.id.nzjjsq_ll));
        started(tab, MyCalculatorActivity.class);
        tap(tools.findViewById(R.id.lzbcjgs_ll));
        started(tab, MyResignCompensateActivity.class);
    }

    @Test
    public void theBonusDialogAlsoCalculatesWhereTheDecimalMarkIsAComma() {
        Locale before = Locale.getDefault();
        // German writes decimals with a comma, yet the figures must come out as in the 50000 case
        // above, with a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            Dialog dialog = new PopCalculateDialog(open(MyCalculatorActivity.class, new Intent()));
            dialog.show();
            ((TextView) dialog.findViewById(R.id.num_et)).setText("50000");
            dialog.findViewById(R.id.js_btn).performClick();
            assertEquals("4790.00", ((TextView) dialog.findViewById(R.id.gs_tv)).getText().toString());
            assertEquals("45210.0", ((TextView) dialog.findViewById(R.id.dsje_tv)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void salaryTaxForTwelveMonthsIsKeptAndChecked() throws Exception {
        ActivityController<MyCalculatorActivity> screen =
                Robolectric.buildActivity(MyCalculatorActivity.class, new Intent()).setup().visible();
        MyCalculatorActivity calc = screen.get();
        // The spinner starts on its "0" entry.
        assertEquals("0", ((Map) ((Spinner) calc.findViewById(R.id.zfzj_m1_sp)).getSelectedItem()).get("name"));
        type(calc, R.id.yfgz_m1_et, "15000");   // less 2000 elderly, 1000 loan, 5000: 7000 taxable a month
        tap(calc, R.id.js_m1_tv);
        // Month 1 is 7000 × 3% = 210.
        assertEquals("210", text(calc, R.id.gs_m1_et));
        assertEquals("630", text(calc, R.id.gs_m6_et));     // 42000 cumulative: 10% band
        // Each month shows the change in cumulative tax. By month 12 it is 84000 × 10% − 2520 =
        // 5880, against 77000 × 10% − 2520 = 5180 after eleven months, so December is 700; hj_tv
        // shows the 5880 total.
        assertEquals("700", text(calc, R.id.gs_m12_et));
        assertEquals("5880.0", text(calc, R.id.hj_tv));

        type(calc, R.id.yfgz_m7_et, "25000");   // a raise from July: 42000 + 17000 cumulative
        tap(calc, R.id.js_m7_tv);
        // The raise is 25000 − 8000 = 17000 taxable a month. July gives 59000 × 10% − 2520 = 3380,
        // less 1680 by June, so 1700. The year gives 144000 × 10% − 2520 = 11880.
        assertEquals("1700", text(calc, R.id.gs_m7_et));
        assertEquals("1700", text(calc, R.id.gs_m12_et));
        assertEquals("11880.0", text(calc, R.id.hj_tv));

        // An empty field in a month blocks that month's calculation.
        type(calc, R.id.sb_m2_et, "");
        tap(calc, R.id.js_m2_tv);
        assertEquals("请填写完整资料", lastToast());
        // Putting the field back makes the form complete again before the screen is torn down.
        type(calc, R.id.sb_m2_et, "0");
        screen.pause().stop().destroy();

        // The new screen shows July's salary and December's tax again, so both outlive the
        // destroyed screen.
        MyCalculatorActivity again = open(MyCalculatorActivity.class, new Intent());
        assertEquals("25000", text(again, R.id.yfgz_m7_et));
        assertEquals("1700", text(again, R.id.gs_m12_et));
        type(again, R.id.yfgz_m1_et, "");
        tap(again, R.id.js_m1_tv);
        assertEquals("请填写完整资料", lastToast());
    }

    @Test
    public void severanceTaxUsesThePickedCitysAverageWage() throws Exception {
        MyResignCompensateActivity calc = open(MyResignCompensateActivity.class, new Intent());
        // The amount is checked before the city.
        tap(calc, R.id.calculate_tv);
        assertEquals("请输入补偿金额", lastToast());
        type(calc, R.id.bcje_et, "500000");
        tap(calc, R.id.calculate_tv);
        assertEquals("请选择所在城市", lastToast());

        tap(calc, R.id.szcs_tv);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();   // 北京
        waitUntil(() -> "北京".equals(text(calc, R.id.szcs_tv)));
        tap(calc, R.id.calculate_tv);
        // The 500000 splits into 437298 and 62702, and the tax is 62702 × 10% − 2520 = 3750.20.
        assertEquals("437298.00|62702.00|3750.20", text(calc, R.id.nsje_et) + "|" + text(calc, R.id.ysje_et)
                + "|" + text(calc, R.id.yjgs_et));

        type(calc, R.id.bcje_et, "100000");    // below the exempt amount
        tap(calc, R.id.calculate_tv);
        // An amount of 100000 leaves no taxable part and no tax.
        assertEquals("0.00|0.00", text(calc, R.id.ysje_et) + "|" + text(calc, R.id.yjgs_et));
    }
}
