/*
 * Downloads one URL to a file path on a background thread. doInBackground streams the body into
 * the file and publishes running byte counts. onPostExecute then runs on the main thread and calls
 * onSuccess with the file, or onFailure with the stored exception. Progress reaches the listener
 * only if it was set before those updates arrive.
 */
package cn.rallavio.app.service;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载（新版本安装包）。进度与结果在主线程回调。
 */
public class DownloadFileTask extends AsyncTask<Void, Integer, File> {

	private Context mContext;
	private String mUrl;
	private String mSavePath;
	private DownloadListener mListener;
	/**
	 * Written in doInBackground and read in onPostExecute. AsyncTask runs the second after the
	 * first returns and makes its writes visible there, so the field needs no locking.
	 */
	private Exception mException;

	public DownloadFileTask(Context context, String url, String savePath) {
		this.mContext = context;
		this.mUrl = url;
		this.mSavePath = savePath;
	}

	public void setListener(DownloadListener listener) {
		this.mListener = listener;
	}

	@Override
	protected File doInBackground(Void... params) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length. It is passed to onProgress unchanged, so
			// listeners must handle it.
			int max = conn.getContentLength();
			File file = new File(mSavePath);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			int progress = 0;
			while ((len = is.read(buffer)) != -1) {
				// Cancelling ends on the failure path. AsyncTask then calls onCancelled instead of
				// onPostExecute, so no listener method runs.
				if (isCancelled()) {
					throw new IOException("cancelled");
				}
				os.write(buffer, 0, len);
				// Running total. Example: a 20000-byte file whose reads fill the buffer reports
				// 8192, then 16384, then 20000.
				progress += len;
				publishProgress(progress, max);
			}
			os.flush();
			return file;
		} catch (Exception e) {
			mException = e;
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (mListener != null) {
			mListener.onProgress(values[0], values[1]);
		}
	}

	@Override
	protected void onPostExecute(File file) {
		if (mListener == null) {
			return;
		}
		if (file != null) {
			mListener.onSuccess(file);
		} else {
			mListener.onFailure(mException != null ? mException : new Exception("download failed"));
		}
	}

	public interface DownloadListener {
		void onProgress(int progress, int max);

		void onSuccess(File file);

		void onFailure(Exception e);
	}
}
