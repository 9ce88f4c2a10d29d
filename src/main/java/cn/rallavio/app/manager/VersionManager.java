/*
 * Compares the installed app's version code with the latest version reported by MainService and
 * offers three ways to fetch the new package. One process-wide instance holds the application
 * context and the last VersionNew that checkVersion received. downloadByBrowser, downloadBySystem
 * and download all read that stored version, so checkVersion must have succeeded first; otherwise
 * the first two do nothing and download reports a failure. The system download saves its
 * DownloadManager id in shared preferences under REFERNECE_ID, where it can be read back later.
 */
package cn.rallavio.app.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.VersionNew;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.DownloadFileTask;
import cn.rallavio.app.service.MainService;

import java.io.File;

public class VersionManager {

	public static final String SHARED_PREFERENCES_NAME = "updateManager";
	public static final String REFERNECE_ID = "refernece_id";


	private static VersionManager versionManager;

	/**
	 * Created on the first call; later calls ignore their context argument and return the same
	 * instance.
	 */
	public static VersionManager getInstance(Context context) {
		if (versionManager == null) {
			versionManager = new VersionManager(context);
		}
		return versionManager;

	}

	private MainService mService = null;
	private Context mContext = null;
	private VersionCallback mCallback = null;


	private VersionNew version = null;

	private VersionManager(Context context) {
		// Only the application context is kept, so this static instance does not hold on to an
		// activity.
		mContext = context.getApplicationContext();
		mService = new MainService(mContext);
	}

	public void checkVersion(final VersionCallback callback) {
		mService.getVersionNew(new HttpCallback<VersionNew>() {
			@Override
			public void success(VersionNew result) {
				// The version is stored even when it is not newer, so the download methods can
				// still use it afterward.
				version = result;
				int versionCode = getVersionCode();
				// A non-numeric ver_code leaves serverCode at 0, which is reported as no new
				// version. Example: installed 12 with server "13" gives onNewVersion, and server
				// "abc" gives onNoVersion.
				int serverCode = 0;
				try {
					serverCode = Integer.valueOf(result.getVer_code());
				} catch (NumberFormatException e) {
				}
				if (versionCode < serverCode) {
					if (callback != null) {
						callback.onNewVersion(result);
					}
				} else {
					if (callback != null) {
						callback.onNoVersion();
					}
				}
			}

			@Override
			public void error(Exception e) {
				if (callback != null) {
					callback.onFailure(e);
				}
			}
		});
	}

	public void downloadByBrowser() {
		if (version != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(version.getDownload_url()));
			// NEW_TASK is required because the activity is started from an application context
			// rather than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	public void downloadBySystem() {
		if (version != null) {
			DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(version.getDownload_url());
			DownloadManager.Request request = new DownloadManager.Request(uri);

			//设置下载路径和文件名
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "rallavioAPP.apk");
			request.setTitle(mContext.getResources().getString(R.string.app_name));
			request.setDescription(String.format("新版本%s下载", version.getVer_name()));
			// The notification stays visible during the download and after it completes, and the
			// MIME type marks the file as an Android package.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setMimeType("application/vnd.android.package-archive");

			//设置为可被媒体扫描器找到
			request.allowScanningByMediaScanner();
			//设置为可见和可管理
			request.setVisibleInDownloadsUi(true);
			long refernece = manager.enqueue(request);
			//把当前下载的ID保存起来
			SharedPreferences preferences = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
			// commit writes synchronously and replaces any earlier id, so only the latest enqueued
			// download is remembered.
			preferences.edit().putLong(REFERNECE_ID, refernece).commit();

		}
	}

	public void download(final DownloadFileTask.DownloadListener listener) {
		if (version == null) {
			if (listener != null) {
				listener.onFailure(new Exception("version is empty"));
			}
			return;
		}
		File file;
		// Above API 29 the file goes into the app's own external files directory; older releases
		// write it to the root of external storage, in both cases as rallavioAPP.apk.
		if (Build.VERSION.SDK_INT > 29) {
			file = new File(mContext.getExternalFilesDir("").getAbsolutePath(), "rallavioAPP.apk");
		} else {
			file = new File(Environment.getExternalStorageDirectory(), "rallavioAPP.apk");
		}
		// The task starts right away, and all of its progress, success and failure reports go to
		// the caller's listener.
		final DownloadFileTask async = new DownloadFileTask(mContext, version.getDownload_url(), file.getAbsolutePath());
		async.setListener(listener);
		async.execute();
	}

	public String getVersion() {
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, this returns an empty name, and getVersionCode returns 0,
		// so any positive server code then counts as newer.
		return "";
	}

	public int getVersionCode() {
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public interface VersionCallback {
		void onFailure(Exception e);

		void onNoVersion();

		void onNewVersion(VersionNew version);
	}
}
