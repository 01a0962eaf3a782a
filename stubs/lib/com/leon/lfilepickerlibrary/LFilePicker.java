// Stand-in for LFilePicker's builder: collects the settings and opens LFilePickerActivity for a
// result. The result Intent (RESULT_OK) holds the chosen paths as ArrayList<String> "paths".
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {

    private Activity activity;
    private int requestCode;
    private String startPath;
    private String title = "选择文件";
    private boolean multiMode = true;
    private boolean chooseFiles = true;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The folder shown first (falls back to external storage when missing). */
    public LFilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    public LFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    /** true: several files, confirmed with a button; false: a tap returns one file. */
    public LFilePicker withMutilyMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    /** true: choose files; false: choose the current folder. */
    public LFilePicker withChooseMode(boolean chooseFiles) {
        this.chooseFiles = chooseFiles;
        return this;
    }

    public void start() {
        if (activity == null) {
            throw new IllegalStateException("withActivity() was not called");
        }
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_START_PATH, startPath);
        intent.putExtra(LFilePickerActivity.EXTRA_TITLE, title);
        intent.putExtra(LFilePickerActivity.EXTRA_MULTI, multiMode);
        intent.putExtra(LFilePickerActivity.EXTRA_CHOOSE_FILES, chooseFiles);
        activity.startActivityForResult(intent, requestCode);
    }
}
