/*
 * Invoice detail for an order: order id, project id, total invoice_money, and KaipiaoDetailBean
 * lines, each with its own id, name and invoice_money.
 */
package cn.rallavio.app.entity.dingdan;

import java.util.List;
import java.io.Serializable;

/**
 * 扫码购订单开票明细
 */
public class DuanzuSaomaKaipiaoDetail {
    /**
     * This outer class does not implement Serializable, although its nested bean does. Only the
     * beans, not this whole object, can go through Java serialization.
     */
    private List<KaipiaoDetailBean> detail_list;
    private String id;
    /**
     * Amounts are Strings, and nothing here checks that this total equals the sum of the lines'
     * invoice_money.
     */
    private String invoice_money;
    private String project_id;

    public List<KaipiaoDetailBean> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<KaipiaoDetailBean> detail_list) {
        this.detail_list = detail_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvoice_money() {
        return invoice_money;
    }

    public void setInvoice_money(String invoice_money) {
        this.invoice_money = invoice_money;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public static class KaipiaoDetailBean implements Serializable {
        private String id;
        private String invoice_money;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInvoice_money() {
            return invoice_money;
        }

        public void setInvoice_money(String invoice_money) {
            this.invoice_money = invoice_money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
