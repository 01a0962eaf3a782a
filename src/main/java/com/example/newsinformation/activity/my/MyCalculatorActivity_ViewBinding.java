/*
 * Binds the views of a calculator screen to fields of MyCalculatorActivity and routes taps on
 * twelve views to its onClick, using the ButterKnife library. Construction looks up one TextView
 * plus twelve groups of twelve inputs each (ten EditText and two Spinner per group, suffixed M1 to
 * M12) and writes them straight into the activity's fields. It then finds twelve js_mN_tv views
 * and attaches debounced click listeners to them. unbind reverses both steps: it nulls every
 * activity field and removes every listener. unbind may run only once per binding.
 */
package com.example.newsinformation.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

/**
 * Implements ButterKnife's Unbinder, so the activity can hold this object as an Unbinder and call
 * unbind without knowing the concrete class. One instance serves exactly one activity instance; it
 * writes into that activity's fields directly, so those fields must be at least package-visible.
 */
public class MyCalculatorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses a null value here as the sign that
   * bindings were already cleared.
   */
  private MyCalculatorActivity target;

  /**
   * Kept only so unbind can detach the click listener later; the activity never receives this view
   * as a field, and each of the twelve js views below follows the same pattern.
   */
  private View jsM1Tv;

  private View jsM2Tv;

  private View jsM3Tv;

  private View jsM4Tv;

  private View jsM5Tv;

  private View jsM6Tv;

  private View jsM7Tv;

  private View jsM8Tv;

  private View jsM9Tv;

  private View jsM10Tv;

  private View jsM11Tv;

  private View jsM12Tv;

  /**
   * Convenience entry point for an activity. The whole window is used as the search root, so the
   * activity's content view must already be set before this runs. Otherwise the required lookups
   * find nothing and throw.
   */
  public MyCalculatorActivity_ViewBinding(MyCalculatorActivity target) {
    // The decor view is the window's root, so every id in the activity layout lies beneath it,
    // whatever container setContentView placed the layout in.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all the binding work; source is the root whose descendants are searched by id. Any id
   * that is absent, or bound to a widget of the wrong class, makes ButterKnife throw
   * IllegalStateException during construction. In that case the activity is left partly bound,
   * with the fields assigned before the failing line already set.
   */
  public MyCalculatorActivity_ViewBinding(final MyCalculatorActivity target, View source) {
    // Stored first so the binding is complete for unbind; target is final in the parameter list
    // because the click listeners below capture it.
    this.target = target;

    // One local reused for all twelve click views, since each one only needs to survive long
    // enough to be stored and given a listener.
    View view;
    // The only TextView field and the only binding outside the per-group pattern. The string
    // argument names the field only for the exception message when the view is missing or not a
    // TextView.
    target.hjTv = Utils.findRequiredViewAsType(source, R.id.hj_tv, "field 'hjTv'", TextView.class);
    // First of twelve groups, M1 to M12, each with the same twelve ids differing only in the mN
    // part. A layout that drops any one id fails the whole binding, not just that group.
    target.yfgzM1Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m1_et, "field 'yfgzM1Et'", EditText.class);
    target.sbM1Et = Utils.findRequiredViewAsType(source, R.id.sb_m1_et, "field 'sbM1Et'", EditText.class);
    target.gjjM1Et = Utils.findRequiredViewAsType(source, R.id.gjj_m1_et, "field 'gjjM1Et'", EditText.class);
    // Typed as Spinner rather than EditText; if the layout places a different widget under
    // znjy_m1_sp, the cast check fails with "field 'znjyM1Sp'" in the message.
    target.znjyM1Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m1_sp, "field 'znjyM1Sp'", Spinner.class);
    target.sylrM1Et = Utils.findRequiredViewAsType(source, R.id.sylr_m1_et, "field 'sylrM1Et'", EditText.class);
    target.jxjyM1Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m1_et, "field 'jxjyM1Et'", EditText.class);
    target.zfdklxM1Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m1_et, "field 'zfdklxM1Et'", EditText.class);
    target.kcsM1Et = Utils.findRequiredViewAsType(source, R.id.kcs_m1_et, "field 'kcsM1Et'", EditText.class);
    target.yssdM1Et = Utils.findRequiredViewAsType(source, R.id.yssd_m1_et, "field 'yssdM1Et'", EditText.class);
    target.gsM1Et = Utils.findRequiredViewAsType(source, R.id.gs_m1_et, "field 'gsM1Et'", EditText.class);
    // In group M1 the zfzj spinner is bound after gs, while in groups M2 to M12 it follows zfdklx.
    // Every assignment is independent, so this order has no effect on the result.
    target.zfzjM1Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m1_sp, "field 'zfzjM1Sp'", Spinner.class);
    target.dbylM1Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m1_et, "field 'dbylM1Et'", EditText.class);
    // Group M2 starts; the same twelve-field layout repeats through M12. A field added to one
    // group must also get a lookup here and a matching null assignment in unbind.
    target.yfgzM2Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m2_et, "field 'yfgzM2Et'", EditText.class);
    target.sbM2Et = Utils.findRequiredViewAsType(source, R.id.sb_m2_et, "field 'sbM2Et'", EditText.class);
    target.gjjM2Et = Utils.findRequiredViewAsType(source, R.id.gjj_m2_et, "field 'gjjM2Et'", EditText.class);
    target.znjyM2Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m2_sp, "field 'znjyM2Sp'", Spinner.class);
    target.sylrM2Et = Utils.findRequiredViewAsType(source, R.id.sylr_m2_et, "field 'sylrM2Et'", EditText.class);
    target.jxjyM2Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m2_et, "field 'jxjyM2Et'", EditText.class);
    target.zfdklxM2Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m2_et, "field 'zfdklxM2Et'", EditText.class);
    target.zfzjM2Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m2_sp, "field 'zfzjM2Sp'", Spinner.class);
    target.kcsM2Et = Utils.findRequiredViewAsType(source, R.id.kcs_m2_et, "field 'kcsM2Et'", EditText.class);
    target.yssdM2Et = Utils.findRequiredViewAsType(source, R.id.yssd_m2_et, "field 'yssdM2Et'", EditText.class);
    target.gsM2Et = Utils.findRequiredViewAsType(source, R.id.gs_m2_et, "field 'gsM2Et'", EditText.class);
    target.dbylM2Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m2_et, "field 'dbylM2Et'", EditText.class);
    target.yfgzM3Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m3_et, "field 'yfgzM3Et'", EditText.class);
    target.sbM3Et = Utils.findRequiredViewAsType(source, R.id.sb_m3_et, "field 'sbM3Et'", EditText.class);
    target.gjjM3Et = Utils.findRequiredViewAsType(source, R.id.gjj_m3_et, "field 'gjjM3Et'", EditText.class);
    target.znjyM3Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m3_sp, "field 'znjyM3Sp'", Spinner.class);
    target.sylrM3Et = Utils.findRequiredViewAsType(source, R.id.sylr_m3_et, "field 'sylrM3Et'", EditText.class);
    target.jxjyM3Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m3_et, "field 'jxjyM3Et'", EditText.class);
    target.zfdklxM3Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m3_et, "field 'zfdklxM3Et'", EditText.class);
    target.zfzjM3Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m3_sp, "field 'zfzjM3Sp'", Spinner.class);
    target.kcsM3Et = Utils.findRequiredViewAsType(source, R.id.kcs_m3_et, "field 'kcsM3Et'", EditText.class);
    target.yssdM3Et = Utils.findRequiredViewAsType(source, R.id.yssd_m3_et, "field 'yssdM3Et'", EditText.class);
    target.gsM3Et = Utils.findRequiredViewAsType(source, R.id.gs_m3_et, "field 'gsM3Et'", EditText.class);
    target.dbylM3Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m3_et, "field 'dbylM3Et'", EditText.class);
    target.yfgzM4Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m4_et, "field 'yfgzM4Et'", EditText.class);
    target.sbM4Et = Utils.findRequiredViewAsType(source, R.id.sb_m4_et, "field 'sbM4Et'", EditText.class);
    target.gjjM4Et = Utils.findRequiredViewAsType(source, R.id.gjj_m4_et, "field 'gjjM4Et'", EditText.class);
    target.znjyM4Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m4_sp, "field 'znjyM4Sp'", Spinner.class);
    target.sylrM4Et = Utils.findRequiredViewAsType(source, R.id.sylr_m4_et, "field 'sylrM4Et'", EditText.class);
    target.jxjyM4Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m4_et, "field 'jxjyM4Et'", EditText.class);
    target.zfdklxM4Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m4_et, "field 'zfdklxM4Et'", EditText.class);
    target.zfzjM4Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m4_sp, "field 'zfzjM4Sp'", Spinner.class);
    target.kcsM4Et = Utils.findRequiredViewAsType(source, R.id.kcs_m4_et, "field 'kcsM4Et'", EditText.class);
    target.yssdM4Et = Utils.findRequiredViewAsType(source, R.id.yssd_m4_et, "field 'yssdM4Et'", EditText.class);
    target.gsM4Et = Utils.findRequiredViewAsType(source, R.id.gs_m4_et, "field 'gsM4Et'", EditText.class);
    target.dbylM4Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m4_et, "field 'dbylM4Et'", EditText.class);
    target.yfgzM5Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m5_et, "field 'yfgzM5Et'", EditText.class);
    target.sbM5Et = Utils.findRequiredViewAsType(source, R.id.sb_m5_et, "field 'sbM5Et'", EditText.class);
    target.gjjM5Et = Utils.findRequiredViewAsType(source, R.id.gjj_m5_et, "field 'gjjM5Et'", EditText.class);
    target.znjyM5Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m5_sp, "field 'znjyM5Sp'", Spinner.class);
    target.sylrM5Et = Utils.findRequiredViewAsType(source, R.id.sylr_m5_et, "field 'sylrM5Et'", EditText.class);
    target.jxjyM5Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m5_et, "field 'jxjyM5Et'", EditText.class);
    target.zfdklxM5Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m5_et, "field 'zfdklxM5Et'", EditText.class);
    target.zfzjM5Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m5_sp, "field 'zfzjM5Sp'", Spinner.class);
    target.kcsM5Et = Utils.findRequiredViewAsType(source, R.id.kcs_m5_et, "field 'kcsM5Et'", EditText.class);
    target.yssdM5Et = Utils.findRequiredViewAsType(source, R.id.yssd_m5_et, "field 'yssdM5Et'", EditText.class);
    target.gsM5Et = Utils.findRequiredViewAsType(source, R.id.gs_m5_et, "field 'gsM5Et'", EditText.class);
    target.dbylM5Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m5_et, "field 'dbylM5Et'", EditText.class);
    target.yfgzM6Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m6_et, "field 'yfgzM6Et'", EditText.class);
    target.sbM6Et = Utils.findRequiredViewAsType(source, R.id.sb_m6_et, "field 'sbM6Et'", EditText.class);
    target.gjjM6Et = Utils.findRequiredViewAsType(source, R.id.gjj_m6_et, "field 'gjjM6Et'", EditText.class);
    target.znjyM6Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m6_sp, "field 'znjyM6Sp'", Spinner.class);
    target.sylrM6Et = Utils.findRequiredViewAsType(source, R.id.sylr_m6_et, "field 'sylrM6Et'", EditText.class);
    target.jxjyM6Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m6_et, "field 'jxjyM6Et'", EditText.class);
    target.zfdklxM6Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m6_et, "field 'zfdklxM6Et'", EditText.class);
    target.zfzjM6Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m6_sp, "field 'zfzjM6Sp'", Spinner.class);
    target.kcsM6Et = Utils.findRequiredViewAsType(source, R.id.kcs_m6_et, "field 'kcsM6Et'", EditText.class);
    target.yssdM6Et = Utils.findRequiredViewAsType(source, R.id.yssd_m6_et, "field 'yssdM6Et'", EditText.class);
    target.gsM6Et = Utils.findRequiredViewAsType(source, R.id.gs_m6_et, "field 'gsM6Et'", EditText.class);
    target.dbylM6Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m6_et, "field 'dbylM6Et'", EditText.class);
    target.yfgzM7Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m7_et, "field 'yfgzM7Et'", EditText.class);
    target.sbM7Et = Utils.findRequiredViewAsType(source, R.id.sb_m7_et, "field 'sbM7Et'", EditText.class);
    target.gjjM7Et = Utils.findRequiredViewAsType(source, R.id.gjj_m7_et, "field 'gjjM7Et'", EditText.class);
    target.znjyM7Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m7_sp, "field 'znjyM7Sp'", Spinner.class);
    target.sylrM7Et = Utils.findRequiredViewAsType(source, R.id.sylr_m7_et, "field 'sylrM7Et'", EditText.class);
    target.jxjyM7Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m7_et, "field 'jxjyM7Et'", EditText.class);
    target.zfdklxM7Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m7_et, "field 'zfdklxM7Et'", EditText.class);
    target.zfzjM7Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m7_sp, "field 'zfzjM7Sp'", Spinner.class);
    target.kcsM7Et = Utils.findRequiredViewAsType(source, R.id.kcs_m7_et, "field 'kcsM7Et'", EditText.class);
    target.yssdM7Et = Utils.findRequiredViewAsType(source, R.id.yssd_m7_et, "field 'yssdM7Et'", EditText.class);
    target.gsM7Et = Utils.findRequiredViewAsType(source, R.id.gs_m7_et, "field 'gsM7Et'", EditText.class);
    target.dbylM7Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m7_et, "field 'dbylM7Et'", EditText.class);
    target.yfgzM8Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m8_et, "field 'yfgzM8Et'", EditText.class);
    target.sbM8Et = Utils.findRequiredViewAsType(source, R.id.sb_m8_et, "field 'sbM8Et'", EditText.class);
    target.gjjM8Et = Utils.findRequiredViewAsType(source, R.id.gjj_m8_et, "field 'gjjM8Et'", EditText.class);
    target.znjyM8Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m8_sp, "field 'znjyM8Sp'", Spinner.class);
    target.sylrM8Et = Utils.findRequiredViewAsType(source, R.id.sylr_m8_et, "field 'sylrM8Et'", EditText.class);
    target.jxjyM8Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m8_et, "field 'jxjyM8Et'", EditText.class);
    target.zfdklxM8Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m8_et, "field 'zfdklxM8Et'", EditText.class);
    target.zfzjM8Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m8_sp, "field 'zfzjM8Sp'", Spinner.class);
    target.kcsM8Et = Utils.findRequiredViewAsType(source, R.id.kcs_m8_et, "field 'kcsM8Et'", EditText.class);
    target.yssdM8Et = Utils.findRequiredViewAsType(source, R.id.yssd_m8_et, "field 'yssdM8Et'", EditText.class);
    target.gsM8Et = Utils.findRequiredViewAsType(source, R.id.gs_m8_et, "field 'gsM8Et'", EditText.class);
    target.dbylM8Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m8_et, "field 'dbylM8Et'", EditText.class);
    target.yfgzM9Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m9_et, "field 'yfgzM9Et'", EditText.class);
    target.sbM9Et = Utils.findRequiredViewAsType(source, R.id.sb_m9_et, "field 'sbM9Et'", EditText.class);
    target.gjjM9Et = Utils.findRequiredViewAsType(source, R.id.gjj_m9_et, "field 'gjjM9Et'", EditText.class);
    target.znjyM9Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m9_sp, "field 'znjyM9Sp'", Spinner.class);
    target.sylrM9Et = Utils.findRequiredViewAsType(source, R.id.sylr_m9_et, "field 'sylrM9Et'", EditText.class);
    target.jxjyM9Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m9_et, "field 'jxjyM9Et'", EditText.class);
    target.zfdklxM9Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m9_et, "field 'zfdklxM9Et'", EditText.class);
    target.zfzjM9Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m9_sp, "field 'zfzjM9Sp'", Spinner.class);
    target.kcsM9Et = Utils.findRequiredViewAsType(source, R.id.kcs_m9_et, "field 'kcsM9Et'", EditText.class);
    target.yssdM9Et = Utils.findRequiredViewAsType(source, R.id.yssd_m9_et, "field 'yssdM9Et'", EditText.class);
    target.gsM9Et = Utils.findRequiredViewAsType(source, R.id.gs_m9_et, "field 'gsM9Et'", EditText.class);
    target.dbylM9Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m9_et, "field 'dbylM9Et'", EditText.class);
    target.yfgzM10Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m10_et, "field 'yfgzM10Et'", EditText.class);
    target.sbM10Et = Utils.findRequiredViewAsType(source, R.id.sb_m10_et, "field 'sbM10Et'", EditText.class);
    target.gjjM10Et = Utils.findRequiredViewAsType(source, R.id.gjj_m10_et, "field 'gjjM10Et'", EditText.class);
    target.znjyM10Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m10_sp, "field 'znjyM10Sp'", Spinner.class);
    target.sylrM10Et = Utils.findRequiredViewAsType(source, R.id.sylr_m10_et, "field 'sylrM10Et'", EditText.class);
    target.jxjyM10Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m10_et, "field 'jxjyM10Et'", EditText.class);
    target.zfdklxM10Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m10_et, "field 'zfdklxM10Et'", EditText.class);
    target.zfzjM10Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m10_sp, "field 'zfzjM10Sp'", Spinner.class);
    target.kcsM10Et = Utils.findRequiredViewAsType(source, R.id.kcs_m10_et, "field 'kcsM10Et'", EditText.class);
    target.yssdM10Et = Utils.findRequiredViewAsType(source, R.id.yssd_m10_et, "field 'yssdM10Et'", EditText.class);
    target.gsM10Et = Utils.findRequiredViewAsType(source, R.id.gs_m10_et, "field 'gsM10Et'", EditText.class);
    target.dbylM10Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m10_et, "field 'dbylM10Et'", EditText.class);
    target.yfgzM11Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m11_et, "field 'yfgzM11Et'", EditText.class);
    target.sbM11Et = Utils.findRequiredViewAsType(source, R.id.sb_m11_et, "field 'sbM11Et'", EditText.class);
    target.gjjM11Et = Utils.findRequiredViewAsType(source, R.id.gjj_m11_et, "field 'gjjM11Et'", EditText.class);
    target.znjyM11Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m11_sp, "field 'znjyM11Sp'", Spinner.class);
    target.sylrM11Et = Utils.findRequiredViewAsType(source, R.id.sylr_m11_et, "field 'sylrM11Et'", EditText.class);
    target.jxjyM11Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m11_et, "field 'jxjyM11Et'", EditText.class);
    target.zfdklxM11Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m11_et, "field 'zfdklxM11Et'", EditText.class);
    target.zfzjM11Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m11_sp, "field 'zfzjM11Sp'", Spinner.class);
    target.kcsM11Et = Utils.findRequiredViewAsType(source, R.id.kcs_m11_et, "field 'kcsM11Et'", EditText.class);
    target.yssdM11Et = Utils.findRequiredViewAsType(source, R.id.yssd_m11_et, "field 'yssdM11Et'", EditText.class);
    target.gsM11Et = Utils.findRequiredViewAsType(source, R.id.gs_m11_et, "field 'gsM11Et'", EditText.class);
    target.dbylM11Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m11_et, "field 'dbylM11Et'", EditText.class);
    // Last group, M12. Once it is bound, all 145 target fields (hjTv plus 12 times 12) hold views
    // from the layout.
    target.yfgzM12Et = Utils.findRequiredViewAsType(source, R.id.yfgz_m12_et, "field 'yfgzM12Et'", EditText.class);
    target.sbM12Et = Utils.findRequiredViewAsType(source, R.id.sb_m12_et, "field 'sbM12Et'", EditText.class);
    target.gjjM12Et = Utils.findRequiredViewAsType(source, R.id.gjj_m12_et, "field 'gjjM12Et'", EditText.class);
    target.znjyM12Sp = Utils.findRequiredViewAsType(source, R.id.znjy_m12_sp, "field 'znjyM12Sp'", Spinner.class);
    target.sylrM12Et = Utils.findRequiredViewAsType(source, R.id.sylr_m12_et, "field 'sylrM12Et'", EditText.class);
    target.jxjyM12Et = Utils.findRequiredViewAsType(source, R.id.jxjy_m12_et, "field 'jxjyM12Et'", EditText.class);
    target.zfdklxM12Et = Utils.findRequiredViewAsType(source, R.id.zfdklx_m12_et, "field 'zfdklxM12Et'", EditText.class);
    target.zfzjM12Sp = Utils.findRequiredViewAsType(source, R.id.zfzj_m12_sp, "field 'zfzjM12Sp'", Spinner.class);
    target.kcsM12Et = Utils.findRequiredViewAsType(source, R.id.kcs_m12_et, "field 'kcsM12Et'", EditText.class);
    target.yssdM12Et = Utils.findRequiredViewAsType(source, R.id.yssd_m12_et, "field 'yssdM12Et'", EditText.class);
    target.gsM12Et = Utils.findRequiredViewAsType(source, R.id.gs_m12_et, "field 'gsM12Et'", EditText.class);
    target.dbylM12Et = Utils.findRequiredViewAsType(source, R.id.dbyl_m12_et, "field 'dbylM12Et'", EditText.class);
    // Looked up with the untyped findRequiredView because only setOnClickListener is needed. The
    // description names the method, so a missing js_m1_tv reports which handler could not be
    // wired.
    view = Utils.findRequiredView(source, R.id.js_m1_tv, "method 'onClick'");
    // Stored before the listener is set so unbind can later find this exact view and clear its
    // listener.
    jsM1Tv = view;
    // DebouncingOnClickListener runs doClick only while a flag shared by all such listeners is
    // enabled. It then disables the flag and posts a task to re-enable it. A second tap on any of
    // the twelve js views before that task runs on the main thread is dropped. For example, two
    // taps on js_m1_tv and js_m2_tv in the same frame produce one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every one of the twelve listeners calls the same target.onClick. The view passed as p0
        // is the only thing that tells that method which js view was tapped.
        target.onClick(p0);
      }
    });
    // Same wiring for js_m2_tv. It gets a separate listener object, but the debounce flag is still
    // shared with the other eleven.
    view = Utils.findRequiredView(source, R.id.js_m2_tv, "method 'onClick'");
    jsM2Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Pattern continues for js_m3_tv; each js view from here to js_m12_tv needs its own stored
    // field, or unbind cannot detach it.
    view = Utils.findRequiredView(source, R.id.js_m3_tv, "method 'onClick'");
    jsM3Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.js_m4_tv, "method 'onClick'");
    jsM4Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.js_m5_tv, "method 'onClick'");
    jsM5Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.js_m6_tv, "method 'onClick'");
    jsM6Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.js_m7_tv, "method 'onClick'");
    jsM7Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.js_m8_tv, "method 'onClick'");
    jsM8Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // js_m9_tv wired identically; adding a thirteenth button would need a new field, a lookup
    // block here and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.js_m9_tv, "method 'onClick'");
    jsM9Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.js_m10_tv, "method 'onClick'");
    jsM10Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.js_m11_tv, "method 'onClick'");
    jsM11Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last click view. After this block the constructor returns with every field set and all
    // twelve listeners attached.
    view = Utils.findRequiredView(source, R.id.js_m12_tv, "method 'onClick'");
    jsM12Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs on the main thread inside the view's click dispatch, so onClick can touch the bound
        // fields directly.
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears everything the constructor set up. It must run at most once per binding; a second call
   * throws because target is already null.
   */
  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared at once, while the remaining steps still
    // reach the activity.
    MyCalculatorActivity target = this.target;
    // Catches a double unbind before any field is touched, so the activity's fields are not
    // half-cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work, so the state counts as unbound even if a later line
    // throws.
    this.target = null;

    // After this point any activity code that reads these fields gets null. Calls into onClick or
    // other handlers that use them after unbind will fail with NullPointerException.
    target.hjTv = null;
    // Group M1 cleared. The nulling order mirrors the binding order except for the zfzj position,
    // and order does not matter here.
    target.yfgzM1Et = null;
    target.sbM1Et = null;
    target.gjjM1Et = null;
    target.znjyM1Sp = null;
    target.sylrM1Et = null;
    target.jxjyM1Et = null;
    target.zfdklxM1Et = null;
    target.kcsM1Et = null;
    target.yssdM1Et = null;
    target.gsM1Et = null;
    target.zfzjM1Sp = null;
    target.dbylM1Et = null;
    target.yfgzM2Et = null;
    target.sbM2Et = null;
    target.gjjM2Et = null;
    target.znjyM2Sp = null;
    target.sylrM2Et = null;
    target.jxjyM2Et = null;
    target.zfdklxM2Et = null;
    target.zfzjM2Sp = null;
    target.kcsM2Et = null;
    target.yssdM2Et = null;
    target.gsM2Et = null;
    target.dbylM2Et = null;
    target.yfgzM3Et = null;
    target.sbM3Et = null;
    target.gjjM3Et = null;
    target.znjyM3Sp = null;
    target.sylrM3Et = null;
    target.jxjyM3Et = null;
    target.zfdklxM3Et = null;
    target.zfzjM3Sp = null;
    target.kcsM3Et = null;
    target.yssdM3Et = null;
    target.gsM3Et = null;
    target.dbylM3Et = null;
    target.yfgzM4Et = null;
    target.sbM4Et = null;
    target.gjjM4Et = null;
    target.znjyM4Sp = null;
    target.sylrM4Et = null;
    target.jxjyM4Et = null;
    target.zfdklxM4Et = null;
    target.zfzjM4Sp = null;
    target.kcsM4Et = null;
    target.yssdM4Et = null;
    target.gsM4Et = null;
    target.dbylM4Et = null;
    target.yfgzM5Et = null;
    target.sbM5Et = null;
    target.gjjM5Et = null;
    target.znjyM5Sp = null;
    target.sylrM5Et = null;
    target.jxjyM5Et = null;
    target.zfdklxM5Et = null;
    target.zfzjM5Sp = null;
    target.kcsM5Et = null;
    target.yssdM5Et = null;
    target.gsM5Et = null;
    target.dbylM5Et = null;
    target.yfgzM6Et = null;
    target.sbM6Et = null;
    target.gjjM6Et = null;
    target.znjyM6Sp = null;
    target.sylrM6Et = null;
    target.jxjyM6Et = null;
    target.zfdklxM6Et = null;
    target.zfzjM6Sp = null;
    target.kcsM6Et = null;
    target.yssdM6Et = null;
    target.gsM6Et = null;
    target.dbylM6Et = null;
    target.yfgzM7Et = null;
    target.sbM7Et = null;
    target.gjjM7Et = null;
    target.znjyM7Sp = null;
    target.sylrM7Et = null;
    target.jxjyM7Et = null;
    target.zfdklxM7Et = null;
    target.zfzjM7Sp = null;
    target.kcsM7Et = null;
    target.yssdM7Et = null;
    target.gsM7Et = null;
    target.dbylM7Et = null;
    target.yfgzM8Et = null;
    target.sbM8Et = null;
    target.gjjM8Et = null;
    target.znjyM8Sp = null;
    target.sylrM8Et = null;
    target.jxjyM8Et = null;
    target.zfdklxM8Et = null;
    target.zfzjM8Sp = null;
    target.kcsM8Et = null;
    target.yssdM8Et = null;
    target.gsM8Et = null;
    target.dbylM8Et = null;
    target.yfgzM9Et = null;
    target.sbM9Et = null;
    target.gjjM9Et = null;
    target.znjyM9Sp = null;
    target.sylrM9Et = null;
    target.jxjyM9Et = null;
    target.zfdklxM9Et = null;
    target.zfzjM9Sp = null;
    target.kcsM9Et = null;
    target.yssdM9Et = null;
    target.gsM9Et = null;
    target.dbylM9Et = null;
    target.yfgzM10Et = null;
    target.sbM10Et = null;
    target.gjjM10Et = null;
    target.znjyM10Sp = null;
    target.sylrM10Et = null;
    target.jxjyM10Et = null;
    target.zfdklxM10Et = null;
    target.zfzjM10Sp = null;
    target.kcsM10Et = null;
    target.yssdM10Et = null;
    target.gsM10Et = null;
    target.dbylM10Et = null;
    target.yfgzM11Et = null;
    target.sbM11Et = null;
    target.gjjM11Et = null;
    target.znjyM11Sp = null;
    target.sylrM11Et = null;
    target.jxjyM11Et = null;
    target.zfdklxM11Et = null;
    target.zfzjM11Sp = null;
    target.kcsM11Et = null;
    target.yssdM11Et = null;
    target.gsM11Et = null;
    target.dbylM11Et = null;
    target.yfgzM12Et = null;
    target.sbM12Et = null;
    target.gjjM12Et = null;
    target.znjyM12Sp = null;
    target.sylrM12Et = null;
    target.jxjyM12Et = null;
    target.zfdklxM12Et = null;
    target.zfzjM12Sp = null;
    target.kcsM12Et = null;
    target.yssdM12Et = null;
    target.gsM12Et = null;
    // Last target field cleared; none of the 145 activity fields now refers to a view from this
    // layout.
    target.dbylM12Et = null;

    // Each listener holds the captured target, so removing it stops this view from keeping a
    // reference to the activity. Without this, a view that outlives the activity would still call
    // onClick on it.
    jsM1Tv.setOnClickListener(null);
    // Dropped so this binding object no longer refers to the view either.
    jsM1Tv = null;
    jsM2Tv.setOnClickListener(null);
    jsM2Tv = null;
    jsM3Tv.setOnClickListener(null);
    jsM3Tv = null;
    jsM4Tv.setOnClickListener(null);
    jsM4Tv = null;
    jsM5Tv.setOnClickListener(null);
    jsM5Tv = null;
    // Same detach-then-drop pair for js_m6_tv; every one of the twelve stored views gets exactly
    // this treatment.
    jsM6Tv.setOnClickListener(null);
    jsM6Tv = null;
    jsM7Tv.setOnClickListener(null);
    jsM7Tv = null;
    jsM8Tv.setOnClickListener(null);
    jsM8Tv = null;
    jsM9Tv.setOnClickListener(null);
    jsM9Tv = null;
    jsM10Tv.setOnClickListener(null);
    jsM10Tv = null;
    jsM11Tv.setOnClickListener(null);
    jsM11Tv = null;
    // Last click view detached. After this the binding holds no views and no activity, and can
    // only throw if unbind is called again.
    jsM12Tv.setOnClickListener(null);
    // Final field cleared, so no field of this binding refers to a view any more.
    jsM12Tv = null;
  }
}
