/*
 * Base activity with a toolbar search box and a right text button that closes the screen. A
 * subclass's layout goes into base_content after onCreate. Pressing the keyboard's search action
 * hides the keyboard and passes the box's current text to the HeadRightOnclickListen set through
 * setOnSearchListen.
 */
package com.example.newsinformation.activity.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.utils.KeyboardUtil;

/**
 * 带搜索框的activity
 */
public class BaseSearchActivity extends AppCompatActivity {
    private TextView rightTv;
    protected HeadRightOnclickListen onclickListen;
    /**
     * toolbar and searchEt are protected so subclasses can adjust the bar or prefill the search
     * text.
     */
    protected Toolbar toolbar;
    protected EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base_search);
        initBaseView();
    }

    @Override
    public void setContentView(int layoutResID) {
        final ViewGroup content = this.findViewById(R.id.base_content);
        View.inflate(this, layoutResID, content);
    }

    private void initBaseView() {
        rightTv = findViewById(R.id.right_tv);
        toolbar = this.findViewById(R.id.base_tool_bar);
        searchEt = findViewById(R.id.search_et);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        BaseTitleClick click = new BaseTitleClick();
        rightTv.setOnClickListener(click);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Other actions return false, so the
                // editor's default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideInput(getWindow(), getBaseContext());
                    // setOnSearchListen must have been called before a search is submitted. The
                    // text is passed as typed, which may be empty.
                    onclickListen.onSearch(searchEt.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }


    private class BaseTitleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            System.out.println("进来了");
            switch (v.getId()) {
                // The right text acts as a cancel: it finishes the activity rather than starting a
                // search.
                case R.id.right_tv:
                    back();
                    break;
                default:
            }
        }
    }


    /**
     * 返回按钮被点击
     */
    public void back() {
        this.finish();
    }

    public void setOnSearchListen(HeadRightOnclickListen onclickListen) {
        this.onclickListen = onclickListen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }
}
