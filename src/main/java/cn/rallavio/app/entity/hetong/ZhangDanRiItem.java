/*
 * Serializable holder of one billing stage. It has four String fields for the stage, its total,
 * the planned date and the payment date, each with a plain getter and setter.
 */
package cn.rallavio.app.entity.hetong;

import java.io.Serializable;

public class ZhangDanRiItem implements Serializable {

    /**
     * All four values stay as strings, so the stage total or the dates must be parsed by the
     * caller before any comparison or sum.
     */
    private String stage, stage_total, plan_date, payment_date;

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getStage_total() {
        return stage_total;
    }

    public void setStage_total(String stage_total) {
        this.stage_total = stage_total;
    }

    public String getPlan_date() {
        return plan_date;
    }

    public void setPlan_date(String plan_date) {
        this.plan_date = plan_date;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }
}
