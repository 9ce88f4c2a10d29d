package androidx.databinding;

import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.databinding.ActivityDetailFapiaoBinding;
import cn.rallavio.app.databinding.ActivityImageShowBinding;
import cn.rallavio.app.databinding.DialogReserveBinding;

/**
 * Maps the app's data-binding layouts to their binding classes (written by hand in
 * cn.rallavio.app.databinding; the data-binding compiler would generate both). DataBindingUtil
 * creates one instance in its static initializer.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_detail_fapiao) {
            return new ActivityDetailFapiaoBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_image_show) {
            return new ActivityImageShowBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.dialog_reserve) {
            return new DialogReserveBinding(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // None of the three layouts has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_detail_fapiao_0":
                return R.layout.activity_detail_fapiao;
            case "layout/activity_image_show_0":
                return R.layout.activity_image_show;
            case "layout/dialog_reserve_0":
                return R.layout.dialog_reserve;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
