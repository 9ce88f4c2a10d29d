/*
 * Uploads a list of photos one at a time through PictureService and reports each photo's outcome,
 * then completion, to an optional listener. start marks every photo not yet uploaded as waiting
 * and hands index 0 to uploadPhoto. uploadPhoto always ends by calling nextPhoto, either directly
 * or from the network callback, and nextPhoto either moves to the next index or reports finish, so
 * within one run only one request is in flight at a time. setPhotos must be called before start,
 * because photos is otherwise null.
 */
package cn.rallavio.app.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.rallavio.app.entity.picture.UploadPhoto;
import cn.rallavio.app.entity.picture.UploadPhotoResult;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.service.PictureService;

import java.util.ArrayList;
import java.util.List;

public class UploadPhotoByFileManager {

	private Context mContext;

	private PictureService service;

	private List<UploadPhoto> photos;
	private boolean isCompress = false;

	private int position;

	public UploadPhotoByFileManager(Context mContext) {
		this.mContext = mContext;
		service = new PictureService(mContext);
	}

	/**
	 * A null list is replaced by an empty one, so start and isFinished do not read a null list
	 * after this call.
	 */
	public void setPhotos(List<UploadPhoto> photos) {
		if (photos != null) {
			this.photos = photos;
		} else {
			this.photos = new ArrayList<UploadPhoto>();
		}
	}

	public void setCompress(boolean isCompress) {
		this.isCompress = isCompress;
	}

	// Photo states: 1 waiting, 2 uploading, 3 uploaded, 4 failed
	public void start() {
		// Resetting position lets start be run again as a retry: photos in state 3 keep their
		// state and are not sent again, while failed or interrupted ones go back to waiting.
		position = 0;
		if (photos.size() > 0) {
			for (UploadPhoto photo : photos) {
				if (photo.getState() != 3) {
					photo.setState(1);
				}
			}
			uploadPhoto(position);
		} else {
			// With an empty list, finish is reported at once and no progress call is made.
			if (listener != null) {
				listener.onFinish();
			}
		}
	}

	private void uploadPhoto(final int pos) {
		// An already-uploaded photo is not re-sent; its progress result carries only the picture
		// it already has, with no new id.
		if (photos.get(pos).getState() == 3) {
			photos.get(pos).setState(3);
			if (listener != null) {
				UploadPhotoResult result = new UploadPhotoResult();
				result.setPicture(photos.get(pos).getPicture());
				listener.onProgress(result, pos, photos.size());
			}
			nextPhoto();
		} else {
			// A photo with no local path has nothing to send, so it is counted as uploaded and
			// reported with a null result.
			if (TextUtils.isEmpty(photos.get(pos).getPhoto_path())) {
				photos.get(pos).setState(3);
				if (listener != null) {
					listener.onProgress(null, pos, photos.size());
				}
				nextPhoto();
			} else {
				photos.get(pos).setState(2);
				service.uploadPhoto(photos.get(pos),
						new HttpCallback<UploadPhotoResult>() {

							@Override
							public void success(UploadPhotoResult result) {
								photos.get(pos).setState(3);
								// The local path is cleared and the server id and url are stored
								// on the photo itself, so a later start skips it through the
								// state-3 branch.
								photos.get(pos).setPhoto_path("");
								photos.get(pos).setPicture_id(result.getId());
								photos.get(pos).setPicture(result.getUrl());
								if (listener != null) {
									listener.onProgress(result, pos, photos.size());
								}
								Log.i("xliang", "success: " + pos + "----url----" + result.getUrl());
								nextPhoto();
							}

							@Override
							public void error(Exception e) {
								e.printStackTrace();
								Log.i("xliang", "error: " + pos + "----e.message----" + e.getMessage());
								// A failure marks only this photo and the chain still continues,
								// so one failed upload does not stop the rest.
								photos.get(pos).setState(4);
								if (listener != null) {
									listener.onProgress(null, pos, photos.size());
								}
								nextPhoto();
							}
						}, isCompress);
			}
		}
	}

	private void nextPhoto() {
		// Example: with 3 photos, after index 2 the test 2 < 2 fails, so position becomes 3 and
		// isFinished returns true.
		if (position < photos.size() - 1) {
			position++;
			uploadPhoto(position);
		} else {
			position = photos.size();
			if (listener != null) {
				listener.onFinish();
			}
		}
	}

	public boolean isFinished() {
		return position >= photos.size();
	}

	private UploadListener listener;

	public void setUploadListener(UploadListener listener) {
		this.listener = listener;
	}

	public interface UploadListener {
		public void onFinish();

		/**
		 * position is the zero-based index of the photo just handled and length is the list size;
		 * result is null for failed photos and for photos without a path.
		 */
		public void onProgress(UploadPhotoResult result, int position,
				int length);

	}
}
