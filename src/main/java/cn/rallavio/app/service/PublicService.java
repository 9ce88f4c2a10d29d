/*
 * Uploads a local photo as a signed multipart POST and reports the outcome through an
 * HttpCallback. The photo path is checked first and the photo is optionally compressed. A Base64
 * JSON payload is built and signed together with a timestamp. Context and connectivity are checked
 * before posting, and the reply is parsed into a BaseEntity whose code 1 means success. Every
 * outcome is reported only when the callback is non-null.
 */
package cn.rallavio.app.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.rallavio.app.entity.BaseEntity;
import cn.rallavio.app.entity.picture.UploadPhoto;
import cn.rallavio.app.entity.picture.UploadPhotoResult;
import cn.rallavio.app.http.AsyncHttpUtil;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.utils.Base64Util;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.DateSerializer;
import cn.rallavio.app.utils.FileHelper;
import cn.rallavio.app.utils.GsonHelper;
import cn.rallavio.app.utils.NetworkUtil;
import cn.rallavio.app.utils.PicUtil;
import cn.rallavio.app.utils.RSASignature;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * mContext used below comes from BasicService and is set through the constructor.
 */
public class PublicService extends BasicService {

    // 频道获取配置项
    public static final String TAG_CHANNEL_GET_OPTION = "channel_get_option";
    // 公共获取配置项
    public static final String TAG_PUBLICK_GET_OPTION = "public_get_option";

    // 管家获取数据
    public static final String TAG_BUTLER_GET_DATA = "butler_get_data";

    /**
     * The context is later needed for the connectivity check and for the post itself.
     */
    public PublicService(Context context) {
        super(context);
    }

    /**
     * 上传图片统一入口
     */
    public void uploadPhoto(UploadPhoto uloadPhoto, HttpCallback<UploadPhotoResult> callback) {
        // The default entry uploads the file as it is, without compression.
        uploadPhoto(uloadPhoto,callback,false);
    }

    /**
     * A null photo or an empty path ends here with "file not found", before any payload or request
     * is built.
     */
    public void uploadPhoto(UploadPhoto uloadPhoto,HttpCallback<UploadPhotoResult> callback,boolean compress) {

        if (uloadPhoto == null || TextUtils.isEmpty(uloadPhoto.getPhoto_path())) {
            if (callback != null) {
                callback.error(new Exception("file not found"));
            }
            return;
        }

        // The payload carries only the platform name and the app version.
        HashMap<String,String> paramM = new HashMap<>();
        paramM.put("os","android");
        paramM.put("version", Constant.VERSION);

        String data = Base64Util.encode(new Gson().toJson(paramM));

        // 签名与提交使用同一个时间戳
        String timestamp = (new DateSerializer()).getUnixTime();
        // The signed string has the form "data=<base64>&timestamp=<t>". It is encoded from the
        // same unchanged map as data, so the sign param matches the data and timestamp params sent
        // with it.
        String sign = RSASignature.sign("data="+ Base64Util.encode(new Gson().toJson(paramM))+"&timestamp="+timestamp,Constant.RSA_PRIVATE);

        RequestParams params = new RequestParams();

        params.put("data",data);
        params.put("sign",sign);
        params.put("timestamp",timestamp);

        Log.i("xliang","Pic_upload_params---->"+ GsonHelper.getGson().toJson(params));
        try {
            File file = new File(uloadPhoto.getPhoto_path());
            // Compressed copies keep the original file name under this folder, so two photos with
            // the same name write to the same path.
            File savePath = new File(FileHelper.getSdcardPath() + "/rallavio/photo/compress");

            if (!savePath.exists()){
                savePath.mkdirs();
            }

            if (compress){
                // When compressing, the returned file replaces the original for upload. A null
                // result is caught by the check below.
                file = PicUtil.getimage(uloadPhoto.getPhoto_path(),new File(savePath,file.getName()).getAbsolutePath(),1024,1024);
            }

            // Covers both a missing original file and a failed compression.
            if (file == null || !file.exists()){
                if (callback != null) {
                    callback.error(new Exception("file not found"));
                }
                return;
            }
            params.put("file",file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A null context or no connection sends nothing and reports "context is null" or "no
        // network" instead.
        if (mContext != null){
            if (NetworkUtil.isConnected(mContext)){
                // The timeout is given in milliseconds: 30 * 1000 = 30000.
                AsyncHttpUtil.setTimeout(30*1000L);
                Log.i("xliang","Pic_upload_Before---->"+ GsonHelper.getGson().toJson(params));
                AsyncHttpUtil.post(mContext, "https://api.photo-host.example/rallavio/v1/upload/upload", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (callback != null) {
                            // The message is only the status code as text, for example a 500 reply
                            // becomes "500".
                            callback.error(new Exception(String.valueOf(statusCode)));
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.i("xliang","Pic_upload_responseString---->"+ responseString);
                        if (callback != null){
                            try{
                                BaseEntity<UploadPhotoResult> baseEntity = GsonHelper.getGson().fromJson(responseString,new TypeToken<BaseEntity<UploadPhotoResult>>(){}.getType());
                                if (baseEntity != null){
                                    // Only code 1 counts as success and hands reqdata to the
                                    // callback. Any other code passes the server's message as the
                                    // error.
                                    if (baseEntity.getCode() == 1){
                                        callback.success(baseEntity.getReqdata());
                                    }else {
                                        callback.error(new Exception(baseEntity.getMessage()));
                                    }
                                }else {
                                    callback.error(new Exception("generic error"));
                                }
                            }catch (JsonParseException e){
                                // Malformed JSON passes the parse exception itself to the
                                // callback.
                                callback.error(e);
                            }

                        }
                    }
                });
            }else {
                if (callback != null) {
                    callback.error(new Exception("no network"));
                }
            }
        }else {
            if (callback != null) {
                callback.error(new Exception("context is null"));
            }
        }
    }

}
