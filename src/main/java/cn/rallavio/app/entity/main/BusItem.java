/*
 * Holds one BusItem record as seven strings, each stored and returned unchanged by its getter and
 * setter.
 */
package cn.rallavio.app.entity.main;

/**
 * 班车线路
 */
public class BusItem {
    private String describe;
    private String end;
    private String name;
    private String region;
    /**
     * start, end and time are free text; nothing here parses them or relates them to each other.
     */
    private String start;
    /**
     * tags is a single string, not a list, so any splitting into separate tags is left to the
     * caller.
     */
    private String tags;
    private String time;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
