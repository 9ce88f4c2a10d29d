/*
 * Lets the user write a time post, pick up to nine images with the PictureSelector gallery, and
 * publish only after ticking the rules checkbox. The current selection lives in selectList, which
 * the grid adapter shows and the selector is reopened with. On publish, each non-empty path
 * becomes a fresh UploadPhoto, the upload manager sends them, and onProgress collects each
 * returned id and url into picAddList. When onFinish finds every photo path empty, doCommit joins
 * the ids with getPicsIds and sends them with the text and an empty group id. On success it posts
 * a REFRESH event and closes the screen.
 */
package cn.rallavio.app.activity.quanzi;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.PictureEditSelectorAdapter;
import cn.rallavio.app.dialog.GuiFanDialog;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.PicAddItem;
import cn.rallavio.app.entity.picture.UploadPhoto;
import cn.rallavio.app.entity.picture.UploadPhotoResult;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.UploadPhotoByFileManager;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.MyGridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddTimeActivity extends BaseActivity implements
        View.OnClickListener {
    private MyGridView mGridView;
    private EditText edt_content;
    /**
     * Ids and urls of uploaded pictures; rebuilt empty on each publish attempt so ids from an
     * earlier attempt are not sent twice.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();
    /**
     * Current selection, replaced as a whole by each selector result and passed back to the
     * selector to preselect those items.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private CheckBox checkbox;
    private File savePath;
    private PictureEditSelectorAdapter mAdapter;
    /**
     * Rebuilt from selectList on each publish attempt.
     */
    private List<UploadPhoto> photos = new ArrayList<>();
    private UploadPhotoByFileManager uploadPhotoManager;
    private OthersService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_add);

        uploadPhotoManager = new UploadPhotoByFileManager(this);
        mService = new OthersService(this);

        initView();
    }

    /**
     * 初始化屏幕
     */
    private void initView() {
        mGridView = (MyGridView) findViewById(R.id.gridView);
        edt_content = (EditText) findViewById(R.id.edt_content);
        checkbox = (CheckBox) findViewById(R.id.checkbox);

        savePath = new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/photo");
        if (!savePath.exists())
            savePath.mkdirs();

        mAdapter = new PictureEditSelectorAdapter(this, selectList);
        mAdapter.setMaxCount(9);
        mGridView.setAdapter(mAdapter);
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        findViewById(R.id.txt_history).setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
        findViewById(R.id.txt_guifan).setOnClickListener(this);

        // A tap on any slot opens the selector for the whole selection, whichever slot was
        // touched.
        mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
            @Override
            public void onClick(int pos) {
                doChooseDialog();
            }
        });
    }

    /**
     * 添加图片
     */
    private void doChooseDialog() {

        final PermissionsDialog dialog = new PermissionsDialog(AddTimeActivity.this, getResources().getString(R.string.permissions_camera_1),
                getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
        dialog.show();

        RxPermissions rxPermission = new RxPermissions(this);
        // granted is true only when both the camera and storage permissions are given.
        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        dialog.dismiss();
                        chooseMedia();
                    } else {
                        dialog.dismiss();
                        findViewById(R.id.txt_commit).setEnabled(true);
                        showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                    }
                });
    }

    /**
     * 选择图片
     */
    private void chooseMedia() {
        // Allows zero to nine images in four columns, with a camera tile whose shots are saved
        // under /rallavio/Media.
        PictureSelector.create(AddTimeActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)
                .imageFormat(".JPEG")
                .isZoomAnim(true)
                .setOutputCameraPath("/rallavio/Media")
                .selectionMedia(selectList)
                .previewEggs(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 上传图片
     */
    private void doUploadPhotos() {
        // Both lists are reset so a retry after a failed upload starts clean.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Entries with a null or empty path are skipped and never uploaded.
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto uploadPhoto = new UploadPhoto();
                uploadPhoto.setPhoto_path(selectList.get(i).getPath());
                photos.add(uploadPhoto);
            }
        }

        // With no usable paths the text is posted alone and getPicsIds returns an empty string.
        if (photos.size() == 0) {
            doCommit();
            return;
        }

        uploadPhotoManager.setPhotos(photos);
        // Files are sent as they are, without compression.
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult result, int pos, int total) {
                // A null result adds nothing; the message shows progress as pos/total, for example
                // 2 of 5 done.
                if (result != null) {
                    picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
                }
                showProgressDialog(AddTimeActivity.this,
                        String.format("正在上传图片，已完成%s/%s", String.valueOf(pos), String.valueOf(total)));
            }

            @Override
            public void onFinish() {
                if (isUploadComplete(photos)) {
                    closeProgressDialog();
                    doCommit();
                } else {
                    closeProgressDialog();
                    showToast("有图片未能上传成功！请重试");
                    // Re-enabled so the user can try publishing again.
                    findViewById(R.id.txt_commit).setEnabled(true);
                }
            }
        });
        uploadPhotoManager.start();
    }


    /**
     * 发布
     */
    private void doCommit() {
        String content = edt_content.getText().toString();
        // An empty group id is sent, so this post is not tied to a group.
        mService.AddTime("", content, getPicsIds(picAddList), new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                if (result != null) {
                    BaseEvent be = new BaseEvent();
                    be.what = EventType.REFRESH;
                    EventBus.getDefault().post(be);

                    showToast(String.format(getResources().getString(R.string.sss_tip_success2), getResources().getString(R.string.title_time_add)));
                    AddTimeActivity.this.goback();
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
                // Publishing is blocked until the rules checkbox is ticked.
                if (!checkbox.isChecked()) {
                    showToast("请阅读并同意《示例社区会员发布内容行为规范》后再操作");
                    return;
                }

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
        // A cancelled selector leaves the current selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setData(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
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

    /**
     * Joins ids in upload order with commas: ids 5, 7 and 9 give "5,7,9", and an empty list gives
     * "".
     */
    private String getPicsIds(List<PicAddItem> items) {
        String ids = "";
        for (int i = 0; i < items.size(); i++) {
            if (ZUtil.isNullOrEmpty(ids)) {
                ids += items.get(i).getId();
            } else {
                ids += "," + items.get(i).getId();
            }
        }
        return ids;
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
