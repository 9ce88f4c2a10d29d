/*
 * Shows one rating item passed in the launching Intent, either as an editable form or read-only,
 * chosen by the item's is_comment flag (0 means editable). In editable mode the user picks one of
 * three overall levels, answers three yes/no groups, types text and chooses up to nine pictures.
 * Pressing commit disables the button, uploads the picked files through UploadPhotoByFileManager,
 * collects each returned id and URL, and then posts everything with PrivateService.addPingJia. In
 * read-only mode the stored scores, text and image URLs fill the same views with inputs disabled,
 * and tapping a picture opens a preview. The which_* fields hold the current answers shared by the
 * click handlers, the view-refresh methods and the submit call.
 */
package cn.rallavio.app.activity.pingjia;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.ImageShowActivity;
import cn.rallavio.app.adapter.PictureEditSelectorAdapter;
import cn.rallavio.app.adapter.PictureShowAdapter;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.PicAddItem;
import cn.rallavio.app.entity.picture.UploadPhoto;
import cn.rallavio.app.entity.picture.UploadPhotoResult;
import cn.rallavio.app.entity.pingjia.PingJiaItem;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.UploadPhotoByFileManager;
import cn.rallavio.app.service.PrivateService;
import cn.rallavio.app.utils.GsonHelper;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.MyGridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PingJiaBaoJieActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra key. The caller must store a Serializable PingJiaItem under it, because
     * onCreate casts it and initView reads it without a null check.
     */
    public static final String PARAMS_PINGJIE_ITEM = "pingjia_item";

    /**
     * Item being rated or shown. Its is_comment value fixes the mode for the Activity's whole
     * life, since initView and setListener both branch on it.
     */
    private PingJiaItem mDetail;

    private MyGridView mGridView;

    private File savePath;
    /**
     * Only one of the two adapters is created: mAdapter for the editable picker grid, or sAdapter
     * for read-only display.
     */
    private PictureEditSelectorAdapter mAdapter;
    private PictureShowAdapter sAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pingjia_baojie);

        mDetail = (PingJiaItem) getIntent().getSerializableExtra(PARAMS_PINGJIE_ITEM);

        // Created before initView so it exists whenever commit is pressed; doUploadPhotos
        // configures it again on each submit.
        uploadPhotoManager = new UploadPhotoByFileManager(this);


        initView();
    }

    private void initView() {
        mGridView = findViewById(R.id.gridView);

        // Edit mode: the grid is backed by selectList, which is empty at this point and is later
        // replaced by the picker result. The adapter caps it at nine, matching maxSelectNum in
        // chooseMedia.
        if (mDetail.getIs_comment() == 0) {
            savePath = new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/photo");
            if (!savePath.exists()) {
                savePath.mkdirs();
            }

            mAdapter = new PictureEditSelectorAdapter(PingJiaBaoJieActivity.this, selectList);
            mAdapter.setMaxCount(9);
            mGridView.setAdapter(mAdapter);

        } else {
            // Read-only mode: image URLs are converted once for the adapter and again on each tap,
            // so the preview gets the full list plus the tapped index i. For example, tapping the
            // third picture opens the preview at index 2.
            sAdapter = new PictureShowAdapter(PingJiaBaoJieActivity.this, changeListToStr(mDetail.getImages()));
            mGridView.setAdapter(sAdapter);

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ImageShowActivity.preview(changeListToStr(mDetail.getImages()), i, null);
                }
            });
        }

        // Listeners go last because setListener uses mAdapter, which exists only after the edit
        // branch above has run.
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        // The radio listeners are attached before changeOtherStatus runs, so its setChecked calls
        // fire them in edit mode. Each call writes back the same value it reflects, leaving the
        // answers unchanged.
        if (mDetail.getIs_comment() == 0) {
            ((EditText) findViewById(R.id.edt_content)).setEnabled(true);

            findViewById(R.id.img_1).setOnClickListener(this);
            findViewById(R.id.img_2).setOnClickListener(this);
            findViewById(R.id.img_3).setOnClickListener(this);
            findViewById(R.id.txt_commit).setOnClickListener(this);
            findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);

            mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
                @Override
                public void onClick(int pos) {
                    doChooseDialog();
                }
            });

            ((RadioGroup) findViewById(R.id.rbtn_group_1)).setOnCheckedChangeListener(new RadioGroupListener());
            ((RadioGroup) findViewById(R.id.rbtn_group_2)).setOnCheckedChangeListener(new RadioGroupListener());
            ((RadioGroup) findViewById(R.id.rbtn_group_3)).setOnCheckedChangeListener(new RadioGroupListener());

        } else {

            findViewById(R.id.txt_commit).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.edt_content)).setEnabled(false);
            ZUtil.setTextOfEditText(findViewById(R.id.edt_content), mDetail.getContent() + " ");

            // Stored answers replace the field defaults, so changeManYi and changeOtherStatus
            // below draw the saved state instead of the default good/yes.
            which_manyi = mDetail.getService_score();
            which_shixiao = mDetail.getTime_satisfied();
            which_jieguo = mDetail.getResult_satisfied();
            which_fuwu = mDetail.getWorker_satisfied();
            ((RadioButton) findViewById(R.id.rbtn_yes_1)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_no_1)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_yes_2)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_no_2)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_yes_3)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_no_3)).setEnabled(false);
        }
        // Runs in both modes; in edit mode it shows the defaults (level 30 and every group at 2).
        changeManYi(which_manyi);
        changeOtherStatus();
    }


    private int which_manyi = 30;// 32差 31中  30好

    /**
     * Each of the three icons shows its highlighted (_2) image only when which matches its code,
     * and its plain (_1) image otherwise. So exactly one icon is highlighted for 30, 31 or 32, and
     * none for any other value. setBounds uses the drawable's own minimum size, which
     * setCompoundDrawables needs because it does not size the drawable itself.
     */
    private void changeManYi(int which) {

        Drawable drawable1 = getResources().getDrawable(which == 32 ? R.mipmap.icon_bad_2 : R.mipmap.icon_bad_1);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawables(null, drawable1, null, null);

        Drawable drawable2 = getResources().getDrawable(which == 31 ? R.mipmap.icon_normal_2 : R.mipmap.icon_normal_1);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawables(null, drawable2, null, null);

        Drawable drawable3 = getResources().getDrawable(which == 30 ? R.mipmap.icon_good_2 : R.mipmap.icon_good_1);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawables(null, drawable3, null, null);
    }

    /**
     * Shared by all three groups: the checked button's id alone decides which answer is set, with
     * yes giving 2 and no giving 1. Any unlisted id, including -1 sent when a group is cleared,
     * leaves every answer as it was.
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            switch (id) {
                case R.id.rbtn_yes_1:
                    which_shixiao = 2;
                    break;
                case R.id.rbtn_no_1:
                    which_shixiao = 1;
                    break;
                case R.id.rbtn_yes_2:
                    which_jieguo = 2;
                    break;
                case R.id.rbtn_no_2:
                    which_jieguo = 1;
                    break;
                case R.id.rbtn_yes_3:
                    which_fuwu = 2;
                    break;
                case R.id.rbtn_no_3:
                    which_fuwu = 1;
                    break;
            }

        }
    }

    private int which_shixiao = 2;// 1未满意  2满意

    private int which_jieguo = 2;// 1未满意  2满意

    private int which_fuwu = 2;// 1未满意  2满意


    /**
     * A value other than 1 or 2, for example a stored 0, leaves both buttons of that group
     * unchecked.
     */
    private void changeOtherStatus() {
        ((RadioButton) findViewById(R.id.rbtn_yes_1)).setChecked(which_shixiao == 2);
        ((RadioButton) findViewById(R.id.rbtn_no_1)).setChecked(which_shixiao == 1);

        ((RadioButton) findViewById(R.id.rbtn_yes_2)).setChecked(which_jieguo == 2);
        ((RadioButton) findViewById(R.id.rbtn_no_2)).setChecked(which_jieguo == 1);

        ((RadioButton) findViewById(R.id.rbtn_yes_3)).setChecked(which_fuwu == 2);
        ((RadioButton) findViewById(R.id.rbtn_no_3)).setChecked(which_fuwu == 1);
    }


    /**
     * Shows an explanation dialog while camera and storage permissions are requested;
     * RxPermissions emits true only when both are granted. The dialog is dismissed on either
     * outcome. On denial, the commit button is re-enabled and an error dialog is shown instead of
     * opening the picker.
     */
    private void doChooseDialog() {
        final PermissionsDialog dialog = new PermissionsDialog(this, this.getResources().getString(R.string.permissions_camera_1), this.getResources()
                .getString(R.string.permissions_camera_2), R.style.dialog_center);
        dialog.show();
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                dialog.dismiss();
                chooseMedia();
            } else {
                dialog.dismiss();
                ((TextView) findViewById(R.id.txt_commit)).setEnabled(true);
                PingJiaBaoJieActivity.this.showMessageDialog(PingJiaBaoJieActivity.this.getResources().getString(R.string.permissions_failed_file));
            }
        });

    }

    /**
     * 启动相册
     */
    private void chooseMedia() {
        // Passing selectList as selectionMedia preselects the current pictures. The result arrives
        // in onActivityResult under CHOOSE_REQUEST, which replaces selectList with the returned
        // list.
        PictureSelector.create(PingJiaBaoJieActivity.this)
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
                .previewEggs(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private UploadPhotoByFileManager uploadPhotoManager;
    /**
     * Id and URL of each uploaded picture, appended by onProgress and serialized to JSON by
     * doCommit.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();

    /**
     * Current picker selection; it feeds the grid, the picker's preselection and the upload list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<UploadPhoto> photos = new ArrayList<>();

    private void doUploadPhotos() {

        // Both lists are rebuilt on each submit, so a retry after a failed upload does not keep
        // results from the earlier attempt.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Entries without a path are skipped. If none remain, doCommit sends an empty
            // picAddList, which serializes as [].
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto photo = new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }
        if (photos.size() == 0) {
            doCommit();
            return;
        }

        uploadPhotoManager.setPhotos(photos);
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult result, int id, int total) {
                // A null result adds nothing, so picAddList can end up shorter than photos. The
                // dialog text shows id out of total, for example 2/5 after the second of five
                // files.
                if (result != null)
                    picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
                showProgressDialog(PingJiaBaoJieActivity.this, String.format("正在上传图片，已完成%s/%s", String.valueOf(id), String.valueOf(total)));
            }

            @Override
            public void onFinish() {
                // Success is decided by isUploadComplete on photos, not by the size of picAddList.
                // On failure the commit button is re-enabled so the user can submit again.
                boolean succUploadPhoto = isUploadComplete(photos);
                if (succUploadPhoto) {
                    closeProgressDialog();
                    doCommit();
                } else {
                    closeProgressDialog();
                    showToast("有图片未能上传成功！请重试");
                    ((TextView) findViewById(R.id.txt_commit)).setEnabled(true);
                }
            }
        });
        uploadPhotoManager.start();
    }


    private void doCommit() {
        // The zero arguments are sent as fixed values. The arguments that vary are the scene, the
        // item id, the overall level, the text, the image JSON and the three yes/no answers.
        String device_images = GsonHelper.getGson().toJson(picAddList);
        String pingjia_content = ((EditText) findViewById(R.id.edt_content)).getText().toString();
        showProgressDialog(PingJiaBaoJieActivity.this, "正在提交评价....");
        new PrivateService(this).addPingJia(mDetail.getScene(), mDetail.getId(), which_manyi, 0, 0, 0, 0, 0, 0, pingjia_content, device_images, 0, 0, 0, which_shixiao,
                which_jieguo, which_fuwu, new HttpCallback<EntityString>() {


                    @Override
                    public void success(EntityString result) {//32差 31中  30好;
                        closeProgressDialog();
                        // The reply text depends only on the overall level: 32 gets the apology,
                        // while 31 and 30 get the thanks.
                        showMessageGobackDialog("温馨提示", which_manyi == 32 ? "非常抱歉给您带来不便，我们将重点改进，感谢您的支持。" : "感谢你的支持，您的好评是我们前进的动力。");
                    }

                    @Override
                    public void error(Exception exception) {
                        // Re-enabling the button lets the user retry; the exception message is
                        // shown as is.
                        closeProgressDialog();
                        ((TextView) findViewById(R.id.txt_commit)).setEnabled(true);
                        PingJiaBaoJieActivity.this.showToast(exception.getMessage());
                    }
                });
    }


    /**
     * The three level icons set which_manyi and redraw at once. Commit disables itself before
     * uploading, so a second tap cannot start a parallel submit; each failure path re-enables it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.img_1:
                which_manyi = 32;
                changeManYi(which_manyi);
                break;
            case R.id.img_2:
                which_manyi = 31;
                changeManYi(which_manyi);
                break;
            case R.id.img_3:
                which_manyi = 30;
                changeManYi(which_manyi);
                break;
            case R.id.txt_commit:
                view.setEnabled(false);
                doUploadPhotos();
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // mAdapter exists only in edit mode, the only mode that opens the picker.
                    // Because the list reference changes, the adapter must be given the new list
                    // before it refreshes.
                    mAdapter.setData(selectList);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * Returns true for null, or when every entry's photo_path is empty, and returns false as soon
     * as one entry still holds a path. Since doUploadPhotos adds only entries that have a path,
     * success depends on those paths being empty by the time onFinish runs.
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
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


    /**
     * Maps image entries to their URLs in order. Null or empty input yields an empty list rather
     * than null, so the adapter and the preview always receive a list.
     */
    private List<String> changeListToStr(List<PingJiaItem.ImagesBean> images) {
        List<String> huans = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                huans.add(images.get(i).getUrl());
            }
        }
        return huans;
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
