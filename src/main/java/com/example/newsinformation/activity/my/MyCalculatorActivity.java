/*
 * Computes a month-by-month tax figure on a twelve-month grid, where each month has text fields,
 * two spinners and a button that computes that month and every later one. For one month, jsYssd
 * subtracts all deductions, including the fixed 5000 in kcs, from income. js adds the taxable
 * amounts already shown for earlier months, applies a banded rate table to that running total and
 * subtracts the tax already shown for earlier months, so each month's figure is the increase in
 * tax on the running total. Each js step copies its inputs into the next month's row and calls the
 * next step, and hj then sums the twelve results into one view. Inputs and results are loaded from
 * SharedPreferences in setData when the screen opens and written back in onDestroy.
 */
package com.example.newsinformation.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.SpinnerAdapter;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.yanzhenjie.nohttp.rest.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds the whole screen's state: twelve parallel rows of view references, the two spinner option
 * lists, the per-month zfzj and znjy Double values and the kcs constant. It receives its own
 * spinners' selections through AdapterView.OnItemSelectedListener. The HttpListner callbacks are
 * empty, so every calculation here runs from a click, a spinner callback or a lifecycle method.
 */
public class MyCalculatorActivity extends BaseHeadActivity implements HttpListner , AdapterView.OnItemSelectedListener {

    /**
     * Store for saved inputs and results. setData reads keys such as "yfgz_m1" or "gs_m12" from
     * it, and onDestroy writes the same keys back, so key names must match in both places.
     */
    private SharedPreferences sharedPreferencesTax;
    /**
     * Taken once in onCreate and reused in onDestroy, where every month's twelve keys are put and
     * then committed together.
     */
    private SharedPreferences.Editor editor;

