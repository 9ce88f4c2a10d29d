/*
 * Lets the user post a text comment on a topic, with up to nine attached pictures. Tapping an item
 * in the picture grid asks for camera and storage permissions and then opens the gallery picker;
 * the picker's result replaces selectList, which the grid adapter displays. Tapping commit
 * disables the button and starts the upload. doUploadPhotos uploads each selected file, records
 * each returned id in picAddList, and then calls doCommit only if the upload finished completely.
 * doCommit joins those ids and sends them to the server with the text and the topic id from the
 * intent.
 */
package cn.rallavio.app.activity.quanzi;

import android.Manifest.permission;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.PictureEditSelectorAdapter;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.PicAddItem;
import cn.rallavio.app.entity.picture.UploadPhoto;
import cn.rallavio.app.entity.picture.UploadPhotoResult;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.UploadPhotoByFileManager;
import cn.rallavio.app.service.OthersService;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyGridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题评论
 */
public class PingLunHuaTiActivity extends BaseActivity implements View.OnClickListener {

    public static final String PARAMS_IDS = "ids";
    /**
     * Topic id read from the "ids" extra in onCreate and sent as the target of addHuatiPinglun; it
     * stays empty if the extra is absent.
     */
    private String huati_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun_quanzi_huati);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        huati_id = getIntent().getStringExtra(PARAMS_IDS);
        initView();
    }

    /**
     * Id/url pairs returned by the upload manager; doUploadPhotos rebuilds this list on every
     * attempt, and doCommit reads only the ids.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();

    private LoadStateView mLoadStateView;
    private MyGridView mGridView;
    private PictureEditSelectorAdapter mAdapter;
    /**
     * Current picker selection; the adapter shows it, and chooseMedia passes it back to the picker
     * as the preselected items.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private File savePath;
    private List<UploadPhoto> photos = new ArrayList<>();
    private UploadPhotoByFileManager uploadPhotoManager;

    private void initView() {
        mLoadStateView = findViewById(R.id.load_state_view);
        mGridView = findViewById(R.id.gridView);
        /**
         * 文件路径
         */
        savePath = new File(Environment.getExternalStorageDirectory().toString() + "/pms.manager/photo");
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        mAdapter = new PictureEditSelectorAdapter(this, selectList);
        // The grid limit of 9 matches maxSelectNum(9) in chooseMedia.
        mAdapter.setMaxCount(9);
        mGridView.setAdapter(mAdapter);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
        mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
            @Override
            public void onClick(int position) {
                // Any item tap, whatever its position, goes through the permission dialog before
                // the picker opens.
                doChooseDialog();
            }
        });
    }

    /**
     * 上传图片
     */
    private void doUploadPhotos() {
        // Both lists are recreated so that a retry after a partial failure does not carry ids over
        // from the earlier attempt.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Entries with a null or empty path are skipped, so photos can be shorter than
            // selectList.
            if (ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                continue;
            }
            UploadPhoto photo = new UploadPhoto();
            photo.setPhoto_path(selectList.get(i).getPath());
            photos.add(photo);
        }
        // With no usable pictures, no upload starts and doCommit runs at once with an empty id
        // string.
        if (photos.size() == 0) {
            doCommit();
            return;
        }
        uploadPhotoManager.setPhotos(photos);
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult photo, int success_count, int total) {
                // Only non-null results add an id, so picAddList counts the pictures that actually
                // uploaded.
                if (photo != null) {
                    picAddList.add(new PicAddItem(photo.getId(), photo.getUrl()));
                }
                // The dialog text is refreshed on each progress callback, for example "2/5" after
                // the second of five pictures.
                showProgressDialog(PingLunHuaTiActivity.this,
                        String.format("正在上传图片，已完成%s/%s", String.valueOf(success_count), String.valueOf(total)));
            }

            @Override
            public void onFinish() {
                // Complete means every queued UploadPhoto now has an empty photo_path; otherwise
                // no comment is sent and the commit button is enabled again for a retry.
                if (isUploadComplete(photos)) {
                    closeProgressDialog();
                    doCommit();
                } else {
                    closeProgressDialog();
                    showToast("有图片未能上传成功！请重试");
                    findViewById(R.id.txt_commit).setEnabled(true);
                }
            }
        });
        uploadPhotoManager.start();
    }

    private void doChooseDialog() {
        final PermissionsDialog permissionsDialog =
            new PermissionsDialog(this, getResources().getString(R.string.permissions_camera_1),
                getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
        // The explanation dialog stays visible while the system prompt is up and is dismissed in
        // both result branches.
        permissionsDialog.show();
        new RxPermissions(this).request(permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    permissionsDialog.dismiss();
                    chooseMedia();
                } else {
                    permissionsDialog.dismiss();
                    findViewById(R.id.txt_commit).setEnabled(true);
                    showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                }
            }
        });
    }

    private void chooseMedia() {
        // Opens the image gallery with multiple selection, from zero up to nine images, camera
        // capture allowed, and JPEG output. The result comes back under CHOOSE_REQUEST, which
        // onActivityResult handles.
        PictureSelector.create(PingLunHuaTiActivity.this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(9)
            .minSelectNum(0)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .enablePreviewAudio(false)
            .isCamera(true)
            .imageFormat(PictureMimeType.JPEG)
            .isZoomAnim(true)
            .setOutputCameraPath("/rallavio/Media")
            .selectionMedia(selectList)
            .previewEggs(true).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void doCommit() {
        String ids = "";
        // Builds a comma-separated id list, for example ids 12 and 15 give "12,15", and no
        // pictures give "".
        for (int i = 0; i < picAddList.size(); i++) {
            if (ZUtil.isNullOrEmpty(ids)) {
                ids += picAddList.get(i).getId();
            } else {
                ids += "," + picAddList.get(i).getId();
            }
        }
        String content = ((EditText) findViewById(R.id.edt_tousu)).getText().toString();
        // Text is required even when pictures were uploaded, so this check runs after any upload
        // has finished.
        if (ZUtil.isNullOrEmpty(content)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            findViewById(R.id.txt_commit).setEnabled(true);
            return;
        }
        showProgressDialog(this, "正在添加评论......");
        // Sends the topic id, the text and the joined picture ids; both outcomes close the dialog
        // and enable the commit button again.
        new OthersService(this).addHuatiPinglun(huati_id, content, ids, new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString entity) {
                closeProgressDialog();
                findViewById(R.id.txt_commit).setEnabled(true);
                showMessageGobackDialog("温馨提示",
                    String.format(getResources().getString(R.string.sss_tip_success2), "评论"));
            }

            @Override
            public void error(Exception e) {
                closeProgressDialog();
                findViewById(R.id.txt_commit).setEnabled(true);
                showToast(e.getMessage());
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
                // The button is disabled so that repeated taps cannot start overlapping uploads;
                // each path that ends the submission enables it again.
                findViewById(R.id.txt_commit).setEnabled(false);
                doUploadPhotos();
                break;
            default:
                break;
        }
    }

    /**
     * 判断照片是否已经全部上传成功
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        // A null list counts as complete; otherwise any entry with a non-empty photo_path makes
        // the result false.
        if (photos == null) {
            return true;
        }
        int length = photos.size();
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(photos.get(i).getPhoto_path())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The whole selection is replaced by the picker's result, not merged, because
                    // the picker was opened with the current selection preselected.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setData(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    private void showSearchView() {
        mLoadStateView.setVisibility(View.VISIBLE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
