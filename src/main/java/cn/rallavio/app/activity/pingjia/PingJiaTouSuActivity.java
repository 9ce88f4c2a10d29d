/*
 * Shows a service evaluation for the PingJiaItem passed in the intent: an editable form when its
 * is_comment is 0, otherwise a read-only view of the stored answers. State lives in four int
 * fields, an overall score (30, 31 or 32) and three yes/no values (2 or 1); changeManYi and
 * changeOtherStatus redraw the icons and radio buttons from them. In the editable form the user
 * picks up to nine images after a permission check, and the picture selector's result replaces
 * selectList. Submitting disables the commit button, uploads the chosen files, collects their ids
 * and URLs, then sends the scores, text and photo JSON through PrivateService; the failure paths
 * re-enable the button.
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
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PingJiaTouSuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers must put a Serializable PingJiaItem, because initView
     * reads mDetail without a null check.
     */
    public static final String PARAMS_PINGJIE_ITEM = "pingjia_item";

    /**
     * Its is_comment value picks the mode: 0 builds the editable form, any other value builds the
     * read-only view filled from its stored scores, content and images.
     */
    private PingJiaItem mDetail;
    private MyGridView mGridView;
    /**
     * Only one of these two adapters is created, depending on the mode, so mAdapter stays null in
     * the read-only view.
     */
    private PictureEditSelectorAdapter mAdapter;
    private PictureShowAdapter sAdapter;
    private File savePath;

    private int which_manyi = 30;         //总体评价 32:差评  31：中评  30好评
    private int which_zhunshi = 2;         //2 是   1否
    private int which_zhengjie = 2;        //2 是  1否
    private int which_fuwu = 2;         //2 是  1否

    private UploadPhotoByFileManager uploadPhotoManager;
    /**
     * Filled in upload order with the id and URL of each photo the upload manager reports, then
     * serialized as the photo JSON in doCommit.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();
    /**
     * Current picker selection; it is handed back to the picker as preselected media and replaced
     * wholesale by each picker result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<UploadPhoto> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pingjia_tousu);
        // getSerializableExtra returns null when the extra is absent, which would make initView
        // throw on its first use of mDetail.
        mDetail = (PingJiaItem) getIntent().getSerializableExtra(PARAMS_PINGJIE_ITEM);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        initView();
    }

    private void initView() {
        mGridView = findViewById(R.id.gridView);
        if (mDetail.getIs_comment() == 0) {
            savePath = new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/photo");
            if (!savePath.exists()) {
                savePath.mkdirs();
            }

            mAdapter = new PictureEditSelectorAdapter(PingJiaTouSuActivity.this, selectList);
            // Matches maxSelectNum(9) in chooseMedia, so the grid and the picker agree on the
            // nine-image limit.
            mAdapter.setMaxCount(9);

            mGridView.setAdapter(mAdapter);
        } else {
            // The read-only grid shows the URLs of the already stored images, and tapping one
            // previews the whole URL list starting at the tapped position.
            sAdapter = new PictureShowAdapter(PingJiaTouSuActivity.this, changeListToStr(mDetail.getImages()));
            mGridView.setAdapter(sAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageShowActivity.preview(changeListToStr(mDetail.getImages()), position, null);
                }
            });
        }

        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // The radio listeners are attached before changeOtherStatus runs, so its setChecked calls
        // fire RadioGroupListener, which writes back the same 1 or 2 values and leaves the fields
        // unchanged.
        if (mDetail.getIs_comment() == 0) {
            ((EditText) findViewById(R.id.edt_content)).setEnabled(true);

            findViewById(R.id.img_1).setOnClickListener(this);
            findViewById(R.id.img_2).setOnClickListener(this);
            findViewById(R.id.img_3).setOnClickListener(this);

            findViewById(R.id.txt_commit).setOnClickListener(this);
            findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);

            mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
                @Override
                public void onClick(int position) { //选择图片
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

            // The stored values replace the defaults so the shared redraw below shows the saved
            // answers; a yes/no value other than 1 or 2 leaves both buttons of that pair
            // unchecked.
            which_manyi = mDetail.getService_score();
            which_zhunshi = mDetail.getTime_satisfied();
            which_zhengjie = mDetail.getResult_satisfied();
            which_fuwu = mDetail.getWorker_satisfied();

            ((RadioButton) findViewById(R.id.rbtn_yes_1)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_no_1)).setEnabled(false);

            ((RadioButton) findViewById(R.id.rbtn_yes_2)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_no_2)).setEnabled(false);

            ((RadioButton) findViewById(R.id.rbtn_yes_3)).setEnabled(false);
            ((RadioButton) findViewById(R.id.rbtn_no_3)).setEnabled(false);
        }

        changeManYi(which_manyi);
        changeOtherStatus();
    }

    /**
     * Maps each yes/no button id to 2 for yes or 1 for no on the matching field; ids not listed
     * leave all fields untouched.
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch (checkedId) {
                case R.id.rbtn_no_1://否
                    which_zhunshi = 1;
                    break;
                case R.id.rbtn_yes_1://是
                    which_zhunshi = 2;
                    break;

                case R.id.rbtn_no_2://否
                    which_zhengjie = 1;
                    break;
                case R.id.rbtn_yes_2://是
                    which_zhengjie = 2;
                    break;

                case R.id.rbtn_no_3://否
                    which_fuwu = 1;
                    break;
                case R.id.rbtn_yes_3://是
                    which_fuwu = 2;
                    break;
            }
        }
    }

    /**
     * Each of the three TextViews gets its highlighted icon (the _2 resource) only when which
     * equals its score, otherwise the plain _1 icon; for example which = 31 highlights only img_2.
     */
    private void changeManYi(int which) {
        // 32 是bad 、 31是normal 、 30是good
        Drawable drawable_1 = getResources().getDrawable(which == 32 ? R.mipmap.icon_bad_2 : R.mipmap.icon_bad_1);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here to the
        // minimum size; without this the icon would have empty bounds.
        drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(), drawable_1.getMinimumHeight());
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawables(null, drawable_1, null, null);

        Drawable drawable_2 = getResources().getDrawable(which == 31 ? R.mipmap.icon_normal_2 : R.mipmap.icon_normal_1);
        drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawables(null, drawable_2, null, null);

        Drawable rightDrawable_3 = getResources().getDrawable(which == 30 ? R.mipmap.icon_good_2 : R.mipmap.icon_good_1);
        rightDrawable_3.setBounds(0, 0, rightDrawable_3.getMinimumWidth(), rightDrawable_3.getMinimumHeight());
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawables(null, rightDrawable_3, null, null);
    }


    /**
     * Every button is set from the fields rather than from user input, so this call both restores
     * stored answers and applies the default of yes for all three.
     */
    private void changeOtherStatus() {
        ((RadioButton) findViewById(R.id.rbtn_yes_1)).setChecked(which_zhunshi == 2);
        ((RadioButton) findViewById(R.id.rbtn_no_1)).setChecked(which_zhunshi == 1);

        ((RadioButton) findViewById(R.id.rbtn_yes_2)).setChecked(which_zhengjie == 2);
        ((RadioButton) findViewById(R.id.rbtn_no_2)).setChecked(which_zhengjie == 1);

        ((RadioButton) findViewById(R.id.rbtn_yes_3)).setChecked(which_fuwu == 2);
        ((RadioButton) findViewById(R.id.rbtn_no_3)).setChecked(which_fuwu == 1);
    }


    private void doChooseDialog() {
        // The explanatory dialog stays open while the system permission prompt runs, and both
        // grant branches close it.
        final PermissionsDialog dialog = new PermissionsDialog(PingJiaTouSuActivity.this, getResources().getString(R.string.permissions_camera_1), getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
        dialog.show();
        RxPermissions rxPermission = new RxPermissions(PingJiaTouSuActivity.this);
        // RxPermissions emits a single boolean for several permissions, true only when camera and
        // storage are both granted, so a denial of either one takes the else branch.
        rxPermission.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        dialog.dismiss();
                        chooseMedia();
                    } else {
                        dialog.dismiss();
                        // Re-enables the commit button and shows a permission-failure message when
                        // either permission is denied.
                        findViewById(R.id.txt_commit).setEnabled(true);
                        showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                    }
                });
    }

    private void chooseMedia() {
        // The result arrives in onActivityResult under request code 188, which must stay equal to
        // the check there.
        PictureSelector.create(PingJiaTouSuActivity.this)
                .openGallery(PictureMimeType.ofImage())//.ofAll()全部.ofImage()图片.ofVideo()视频.ofAudio()声音
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(0)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraPath("/rallavio/Media")
                .selectionMedia(selectList)// 传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(188);
    }


    private void doUploadPhotos() {
        // Fresh lists on each attempt keep a retry from appending the ids of a failed earlier run
        // to picAddList.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Entries without a path are skipped, so a selection whose paths are all empty goes
            // straight to doCommit with an empty photo array.
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto pp = new UploadPhoto();
                pp.setPhoto_path(selectList.get(i).getPath());
                photos.add(pp);
            }
        }

        if (photos.size() == 0) {
            doCommit();
            return;
        }

        uploadPhotoManager.setPhotos(photos);
        // Compression is switched off, so files are uploaded as the picker returned them.
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult result, int position, int count) {
                // A null result adds nothing to picAddList but still updates the progress text,
                // for example "已完成2/3" after the second of three files.
                if (result != null)
                    picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
                showProgressDialog(PingJiaTouSuActivity.this, String.format("正在上传图片，已完成%s/%s", String.valueOf(position), String.valueOf(count)));
            }

            @Override
            public void onFinish() {
                // Success is judged from the photos list passed to the manager, not from
                // picAddList, so it depends on each entry's path being empty by the time onFinish
                // runs.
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
        // Gson turns an empty picAddList into an empty JSON array, so a submit without photos
        // still sends a well-formed photo_str.
        String photo_str = GsonHelper.getGson().toJson(picAddList);
        String content = ((EditText) findViewById(R.id.edt_content)).getText().toString();
        showProgressDialog(PingJiaTouSuActivity.this, "正在提交评价....");
        // Only the overall score, text, photo JSON and the three yes/no values come from the form;
        // every other numeric argument is sent as 0.
        new PrivateService(PingJiaTouSuActivity.this).addPingJia(mDetail.getScene(),
                mDetail.getId(),
                which_manyi,
                0,
                0,
                0,
                0,
                0,
                0,
                content,
                photo_str,
                0,
                0,
                0,
                which_zhunshi,
                which_zhengjie,
                which_fuwu,
                new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                        closeProgressDialog();
                        // A 32 (bad) score gets an apology text and any other score a thank-you
                        // text; the commit button stays disabled after success.
                        showMessageGobackDialog("温馨提示", which_manyi == 32 ? "非常抱歉给您带来不便，我们将重点改进，感谢您的支持。" : "感谢你的支持，您的好评是我们前进的动力。");
                    }

                    @Override
                    public void error(Exception e) {
                        closeProgressDialog();
                        // Shows the exception message and re-enables the commit button so the user
                        // can submit again.
                        showToast(e.getMessage());
                        findViewById(R.id.txt_commit).setEnabled(true);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;

            case R.id.img_1:
                which_manyi = 32;
                changeManYi(32);
                break;
            case R.id.img_2:
                which_manyi = 31;
                changeManYi(31);
                break;
            case R.id.img_3:
                which_manyi = 30;
                changeManYi(30);
                break;

            case R.id.txt_commit:
                // Disabling before the upload keeps repeated taps from starting parallel uploads;
                // each failure path turns the button back on.
                v.setEnabled(false);
                doUploadPhotos();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached only from chooseMedia, which is wired only in the editable form, so mAdapter is
        // non-null here; a cancelled picker leaves the old selection.
        if (resultCode == RESULT_OK && requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);
            mAdapter.setData(selectList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true for a null list or when no entry still has a non-empty path; one remaining
     * path, such as 1 of 3, returns false.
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
     * Returns an empty list for a null or empty input, so the read-only grid and the preview never
     * receive null.
     */
    private List<String> changeListToStr(List<PingJiaItem.ImagesBean> list) {
        List<String> mlist = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                mlist.add(list.get(i).getUrl());
            }
        }
        return mlist;
    }

}
