/*
 * Shows the rating form for one PingJiaItem passed in through the intent, in one of two modes
 * chosen by its is_comment flag. When the flag is 0 the form is editable. Three face buttons set
 * an overall score of 30, 31 or 32, three radio groups set yes/no answers stored as 2 or 1, and a
 * grid lets the user pick up to nine images after a permission check. Commit disables its button,
 * uploads any picked images, then sends the scores, text and uploaded image list to
 * PrivateService.addPingJia. Otherwise the stored text, scores and images are shown read-only, and
 * tapping an image opens a preview.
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

public class PingJiaBaoXiuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key. It must carry a Serializable PingJiaItem, because initView and setListener
     * read mDetail without a null check.
     */
    public static final String PARAMS_PINGJIE_ITEM = "pingjia_item";

    private PingJiaItem mDetail;
    /**
     * Overall score: 32 for img_1, 31 for img_2 and 30 for img_3. It defaults to 30, so a new form
     * starts with the img_3 icon highlighted.
     */
    private int which_manyi = 30;
    /**
     * These three fields hold the answers for radio groups 1, 2 and 3 in that order. A value of 2
     * means the yes button and 1 means the no button, so a new form starts at yes.
     */
    private int which_shixiao = 2;
    private int which_jieguo = 2;
    private int which_fuwu = 2;
    private File savePath;
    private PictureEditSelectorAdapter mAdapter;

    private MyGridView mGridView;
    /**
     * Id/url pairs of the images uploaded in the current commit attempt, serialized to JSON for
     * the request.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();
    /**
     * Images picked in the selector. onActivityResult replaces the whole list, and chooseMedia
     * passes it back so earlier picks stay selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private UploadPhotoByFileManager uploadPhotoManager;
    /**
     * One entry per selected image that has a non-empty path. It is rebuilt on every attempt and
     * checked by isUploadComplete when the manager finishes.
     */
    private List<UploadPhoto> photos = new ArrayList<>();
    private PictureShowAdapter sAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pingjia_baoxiu);
        mDetail = (PingJiaItem) getIntent().getSerializableExtra(PARAMS_PINGJIE_ITEM);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        initView();
    }

    private void initView() {
        mGridView = (MyGridView) findViewById(R.id.gridView);
        // A value of 0 opens the editable form with a picker grid; any other value shows the
        // stored evaluation read-only.
        if (mDetail.getIs_comment() == 0) {
            // 文件保存目录
            savePath = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/rallavio/photo");
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mAdapter = new PictureEditSelectorAdapter(PingJiaBaoXiuActivity.this, selectList);
            // Matches maxSelectNum(9) in chooseMedia.
            mAdapter.setMaxCount(9);
            mGridView.setAdapter(mAdapter);

        } else {
            // Read-only mode shows the stored image urls; changeListToStr turns a null or empty
            // list into an empty one.
            sAdapter = new PictureShowAdapter(this, changeListToStr(mDetail.getImages()));
            mGridView.setAdapter(sAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The url list is rebuilt on each tap in the same order as the grid, so
                    // position indexes the tapped image.
                    ImageShowActivity.preview(changeListToStr(mDetail.getImages()), position, null);
                }
            });
        }

        setListener();
    }

    private void setListener() {
        this.findViewById(R.id.ibtn_reback).setOnClickListener(this);
        if (mDetail.getIs_comment() == 0) {
            ((EditText) findViewById(R.id.edt_content)).setEnabled(true);

            this.findViewById(R.id.img_1).setOnClickListener(this);
            this.findViewById(R.id.img_2).setOnClickListener(this);
            this.findViewById(R.id.img_3).setOnClickListener(this);
            this.findViewById(R.id.txt_commit).setOnClickListener(this);
            this.findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);


            // Opens the permission flow when the adapter reports a tap; the int argument is not
            // used.
            mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
                @Override
                public void onClick(int path) {
                    doChooseDialog();
                }
            });


            ((RadioGroup) findViewById(R.id.rbtn_group_1)).setOnCheckedChangeListener(
                    new RadioGroupListener());
            ((RadioGroup) findViewById(R.id.rbtn_group_2)).setOnCheckedChangeListener(
                    new RadioGroupListener());
            ((RadioGroup) findViewById(R.id.rbtn_group_3)).setOnCheckedChangeListener(
                    new RadioGroupListener());

        } else {

            this.findViewById(R.id.txt_commit).setVisibility(View.GONE);

            ((EditText) findViewById(R.id.edt_content)).setEnabled(false);

            ZUtil.setTextOfEditText(findViewById(R.id.edt_content), mDetail.getContent() + " ");


            // Stored values replace the defaults, so the shared changeManYi and changeOtherStatus
            // calls below draw the saved rating.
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
        // Runs in both modes; in editable mode it draws the defaults of 30 and yes.
        changeManYi(which_manyi);
        changeOtherStatus();
    }

    /**
     * Each group gets its own instance, but one switch covers all six button ids, so any instance
     * sets only the field that belongs to the checked id.
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rbtn_no_1:
                    which_shixiao = 1;
                    break;
                case R.id.rbtn_yes_1:
                    which_shixiao = 2;
                    break;
                case R.id.rbtn_no_2:
                    which_jieguo = 1;
                    break;
                case R.id.rbtn_yes_2:
                    which_jieguo = 2;
                    break;
                case R.id.rbtn_no_3:
                    which_fuwu = 1;
                    break;
                case R.id.rbtn_yes_3:
                    which_fuwu = 2;
                    break;
            }
        }
    }

    private void changeManYi(int i) {
        // Only the icon that matches i uses its _2 drawable. For example, i = 31 gives bad_1,
        // normal_2 and good_1, and a value outside 30–32 leaves all three on _1.
        Drawable btn = getResources().getDrawable(i == 32 ? R.mipmap.icon_bad_2 : R.mipmap.icon_bad_1);
        // setCompoundDrawables draws using the drawable's own bounds, so each bounds is set to the
        // minimum size first.
        btn.setBounds(0, 0, btn.getMinimumWidth(), btn.getMinimumHeight());
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil.dp2px(5f));
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawables(null, btn, null, null);


        Drawable btn1 = getResources().getDrawable(i == 31 ? R.mipmap.icon_normal_2 : R.mipmap.icon_normal_1);
        btn1.setBounds(0, 0, btn1.getMinimumWidth(), btn1.getMinimumHeight());
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil.dp2px(5f));
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawables(null, btn1, null, null);


        Drawable btn2 = getResources().getDrawable(i == 30 ? R.mipmap.icon_good_2 : R.mipmap.icon_good_1);
        btn2.setBounds(0, 0, btn2.getMinimumWidth(), btn2.getMinimumHeight());
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil.dp2px(5f));
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawables(null, btn2, null, null);
    }

    /**
     * A value of 2 checks the yes button and 1 checks the no button; any other value leaves both
     * buttons of that pair unchecked.
     */
    private void changeOtherStatus() {
        ((RadioButton) findViewById(R.id.rbtn_yes_1)).setChecked(which_shixiao == 2 ? true : false);
        ((RadioButton) findViewById(R.id.rbtn_no_1)).setChecked(which_shixiao == 1 ? true : false);

        ((RadioButton) findViewById(R.id.rbtn_yes_2)).setChecked(which_jieguo == 2 ? true : false);
        ((RadioButton) findViewById(R.id.rbtn_no_2)).setChecked(which_jieguo == 1 ? true : false);

        ((RadioButton) findViewById(R.id.rbtn_yes_3)).setChecked(which_fuwu == 2 ? true : false);
        ((RadioButton) findViewById(R.id.rbtn_no_3)).setChecked(which_fuwu == 1 ? true : false);

    }


    /**
     * An explanation dialog stays up while RxPermissions asks for camera and storage. The boolean
     * is true only when both are granted, and either outcome dismisses the dialog.
     */
    private void doChooseDialog() {
        PermissionsDialog dialog = new PermissionsDialog(this,
                this.getResources().getString(R.string.permissions_camera_1),
                this.getResources().getString(R.string.permissions_camera_2),
                R.style.dialog_center);
        dialog.show();
        RxPermissions rxPermissions = new RxPermissions(PingJiaBaoXiuActivity.this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        dialog.dismiss();
                        chooseMedia();
                    } else {
                        // 未获取权限
                        dialog.dismiss();
                        findViewById(R.id.txt_commit).setEnabled(true);
                        showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                    }
                });

    }

    private void chooseMedia() {
        // Request code 188 must match the case in onActivityResult. isCamera also lets a photo be
        // taken from inside the gallery.
        PictureSelector.create(PingJiaBaoXiuActivity.this)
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
                .forResult(188);
    }

    private void doUploadPhotos() {
        // Both lists are recreated on each attempt, so a retry uploads every image again and drops
        // id/url pairs left from a failed run.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Entries without a path are skipped and never uploaded.
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto photo = new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }
        // With no images the form is committed at once, and picAddList is empty, so the photo JSON
        // is an empty array.
        if (photos.size() == 0) {
            doCommit();
            return;
        }
        uploadPhotoManager.setPhotos(photos);
        // Images are sent without compression.
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult result, int position, int size) {
                // A null result is not recorded, but the progress text still updates; for example,
                // position 2 of size 5 reads 已完成2/5.
                if (result != null) {
                    picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
                }
                showProgressDialog(PingJiaBaoXiuActivity.this,
                        String.format("正在上传图片，已完成%s/%s",
                                String.valueOf(position),
                                String.valueOf(size)));

            }

            @Override
            public void onFinish() {
                // Success is judged from the photos list, not from how many pairs reached
                // picAddList.
                if (isUploadComplete(photos)) {
                    closeProgressDialog();
                    doCommit();
                } else {
                    closeProgressDialog();
                    showToast("有图片未能上传成功！请重试");
                    // The button is re-enabled so the user can retry, which restarts the whole
                    // upload.
                    findViewById(R.id.txt_commit).setEnabled(true);
                }
            }
        });
        uploadPhotoManager.start();
    }

    private void doCommit() {
        // The id/url pairs are sent as a single JSON string.
        String photoUrls = GsonHelper.getGson().toJson(picAddList);
        String content = ((EditText) findViewById(R.id.edt_content)).getText().toString();

        showProgressDialog(PingJiaBaoXiuActivity.this, "正在提交评价....");
        // Sends the scene and id of the item, the overall score, the text, the photo JSON and the
        // three yes/no answers; every other numeric argument is fixed at 0.
        new PrivateService(this).addPingJia(mDetail.getScene(), mDetail.getId(),
                which_manyi, 0, 0, 0, 0, 0,
                0, content, photoUrls,
                0, 0,
                0, which_shixiao,
                which_jieguo, which_fuwu,
                new HttpCallback<EntityString>() {

                    @Override
                    public void success(EntityString response) {
                        closeProgressDialog();
                        // 提交成功
                        showMessageGobackDialog("温馨提示",
                                which_manyi == 32 ? "非常抱歉给您带来不便，我们将重点改进，感谢您的支持。" : "感谢你的支持，您的好评是我们前进的动力。");

                    }

                    @Override
                    public void error(Exception ex) {
                        closeProgressDialog();
                        // A failed request re-enables commit and shows the exception message.
                        findViewById(R.id.txt_commit).setEnabled(true);
                        showToast(ex.getMessage());
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                // The button is disabled before the upload so repeated taps cannot start a second
                // run; permission denial, upload failure and request error each re-enable it.
                v.setEnabled(false);
                doUploadPhotos();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 188 is handled; a cancelled picker leaves selectList as
        // it was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 188:
                        selectList = PictureSelector.obtainMultipleResult(data);
                        // mAdapter exists only in editable mode, which is also the only mode that
                        // can open the picker.
                        mAdapter.setData(selectList);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }


    // 判断上传是否完成
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        // A null list counts as complete, and so does an empty one. Any entry that still holds a
        // non-empty path makes the result false.
        if (photos == null) {
            return true;
        }
        for (int i = 0; i < photos.size(); i++) {
            UploadPhoto photo = photos.get(i);
            if (!TextUtils.isEmpty(photo.getPhoto_path())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Collects the url of each image in list order, giving the string list that PictureShowAdapter
     * and the preview both use.
     */
    private List<String> changeListToStr(List<PingJiaItem.ImagesBean> list) {
        List<String> strList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                strList.add(list.get(i).getUrl());
            }
        }
        return strList;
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
