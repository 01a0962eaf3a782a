/*
 * Fills in UploadActivity's form and submits it. Picker results are handed back with Robolectric's
 * receiveResult, and the files they point to are created on disk by the file and png helpers. The
 * full upload is then checked by reading the new file back from the server API. A second test
 * submits again and again to walk the validation messages in order. A third makes the main image
 * fail, picks a working one, resubmits, and checks through the log that the form itself went out
 * only once.
 */
package com.example.newsinformation.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.service.UploadActivity;
import com.example.newsinformation.fragment.CommonDataFragment5;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** UploadActivity (images are shown from files, which needs native graphics): a document with title, class, labels, images and price goes up through Qiniu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest extends FilesTestBase {

    /**
     * Writes size zero bytes to name under dir, creating the directory first so the stream can
     * open. A size of 0 gives an empty file, which the retry test uses as a picture that fails to
     * go up.
     */
    private static File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Writes a real 8×8 RGB PNG through ImageIO, so the screen can decode it under native
     * graphics.
     */
    private static File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Picks an image as the image picker returns it (result code 1004). */
    private static void pickImage(UploadActivity upload, int viewId, File image) throws Exception {
        // The tap must start ImageGridActivity. That captured intent is the request that
        // receiveResult answers, so the activity sees the request code it used.
        tap(upload, viewId);
        Intent request = started(upload, ImageGridActivity.class);
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The picked items travel as an ArrayList of ImageItem under "extra_result_items". Only
        // the path is filled in.
        shadowOf(upload).receiveResult(request, 1004, new Intent().putExtra("extra_result_items", items));
    }

    @Test
    public void uploadsADocumentWithImagesLabelsAndPrice() throws Exception {
        login();
        TabActivity tab = launch();
        homeCategory(tab, "服务", CommonDataFragment5.class).findViewById(R.id.shangchuan_ll).performClick();
        final UploadActivity upload = open(UploadActivity.class, started(tab, UploadActivity.class));
        final RadioGroup classes = upload.findViewById(R.id.lm_rg);
        // The class radio buttons are added only after the class list loads, so the test waits for
        // all 3 before choosing one.
        waitUntil(() -> classes.getChildCount() == 3);

        ((TextView) upload.findViewById(R.id.title_et)).setText("劳务合同模板");
        ((RadioButton) withText(classes, "合同范本")).setChecked(true);
        ((TextView) upload.findViewById(R.id.label_et)).setText("劳务");
        // Each tap adds the current label text as a label. The two taps give the labels that read
        // back later as "劳务;合同".
        tap(upload, R.id.add_label_tv);
        ((TextView) upload.findViewById(R.id.label_et)).setText("合同");
        tap(upload, R.id.add_label_tv);
        // Images are written under the app's own external pictures directory.
        File pictures = upload.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pickImage(upload, R.id.upload_tx_iv, png(pictures, "main.png"));
        // Fills the second detail slot only, so the read-back below finds one detail image.
        pickImage(upload, R.id.upload_xq_iv2, png(pictures, "detail.png"));

        // the document, chosen in the file picker
        file(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), "劳务合同.docx", 4096);
        // Opens the file picker, whose intent is captured and then really opened so its list can
        // be clicked.
        tap(upload, R.id.open_file_tv);
        Intent pick = started(upload, LFilePickerActivity.class);
        LFilePickerActivity picker = open(LFilePickerActivity.class, pick);
        // Finds the position of the document among the picker entries. Null entries are skipped,
        // and if the name appeared twice the last match would win.
        List<File> entries = picker.getEntries();
        int index = -1;
        for (int i = 0; i < entries.size(); i++) {
            index = entries.get(i) != null && entries.get(i).getName().equals("劳务合同.docx") ? i : index;
        }
        ListView rows = find(picker.getWindow().getDecorView(), ListView.class);
        // Clicking that row makes the picker set its result. The result code and intent are then
        // read from the picker's shadow and handed back to the upload screen.
        rows.performItemClick(null, index, index);
        shadowOf(upload).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((CompoundButton) upload.findViewById(R.id.is_defaults)).setChecked(true);
        ((TextView) upload.findViewById(R.id.money_et)).setText("8");
        // Submitting uploads the images and the document before the form. The test waits until the
        // screen finishes, then checks the success toast.
        tap(upload, R.id.submit_btn);
        waitUntil(upload::isFinishing);
        assertEquals("上传成功", lastToast());

        // Asks the server for page 1 of category 25 with order_type "2", and the new upload is
        // expected as the first row.
        Map page = post("/api/Article/index/file_list", "class_id", "25", "order_type", "2", "page", "1");
        Map row = (Map) ((List) page.get("data")).get(0);
        assertEquals("劳务合同模板", row.get("title"));
        assertEquals("8", row.get("price"));
        assertEquals("docx", row.get("file_type"));
        Map info = post("/api/Article/index/file_info", "file_id", row.get("id").toString());
        // Labels come back joined with ';' in the order they were added.
        assertEquals("劳务;合同", info.get("label"));
        // The main image URL points at the server's /qiniu/ path, which shows the image went up
        // through that route.
        assertTrue(info.get("image").toString().contains("/qiniu/"));
        assertEquals(1, info.get("images").toString().split(",").length);
        // The document URL is stored in the "video" field and keeps the .docx extension.
        assertTrue(info.get("video").toString().endsWith(".docx"));
    }

    @Test
    public void asksForEachMissingFieldInTurn() throws Exception {
        login();
        // Opens the screen directly with an empty intent, skipping the home tab.
        final UploadActivity upload = open(UploadActivity.class, new Intent());
        final RadioGroup classes = upload.findViewById(R.id.lm_rg);
        waitUntil(() -> classes.getChildCount() == 3);
        // Each submit reports only the first missing field in the order title, class, labels, main
        // image, detail image, amount, document. Each step fills one field and submits again.
        tap(upload, R.id.submit_btn);
        assertEquals("请输入文件标题", lastToast());
        ((TextView) upload.findViewById(R.id.title_et)).setText("标题");
        tap(upload, R.id.submit_btn);
        assertEquals("请选择类目", lastToast());
        ((RadioButton) classes.getChildAt(0)).setChecked(true);
        tap(upload, R.id.submit_btn);
        assertEquals("请选择标签", lastToast());
        // Adding a label with empty text is refused with its own message.
        tap(upload, R.id.add_label_tv);
        assertEquals("请输入标签", lastToast());
        // Six adds with texts 标签0 to 标签5: the first five are accepted and the sixth is refused
        // with the five-label limit.
        for (int i = 0; i < 6; i++) {
            ((TextView) upload.findViewById(R.id.label_et)).setText("标签" + i);
            tap(upload, R.id.add_label_tv);
        }
        assertEquals("最多5个标签", lastToast());
        ViewGroup labels = upload.findViewById(R.id.label_ll);
        labels.getChildAt(0).findViewById(R.id.close_iv).performClick();   // removes 标签0
        // Removing the first label moves the rest up, so 标签1 now leads.
        assertEquals("标签1", ((TextView) labels.getChildAt(0).findViewById(R.id.label_tv)).getText().toString());
        tap(upload, R.id.submit_btn);
        assertEquals("请上传主图", lastToast());
        File pictures = upload.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pickImage(upload, R.id.upload_tx_iv, png(pictures, "main.png"));
        tap(upload, R.id.submit_btn);
        assertEquals("请上传至少一张详情图", lastToast());
        pickImage(upload, R.id.upload_xq_iv, png(pictures, "detail.png"));
        ((CompoundButton) upload.findViewById(R.id.is_defaults)).setChecked(true);
        tap(upload, R.id.submit_btn);
        assertEquals("请输入付费金额", lastToast());
        ((CompoundButton) upload.findViewById(R.id.is_defaults)).setChecked(false);
        tap(upload, R.id.submit_btn);
        assertEquals("请上传文件", lastToast());
    }

    @Test
    public void aRetryAfterAFailedImagePostsTheDocumentOnce() throws Exception {
        login();
        final UploadActivity upload = open(UploadActivity.class, new Intent());
        final RadioGroup classes = upload.findViewById(R.id.lm_rg);
        waitUntil(() -> classes.getChildCount() == 3);
        ((TextView) upload.findViewById(R.id.title_et)).setText("重传的合同");
        ((RadioButton) withText(classes, "合同范本")).setChecked(true);
        ((TextView) upload.findViewById(R.id.label_et)).setText("合同");
        tap(upload, R.id.add_label_tv);
        File pictures = upload.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pickImage(upload, R.id.upload_tx_iv, file(pictures, "empty.png", 0));   // an empty picture fails to go up
        pickImage(upload, R.id.upload_xq_iv, png(pictures, "detail.png"));
        // 5 << 20 is 5,242,880 bytes, a 5 MiB document.
        File doc = file(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), "大合同.docx", 5 << 20);
        tap(upload, R.id.open_file_tv);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(doc.getPath());
        // Skips the picker screen and returns RESULT_OK with a "paths" string list, which the
        // screen reads as the chosen document.
        shadowOf(upload).receiveResult(started(upload, LFilePickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", paths));
        tap(upload, R.id.submit_btn);
        // Waits both for the main-image failure toast and for at least one log line under 文件浏览地址.
        waitUntil(() -> "主图上传失败".equals(lastToast()) && !ShadowLog.getLogsForTag("文件浏览地址").isEmpty());

        pickImage(upload, R.id.upload_tx_iv, png(pictures, "main.png"));
        tap(upload, R.id.submit_btn);
        // After the retry there are two log lines under that tag, and the screen finishes.
        waitUntil(() -> ShadowLog.getLogsForTag("文件浏览地址").size() == 2 && upload.isFinishing());
        // A single log line of the form parameters means the retry did not post the form a second
        // time.
        assertEquals(1, ShadowLog.getLogsForTag("上传资料的参数").size());   // the form went out once
    }

    /**
     * Depth-first search in child order that returns the first view, root included, that is an
     * instance of type, or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
