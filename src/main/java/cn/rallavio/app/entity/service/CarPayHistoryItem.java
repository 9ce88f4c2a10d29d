/*
 * One parking payment record: the parking lot name, car number, start and end of the billed
 * period, amount, payment time, and a type given both as a code and as a name. It implements
 * Serializable and holds only String and int fields, so a whole record can pass through Java
 * serialization.
 */
package cn.rallavio.app.entity.service;

import java.io.Serializable;

/**
 * 停车缴费记录
 */
public class CarPayHistoryItem implements Serializable {
    /**
     * The bounds of the billed period are unparsed strings, and nothing checks that the end comes
     * after the start.
     */
    private String calc_end_time;
    private String calc_start_time;
    private String car_no;
    private String id;
    private String parking_name;
    private String pay_money;
    private String pay_time;
    /**
     * The type appears twice, as an int code and as type_name. Neither is derived from the other,
     * so they can disagree if they are set separately.
     */
    private int type;
    private String type_name;

    public String getCalc_end_time() {
        return calc_end_time;
    }

    public void setCalc_end_time(String calc_end_time) {
        this.calc_end_time = calc_end_time;
    }

    public String getCalc_start_time() {
        return calc_start_time;
    }

    public void setCalc_start_time(String calc_start_time) {
        this.calc_start_time = calc_start_time;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
