/*
 * Stand-in for PictureSelector's com.luck.picture.lib.PictureSelectionModel: the picker's settings,
 * then forResult to open it. The stand-in picker uses the maximum and minimum count, the selection
 * mode, the columns and the already-picked pictures; it has no preview, camera, zoom animation or
 * audio, so those settings are only kept.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final Activity mActivity;
    /**
     * Kept here but never put into the picker's Intent by forResult, unlike PictureSelector, which
     * lists only the media type chosen when the model was made (images, video or audio).
     */
    private final int mMimeType;
    private int mMaxSelectNum = 9;
    private int mMinSelectNum = 0;
    private int mImageSpanCount = 4;
    private int mSelectionMode = PictureConfig.MULTIPLE;
    private boolean mPreviewImage;
    private boolean mEnablePreviewAudio;
    private boolean mIsCamera;
    private String mImageFormat;
    private boolean mZoomAnim;
    private String mOutputCameraPath;
    private boolean mPreviewEggs;
    private List<LocalMedia> mSelectionMedia = new ArrayList<>();

    PictureSelectionModel(Activity activity, int mimeType) {
        mActivity = activity;
        mMimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        mMinSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        mImageSpanCount = imageSpanCount;
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        mPreviewImage = previewImage;
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
        mEnablePreviewAudio = enablePreviewAudio;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        mIsCamera = isCamera;
        return this;
    }

    public PictureSelectionModel imageFormat(String imageFormat) {
        mImageFormat = imageFormat;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        mZoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        mOutputCameraPath = outputCameraPath;
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        mPreviewEggs = previewEggs;
        return this;
    }

    /** The pictures picked before: shown ticked. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        mSelectionMedia = selectionMedia != null ? selectionMedia : new ArrayList<LocalMedia>();
        return this;
    }

    /** Opens the picker; the picked pictures come back to onActivityResult with this code. */
    public void forResult(int requestCode) {
        ArrayList<String> selected = new ArrayList<>();
        for (LocalMedia media : mSelectionMedia) {
            selected.add(media.getPath());
        }
        Intent intent = new Intent(mActivity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, mMaxSelectNum);
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN, mMinSelectNum);
        intent.putExtra(PictureSelectorActivity.EXTRA_SPAN, mImageSpanCount);
        intent.putExtra(PictureSelectorActivity.EXTRA_MODE, mSelectionMode);
        intent.putStringArrayListExtra(PictureSelectorActivity.EXTRA_SELECTED, selected);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
