/*
 * Models a two-level location filter. Each instance is one city with its id, its display name and
 * a list of ProjectItem entries, and each entry has its own id and name.
 */
package cn.rallavio.app.entity.tejiaroom;

import java.util.List;

/**
 * 位置筛选（城市及门店）
 */
public class WeiZhiItem {
    private String city_id;
    /**
     * Null until setList runs. The getter returns the stored list itself, not a copy.
     */
    private List<ProjectItem> list;
    private String name;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public List<ProjectItem> getList() {
        return list;
    }

    public void setList(List<ProjectItem> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class ProjectItem {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
