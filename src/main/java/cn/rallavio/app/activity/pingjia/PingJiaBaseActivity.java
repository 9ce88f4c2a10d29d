/*
 * Runs the rating screen for the PingJiaItem passed in the launching intent. If the item has not
 * been rated yet (is_comment is 0), the user picks an overall satisfaction face, three rows of 1–5
 * stars, text and up to 9 photos. Otherwise the stored scores, text and images are shown
 * read-only. onCreate calls initView, which calls setListener, which draws the initial faces and
 * stars. A commit click goes to doUploadPhotos, then through the upload callbacks to doCommit and
 * PrivateService.addPingJia. The which_* fields hold the current scores and are shared by
 * rendering, click handling and submission.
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
import android.widget.ImageView;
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

// 评价
public class PingJiaBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller must put a PingJiaItem; initView and setListener
     * dereference mDetail without a null check, so starting the activity without it fails at once.
     */
    public static final String PARAMS_PINGJIE_ITEM = "pingjia_item";

    private PingJiaItem mDetail;
    private UploadPhotoByFileManager uploadPhotoManager;
    private MyGridView mGridView;
    private PictureShowAdapter sAdapter;
    private PictureEditSelectorAdapter mAdapter; //添加
    private File savePath;
    /**
     * Satisfaction code, one of 30, 31 or 32; changeManYi highlights the matching face and the
     * success message in doCommit uses a different text only for 32.
     */
    private int which_manyi = 30; //满意度 31中 30好 32差 （默认好评）
    /**
     * Star count for the first row, 1 to 5; the default of 5 means a new rating starts with all
     * stars lit, and view mode overwrites it from the item. Values above 5 would make the lighting
     * loop read past the five-entry id array.
     */
    private int which_one = 5; //第一排
    private int which_two = 5; //第二排
    private int which_three = 5; //第三排
    /**
     * Star view ids in display order: index i is the star for a score of i+1. The changeStarColor
     * methods first reset all five to the default icon, then light indexes 0 to which-1, so a
     * score of 3 lights the first three.
     */
    private int[] ids_1 = {R.id.img_11, R.id.img_12, R.id.img_13, R.id.img_14, R.id.img_15};
    private int[] ids_2 = {R.id.img_21, R.id.img_22, R.id.img_23, R.id.img_24, R.id.img_25};
    private int[] ids_3 = {R.id.img_31, R.id.img_32, R.id.img_33, R.id.img_34, R.id.img_35};
    /**
     * Rebuilt on each commit attempt; gets one id/url entry per photo that uploaded successfully
     * and is sent as JSON by doCommit.
     */
    private List<PicAddItem> picAddList = new ArrayList<>(); //添加的照片集合
    // 图片的集合
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upload queue handed to the upload manager; after the upload finishes, isUploadComplete
     * checks this same list to decide whether to submit.
     */
    private List<UploadPhoto> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pingjia_base);

        //获取是进入，还是查看
        mDetail = (PingJiaItem) getIntent().getSerializableExtra(PARAMS_PINGJIE_ITEM);

        // Created once and reused for every commit attempt; doUploadPhotos replaces its photos and
        // listener each time.
        uploadPhotoManager = new UploadPhotoByFileManager(this);

        initView();
    }

    //初始化视图
    private void initView() {

        ZUtil.setTextOfTextView(findViewById(R.id.txt_score_1), "工作人员服务态度");

        // The scene number picks the title and row labels; scenes other than 1, 2, 3 and 9 keep
        // the layout's own texts. The same scene numbers decide which server score fills each row
        // in setListener and which value goes out in doCommit, so the three places must change
        // together.
        if (mDetail.getScene() == 1) {

            ZUtil.setTextOfTextView(findViewById(R.id.txt_word), "对本次服务整体满意度");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), "看房评价");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_score_2), "公区及房间整洁度");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_score_3), "户型设计及配置");

        } else if (mDetail.getScene() == 2) {

            ZUtil.setTextOfTextView(findViewById(R.id.txt_word), "对本次服务整体满意度");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), "预定评价");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_score_2), "租赁政策及合同解答");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_score_3), "公区及房间整洁度");

        } else if (mDetail.getScene() == 3) {

            ZUtil.setTextOfTextView(findViewById(R.id.txt_word), "对本次服务整体满意度");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), "签约入住评价");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_score_2), "租赁政策及合同解答");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_score_3), "公区及房间整洁度");

        } else if (mDetail.getScene() == 9) {

            ZUtil.setTextOfTextView(findViewById(R.id.txt_word), "居住整体体验");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), "月度居住体验评价");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_score_2), "公区及房间整洁度");
            ZUtil.setTextOfTextView(findViewById(R.id.txt_score_3), "门店社群氛围满意度");

        }

        // One grid serves both modes: an editable picker in add mode, a read-only list of URLs in
        // view mode.
        mGridView = findViewById(R.id.gridView);

        //判断是查看还是添加
        if (mDetail.getIs_comment() == 0) {
            // mDetail.getIs_comment()=0 没有评论过，那么就是添加操作
            // 创建图片保存目录
            savePath = new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/" + "photo");
            // The directory is created only in add mode, where photos can be taken; a failed
            // mkdirs is not checked.
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            // The adapter is built on the current selectList; because onActivityResult replaces
            // that field with a new list, it pushes the new list to the adapter itself.
            mAdapter = new PictureEditSelectorAdapter(this, selectList);
            // Nine matches maxSelectNum(9) in chooseMedia, so the grid and the gallery allow the
            // same number of pictures.
            mAdapter.setMaxCount(9);
            mGridView.setAdapter(mAdapter);
        } else {
            // 已有评论过返回的数据，添加默认的 (查看操作)
            sAdapter = new PictureShowAdapter(this, changeListToStr(mDetail.getImages()));
            mGridView.setAdapter(sAdapter);

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the preview at the tapped index, rebuilding the URL list on each click
                    // so the index lines up with the grid's order.
                    ImageShowActivity.preview(changeListToStr(mDetail.getImages()), position, null);
                }
            });

        }

        //设置监听
        setListener();

    }


    //定义监听
    private void setListener() {
        // Must run after initView, because in add mode it registers a listener on mAdapter, which
        // exists only when is_comment is 0.
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        if (mDetail.getIs_comment() == 0) {

            ((EditText) findViewById(R.id.edt_content)).setEnabled(true);

            findViewById(R.id.img_1).setOnClickListener(this);
            findViewById(R.id.img_2).setOnClickListener(this);
            findViewById(R.id.img_3).setOnClickListener(this);

            findViewById(R.id.img_11).setOnClickListener(this);
            findViewById(R.id.img_12).setOnClickListener(this);
            findViewById(R.id.img_13).setOnClickListener(this);
            findViewById(R.id.img_14).setOnClickListener(this);
            findViewById(R.id.img_15).setOnClickListener(this);

            findViewById(R.id.img_21).setOnClickListener(this);
            findViewById(R.id.img_22).setOnClickListener(this);
            findViewById(R.id.img_23).setOnClickListener(this);
            findViewById(R.id.img_24).setOnClickListener(this);
            findViewById(R.id.img_25).setOnClickListener(this);

            findViewById(R.id.img_31).setOnClickListener(this);
            findViewById(R.id.img_32).setOnClickListener(this);
            findViewById(R.id.img_33).setOnClickListener(this);
            findViewById(R.id.img_34).setOnClickListener(this);
            findViewById(R.id.img_35).setOnClickListener(this);

            findViewById(R.id.txt_commit).setOnClickListener(this);
            findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);

            mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
                @Override
                public void onClick(int position) {
                    //提醒框
                    doChooseDialog();
                }
            });
        } else {

            //查看评价
            findViewById(R.id.txt_commit).setVisibility(View.GONE);

            ((EditText) findViewById(R.id.edt_content)).setEnabled(false);

            // A space is appended to the stored content; a null content would therefore show as
            // the text "null ".
            ZUtil.setTextOfEditText(findViewById(R.id.edt_content), mDetail.getContent() + " "); //回显评论内容

            // Maps the stored scores onto the rows to match the labels set in initView. For scene
            // 1, row two is room cleanliness and row three house type. For scenes 2 and 3, row two
            // is the contract answers and row three cleanliness. For scene 9, row two is
            // cleanliness and row three the project score. Other scenes keep the defaults of 30
            // and five stars.
            if (mDetail.getScene() == 1) {

                which_manyi = mDetail.getService_score();
                which_one = mDetail.getWorker_score();
                which_two = mDetail.getRoom_clean_score();
                which_three = mDetail.getHouse_type_score();

            } else if (mDetail.getScene() == 2 || mDetail.getScene() == 3) {

                which_manyi = mDetail.getService_score();
                which_one = mDetail.getWorker_score();
                which_two = mDetail.getOrder_answer_score();
                which_three = mDetail.getRoom_clean_score();

            } else if (mDetail.getScene() == 9) {

                which_manyi = mDetail.getService_score();
                which_one = mDetail.getWorker_score();
                which_two = mDetail.getRoom_clean_score();
                which_three = mDetail.getProject_score();

            }

        }

        // Draws the initial state in both modes: the defaults in add mode and the stored scores in
        // view mode.
        changeManYi(which_manyi);
        changeStarColorOne(which_one);
        changeStarColorTwo(which_two);
        changeStarColorThree(which_three);

    }


    //改变满意度
    private void changeManYi(int which) {
        // Each of the three faces gets its selected icon only when which equals its code. For
        // example, which = 31 shows img_2 selected and img_1 and img_3 unselected. setBounds is
        // needed because setCompoundDrawables draws with the drawable's own bounds.
        Drawable drawable = getResources().getDrawable(which == 32 ? R.mipmap.icon_bad_2 : R.mipmap.icon_bad_1);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_1)).setCompoundDrawables(null, drawable, null, null);

        Drawable drawable1 = getResources().getDrawable(which == 31 ? R.mipmap.icon_normal_2 : R.mipmap.icon_normal_1);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_2)).setCompoundDrawables(null, drawable1, null, null);

        Drawable drawable2 = getResources().getDrawable(which == 30 ? R.mipmap.icon_good_2 : R.mipmap.icon_good_1);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView) findViewById(R.id.img_3)).setCompoundDrawables(null, drawable2, null, null);
    }

    //改变星级显示
    private void changeStarColorOne(int which) {
        //先全部设置为默认
        for (int i = 0; i < ids_1.length; i++) {
            ((ImageView) findViewById(ids_1[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_default));
        }
        //再点亮前几个
        for (int i = 0; i < which; i++) {
            ((ImageView) findViewById(ids_1[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_selected));
        }
    }

    //改变星级显示
    private void changeStarColorTwo(int which) {
        //先全部设置为默认
        for (int i = 0; i < ids_2.length; i++) {
            ((ImageView) findViewById(ids_2[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_default));
        }
        //再点亮前几个
        for (int i = 0; i < which; i++) {
            ((ImageView) findViewById(ids_2[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_selected));
        }
    }

    //改变星级显示
    private void changeStarColorThree(int which) {
        //先全部设置为默认
        for (int i = 0; i < ids_3.length; i++) {
            ((ImageView) findViewById(ids_3[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_default));
        }
        //再点亮前几个
        for (int i = 0; i < which; i++) {
            ((ImageView) findViewById(ids_3[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_selected));
        }
    }


    //选择图片对话框
    private void doChooseDialog() {
        // The explanation dialog stays up while the permission request is pending and is dismissed
        // on either outcome.
        final PermissionsDialog dialog = new PermissionsDialog(this,
                getResources().getString(R.string.permissions_camera_1),
                getResources().getString(R.string.permissions_camera_2),
                R.style.dialog_center);
        dialog.show();
        // 请求相机和sd卡权限
        RxPermissions rxPermissions = new RxPermissions(PingJiaBaseActivity.this);
        // RxPermissions emits true only when both camera and storage permissions are granted; a
        // partial grant goes to the denial branch.
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(aBoolean -> {
            if (aBoolean) {
                dialog.dismiss();
                // 获取相机和sd卡权限
                chooseMedia();
            } else {
                // 没有获取权限，弹出提示框
                dialog.dismiss();
                // Re-enables the commit button on denial so the form does not stay locked.
                findViewById(R.id.txt_commit).setEnabled(true);
                showMessageDialog(getResources().getString(R.string.permissions_failed_file));
            }
        });

    }

    /**
     * Opens the gallery with the current selection pre-checked, so reopening keeps earlier picks.
     * The result returns through onActivityResult with request code 188, which both places must
     * share.
     */
    private void chooseMedia() {
        PictureSelector.create(PingJiaBaseActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)  // 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2) // 多选
                .previewImage(true)// 是否可预览图片
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true) // 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .setOutputCameraPath("/rallavio/Media")// 自定义拍照保存路径
                .selectionMedia(selectList)// 传入已选图片
                .previewEggs(true) //预览图片是否增强左右滑动图片体验(图片滑动一半即可看到上一张或下一张图片)
                .forResult(188);//结果回调onActivityResult code
    }

    // 上传图片
    private void doUploadPhotos() {

        // Fresh lists on each attempt, so a retry after a failed upload does not send ids
        // collected by the previous attempt twice.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();

        for (int i = 0; i < selectList.size(); i++) {
            // Entries without a path are not queued; if none remain, the rating is submitted
            // without images.
            if (!ZUtil.isNullOrEmpty(selectList.get(i).getPath())) {
                UploadPhoto photo = new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }

        // 如果没有图片，直接提交，否则上传图片到服务器
        if (photos.size() == 0) {
            // With no photos, picAddList is empty and doCommit sends an empty JSON array for the
            // images.
            doCommit();
            return;
        }

        // Photos are uploaded as selected, without compression.
        uploadPhotoManager.setPhotos(photos);
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {

            @Override
            public void onProgress(final UploadPhotoResult photoResult, int current_num,
                                   final int total_num) {
                // Only results that are not null are collected, so picAddList may hold fewer
                // entries than photos when some uploads fail.
                if (photoResult != null) {
                    //图片上传一张成功，则加入集合，用于最终提交。
                    picAddList.add(new PicAddItem(photoResult.getId(), photoResult.getUrl()));
                }
                // Progress text such as 2/3 after the second of three uploads; the same dialog is
                // reused for each update.
                showProgressDialog(PingJiaBaseActivity.this, String.format("正在上传图片，已完成%s/%s", current_num, total_num));
            }

            @Override
            public void onFinish() {
                // Success is judged from the photos list itself: any entry still holding a
                // non-empty path counts as not uploaded and blocks submission.
                if (isUploadComplete(photos)) {
                    // 退出进度条
                    closeProgressDialog();
                    doCommit();
                } else {
                    // 退出进度条
                    closeProgressDialog();
                    showToast("有图片未能上传成功！请重试");
                    // On partial failure nothing is submitted and the button is re-enabled so the
                    // user can retry the whole upload.
                    findViewById(R.id.txt_commit).setEnabled(true);
                }

            }
        });

        uploadPhotoManager.start();

    }

    private void doCommit() {

        // Serialises only the successfully uploaded photos collected in onProgress.
        String imgs = GsonHelper.getGson().toJson(picAddList);

        String content = ((EditText) findViewById(R.id.edt_content)).getText().toString();

        //显示转圈的对话框
        showProgressDialog(this, "正在提交评价....");

        PrivateService service = new PrivateService(this);

        // This value is the room-cleanliness score: row three for scenes 2 and 3 and row two for
        // the others, matching the labels set in initView.
        int thirdScore = mDetail.getScene() == 2 || mDetail.getScene() == 3 ? which_three : which_two;

        // The row scores are passed in several positions, followed by six zero arguments. The
        // order must match the parameters of PrivateService.addPingJia exactly, since they are all
        // plain ints and a swap would still compile.
        service.addPingJia(mDetail.getScene(), mDetail.getId(),
                which_manyi, which_one, thirdScore, which_three, which_two, which_two, which_three,
                content, imgs, 0, 0, 0, 0, 0, 0,
                new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                        // 退出进度条
                        closeProgressDialog();
                        // A score of 32 gets an apology; 30 and 31 get the thank-you text.
                        showMessageGobackDialog("温馨提示", which_manyi == 32 ? "非常抱歉给您带来不便，我们将重点改进，感谢您的支持。" : "感谢你的支持，您的好评是我们前进的动力。");
                    }

                    @Override
                    public void error(Exception e) {
                        // 退出进度条
                        closeProgressDialog();
                        // 异常
                        showToast(e.getMessage());
                        // After a server error the button is re-enabled; after a success it stays
                        // disabled, so the same rating cannot be sent twice.
                        findViewById(R.id.txt_commit).setEnabled(true);
                    }
                });

    }


    @Override
    public void onClick(View v) {
        // In view mode only the back button has this listener, so the other branches fire only in
        // add mode.
        int id = v.getId();

        switch (id) {
            case R.id.ibtn_reback:
                goback();
                break;
            // The button is disabled before uploading to block double submission; every failure
            // path later re-enables it.
            case R.id.txt_commit:
                // 执行页面数据提交
                v.setEnabled(false);
                doUploadPhotos();
                break;
            // The faces map left to right to 32, 31 and 30, so img_1 is the lowest satisfaction
            // and img_3 the highest.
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
            // Each star stores its position as the score and redraws the row; tapping img_13 sets
            // which_one to 3 and lights three stars.
            case R.id.img_11:
                which_one = 1;
                changeStarColorOne(1);
                break;
            case R.id.img_12:
                which_one = 2;
                changeStarColorOne(2);
                break;
            case R.id.img_13:
                which_one = 3;
                changeStarColorOne(3);
                break;
            case R.id.img_14:
                which_one = 4;
                changeStarColorOne(4);
                break;
            case R.id.img_15:
                which_one = 5;
                changeStarColorOne(5);
                break;
            case R.id.img_21:
                which_two = 1;
                changeStarColorTwo(1);
                break;
            case R.id.img_22:
                which_two = 2;
                changeStarColorTwo(2);
                break;
            case R.id.img_23:
                which_two = 3;
                changeStarColorTwo(3);
                break;
            case R.id.img_24:
                which_two = 4;
                changeStarColorTwo(4);
                break;
            case R.id.img_25:
                which_two = 5;
                changeStarColorTwo(5);
                break;
            case R.id.img_31:
                which_three = 1;
                changeStarColorThree(1);
                break;
            case R.id.img_32:
                which_three = 2;
                changeStarColorThree(2);
                break;
            case R.id.img_33:
                which_three = 3;
                changeStarColorThree(3);
                break;
            case R.id.img_34:
                which_three = 4;
                changeStarColorThree(4);
                break;
            case R.id.img_35:
                which_three = 5;
                changeStarColorThree(5);
                break;
        }
    }


    /**
     * 图片选择结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The field now points to the picker's new list, so the adapter is handed that
                    // list before the grid is refreshed.
                    mAdapter.setData(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    // 判断图片是否全部上传完成
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        // 需要上传的图片为空，视为已完成
        if (photos == null)
            return true;

        // 存在图片路径不为空的，则说明还未上传成功
        for (int i = 0; i < photos.size(); i++) {
            // TextUtils.isEmpty treats null and an empty string alike, so only entries with real
            // text count as pending.
            if (!TextUtils.isEmpty(photos.get(i).getPhoto_path()))
                return false;
        }
        // An empty list also counts as complete.
        return true;
    }


    //用于填充photo图片数据
    private List<String> changeListToStr(List<PingJiaItem.ImagesBean> imgs) {
        // Never returns null; a null or empty image list gives an empty list, which the adapter
        // and preview can take as is.
        List<String> photosStr = new ArrayList<>();
        if (imgs != null && imgs.size() > 0) {
            for (int i = 0; i < imgs.size(); i++) {
                photosStr.add(imgs.get(i).getUrl());
            }
        }
        return photosStr;
    }


    /**
     * Both lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
