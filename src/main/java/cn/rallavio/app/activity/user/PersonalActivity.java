/*
 * Shows the shared user info from Constant.getUserInfo() and lets the user change the avatar and
 * nickname. Tapping the avatar shows a permission dialog, asks for camera and storage access and
 * opens a single-image picker. When the picker returns with request code 9001, the chosen file is
 * uploaded through UploadPhotoByFileManager. The upload leaves its id and URL in picId and
 * img_header_url, and they wait there until the save button sends them with the nickname field. A
 * successful save writes the new values into the shared user info, persists it through the login
 * manager and posts a CHANGE_USER_INFO event. The other rows open LianxirenActivity,
 * ZizhiActivity, or one of two bank screens.
 */
package cn.rallavio.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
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
import cn.rallavio.app.widget.InfoItemView;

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
 * 个人信息的页面
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    private UserService mService;
    private ImageView img_header;
    private InfoItemView info_nickname;
    private InfoItemView info_phone;
    private File savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        mService = new UserService(this);
        // The manager must exist before any picker result arrives, because onActivityResult hands
        // the picked file to it through doUploadSinglePhoto.
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        initView();
    }

    private void initView() {
        img_header = (ImageView) findViewById(R.id.img_header);
        info_nickname = (InfoItemView) findViewById(R.id.info_nickname);
        info_phone = (InfoItemView) findViewById(R.id.info_phone);

        savePath = new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/photo");
        // The directory is created only when it is missing, so later visits reuse it.
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_save).setOnClickListener(this);
        findViewById(R.id.info_jinji).setOnClickListener(this);
        findViewById(R.id.info_bank).setOnClickListener(this);
        findViewById(R.id.info_zizhi).setOnClickListener(this);
        img_header.setOnClickListener(this);
        // fillData runs after the views are found and the listeners are set, because it writes
        // into img_header and the info rows.
        fillData();
    }

    /**
     * 填充用户信息的数据
     */
    private void fillData() {
        // The avatar is loaded only for a non-empty URL, so an empty one leaves the ImageView's
        // current content in place.
        if (!ZUtil.isNullOrEmpty(Constant.getUserInfo().getInfo().getAvatar())) {
            ImageUtil.setImageByGlide(this, img_header, Constant.getUserInfo().getInfo().getAvatar(), 300, 300);
        }
        String nickName = Constant.getUserInfo().getInfo().getNickname();
        // With no stored nickname, the row shows the value ZUtil.getSecretPhone derives from the
        // mobile number. doSave compares against this same fallback to detect an unchanged
        // nickname.
        if (ZUtil.isNullOrEmpty(nickName)) {
            nickName = ZUtil.getSecretPhone(Constant.getUserInfo().getInfo().getMobile());
        }
        info_nickname.setValue(nickName);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_name), nickName);
        info_phone.setValue(ZUtil.getSecretPhone(Constant.getUserInfo().getInfo().getMobile()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_name), nickName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_save:
                doSave();
                break;
            case R.id.info_jinji:
                startActivity(new Intent(this, LianxirenActivity.class));
                break;
            case R.id.info_zizhi:
                startActivity(new Intent(this, ZizhiActivity.class));
                break;
            case R.id.info_bank:
                // An Isset_bank of exactly 1 opens BankActivity. Any other value, including 0,
                // opens ChangeBankActivity.
                if (Constant.getUserInfo().getInfo().getIsset_bank() == 1) {
                    startActivity(new Intent(this, BankActivity.class));
                } else {
                    startActivity(new Intent(this, ChangeBankActivity.class));
                }
                break;
            case R.id.img_header:
                // Passing true and BACK_CODE[0] asks for a single-image picker whose result comes
                // back with request code 9001.
                doChooseDialog(true, BACK_CODE[0]);
                break;
        }
    }

    private UploadPhoto photo;
    private UploadPhotoByFileManager uploadPhotoManager;
    /** 上传成功后的图片id */
    private String picId = "";
    /**
     * This is the URL returned together with picId. It is shown in img_header after the upload and
     * is copied into the user info only when a save succeeds.
     */
    private String img_header_url = "";

    /**
     * 上传单张图片
     *
     * @param list 图片列表
     * @param backCode 上传完成之后需要返回的请求码
     */
    private void doUploadSinglePhoto(List<LocalMedia> list, final int backCode) {
        // The shared photos list is replaced, so isUploadComplete later checks only this upload.
        // Only list.get(0) is used, so the list must hold at least one item, and any further items
        // are ignored.
        photos = new ArrayList<>();
        UploadPhoto photo = new UploadPhoto();
        photo.setPhoto_path(list.get(0).getPath());
        photos.add(photo);
        uploadPhotoManager.setPhotos(photos);
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult result, int index, int total) {
                // Each progress callback closes the progress dialog. For the avatar code it also
                // overwrites picId and img_header_url with that result, so the last reported photo
                // wins.
                closeProgressDialog();
                if (backCode == BACK_CODE[0])// 更新头像
                {
                    picId = String.valueOf(result.getId());
                    img_header_url = result.getUrl();
                }
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
                // The avatar view changes only when isUploadComplete accepts the list. Otherwise a
                // retry toast is shown, and picId may still hold an id set in onProgress.
                if (isUploadComplete(photos)) {
                    if (backCode == BACK_CODE[0]) {
                        ImageUtil.setImageNormal(PersonalActivity.this, img_header, img_header_url);
                    }
                } else {
                    showToast("图片未能上传成功！请重试");
                }
            }
        });
        // start is called last, after the photo list, the compression flag and the listener are
        // all set.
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

    /** 更换头像时选择图片的请求码 */
    private final int[] BACK_CODE = { 9001 };
    /** 选择的图片列表 */
    private List<LocalMedia> selectList = new ArrayList<LocalMedia>();
    /** 上传图片的列表 */
    private List<UploadPhoto> photos = new ArrayList<UploadPhoto>();

    /**
     * 开启选择图片和拍照的选择器
     *
     * @param isSingle 是否只允许选择一张照片
     */
    private void doChooseDialog(final boolean isSingle, final int backCode) {
        // The dialog explains the camera request and stays up until the permission result arrives.
        // It is dismissed on both outcomes.
        final PermissionsDialog permissionsDialog = new PermissionsDialog(this, getResources().getString(
                R.string.permissions_camera_1), getResources().getString(R.string.permissions_camera_2),
                R.style.dialog_center);
        permissionsDialog.show();
        RxPermissions rxPermissions = new RxPermissions(this);

        // Requesting several permissions at once makes RxPermissions emit a single Boolean, true
        // only when camera and storage are both granted.
        rxPermissions.request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        permissionsDialog.dismiss();
                        chooseMedia(isSingle, backCode);
                    } else {
                        permissionsDialog.dismiss();
                        showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                    }
                });
    }

    /**
     * 调取图片选择器
     *
     * @param isSingle
     * @param backCode
     */
    private void chooseMedia(boolean isSingle, int backCode) {
        // For the avatar case (isSingle true, backCode 9001) the picker allows at most 1 image in
        // mode 1, starts with nothing pre-selected and returns with code 9001. With isSingle false
        // it allows up to 6 images in mode 2, is pre-filled from selectList and returns with code
        // 188.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(isSingle ? 1 : 6)// 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(isSingle ? 1 : 2)// 1 单选，2 多选
                .previewImage(true)// 是否可预览图片 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraPath("/rallavio/Media")// 自定义拍照保存路径
                .selectionMedia(isSingle ? new ArrayList<>() : selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片 长按是否可以拖拽 true or false
                .forResult(!isSingle ? 188 : backCode);// 结果回调requestCode
    }

    /**
     * 保存个人信息的修改 头像、昵称
     */
    private void doSave() {
        // Nothing is sent when no avatar was uploaded and the nickname equals the stored one, or the
        // displayed fallback when none is stored.
        if (ZUtil.isNullOrEmpty(picId)
                && (info_nickname.getValue().toString().equals(Constant.getUserInfo().getInfo().getNickname())
                        || ZUtil.isNullOrEmpty(Constant.getUserInfo().getInfo().getNickname())
                        && info_nickname.getValue().toString().equals(
                                ZUtil.getSecretPhone(Constant.getUserInfo().getInfo().getMobile())))) {
            // Because && binds tighter than ||, this runs only when picId is empty and the field
            // either equals the stored nickname, or the stored nickname is empty and the field
            // equals the masked mobile fallback. Example: no upload, empty stored nickname and the
            // row still showing the fallback gives this toast.
            showToast(getResources().getString(R.string.tip_no_change_info));
            return;
        }
        // An empty picId is sent when no avatar was uploaded on this visit, together with the
        // current nickname text.
        mService.changeUserInfo(info_nickname.getValue().toString(), picId, new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString entityString) {
                // The new avatar URL is stored only when an upload produced an id, while the
                // nickname is always replaced with the field's text.
                if (!ZUtil.isNullOrEmpty(picId)) {
                    Constant.getUserInfo().getInfo().setAvatar(img_header_url);
                }
                Constant.getUserInfo().getInfo().setNickname(info_nickname.getValue().toString());
                // The updated shared user info is handed to the login manager so the change
                // persists beyond this screen.
                mApp.getLoginManager().setUserInfo(Constant.getUserInfo());
                ZUtil.setTextOfTextView(findViewById(R.id.txt_name), Constant.getUserInfo().getInfo().getNickname());
                showToast(getResources().getString(R.string.tip_change_info_suc));

                // Subscribers to CHANGE_USER_INFO can refresh their own views of the user.
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.what = EventType.CHANGE_USER_INFO;
                EventBus.getDefault().post(baseEvent);
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without any upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9001:// 更换头像
                    // The picker returns its selection in the extra_result_media extra. Only code
                    // 9001 is handled here, so results for 188 fall through unhandled.
                    List<LocalMedia> headerList = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
                    doUploadSinglePhoto(headerList, BACK_CODE[0]);
                    break;
            }
        }
    }

    /**
     * 检查图片有没有上传,如若有一张照片没完成上传，就返回false
     *
     * @param photos
     * @return boolean true
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        // A null list counts as complete. Otherwise a single entry with a non-empty photo path
        // makes the result false, and true means every path is empty.
        if (photos == null) {
            return true;
        }
        for (int i = 0; i < photos.size(); i++) {
            if (!TextUtils.isEmpty(photos.get(i).getPhoto_path())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired to mark when this screen starts and stops
        // being shown.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
