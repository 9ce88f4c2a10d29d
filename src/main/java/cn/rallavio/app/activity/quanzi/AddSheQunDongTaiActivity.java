/*
 * Lets the user write a post for the group whose id arrives in the launch Intent, attach up to
 * nine pictures from the album or the camera, and publish it. Picked files are kept as UploadPhoto
 * entries in photos, the same list the grid adapter shows, and the grid's click and delete
 * callbacks edit that list by slot index. With pictures attached, publishing first hands the list
 * to the upload manager and gathers each returned picture id into the comma-joined pics string.
 * doCommit then runs only if onFinish finds every photo path empty, and it sends the text, group
 * id and pics to the service. On success it posts a REFRESH event and closes the screen.
 */
package cn.rallavio.app.activity.quanzi;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.PictureEditAdapter;
import cn.rallavio.app.dialog.DialogFactory;
import cn.rallavio.app.dialog.GuiFanDialog;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.picture.UploadPhoto;
import cn.rallavio.app.entity.picture.UploadPhotoResult;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.UploadPhotoByFileManager;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.UriCompat;
import cn.rallavio.app.utils.UriParser;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.MyGridView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加社群动态
 */
public class AddSheQunDongTaiActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Intent extra key for the group id, which onCreate reads and doCommit sends with the post.
     */
    public static final String PARAMS_GROUP_ID = "group_id";
    private MyGridView mGridView;
    private EditText edt_content;
    /**
     * Backing list shared with the adapter; each index is a grid slot, and each entry holds a
     * local file path.
     */
    private List<UploadPhoto> photos = new ArrayList<>();
    private CheckBox checkbox;
    private File savePath;
    private PictureEditAdapter mAdapter;
    /**
     * Grid slot last tapped, set in doPickPhoto before any picker opens and read in dealPickPhoto
     * when the result returns; a value equal to photos.size() means the empty add slot.
     */
    private int position;
    /**
     * File handed to the camera as EXTRA_OUTPUT; onActivityResult reads it back for request code
     * 11, so it must still point at the last shot when the camera returns.
     */
    private File mOutPutFile;
    /**
     * Comma-separated ids of uploaded pictures in upload order, for example "12,34".
     */
    private String pics = "";
    private String group_id = "";
    private UploadPhotoByFileManager uploadPhotoManager;
    private OthersService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_add);

        uploadPhotoManager = new UploadPhotoByFileManager(this);
        mService = new OthersService(this);
        // Null if the extra is absent; the value goes to AddTime unchanged.
        group_id = getIntent().getStringExtra(PARAMS_GROUP_ID);

        ZUtil.setTextOfTextView(findViewById(R.id.txt_titlte), "发布社群动态");
        initView();
    }


    /**
     * 初始化屏幕
     */
    private void initView() {
        mGridView = (MyGridView) findViewById(R.id.gridView);
        edt_content = (EditText) findViewById(R.id.edt_content);
        checkbox = (CheckBox) findViewById(R.id.checkbox);

        // Directory for camera output files, created up front so the camera app has a folder to
        // write into.
        savePath = new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/photo");
        if (!savePath.exists())
            savePath.mkdirs();

        mAdapter = new PictureEditAdapter(this, photos);
        // Caps the grid at nine picture slots.
        mAdapter.setMaxCount(9);
        mGridView.setAdapter(mAdapter);
        mAdapter.setItemListener(new PictureEditAdapter.ItemListener() {
            @Override
            public void onClick(int pos) {
                doPickPhoto(pos);
            }

            @Override
            public void onDelete(final int pos) {
                doDeletePhoto(pos);
            }

            @Override
            public void onUpload(int pos) {

            }
        });
        setListener();
    }

    private void setListener() {
        findViewById(R.id.txt_history).setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
        findViewById(R.id.txt_guifan).setOnClickListener(this);
    }


    /**
     * 发布
     */
    private void doCommit() {
        String content = edt_content.getText().toString();

        // Reached either straight from doUploadPhotos when there are no pictures or after a
        // complete upload, with pics already filled by onProgress.
        mService.AddTime(group_id, content, pics, new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                // A null result shows nothing and leaves the screen open, so the user can press
                // publish again.
                if (result != null) {
                    BaseEvent be = new BaseEvent();
                    // REFRESH tells EventBus subscribers to reload their lists before this screen
                    // closes.
                    be.what = EventType.REFRESH;
                    EventBus.getDefault().post(be);

                    showToast(String.format(getResources().getString(R.string.sss_tip_success2), "社群动态记录"));
                    AddSheQunDongTaiActivity.this.goback();
                }
            }

            @Override
            public void error(Exception e) {
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong),
                        "", e.getMessage()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_commit:
                doUploadPhotos();
                break;
            case R.id.txt_guifan:
                new GuiFanDialog(this, R.style.dialog_center).show();
                break;
            case R.id.txt_history:
                startActivity(new Intent(this, ListTimeHistoryActivity.class));
                break;
        }
    }

    /**
     * 上传图片
     */
    private void doUploadPhotos() {
        // With no pictures the upload step is skipped and the text is posted with pics as it
        // stands.
        if (photos.size() == 0) {
            doCommit();
            return;
        }
        showProgressDialog(this, getResources().getString(R.string.tip_uploading_pic));
        // The progress dialog shown above stays up; each onProgress call below replaces its
        // message with the current count.
        uploadPhotoManager.setPhotos(photos);
        uploadPhotoManager.setCompress(true);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult result, int pos, int total) {
                // A null result adds no id; a failed picture is caught later by isUploadComplete
                // in onFinish.
                if (result != null) {
                    // The first id sets pics and each later one is appended after a comma: ids 12
                    // then 34 give "12" and then "12,34".
                    if (ZUtil.isNullOrEmpty(pics)) {
                        pics = String.valueOf(result.getId());
                    } else {
                        pics += "," + String.valueOf(result.getId());
                    }
                }
                showProgressDialog(AddSheQunDongTaiActivity.this,
                        String.format(getResources().getString(R.string.sss_tip_pic_uploading),
                                String.valueOf(pos), String.valueOf(total)));
            }

            @Override
            public void onFinish() {
                // Success is judged from the photo paths, not from how many ids reached pics.
                if (isUploadComplete(photos)) {
                    closeProgressDialog();
                    doCommit();
                } else {
                    closeProgressDialog();
                    showToast("有图片未能上传成功！请重试");
                }
            }
        });
        uploadPhotoManager.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 10 comes from pickPhotoByAlbum; the content Uri is resolved to a file
            // path, and any exception there is printed and dropped, leaving photos unchanged.
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String pathSegmented = UriParser.parserUri(this, data.getData());
                        dealPickPhoto(new File(pathSegmented));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Request code 11 comes from pickPhotoByCamera; the shot is written to mOutPutFile, so
            // that file is used in both branches below.
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    // 判断是否有SD卡
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        DialogFactory.showToast(getApplicationContext(),"sd card unmount");
                        return;
                    }
                    // Because EXTRA_OUTPUT was set, the image is in mOutPutFile whether or not a
                    // data Intent is returned.
                    if (data != null) {
                        if (data.hasExtra("data")) {
                            Bitmap bitmap = data.getParcelableExtra("data");
                        }
                        dealPickPhoto(mOutPutFile);
                    } else {
                        dealPickPhoto(mOutPutFile);
                    }
                }
                break;
        }
    }

    /**
     * Adds or replaces by slot: with two photos, position 2 appends a third entry, while position
     * 0 only swaps the first entry's path and keeps the entry itself.
     */
    private void dealPickPhoto(File photofile) {
        if (position == photos.size()) {//文件数量=选中位置;
            UploadPhoto photo = new UploadPhoto();
            photo.setPhoto_path(photofile.getAbsolutePath());
            photos.add(photo);
        } else {
            photos.get(position).setPhoto_path(photofile.getAbsolutePath());
        }

        // The adapter is handed the same list again and notified so the grid redraws the new or
        // changed slot.
        mAdapter.setData(photos);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 添加图片
     */
    private void doPickPhoto(int pos) {
        // Stored before the asynchronous permission request so that the later activity result
        // knows which slot to fill.
        this.position = pos;
        // Explanation dialog shown while the system permission prompt is open; both branches below
        // dismiss it.
        final PermissionsDialog dialog = new PermissionsDialog(AddSheQunDongTaiActivity.this, getResources().getString(R.string.permissions_camera_1),
                getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
        dialog.show();
        RxPermissions rxPermission = new RxPermissions(this);
        // RxPermissions emits a single true only when both camera and storage are granted;
        // otherwise the denial message is shown and no picker opens.
        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            dialog.dismiss();
                            DialogFactory.showAlertDialog(
                                    AddSheQunDongTaiActivity.this,
                                    getResources().getString(R.string.tip_pic_from),
                                    getResources().getStringArray(R.array.pick_photo),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Index 0 of the pick_photo array opens the album and
                                            // index 1 opens the camera; any other index does
                                            // nothing.
                                            if (which == 0) {
                                                pickPhotoByAlbum();
                                            } else if (which == 1) {
                                                pickPhotoByCamera();
                                            }
                                        }
                                    }).show();
                        } else {
                            dialog.dismiss();
                            showMessageDialog(getResources().getString(R.string.permissions_failed));
                        }
                    }
                });
    }

    /**
     * 相册获取图片
     */
    private void pickPhotoByAlbum() {
        Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
        mIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only the JPEG MIME type is requested from the content picker.
        mIntent.setType("image/jpeg");
        startActivityForResult(mIntent, 10);
    }

    /**
     * 照相获取图片
     */
    private void pickPhotoByCamera() {
        // 指定调用相机拍照后照片的储存路径
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named by the current time in milliseconds, so each shot gets a new file in
        // savePath.
        mOutPutFile = new File(savePath, System.currentTimeMillis() + ".jpg");
        // UriCompat turns the file into a Uri that the camera app can write to.
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, UriCompat.fromFile(this, mOutPutFile));
        startActivityForResult(mIntent, 11);
    }

    /**
     * 删除图片
     */
    private void doDeletePhoto(final int pos) {
        // Only the confirm button removes the picture; the cancel button has no listener and just
        // closes the dialog.
        DialogFactory.showAlertDialog(this,
                getResources().getString(R.string.tip_title),
                getResources().getString(R.string.tip_delete_thispic),
                getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // pos is captured when delete is tapped; removing it shifts every later
                        // slot down by one.
                        photos.remove(pos);
                        mAdapter.setData(photos);
                        mAdapter.notifyDataSetChanged();
                    }
                },
                getResources().getString(R.string.cancel),
                null).show();


    }

    /**
     * 是否完成上传
     */
    private boolean isUploadComplete(List<UploadPhoto> data) {
        // A null list counts as complete.
        if (null == data)
            return true;
        for (int i = 0; i < data.size(); i++) {
            // Any entry still holding a local path counts as not uploaded, so the result is true
            // only when every path is empty.
            if (!TextUtils.isEmpty(data.get(i).getPhoto_path()))//本地文件还没处理，或者上传失败
                return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
