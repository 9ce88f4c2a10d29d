/*
 * Serializable container that groups seven lists for one result. It holds one list of MenDianItem,
 * one of HuXingItem, two of PublicArea and three of NewsOrStoryItem. Each getter and setter reads
 * or writes one field directly, so a list that was never set comes back as null.
 */
package cn.rallavio.app.entity.find;

import cn.rallavio.app.entity.main.NewsOrStoryItem;
import cn.rallavio.app.entity.mendian.MenDianItem;

import java.io.Serializable;
import java.util.List;

public class FindData implements Serializable {
    private List<MenDianItem> project;
    private List<HuXingItem> roomtype;
    /**
     * space and work share the PublicArea element type and differ only by field name.
     */
    private List<PublicArea> space;
    private List<PublicArea> work;
    /**
     * activity, story and news all hold NewsOrStoryItem lists, so code reading them must pick the
     * right getter, because the element type does not tell them apart.
     */
    private List<NewsOrStoryItem> activity;
    private List<NewsOrStoryItem> story;
    private List<NewsOrStoryItem> news;

    public List<MenDianItem> getProject() {
        return project;
    }

    public void setProject(List<MenDianItem> project) {
        this.project = project;
    }

    public List<HuXingItem> getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(List<HuXingItem> roomtype) {
        this.roomtype = roomtype;
    }

    public List<PublicArea> getSpace() {
        return space;
    }

    public void setSpace(List<PublicArea> space) {
        this.space = space;
    }

    public List<PublicArea> getWork() {
        return work;
    }

    public void setWork(List<PublicArea> work) {
        this.work = work;
    }

    public List<NewsOrStoryItem> getActivity() {
        return activity;
    }

    public void setActivity(List<NewsOrStoryItem> activity) {
        this.activity = activity;
    }

    public List<NewsOrStoryItem> getStory() {
        return story;
    }

    public void setStory(List<NewsOrStoryItem> story) {
        this.story = story;
    }

    public List<NewsOrStoryItem> getNews() {
        return news;
    }

    public void setNews(List<NewsOrStoryItem> news) {
        this.news = news;
    }
}
