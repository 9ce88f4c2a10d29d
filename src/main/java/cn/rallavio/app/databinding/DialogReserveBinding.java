/*
 * Binding for the reservation dialog layout that exposes its two WheelViews, found by id. With no
 * layout variables, setVariable rejects every id, executeBindings and invalidateAll do nothing,
 * and nothing is ever pending.
 */
package cn.rallavio.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.rallavio.app.R;
import cn.rallavio.app.widget.WheelView;

/**
 * Binding of layout dialog_reserve (written by hand in place of the generated class).
 */
public class DialogReserveBinding extends ViewDataBinding {

    public final WheelView frist;
    public final WheelView second;

    public DialogReserveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        frist = (WheelView) root.findViewById(R.id.frist);
        second = (WheelView) root.findViewById(R.id.second);
        // Tags the root view so DataBindingUtil can return this binding for it.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
