/*
 * Uploads one local photo as a multipart POST, optionally compressing it first, and reports the
 * parsed result through a callback. The photo path is checked first. A signed
 * "data"/"sign"/"timestamp" triple is built from a small JSON map, and the file is attached,
 * either as is or compressed into a folder on external storage. Context and connectivity are
 * checked next, then the request is posted with a 30000 timeout. Every failure along the way goes
 * to callback.error, and only a response with code 1 reaches callback.success.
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
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 图片上传工具类
 * 
 */
public class PictureService extends BasicService {
	public static final String TAG_PUBLICK_GET_OPTION = "public_get_option";
	
	public static final String TAG_CHANNEL_GET_OPTION = "channel_get_option";
	
	public static final String TAG_BUTLER_GET_DATA = "butler_get_data";
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public PictureService(Context context) {
		super(context);
	}

	/**
	 * 
	 * 上传图片
	 * 
	 * @param photo
	 *            照片上传信息
	 * @param callback
	 */
	public void uploadPhoto(UploadPhoto photo, final HttpCallback<UploadPhotoResult> callback) {
		// Uses needCompress false, so the file at photo_path is sent unchanged.
		uploadPhoto(photo, callback, false);
	}

	/**
	 * 上传图片
	 * 
	 * @param photo
	 *            照片上传信息
	 * @param callback
	 * @param needCompress
	 *            是否需要压缩
	 */
	public void uploadPhoto(UploadPhoto photo, final HttpCallback<UploadPhotoResult> callback,
			boolean needCompress) {
		// A null photo or an empty path fails before any work. The callback gets "file not found",
		// or nothing happens when the callback is null.
		if (photo == null || TextUtils.isEmpty(photo.getPhoto_path())) {
			if (callback == null) {
				return;
			}
			callback.error(new Exception("file not found")); // 文件没找到
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("os", "android");
		params.put("version", Constant.VERSION);
		// en is the Base64 of the JSON for {"os":"android","version":...}; the signed text below
		// encodes the same unchanged map again, so its data part equals en.
		String en = Base64Util.encode( new Gson().toJson(params));
		
		// the signed timestamp must be the one that is sent
		String timestamp = new DateSerializer().getUnixTime();
		// The signed text has the form "data=<base64>&timestamp=<unix time>" and must match the
		// data and timestamp fields sent below.
		String sign = RSASignature.sign("data=" + Base64Util.encode(new Gson().toJson(params)) + "&timestamp="
				+ timestamp, Constant.RSA_PRIVATE);
		
		// The sign, data and timestamp fields are set before the file, so they are present in the
		// multipart body whether or not compression is used.
		RequestParams requestParams = new RequestParams();
		requestParams.put("data", en);
		requestParams.put("sign", sign);
		requestParams.put("timestamp", timestamp);
		Log.i("xliang", "Pic_upload_params---->" + GsonHelper.getGson().toJson(requestParams));
		try {
			File file = new File(photo.getPhoto_path());
			// The compress directory is created on every upload, even when needCompress is false.
			File dir = new File(FileHelper.getSdcardPath()+"/rallavio/photo/compress");
        	if (!dir.exists())
				dir.mkdirs();
			if (needCompress) {
				// The compressed copy keeps the original file name inside the compress directory.
				// The returned File replaces the original, and it may be null, which the next
				// check catches.
				file = PicUtil.getimage(photo.getPhoto_path(), new File(dir,file.getName()).getAbsolutePath(),1024,1024);
			}
			// Covers both a missing original and a compression that produced no file; either way
			// the callback gets "file not found" and no request is sent.
			if(file == null || !file.exists()) {
				if (callback != null) callback.error(new Exception("file not found")); // 文件没找到
				return;
			}
			requestParams.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// Context and network are checked only after the file work, so a compressed copy may
		// already be written when these checks fail.
		if (mContext == null) {
			if (callback != null) callback.error(new Exception("context is null")); // context为null
			return;
		}
		if (!NetworkUtil.isConnected(mContext)) {
			if (callback != null) callback.error(new Exception("no network"));
			return;
		}
		// The timeout is set on the static AsyncHttpUtil right before posting, at the same value
		// on every upload.
		AsyncHttpUtil.setTimeout(30000);
		Log.i("xliang", "Pic_upload_Before---->" + GsonHelper.getGson().toJson(requestParams));
		AsyncHttpUtil.post(mContext, "https://api.app.example/rallavio/v1/upload/upload", requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if(callback == null) return;
						// The HTTP status code becomes the exception message, for example a 500
						// reply gives an error with message "500".
						callback.error(new Exception(String.valueOf(statusCode)));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.i("xliang", "Pic_upload_responseString---->" + responseString);
						if(callback == null) return;
						try{
							// A null result, such as Gson returns for an empty body, goes to
							// "generic error". A parsed body counts as success only when code
							// equals 1; any other code passes the server message to error.
							BaseEntity<UploadPhotoResult> data = GsonHelper.getGson().fromJson(responseString,new TypeToken<BaseEntity<UploadPhotoResult>>() {}.getType());
							if(data != null) {
								if(data.getCode() == 1){
									callback.success(data.getReqdata());
								}else{
									callback.error(new Exception(data.getMessage()));
								}
							} else {
								callback.error(new Exception("generic error"));
							}
							
						}catch(com.google.gson.JsonParseException e){
							callback.error(e);
						}
					}
		});
		
	}
	
}
