/*
 * Lets the user file a repair request by picking a repair type, typing a description and attaching
 * up to nine images, then submitting. Images come through a permission check and a gallery picker.
 * The picker's result arrives in onActivityResult and replaces selectList, which the grid adapter
 * shows. On commit the picked paths are uploaded first, and each upload result adds an id to
 * picAddList. Only when the batch is judged complete are those ids joined with commas and sent
 * with the type, description and hetong_id. type_id is set only by the wheel dialog, so submitting
 * before a type is chosen ends at a toast.
 */
package cn.rallavio.app.activity.service;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.adapter.PictureEditSelectorAdapter;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.PicAddItem;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.picture.UploadPhoto;
import cn.rallavio.app.entity.picture.UploadPhotoResult;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.PublicDataManager;
import cn.rallavio.app.manager.UploadPhotoByFileManager;
import cn.rallavio.app.service.ServiceService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.WheelHelper;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.MyGridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FixActivity extends BaseActivity implements View.OnClickListener {
    private ServiceService mService;
    private PictureEditSelectorAdapter mAdapter;
    private File savePath;
    private UploadPhotoByFileManager uploadPhotoManager;
    private MyGridView mGridView;

    private TextView txt_type;
    private EditText edt_baoxiu;

    /**
     * Both start empty. hetong_id is overwritten from the launching Intent, and type_id changes
     * only when a repair type is picked; doCommit refuses to send while type_id is empty.
     */
    private String hetong_id = "", type_id = "";

    /**
     * Ids and urls returned by uploads; recreated on each commit, so a retry does not carry ids
     * from an earlier attempt.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();
    /**
     * Images currently picked; each picker result replaces it as a whole, and it is handed back to
     * the picker as the preselection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upload jobs built from selectList on commit; the same list is inspected in onFinish to
     * decide whether the batch finished.
     */
    private List<UploadPhoto> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoxiu);

        mService = new ServiceService(this);
        uploadPhotoManager=new UploadPhotoByFileManager(this);
        // Null if the caller passed no such extra; whatever arrives is sent unchanged with the
        // repair.
        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
        initView();
    }


    private void initView() {
        mGridView = findViewById(R.id.gridView);
        txt_type = findViewById(R.id.txt_type);

        edt_baoxiu = findViewById(R.id.edt_baoxiu);


        mGridView = findViewById(R.id.gridView);
        // Photo folder under external storage, created with its parents if it does not exist yet.
        savePath = new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/photo");
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        mAdapter = new PictureEditSelectorAdapter(this, selectList);
        // The grid limit of nine matches maxSelectNum in chooseMedia.
        mAdapter.setMaxCount(9);
        mGridView.setAdapter(mAdapter);
        setListener();
    }


    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
        findViewById(R.id.txt_history).setOnClickListener(this);
        txt_type.setOnClickListener(this);


        mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
            @Override
            public void onClick(int position) {
                doChooseDialog();
            }
        });
    }

    private void doChooseDialog() {
        // The explanatory dialog appears before the system prompt and is dismissed on either
        // answer; RxPermissions emits true only when both camera and storage are granted.
        PermissionsDialog dialog = new PermissionsDialog(FixActivity.this, getResources().getString(R.string.permissions_camera_1), getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
        dialog.show();
        new RxPermissions(FixActivity.this).request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        dialog.dismiss();
                        chooseMedia();
                    } else {
                        dialog.dismiss();
                        // On denial the submit button is made clickable again, as it is after a
                        // failed upload.
                        findViewById(R.id.txt_commit).setEnabled(true);
                        showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                    }
                });
    }


    private void chooseMedia() {
        // Passing selectList as selectionMedia reopens the picker with current picks ticked, and
        // the result replaces the whole list, so deselected images drop out; CHOOSE_REQUEST routes
        // the result to onActivityResult.
        PictureSelector.create(FixActivity.this)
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
                .setOutputCameraPath("/rallavio/Media") // 自定义拍照保存路径
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    // 开始上传图片
    private void doUploadPhotos() {
        // Both lists are recreated on every commit, so a second attempt after a failure starts
        // with no uploaded ids.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        // Only items with a non-empty path become upload jobs; for example, three picks where one
        // has a blank path give two jobs.
        for (int i = 0; i < selectList.size(); i++) {
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto photo = new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }
        // With no images the form is submitted directly and the picture id string is empty.
        if (photos.size() == 0) {
            doCommit();
            return;
        }
        uploadPhotoManager.setPhotos(photos);
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult result, int complete, int count) {
                if (result != null) {
                    // A null result adds no id, so picAddList can end up shorter than count, while
                    // the progress text still advances, e.g. 2/3.
                    picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
                }
                showProgressDialog(FixActivity.this, String.format("正在上传图片，已完成%s/%s", String.valueOf(complete), String.valueOf(count)));
            }

            @Override
            public void onFinish() {
                // Completion is judged from photos, not picAddList: the batch counts as done only
                // if every job's path is empty. Otherwise nothing is submitted and the button is
                // re-enabled for another try.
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
        String bx = edt_baoxiu.getText().toString();

        // This check runs only after uploads, so a missing type or description is reported here,
        // after any images have already been sent.
        if (ZUtil.isNullOrEmpty(bx) || ZUtil.isNullOrEmpty(type_id)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        // Pictures are sent as one comma-joined id string built from picAddList.
        mService.AddRepair(type_id, hetong_id, bx, getPicsIds(picAddList), new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                // A null result neither shows the success toast nor closes the screen.
                if (result != null) {
                    showToast(String.format(getResources().getString(R.string.sss_tip_success), getResources().getString(R.string.title_baoxiu)));
                    goback();
                }
            }

            @Override
            public void error(Exception e) {
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "", e.getMessage()));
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
            case R.id.txt_history:
                Intent intent = new Intent(FixActivity.this, ListFixHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_type:
                // Repair types are fetched on every tap of the type field; a null or empty list
                // shows no dialog.
                PublicDataManager manager = new PublicDataManager(FixActivity.this);
                manager.loadPublicData(new HttpCallback<PublicData>() {
                    @Override
                    public void success(PublicData result) {
                        if (result.getRepair_type() != null && result.getRepair_type().size() != 0) {
                            WheelHelper.showWheelDialog(FixActivity.this, changeListToStrings(result.getRepair_type()), null, null, null, null, getResources().getString(R.string.choose_type_weixiu), new WheelHelper.onWheelIndexListener() {
                                @Override
                                public void onOK(String data1, int data1_index, int data2_index, int data3_index, int year, int month) {
                                    ZUtil.setTextOfTextView(txt_type, data1);
                                    // data1_index points into the same repair type list the wheel
                                    // names came from, so index 2 stores the third type's value as
                                    // type_id.
                                    type_id = String.valueOf(result.getRepair_type().get(data1_index).getValue());
                                }
                            });
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "", e.getMessage()));
                    }
                });
                break;
            default:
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
        // A non-OK result, such as a cancelled pick, leaves the previous selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // setData is needed because selectList now refers to a different list object
                    // than the one the adapter was built with.
                    mAdapter.setData(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null list counts as complete; a single job that still holds a non-empty path makes it
     * incomplete.
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        if (photos == null) return true;
        for (int i = 0; i < photos.size(); i++) {
            if (!TextUtils.isEmpty(photos.get(i).getPhoto_path())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ids are joined with commas and no trailing separator, so ids 12, 15 and 20 become
     * "12,15,20"; an empty list yields "".
     */
    private String getPicsIds(List<PicAddItem> list) {
        String pic = "";
        for (int i = 0; i < list.size(); i++) {
            if (ZUtil.isNullOrEmpty(pic)) {
                pic = pic + list.get(i).getId();
            } else {
                pic = pic + "," + list.get(i).getId();
            }
        }
        return pic;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
