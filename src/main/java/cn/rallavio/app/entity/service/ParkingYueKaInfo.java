/*
 * Pairs an expiry_date String with price_arr, a list of PriceArrBean options that each hold a
 * name, a money String and an int value. Only get/set pairs are present, and price_arr stays null
 * until set.
 */
package cn.rallavio.app.entity.service;

import java.util.List;

/**
 * 停车月卡信息
 */
public class ParkingYueKaInfo {
    private String expiry_date;
    private List<PriceArrBean> price_arr;

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public List<PriceArrBean> getPrice_arr() {
        return price_arr;
    }

    public void setPrice_arr(List<PriceArrBean> price_arr) {
        this.price_arr = price_arr;
    }

    public static class PriceArrBean {
        private String money;
        private String name;
        /**
         * An int that defaults to 0, so an option whose value was never set reads 0 while its
         * money text stays null.
         */
        private int value;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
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
    }
}