    /**
     * Options for the twelve znjy spinners: six maps whose "value" strings are 0, 500, 1000, 1500,
     * 2000 and 3000, in list order. onItemSelected and getZfzjItemIndex2 index it by spinner
     * position, so list order and position order are the same thing.
     */
    private List<Map> data2 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_calculator);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);//白底黑字
        setTitle("工资计算");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setBack(R.color.colorWhite);
        setTitleTextColor(R.color.colorBlack);

        // Builds both option lists and wires all twenty-four spinners and the result-field
        // watchers. It has to run before setData, which looks positions up in data and data2
        // through getZfzjItemIndex and getZfzjItemIndex2.
        initData();

        // Assigned after initData and before setData, which reads every month's saved values from
        // this object; calling setData any earlier would leave it nothing to read from.
        sharedPreferencesTax = SharedPreferencesCommon.getSharedPreferencesJsTax(this);
        editor = sharedPreferencesTax.edit();

        // Fills every month from saved values or defaults, selects the matching spinner items and
        // ends by refreshing the total through hj.
        setData();

    }

    /**
     * Builds the two option lists and connects every month's spinners and result fields. Each
     * spinner gets a tag naming its month ("1m" to "12m" for zfzj, "znjy1m" to "znjy12m" for
     * znjy), because onItemSelected is shared by all twenty-four and tells them apart only by that
     * tag. The zfzj spinners use the shared SpinnerAdapter; the znjy spinners use the inner
     * SpinnerAdapter2.
     */
    public  void initData(){
        // Seven zfzj options whose "value" strings are 0, 1500, 1100, 800, 750, 550 and 400. Each
        // map also carries a "name" label for the adapter to show and an "index" string equal to
        // the map's list position.
        data = new ArrayList<>();
        Map map = new HashMap<String,String>();
        map.put("name","0");//内容
        map.put("value","0");
        map.put("index","0");

        Map map2 = new HashMap<String,String>();
        map2.put("name","1500");//内容
        map2.put("value","1500");
        map2.put("index","1");

        Map map3 = new HashMap<String,String>();
        map3.put("name","1100");//内容
        map3.put("value","1100");
        map3.put("index","2");

        Map map4 = new HashMap<String,String>();
        map4.put("name","800");//内容
        map4.put("value","800");
        map4.put("index","3");

        Map map5 = new HashMap<String,String>();
        map5.put("name","750");//内容
        map5.put("value","750");
        map5.put("index","4");

        Map map6 = new HashMap<String,String>();
        map6.put("name","550");//内容
        map6.put("value","550");
        map6.put("index","5");

        Map map7 = new HashMap<String,String>();
        map7.put("name","400");//内容
        map7.put("value","400");
        map7.put("index","6");
        // Insertion order fixes each option's spinner position: position 0 is the "0" option,
        // which onItemSelected treats as the signal to reset later months, and position 2 is 1100.
        data.add(map);
        data.add(map2);
        data.add(map3);
        data.add(map4);
        data.add(map5);
        data.add(map6);
        data.add(map7);

        // All twelve zfzj spinners share the one data list, so a position means the same amount in
        // every month. Each tag set next must match a case label in onItemSelected; the switch
        // there has no default, so an unmatched tag stores nothing.
        zfzjM1Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM1Sp.setTag("1m");
        zfzjM1Sp.setOnItemSelectedListener(this);
        zfzjM2Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM2Sp.setTag("2m");
        zfzjM2Sp.setOnItemSelectedListener(this);
        zfzjM3Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM3Sp.setTag("3m");
        zfzjM3Sp.setOnItemSelectedListener(this);
        zfzjM4Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM4Sp.setTag("4m");
        zfzjM4Sp.setOnItemSelectedListener(this);
        zfzjM5Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM5Sp.setTag("5m");
        zfzjM5Sp.setOnItemSelectedListener(this);
        zfzjM6Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM6Sp.setTag("6m");
        zfzjM6Sp.setOnItemSelectedListener(this);
        zfzjM7Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM7Sp.setTag("7m");
        zfzjM7Sp.setOnItemSelectedListener(this);
        zfzjM8Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM8Sp.setTag("8m");
        zfzjM8Sp.setOnItemSelectedListener(this);
        zfzjM9Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM9Sp.setTag("9m");
        zfzjM9Sp.setOnItemSelectedListener(this);
        zfzjM10Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM10Sp.setTag("10m");
        zfzjM10Sp.setOnItemSelectedListener(this);
        zfzjM11Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM11Sp.setTag("11m");
        zfzjM11Sp.setOnItemSelectedListener(this);
        zfzjM12Sp.setAdapter(new SpinnerAdapter(MyCalculatorActivity.this, data));
        zfzjM12Sp.setTag("12m");
        zfzjM12Sp.setOnItemSelectedListener(this);

        // Watchers go only on the yssd and gs fields, the ones the js steps write results into.
        // Any negative number that lands there, typed or computed, is replaced by "0.0". Later
        // months read those fields back, so the clamped text is what feeds their running totals
        // and subtractions.
        yssdM1Et.addTextChangedListener(new TextWatcherEvent(yssdM1Et));
        gsM1Et.addTextChangedListener(new TextWatcherEvent(gsM1Et));
        yssdM2Et.addTextChangedListener(new TextWatcherEvent(yssdM2Et));
        gsM2Et.addTextChangedListener(new TextWatcherEvent(gsM2Et));
        yssdM3Et.addTextChangedListener(new TextWatcherEvent(yssdM3Et));
        gsM3Et.addTextChangedListener(new TextWatcherEvent(gsM3Et));
        yssdM4Et.addTextChangedListener(new TextWatcherEvent(yssdM4Et));
        gsM4Et.addTextChangedListener(new TextWatcherEvent(gsM4Et));
        yssdM5Et.addTextChangedListener(new TextWatcherEvent(yssdM5Et));
        gsM5Et.addTextChangedListener(new TextWatcherEvent(gsM5Et));
        yssdM6Et.addTextChangedListener(new TextWatcherEvent(yssdM6Et));
        gsM6Et.addTextChangedListener(new TextWatcherEvent(gsM6Et));
        yssdM7Et.addTextChangedListener(new TextWatcherEvent(yssdM7Et));
        gsM7Et.addTextChangedListener(new TextWatcherEvent(gsM7Et));
        yssdM8Et.addTextChangedListener(new TextWatcherEvent(yssdM8Et));
        gsM8Et.addTextChangedListener(new TextWatcherEvent(gsM8Et));
        yssdM9Et.addTextChangedListener(new TextWatcherEvent(yssdM9Et));
        gsM9Et.addTextChangedListener(new TextWatcherEvent(gsM9Et));
        yssdM10Et.addTextChangedListener(new TextWatcherEvent(yssdM10Et));
        gsM10Et.addTextChangedListener(new TextWatcherEvent(gsM10Et));
        yssdM11Et.addTextChangedListener(new TextWatcherEvent(yssdM11Et));
        gsM11Et.addTextChangedListener(new TextWatcherEvent(gsM11Et));
        yssdM12Et.addTextChangedListener(new TextWatcherEvent(yssdM12Et));
        gsM12Et.addTextChangedListener(new TextWatcherEvent(gsM12Et));


        //子女教育金额spinner
        data2 = new ArrayList<>();
        // Entry for position 0; its "value" of "0" is the string onItemSelected compares against
        // before resetting the znjy spinners of later months.
        Map map_2_0 = new HashMap<String,String>();
        map_2_0.put("name","0");//内容
        map_2_0.put("value","0");
        map_2_0.put("index","0");
        Map map_2 = new HashMap<String,String>();
        map_2.put("name","500");//内容
        map_2.put("value","500");
        map_2.put("index","1");
        Map map2_2 = new HashMap<String,String>();
        map2_2.put("name","1000");//内容
        map2_2.put("value","1000");
        map2_2.put("index","2");

        Map map3_2 = new HashMap<String,String>();
        map3_2.put("name","1500");//内容
        map3_2.put("value","1500");
        map3_2.put("index","3");

        Map map4_2 = new HashMap<String,String>();
        map4_2.put("name","2000");//内容
        map4_2.put("value","2000");
        map4_2.put("index","4");

        Map map5_2 = new HashMap<String,String>();
        map5_2.put("name","3000");//内容
        map5_2.put("value","3000");
        map5_2.put("index","5");

        // As with data, list order is spinner position: position 3 is 1500 and position 5 is 3000.
        data2.add(map_2_0);
        data2.add(map_2);
        data2.add(map2_2);
        data2.add(map3_2);
        data2.add(map4_2);
        data2.add(map5_2);
        // The twelve znjy spinners share data2 and the same listener. Their tags carry a "znjy"
        // prefix, so their cases in onItemSelected cannot collide with the zfzj tags "1m" to
        // "12m".
        znjyM1Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM1Sp.setTag("znjy1m");
        znjyM1Sp.setOnItemSelectedListener(this);
        znjyM2Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM2Sp.setTag("znjy2m");
        znjyM2Sp.setOnItemSelectedListener(this);
        znjyM3Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM3Sp.setTag("znjy3m");
        znjyM3Sp.setOnItemSelectedListener(this);
        znjyM4Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM4Sp.setTag("znjy4m");
        znjyM4Sp.setOnItemSelectedListener(this);
        znjyM5Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM5Sp.setTag("znjy5m");
        znjyM5Sp.setOnItemSelectedListener(this);
        znjyM6Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM6Sp.setTag("znjy6m");
        znjyM6Sp.setOnItemSelectedListener(this);
        znjyM7Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM7Sp.setTag("znjy7m");
        znjyM7Sp.setOnItemSelectedListener(this);
        znjyM8Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM8Sp.setTag("znjy8m");
        znjyM8Sp.setOnItemSelectedListener(this);
        znjyM9Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM9Sp.setTag("znjy9m");
        znjyM9Sp.setOnItemSelectedListener(this);
        znjyM10Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM10Sp.setTag("znjy10m");
        znjyM10Sp.setOnItemSelectedListener(this);
        znjyM11Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM11Sp.setTag("znjy11m");
        znjyM11Sp.setOnItemSelectedListener(this);
        znjyM12Sp.setAdapter(new SpinnerAdapter2(MyCalculatorActivity.this, data2));
        znjyM12Sp.setTag("znjy12m");
        znjyM12Sp.setOnItemSelectedListener(this);



    }

    /**
     * Month-one row. Every month from 1 to 12 repeats the same twelve views: a zfzj spinner, a
     * znjy spinner, seven entry fields that the js steps parse as numbers, a kcs field that only
     * displays the constant, and the yssd and gs result fields. The js steps write into the next
     * month's row by name, so the rows must stay parallel in name and meaning.
     */
    Spinner zfzjM1Sp;
    EditText yfgzM1Et;
    EditText sbM1Et;
    EditText gjjM1Et;
    Spinner znjyM1Sp;
    EditText sylrM1Et;
    EditText jxjyM1Et;
    EditText dbylM1Et;
    EditText zfdklxM1Et;

    /**
     * Display only. The js steps write kcs.toString() into it, which shows as "5000.0", but every
     * calculation uses the kcs field and never this text.
     */
    EditText kcsM1Et;

    /**
     * Holds the month's tax as the whole-number string js returns, for example "240". Later
     * months' js calls parse it back to subtract it, and hj adds it into the total.
     */
    EditText gsM1Et;

    /**
     * Holds the month's own taxable amount with one decimal, for example "8000.0". js sums these
     * fields for all earlier months to form the running total, so what is displayed here, after
     * rounding to 0.1 and clamping by the watcher, is what later months use.
     */
    EditText yssdM1Et;

    Spinner zfzjM2Sp;
    EditText yfgzM2Et;
    EditText sbM2Et;
    EditText gjjM2Et;
    Spinner znjyM2Sp;
    EditText sylrM2Et;
    EditText jxjyM2Et;
    EditText dbylM2Et;
    EditText zfdklxM2Et;

    EditText kcsM2Et;

    EditText gsM2Et;

    EditText yssdM2Et;

    Spinner zfzjM3Sp;
    EditText yfgzM3Et;
    EditText sbM3Et;
    EditText gjjM3Et;
    Spinner znjyM3Sp;
    EditText sylrM3Et;
    EditText jxjyM3Et;
    EditText dbylM3Et;
    EditText zfdklxM3Et;

    EditText kcsM3Et;

    EditText gsM3Et;

    EditText yssdM3Et;

    Spinner zfzjM4Sp;
    EditText yfgzM4Et;
    EditText sbM4Et;
    EditText gjjM4Et;
    Spinner znjyM4Sp;
    EditText sylrM4Et;
    EditText jxjyM4Et;
    EditText dbylM4Et;
    EditText zfdklxM4Et;

    EditText kcsM4Et;
    EditText gsM4Et;

    EditText yssdM4Et;

    Spinner zfzjM5Sp;
    EditText yfgzM5Et;
    EditText sbM5Et;
    EditText gjjM5Et;
    Spinner znjyM5Sp;
    EditText sylrM5Et;
    EditText jxjyM5Et;
    EditText dbylM5Et;
    EditText zfdklxM5Et;

    EditText kcsM5Et;
    EditText gsM5Et;

    EditText yssdM5Et;

    Spinner zfzjM6Sp;
    EditText yfgzM6Et;
    EditText sbM6Et;
    EditText gjjM6Et;
    Spinner znjyM6Sp;
    EditText sylrM6Et;
    EditText jxjyM6Et;
    EditText dbylM6Et;
    EditText zfdklxM6Et;

    EditText kcsM6Et;
    EditText gsM6Et;

    EditText yssdM6Et;


    Spinner zfzjM7Sp;
    EditText yfgzM7Et;
    EditText sbM7Et;
    EditText gjjM7Et;
    Spinner znjyM7Sp;
    EditText sylrM7Et;
    EditText jxjyM7Et;
    EditText dbylM7Et;
    EditText zfdklxM7Et;

    EditText kcsM7Et;
    EditText gsM7Et;

    EditText yssdM7Et;


    Spinner zfzjM8Sp;
    EditText yfgzM8Et;
    EditText sbM8Et;
    EditText gjjM8Et;
    Spinner znjyM8Sp;
    EditText sylrM8Et;
    EditText jxjyM8Et;
    EditText dbylM8Et;
    EditText zfdklxM8Et;

    EditText kcsM8Et;
    EditText gsM8Et;

    EditText yssdM8Et;


    Spinner zfzjM9Sp;
    EditText yfgzM9Et;
    EditText sbM9Et;
    EditText gjjM9Et;
    Spinner znjyM9Sp;
    EditText sylrM9Et;
    EditText jxjyM9Et;
    EditText dbylM9Et;
    EditText zfdklxM9Et;

    EditText kcsM9Et;
    EditText gsM9Et;

    EditText yssdM9Et;

    Spinner zfzjM10Sp;
    EditText yfgzM10Et;
    EditText sbM10Et;
    EditText gjjM10Et;
    Spinner znjyM10Sp;
    EditText sylrM10Et;
    EditText jxjyM10Et;
    EditText dbylM10Et;
    EditText zfdklxM10Et;

    EditText kcsM10Et;
    EditText gsM10Et;

    EditText yssdM10Et;

    Spinner zfzjM11Sp;
    EditText yfgzM11Et;
    EditText sbM11Et;
    EditText gjjM11Et;
    Spinner znjyM11Sp;
    EditText sylrM11Et;
    EditText jxjyM11Et;
    EditText dbylM11Et;
    EditText zfdklxM11Et;
    EditText kcsM11Et;
    EditText gsM11Et;
    EditText yssdM11Et;


    Spinner zfzjM12Sp;
    EditText yfgzM12Et;
    EditText sbM12Et;
    EditText gjjM12Et;
    Spinner znjyM12Sp;
    EditText sylrM12Et;
    EditText jxjyM12Et;
    EditText dbylM12Et;
    EditText zfdklxM12Et;
    EditText kcsM12Et;
    EditText gsM12Et;
    EditText yssdM12Et;


    /**
     * Shows hj's sum of the twelve gs fields as a Double string, such as "2280.0".
     */
    TextView hjTv; //合计

    /**
     * zfzj option list; built in initData and read by getZfzjItemIndex and by the tag cases "1m"
     * to "12m" in onItemSelected.
     */
    private List<Map> data;


    /**
     * Current spinner amounts per month. Each is set by onItemSelected, by setData from saved
     * values, and by the previous month's step during a cascade. They start null; the js steps and
     * onDestroy call toString on them, so setData must assign all twenty-four before any
     * calculation or save.
     */
    private Double znjy1 ;
    private Double zfzj1 ;
    private Double znjy2 ;
    private Double zfzj2 ;
    private Double znjy3 ;
    private Double zfzj3 ;
    private Double znjy4 ;
    private Double zfzj4 ;
    private Double znjy5 ;
    private Double zfzj5 ;
    private Double znjy6 ;
    private Double zfzj6 ;
    private Double znjy7 ;
    private Double zfzj7 ;
    private Double znjy8 ;
    private Double zfzj8 ;
    private Double znjy9 ;
    private Double zfzj9 ;
    private Double znjy10 ;
    private Double zfzj10 ;
    private Double znjy11 ;
    private Double zfzj11 ;
    private Double znjy12 ;
    private Double zfzj12 ;
    /**
     * The fixed 5000 deducted from every month's income inside jsYssd, and the value each kcs
     * field displays. It is never read back from the kcs fields or from preferences, so a saved
     * kcs text cannot change it.
     */
    private Double kcs = 5000.00 ;

    /**
     * Every button recomputes its own month and then every later month, overwriting the later
     * months' inputs with this month's values. Earlier months are not recalculated; they are only
     * read back through their yssd and gs fields inside js.
     */
    public void onClick(View view){
        // Each case runs one month's step, which then chains into later months, and calls hj
        // afterwards so the total reflects whatever the chain managed to write. hj runs even when
        // the chain stopped early at a month that failed yz.
        switch (view.getId()){

            // Month 1 goes through fz rather than a js1 method. fz does the same work for month 1
            // and then starts the chain with js2.
            case R.id.js_m1_tv:
                fz();
                hj();
                break;
            case R.id.js_m2_tv:

               js2();
               hj();
                break;
            case R.id.js_m3_tv:

                js3();
                hj();

                break;
            case R.id.js_m4_tv:
               js4();
                hj();

                break;
            case R.id.js_m5_tv:

                js5();
                hj();

                break;
            case R.id.js_m6_tv:

                js6();
                hj();

                break;
            case R.id.js_m7_tv:

                js7();
                hj();

                break;
            case R.id.js_m8_tv:
                js8();
                hj();

                break;
            case R.id.js_m9_tv:
               js9();
                hj();

                break;
            case R.id.js_m10_tv:

                js10();
                hj();

                break;
            case R.id.js_m11_tv:
               js11();
                hj();

                break;
            case R.id.js_m12_tv:
                js12();
                hj();

                break;
        }

    }

    /**
     * Returns false after one toast if any of the nine strings is empty according to
     * StringUtil.isEmpty; otherwise returns true without looking at the content. znjy and zfzj
     * come from Double.toString in every caller, so the check matters for the seven text fields.
     */
    public boolean yz(String yfgz,String sb,String gjj,String znjy,
                       String sylr,String jxjy,String zfdklx,String zfzj,String dbyl){
        if (StringUtil.isEmpty(yfgz)||StringUtil.isEmpty(sb)||StringUtil.isEmpty(gjj)
                ||StringUtil.isEmpty(znjy)||StringUtil.isEmpty(sylr)||StringUtil.isEmpty(jxjy)
                ||StringUtil.isEmpty(zfdklx)||StringUtil.isEmpty(zfzj)||StringUtil.isEmpty(dbyl)
                ){
            // The toast is the only feedback. Callers simply return, which stops the chain at this
            // month and leaves every later month with its previous contents.
            ToastUtil.showMsg(this, "请填写完整资料");
            return false;
        }
        return true;

    }

    /**
     * Maps a zfzj amount to its spinner position by scanning data from the start and comparing
     * each option's "value" string, such as "1500". The input first goes through
     * StringUtil.doDecimal, and it has to come out in the same form as those strings to match.
     */
    public Integer getZfzjItemIndex(String zfzj){
        zfzj = StringUtil.doDecimal(zfzj);
        for (int i=0;i<data.size();i++){
            if (zfzj.equals(data.get(i).get("value").toString())){
                return  i;
            }
        }
        // Returned when no option matches; callers pass this straight to setSelection.
        return -1;
    }
    /**
     * Same lookup as getZfzjItemIndex but over data2, for the znjy spinners; it also returns -1
     * when nothing matches.
     */
    public Integer getZfzjItemIndex2(String znjy){
        znjy = StringUtil.doDecimal(znjy);
        for (int i=0;i<data2.size();i++){
            if (znjy.equals(data2.get(i).get("value").toString())){
                return  i;
            }
        }
        return -1;
    }

    /**
     * Month-one step: reads month 1's fields plus zfzj1 and znjy1, writes its kcs, yssd and gs
     * fields, then copies every input into month 2 and runs js2, which continues the chain to
     * month 12. If yz fails, nothing is written and no later month runs.
     */
    public void fz(){
        String yfgz =  yfgzM1Et.getText().toString();
        String sb =  sbM1Et.getText().toString();
        String gjj =  gjjM1Et.getText().toString();
        // String form of znjy1, for example "1000.0"; yz only checks it is non-empty and
        // Double.valueOf turns it back into the same number.
        String znjy = znjy1.toString();
        String sylr =  sylrM1Et.getText().toString();
        String jxjy =  jxjyM1Et.getText().toString();
        String zfdklx = zfdklxM1Et.getText().toString();
        String dbyl =  dbylM1Et.getText().toString();
        String zfzj = zfzj1.toString() ;  //不用获取
        // zfzj1 is passed as its own toString here, the same text the local zfzj holds.
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj1.toString(),dbyl)){
            return;
        }
        // Written before the calculation so the displayed deduction always shows the constant
        // actually used, "5000.0".
        kcsM1Et.setText(kcs.toString());
        // m = 1 makes js skip the loop over earlier yssd fields and the subtraction of earlier gs
        // values, so month 1's figure is just the band formula on its own taxable amount. Example:
        // income 20000 with sb 2000, gjj 1000, znjy 1000, sylr 2000, zfdklx 1000 and kcs 5000
        // leaves 8000, which the 0.03 band turns into "240".
        String m1 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),
                zfzj1,kcs,Double.valueOf(dbyl),1);
        // js computes the month's taxable amount internally but returns only the tax, so the same
        // inputs go through jsYssd again here to get the amount for display.
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),
                zfzj1,kcs,Double.valueOf(dbyl));
        Log.i("一月应税所得",""+yssd);
        // One decimal place: 8000.0 shows as "8000.0" and 8000.04 as "8000.0". Later months read
        // this rounded text, not the exact Double.
        yssdM1Et.setText(String.format("%.1f", yssd));
        gsM1Et.setText(m1);

     //把第一个月spinner的参数给第二个月
        zfzj2 = zfzj1;
        // zfzj2 and znjy2 are assigned directly before the spinner selections, so js2 reads month
        // 1's amounts whether or not the spinners' onItemSelected callbacks have run yet.
        znjy2 = znjy1;
        yfgzM2Et.setText(yfgz);
        sbM2Et.setText(sb);
        gjjM2Et.setText(gjj);
        // Brings month 2's znjy spinner in line with znjy2 so the screen shows the copied amount;
        // js2 reads znjy2, not the spinner.
        znjyM2Sp.setSelection(getZfzjItemIndex2(znjy), true);
        sylrM2Et.setText(sylr);
        jxjyM2Et.setText(jxjy);
        dbylM2Et.setText(dbyl);
        zfdklxM2Et.setText(zfdklx);
        zfzjM2Sp.setSelection(getZfzjItemIndex(zfzj),true);   //我selection了setOnItemSelected所以这里设置值就也会去走
        kcsM2Et.setText(kcs.toString());
        // Hands over to month 2, which repeats this copy-and-continue step; each step calls the
        // next, so the chain is at most eleven calls deep and ends in js12.
        js2();
    }

    /**
     * Computes month 2 from its fields plus zfzj2 and znjy2, then copies everything into month 3
     * and continues with js3. Like js3, it stops with a toast when an input is empty.
     */
    public void js2(){   //jisuan 2月
        String yfgz =  yfgzM2Et.getText().toString();
        String sb =  sbM2Et.getText().toString();
        String gjj =  gjjM2Et.getText().toString();
        String znjy = znjy2.toString();
        String sylr =  sylrM2Et.getText().toString();
        String jxjy =  jxjyM2Et.getText().toString();
        String zfdklx = zfdklxM2Et.getText().toString();
        String dbyl =  dbylM2Et.getText().toString();
        String zfzj = zfzj2.toString() ;  //不用获取
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj,dbyl)){
            return;
        }
        kcsM2Et.setText(kcs.toString());
        // m = 2 makes js add yssdM1Et's displayed amount to this month's and subtract gsM1Et's
        // tax. With 8000 a month: running total 16000, tax 480, minus 240 gives "240".
        String m2 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),
                Double.valueOf(zfzj),kcs,Double.valueOf(dbyl),2);
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),
                Double.valueOf(zfzj),kcs,Double.valueOf(dbyl));
        Log.i("二月应税所得",""+yssd);
        yssdM2Et.setText(String.format("%.1f", yssd));
        gsM2Et.setText(m2);

        // Same direct hand-over as in fz: the next month's fields get this month's amounts before
        // its spinners are moved.
        zfzj3 = zfzj2;
        znjy3 = znjy2;
        yfgzM3Et.setText(yfgz);
        sbM3Et.setText(sb);
        gjjM3Et.setText(gjj);
        znjyM3Sp.setSelection(getZfzjItemIndex2(znjy), true);
        sylrM3Et.setText(sylr);
        jxjyM3Et.setText(jxjy);
        dbylM3Et.setText(dbyl);
        zfdklxM3Et.setText(zfdklx);
        zfzjM3Sp.setSelection(getZfzjItemIndex(zfzj),true);
        kcsM3Et.setText(kcs.toString());
        js3();

    }

    /**
     * Month-three step, same sequence as js2. With m = 3, js adds the yssd fields of months 1 and
     * 2 and subtracts the gs fields of months 1 and 2; the result is written, copied into month 4,
     * and js4 follows.
     */
    public void js3(){   //jisuan 3月
        String yfgz =  yfgzM3Et.getText().toString();
        String sb =  sbM3Et.getText().toString();
        String gjj =  gjjM3Et.getText().toString();
        String znjy = znjy3.toString();
        String sylr =  sylrM3Et.getText().toString();
        String jxjy =  jxjyM3Et.getText().toString();
        String zfdklx = zfdklxM3Et.getText().toString();
        String dbyl =  dbylM3Et.getText().toString();
        String zfzj = zfzj3.toString() ;  //不用获取
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj,dbyl)){
            return;
        }
        kcsM3Et.setText(kcs.toString());
        // With 8000 a month: running total 24000, tax 720, minus 240 + 240 already shown gives
        // "240".
        String m3 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl),3);
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl));
        Log.i("三月应税所得",""+yssd);
        yssdM3Et.setText(String.format("%.1f", yssd));
        gsM3Et.setText(m3);

        zfzj4 = zfzj3;
        znjy4 = znjy3;
        yfgzM4Et.setText(yfgz);
        sbM4Et.setText(sb);
        gjjM4Et.setText(gjj);
        znjyM4Sp.setSelection(getZfzjItemIndex2(znjy), true);
        sylrM4Et.setText(sylr);
        jxjyM4Et.setText(jxjy);
        dbylM4Et.setText(dbyl);
        zfdklxM4Et.setText(zfdklx);
        zfzjM4Sp.setSelection(getZfzjItemIndex(zfzj),true);
        kcsM4Et.setText(kcs.toString());
        js4();

    }

    /**
     * Month-four step. With 8000 a month the running total is 32000, still under 36000, so the
     * 0.03 rate gives 960, and month 4's figure is 960 - 720 = 240.
     */
    public void js4(){   //jisuan 4月
        String yfgz =  yfgzM4Et.getText().toString();
        String sb =  sbM4Et.getText().toString();
        String gjj =  gjjM4Et.getText().toString();
        String znjy = znjy4.toString();
        String sylr =  sylrM4Et.getText().toString();
        String jxjy =  jxjyM4Et.getText().toString();
        String zfdklx = zfdklxM4Et.getText().toString();
        String dbyl =  dbylM4Et.getText().toString();
        String zfzj = zfzj4.toString() ;  //不用获取
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj,dbyl)){
            return;
        }
        kcsM4Et.setText(kcs.toString());
        String m4 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl),4);
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl));
        Log.i("四月应税所得",""+yssd);
        yssdM4Et.setText(String.format("%.1f", yssd));
        gsM4Et.setText(m4);

        zfzj5 = zfzj4;
        znjy5 = znjy4;
        yfgzM5Et.setText(yfgz);
        sbM5Et.setText(sb);
        gjjM5Et.setText(gjj);
        znjyM5Sp.setSelection(getZfzjItemIndex2(znjy), true);
        sylrM5Et.setText(sylr);
        jxjyM5Et.setText(jxjy);
        dbylM5Et.setText(dbyl);
        zfdklxM5Et.setText(zfdklx);
        zfzjM5Sp.setSelection(getZfzjItemIndex(zfzj),true);
        kcsM5Et.setText(kcs.toString());
        js5();

    }

    /**
     * Month-five step. In the 8000-a-month example this is the first month in the 0.1 band: 40000
     * * 0.1 - 2520 = 1480, minus the 960 shown for months 1 to 4, gives "520".
     */
    public void js5(){   //五月
        String yfgz =  yfgzM5Et.getText().toString();
        String sb =  sbM5Et.getText().toString();
        String gjj =  gjjM5Et.getText().toString();
        String znjy = znjy5.toString();
        String sylr =  sylrM5Et.getText().toString();
        String jxjy =  jxjyM5Et.getText().toString();
        String zfdklx = zfdklxM5Et.getText().toString();
        String dbyl =  dbylM5Et.getText().toString();
        String zfzj = zfzj5.toString() ;  //不用获取
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj,dbyl)){
            return;
        }
        kcsM5Et.setText(kcs.toString());
        String m5 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl),5);
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl));
        Log.i("五月应税所得",""+yssd);
        yssdM5Et.setText(String.format("%.1f", yssd));
        gsM5Et.setText(m5);

        zfzj6 = zfzj5;
        znjy6 = znjy5;
        yfgzM6Et.setText(yfgz);
        sbM6Et.setText(sb);
        gjjM6Et.setText(gjj);
        znjyM6Sp.setSelection(getZfzjItemIndex2(znjy), true);
        sylrM6Et.setText(sylr);
        jxjyM6Et.setText(jxjy);
        dbylM6Et.setText(dbyl);
        zfdklxM6Et.setText(zfdklx);
        zfzjM6Sp.setSelection(getZfzjItemIndex(zfzj),true);
        kcsM6Et.setText(kcs.toString());
        js6();

    }

    /**
     * Month-six step. Continuing the example: 48000 * 0.1 - 2520 = 2280, minus 960 + 520 = 1480,
     * gives "800". At this income every later month of the year also gives 800, because within one
     * band each extra 8000 adds 8000 * 0.1.
     */
    public void js6(){   //六月
        String yfgz =  yfgzM6Et.getText().toString();
        String sb =  sbM6Et.getText().toString();
        String gjj =  gjjM6Et.getText().toString();
        String znjy = znjy6.toString();
        String sylr =  sylrM6Et.getText().toString();
        String jxjy =  jxjyM6Et.getText().toString();
        String zfdklx = zfdklxM6Et.getText().toString();
        String dbyl =  dbylM6Et.getText().toString();
        String zfzj = zfzj6.toString() ;  //不用获取
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj,dbyl)){
            return;
        }
        kcsM6Et.setText(kcs.toString());
        String m6 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl),6);
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl));
        Log.i("六月应税所得",""+yssd);
        yssdM6Et.setText(String.format("%.1f", yssd));
        gsM6Et.setText(m6);

        zfzj7 = zfzj6;
        znjy7 = znjy6;
        yfgzM7Et.setText(yfgz);
        sbM7Et.setText(sb);
        gjjM7Et.setText(gjj);
        znjyM7Sp.setSelection(getZfzjItemIndex2(znjy), true);
        sylrM7Et.setText(sylr);
        jxjyM7Et.setText(jxjy);
        dbylM7Et.setText(dbyl);
        zfdklxM7Et.setText(zfdklx);
        zfzjM7Sp.setSelection(getZfzjItemIndex(zfzj),true);
        kcsM7Et.setText(kcs.toString());

        // js7 reads the values just copied. Because later rows are overwritten before each call,
        // an edit made in month 7 is replaced whenever an earlier month's button is pressed.
        js7();

    }

    /**
     * Month-seven step. It writes no log line for the taxable amount; otherwise it reads,
     * validates, computes and copies into month 8 in the same way as its neighbours.
     */
    public void js7(){   //七月
        String yfgz =  yfgzM7Et.getText().toString();
        String sb =  sbM7Et.getText().toString();
        String gjj =  gjjM7Et.getText().toString();
        String znjy = znjy7.toString();
        String sylr =  sylrM7Et.getText().toString();
        String jxjy =  jxjyM7Et.getText().toString();
        String zfdklx = zfdklxM7Et.getText().toString();
        String dbyl =  dbylM7Et.getText().toString();
        String zfzj = zfzj7.toString() ;  //不用获取
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj,dbyl)){
            return;
        }
        kcsM7Et.setText(kcs.toString());
        String m7 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl),7);
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl));
        yssdM7Et.setText(String.format("%.1f", yssd));

        gsM7Et.setText(m7);

        zfzj8 = zfzj7;
        znjy8 = znjy7;
        yfgzM8Et.setText(yfgz);
        sbM8Et.setText(sb);
        gjjM8Et.setText(gjj);
        znjyM8Sp.setSelection(getZfzjItemIndex2(znjy), true);
        sylrM8Et.setText(sylr);
        jxjyM8Et.setText(jxjy);
        dbylM8Et.setText(dbyl);
        zfdklxM8Et.setText(zfdklx);
        zfzjM8Sp.setSelection(getZfzjItemIndex(zfzj),true);
        kcsM8Et.setText(kcs.toString());
        js8();

    }

    /**
     * Month-eight step: m = 8 makes js read seven earlier yssd fields and check seven earlier gs
     * fields against its number pattern before subtracting them.
     */
    public void js8(){   //八月
        String yfgz =  yfgzM8Et.getText().toString();
        String sb =  sbM8Et.getText().toString();
        String gjj =  gjjM8Et.getText().toString();
        String znjy = znjy8.toString();
        String sylr =  sylrM8Et.getText().toString();
        String jxjy =  jxjyM8Et.getText().toString();
        String zfdklx = zfdklxM8Et.getText().toString();
        String dbyl =  dbylM8Et.getText().toString();
        String zfzj = zfzj8.toString() ;  //不用获取
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj,dbyl)){
            return;
        }
        kcsM8Et.setText(kcs.toString());
        String m8 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl),8);
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl));
        Log.i("八月应税所得",""+yssd);
        yssdM8Et.setText(String.format("%.1f", yssd));
        gsM8Et.setText(m8);

        zfzj9 = zfzj8;
        znjy9 = znjy8;
        yfgzM9Et.setText(yfgz);
        sbM9Et.setText(sb);
        gjjM9Et.setText(gjj);
        znjyM9Sp.setSelection(getZfzjItemIndex2(znjy), true);
        sylrM9Et.setText(sylr);
        jxjyM9Et.setText(jxjy);
        dbylM9Et.setText(dbyl);
        zfdklxM9Et.setText(zfdklx);
        zfzjM9Sp.setSelection(getZfzjItemIndex(zfzj),true);
        kcsM9Et.setText(kcs.toString());
        js9();

    }

    /**
     * Month-nine step. When its own button starts the chain, months 1 to 8 are read from their
     * fields as they stand and are not recomputed.
     */
    public void js9(){   //九月
        String yfgz =  yfgzM9Et.getText().toString();
        String sb =  sbM9Et.getText().toString();
        String gjj =  gjjM9Et.getText().toString();
        String znjy = znjy9.toString();
        String sylr =  sylrM9Et.getText().toString();
        String jxjy =  jxjyM9Et.getText().toString();
        String zfdklx = zfdklxM9Et.getText().toString();
        String dbyl =  dbylM9Et.getText().toString();
        String zfzj = zfzj9.toString() ;  //不用获取
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj,dbyl)){
            return;
        }
        kcsM9Et.setText(kcs.toString());
        String m9 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl),9);
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl));
        Log.i("九月应税所得",""+yssd);
        yssdM9Et.setText(String.format("%.1f", yssd));
        gsM9Et.setText(m9);

        zfzj10 = zfzj9;
        znjy10 = znjy9;
        yfgzM10Et.setText(yfgz);
        sbM10Et.setText(sb);
        gjjM10Et.setText(gjj);
        znjyM10Sp.setSelection(getZfzjItemIndex2(znjy), true);
        sylrM10Et.setText(sylr);
        jxjyM10Et.setText(jxjy);
        dbylM10Et.setText(dbyl);
        zfdklxM10Et.setText(zfdklx);
        zfzjM10Sp.setSelection(getZfzjItemIndex(zfzj),true);
        kcsM10Et.setText(kcs.toString());
        js10();

    }

    /**
     * Month-ten step. In the 8000-a-month example the running total is 80000 and the tax on it
     * 5480; subtracting the 4680 shown for months 1 to 9 gives "800" again.
     */
    public void js10(){   //十月
        String yfgz =  yfgzM10Et.getText().toString();
        String sb =  sbM10Et.getText().toString();
        String gjj =  gjjM10Et.getText().toString();
        String znjy = znjy10.toString();
        String sylr =  sylrM10Et.getText().toString();
        String jxjy =  jxjyM10Et.getText().toString();
        String zfdklx = zfdklxM10Et.getText().toString();
        String dbyl =  dbylM10Et.getText().toString();
        String zfzj = zfzj10.toString() ;  //不用获取
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj,dbyl)){
            return;
        }
        kcsM10Et.setText(kcs.toString());
        String m10 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl),10);
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl));
        Log.i("十月应税所得",""+yssd);
        yssdM10Et.setText(String.format("%.1f", yssd));
        gsM10Et.setText(m10);

        zfzj11 = zfzj10;
        znjy11 = znjy10;
        yfgzM11Et.setText(yfgz);
        sbM11Et.setText(sb);
        gjjM11Et.setText(gjj);
        znjyM11Sp.setSelection(getZfzjItemIndex2(znjy), true);
        sylrM11Et.setText(sylr);
        jxjyM11Et.setText(jxjy);
        dbylM11Et.setText(dbyl);
        zfdklxM11Et.setText(zfdklx);
        zfzjM11Sp.setSelection(getZfzjItemIndex(zfzj),true);
        kcsM11Et.setText(kcs.toString());
        js11();

    }

    /**
     * Month-eleven step; it copies into month 12, the last row, and calls js12.
     */
    public void js11(){   //十一月
        String yfgz =  yfgzM11Et.getText().toString();
        String sb =  sbM11Et.getText().toString();
        String gjj =  gjjM11Et.getText().toString();
        String znjy = znjy11.toString();
        String sylr =  sylrM11Et.getText().toString();
        String jxjy =  jxjyM11Et.getText().toString();
        String zfdklx = zfdklxM11Et.getText().toString();
        String dbyl =  dbylM11Et.getText().toString();
        String zfzj = zfzj11.toString() ;  //不用获取
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj,dbyl)){
            return;
        }
        kcsM11Et.setText(kcs.toString());
        String m11 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl),11);
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl));
        Log.i("十一月应税所得",""+yssd);
        yssdM11Et.setText(String.format("%.1f", yssd));

        gsM11Et.setText(m11);

        zfzj12 = zfzj11;
        znjy12 = znjy11;
        yfgzM12Et.setText(yfgz);
        sbM12Et.setText(sb);
        gjjM12Et.setText(gjj);
        znjyM12Sp.setSelection(getZfzjItemIndex2(znjy), true);
        sylrM12Et.setText(sylr);
        jxjyM12Et.setText(jxjy);
        dbylM12Et.setText(dbyl);
        zfdklxM12Et.setText(zfdklx);
        zfzjM12Sp.setSelection(getZfzjItemIndex(zfzj),true);
        kcsM12Et.setText(kcs.toString());
        // Final link of the chain.
        js12();

    }

    /**
     * Last step: computes month 12 like the others but copies nothing onward and calls no further
     * step, so every chain ends here. In the 8000-a-month example the year's figures add up to
     * 7080, which equals 96000 * 0.1 - 2520, the tax on the full-year total.
     */
    public void js12(){   //十二月
        String yfgz =  yfgzM12Et.getText().toString();
        String sb =  sbM12Et.getText().toString();
        String gjj =  gjjM12Et.getText().toString();
        String znjy = znjy12.toString();
        String sylr =  sylrM12Et.getText().toString();
        String jxjy =  jxjyM12Et.getText().toString();
        String zfdklx = zfdklxM12Et.getText().toString();
        String dbyl =  dbylM12Et.getText().toString();
        String zfzj = zfzj12.toString() ;  //不用获取
        if (!yz(yfgz,sb,gjj,znjy,sylr,jxjy,zfdklx,zfzj,dbyl)){
            return;
        }
        kcsM12Et.setText(kcs.toString());
        String m12 = js(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl),12);
        Double yssd = jsYssd(Double.valueOf(yfgz),Double.valueOf(sb),Double.valueOf(gjj),Double.valueOf(znjy),
                Double.valueOf(sylr),Double.valueOf(jxjy),Double.valueOf(zfdklx),Double.valueOf(zfzj),kcs,Double.valueOf(dbyl));
        Log.i("十二月应税所得",""+yssd);
        yssdM12Et.setText(String.format("%.1f", yssd));
        gsM12Et.setText(m12);



    }



    /**
     *
     * @param yfgz 应发工资
     * @param sb 社保
     * @param gjj 公积金
     * @param znjy 子女教育
     * @param sylr 赡养老人
     * @param jxjy 继续教育
     * @param zfdklx 住房贷款利息
     * @param zfzj 住房租金
     * @param kcs 扣除数
     * @param dbyl 大病医疗
     * @param m 第几个月
     */
    public  String js(Double yfgz, Double sb, Double gjj, Double znjy,
                         Double sylr, Double jxjy, Double zfdklx,
                         Double zfzj, Double kcs, Double dbyl, int m) {

        //得到前m个月累计的应纳税所得额，再按税率计算累计个税
        Double yssd = jsYssd(yfgz, sb, gjj, znjy, sylr, jxjy, zfdklx, zfzj, kcs, dbyl);
        // Earlier months' taxable amounts come from what their yssd fields display, not from
        // recomputing them, so month m depends on those rows already showing values. Only eleven
        // fields are listed because month 12 is never an earlier month.
        EditText[] before = {yssdM1Et, yssdM2Et, yssdM3Et, yssdM4Et, yssdM5Et, yssdM6Et, yssdM7Et, yssdM8Et,
                yssdM9Et, yssdM10Et, yssdM11Et};
        // Runs m - 1 times, none for month 1 and eleven for month 12, adding the amounts shown for
        // months 1 to m - 1.
        for (int i = 0; i < m - 1; i++) {
            String shown = before[i].getText().toString();
            // An empty earlier field counts as 0, so the running total then includes only the
            // months that show a value.
            yssd += StringUtil.isEmpty(shown) ? 0 : Double.valueOf(shown);
        }

        //计算个税金额
        double g = 0;
        // The tax is worked out cumulatively. yssd here is the taxable total for months 1 to m
        // (the earlier months as their yssd fields show them), and g is the tax on that total.
        // Each band is the total times a rate minus a fixed deduction. The deductions make
        // adjacent bands agree at every boundary: at 36000, 36000*0.03 and 36000*0.1-2520 both
        // give 1080. At 144000 the 0.1 and 0.2 bands both give 11880, and at 300000 the 0.2 and
        // 0.25 bands both give 43080. Changing one rate means recomputing its deduction, or the
        // result jumps at the boundary.
        if (yssd<36000){
            // Lowest band; a running total of 24000 gives 720.
            g = yssd * 0.03;
        }else if (36000<=yssd&&yssd<144000){
            g = yssd * 0.1-2520;
        }else if (144000<=yssd&&yssd<300000){
            g = yssd * 0.2 - 16920;
        }else if (300000<=yssd&&yssd<420000){
            g = yssd * 0.25 - 31920;
        }else if (yssd>=420000&&yssd<660000){
            // The upper bands meet the same way: at 420000 both 0.25 and 0.3 give 73080, at 660000
            // both 0.3 and 0.35 give 145080, and at 960000 both 0.35 and 0.45 give 250080.
            g = yssd*0.3-52920;
        }else if (660000<=yssd&&yssd<960000){
            g = yssd*0.35-85920;
        }else if (yssd>=960000){
            // Top band with no upper limit; a running total of 1000000 gives 450000 - 181920 =
            // 268080.
            g = yssd*0.45-181920;
        }

        //在m月份下再去计算这个数值，只支持到12月，先判断
        //先判断之前的几个月份是否填写过，如果填写过，那就减去之前月份的个税
        Pattern pattern = Pattern.compile("^([0-9]\\d*\\.?\\d*)|(0\\.\\d*[0-9])|(-[0-9]\\d*\\.?\\d*)$");
        // g is now the tax on the running total for months 1 to m. Each case subtracts the tax
        // already shown for months 1 to m - 1, leaving this month's share. Every earlier gs field
        // must match pattern before any of them is parsed; otherwise a toast is shown and g is
        // returned without the subtraction.
        switch (m){
            // Month 1 has no earlier figures to subtract.
            case 1:break;
            // Month 2 needs only month 1's figure. matches() tests the whole string, so text such
            // as "240", "12.5" or "-30" passes and empty text does not, which sends an
            // uncalculated month 1 to the toast.
            case 2:if(pattern.matcher(gsM1Et.getText().toString()).matches()){
                Double m1 = Double.valueOf(gsM1Et.getText().toString());
                g=g-m1;
            }else{
                // Without the earlier figure, g keeps the full cumulative tax and that is what
                // this month returns; the toast is the only sign of it.
                ToastUtil.showMsg(this,"请先获取之前月份");
            }
            break;
            // Months 3 to 12 repeat the case-2 shape with one more earlier gs field each; the &&
            // chain stops testing at the first field that fails.
            case 3:if(pattern.matcher(gsM1Et.getText().toString()).matches()
                    &&pattern.matcher(gsM2Et.getText().toString()).matches()){
                Double m1 = Double.valueOf(gsM1Et.getText().toString());
                Double m2 = Double.valueOf(gsM2Et.getText().toString());
                g = g - m1 - m2;
            }else{
                ToastUtil.showMsg(this,"请先获取之前月份");
            }
            break;
            case 4:if(pattern.matcher(gsM1Et.getText().toString()).matches()
                    &&pattern.matcher(gsM2Et.getText().toString()).matches()
                    &&pattern.matcher(gsM3Et.getText().toString()).matches()
            ){
                Double m1 = Double.valueOf(gsM1Et.getText().toString());
                Double m2 = Double.valueOf(gsM2Et.getText().toString());
                Double m3 = Double.valueOf(gsM3Et.getText().toString());
                g = g - m1 - m2 - m3;
            }else{
                ToastUtil.showMsg(this,"请先获取之前月份");
            }
            break;
            case 5:if(pattern.matcher(gsM1Et.getText().toString()).matches()
                    &&pattern.matcher(gsM2Et.getText().toString()).matches()
                    &&pattern.matcher(gsM3Et.getText().toString()).matches()
                    &&pattern.matcher(gsM4Et.getText().toString()).matches()
            ){
                Double m1 = Double.valueOf(gsM1Et.getText().toString());
                Double m2 = Double.valueOf(gsM2Et.getText().toString());
                Double m3 = Double.valueOf(gsM3Et.getText().toString());
                Double m4 = Double.valueOf(gsM4Et.getText().toString());
                g = g - m1 - m2 - m3 - m4;
            }else{
                ToastUtil.showMsg(this,"请先获取之前月份");
            }
            break;
            case 6:if(pattern.matcher(gsM1Et.getText().toString()).matches()
                    &&pattern.matcher(gsM2Et.getText().toString()).matches()
                    &&pattern.matcher(gsM3Et.getText().toString()).matches()
                    &&pattern.matcher(gsM4Et.getText().toString()).matches()
                    &&pattern.matcher(gsM5Et.getText().toString()).matches()){
                Double m1 = Double.valueOf(gsM1Et.getText().toString());
                Double m2 = Double.valueOf(gsM2Et.getText().toString());
                Double m3 = Double.valueOf(gsM3Et.getText().toString());
                Double m4 = Double.valueOf(gsM4Et.getText().toString());
                Double m5 = Double.valueOf(gsM5Et.getText().toString());
                g = g - m1 - m2 - m3 - m4 - m5;
            }else{
                ToastUtil.showMsg(this,"请先获取之前月份");
            }
            break;
            case 7:if(pattern.matcher(gsM1Et.getText().toString()).matches()
                    &&pattern.matcher(gsM2Et.getText().toString()).matches()
                    &&pattern.matcher(gsM3Et.getText().toString()).matches()
                    &&pattern.matcher(gsM4Et.getText().toString()).matches()
                    &&pattern.matcher(gsM5Et.getText().toString()).matches()
                    &&pattern.matcher(gsM6Et.getText().toString()).matches()
            ){
                Double m1 = Double.valueOf(gsM1Et.getText().toString());
                Double m2 = Double.valueOf(gsM2Et.getText().toString());
                Double m3 = Double.valueOf(gsM3Et.getText().toString());
                Double m4 = Double.valueOf(gsM4Et.getText().toString());
                Double m5 = Double.valueOf(gsM5Et.getText().toString());
                Double m6 = Double.valueOf(gsM6Et.getText().toString());
                g = g - m1 - m2 - m3 - m4 - m5 - m6;
            }else{
                ToastUtil.showMsg(this,"请先获取之前月份");
            }
            break;
            case 8:if(pattern.matcher(gsM1Et.getText().toString()).matches()
                    &&pattern.matcher(gsM2Et.getText().toString()).matches()
                    &&pattern.matcher(gsM3Et.getText().toString()).matches()
                    &&pattern.matcher(gsM4Et.getText().toString()).matches()
                    &&pattern.matcher(gsM5Et.getText().toString()).matches()
                    &&pattern.matcher(gsM6Et.getText().toString()).matches()
                    &&pattern.matcher(gsM7Et.getText().toString()).matches()
            ){
                Double m1 = Double.valueOf(gsM1Et.getText().toString());
                Double m2 = Double.valueOf(gsM2Et.getText().toString());
                Double m3 = Double.valueOf(gsM3Et.getText().toString());
                Double m4 = Double.valueOf(gsM4Et.getText().toString());
                Double m5 = Double.valueOf(gsM5Et.getText().toString());
                Double m6 = Double.valueOf(gsM6Et.getText().toString());
                Double m7 = Double.valueOf(gsM7Et.getText().toString());
                g = g - m1 - m2 - m3 - m4 - m5 - m6 - m7;
            }else{
                ToastUtil.showMsg(this,"请先获取之前月份");
            }
            break;
            case 9:if(pattern.matcher(gsM1Et.getText().toString()).matches()
                    &&pattern.matcher(gsM2Et.getText().toString()).matches()
                    &&pattern.matcher(gsM3Et.getText().toString()).matches()
                    &&pattern.matcher(gsM4Et.getText().toString()).matches()
                    &&pattern.matcher(gsM5Et.getText().toString()).matches()
                    &&pattern.matcher(gsM6Et.getText().toString()).matches()
                    &&pattern.matcher(gsM7Et.getText().toString()).matches()
                    &&pattern.matcher(gsM8Et.getText().toString()).matches()
            ){
                Double m1 = Double.valueOf(gsM1Et.getText().toString());
                Double m2 = Double.valueOf(gsM2Et.getText().toString());
                Double m3 = Double.valueOf(gsM3Et.getText().toString());
                Double m4 = Double.valueOf(gsM4Et.getText().toString());
                Double m5 = Double.valueOf(gsM5Et.getText().toString());
                Double m6 = Double.valueOf(gsM6Et.getText().toString());
                Double m7 = Double.valueOf(gsM7Et.getText().toString());
                Double m8 = Double.valueOf(gsM8Et.getText().toString());
                g = g - m1 - m2 - m3 - m4 - m5 - m6 - m7 - m8;
            }else{
                ToastUtil.showMsg(this,"请先获取之前月份");
            }
            break;
            case 10:if(pattern.matcher(gsM1Et.getText().toString()).matches()
                    &&pattern.matcher(gsM2Et.getText().toString()).matches()
                    &&pattern.matcher(gsM3Et.getText().toString()).matches()
                    &&pattern.matcher(gsM4Et.getText().toString()).matches()
                    &&pattern.matcher(gsM5Et.getText().toString()).matches()
                    &&pattern.matcher(gsM6Et.getText().toString()).matches()
                    &&pattern.matcher(gsM7Et.getText().toString()).matches()
                    &&pattern.matcher(gsM8Et.getText().toString()).matches()
                    &&pattern.matcher(gsM9Et.getText().toString()).matches()
            ){
                Double m1 = Double.valueOf(gsM1Et.getText().toString());
                Double m2 = Double.valueOf(gsM2Et.getText().toString());
                Double m3 = Double.valueOf(gsM3Et.getText().toString());
                Double m4 = Double.valueOf(gsM4Et.getText().toString());
                Double m5 = Double.valueOf(gsM5Et.getText().toString());
                Double m6 = Double.valueOf(gsM6Et.getText().toString());
                Double m7 = Double.valueOf(gsM7Et.getText().toString());
                Double m8 = Double.valueOf(gsM8Et.getText().toString());
                Double m9 = Double.valueOf(gsM9Et.getText().toString());
                g = g - m1 - m2 - m3 - m4 - m5 - m6 - m7 - m8 - m9;
            }else{
                ToastUtil.showMsg(this,"请先获取之前月份");
            }
            break;
            case 11:if(pattern.matcher(gsM1Et.getText().toString()).matches()
                    &&pattern.matcher(gsM2Et.getText().toString()).matches()
                    &&pattern.matcher(gsM3Et.getText().toString()).matches()
                    &&pattern.matcher(gsM4Et.getText().toString()).matches()
                    &&pattern.matcher(gsM5Et.getText().toString()).matches()
                    &&pattern.matcher(gsM6Et.getText().toString()).matches()
                    &&pattern.matcher(gsM7Et.getText().toString()).matches()
                    &&pattern.matcher(gsM8Et.getText().toString()).matches()
                    &&pattern.matcher(gsM9Et.getText().toString()).matches()
                    &&pattern.matcher(gsM10Et.getText().toString()).matches()
            ){
                Double m1 = Double.valueOf(gsM1Et.getText().toString());
                Double m2 = Double.valueOf(gsM2Et.getText().toString());
                Double m3 = Double.valueOf(gsM3Et.getText().toString());
                Double m4 = Double.valueOf(gsM4Et.getText().toString());
                Double m5 = Double.valueOf(gsM5Et.getText().toString());
                Double m6 = Double.valueOf(gsM6Et.getText().toString());
                Double m7 = Double.valueOf(gsM7Et.getText().toString());
                Double m8 = Double.valueOf(gsM8Et.getText().toString());
                Double m9 = Double.valueOf(gsM9Et.getText().toString());
                Double m10 = Double.valueOf(gsM10Et.getText().toString());
                g = g - m1 - m2 - m3 - m4 - m5 - m6 - m7 - m8 - m9 - m10;
            }else{
                ToastUtil.showMsg(this,"请先获取之前月份");
            }
            break;
            case 12:if(pattern.matcher(gsM1Et.getText().toString()).matches()
                    &&pattern.matcher(gsM2Et.getText().toString()).matches()
                    &&pattern.matcher(gsM3Et.getText().toString()).matches()
                    &&pattern.matcher(gsM4Et.getText().toString()).matches()
                    &&pattern.matcher(gsM5Et.getText().toString()).matches()
                    &&pattern.matcher(gsM6Et.getText().toString()).matches()
                    &&pattern.matcher(gsM7Et.getText().toString()).matches()
                    &&pattern.matcher(gsM8Et.getText().toString()).matches()
                    &&pattern.matcher(gsM9Et.getText().toString()).matches()
                    &&pattern.matcher(gsM10Et.getText().toString()).matches()
                    &&pattern.matcher(gsM11Et.getText().toString()).matches()
            ){
                Double m1 = Double.valueOf(gsM1Et.getText().toString());
                Double m2 = Double.valueOf(gsM2Et.getText().toString());
                Double m3 = Double.valueOf(gsM3Et.getText().toString());
                Double m4 = Double.valueOf(gsM4Et.getText().toString());
                Double m5 = Double.valueOf(gsM5Et.getText().toString());
                Double m6 = Double.valueOf(gsM6Et.getText().toString());
                Double m7 = Double.valueOf(gsM7Et.getText().toString());
                Double m8 = Double.valueOf(gsM8Et.getText().toString());
                Double m9 = Double.valueOf(gsM9Et.getText().toString());
                Double m10 = Double.valueOf(gsM10Et.getText().toString());
                Double m11 = Double.valueOf(gsM11Et.getText().toString());
                g = g - m1 - m2 - m3 - m4 - m5 - m6 - m7 - m8 - m9 - m10 - m11;
            }else{
                ToastUtil.showMsg(this,"请先获取之前月份");
            }
            break;
            default: break;
        }

        Log.i("四舍五入前",""+g);
        Log.i("四舍五入后",""+Math.round(g));

        // Math.round rounds half up to a long, so 239.5 becomes "240" and the result never has a
        // decimal point; later months and hj parse it back with Double.valueOf.
        return Math.round(g) + "";
    }

     //计算应纳税所得额
    public  Double jsYssd(Double yfgz, Double sb, Double gjj, Double znjy,
                                 Double sylr, Double jxjy, Double zfdklx,
                                 Double zfzj, Double kcs, Double dbyl){

            //计算应纳所得额
            double yssd = sb+gjj+znjy+sylr+jxjy+zfdklx+zfzj+kcs+dbyl;
            // All nine deductions, including kcs, are summed first and then taken from income in
            // one subtraction. The result is negative when deductions exceed income: 3000 income
            // against the default sylr 2000, zfdklx 1000 and kcs 5000 gives -5000.
            yssd = yfgz-yssd;
            return yssd;

     }

    /**
    * 四舍五入保留三位小数方法
    * **/
    public Double sswr(double num){
        // Rounds to three decimals, half up, so 1.23456 becomes 1.235. new BigDecimal(double)
        // takes the exact binary value of num, so a value written with a trailing 5 in decimal may
        // sit slightly above or below the halfway point.
        BigDecimal r = new BigDecimal(num).setScale(3, BigDecimal.ROUND_HALF_UP);
        return r.doubleValue();
    }

    /**
     * HttpListner callbacks with empty bodies; none of the calculations here waits on them.
     */
    @Override
    public void OnSucceed(int what, Map data) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Restores all twelve months. Income, sb, gjj, jxjy and dbyl default to "0", sylr to "2000"
     * and zfdklx to "1000" when nothing is saved. kcs, yssd and gs default to empty, which hj
     * skips and js treats as a month not yet calculated. The spinner values are parsed into the
     * znjy and zfzj Doubles first and then used to pick spinner positions.
     */
    public void setData(){
        // Each lookup reads the key twice, once to test for empty and once for the value; both
        // reads return the same stored string.
        yfgzM1Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m1",""))?"0":sharedPreferencesTax.getString("yfgz_m1",""));
        sbM1Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m1",""))?"0":sharedPreferencesTax.getString("sb_m1",""));
        gjjM1Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m1",""))?"0":sharedPreferencesTax.getString("gjj_m1",""));

        // Parsed with Double.valueOf, so a saved "1000.0" from onDestroy becomes 1000.0. This
        // field, not the spinner, is what later calculations read.
        znjy1 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m1",""))?"0":sharedPreferencesTax.getString("znjy_m1",""));
        znjyM1Sp.setSelection(getZfzjItemIndex2(znjy1.toString()), true);  //设置spinner的值，true触发onItemSelected

        // On a first run this shows 2000, and zfdklx shows 1000, so those deductions apply in
        // every month until the user changes them.
        sylrM1Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m1",""))?"2000":sharedPreferencesTax.getString("sylr_m1",""));
        jxjyM1Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m1",""))?"0":sharedPreferencesTax.getString("jxjy_m1",""));
        dbylM1Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m1",""))?"0":sharedPreferencesTax.getString("dbyl_m1",""));
        zfdklxM1Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m1",""))?"1000":sharedPreferencesTax.getString("zfdklx_m1",""));

        zfzj1 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m1",""))?"0":sharedPreferencesTax.getString("zfzj_m1",""));
        zfzjM1Sp.setSelection(getZfzjItemIndex(zfzj1.toString()), true);  //设置spinner的值，true触发onItemSelected
        // kcs, yssd and gs restore to empty when never saved, leaving the row looking
        // uncalculated.
        kcsM1Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m1",""))?"":sharedPreferencesTax.getString("kcs_m1",""));
        yssdM1Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m1",""))?"":sharedPreferencesTax.getString("yssd_m1",""));

        // Restored gs values are what later months subtract and what hj totals at the end of
        // setData, so a reopened screen shows the last saved figures without recomputing anything.
        gsM1Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m1",""))?"":sharedPreferencesTax.getString("gs_m1",""));

        //第二个月的数据
        yfgzM2Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m2",""))?"0":sharedPreferencesTax.getString("yfgz_m2",""));
        sbM2Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m2",""))?"0":sharedPreferencesTax.getString("sb_m2",""));
        gjjM2Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m2",""))?"0":sharedPreferencesTax.getString("gjj_m2",""));

        znjy2 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m2",""))?"0":sharedPreferencesTax.getString("znjy_m2",""));
        znjyM2Sp.setSelection(getZfzjItemIndex2(znjy2.toString()), true);  //设置spinner的值，true触发onItemSelected

        sylrM2Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m2",""))?"2000":sharedPreferencesTax.getString("sylr_m2",""));
        jxjyM2Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m2",""))?"0":sharedPreferencesTax.getString("jxjy_m2",""));
        dbylM2Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m2",""))?"0":sharedPreferencesTax.getString("dbyl_m2",""));
        zfdklxM2Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m2",""))?"1000":sharedPreferencesTax.getString("zfdklx_m2",""));

        zfzj2 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m2",""))?"0":sharedPreferencesTax.getString("zfzj_m2",""));
        zfzjM2Sp.setSelection(getZfzjItemIndex(zfzj2.toString()), true);  //设置spinner的值，true触发onItemSelected
        kcsM2Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m2",""))?"":sharedPreferencesTax.getString("kcs_m2",""));
        yssdM2Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m2",""))?"":sharedPreferencesTax.getString("yssd_m2",""));
        gsM2Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m2",""))?"":sharedPreferencesTax.getString("gs_m2",""));

        //第三个月的数据
        yfgzM3Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m3",""))?"0":sharedPreferencesTax.getString("yfgz_m3",""));
        sbM3Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m3",""))?"0":sharedPreferencesTax.getString("sb_m3",""));
        gjjM3Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m3",""))?"0":sharedPreferencesTax.getString("gjj_m3",""));

        znjy3 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m3",""))?"0":sharedPreferencesTax.getString("znjy_m3",""));
        znjyM3Sp.setSelection(getZfzjItemIndex2(znjy3.toString()), true);  //设置spinner的值，true触发onItemSelected

        sylrM3Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m3",""))?"2000":sharedPreferencesTax.getString("sylr_m3",""));
        jxjyM3Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m3",""))?"0":sharedPreferencesTax.getString("jxjy_m3",""));
        dbylM3Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m3",""))?"0":sharedPreferencesTax.getString("dbyl_m3",""));
        zfdklxM3Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m3",""))?"1000":sharedPreferencesTax.getString("zfdklx_m3",""));

        zfzj3 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m3",""))?"0":sharedPreferencesTax.getString("zfzj_m3",""));
        zfzjM3Sp.setSelection(getZfzjItemIndex(zfzj3.toString()), true);  //设置spinner的值，true触发onItemSelected
        kcsM3Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m3",""))?"":sharedPreferencesTax.getString("kcs_m3",""));
        yssdM3Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m3",""))?"":sharedPreferencesTax.getString("yssd_m3",""));
        gsM3Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m3",""))?"":sharedPreferencesTax.getString("gs_m3",""));

        //第四个月的数据
        yfgzM4Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m4",""))?"0":sharedPreferencesTax.getString("yfgz_m4",""));
        sbM4Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m4",""))?"0":sharedPreferencesTax.getString("sb_m4",""));
        gjjM4Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m4",""))?"0":sharedPreferencesTax.getString("gjj_m4",""));

        znjy4 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m4",""))?"0":sharedPreferencesTax.getString("znjy_m4",""));
        znjyM4Sp.setSelection(getZfzjItemIndex2(znjy4.toString()), true);  //设置spinner的值，true触发onItemSelected

        sylrM4Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m4",""))?"2000":sharedPreferencesTax.getString("sylr_m4",""));
        jxjyM4Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m4",""))?"0":sharedPreferencesTax.getString("jxjy_m4",""));
        dbylM4Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m4",""))?"0":sharedPreferencesTax.getString("dbyl_m4",""));
        zfdklxM4Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m4",""))?"1000":sharedPreferencesTax.getString("zfdklx_m4",""));

        zfzj4 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m4",""))?"0":sharedPreferencesTax.getString("zfzj_m4",""));
        zfzjM4Sp.setSelection(getZfzjItemIndex(zfzj4.toString()), true);  //设置spinner的值，true触发onItemSelected
        kcsM4Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m4",""))?"":sharedPreferencesTax.getString("kcs_m4",""));
        yssdM4Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m4",""))?"":sharedPreferencesTax.getString("yssd_m4",""));

        gsM4Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m4",""))?"":sharedPreferencesTax.getString("gs_m4",""));

        //第五个月的数据
        yfgzM5Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m5",""))?"0":sharedPreferencesTax.getString("yfgz_m5",""));
        sbM5Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m5",""))?"0":sharedPreferencesTax.getString("sb_m5",""));
        gjjM5Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m5",""))?"0":sharedPreferencesTax.getString("gjj_m5",""));

        znjy5 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m5",""))?"0":sharedPreferencesTax.getString("znjy_m5",""));
        znjyM5Sp.setSelection(getZfzjItemIndex2(znjy5.toString()), true);  //设置spinner的值，true触发onItemSelected

        sylrM5Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m5",""))?"2000":sharedPreferencesTax.getString("sylr_m5",""));
        jxjyM5Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m5",""))?"0":sharedPreferencesTax.getString("jxjy_m5",""));
        dbylM5Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m5",""))?"0":sharedPreferencesTax.getString("dbyl_m5",""));
        zfdklxM5Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m5",""))?"1000":sharedPreferencesTax.getString("zfdklx_m5",""));

        zfzj5 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m5",""))?"0":sharedPreferencesTax.getString("zfzj_m5",""));
        zfzjM5Sp.setSelection(getZfzjItemIndex(zfzj5.toString()), true);  //设置spinner的值，true触发onItemSelected
        kcsM5Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m5",""))?"":sharedPreferencesTax.getString("kcs_m5",""));
        yssdM5Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m5",""))?"":sharedPreferencesTax.getString("yssd_m5",""));
        gsM5Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m5",""))?"":sharedPreferencesTax.getString("gs_m5",""));

        //第六个月的数据
        yfgzM6Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m6",""))?"0":sharedPreferencesTax.getString("yfgz_m6",""));
        sbM6Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m6",""))?"0":sharedPreferencesTax.getString("sb_m6",""));
        gjjM6Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m6",""))?"0":sharedPreferencesTax.getString("gjj_m6",""));

        znjy6 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m6",""))?"0":sharedPreferencesTax.getString("znjy_m6",""));
        znjyM6Sp.setSelection(getZfzjItemIndex2(znjy6.toString()), true);  //设置spinner的值，true触发onItemSelected

        sylrM6Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m6",""))?"2000":sharedPreferencesTax.getString("sylr_m6",""));
        jxjyM6Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m6",""))?"0":sharedPreferencesTax.getString("jxjy_m6",""));
        dbylM6Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m6",""))?"0":sharedPreferencesTax.getString("dbyl_m6",""));
        zfdklxM6Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m6",""))?"1000":sharedPreferencesTax.getString("zfdklx_m6",""));

        zfzj6 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m6",""))?"0":sharedPreferencesTax.getString("zfzj_m6",""));
        zfzjM6Sp.setSelection(getZfzjItemIndex(zfzj6.toString()), true);  //设置spinner的值，true触发onItemSelected
        kcsM6Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m6",""))?"":sharedPreferencesTax.getString("kcs_m6",""));
        yssdM6Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m6",""))?"":sharedPreferencesTax.getString("yssd_m6",""));
        gsM6Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m6",""))?"":sharedPreferencesTax.getString("gs_m6",""));

        //第七个月的数据
        yfgzM7Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m7",""))?"0":sharedPreferencesTax.getString("yfgz_m7",""));
        sbM7Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m7",""))?"0":sharedPreferencesTax.getString("sb_m7",""));
        gjjM7Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m7",""))?"0":sharedPreferencesTax.getString("gjj_m7",""));

        znjy7 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m7",""))?"0":sharedPreferencesTax.getString("znjy_m7",""));
        znjyM7Sp.setSelection(getZfzjItemIndex2(znjy7.toString()), true);  //设置spinner的值，true触发onItemSelected

        sylrM7Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m7",""))?"2000":sharedPreferencesTax.getString("sylr_m7",""));
        jxjyM7Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m7",""))?"0":sharedPreferencesTax.getString("jxjy_m7",""));
        dbylM7Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m7",""))?"0":sharedPreferencesTax.getString("dbyl_m7",""));
        zfdklxM7Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m7",""))?"1000":sharedPreferencesTax.getString("zfdklx_m7",""));

        zfzj7 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m7",""))?"0":sharedPreferencesTax.getString("zfzj_m7",""));
        zfzjM7Sp.setSelection(getZfzjItemIndex(zfzj7.toString()), true);  //设置spinner的值，true触发onItemSelected
        kcsM7Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m7",""))?"":sharedPreferencesTax.getString("kcs_m7",""));
        yssdM7Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m7",""))?"":sharedPreferencesTax.getString("yssd_m7",""));
        gsM7Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m7",""))?"":sharedPreferencesTax.getString("gs_m7",""));

        //第八个月的数据
        yfgzM8Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m8",""))?"0":sharedPreferencesTax.getString("yfgz_m8",""));
        sbM8Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m8",""))?"0":sharedPreferencesTax.getString("sb_m8",""));
        gjjM8Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m8",""))?"0":sharedPreferencesTax.getString("gjj_m8",""));

        znjy8 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m8",""))?"0":sharedPreferencesTax.getString("znjy_m8",""));
        znjyM8Sp.setSelection(getZfzjItemIndex2(znjy8.toString()), true);  //设置spinner的值，true触发onItemSelected

        sylrM8Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m8",""))?"2000":sharedPreferencesTax.getString("sylr_m8",""));
        jxjyM8Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m8",""))?"0":sharedPreferencesTax.getString("jxjy_m8",""));
        dbylM8Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m8",""))?"0":sharedPreferencesTax.getString("dbyl_m8",""));
        zfdklxM8Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m8",""))?"1000":sharedPreferencesTax.getString("zfdklx_m8",""));

        zfzj8 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m8",""))?"0":sharedPreferencesTax.getString("zfzj_m8",""));
        zfzjM8Sp.setSelection(getZfzjItemIndex(zfzj8.toString()), true);  //设置spinner的值，true触发onItemSelected
        kcsM8Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m8",""))?"":sharedPreferencesTax.getString("kcs_m8",""));
        yssdM8Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m8",""))?"":sharedPreferencesTax.getString("yssd_m8",""));
        gsM8Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m8",""))?"":sharedPreferencesTax.getString("gs_m8",""));

        //第九个月的数据
        yfgzM9Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m9",""))?"0":sharedPreferencesTax.getString("yfgz_m9",""));
        sbM9Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m9",""))?"0":sharedPreferencesTax.getString("sb_m9",""));
        gjjM9Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m9",""))?"0":sharedPreferencesTax.getString("gjj_m9",""));

        znjy9 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m9",""))?"0":sharedPreferencesTax.getString("znjy_m9",""));
        znjyM9Sp.setSelection(getZfzjItemIndex2(znjy9.toString()), true);  //设置spinner的值，true触发onItemSelected

        sylrM9Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m9",""))?"2000":sharedPreferencesTax.getString("sylr_m9",""));
        jxjyM9Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m9",""))?"0":sharedPreferencesTax.getString("jxjy_m9",""));
        dbylM9Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m9",""))?"0":sharedPreferencesTax.getString("dbyl_m9",""));
        zfdklxM9Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m9",""))?"1000":sharedPreferencesTax.getString("zfdklx_m9",""));

        zfzj9 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m9",""))?"0":sharedPreferencesTax.getString("zfzj_m9",""));
        zfzjM9Sp.setSelection(getZfzjItemIndex(zfzj9.toString()), true);  //设置spinner的值，true触发onItemSelected
        kcsM9Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m9",""))?"":sharedPreferencesTax.getString("kcs_m9",""));
        yssdM9Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m9",""))?"":sharedPreferencesTax.getString("yssd_m9",""));
        gsM9Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m9",""))?"":sharedPreferencesTax.getString("gs_m9",""));

        //第十个月的数据
        yfgzM10Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m10",""))?"0":sharedPreferencesTax.getString("yfgz_m10",""));
        sbM10Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m10",""))?"0":sharedPreferencesTax.getString("sb_m10",""));
        gjjM10Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m10",""))?"0":sharedPreferencesTax.getString("gjj_m10",""));

        znjy10 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m10",""))?"0":sharedPreferencesTax.getString("znjy_m10",""));
        znjyM10Sp.setSelection(getZfzjItemIndex2(znjy10.toString()), true);  //设置spinner的值，true触发onItemSelected

        sylrM10Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m10",""))?"2000":sharedPreferencesTax.getString("sylr_m10",""));
        jxjyM10Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m10",""))?"0":sharedPreferencesTax.getString("jxjy_m10",""));
        dbylM10Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m10",""))?"0":sharedPreferencesTax.getString("dbyl_m10",""));
        zfdklxM10Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m10",""))?"1000":sharedPreferencesTax.getString("zfdklx_m10",""));

        zfzj10 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m10",""))?"0":sharedPreferencesTax.getString("zfzj_m10",""));
        zfzjM10Sp.setSelection(getZfzjItemIndex(zfzj10.toString()), true);  //设置spinner的值，true触发onItemSelected
        kcsM10Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m10",""))?"":sharedPreferencesTax.getString("kcs_m10",""));
        yssdM10Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m10",""))?"":sharedPreferencesTax.getString("yssd_m10",""));
        gsM10Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m10",""))?"":sharedPreferencesTax.getString("gs_m10",""));

        //第十一个月的数据
        yfgzM11Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m11",""))?"0":sharedPreferencesTax.getString("yfgz_m11",""));
        sbM11Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m11",""))?"0":sharedPreferencesTax.getString("sb_m11",""));
        gjjM11Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m11",""))?"0":sharedPreferencesTax.getString("gjj_m11",""));

        znjy11 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m11",""))?"0":sharedPreferencesTax.getString("znjy_m11",""));
        znjyM11Sp.setSelection(getZfzjItemIndex2(znjy11.toString()), true);  //设置spinner的值，true触发onItemSelected

        sylrM11Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m11",""))?"2000":sharedPreferencesTax.getString("sylr_m11",""));
        jxjyM11Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m11",""))?"0":sharedPreferencesTax.getString("jxjy_m11",""));
        dbylM11Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m11",""))?"0":sharedPreferencesTax.getString("dbyl_m11",""));
        zfdklxM11Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m11",""))?"1000":sharedPreferencesTax.getString("zfdklx_m11",""));

        zfzj11 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m11",""))?"0":sharedPreferencesTax.getString("zfzj_m11",""));
        zfzjM11Sp.setSelection(getZfzjItemIndex(zfzj11.toString()), true);  //设置spinner的值，true触发onItemSelected
        kcsM11Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m11",""))?"":sharedPreferencesTax.getString("kcs_m11",""));
        yssdM11Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m11",""))?"":sharedPreferencesTax.getString("yssd_m11",""));
        gsM11Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m11",""))?"":sharedPreferencesTax.getString("gs_m11",""));

        //第十二个月的数据
        yfgzM12Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yfgz_m12",""))?"0":sharedPreferencesTax.getString("yfgz_m12",""));
        sbM12Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("sb_m12",""))?"0":sharedPreferencesTax.getString("sb_m12",""));
        gjjM12Et.setText(StringUtil.isEmpty(sharedPreferencesTax.getString("gjj_m12",""))?"0":sharedPreferencesTax.getString("gjj_m12",""));

        znjy12 = Double.valueOf(StringUtil.isEmpty(sharedPreferencesTax.getString("znjy_m12",""))?"0":sharedPreferencesTax.getString("znjy_m12",""));
        znjyM12Sp.setSelection(getZfzjItemIndex2(znjy12.toString()), true);  //设置spinner的值，true触发onItemSelected

        // Month 12 writes the test with the condition reversed; the outcome is the same as in the
        // other months: saved text if present, otherwise "2000".
        sylrM12Et.setText( !StringUtil.isEmpty(sharedPreferencesTax.getString("sylr_m12",""))?sharedPreferencesTax.getString("sylr_m12",""):"2000");
        jxjyM12Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("jxjy_m12",""))?"0":sharedPreferencesTax.getString("jxjy_m12",""));
        dbylM12Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("dbyl_m12",""))?"0":sharedPreferencesTax.getString("dbyl_m12",""));
        zfdklxM12Et.setText( !StringUtil.isEmpty(sharedPreferencesTax.getString("zfdklx_m12",""))?sharedPreferencesTax.getString("zfdklx_m12",""):"1000");

        zfzj12 = Double.valueOf(!StringUtil.isEmpty(sharedPreferencesTax.getString("zfzj_m12",""))?sharedPreferencesTax.getString("zfzj_m12",""):"0");
        zfzjM12Sp.setSelection(getZfzjItemIndex(zfzj12.toString()), true);  //设置spinner的值，true触发onItemSelected
        kcsM12Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("kcs_m12",""))?"":sharedPreferencesTax.getString("kcs_m12",""));
        yssdM12Et.setText( StringUtil.isEmpty(sharedPreferencesTax.getString("yssd_m12",""))?"":sharedPreferencesTax.getString("yssd_m12",""));
        gsM12Et.setText( !StringUtil.isEmpty(sharedPreferencesTax.getString("gs_m12",""))?sharedPreferencesTax.getString("gs_m12",""):"");

        // Runs last so the total covers all twelve restored gs fields.
        hj();//算下合计
    }

    /**
     * Saves every month's twelve values under the keys setData reads, so the next visit restores
     * them. Spinner amounts are stored from the znjy and zfzj fields rather than from the
     * spinners, in Double.toString form such as "1500.0".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //一月的数据
        editor.putString("yfgz_m1", yfgzM1Et.getText().toString());
        editor.putString("sb_m1", sbM1Et.getText().toString());
        editor.putString("gjj_m1", gjjM1Et.getText().toString());

        // The spinner itself is not read; znjy1 already holds its current amount.
        editor.putString("znjy_m1", znjy1.toString());  //spinner
        editor.putString("sylr_m1", sylrM1Et.getText().toString());
        editor.putString("jxjy_m1", jxjyM1Et.getText().toString());
        editor.putString("dbyl_m1", dbylM1Et.getText().toString());
        editor.putString("zfdklx_m1", zfdklxM1Et.getText().toString());

        editor.putString( "zfzj_m1", zfzj1.toString());
        editor.putString("kcs_m1", kcsM1Et.getText().toString());
        editor.putString("yssd_m1", yssdM1Et.getText().toString());

        editor.putString("gs_m1", gsM1Et.getText().toString());

        //二月的数据
        editor.putString("yfgz_m2", yfgzM2Et.getText().toString());
        editor.putString("sb_m2", sbM2Et.getText().toString());
        editor.putString("gjj_m2", gjjM2Et.getText().toString());

        editor.putString("znjy_m2", znjy2.toString());
        editor.putString("sylr_m2", sylrM2Et.getText().toString());
        editor.putString("jxjy_m2", jxjyM2Et.getText().toString());
        editor.putString("dbyl_m2", dbylM2Et.getText().toString());
        editor.putString("zfdklx_m2", zfdklxM2Et.getText().toString());

        editor.putString( "zfzj_m2", zfzj2.toString());
        editor.putString("kcs_m2", kcsM2Et.getText().toString());
        editor.putString("yssd_m2", yssdM2Et.getText().toString());
        editor.putString("gs_m2", gsM2Et.getText().toString());

        //三月的数据
        editor.putString("yfgz_m3", yfgzM3Et.getText().toString());
        editor.putString("sb_m3", sbM3Et.getText().toString());
        editor.putString("gjj_m3", gjjM3Et.getText().toString());

        editor.putString("znjy_m3", znjy3.toString());
        editor.putString("sylr_m3", sylrM3Et.getText().toString());
        editor.putString("jxjy_m3", jxjyM3Et.getText().toString());
        editor.putString("dbyl_m3", dbylM3Et.getText().toString());
        editor.putString("zfdklx_m3", zfdklxM3Et.getText().toString());

        editor.putString( "zfzj_m3", zfzj3.toString());
        editor.putString("kcs_m3", kcsM3Et.getText().toString());
        editor.putString("yssd_m3", yssdM3Et.getText().toString());
        editor.putString("gs_m3", gsM3Et.getText().toString());

        //四月的数据
        editor.putString("yfgz_m4", yfgzM4Et.getText().toString());
        editor.putString("sb_m4", sbM4Et.getText().toString());
        editor.putString("gjj_m4", gjjM4Et.getText().toString());

        editor.putString("znjy_m4", znjy4.toString());
        editor.putString("sylr_m4", sylrM4Et.getText().toString());
        editor.putString("jxjy_m4", jxjyM4Et.getText().toString());
        editor.putString("dbyl_m4", dbylM4Et.getText().toString());
        editor.putString("zfdklx_m4", zfdklxM4Et.getText().toString());

        editor.putString( "zfzj_m4", zfzj4.toString());
        editor.putString("kcs_m4", kcsM4Et.getText().toString());
        editor.putString("yssd_m4", yssdM4Et.getText().toString());
        editor.putString("gs_m4", gsM4Et.getText().toString());

        //五月的数据
        editor.putString("yfgz_m5", yfgzM5Et.getText().toString());
        editor.putString("sb_m5", sbM5Et.getText().toString());
        editor.putString("gjj_m5", gjjM5Et.getText().toString());

        editor.putString("znjy_m5", znjy5.toString());
        editor.putString("sylr_m5", sylrM5Et.getText().toString());
        editor.putString("jxjy_m5", jxjyM5Et.getText().toString());
        editor.putString("dbyl_m5", dbylM5Et.getText().toString());
        editor.putString("zfdklx_m5", zfdklxM5Et.getText().toString());

        editor.putString( "zfzj_m5", zfzj5.toString());
        editor.putString("kcs_m5", kcsM5Et.getText().toString());
        editor.putString("yssd_m5", yssdM5Et.getText().toString());
        editor.putString("gs_m5", gsM5Et.getText().toString());

        //六月的数据
        editor.putString("yfgz_m6", yfgzM6Et.getText().toString());
        editor.putString("sb_m6", sbM6Et.getText().toString());
        editor.putString("gjj_m6", gjjM6Et.getText().toString());

        editor.putString("znjy_m6", znjy6.toString());
        editor.putString("sylr_m6", sylrM6Et.getText().toString());
        editor.putString("jxjy_m6", jxjyM6Et.getText().toString());
        editor.putString("dbyl_m6", dbylM6Et.getText().toString());
        editor.putString("zfdklx_m6", zfdklxM6Et.getText().toString());

        editor.putString( "zfzj_m6", zfzj6.toString());
        editor.putString("kcs_m6", kcsM6Et.getText().toString());
        editor.putString("yssd_m6", yssdM6Et.getText().toString());
        editor.putString("gs_m6", gsM6Et.getText().toString());

        //七月的数据
        editor.putString("yfgz_m7", yfgzM7Et.getText().toString());
        editor.putString("sb_m7", sbM7Et.getText().toString());
        editor.putString("gjj_m7", gjjM7Et.getText().toString());

        editor.putString("znjy_m7", znjy7.toString());
        editor.putString("sylr_m7", sylrM7Et.getText().toString());
        editor.putString("jxjy_m7", jxjyM7Et.getText().toString());
        editor.putString("dbyl_m7", dbylM7Et.getText().toString());
        editor.putString("zfdklx_m7", zfdklxM7Et.getText().toString());

        editor.putString( "zfzj_m7", zfzj7.toString());
        editor.putString("kcs_m7", kcsM7Et.getText().toString());
        editor.putString("yssd_m7", yssdM7Et.getText().toString());
        editor.putString("gs_m7", gsM7Et.getText().toString());

        //八月的数据
        editor.putString("yfgz_m8", yfgzM8Et.getText().toString());
        editor.putString("sb_m8", sbM8Et.getText().toString());
        editor.putString("gjj_m8", gjjM8Et.getText().toString());

        editor.putString("znjy_m8", znjy8.toString());
        editor.putString("sylr_m8", sylrM8Et.getText().toString());
        editor.putString("jxjy_m8", jxjyM8Et.getText().toString());
        editor.putString("dbyl_m8", dbylM8Et.getText().toString());
        editor.putString("zfdklx_m8", zfdklxM8Et.getText().toString());

        editor.putString( "zfzj_m8", zfzj8.toString());
        editor.putString("kcs_m8", kcsM8Et.getText().toString());
        editor.putString("yssd_m8", yssdM8Et.getText().toString());
        editor.putString("gs_m8", gsM8Et.getText().toString());

        //九月的数据
        editor.putString("yfgz_m9", yfgzM9Et.getText().toString());
        editor.putString("sb_m9", sbM9Et.getText().toString());
        editor.putString("gjj_m9", gjjM9Et.getText().toString());

        editor.putString("znjy_m9", znjy9.toString());
        editor.putString("sylr_m9", sylrM9Et.getText().toString());
        editor.putString("jxjy_m9", jxjyM9Et.getText().toString());
        editor.putString("dbyl_m9", dbylM9Et.getText().toString());
        editor.putString("zfdklx_m9", zfdklxM9Et.getText().toString());

        editor.putString( "zfzj_m9", zfzj9.toString());
        editor.putString("kcs_m9", kcsM9Et.getText().toString());
        editor.putString("yssd_m9", yssdM9Et.getText().toString());
        editor.putString("gs_m9", gsM9Et.getText().toString());

        //十月的数据
        editor.putString("yfgz_m10", yfgzM10Et.getText().toString());
        editor.putString("sb_m10", sbM10Et.getText().toString());
        editor.putString("gjj_m10", gjjM10Et.getText().toString());

        editor.putString("znjy_m10", znjy10.toString());
        editor.putString("sylr_m10", sylrM10Et.getText().toString());
        editor.putString("jxjy_m10", jxjyM10Et.getText().toString());
        editor.putString("dbyl_m10", dbylM10Et.getText().toString());
        editor.putString("zfdklx_m10", zfdklxM10Et.getText().toString());

        editor.putString( "zfzj_m10", zfzj10.toString());
        editor.putString("kcs_m10", kcsM10Et.getText().toString());
        editor.putString("yssd_m10", yssdM10Et.getText().toString());
        editor.putString("gs_m10", gsM10Et.getText().toString());

        //十一月的数据
        editor.putString("yfgz_m11", yfgzM11Et.getText().toString());
        editor.putString("sb_m11", sbM11Et.getText().toString());
        editor.putString("gjj_m11", gjjM11Et.getText().toString());

        editor.putString("znjy_m11", znjy11.toString());
        editor.putString("sylr_m11", sylrM11Et.getText().toString());
        editor.putString("jxjy_m11", jxjyM11Et.getText().toString());
        editor.putString("dbyl_m11", dbylM11Et.getText().toString());
        editor.putString("zfdklx_m11", zfdklxM11Et.getText().toString());

        editor.putString( "zfzj_m11", zfzj11.toString());
        editor.putString("kcs_m11", kcsM11Et.getText().toString());
        editor.putString("yssd_m11", yssdM11Et.getText().toString());
        editor.putString("gs_m11", gsM11Et.getText().toString());

        //十二月的数据
        editor.putString("yfgz_m12", yfgzM12Et.getText().toString());
        editor.putString("sb_m12", sbM12Et.getText().toString());
        editor.putString("gjj_m12", gjjM12Et.getText().toString());
        editor.putString("znjy_m12", znjy12.toString());
        editor.putString("sylr_m12", sylrM12Et.getText().toString());
        editor.putString("jxjy_m12", jxjyM12Et.getText().toString());
        editor.putString("dbyl_m12", dbylM12Et.getText().toString());
        editor.putString("zfdklx_m12", zfdklxM12Et.getText().toString());
        editor.putString( "zfzj_m12", zfzj12.toString());
        editor.putString("kcs_m12", kcsM12Et.getText().toString());
        editor.putString("yssd_m12", yssdM12Et.getText().toString());
        editor.putString("gs_m12", gsM12Et.getText().toString());

        // commit writes synchronously and returns whether the write succeeded; the return value is
        // not checked here.
        editor.commit();

    }

    /**
     * Adds up the twelve gs fields, skipping empty ones, and shows the sum. Each month's figure is
     * the cumulative tax minus the earlier months' figures, so the sum over months 1 to n equals
     * the tax on the running total at month n: in the 8000-a-month example six months give 240 * 4
     * + 520 + 800 = 2280, the same as 48000 * 0.1 - 2520.
     */
    public void hj(){   //汇总
        // Starting from 0.0 means a screen with no calculated month shows "0.0".
        Double gsSum = 0.00 ;
        if(!StringUtil.isEmpty(gsM1Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM1Et.getText().toString());

        }
        if(!StringUtil.isEmpty(gsM2Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM2Et.getText().toString());
        }
        if(!StringUtil.isEmpty(gsM3Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM3Et.getText().toString());
        }
        if(!StringUtil.isEmpty(gsM4Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM4Et.getText().toString());
        }
        if(!StringUtil.isEmpty(gsM5Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM5Et.getText().toString());
        }
        if(!StringUtil.isEmpty(gsM6Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM6Et.getText().toString());
        }
        if(!StringUtil.isEmpty(gsM7Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM7Et.getText().toString());
        }
        if(!StringUtil.isEmpty(gsM8Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM8Et.getText().toString());
        }
        if(!StringUtil.isEmpty(gsM9Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM9Et.getText().toString());
        }
        if(!StringUtil.isEmpty(gsM10Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM10Et.getText().toString());
        }
        if(!StringUtil.isEmpty(gsM11Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM11Et.getText().toString());
        }
        if(!StringUtil.isEmpty(gsM12Et.getText().toString())){
            gsSum = gsSum + Double.valueOf(gsM12Et.getText().toString());
        }

        // Double.toString always keeps a decimal part, so a whole sum displays as "7080.0".
        hjTv.setText(gsSum.toString());
    }

    /**
     * Per-field watcher that keeps its own EditText so it can rewrite the text it watches. Only
     * afterTextChanged does any work; the other two callbacks exist because TextWatcher requires
     * them.
     */
    class TextWatcherEvent implements TextWatcher {
        private EditText editText;
        public TextWatcherEvent(EditText editText){
            this.editText = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text, as left by clearing the field or by setData with nothing saved, is left
            // alone.
            if(StringUtil.isEmpty(editable.toString())){
                return;
            }
            Double value = Double.valueOf(editable.toString());
            // A negative value is replaced by "0.0". That setText fires this watcher again, but
            // "0.0" is not negative, so it stops after one more pass. Because setText notifies the
            // watcher at once, later months' js calls already read 0.0 instead of the negative
            // figure.
            if (value<0){
                editText.setText("0.0");
            }
        }
    }


    /**
     * Shared by all twenty-four spinners. The tag decides which month's zfzj or znjy field
     * receives the selected option's value, read from data or data2 at position i. Choosing the
     * "0" option also resets every later month's spinner of the same kind to position 0.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The tag is the only link between a spinner and its month; initData sets each tag before
        // attaching this listener.
        String tag = adapterView.getTag().toString();
        switch (tag){
            case "1m":
                // The Double comes from the option's "value" string, so position 2 stores 1100.0.
                zfzj1 = Double.valueOf(data.get(i).get("value").toString());   //取这个子项的value值
                Log.i("打印参数看看：",data.get(i).get("value").toString());

                // Only position 0 holds "0", so only that choice resets months 2 to 12. A
                // setSelection(0) that changes a spinner's selection brings its own call back
                // here, which sets that month's zfzj to 0 and may reset later months again.
                if("0".equals(data.get(i).get("value").toString())){
                    zfzjM2Sp.setSelection(0);
                    zfzjM3Sp.setSelection(0);
                    zfzjM4Sp.setSelection(0);
                    zfzjM5Sp.setSelection(0);
                    zfzjM6Sp.setSelection(0);
                    zfzjM7Sp.setSelection(0);
                    zfzjM8Sp.setSelection(0);
                    zfzjM9Sp.setSelection(0);
                    zfzjM10Sp.setSelection(0);
                    zfzjM11Sp.setSelection(0);
                    zfzjM12Sp.setSelection(0);
                }
                break;
            case "2m":
                zfzj2 = Double.valueOf(data.get(i).get("value").toString());
                if("0".equals(data.get(i).get("value").toString())){
                    zfzjM3Sp.setSelection(0);
                    zfzjM4Sp.setSelection(0);
                    zfzjM5Sp.setSelection(0);
                    zfzjM6Sp.setSelection(0);
                    zfzjM7Sp.setSelection(0);
                    zfzjM8Sp.setSelection(0);
                    zfzjM9Sp.setSelection(0);
                    zfzjM10Sp.setSelection(0);
                    zfzjM11Sp.setSelection(0);
                    zfzjM12Sp.setSelection(0);
                }
                break;
            case "3m":
                zfzj3 = Double.valueOf(data.get(i).get("value").toString());
                if("0".equals(data.get(i).get("value").toString())){
                    zfzjM4Sp.setSelection(0);
                    zfzjM5Sp.setSelection(0);
                    zfzjM6Sp.setSelection(0);
                    zfzjM7Sp.setSelection(0);
                    zfzjM8Sp.setSelection(0);
                    zfzjM9Sp.setSelection(0);
                    zfzjM10Sp.setSelection(0);
                    zfzjM11Sp.setSelection(0);
                    zfzjM12Sp.setSelection(0);
                }
                break;
            case "4m":
                zfzj4 = Double.valueOf(data.get(i).get("value").toString());
                if("0".equals(data.get(i).get("value").toString())){
                    zfzjM5Sp.setSelection(0);
                    zfzjM6Sp.setSelection(0);
                    zfzjM7Sp.setSelection(0);
                    zfzjM8Sp.setSelection(0);
                    zfzjM9Sp.setSelection(0);
                    zfzjM10Sp.setSelection(0);
                    zfzjM11Sp.setSelection(0);
                    zfzjM12Sp.setSelection(0);
                }
                break;
            case "5m":
                zfzj5 = Double.valueOf(data.get(i).get("value").toString());
                if("0".equals(data.get(i).get("value").toString())){
                    zfzjM6Sp.setSelection(0);
                    zfzjM7Sp.setSelection(0);
                    zfzjM8Sp.setSelection(0);
                    zfzjM9Sp.setSelection(0);
                    zfzjM10Sp.setSelection(0);
                    zfzjM11Sp.setSelection(0);
                    zfzjM12Sp.setSelection(0);
                }
                break;
            case "6m":
                zfzj6 = Double.valueOf(data.get(i).get("value").toString());
                if("0".equals(data.get(i).get("value").toString())){
                    zfzjM7Sp.setSelection(0);
                    zfzjM8Sp.setSelection(0);
                    zfzjM9Sp.setSelection(0);
                    zfzjM10Sp.setSelection(0);
                    zfzjM11Sp.setSelection(0);
                    zfzjM12Sp.setSelection(0);
                }
                break;
            case "7m":
                zfzj7 = Double.valueOf(data.get(i).get("value").toString());
                if("0".equals(data.get(i).get("value").toString())){
                    zfzjM8Sp.setSelection(0);
                    zfzjM9Sp.setSelection(0);
                    zfzjM10Sp.setSelection(0);
                    zfzjM11Sp.setSelection(0);
                    zfzjM12Sp.setSelection(0);
                }
                break;
            case "8m":
                zfzj8 = Double.valueOf(data.get(i).get("value").toString());
                if("0".equals(data.get(i).get("value").toString())){
                    zfzjM9Sp.setSelection(0);
                    zfzjM10Sp.setSelection(0);
                    zfzjM11Sp.setSelection(0);
                    zfzjM12Sp.setSelection(0);
                }
                break;
            case "9m":
                zfzj9 = Double.valueOf(data.get(i).get("value").toString());
                if("0".equals(data.get(i).get("value").toString())){
                    zfzjM10Sp.setSelection(0);
                    zfzjM11Sp.setSelection(0);
                    zfzjM12Sp.setSelection(0);
                }
                break;
            case "10m":
                zfzj10 = Double.valueOf(data.get(i).get("value").toString());
                if("0".equals(data.get(i).get("value").toString())){
                    zfzjM11Sp.setSelection(0);
                    zfzjM12Sp.setSelection(0);
                }
                break;
            case "11m":
                zfzj11 = Double.valueOf(data.get(i).get("value").toString());
                if("0".equals(data.get(i).get("value").toString())){
                    zfzjM12Sp.setSelection(0);
                }
                break;
            // Month 12 has no later month to reset, so it only stores the value.
            case "12m":
                zfzj12 = Double.valueOf(data.get(i).get("value").toString());
                break;

            // The znjy cases mirror the zfzj ones but read data2, so position 1 stores 500.0 and
            // position 0 resets the znjy spinners of later months.
            case "znjy1m":
                znjy1 = Double.valueOf(data2.get(i).get("value").toString());
                if("0".equals(data2.get(i).get("value").toString())){
                    znjyM2Sp.setSelection(0);
                    znjyM3Sp.setSelection(0);
                    znjyM4Sp.setSelection(0);
                    znjyM5Sp.setSelection(0);
                    znjyM6Sp.setSelection(0);
                    znjyM7Sp.setSelection(0);
                    znjyM8Sp.setSelection(0);
                    znjyM9Sp.setSelection(0);
                    znjyM10Sp.setSelection(0);
                    znjyM11Sp.setSelection(0);
                    znjyM12Sp.setSelection(0);
                }
                break;
            case "znjy2m":
                znjy2 = Double.valueOf(data2.get(i).get("value").toString());
                if("0".equals(data2.get(i).get("value").toString())){
                    znjyM3Sp.setSelection(0);
                    znjyM4Sp.setSelection(0);
                    znjyM5Sp.setSelection(0);
                    znjyM6Sp.setSelection(0);
                    znjyM7Sp.setSelection(0);
                    znjyM8Sp.setSelection(0);
                    znjyM9Sp.setSelection(0);
                    znjyM10Sp.setSelection(0);
                    znjyM11Sp.setSelection(0);
                    znjyM12Sp.setSelection(0);
                }
                break;
            case "znjy3m":
                znjy3 = Double.valueOf(data2.get(i).get("value").toString());
                if("0".equals(data2.get(i).get("value").toString())){
                    znjyM4Sp.setSelection(0);
                    znjyM5Sp.setSelection(0);
                    znjyM6Sp.setSelection(0);
                    znjyM7Sp.setSelection(0);
                    znjyM8Sp.setSelection(0);
                    znjyM9Sp.setSelection(0);
                    znjyM10Sp.setSelection(0);
                    znjyM11Sp.setSelection(0);
                    znjyM12Sp.setSelection(0);
                }
                break;
            case "znjy4m":
                znjy4 = Double.valueOf(data2.get(i).get("value").toString());
                if("0".equals(data2.get(i).get("value").toString())){
                    znjyM5Sp.setSelection(0);
                    znjyM6Sp.setSelection(0);
                    znjyM7Sp.setSelection(0);
                    znjyM8Sp.setSelection(0);
                    znjyM9Sp.setSelection(0);
                    znjyM10Sp.setSelection(0);
                    znjyM11Sp.setSelection(0);
                    znjyM12Sp.setSelection(0);
                }
                break;
            case "znjy5m":
                znjy5 = Double.valueOf(data2.get(i).get("value").toString());
                if("0".equals(data2.get(i).get("value").toString())){
                    znjyM6Sp.setSelection(0);
                    znjyM7Sp.setSelection(0);
                    znjyM8Sp.setSelection(0);
                    znjyM9Sp.setSelection(0);
                    znjyM10Sp.setSelection(0);
                    znjyM11Sp.setSelection(0);
                    znjyM12Sp.setSelection(0);
                }
                break;
            case "znjy6m":
                znjy6 = Double.valueOf(data2.get(i).get("value").toString());
                if("0".equals(data2.get(i).get("value").toString())){
                    znjyM7Sp.setSelection(0);
                    znjyM8Sp.setSelection(0);
                    znjyM9Sp.setSelection(0);
                    znjyM10Sp.setSelection(0);
                    znjyM11Sp.setSelection(0);
                    znjyM12Sp.setSelection(0);
                }
                break;
            case "znjy7m":
                znjy7 = Double.valueOf(data2.get(i).get("value").toString());
                if("0".equals(data2.get(i).get("value").toString())){
                    znjyM8Sp.setSelection(0);
                    znjyM9Sp.setSelection(0);
                    znjyM10Sp.setSelection(0);
                    znjyM11Sp.setSelection(0);
                    znjyM12Sp.setSelection(0);
                }
                break;
            case "znjy8m":
                znjy8 = Double.valueOf(data2.get(i).get("value").toString());
                if("0".equals(data2.get(i).get("value").toString())){
                    znjyM9Sp.setSelection(0);
                    znjyM10Sp.setSelection(0);
                    znjyM11Sp.setSelection(0);
                    znjyM12Sp.setSelection(0);
                }
                break;
            case "znjy9m":
                znjy9 = Double.valueOf(data2.get(i).get("value").toString());
                if("0".equals(data2.get(i).get("value").toString())){
                    znjyM10Sp.setSelection(0);
                    znjyM11Sp.setSelection(0);
                    znjyM12Sp.setSelection(0);
                }
                break;
            case "znjy10m":
                znjy10 = Double.valueOf(data2.get(i).get("value").toString());
                if("0".equals(data2.get(i).get("value").toString())){
                    znjyM11Sp.setSelection(0);
                    znjyM12Sp.setSelection(0);
                }
                break;
            case "znjy11m":
                znjy11 = Double.valueOf(data2.get(i).get("value").toString());
                if("0".equals(data2.get(i).get("value").toString())){
                    znjyM12Sp.setSelection(0);
                }
                break;
            case "znjy12m":
                // Like month 12 of zfzj, it only stores the value.
                znjy12 = Double.valueOf(data2.get(i).get("value").toString());
                break;
        }


    }

    /**
     * Nothing changes when a selection disappears; the month's field keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Adapter for the znjy spinners. getCount uses the list handed to the constructor, while
     * getView reads labels from the activity's data2; initData passes data2 itself, so both refer
     * to the same six options.
     */
    class SpinnerAdapter2 extends BaseAdapter {
        private Context mContext;
        private List<Map> data;


        public SpinnerAdapter2(Context context, List<Map> data) {
            this.mContext = context;
            this.data = data;
        }

        //适配器中的元素个数
        @Override
        public int getCount() {

            // A null list gives an empty spinner instead of a size call on null.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return data.size();
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; onItemSelected works from position i, not from this
            // id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated from item_spinner on every call; the view argument passed in
            // is not reused.
            View view1 =View.inflate(mContext,  R.layout.item_spinner, null);
            TextView codeNmaeTv = view1.findViewById(R.id.drop_down_codeNmae);
            // TextView.setHeight takes pixels, so each row is 80 px tall whatever the screen
            // density.
            codeNmaeTv.setHeight(80);
            // Shows the "name" string, which for every data2 option is the same text as its
            // "value".
            codeNmaeTv.setText(data2.get(i).get("name").toString());
            return view1;
        }
    }
}
