/*
 * Holds a JiFenBaseInfo record made of scalar strings plus two lists of nested records, HaowuBean
 * and MijiBean. The outer class and both nested classes implement Serializable, so the whole graph
 * can go through Java serialization as long as the list objects put into haowu and miji are
 * serializable too. None of the three classes declares serialVersionUID, so the runtime derives
 * one from each class's shape, and adding or removing members makes previously serialized data
 * fail to read back.
 */
package cn.rallavio.app.entity.jifen;

import java.util.List;
import java.io.Serializable;

/**
 * 信用积分基本信息
 */
public class JiFenBaseInfo implements Serializable {
    /**
     * Null until set; setHaowu keeps the passed list reference, so later changes to that list are
     * visible through this object.
     */
    private List<HaowuBean> haowu;
    /**
     * integral is text, so any total or comparison needs parsing by the caller.
     */
    private String integral;
    private String level_icon;
    private List<MijiBean> miji;
    private String next_text;
    private String update_date;

    public List<HaowuBean> getHaowu() {
        return haowu;
    }

    public void setHaowu(List<HaowuBean> haowu) {
        this.haowu = haowu;
    }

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

    public List<MijiBean> getMiji() {
        return miji;
    }

    public void setMiji(List<MijiBean> miji) {
        this.miji = miji;
    }

    public String getNext_text() {
        return next_text;
    }

    public void setNext_text(String next_text) {
        this.next_text = next_text;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    /**
     * Static nested, so it holds no reference to an outer JiFenBaseInfo and can be created on its
     * own; it must stay Serializable for the outer object to serialize.
     */
    public static class HaowuBean implements Serializable {
        private String cover_picture;
        private String describe;
        private String id;
        private String min_level_name;
        private String title;

        public String getCover_picture() {
            return cover_picture;
        }

        public void setCover_picture(String cover_picture) {
            this.cover_picture = cover_picture;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMin_level_name() {
            return min_level_name;
        }

        public void setMin_level_name(String min_level_name) {
            this.min_level_name = min_level_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class MijiBean implements Serializable {
        private String icon;
        /**
         * relate_id and status are primitive ints and read 0 when never set, while type beside
         * them is a String.
         */
        private int relate_id;
        private int status;
        private String tips;
        private String title;
        private String type;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getRelate_id() {
            return relate_id;
        }

        public void setRelate_id(int relate_id) {
            this.relate_id = relate_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
