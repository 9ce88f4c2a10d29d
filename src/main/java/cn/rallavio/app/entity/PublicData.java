/*
 * Holds groups of labelled integer codes, one list per category such as room filters, bill states,
 * payment methods and repair types. Each entry is a NameValue that pairs a display name with an
 * integer value, plus an optional type and icon. Every category is a plain list reference reached
 * through its getter and setter, and none is initialised, so a list stays null until a setter or a
 * deserializer fills it. Both classes implement Serializable, so a filled instance can be put into
 * an Intent or Bundle.
 */
package cn.rallavio.app.entity;

import java.io.Serializable;
import java.util.List;

public class PublicData implements Serializable {
    /**
     * Like every list here, this starts as null; callers must check before iterating or reading
     * its size.
     */
    private List<NameValue> age_group;//年龄段数据
    private List<NameValue> intention_room_type;//意向房间数据
    private List<NameValue> intention_room_price;//意向房间价格数据
    private List<NameValue> interest;//兴趣数据
    private List<NameValue> repair_type;//报修类型

    private List<NameValue> income_level;//收入水平数据
    private List<NameValue> cert_type;//证件类型
    private List<NameValue> complaint_type;//投诉类型

    private List<NameValue> edu_level;//教育水平数据
    private List<NameValue> emerg_relation;//关系数据
    private List<NameValue> cost_type;//账单项目
    private List<NameValue> bill_payment_status;//账单状态
    private List<NameValue> message_type;//消息通知类型
    private List<NameValue> repair_channel;//保修渠道
    private List<NameValue> tui_reason;
    private List<NameValue> pay_type;//支付方式
    private List<NameValue> room_huxing;//户型数据
    private List<NameValue> room_price;//价格数据
    private List<NameValue> room_area;//面积数据
    private List<NameValue> room_sort_option;//排序选项
    private List<NameValue> room_sign_month;//签约月数
    private List<NameValue> room_tags;//房间标签
    private List<NameValue> room_status;//房间状态
    private List<NameValue> room_series;//房间系列
    private List<NameValue> room_orientation;//房间朝向

    /**
     * Returns the stored list itself rather than a copy, so changes made through it are visible in
     * this object as well.
     */
    public List<NameValue> getRoom_orientation() {
        return room_orientation;
    }

    /**
     * Stores the given reference without copying; passing null clears the category.
     */
    public void setRoom_orientation(List<NameValue> room_orientation) {
        this.room_orientation = room_orientation;
    }

    public List<NameValue> getRoom_series() {
        return room_series;
    }

    public void setRoom_series(List<NameValue> room_series) {
        this.room_series = room_series;
    }

    public List<NameValue> getRoom_status() {
        return room_status;
    }

    public void setRoom_status(List<NameValue> room_status) {
        this.room_status = room_status;
    }

    public List<NameValue> getRoom_tags() {
        return room_tags;
    }

    public void setRoom_tags(List<NameValue> room_tags) {
        this.room_tags = room_tags;
    }

    public List<NameValue> getRoom_sign_month() {
        return room_sign_month;
    }

    public void setRoom_sign_month(List<NameValue> room_sign_month) {
        this.room_sign_month = room_sign_month;
    }

    public List<NameValue> getRoom_sort_option() {
        return room_sort_option;
    }

    public void setRoom_sort_option(List<NameValue> room_sort_option) {
        this.room_sort_option = room_sort_option;
    }

    public List<NameValue> getRoom_area() {
        return room_area;
    }

    public void setRoom_area(List<NameValue> room_area) {
        this.room_area = room_area;
    }

    public List<NameValue> getRoom_price() {
        return room_price;
    }

    public void setRoom_price(List<NameValue> room_price) {
        this.room_price = room_price;
    }

    public List<NameValue> getRoom_huxing() {
        return room_huxing;
    }

    public void setRoom_huxing(List<NameValue> room_huxing) {
        this.room_huxing = room_huxing;
    }

    public List<NameValue> getPay_type() {
        return pay_type;
    }

    public void setPay_type(List<NameValue> pay_type) {
        this.pay_type = pay_type;
    }

    public List<NameValue> getTui_reason() {
        return tui_reason;
    }

    public void setTui_reason(List<NameValue> tui_reason) {
        this.tui_reason = tui_reason;
    }

    public List<NameValue> getRepair_channel() {
        return repair_channel;
    }

    public void setRepair_channel(List<NameValue> repair_channel) {
        this.repair_channel = repair_channel;
    }

    public List<NameValue> getMessage_type() {
        return message_type;
    }

    public void setMessage_type(List<NameValue> message_type) {
        this.message_type = message_type;
    }

    public List<NameValue> getBill_payment_status() {
        return bill_payment_status;
    }

    public void setBill_payment_status(List<NameValue> bill_payment_status) {
        this.bill_payment_status = bill_payment_status;
    }

    public List<NameValue> getCost_type() {
        return cost_type;
    }

    public void setCost_type(List<NameValue> cost_type) {
        this.cost_type = cost_type;
    }

    public List<NameValue> getEmerg_relation() {
        return emerg_relation;
    }

    public void setEmerg_relation(List<NameValue> emerg_relation) {
        this.emerg_relation = emerg_relation;
    }

    public List<NameValue> getEdu_level() {
        return edu_level;
    }

    public void setEdu_level(List<NameValue> edu_level) {
        this.edu_level = edu_level;
    }

    public List<NameValue> getIncome_level() {
        return income_level;
    }

    public void setIncome_level(List<NameValue> income_level) {
        this.income_level = income_level;
    }

    public List<NameValue> getCert_type() {
        return cert_type;
    }

    public void setCert_type(List<NameValue> cert_type) {
        this.cert_type = cert_type;
    }

    public List<NameValue> getComplaint_type() {
        return complaint_type;
    }

    public void setComplaint_type(List<NameValue> complaint_type) {
        this.complaint_type = complaint_type;
    }

    public List<NameValue> getRepair_type() {
        return repair_type;
    }

    public void setRepair_type(List<NameValue> repair_type) {
        this.repair_type = repair_type;
    }

    public List<NameValue> getAge_group() {
        return age_group;
    }

    public void setAge_group(List<NameValue> age_group) {
        this.age_group = age_group;
    }

    public List<NameValue> getIntention_room_type() {
        return intention_room_type;
    }

    public void setIntention_room_type(List<NameValue> intention_room_type) {
        this.intention_room_type = intention_room_type;
    }

    public List<NameValue> getIntention_room_price() {
        return intention_room_price;
    }

    public void setIntention_room_price(List<NameValue> intention_room_price) {
        this.intention_room_price = intention_room_price;
    }

    public List<NameValue> getInterest() {
        return interest;
    }

    public void setInterest(List<NameValue> interest) {
        this.interest = interest;
    }

    /**
     * A static nested class, so entries can be created and serialized without an enclosing
     * PublicData instance.
     */
    public static class NameValue implements Serializable {
        private String name;
        private String type;
        /**
         * A primitive, so it reads as 0 when never set, which cannot be told apart from a real
         * code of 0.
         */
        private int value;
        private String icon;

        /**
         * Leaves every field unset: the strings are null and value is 0.
         */
        public NameValue() {
        }

        /**
         * Builds an entry from its label and code only; type and icon stay null.
         */
        public NameValue(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * The type string is optional and is only filled through the setter or the no-argument
         * path.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * May be null, since neither constructor sets an icon.
         */
        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
