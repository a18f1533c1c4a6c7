/*
 * Lets a seller attach photos as shipping proof and then confirm the order. Each photo comes from
 * the camera or the gallery. It is turned into a file path, decoded at screen size and uploaded
 * through its own TaskQueue. UploadTaskListener appends each upload result to the "images" JSON
 * array in contentMap and refreshes the photo strip. That map is saved in instance state and
 * restored in onCreate. submit joins the uploaded image ids into one comma-separated string and
 * sends "A_SELLER_CONFIRM" with it. skip sends the same action without images.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import solviza.MyApplication;
import solviza.activity.BaseActivity;
import solviza.data.action.AcionCommond;
import solviza.view.LandscapeListView;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;

import util.misc.BitmapUtils;
import util.misc.CustomToast;
import util.misc.ImageUploadTask;
import util.misc.JsonUtils;
import util.task.TaskQueue;

public class UploadExpressPhotoActivity extends BaseActivity {
    protected solviza.view.NavigationBar mNavigationBar;
    /**
     * The list is cleared in onDestroy when it has been set.
     */
    protected ArrayList<Object> mNewAddImage = null;
    String emptyText = "";
    /**
     * Holds the "images" JSON array built up by UploadTaskListener. It is serialised in
     * onSaveInstanceState so uploads survive recreation of the activity.
     */
    HashMap<String, Object> contentMap = new HashMap();
    /**
     * Created on the first refreshImageList call; later calls only invalidate it.
     */
    BaseAdapter adapter;
    /**
     * The camera output target. Because the field is static, it survives recreation of the
     * activity instance within the same process, and onActivityResult uses it when the camera
     * returns no data Uri.
     */
    static Uri cameraUri;

    private final void showPickDialog() {
        // The source dialog goes to PhotoSourceDialogListener and the cancel button to
        // CancelDialogListener.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.fact_one_title);
        dialog.setItems(new String[]{"拍照", "选择手机中的照片"}, new PhotoSourceDialogListener(this)).setNegativeButton(R.string.cancel, new CancelDialogListener(this)).show();
    }

    final void takePhoto() {
        // If the file cannot be created, createImageFile returns null and no photo is taken.
        File imageFile = createImageFile();
        if (imageFile == null)
            return;
        // The camera writes its full image to this file via the "output" extra. Request code 9001
        // routes the result to the camera branch of onActivityResult.
        cameraUri = Uri.fromFile(imageFile);
        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        i.setAction("android.media.action.IMAGE_CAPTURE");
        i.putExtra("output", cameraUri);
        startActivityForResult(i, 9001);
    }

    final void pickFromGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            // Request code 9000 marks a gallery pick. If no app can handle the intent, the
            // exception is caught and printed, and nothing else happens.
            startActivityForResult(intent, 9000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void finishPage() {
        finish();
    }

    private static File createImageFile() {
        File imageFile = null;
        // The folder sits under the public Pictures directory and is created on first use. If it
        // neither exists nor can be made, the method returns null.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.solviza");
        if ((storageDir.exists()) || (storageDir.mkdirs())) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // Names have one-second resolution, so two photos in the same second get the same
            // path. createNewFile then returns false without throwing, and the existing file is
            // reused.
            imageFile = new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            try {
                imageFile.createNewFile();
            } catch (Exception e) {
                // On a creation error the method returns null, and takePhoto then launches no
                // camera.
                imageFile = null;
                e.printStackTrace();
            }
        }
        return imageFile;
    }

    void setupImages() {
        refreshImageList();
    }

    void refreshImageList() {
        // Registers under this instance's hashCode. onDestroy cancels with the same value.
        util.misc.Environment.setEnvironment(new int[]{hashCode()});
        findViewById(R.id.gallery_layout).setVisibility(View.VISIBLE);
        if (adapter == null) {
            // On the first call the horizontal list gets its adapter and item-click listener.
            // Later calls redraw from the current data.
            LandscapeListView view = (LandscapeListView) findViewById(R.id.photo_panel);
            adapter = new PhotoGridAdapter(this);
            view.setAdapter(adapter);
            view.setOnItemClickListener(new PhotoItemClickListener(this));
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    void onAddImageClick() {
        // Once the images array holds 15 entries, the picker is not shown. For example, with 15
        // uploaded a toast appears, and with 14 the dialog opens.
        if (JsonUtils.length(contentMap.get("images")) >= 15)
            CustomToast.showToast("图片最多15张", false, false);
        else
            showPickDialog();
    }

    protected String getFilePathFromUri(Uri uri) {
        String filePath = null;
        if (uri == null) {
            filePath = null;
        } else {
            String scheme = uri.getScheme();
            // A file Uri already carries its path. A content Uri is resolved through the "_data"
            // column. Any other scheme, or a null Uri, gives null.
            if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
                String[] filePathColumn = {"_data"};

                Cursor cursor = null;
                try {
                    // managedQuery is used below API 11 and ContentResolver.query from then on.
                    // Either cursor is closed in the finally block.
                    if (Build.VERSION.SDK_INT < 11) {
                        cursor = managedQuery(uri, filePathColumn, null, null, null);
                    } else {
                        cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    }
                    if (cursor != null) {
                        // An empty cursor or a missing column leaves the path null.
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0)
                                filePath = cursor.getString(columnIndex);
                        }
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
        }

        return filePath;
    }

    protected void initNavigationBar(View root) {
        mNavigationBar = new solviza.view.NavigationBar(this, root);
        mNavigationBar.setLeftButtonResource(R.drawable.ic_back_button);
        mNavigationBar.setCenterString("上传发货凭证");
        mNavigationBar.setNavigationBarClickListener(new UploadNavigationListener(this));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code -1 is RESULT_OK. Cancelled or failed picks fall through and add nothing.
        switch (resultCode) {
            case -1:
                // 9000: picked from the gallery, 9001: taken with the camera
                if (requestCode == 9000) {
                    String filePath = null;
                    // A gallery result without data gives a null path, which pickedWithFilePath
                    // ignores.
                    if (data != null) {
                        Uri uri = data.getData();
                        filePath = getFilePathFromUri(uri);
                    }
                    pickedWithFilePath(filePath);
                } else if (requestCode == 9001) {
                    Uri uri = null;
                    if (data != null) {
                        uri = data.getData();
                    }
                    // When the camera was given an output file it may return no data Uri, so the
                    // saved cameraUri is used. Its file scheme makes getFilePathFromUri return its
                    // path directly.
                    if (uri == null)
                        uri = cameraUri;
                    String filePath = getFilePathFromUri(uri);
                    pickedWithFilePath(filePath);
                }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_upload_express_photo);
        View root = findViewById(R.id.navigationRoot);
        if (root != null) {
            // Pages whose layout has no navigationRoot view get no navigation bar.
            initNavigationBar(root);
        }
        if (savedInstanceState != null && savedInstanceState.getSerializable("content") != null)
            contentMap = (HashMap<String, Object>) savedInstanceState.getSerializable("content");
        setupImages();
        ((ScrollView) findViewById(R.id.scroller)).setOnTouchListener(new ScrollTouchListener(this));
        ((Button) findViewById(R.id.upload)).setOnClickListener(new SubmitClickListener(this));
        ((TextView) findViewById(R.id.tip_text)).setText(getIntent().getStringExtra("post_tip"));
        // The tip text comes from the "post_tip" intent extra.
        findViewById(R.id.skip_text).setOnClickListener(new SkipClickListener(this));
    }

    protected void onDestroy() {
        // Cancels with the same hashCode that refreshImageList registered.
        util.misc.Environment.Cancel(new int[]{hashCode()});
        super.onDestroy();
        if (mNewAddImage != null)
            mNewAddImage.clear();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the uploaded image list; onCreate restores it.
        outState.putSerializable("content", contentMap);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onViewTouch() {
    }

    protected void pickedWithFilePath(String cache) {
        if (cache != null) {
            ImageUploadTask task = new ImageUploadTask();
            // The file is decoded scaled to screen size. A null bitmap means the file could not be
            // read, and nothing is uploaded.
            Bitmap bitmap = BitmapUtils.decodeFile(cache, MyApplication.getScreenWidthPixels(), MyApplication.getScreenHeightPixels(), true);
            if (bitmap == null) {
                CustomToast.showToast("该图片不存在", false, false);
            } else {
                task.cache = cache;
                task.bitmap = bitmap;
                // Upload type 0 and this task's cache path and bitmap are what ImageUploadTask
                // receives. UploadTaskListener shows the dialog when the task starts and appends
                // the result when it finishes.
                task.mUploadType = 0;
                LoadingDialog dialog = LoadingDialog.createLoadingDialog(this);
                dialog.setLoadingText("正在上传图片...");
                task.mListener = new UploadTaskListener(this, dialog);
                // Each picked image gets its own new queue with one task, which is started at
                // once.
                TaskQueue queue = new TaskQueue();
                queue.AddTask(1, task);
                queue.start(null);
            }
        }
    }

    public void skip() {
        // A missing order id extra becomes 0. If an action is already running for the order,
        // nothing is sent; FinishOnSuccessListener closes the page only on result 1.
        long order = getIntent().getLongExtra("order_id", 0);
        if (!AcionCommond.isCommodityActionDoing(order))
            AcionCommond.doCommdodityAction(order, "A_SELLER_CONFIRM", new FinishOnSuccessListener(this), null);
    }

    public void submit() {
        int length = JsonUtils.length(contentMap.get("images"));
        // Submitting with no uploaded image only shows a toast.
        if (length <= 0) {
            CustomToast.showToast("你还没有上传图片", false, false);
        } else {
            long order = getIntent().getLongExtra("order_id", 0);
            // The ids are joined in upload order. For example, images with ids a, b, c give
            // "a,b,c". An entry without "image_id" contributes an empty segment.
            String s = JsonUtils.getString(JsonUtils.getObject(contentMap.get("images"), 0), "image_id", "");
            for (int i = 1; i < length; ++i) {
                String id = JsonUtils.getString(JsonUtils.getObject(contentMap.get("images"), i), "image_id", "");
                s += "," + id;
            }
            // The confirm action carries the joined ids under "images". FinishOnSuccessListener2
            // is its callback.
            if (!AcionCommond.isCommodityActionDoing(order)) {
                HashMap<String, Object> map = new HashMap();
                map.put("images", s);
                AcionCommond.doCommdodityAction(order, "A_SELLER_CONFIRM", new FinishOnSuccessListener2(this), map);
            }
        }
    }
}
