/*
 * Shows a rating form for a rental transfer or exchange, picked by the item's scene, and either
 * collects a new rating or displays a submitted one read-only, depending on whether the item
 * passed in the intent already has a comment. The view setup branches on that flag once, and the
 * click handlers then update the which_* fields and redraw the icons or stars. Reason options
 * arrive asynchronously from PrivateService and fill their grid only when that call succeeds.
 * Submitting disables the commit button, uploads any picked images through
 * UploadPhotoByFileManager and then posts every score, the text and the image JSON. Each failure
 * path turns the button back on.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.activity.ImageShowActivity;
import cn.rallavio.app.adapter.PictureEditSelectorAdapter;
import cn.rallavio.app.adapter.PictureShowAdapter;
import cn.rallavio.app.adapter.PingJiaReasonAdapter;
import cn.rallavio.app.dialog.PermissionsDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.PicAddItem;
import cn.rallavio.app.entity.picture.UploadPhoto;
import cn.rallavio.app.entity.picture.UploadPhotoResult;
import cn.rallavio.app.entity.pingjia.PingJiaItem;
import cn.rallavio.app.entity.pingjia.PingJiaType;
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

import io.reactivex.functions.Consumer;

/**
 * 描述：转租和换租评价页面
 */

public class PingJiaZhuanHuanActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key; the caller must put a serializable PingJiaItem under it, because onCreate
     * casts the extra and every later method reads mDetail.
     */
    public static final String PARAMS_PINGJIE_ITEM = "pingjia_item";

    /**
     * Photo folder on external storage; it is created only in editable mode.
     */
    private File savePath;
    private PingJiaItem mDetail;
    private PingJiaType mType;
    /**
     * mAdapter exists only in editable mode and sAdapter only in read-only mode; the other one
     * stays null.
     */
    private PictureEditSelectorAdapter mAdapter;
    private PictureShowAdapter sAdapter;
    private MyGridView mGridView,mGridView_reason;
    private PingJiaReasonAdapter reasonAdapter;
    //选择标签
    private int which_manyi = 30;
    /**
     * Star counts for the two star rows, from 0 to 5; they default to full marks.
     */
    private int which_one = 5;
    private int which_two = 5;
    private int which_hetong = 1;   //1否，2是
    /**
     * Selected reason value; fillReason sets it to a scene-based default until the user taps a
     * reason.
     */
    private int which_reason = 0;

    /**
     * View ids of the first star row in order; changeStarColorOne lights the first N entries, so
     * the order must match the on-screen order.
     */
    private int[] ids_1 = {R.id.img_11,R.id.img_12,R.id.img_13,R.id.img_14,R.id.img_15};
    private int[] ids_2 = {R.id.img_21,R.id.img_22,R.id.img_23,R.id.img_24,R.id.img_25};
    /**
     * Server id/url pairs collected from finished uploads; doCommit serialises this list as the
     * image JSON.
     */
    private List<PicAddItem> picAddList = new ArrayList<PicAddItem>();
    /**
     * Local picks from the image picker; they are passed back to the picker so earlier choices
     * stay selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<UploadPhoto> photos = new ArrayList<>();
    private UploadPhotoByFileManager uploadPhotoManager;


    /**
     * Reads the item before initView, because every setup step branches on its scene or is_comment
     * values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pingjia_zhuanhuan);
        mDetail = (PingJiaItem) getIntent().getSerializableExtra(PARAMS_PINGJIE_ITEM);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        initView();
    }

    /**
     * 设置控件
     * */
    private void initView(){
        // Scene 8 selects the exchange wording for the title and the reason prompt; any other
        // scene selects the transfer wording.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle),mDetail.getScene() == 8 ? "换租评价" : "转租评价");
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tips),"何种原因办理" + (mDetail.getScene() == 8 ? "换租" : "转租"));
        mGridView = (MyGridView) findViewById(R.id.gridView);
        mGridView_reason = (MyGridView) findViewById(R.id.gridView_reason);
        // is_comment 0 means no rating exists yet, so the page shows an editable picker grid;
        // otherwise it shows the stored image URLs.
        if(mDetail.getIs_comment() == 0){
            savePath = new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/photo");
            if (!savePath.exists()){
                savePath.mkdirs();
            }
            mAdapter = new PictureEditSelectorAdapter(this,selectList);
            // Capped at 9 to match maxSelectNum in chooseMedia.
            mAdapter.setMaxCount(9);
            mGridView.setAdapter(mAdapter);
        }
        else {
            sAdapter = new PictureShowAdapter(this,changeListToStr(mDetail.getImages()));
            mGridView.setAdapter(sAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a thumbnail opens the full preview at the same position in the
                    // converted URL list.
                    ImageShowActivity.preview(changeListToStr(mDetail.getImages()),position,null);
                }
            });
        }
        // The reason fetch starts before the listeners are set, but its result is applied only
        // later in the success callback.
        getType();
        setListener();
    }

    /**
     * 获取评价类型
     * */
    private void getType(){
        // Runs asynchronously; mType stays null until success, and an error leaves the reason grid
        // empty with no retry.
        new PrivateService(this).getPingjiaType(new HttpCallback<PingJiaType>() {
            @Override
            public void success(PingJiaType result) {
                mType = result;
                fillReason();
            }

            @Override
            public void error(Exception ex) {

            }
        });
    }

    /**
     * 设置监听
     * */
    private void setListener(){
        // Back works in both modes; all other controls below are wired only when the page is
        // editable.
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        //是否可编辑
        if(mDetail.getIs_comment() == 0){
            ((EditText)findViewById(R.id.edt_content)).setEnabled(true);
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
            findViewById(R.id.txt_commit).setOnClickListener(this);
            findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);
            // Tapping a picker cell first checks permissions, then opens the gallery.
            mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
                @Override
                public void onClick(int position) {doChooseDialog();
                }
            });
            ((RadioGroup)findViewById(R.id.rbtn_group_1)).setOnCheckedChangeListener(new RadioGroupListener());
        }
        else {
            findViewById(R.id.txt_commit).setVisibility(View.GONE);
            ((EditText)findViewById(R.id.edt_content)).setEnabled(false);
            // Read-only mode shows the stored text with a trailing space and copies the stored
            // scores into the which_* fields, so the shared redraw calls below display them.
            ZUtil.setTextOfEditText(findViewById(R.id.edt_content),mDetail.getContent() + " ");
            which_manyi = mDetail.getService_score();
            which_one = mDetail.getWorker_score();
            which_two = mDetail.getLive_score();
            which_hetong = mDetail.getViolation_cost();
            ((RadioButton)findViewById(R.id.rbtn_yes_1)).setEnabled(false);
            ((RadioButton)findViewById(R.id.rbtn_no_1)).setEnabled(false);
        }
        // Both modes end here: the icons and radio buttons are redrawn from the current which_*
        // values, which are the defaults or the stored scores.
        changeManYi(which_manyi);
        changeStarColorOne(which_one);
        changeStarColorTwo(which_two);
        ((RadioButton)findViewById(R.id.rbtn_yes_1)).setChecked(which_hetong == 2);
        ((RadioButton)findViewById(R.id.rbtn_no_1)).setChecked(which_hetong == 1);
    }

    /**
     * 填充原因
     * */
    private void fillReason(){
        // Scene 7 uses the transfer reason list; every other scene uses the exchange list, and the
        // click handler below must pick the same list so positions line up.
        reasonAdapter = new PingJiaReasonAdapter(this,mDetail.getScene() == 7 ? mType.getZhuanzuyuanyin() : mType.getHuanzuyuanyin());
        mGridView_reason.setAdapter(reasonAdapter);
        // A stored type of 0 means no reason was saved, so a default value is used (16 for scene
        // 7, 21 otherwise); any other stored type is shown as it is.
        which_reason = mDetail.getType() == 0 ? (mDetail.getScene() == 7 ? 16 : 21) : mDetail.getType();
        reasonAdapter.setSelectedValue(which_reason);
        reasonAdapter.notifyDataSetChanged();
        // Reason taps are wired only in editable mode and only after mType has loaded, so the
        // handler never sees a null mType.
        if(mDetail.getIs_comment() == 0){
            mGridView_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The stored value is the option's value field, not its grid position.
                    which_reason = (mDetail.getScene() == 7 ? mType.getZhuanzuyuanyin() : mType.getHuanzuyuanyin()).get(position).getValue();
                    reasonAdapter.setSelectedValue(which_reason);
                    reasonAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 修改满意度标签
     * */
    private void changeManYi(int typte){
        // Only the icon whose code matches typte gets its highlighted version: 32 lights img_1, 31
        // lights img_2 and 30 lights img_3. Any other value leaves all three plain.
        Drawable drawable = getResources().getDrawable(typte == 32 ? R.mipmap.icon_bad_2 : R.mipmap.icon_bad_1);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
        // first or the icon has zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ((TextView)findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil.dp2px(5f));
        ((TextView)findViewById(R.id.img_1)).setCompoundDrawables(null,drawable,null,null);
        drawable = getResources().getDrawable(typte == 31 ? R.mipmap.icon_normal_2 : R.mipmap.icon_normal_1);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ((TextView)findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil.dp2px(5f));
        ((TextView)findViewById(R.id.img_2)).setCompoundDrawables(null,drawable,null,null);
        drawable = getResources().getDrawable(typte == 30 ? R.mipmap.icon_good_2 : R.mipmap.icon_good_1);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ((TextView)findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil.dp2px(5f));
        ((TextView)findViewById(R.id.img_3)).setCompoundDrawables(null,drawable,null,null);
    }

    /**
     * 修改星星显示
     * */
    private void changeStarColorOne(int number){
        // Every star is first reset to the default image so that a lower score clears stars lit
        // before. Then the first number stars are lit; for example 3 lights img_11 to img_13.
        // number is expected to stay within 0 to 5.
        for (int i = 0 ; i < ids_1.length ; ++i){
            ((ImageView)findViewById(ids_1[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_default));
        }
        for (int i = 0 ; i < number ; ++i){
            ((ImageView)findViewById(ids_1[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_selected));
        }
    }

    /**
     * 修改星星显示
     * */
    private void changeStarColorTwo(int number){
        // Same reset-then-fill pass as changeStarColorOne, applied to the second star row.
        for (int i = 0 ; i < ids_2.length ; ++i){
            ((ImageView)findViewById(ids_2[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_default));
        }
        for (int i = 0 ; i < number ; ++i){
            ((ImageView)findViewById(ids_2[i])).setImageDrawable(getResources().getDrawable(R.mipmap.ic_star_selected));
        }
    }

    /**
     * 使用相机时的dialog
     * */
    private void doChooseDialog(){
        // The explanation dialog stays open while the system permission request runs and is
        // dismissed whatever the user chooses.
        final PermissionsDialog dialog = new PermissionsDialog(PingJiaZhuanHuanActivity.this,getResources().getString(R.string.permissions_camera_1),getResources().getString(R.string.permissions_camera_2),R.style.dialog_center);
        dialog.show();
        // Camera and storage permissions are requested together; RxPermissions emits a single true
        // only when both are granted.
        new RxPermissions(PingJiaZhuanHuanActivity.this).request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if(granted){
                    dialog.dismiss();
                    chooseMedia();
                }
                else {
                    dialog.dismiss();
                    // Turns the commit button back on in case it was left disabled.
                    findViewById(R.id.txt_commit).setEnabled(true);
                    showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                }
            }
        });

    }

    /**
     * 调用打开相机
     * */
    private void chooseMedia() {
         // Opens the multi-select gallery with a camera shortcut and the previous selection
         // pre-checked. The result comes back to onActivityResult under request code 188, which
         // must match the case there.
         PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(0)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraPath("/rallavio/Media")// 自定义拍照保存路径
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .forResult(188);
    }

    /**
     * 提交图片
     * */
    private void doUploadPhotos(){
        // Both lists are rebuilt on each submit, so a retry after a partial failure does not keep
        // stale entries or duplicate uploads.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();
        for(int i = 0 ;i < selectList.size(); ++i){
            // Picks with an empty path are skipped. If nothing remains, the rating is posted
            // straight away with an empty image list.
            if(!ZUtil.isNullOrEmpty(selectList.get(i).getPath())){
                UploadPhoto item = new UploadPhoto();
                item.setPhoto_path(selectList.get(i).getPath());
                photos.add(item);
            }
        }

        if (photos.size() == 0) {
            doCommit();
            return;
        }
        uploadPhotoManager.setPhotos(photos);
        // Images are sent uncompressed.
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult result, int current, int total) {
                // Only non-null results are added, so a failed image adds nothing to picAddList;
                // the dialog still advances its current/total count.
                if (result != null) {
                    picAddList.add(new PicAddItem(result.getId(), result.getUrl()));
                }
                showProgressDialog(PingJiaZhuanHuanActivity.this, String.format("正在上传图片，已完成%s/%s", String.valueOf(current), String.valueOf(total)));
            }

            @Override
            public void onFinish() {
                // The rating is posted only if every photo counts as uploaded. Otherwise the user
                // gets a toast and the commit button is enabled again so they can retry the whole
                // upload.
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

    /**
     * 真正提交
     * */
    private void doCommit(){
        // picAddList holds only images that finished uploading; when there are no photos it is
        // empty.
        String img = GsonHelper.getGson().toJson(picAddList);
        String content = ((EditText) findViewById(R.id.edt_content)).getText().toString();
        showProgressDialog(PingJiaZhuanHuanActivity.this,"正在提交评价....");
        // The fifth argument becomes 0 for scenes 2 and 3. which_two is sent in three positions,
        // and the fixed zeros fill the remaining scores.
        new PrivateService(this).addPingJia(
                mDetail.getScene(),
                mDetail.getId(),
                which_manyi,
                which_one,
                (mDetail.getScene() == 2 || mDetail.getScene() == 3 ? 0 : which_two),
                0,
                which_two,
                which_two,
                0,
                content,
                img,
                which_hetong,
                0,
                which_reason,
                0,
                0,
                0,
                new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {
                        closeProgressDialog();
                        // A which_manyi of 32 selects the apology message; any other value selects
                        // the thank-you message.
                        showMessageGobackDialog("温馨提示",which_manyi == 32 ? "非常抱歉给您带来不便，我们将重点改进，感谢您的支持。" :  "感谢你的支持，您的好评是我们前进的动力。");
                    }

                    @Override
                    public void error(Exception ex) {
                        closeProgressDialog();
                        showToast(ex.getMessage());
                        // Enabled again so the user can resubmit; the resubmit repeats the image
                        // upload.
                        findViewById(R.id.txt_commit).setEnabled(true);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_commit:
                // Disabled at once so a double tap cannot start two uploads. Each failure path
                // turns it back on.
                findViewById(R.id.txt_commit).setEnabled(false);
                doUploadPhotos();
                break;
            // The three mood views set which_manyi to 32, 31 and 30, and changeManYi maps each
            // code back to its view.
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
            // Each star id sets the count to its position in the row and redraws that row.
            case R.id.img_11:
                which_one = 1;
                changeStarColorOne(which_one);
                break;
            case R.id.img_12:
                which_one = 2;
                changeStarColorOne(which_one);
                break;
            case R.id.img_13:
                which_one = 3;
                changeStarColorOne(which_one);
                break;
            case R.id.img_14:
                which_one = 4;
                changeStarColorOne(which_one);
                break;
            case R.id.img_15:
                which_one = 5;
                changeStarColorOne(which_one);
                break;
            case R.id.img_21:
                which_two = 1;
                changeStarColorTwo(which_two);
                break;
            case R.id.img_22:
                which_two = 2;
                changeStarColorTwo(which_two);
                break;
            case R.id.img_23:
                which_two = 3;
                changeStarColorTwo(which_two);
                break;
            case R.id.img_24:
                which_two = 4;
                changeStarColorTwo(which_two);
                break;
            case R.id.img_25:
                which_two = 5;
                changeStarColorTwo(which_two);
                break;
        }
    }

    /**
     * Keeps which_hetong in step with the radio group; it is registered only in editable mode, and
     * ids it does not know leave the value unchanged.
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener{


        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.rbtn_yes_1:
                    which_hetong = 2;
                    break;
                case R.id.rbtn_no_1:
                    which_hetong = 1;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result code other than RESULT_OK, so the current selection
        // stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The whole selection is replaced, not appended, because the picker was opened
                    // with the previous picks already checked.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setData(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Counts the upload as complete only when every UploadPhoto has an empty path; a null list
     * also counts as complete. For example, two photos where one still holds a path gives false.
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        if (photos==null){
            return true;
        }
        boolean isComplete=true;
        for (int i = 0; i < photos.size(); i++) {
            if (!TextUtils.isEmpty(photos.get(i).getPhoto_path())) {
                isComplete=false;
            }
        }
        return isComplete;
    }

    /**
     *  图片集合转换
     * */
    private List<String> changeListToStr(List<PingJiaItem.ImagesBean> data){
        // Null or empty input gives an empty list, never null, so the adapters and the preview can
        // use the result directly.
        List<String> strs = new ArrayList<String>();
        if(data == null || data.size() <= 0){
            return strs;
        }
        for(int i = 0 ; i < data.size(); ++i){
            strs.add(data.get(i).getUrl());
        }
        return strs;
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
