/*
 * Wraps one car_no String behind a plain getter and setter.
 */
package cn.rallavio.app.entity.service;

/**
 * 车辆
 */
public class ParkingCar {
    private String car_no;

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }
}
