/*
 * Shows a review form for the item passed in the launching intent, and either lets the user fill
 * it in or displays a review already stored on it. When the item's is_comment is 0, the user picks
 * a satisfaction code (30, 31 or 32), yes or no answers for recommend and for violation, and a
 * reason from a grid loaded by a request. The user can also type text and attach up to 9 images.
 * Committing uploads the selected images with UploadPhotoByFileManager and collects each returned
 * id and url into picAddList. doCommit then serializes that list to JSON and sends it with the
 * which_* fields through PrivateService.addPingJia. Otherwise every control is disabled and shows
 * the stored values, and tapping an image opens a preview.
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

/**
 * The which_* fields hold the current answers; the click, radio and grid listeners write them, and
 * doCommit reads them when it sends the review.
 */
public class PingJiaTuiZuActivity extends BaseActivity implements
        View.OnClickListener{

    /**
     * Intent extra key. The launching intent must carry a serializable PingJiaItem under it,
     * because initView reads mDetail.getIs_comment() with no null check.
     */
    public static final String PARAMS_PINGJIE_ITEM="pingjia_item";
    private PingJiaItem mDetail;
    private MyGridView mGridView,mGridView_reason;
    private PictureEditSelectorAdapter mAdapter; //图片选择
    private PictureShowAdapter sAdapter;
    private File savePath;
    /**
     * Satisfaction code: 32 goes with img_1, 31 with img_2 and 30 with img_3. The default of 30
     * highlights img_3. Read-only mode replaces it with the stored service score.
     */
    private int which_manyi=30;
    /**
     * 2 means yes and 1 means no, matching changeTJStatus and changeHTStatus; the same encoding
     * applies to which_hetong.
     */
    private int which_tuijian=2;
    private int which_hetong=1;
    /**
     * Reason value that is sent. fillReason sets it from the item's type, or to 28 when that type
     * is 0.
     */
    private int which_reason=0;
    private PingJiaType mType;
    private UploadPhotoByFileManager uploadPhotoManager;
    /**
     * Holds one id/url pair for each upload result the manager reports. doCommit serializes it as
     * images_vals.
     */
    private List<PicAddItem> picAddList = new ArrayList<>();
    /**
     * Current picker selection. It is passed back to the picker as the preselection, and
     * onActivityResult replaces it with a new list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<UploadPhoto> photos = new ArrayList<>();
    private PingJiaReasonAdapter reasonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pingjia_tuizu);
        mDetail = (PingJiaItem) getIntent().getSerializableExtra(PARAMS_PINGJIE_ITEM);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        initView();
    }

    private void initView() {
        mGridView =  (MyGridView) findViewById(R.id.gridView);
        mGridView_reason =  (MyGridView) findViewById(R.id.gridView_reason);
        // An is_comment of 0 means no review exists yet, so the form is editable; any other value
        // shows the stored review.
        if(mDetail.getIs_comment()==0){
            savePath =new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/photo");
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mAdapter =new PictureEditSelectorAdapter(this,selectList);
            // Matches the picker's maxSelectNum(9), so the grid and the picker agree on the limit.
            mAdapter.setMaxCount(9);
            mGridView.setAdapter(mAdapter);
        }else{
            sAdapter =new PictureShowAdapter(this,changeListToStr(mDetail.getImages()));
            mGridView.setAdapter(sAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped position i indexes the URL list built in the same order by
                    // changeListToStr.
                    ImageShowActivity.preview(changeListToStr(mDetail.getImages()),i,null);
                }
            });
        }
        // The reason list arrives asynchronously and may land after setListener has run. If the
        // request fails, the reason grid stays empty and a commit reloads it instead of sending.
        getType();
        setListener();
    }

    /**
     * On success, mType is stored and the reason grid is filled. On error, only a toast is shown
     * and mType stays null, so the commit branch of onClick asks for the list again.
     */
    private void getType() {
        PrivateService privateService =new PrivateService(this);
        privateService.getPingjiaType(new HttpCallback<PingJiaType>() {
            @Override
            public void success(PingJiaType t) {
                mType=t;
                fillReason();
            }
            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        if(mDetail.getIs_comment()==0){
            ((EditText)findViewById(R.id.edt_content)).setEnabled(true);
            findViewById(R.id.img_1).setOnClickListener(this);
            findViewById(R.id.img_2).setOnClickListener(this);
            findViewById(R.id.img_3).setOnClickListener(this);
            findViewById(R.id.txt_commit).setOnClickListener(this);
            findViewById(R.id.txt_commit).setVisibility(View.VISIBLE);
            // Every item tap, whatever its position, starts the permission request and then the
            // picker, which replaces the whole selection.
            mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
                @Override
                public void onClick(int position) {
                    doChooseDialog();
                }
            });
            ((RadioGroup)findViewById(R.id.rbtn_group_1)).setOnCheckedChangeListener(new RadioGroupListener());
            ((RadioGroup)findViewById(R.id.rbtn_group_2)).setOnCheckedChangeListener(new RadioGroupListener());
        }else{
            findViewById(R.id.txt_commit).setVisibility(View.GONE);
            ((EditText)findViewById(R.id.edt_content)).setEnabled(false);
            ZUtil.setTextOfEditText(findViewById(R.id.edt_content), mDetail.getContent() + " ");
            // Read-only mode copies the stored answers into the same fields, so the shared
            // renderers below display them.
            which_manyi=mDetail.getService_score();
            which_tuijian=mDetail.getRecommend_friend();
            which_hetong=mDetail.getViolation_cost();
            ((RadioButton)findViewById(R.id.rbtn_yes_1)).setEnabled(false);
            ((RadioButton)findViewById(R.id.rbtn_no_1)).setEnabled(false);
            ((RadioButton)findViewById(R.id.rbtn_yes_2)).setEnabled(false);
            ((RadioButton)findViewById(R.id.rbtn_no_2)).setEnabled(false);
        }
        // Runs in both modes and draws the icons and radio buttons from the which_* fields.
        changeManYi(which_manyi);
        changeTJStatus();
        changeHTStatus();
    }

    private void fillReason() {
        // The grid entries come from the list returned by getTuizuyuanyin.
        reasonAdapter = new PingJiaReasonAdapter(this,mType.getTuizuyuanyin());
        mGridView_reason.setAdapter(reasonAdapter);
        // The assignment sets both the highlight and the value to send, so a commit with no tap
        // still sends a reason. For example, type 0 gives 28, and type 5 gives 5.
        reasonAdapter.setSelectedValue(which_reason=(mDetail.getType()==0?28:mDetail.getType()));
        reasonAdapter.notifyDataSetChanged();
        if(mDetail.getIs_comment()==0){
            mGridView_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Tap positions are turned into the entry's own value rather than its index,
                    // so the values need not run 0, 1, 2 and so on.
                    which_reason=mType.getTuizuyuanyin().get(i).getValue();
                    reasonAdapter.setSelectedValue(which_reason);
                    reasonAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * 更改满意程度
     */
    private void changeManYi(int which) {
        // Each icon uses its "_2" variant only when its code matches. For example, which=31
        // highlights img_2, while img_1 and img_3 keep their "_1" variants.
        Drawable drawable = which==32?getResources().getDrawable(R.mipmap.icon_bad_2):getResources().getDrawable(R.mipmap.icon_bad_1);
        // setCompoundDrawables draws a drawable only within the bounds it already has, so the
        // bounds are set to the drawable's natural size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ((TextView)findViewById(R.id.img_1)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView)findViewById(R.id.img_1)).setCompoundDrawables(null, drawable, null, null);

        Drawable drawable1 = which==31?getResources().getDrawable(R.mipmap.icon_normal_2):getResources().getDrawable(R.mipmap.icon_normal_1);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
        ((TextView)findViewById(R.id.img_2)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView)findViewById(R.id.img_2)).setCompoundDrawables(null, drawable1, null, null);

        Drawable drawable2 = which==30?getResources().getDrawable(R.mipmap.icon_good_2):getResources().getDrawable(R.mipmap.icon_good_1);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
        ((TextView)findViewById(R.id.img_3)).setCompoundDrawablePadding(ZUtil.dp2px(5));
        ((TextView)findViewById(R.id.img_3)).setCompoundDrawables(null, drawable2, null, null);
    }

    /**
     * 更改是否推荐状态
     */
    private void changeTJStatus() {
        ((RadioButton)findViewById(R.id.rbtn_yes_1)).setChecked(which_tuijian==2);
        ((RadioButton)findViewById(R.id.rbtn_no_1)).setChecked(which_tuijian==1);
    }

    /**
     * 更改是否违约状态
     */
    private void changeHTStatus() {
        ((RadioButton)findViewById(R.id.rbtn_yes_2)).setChecked(which_hetong==2);
        ((RadioButton)findViewById(R.id.rbtn_no_2)).setChecked(which_hetong==1);
    }

    /**
     * The explanation dialog stays visible while the camera and storage permissions are requested,
     * and it is dismissed on either answer.
     */
    private void doChooseDialog() {
        final PermissionsDialog permissionsDialog = new PermissionsDialog(this,
                getResources().getString(R.string.permissions_camera_1),getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
        permissionsDialog.show();
        RxPermissions rxPermissions =new RxPermissions(this);
        // RxPermissions' request gives true only if every requested permission is granted.
        rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(b -> {
            if(b){
                permissionsDialog.dismiss();
                chooseMedia();
            }else{
                permissionsDialog.dismiss();
                // Enables the commit button again after a denial.
                findViewById(R.id.txt_commit).setEnabled(true);
                showMessageDialog(getResources().getString(R.string.permissions_failed_file));
            }});
    }

    /**
     * Opens the gallery with the camera allowed, for up to 9 JPEG images. The current selection is
     * preselected, and the result returns to onActivityResult with request code 188.
     */
    private void chooseMedia(){
        PictureSelector.create(this)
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
                .forResult(188);
    }

    private void doUploadPhotos() {
        // Both lists are rebuilt on every attempt, so a retry does not carry ids over from an
        // attempt that failed.
        photos =new ArrayList<>();
        picAddList=new ArrayList<>();
        for(int i=0;i<selectList.size();i++){
            // Entries with an empty path are skipped, so the photos list may be shorter than
            // selectList.
            if(!ZUtil.isNullOrEmpty(selectList.get(i).getPath())){
                UploadPhoto photo=new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }
        // With nothing to upload, the review is sent directly, and picAddList is empty, so
        // images_vals is "[]".
        if(photos.size()==0){
            doCommit();//不用上传图片
            return;
        }
        uploadPhotoManager.setPhotos(photos);
        // Turns compression off, so the images are uploaded as selected.
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {

            @Override
            public void onProgress(UploadPhotoResult v, int position, int total) {
                // Only non-null results are added to the list that is sent.
                if(v!=null)
                    picAddList.add(new PicAddItem(v.getId(),v.getUrl()));
                // Progress text reads, for example, 2/5 after the second of five images.
                showProgressDialog(PingJiaTuiZuActivity.this,String.format("正在上传图片，已完成%s/%s",String.valueOf(position),String.valueOf(total)));
            }

            @Override
            public void onFinish() {
                // Counts as complete only when every UploadPhoto path is empty by the time
                // onFinish runs.
                if(isUploadComplete(photos)){
                    closeProgressDialog();
                    doCommit();
                }else{
                    closeProgressDialog();
                    showToast("有图片未能上传成功！请重试");
                    // Enables commit again so the user can retry, and the retry rebuilds both
                    // lists.
                    findViewById(R.id.txt_commit).setEnabled(true);
                }
            }
        });
        uploadPhotoManager.start();
    }

    private void doCommit() {
        String images_vals=GsonHelper.getGson().toJson(picAddList);
        String content=((EditText)findViewById(R.id.edt_content)).getText().toString();
        showProgressDialog(this,"正在提交评价....");
        PrivateService pingJiaService = new PrivateService(this);
        // The arguments are positional: scene, id, satisfaction, six zeros, content, images JSON,
        // violation, recommend, reason, then three zeros. Reordering them changes what the service
        // receives.
        pingJiaService.addPingJia(mDetail.getScene(), mDetail.getId(), which_manyi, 0, 0, 0, 0, 0, 0, content, images_vals, which_hetong, which_tuijian,which_reason,0,0,0,
                new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString t) {
                        closeProgressDialog();
                        // The apology is shown only for code 32 (img_1); codes 30 and 31 both get
                        // the thank-you text.
                        showMessageGobackDialog("温馨提示",which_manyi==32?"非常抱歉给您带来不便，我们将重点改进，感谢您的支持。":"感谢你的支持，您的好评是我们前进的动力。");
                    }

                    @Override
                    public void error(Exception e) {
                        closeProgressDialog();
                        showToast(e.getMessage());
                        // Enables commit again after a failed request so the user can retry.
                        findViewById(R.id.txt_commit).setEnabled(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.img_1:
                // The assignment stores the code and also redraws the icons with it in one step.
                changeManYi(which_manyi=32);
                break;
            case R.id.img_2:
                changeManYi(which_manyi=31);
                break;
            case R.id.img_3:
                changeManYi(which_manyi=30);
                break;
            case R.id.txt_commit:
                // Commit needs mType, because fillReason must have run to set which_reason. If
                // mType is missing, the reason list is requested again and nothing is sent.
                if(mType==null){
                    showToast("退租原因加载失败，请重试");
                    getType();
                    break;
                }
                // The button is disabled to stop a double submit. It is enabled again on each
                // failure path: permission denial, upload failure and request error.
                v.setEnabled(false);
                doUploadPhotos();
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker does not return RESULT_OK, so the previous selection stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Replaces the selectList reference, so the next doUploadPhotos reads the new
                    // selection, and the adapter is pointed at the same list.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setData(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    /**
     * 判断上传信息是否提交成功
     * @param photos
     * @return
     */
    private boolean isUploadComplete(List<UploadPhoto> photos) {
        // A null list counts as complete.
        if (photos == null)
            return true;

        for (int i = 0; i < photos.size(); i++) {
            // Any path still non-empty means failure. For example, with three photos, one path
            // left set returns false.
            if (!TextUtils.isEmpty(photos.get(i).getPhoto_path()))
                return false;
        }
        return true;
    }


    /**
     * 转编为图片地址
     * @param list
     * @return
     */
    private List<String> changeListToStr(List<PingJiaItem.ImagesBean> list) {
        // A null or empty input gives an empty list. Order is kept, so preview indexes stay
        // aligned.
        List<String> mStringList=new ArrayList<>();
        if (list!=null&&list.size()>0){
            for (int i=0;i<list.size();i++){
                mStringList.add(list.get(i).getUrl());
            }
        }
        return mStringList;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One class serves both groups. Each group reports only its own button ids, so only that
     * group's field changes, and unknown ids are ignored.
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // values match changeTJStatus / changeHTStatus
            switch (checkedId){
                case R.id.rbtn_yes_1:
                    which_tuijian=2;
                    break;
                case R.id.rbtn_no_1:
                    which_tuijian=1;
                    break;
                case R.id.rbtn_yes_2:
                    which_hetong=2;
                    break;
                case R.id.rbtn_no_2:
                    which_hetong=1;
                    break;
            }
        }
    }

}
