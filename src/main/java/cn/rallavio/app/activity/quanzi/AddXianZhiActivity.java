/*
 * Lets the user pick up to nine images, fill in a title, price and description, and publish the
 * listing. Picking runs a permission request, then the gallery picker, whose result replaces
 * selectList and feeds the grid adapter. On commit, once the agreement checkbox is ticked, the
 * selected paths are uploaded as one batch through the upload manager. Each reported result adds
 * an id and url to picAddList; when the batch ends, those ids are joined and sent with the text
 * fields through the service. A successful publish posts a REFRESH event on EventBus and leaves
 * the screen.
 */
package cn.rallavio.app.activity.quanzi;

import android.Manifest;
import android.annotation.SuppressLint;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc :添加闲置
 */
public class AddXianZhiActivity extends BaseActivity implements View.OnClickListener {

    private MyGridView mGridView;
    private EditText edt_title, edt_price, edt_content;
    private CheckBox checkbox;

    /**
     * Photo directory under external storage, created during initView if it does not already
     * exist.
     */
    private File savePath;

    /**
     * Ids and urls of images uploaded in the current commit, filled by the progress callback and
     * joined by getPicsIds; rebuilt from empty on every commit.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();
    /**
     * Current picker selection, shared with the grid adapter and handed back to the picker as the
     * preselection; onActivityResult replaces the reference rather than editing it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Upload jobs built from selectList paths on each commit; isUploadComplete reads this same
     * list when the batch finishes.
     */
    private List<UploadPhoto> photos = new ArrayList<>();
    private UploadPhotoByFileManager uploadPhotoManager;
    private OthersService mService;

    private PictureEditSelectorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianzhi_add);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        mService = new OthersService(this);
        initView();
    }

    private void initView() {
        mGridView = (MyGridView) findViewById(R.id.gridView);
        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_price = (EditText) findViewById(R.id.edt_price);
        edt_content = (EditText) findViewById(R.id.edt_content);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        savePath = new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/photo");
        if (!savePath.exists()) {
            //如不存在，则创建目录
            savePath.mkdirs();
        }

        mAdapter = new PictureEditSelectorAdapter(this, selectList);
        // Same cap of nine as maxSelectNum in chooseMedia, so the grid and the picker agree on the
        // limit.
        mAdapter.setMaxCount(9);
        mGridView.setAdapter(mAdapter);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.txt_history).setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
        findViewById(R.id.txt_guifan).setOnClickListener(this);
        // Any grid item tap, whatever its position, starts the permission-then-picker flow.
        mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
            @Override
            public void onClick(int position) {
                doChooseDialog();
            }
        });
    }

    private void doChooseDialog() {
        // Explanation dialog stays up while the permission request is pending and is dismissed on
        // both grant and denial.
        final PermissionsDialog dialog = new PermissionsDialog(AddXianZhiActivity.this,
                getResources().getString(R.string.permissions_camera_1),
                getResources().getString(R.string.permissions_camera_2),
                R.style.dialog_center);
        dialog.show();
        RxPermissions RxPermissions = new RxPermissions(this);
        // Camera is needed because the picker offers in-app capture (isCamera true), and storage
        // for reading and writing images. Denial shows a message and re-enables the commit button.
        RxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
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

    private void chooseMedia() {
        // selectionMedia(selectList) preselects the current pictures, so the picker returns the
        // full new selection. The result arrives in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(AddXianZhiActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".JPEG")
                .isZoomAnim(true)
                .setOutputCameraPath("/rallavio/Media")
                .selectionMedia(selectList)
                .previewEggs(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void doUploadPhotos() {
        // Both lists start empty so a retried commit uploads every picture again and keeps no ids
        // from an earlier attempt.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();

        for (int i = 0; i < selectList.size(); i++) {
            // Entries with a null or empty path are skipped: with three selected and one lacking a
            // path, two uploads run.
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto item = new UploadPhoto();
                item.setPhoto_path(selectList.get(i).getPath());
                photos.add(item);
            }
        }

        // With no pictures to send, publishing goes ahead at once and getPicsIds yields an empty
        // id string.
        if (photos.size() == 0) {
            doCommit();
            return;
        }

        uploadPhotoManager.setPhotos(photos);
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult item, int hasCount, int totalCount) {
                // A null result adds no id but still updates the progress text, e.g. "2/5" after
                // the second of five.
                if (item != null)
                    picAddList.add(new PicAddItem(item.getId(), item.getUrl()));
                showProgressDialog(AddXianZhiActivity.this,
                        String.format("正在上传图片，已完成%s/%s", String.valueOf(hasCount), String.valueOf(totalCount)));
            }

            @Override
            public void onFinish() {
                // Success is judged over the same photos list. On failure the user retries through
                // the commit button, which rebuilds and re-uploads everything.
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

    private void doCommit() {
        String title = edt_title.getText().toString();
        String price = edt_price.getText().toString();
        String content = edt_content.getText().toString();
        // All three fields are required; if any is empty a toast is shown and nothing is sent.
        // This check runs after any uploads have finished.
        if (ZUtil.isNullOrEmpty(title) || ZUtil.isNullOrEmpty(price) || ZUtil.isNullOrEmpty(content)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        mService.AddXianZhi(title, price, content, getPicsIds(picAddList), new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString item) {
                // A null body does nothing: no event, no toast, and the screen stays open.
                if (item != null) {
                    BaseEvent event = new BaseEvent();
                    event.what = EventType.REFRESH;
                    // REFRESH is broadcast so that EventBus subscribers can reload their lists.
                    EventBus.getDefault().post(event);
                    showToast(String.format(getResources().getString(R.string.sss_tip_success2), getResources().getString(R.string.title_xz_fabu)));
                    goback();
                }
            }

            @Override
            public void error(Exception e) {
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "", e.getMessage()));
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_commit:
                // The agreement checkbox gates both the upload and the publish; nothing starts
                // while it is unchecked.
                if (!checkbox.isChecked()) {
                    showToast("请阅读并同意《青木居会员发布内容行为规范》后再操作");
                    return;
                }
                doUploadPhotos();
                break;
            case R.id.txt_guifan:
                //发布规范
                new GuiFanDialog(AddXianZhiActivity.this, R.style.dialog_center).show();
                break;
            case R.id.txt_history:
                //历史记录
                startActivity(new Intent(this, ListXianzhiHistoryActivity.class));
                break;
        }
    }

    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other request code, leaves the current selection untouched.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST)) {
            // selectList is reassigned here, so the adapter must be given the new list reference.
            selectList = PictureSelector.obtainMultipleResult(data);
            mAdapter.setData(selectList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断图片是否上传完成
     *
     * @return true：完成
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        // A null list counts as complete. The method returns true only when every photo has an
        // empty path, so any remaining path marks the batch as failed.
        if (photos == null) return true;
        for (int i = 0; i < photos.size(); i++) {
            if (!TextUtils.isEmpty(photos.get(i).getPhoto_path()))
                return false;
        }
        return true;
    }

    /**
     * 拼接图片id
     *
     * @return 逗号分隔的图片id
     */
    private String getPicsIds(List<PicAddItem> list) {
        // Ids are joined with commas and no trailing separator: [12, 34, 56] gives "12,34,56", and
        // an empty list gives "".
        String case_ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (ZUtil.isNullOrEmpty(case_ids)) {
                case_ids += list.get(i).getId();
            } else {
                case_ids += "," + list.get(i).getId();
            }
        }
        return case_ids;
    }
}
