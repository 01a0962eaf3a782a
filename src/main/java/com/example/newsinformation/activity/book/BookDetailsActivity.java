/*
 * Shows one book article screen: a WebView renders a fixed HTML body, and a LoadDataLayout shows a
 * loading state until the page reports full progress. A RadioGroup switches among three panes: the
 * details pane, a list in mlRv and a list in xhRv. onCreate must inflate the layout before
 * ButterKnife.bind fills the view fields, and initData runs after binding because it uses those
 * fields. Tapping jrxx_tv reaches onClick through the generated binding and opens PayActivity.
 */
package com.example.newsinformation.activity.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.PayActivity;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.ganxin.library.LoadDataLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint warning raised by enabling JavaScript in initData.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BookDetailsActivity extends BaseHeadActivity {

    /**
     * Package-private rather than private so the generated binding in this package can assign each
     * view; all of these stay null before bind and after unbind.
     */
    WebView detailsWv;
    LoadDataLayout loadDataLayout;
    RadioGroup radioRg;
    RecyclerView mlRv;
    RecyclerView xhRv;
    LinearLayout wzxqLl;
    RelativeLayout wzmlRl;
    RelativeLayout cnxhRl;
    ScrollView sv;
    TextView zxzxTv;
    TextView jrxxTv;

    /**
     * Static article markup loaded with no base URL; its image uses an absolute https address, so
     * the picture comes from the network while the text renders locally.
     */
    private String contentHtml = "<p class=\"one-p\">民以食为天，享受一顿美味后，连人的心情都变好不少。但想要吃得开心，食品安全一定要保证，尤其要注意“病从口入”。</p>" +
            "<p class=\"one-p\">广东省卫生健康委公布10月全省突发公共卫生事件</p>" +
            "<p><img src=\"https://inews.gtimg.com/newsapp_bt/0/12783189529/1000\" _src=\"https://inews.gtimg.com/newsapp_bt/0/12783189529/1000\"></p>" +

            "<p>11月13日，广东省卫生健康委公布10月全省突发公共卫生事件信息，10月1日零时至10月31日24时，广东全省21个地市除新冠肺炎疫情外，报告1起一般级别突发公共卫生事件，为珠海报告的一起沙门氏菌食物中毒，发病48例，无死亡。</p>" +
            "<p><br></p><p>沙门氏菌是什么来头？</p><p><br></p><p>沙门氏菌病为人畜都会得的感染性疾病，可引发急性肠胃炎，典型症状包括发热、腹泻、呕吐等，病情可持续4至7天，严重时甚至会导致患者死亡。</p><p><br></p><p>据广东发布科普，在我国，沙门氏菌食物中毒多年来一直位居细菌性食物中毒的首位。此菌致病在广东很常见，省疾控监测显示，2013年，沙门菌食物中毒位居广东全省微生物性食物中毒的第一位。</p><p><br></p><p><br></p><p>被沙门氏菌感染的母乳</p><p><br></p><p>实际上，就在今年6月，深圳就有孩子因感染沙门氏菌送医。今年6月，深圳市民林女士发现宝宝老是哭闹、拉肚子。不仅如此，孩子还出现发热症状，烧到了38.6℃。</p><p><br></p><p>林女士带着孩子去医院就诊，化验结果显示是沙门氏菌感染。这已经是该医院当月第11个因此送医的孩子。</p><p><br></p><p><br></p><p>沙门氏菌一般是通过食物传播，宝宝才2个月大还在母乳喂养，孩子是怎么感染上的？</p><p><br></p><p>据林女士回忆，孩子还在母乳喂养，而每次挤出来的母乳，她都放在家里冰箱的上层，和其他食物放在一起。</p><p><br></p><p>前段时间她发现从乡下带来的土鸡蛋有破裂，蛋液流得冰箱到处都是。医生推断，很可能就是破裂的鸡蛋带有沙门氏菌，感染了母乳。</p><p><br></p><p>沙门氏菌常见于这些食物</p><p><br></p><p>沙门氏菌可以污染肉类、蛋类、奶类、蔬菜等。</p><p><br></p><p>人们在食用被沙门氏菌污染的食品后，容易感染沙门氏菌病。沙门氏菌也可以通过粪－口途径发生人传人，例如接触、照顾沙门氏菌病患者后未做好清洁而获得感染。</p><p><br></p><p><br></p><p>蛋及蛋制品，是这类细菌最爱出没的地方之一。需要注意的是，很多小伙伴可能喜欢购买农家土鸡蛋。但实际上，农村的土鸡蛋和超市的普通鸡蛋，在营养价值上，并没有什么显著差别。相反，散养的土鸡蛋，总体来说还不如大超市的鸡蛋安全。</p><p><br></p><p>现代化的养鸡场，对饲养环境、饲料卫生、鸡蛋的保存和运输，都有严格的把关，鸡蛋的卫生状况更有保障。相较而言，土鸡蛋受细菌污染的可能性更大一些。</p><p><br></p><p>感染沙门氏菌后的症状</p><p><br></p><p>人感染沙门氏菌后，潜伏期一般为12~48小时，症状以胃肠炎多见，表现为头痛、恶心、食欲不振，呕吐、腹泻、腹痛等。多数病人在2~3天后胃肠炎症状消失。</p><p><br></p><p>少数患者的病情会发展得比较严重，如小孩、孕妇、老人和免疫功能低下者。沙门氏菌病严重时可发生败血症或致死。</p><p><br></p><p>值得一提的是，通过接触被感染沙门氏菌的动物（包括宠物），人类也会发病，而被沙门氏菌感染的动物本身却往往不会出现疾病症状。</p><p><br></p><p>如何避免感染？</p><p><br></p>";

    /**
     * Row sources for the two lists; each entry yields one row, so the list sizes set how many
     * rows appear.
     */
    private List<String> mlList;
    private List<String> xhList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_book_details);
        // Must follow setContentView, because the binding searches the window's decor view and
        // throws if a required id is missing.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        // LOADING stays until the WebView reports progress 100, which switches it to SUCCESS.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setTitle("财经天下");
        // Runs after bind because it reads the bound WebView, lists and panes.
        initData();
        // Fires only when the checked button changes, and maps each radio id to the pane it shows;
        // any other id is ignored.
        radioRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.wzxq_rb:
                        showDetails();
                        break;
                    case R.id.wzml_rb:
                        showArticleMl();
                        break;
                    case R.id.cnxh_rb:
                        showEnjoy();
                        break;
                }
            }
        });
    }

    public void initData() {
        // The HTML is given inline with a null base URL; loading proceeds asynchronously, so the
        // progress callback set below still receives its updates.
        detailsWv.loadDataWithBaseURL(null, contentHtml, "text/html", "utf-8", null);
        WebSettings webSettings = detailsWv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        detailsWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full progress ends the loading state and intermediate values are ignored,
                // so a load that never reaches 100 leaves LOADING on screen.
                if (newProgress == 100) {
                    System.out.println("完成");
                    loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                }
            }
        });

        // Starts on the details pane; the other two panes keep their layout visibility until the
        // radio selection changes.
        wzxqLl.setVisibility(View.VISIBLE);
        // Seven entries give seven rows of item_article_ml; the entry values themselves are not
        // read.
        mlList = new ArrayList<>();
        mlList.add("");
        mlList.add("");
        mlList.add("");
        mlList.add("");
        mlList.add("");
        mlList.add("");
        mlList.add("");
        CommonAdapter<String> mlAadapter = new CommonAdapter<String>(this, R.layout.item_article_ml, mlList) {
            @Override
            protected void convert(ViewHolder holder, String s, int i) {

            }
        };
        // Each RecyclerView needs its own layout manager, and without one it lays out no rows.
        LinearLayoutManager mlManager = new LinearLayoutManager(this);
        mlRv.setLayoutManager(mlManager);
        mlRv.setAdapter(mlAadapter);

        // Same pattern as the first list: seven entries give seven rows of item_infomation2.
        xhList = new ArrayList<>();
        xhList.add("");
        xhList.add("");
        xhList.add("");
        xhList.add("");
        xhList.add("");
        xhList.add("");
        xhList.add("");
        CommonAdapter<String> xhAdapter = new CommonAdapter<String>(this, R.layout.item_infomation2, xhList) {
            @Override
            protected void convert(ViewHolder holder, String s, int i) {

            }
        };
        LinearLayoutManager xhManager = new LinearLayoutManager(this);
        xhRv.setLayoutManager(xhManager);
        xhRv.setAdapter(xhAdapter);
    }

    //*展示详情*/
    public void showDetails() {
        // Each show method sets all three panes, so exactly one is visible whichever pane was
        // shown before.
        wzxqLl.setVisibility(View.VISIBLE);
        wzmlRl.setVisibility(View.GONE);
        cnxhRl.setVisibility(View.GONE);
    }

    //*展示目录*/
    public void showArticleMl() {
        wzxqLl.setVisibility(View.GONE);
        wzmlRl.setVisibility(View.VISIBLE);
        cnxhRl.setVisibility(View.GONE);
    }

    //*展示喜欢*/
    public void showEnjoy() {
        wzxqLl.setVisibility(View.GONE);
        wzmlRl.setVisibility(View.GONE);
        cnxhRl.setVisibility(View.VISIBLE);
    }

    /**
     * The binding routes clicks on both zxzx_tv and jrxx_tv here; only jrxx_tv has a case, which
     * opens PayActivity, and any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jrxx_tv:
                Intent intent = new Intent(this, PayActivity.class);
                startActivity(intent);
                break;
        }
    }
}
