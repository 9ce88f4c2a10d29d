/*
 * Holds one history row with id, create_time, invoice_type_name, money and status_name, all
 * Strings with plain getters and setters. Because money is text rather than a number type, summing
 * rows means parsing each value. With Double.parseDouble or new BigDecimal, a non-numeric entry
 * throws NumberFormatException instead of counting as zero.
 */
package cn.rallavio.app.entity.service;

/**
 * 停车开票历史
 */
public class ParkingFaPiaoHistorItem {
    private String create_time;
    private String id;
    private String invoice_type_name;
    private String money;
    private String status_name;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvoice_type_name() {
        return invoice_type_name;
    }

    public void setInvoice_type_name(String invoice_type_name) {
        this.invoice_type_name = invoice_type_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
