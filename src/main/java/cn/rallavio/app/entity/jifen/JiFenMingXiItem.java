/*
 * Holds one JiFenMingXiItem entry as three strings, each passed through its accessor unchanged.
 */
package cn.rallavio.app.entity.jifen;

/**
 * 积分明细
 */
public class JiFenMingXiItem {
    private String create_time;
    /**
     * integral is text, so summing entries requires the caller to parse each one.
     */
    private String integral;
    private String title;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
