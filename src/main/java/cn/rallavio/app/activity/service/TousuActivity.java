/*
 * Files a complaint for a contract with a chosen type, free text and up to nine photos. Photos are
 * picked through a gallery picker after camera and storage permissions are granted, and the
 * adapter shows the current selection. Submitting first uploads every selected photo through the
 * upload manager and collects the server ids it reports. Once uploading finishes, doCommit sends
 * the type, contract id, text and comma-joined ids. With no photos selected it commits straight
 * away, and a successful commit shows a success toast and leaves the screen.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class TousuActivity extends BaseActivity implements View.OnClickListener{

    private String hetong_id = "";
    private ServiceService mService;
    private EditText edt_tousu;
    private TextView txt_type;
    /**
     * Server value of the chosen complaint type; it is empty until a type is picked, and doCommit
     * refuses to send while it is empty.
     */
    private String type_id = "";
    private UploadPhotoByFileManager uploadPhotoManager;
    private File savePath;
    /**
     * Filled during upload with one entry for each non-null upload result; getPicsIds turns it
     * into the id string.
     */
    private List<PicAddItem> picAddList = new ArrayList<>(); //服务器图片集合

    //选择图片
    private PictureEditSelectorAdapter mAdapter;
    private MyGridView mGridView;
    /**
     * Photos the user picked. Each picker result replaces the list, and it is passed back to the
     * picker so earlier choices show as selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upload queue rebuilt from selectList on each submit; isUploadComplete checks it once
     * uploading ends.
     */
    private List<UploadPhoto> photos = new ArrayList<>();


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu);
        uploadPhotoManager = new UploadPhotoByFileManager(this);
        mService = new ServiceService(this);
        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
        initView();
    }



    private void initView() {
        edt_tousu = (EditText)findViewById(R.id.edt_tousu);
        txt_type = (TextView)findViewById(R.id.txt_type);
        mGridView = (MyGridView)findViewById(R.id.gridView);

        // Creates a photo folder under external storage if it does not exist yet.
        savePath = new File(Environment.getExternalStorageDirectory().toString() + "/rallavio/photo");
        if (!savePath.exists()) {
            savePath.mkdirs();
        }

        mAdapter = new PictureEditSelectorAdapter(this, selectList);
        // The grid caps at nine pictures, matching maxSelectNum in chooseMedia.
        mAdapter.setMaxCount(9);
        mGridView.setAdapter(mAdapter);

        setListener();
    }



    private void setListener() {
        findViewById(R.id.txt_history).setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
        txt_type.setOnClickListener(this);

        mAdapter.setItemListener(new PictureEditSelectorAdapter.ItemListener() {
            @Override
            public void onClick(int position) {
                // A tap on any grid cell, whatever its position, opens the permission check and
                // then the picker.
                doChooseDialog();

            }
        });
    }


    /**
     * 选择上传照片
     */
    private void doChooseDialog(){
        // The explanation dialog stays up while the permission request is pending and is dismissed
        // on both outcomes.
        final PermissionsDialog dialog = new PermissionsDialog(TousuActivity.this,getResources().getString(R.string.permissions_camera_1),getResources().getString(R.string.permissions_camera_2), R.style.dialog_center);
        dialog.show();

        new RxPermissions(this).request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Both permissions must be granted. A denial re-enables the submit button
                        // and shows a message instead of opening the picker.
                        if(aBoolean){
                            dialog.dismiss();
                            chooseMedia();
                        }else {
                            dialog.dismiss();
                            findViewById(R.id.txt_commit).setEnabled(true);
                            showMessageDialog(getResources().getString(R.string.permissions_failed_file));
                        }
                    }
                });
    }


    /**
     * 选择照片
     */
    private void chooseMedia(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(0)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraPath("/rallavio/Media")// 自定义拍照保存路径
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }




    /**
     * 批量上传照片
     */
    private void doUploadPhotos(){
        // Both lists start fresh, so a retry after a failed upload does not carry ids from the
        // earlier attempt.
        photos = new ArrayList<>();
        picAddList = new ArrayList<>();

        for (int i = 0; i < selectList.size(); i++) {
            // Entries without a path are skipped and never queued for upload.
            if(!ZUtil.isNullOrEmpty(selectList.get(i).getPath()))
            {
                UploadPhoto photo = new UploadPhoto();
                photo.setPhoto_path(selectList.get(i).getPath());
                photos.add(photo);
            }
        }

        if(photos.size() == 0){
            doCommit();
            return;
        }

        uploadPhotoManager.setPhotos(photos);
        // Images are uploaded as they are, without compression.
        uploadPhotoManager.setCompress(false);
        uploadPhotoManager.setUploadListener(new UploadPhotoByFileManager.UploadListener() {
            @Override
            public void onProgress(UploadPhotoResult result, int index, int fen) {
                // A null result adds no id and only updates the progress text; for example, index
                // 2 and fen 5 show 2/5 in the progress dialog.
                if(result != null){
                    picAddList.add(new PicAddItem(result.getId(),result.getUrl()));
                }
                showProgressDialog(TousuActivity.this,String.format("正在上传图片，已完成%s/%s",String.valueOf(index),String.valueOf(fen)));
            }

            @Override
            public void onFinish() {
                // isUploadComplete decides whether the batch counts as done. Otherwise the dialog
                // closes, a retry toast appears and submit is enabled again.
                if(isUploadComplete(photos)){
                    //上传成功的照片
                    closeProgressDialog();
                    doCommit();
                }else{
                    closeProgressDialog();
                    showToast("有图片未能上传成功！请重试");
                    findViewById(R.id.txt_commit).setEnabled(true);
                }


            }
        });
        uploadPhotoManager.start();
    }


    /**
     * 上传投诉
     */
    private void doCommit(){

        String conting = edt_tousu.getText().toString();
        // Both the text and the type must be non-empty; otherwise a toast appears and nothing is
        // sent.
        if(ZUtil.isNullOrEmpty(conting) || ZUtil.isNullOrEmpty(type_id)){
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        mService.AddTousu(type_id, hetong_id, conting, getPicsIds(picAddList), new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                // A null result neither shows a toast nor closes the screen.
                if(result != null){
                    showToast(String.format(getResources().getString(R.string.sss_tip_success),getResources().getString(R.string.title_tousu)));
                    goback();
                }
            }

            @Override
            public void error(Exception ex) {
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong),"",ex.getMessage()));
            }
        });
    }





    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case  R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_commit:
                // Every submit starts with the photo step; doUploadPhotos hands over to doCommit
                // when photos are uploaded or none are selected.
                doUploadPhotos();
                break;
            case R.id.txt_history:
                startActivity(new Intent(this,ListTousuHistoryActivity.class));
                break;
            case R.id.txt_type:
                // The type list is loaded again every time the type field is tapped. A load error
                // is shown as a toast.
                PublicDataManager publicDataManager = new PublicDataManager(this);
                publicDataManager.loadPublicData(new HttpCallback<PublicData>() {
                    @Override
                    public void success(PublicData result) {
                        // A missing or empty type list opens no picker.
                        if(result.getComplaint_type() != null && result.getComplaint_type().size() != 0)
                        {
                            WheelHelper.showWheelDialog(TousuActivity.this, changeListToStrings(result.getComplaint_type()), null, null, null, null, getResources().getString(R.string.choose_type_tousu), new WheelHelper.onWheelIndexListener() {
                                @Override
                                public void onOK(String str, int index_a, int index_b, int index_c, int index_d, int index_e) {

                                    ZUtil.setTextOfTextView(txt_type,str);
                                    // index_a is the position picked in the single wheel column,
                                    // so it indexes the same complaint_type list that built the
                                    // wheel labels.
                                    type_id = String.valueOf(result.getComplaint_type().get(index_a).getValue());
                                }
                            });
                        }
                    }
                    @Override
                    public void error(Exception ex) {
                        showToast(String.format(getResources().getString(R.string.sss_tip_wrong),"",ex.getMessage()));
                    }
                });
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
        // Only a successful return from the picker request updates the selection; the adapter then
        // shows the new list.
        if(resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST)
        {
            selectList = PictureSelector.obtainMultipleResult(data);
            mAdapter.setData(selectList);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 判断照片是否上传完成
     */
    private boolean isUploadComplete(List<UploadPhoto> photos){
        // A null queue counts as complete; otherwise any entry that still holds a non-empty path
        // makes the batch incomplete.
        if(photos == null)
            return true;
        for(int i=0;i<photos.size();i++){
            if(!TextUtils.isEmpty(photos.get(i).getPhoto_path())){
                return false;
            }
        }
        return true;
    }


    /**
     * 将图片服务器返回的id组装成逗号分隔的字符串
     */
    private String getPicsIds(List<PicAddItem> list){
        // Joins ids with commas and no spaces: ids 12 and 15 give "12,15", and an empty list gives
        // an empty string.
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            // While the result is still empty, an id is appended without a separator; after that
            // each id gets a leading comma.
            if(ZUtil.isNullOrEmpty(result)){
                result += list.get(i).getId();
            }else {
                result += ","+list.get(i).getId();
            }
        }
        return result;
    }


    protected void onResume() {
        super.onResume();
    }


    protected void onPause() {
        super.onPause();
    }

}
