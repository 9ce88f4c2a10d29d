/*
 * Lets the user enter or change bank card details: city, bank name, branch, card number, mobile,
 * and a front and back card photo. Each photo slot asks for camera and storage permission, opens a
 * single-image picker under its own request code, and onActivityResult uploads the picked file
 * through UploadPhotoByFileManager, keeping the returned id and URL for that slot. doSave requires
 * every field and both photo ids and sends them through UserService.changeBankInfo. On success it
 * writes the values into the shared user info from Constant and posts CHANGE_BANK_INFO, to which
 * BankActivity responds by refilling its views.
 */
package cn.rallavio.app.activity.user;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.picture.UploadPhoto;
import cn.rallavio.app.entity.picture.UploadPhotoResult;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.UploadPhotoByFileManager;
import cn.rallavio.app.service.UserService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改/完善银行卡资料
 */

public class ChangeBankActivity extends BaseActivity implements View.OnClickListener{

    private EditText edt_city;
    private EditText edt_mingcheng;
    private EditText edt_zhihang;
    private EditText edt_kahao;
    private EditText edt_mobile;
    private ImageView img_add1,img_add2;
    private UserService mService;

    /**
     * Set only by a successful upload in onProgress. The ids are what doSave sends; the URLs are
     * shown in the slot and copied into the shared user info after a save. An empty value means
     * that slot has no uploaded photo yet.
     */
    private String img_pic1_id = "", img_pic1_url = "", img_pic2_id = "", img_pic2_url = "";

