package com.example.newsinformation.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseOptionActivity;
import com.example.newsinformation.fragment.order.OrderFragment;
import com.example.newsinformation.utils.KeyboardUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：头部选项 全部 / 已支付 / 未支付，各是一个 OrderFragment（index "0" / "1" / "2"），
 * 上方按订单号搜索。
 */
public class MyOrderListActivity extends BaseOptionActivity {

    @BindView(R.id.order_search_et)
    EditText orderSearchEt;

    /**
     * OrderFragment index per tab: other than "1"/"2" = all, "1" = paid, "2" = unpaid.
     */
    private static final String[] INDEXES = {"0", "1", "2"};
    private static final String[] TITLES = {"全部", "已支付", "未支付"};

    private OrderFragment[] fragments = new OrderFragment[INDEXES.length];
    private int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_order_list);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        initFragments();
        initOptions();
        orderSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * All three lists are added at once (each loads its first page when its view is made) and
     * only the chosen one is shown, so a search can be applied to every tab.
     */
    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < INDEXES.length; i++) {
            Fragment f = fm.findFragmentByTag("order" + i);
            if (f instanceof OrderFragment) {
                fragments[i] = (OrderFragment) f;
            } else {
                fragments[i] = OrderFragment.newInstance(INDEXES[i]);
                ft.add(R.id.order_fl, fragments[i], "order" + i);
            }
            if (i == current) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
    }

    /**
     * 头部选项（与 WdZcListActivity 相同的做法）。
     */
    private void initOptions() {
        List<String> titles = new ArrayList<>();
        List<View.OnClickListener> listenerList = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            titles.add(TITLES[i]);
            final int tab = i;
            listenerList.add(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cutStyle(view);
                    showTab(tab);
                }
            });
        }
        setOptionsLl(titles, listenerList);
    }

    public void showTab(int tab) {
        if (tab == current) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .hide(fragments[current])
                .show(fragments[tab])
                .commit();
        current = tab;
    }

    /**
     * Moves the bottom_v marker to the tapped option.
     */
    public void cutStyle(View view) {
        LinearLayout optionsLl = findViewById(R.id.options_ll);
        for (int i = 0; i < optionsLl.getChildCount(); i++) {
            View bottomv = optionsLl.getChildAt(i).findViewById(R.id.bottom_v);
            if (bottomv != null) {
                bottomv.setVisibility(View.INVISIBLE);
            }
        }
        view.findViewById(R.id.bottom_v).setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.order_search_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_search_tv:
                onSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Searches every tab by order number from page 1; an empty box shows all orders again
     * (a null order_no is left out of the request).
     */
    public void onSearch() {
        KeyboardUtil.hideInput(getWindow(), getBaseContext());
        String searchKey = orderSearchEt.getText().toString().trim();
        if ("".equals(searchKey)) {
            searchKey = null;
        }
        for (OrderFragment fragment : fragments) {
            // A fragment whose view is not made yet loads its own first page when it is.
            if (fragment.getView() != null) {
                fragment.clearList();
                fragment.getData(searchKey, null);
            }
        }
    }
}
