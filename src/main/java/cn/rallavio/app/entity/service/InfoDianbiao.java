/*
 * Groups a meter summary with its history rows. The threshold, last and current readings and
 * now_number are Strings, total is an int, and data holds DataBean rows, each with amount, date,
 * member and start_to_end text. Every member is a plain get/set pair, and no reading is parsed or
 * compared here.
 */
package cn.rallavio.app.entity.service;

import java.util.List;

/**
 * 电表信息
 */
public class InfoDianbiao {
    private List<DataBean> data;
    /**
     * Readings and the threshold stay as text, so comparing them needs parsing first. For example,
     * "9.5" sorts after "10.2" as a String but is smaller as a number.
     */
    private String elec_threshold;
    private String last_reading;
    private String now_number;
    private String now_reading;
    /**
     * Stored apart from data. Nothing here ties it to data.size(), and it reads 0 when never set.
     */
    private int total;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getElec_threshold() {
        return elec_threshold;
    }

    public void setElec_threshold(String elec_threshold) {
        this.elec_threshold = elec_threshold;
    }

    public String getLast_reading() {
        return last_reading;
    }

    public void setLast_reading(String last_reading) {
        this.last_reading = last_reading;
    }

    public String getNow_number() {
        return now_number;
    }

    public void setNow_number(String now_number) {
        this.now_number = now_number;
    }

    public String getNow_reading() {
        return now_reading;
    }

    public void setNow_reading(String now_reading) {
        this.now_reading = now_reading;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class DataBean {
        private String amount;
        private String date;
        private String member;
        private String start_to_end;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public String getStart_to_end() {
            return start_to_end;
        }

        public void setStart_to_end(String start_to_end) {
            this.start_to_end = start_to_end;
        }
    }
}
