package cn.rallavio.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.pay.FPBillDetail;
import cn.rallavio.app.widget.LoadStateView;

/**
 * Binding of layout activity_detail_fapiao (written by hand in place of the generated class),
 * with the layout variable "detail".
 */
public class ActivityDetailFapiaoBinding extends ViewDataBinding {

    public final View ibtnReback;
    public final TextView txtCommit;
    public final TextView txtLook;
    public final LoadStateView loadStateView;

    private FPBillDetail mDetail;

    public ActivityDetailFapiaoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        ibtnReback = root.findViewById(R.id.ibtn_reback);
        txtCommit = (TextView) root.findViewById(R.id.txt_commit);
        txtLook = (TextView) root.findViewById(R.id.txt_look);
        loadStateView = (LoadStateView) root.findViewById(R.id.load_state_view);
        setRootTag(root);
    }

    /**
     * The invoice record shown. FPBillDetail carries only status and invoice_url, which the
     * activity reads itself, so no view of the layout is bound to it.
     */
    public void setDetail(FPBillDetail detail) {
        mDetail = detail;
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
