/*
 * Describes one bill: a total amount, an outstanding amount, a payment status code, a period
 * label, and two nested lists of planned charges (PlanlistBean) and recorded trades
 * (TradlistBean). Every member is a plain field with a getter and setter. Nothing is computed,
 * validated or cross-checked, so arrears and money need not agree with what the lists contain.
 */
package cn.rallavio.app.entity.pay;

import java.util.List;

/**
 * 账单详情
 */
public class BillDetail {
    /**
     * Amounts are held as text. Nothing here parses them, so any sum or comparison is left to the
     * caller.
     */
    private String arrears;
    private String money;
    /**
     * This is a primitive int, so it reads 0 until set. The class gives no meaning to any of its
     * values.
     */
    private int payment_status;
    private String periods_name;
    /**
     * Both lists are null until set, not empty. The getters return the same list object the setter
     * received, so changes made through that object show up here.
     */
    private List<PlanlistBean> planlist;
    private List<TradlistBean> tradlist;

    public String getArrears() {
        return arrears;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public String getPeriods_name() {
        return periods_name;
    }

    public void setPeriods_name(String periods_name) {
        this.periods_name = periods_name;
    }

    public List<PlanlistBean> getPlanlist() {
        return planlist;
    }

    public void setPlanlist(List<PlanlistBean> planlist) {
        this.planlist = planlist;
    }

    public List<TradlistBean> getTradlist() {
        return tradlist;
    }

    public void setTradlist(List<TradlistBean> tradlist) {
        this.tradlist = tradlist;
    }

    /**
     * One planned charge: a cost-type name and icon, an amount, and a start and end date, all kept
     * as strings.
     */
    public static class PlanlistBean {
        private String cost_type_icon;
        private String cost_type_name;
        private String edate;
        private String money;
        private String sdate;

        public String getCost_type_icon() {
            return cost_type_icon;
        }

        public void setCost_type_icon(String cost_type_icon) {
            this.cost_type_icon = cost_type_icon;
        }

        public String getCost_type_name() {
            return cost_type_name;
        }

        public void setCost_type_name(String cost_type_name) {
            this.cost_type_name = cost_type_name;
        }

        public String getEdate() {
            return edate;
        }

        public void setEdate(String edate) {
            this.edate = edate;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }
    }

    /**
     * One trade record: its payment time and its trading number, both as strings.
     */
    public static class TradlistBean {
        private String pay_time;
        private String trading_no;

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getTrading_no() {
            return trading_no;
        }

        public void setTrading_no(String trading_no) {
            this.trading_no = trading_no;
        }
    }
}
