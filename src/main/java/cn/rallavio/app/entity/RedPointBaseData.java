/*
 * Carries four integer counters, for renewal, comment, hot water and electricity, each with a
 * getter and setter and defaulting to 0 until set. The class is Serializable so it can be passed
 * between components.
 */
package cn.rallavio.app.entity;

import java.io.Serializable;

public class RedPointBaseData implements Serializable {
    private int renewal;
    private int comment;
    private int hotwater;
    private int elec;

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getRenewal() {
        return renewal;
    }

    public void setRenewal(int renewal) {
        this.renewal = renewal;
    }

    public int getElec() {
        return elec;
    }

    public void setElec(int elec) {
        this.elec = elec;
    }

    public int getHotwater() {
        return hotwater;
    }

    public void setHotwater(int hotwater) {
        this.hotwater = hotwater;
    }
}
