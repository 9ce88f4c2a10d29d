/*
 * Holds an invoice's int status code and a list of invoice URLs.
 */
package cn.rallavio.app.entity.pay;

import java.util.List;

/**
 * 发票详情
 */
public class FPBillDetail {
    /**
     * The list is null until set rather than empty, and the getter returns the stored list itself.
     */
    private List<String> invoice_url;
    private int status;

    public List<String> getInvoice_url() {
        return invoice_url;
    }

    public void setInvoice_url(List<String> invoice_url) {
        this.invoice_url = invoice_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
