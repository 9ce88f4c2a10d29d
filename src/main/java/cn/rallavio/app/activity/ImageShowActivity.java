/*
 * Shows images from a list of strings in a full-screen pager, started through either static
 * preview method. Each preview call stores its images, start page and click listener in a
 * PreviewController. That controller is kept in a static SparseArray under a request code, and
 * only the code travels in the Intent. The activity looks the controller up in onCreate or
 * onNewIntent and builds the pager and the page counter from it. The entry leaves the map when an
 * image is tapped or when the activity is destroyed while finishing.
 */
package cn.rallavio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.R;
import cn.rallavio.app.adapter.ImageShowAdapter;
import cn.rallavio.app.databinding.ActivityImageShowBinding;
import cn.rallavio.app.utils.Constant;

import java.util.List;

public class ImageShowActivity extends BaseActivity {

    private static final String REQUEST_CODE_KEY = "request_code_key";

    private ActivityImageShowBinding mBinding;
    private ImageShowAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_image_show);

        // The controller stays in the map until the viewer finishes, so an instance rebuilt after
        // rotation reads it again. After the process was lost the map is empty and this is skipped.
        if (PreviewController.controllers.get(getIntent().getIntExtra(REQUEST_CODE_KEY, 0)) != null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing extra reads as 0, a code never issued. The lookup below is dereferenced
        // directly, so the controller must already be in the map, which onCreate checks first.
        final int requestCode = intent.getIntExtra(REQUEST_CODE_KEY, 0);
        final PreviewController previewController = PreviewController.controllers.get(requestCode);
        mAdapter = new ImageShowAdapter(this, previewController.mImages);
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewController.mListener != null) {
                    // The listener gets the whole list and the page showing at the moment of the
                    // tap, before the viewer closes.
                    previewController.mListener.onImageClick(previewController.mImages, mBinding.vpImage.getCurrentItem());
                }
                finish(requestCode);
            }
        });
        mBinding.vpImage.setAdapter(mAdapter);
        mBinding.vpImage.setCurrentItem(previewController.position);
        changeText(previewController.position);

        mBinding.vpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Kept so an instance rebuilt after rotation opens on this page.
                previewController.position = position;
                changeText(position);
            }
        });

    }

    private void changeText(int position) {
        // The counter is one-based, so position 0 of a 5-image adapter shows "1/5".
        mBinding.tvCount.setText((position + 1) + "/" + mAdapter.getCount());
    }

    private static PreviewController createDefaultController() {
        final PreviewController controller = new PreviewController();
        // Codes start at 100 and count up. Once a code above 2000 would be issued, the code and
        // the counter are set back to 100, so issued codes stay in 100..2000 and are never 0.
        controller.requestCode = PreviewController.globalRequestCode++;
        if (controller.requestCode > 2000) {
            controller.requestCode = PreviewController.globalRequestCode = 100;
        }
        return controller;
    }

    public static void preview(List<String> imgs, int position, OnImageClickListener listener) {
        final PreviewController controller = createDefaultController();
        controller.mImages = imgs;
        controller.position = position;
        controller.mListener = listener;
        PreviewController.controllers.put(controller.requestCode, controller);

        Intent intent = new Intent(Constant.mApp, ImageShowActivity.class);
        // The start comes from the application context rather than an activity, and Android
        // requires NEW_TASK for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(REQUEST_CODE_KEY, controller.requestCode);
        Constant.mApp.startActivity(intent);
    }

    public static void preview(Activity from, View fromView, List<String> imgs, int position, OnImageClickListener listener) {
        final PreviewController controller = createDefaultController();
        controller.mImages = imgs;
        controller.position = position;
        controller.mListener = listener;
        PreviewController.controllers.put(controller.requestCode, controller);

        Intent intent = new Intent(from, ImageShowActivity.class);

        // The same name is set on fromView and passed to makeSceneTransitionAnimation, which pairs
        // fromView with the viewer's view that carries that name.
        final String TransitionName = "imageDetailsTransition";
        ViewCompat.setTransitionName(fromView, TransitionName);
        intent.putExtra(REQUEST_CODE_KEY, controller.requestCode);

        ActivityCompat.startActivity(from, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(from, fromView, TransitionName).toBundle());
    }

    private void finish(int requestCode) {
        PreviewController.controllers.remove(requestCode);
        // finishAfterTransition plays any shared-element transition in reverse before the activity
        // ends.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the entry on destroy as well, so closing without a click does not leave the
        // controller in the map. A rotation destroys without finishing and keeps it.
        final int requestCode = getIntent().getIntExtra(REQUEST_CODE_KEY, 0);
        if (requestCode != 0 && isFinishing()) {
            PreviewController.controllers.remove(requestCode);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Holds one preview request's data. It is written by preview and read, and its position
     * updated, by the activity holding the matching code.
     */
    private static class PreviewController {
        private List<String> mImages;
        private OnImageClickListener mListener;
        private int position;
        private int requestCode;

        private static int globalRequestCode = 100;
        /**
         * Shared by all preview calls and viewer instances, and lives only as long as the process.
         */
        private static SparseArray<PreviewController> controllers = new SparseArray<>();
    }

    public interface OnImageClickListener {
        void onImageClick(List<String> images, int position);
    }
}
