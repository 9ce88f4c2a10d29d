/*
 * ViewDataBinding for the invoice detail layout. The constructor looks up the views by id and tags
 * the root view. setDetail stores the record, sets dirty bit 0x1 and requests a rebind;
 * executeBindings then writes the status text and the invoice file count. The dirty flags are
 * changed under the instance lock by setDetail, invalidateAll and executeBindings, and read under
 * it by hasPendingBindings. setVariable and onFieldChange return false, so detail can only be set
 * through setDetail.
 */
package cn.rallavio.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.pay.FPBillDetail;
import cn.rallavio.app.widget.LoadStateView;

import java.util.List;

/**
 * Binding of layout activity_detail_fapiao (written by hand in place of the generated class),
 * with the layout variable "detail".
 */
public class ActivityDetailFapiaoBinding extends ViewDataBinding {

    public final View ibtnReback;
    public final TextView txtCommit;
    public final TextView txtLook;
    public final TextView txtStatus;
    public final TextView txtInvoiceUrl;
    public final LoadStateView loadStateView;

    private FPBillDetail mDetail;
    private long mDirtyFlags = 0;

    public ActivityDetailFapiaoBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells ViewDataBinding that this binding observes no local fields, which is why
        // onFieldChange simply returns false.
        super(bindingComponent, root, 0);
        ibtnReback = root.findViewById(R.id.ibtn_reback);
        txtCommit = (TextView) root.findViewById(R.id.txt_commit);
        txtLook = (TextView) root.findViewById(R.id.txt_look);
        txtStatus = (TextView) root.findViewById(R.id.txt_status);
        txtInvoiceUrl = (TextView) root.findViewById(R.id.txt_invoice_url);
        loadStateView = (LoadStateView) root.findViewById(R.id.load_state_view);
        // Stores the binding on the root view so DataBindingUtil.getBinding(root) can find it.
        setRootTag(root);
    }

    /**
     * The invoice record shown: txt_status is bound to its status, txt_invoice_url to its invoice_url.
     */
    public void setDetail(FPBillDetail detail) {
        mDetail = detail;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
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
        synchronized (this) {
            // Flags are cleared before mDetail is read, so a setDetail that arrives during binding
            // marks the binding dirty again and causes another pass.
            mDirtyFlags = 0;
        }
        // A null detail shows the in-progress status and a file count of 0.
        int status = mDetail != null ? mDetail.getStatus() : 0;
        List<String> urls = mDetail != null ? mDetail.getInvoice_url() : null;
        // Status 1 selects the done text; any other value, including the 0 used for a null detail,
        // selects the in-progress text.
        txtStatus.setText(status == 1 ? R.string.tip_fp_status_done : R.string.tip_fp_status_ing);
        // For example, a detail with two URLs formats sss_fp_files with 2; a null list counts as
        // 0.
        txtInvoiceUrl.setText(txtInvoiceUrl.getResources().getString(R.string.sss_fp_files, urls != null ? urls.size() : 0));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks every value dirty, so the next pass rebinds even if setDetail was never
            // called.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return mDirtyFlags != 0;
    }
}
