/*
 * Holds one JiFenItem entry of three strings and an int type, passed through plain accessors.
 */
package cn.rallavio.app.entity.main;

/**
 * 积分记录
 */
public class JiFenItem {
    private String create_time;
    private String remarks;
    /**
     * type is a primitive int that reads 0 when never set, and this class defines no constants for
     * its values.
     */
    private int type;
    private String val_name;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVal_name() {
        return val_name;
    }

    public void setVal_name(String val_name) {
        this.val_name = val_name;
    }
}