    /**
     * Pre-selection handed to the picker only in multi-image mode; both callers here use single
     * mode, which passes a fresh empty list instead.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//图片
    private List<UploadPhoto> photos = new ArrayList<>();//图片
    private UploadPhotoByFileManager uploadPhotoManager;
    private File savePath;//选择图片的保存路径

    /**
     * Request codes for the front (9001) and back (9002) photo. doUploadSinglePhoto switches on
     * the same literal values, so a change to one place needs the matching change in the other.
     */
    private final int[] BACK_CODE = new int[]{9001,9002};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bank);
        mService = new UserService(this);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        initView();
    }

    private void initView() {
        edt_city = findViewById(R.id.edt_city);
        edt_mingcheng = findViewById(R.id.edt_mingcheng);
        edt_zhihang = findViewById(R.id.edt_zhihang);
        edt_kahao = findViewById(R.id.edt_kahao);
        edt_mobile = findViewById(R.id.edt_mobile);
        img_add1 = findViewById(R.id.img_add1);
        img_add2 = findViewById(R.id.img_add2);

        // The directory is created on first use; mkdirs also creates any missing parent
        // directories.
        savePath = new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/photo");
        if(!savePath.exists())
            savePath.mkdirs();
        setListener();
    }

    private void setListener() {
        img_add1.setOnClickListener(this);
        img_add2.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.img_add1:
                // Both slots use single-image mode; the slot's request code passes through the
                // picker and comes back into onActivityResult.
                doChooseDialog(true,BACK_CODE[0]);
                break;
            case R.id.img_add2:
                doChooseDialog(true,BACK_CODE[1]);
                break;
            case R.id.txt_commit:
                doSave();
                break;
        }
    }

    /**
     * 上传图片
     */
    private void doUploadSinglePhoto(List<LocalMedia> medis, final int backCode) {
        // A new list for each upload means isUploadComplete checks only this photo, not one from
        // an earlier upload.
        photos = new ArrayList<>();
        UploadPhoto photo = new UploadPhoto();
        // Only the first picked item is used, which matches the single-image limit of the picker.
        photo.setPhoto_path(medis.get(0).getPath());
        photos.add(photo);
        uploadPhotoManager.setPhotos(photos);
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult result, int index, int total) {
                // backCode chooses which slot's id and URL are overwritten, so picking again for a
                // slot replaces its earlier upload.
                closeProgressDialog();
                switch (backCode){
                    case 9001:
                        img_pic1_id = String.valueOf(result.getId());
                        img_pic1_url = result.getUrl();
                        break;
                    case 9002:
                        img_pic2_id = String.valueOf(result.getId());
                        img_pic2_url = result.getUrl();
                        break;
                }

            }

            @Override
            public void onFinish() {
                closeProgressDialog();
                // The slot shows the uploaded URL only when isUploadComplete holds; otherwise the
                // stored id and URL are left as they are and a retry toast is shown.
                if (isUploadComplete(photos)) {
                    switch (backCode){
                        case 9001:
                            ImageUtil.setImageNormal(ChangeBankActivity.this,img_add1,img_pic1_url);
                            break;
                        case 9002:
                            ImageUtil.setImageNormal(ChangeBankActivity.this,img_add2,img_pic2_url);
                            break;
                    }



                } else {
                    showToast("图片未能上传成功！请重试");
                }
            }
        });

        uploadPhotoManager.start();
    }

    /**
     *
     * 图片上传类型弹窗
     * @param isSiglePhoto 是否是单张图片
     */
    private void doChooseDialog(boolean isSiglePhoto,final int code) {
        // The explanation dialog stays up while the system permission prompt is pending and is
        // dismissed on either answer.
        final PermissionsDialog permissionsDialog = new PermissionsDialog(this, getResources().getString(R.string.permissions_camera_1), getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
        permissionsDialog.show();
        // RxPermissions emits true only when both camera and external-storage write are granted;
        // if either is denied, a failure message is shown instead of the picker.
        new RxPermissions(this).request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(b -> {
            if (b) {
                permissionsDialog.dismiss();
                chooseMedia(isSiglePhoto,code);
            } else {
                permissionsDialog.dismiss();
                showMessageDialog(getResources().getString(R.string.permissions_failed_file));
            }
        });
    }

    /**
     * 照片选择器
     *
     * @param isSiglePhoto 是否是单张图片
     */
    private void chooseMedia(boolean isSiglePhoto,final int code) {
        // In single mode the picker allows one image, starts with nothing selected and returns
        // under the caller's request code. Multi mode allows up to six images, uses selectList as
        // the pre-selection and returns under 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(isSiglePhoto ? 1 : 6)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(isSiglePhoto ? 1 : 2)
                .previewImage(true)
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)
                .imageFormat(".JPEG")
                .isZoomAnim(true)
                .setOutputCameraPath("/rallavio/Media")
                .selectionMedia(isSiglePhoto ? new ArrayList<>() : selectList)
                .previewEggs(true)
                .forResult(isSiglePhoto ? code : 188);
    }

    private void doSave() {
        String city = edt_city.getText().toString();
        String mingcheng = edt_mingcheng.getText().toString();
        String zhihang = edt_zhihang.getText().toString();
        String kahao = edt_kahao.getText().toString();
        String mobile = edt_mobile.getText().toString();
        // The photo ids are checked as well, so a save is refused until both sides have been
        // uploaded.
        if(ZUtil.isNullOrEmpty(city) || ZUtil.isNullOrEmpty(mingcheng) ||
                ZUtil.isNullOrEmpty(zhihang) || ZUtil.isNullOrEmpty(kahao)
                || ZUtil.isNullOrEmpty(mobile) || ZUtil.isNullOrEmpty(img_pic1_id)
                || ZUtil.isNullOrEmpty(img_pic2_id)){
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        if(!ZUtil.isMobileNumber(mobile)){
            showToast(getResources().getString(R.string.tip_wrong_phone));
            return;
        }
        mService.changeBankInfo(city, mingcheng, zhihang, kahao,
                mobile, img_pic1_id, img_pic2_id, new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                // The shared info is updated from the submitted values, not from the response. The
                // photo fields get the URLs, which BankActivity loads through Glide; the ids were
                // only needed for the request.
                Constant.getUserInfo().getInfo().setBank_city(city);
                Constant.getUserInfo().getInfo().setBank_name(mingcheng);
                Constant.getUserInfo().getInfo().setBank_brname(zhihang);
                Constant.getUserInfo().getInfo().setBank_card_no(kahao);
                Constant.getUserInfo().getInfo().setBank_user_mobile(mobile);
                Constant.getUserInfo().getInfo().setBank_card_photo(img_pic1_url);
                Constant.getUserInfo().getInfo().setBank_card_photo_back(img_pic2_url);
                Constant.getUserInfo().getInfo().setIsset_bank(1);

                BaseEvent event = new BaseEvent();
                event.what = EventType.CHANGE_BANK_INFO;
                // Posted after the shared info is updated, so a subscriber that re-reads it, as
                // BankActivity.onEvent does, sees the new values.
                EventBus.getDefault().post(event);

                showMessageGobackDialog(getResources().getString(R.string.tip_title),getResources().getString(R.string.tip_change_info_suc));
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });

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
        // There is one separate check per slot. A cancelled pick, with a result other than
        // RESULT_OK, or any other request code leaves the slots unchanged.
        if (resultCode == RESULT_OK && requestCode == BACK_CODE[0] ) {
            // 图片选择
            showProgressDialog(this,getResources().getString(R.string.tip_uploading_pic));
            // The picked media arrive as a serializable list under "extra_result_media"; the
            // upload listener closes the progress dialog shown just before.
            List<LocalMedia> medis = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
            doUploadSinglePhoto(medis,BACK_CODE[0]);
        }
        if (resultCode == RESULT_OK && requestCode == BACK_CODE[1] ) {
            // 图片选择
            showProgressDialog(this,getResources().getString(R.string.tip_uploading_pic));
            List<LocalMedia> medis = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
            doUploadSinglePhoto(medis,BACK_CODE[1]);
        }
    }

    //判断是否全部上传成功
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        // Returns true for a null or empty list, or when no photo has a non-empty path; a single
        // photo with a non-empty path makes the result false.
        if (photos == null) {
            return true;
        } else {
            for (int i = 0; i < photos.size(); i++) {
                if (!TextUtils.isEmpty(photos.get(i).getPhoto_path())) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
