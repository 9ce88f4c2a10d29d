/*
 * Holds a JiFenUserBaseInfo record of three strings and an int show flag, each set and read
 * without checks.
 */
package cn.rallavio.app.entity.jifen;

/**
 * 用户积分信息
 */
public class JiFenUserBaseInfo {
    private String integral;
    private String level_icon;
    private String level_name;
    /**
     * show is a primitive int defaulting to 0, and nothing here restricts it to particular values.
     */
    private int show;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
