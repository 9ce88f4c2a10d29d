/*
 * Binding for the full-screen image viewer layout that holds only the ViewPager and the counter
 * TextView found by id. The layout has no variables, so setVariable and onFieldChange reject
 * everything, executeBindings and invalidateAll do nothing, and hasPendingBindings is always
 * false.
 */
package cn.rallavio.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.rallavio.app.R;

/**
 * Binding of layout activity_image_show (written by hand in place of the generated class).
 */
public class ActivityImageShowBinding extends ViewDataBinding {

    public final ViewPager vpImage;
    public final TextView tvCount;

    public ActivityImageShowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        vpImage = (ViewPager) root.findViewById(R.id.vp_image);
        tvCount = (TextView) root.findViewById(R.id.tv_count);
        // Tags the root view so DataBindingUtil can return this binding for it.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every variable id is rejected.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
