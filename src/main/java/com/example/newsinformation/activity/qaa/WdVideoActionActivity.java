/*
 * Shows the activity_wd_video_action layout in an AppCompat activity with the window title
 * removed.
 */
package com.example.newsinformation.activity.qaa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.example.newsinformation.R;

public class WdVideoActionActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wd_video_action);

    }
}
