/*
 * Carries one record of scores, satisfaction values, free text, display names and attached images
 * as plain fields, each read or replaced directly through its getter and setter. Nothing
 * validates, derives or links fields, so a caller who changes an int code must also update its
 * matching _name String. The class and its nested ImagesBean are Serializable, so an instance and
 * its image list can be written with Java object serialization if every value it holds is
 * serializable at that time.
 */
package cn.rallavio.app.entity.pingjia;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes it, and bytes written before the change then fail to read back with
 * InvalidClassException.
 */
public class PingJiaItem implements Serializable {

    /**
     * Every int field defaults to 0 and every String to null until its setter is called, so a
     * stored 0 cannot be told apart from a value never set.
     */
    private int id;
    private int scene;
    private int user_id;
    /**
     * user_name and user_mobile are free Strings kept beside user_id, with no check that they
     * match it.
     */
    private String user_name;
    private String user_mobile;
    private int project_id;
    private int room_id;
    /**
     * relate_id and relate_table are stored side by side and never checked against each other.
     */
    private int relate_id;
    private String relate_table;
    private String door_no;
    private String project_name;
    /**
     * The score fields are plain ints with no range check, so any value, including a negative one,
     * is stored as given.
     */
    private int service_score;
    private int worker_score;
    private int room_clean_score;
    private int house_type_score;
    private int order_answer_score;
    private int time_score;
    private int live_score;
    private int project_score;
    private String content;
    /**
     * finish_status, violation_cost, type and recommend_friend each have a matching _name field
     * further down, and each of those is set on its own.
     */
    private int finish_status;
    private int violation_cost;
    private int time_satisfied;//时间满意度
    private int result_satisfied;//结果满意
    private int worker_satisfied;//工作人员满意度
    private int type;
    private int recommend_friend;
    /**
     * create_time and update_time are raw text that nothing parses or orders.
     */
    private String create_time;
    private String update_time;
    /**
     * Typed Object, so it accepts any value, and if that value is not Serializable, serializing
     * the whole item throws NotSerializableException.
     */
    private Object delete_time;
    private int status;
    private String remarks;
    /**
     * Stored as an int rather than a boolean, so values other than 0 and 1 are kept unchanged.
     */
    private int is_comment;
    private int manage_id;
    private String scene_name;
    /**
     * Display text for service_score. Like the other _name fields, it is never derived from its
     * int, so the two can disagree after a setter call.
     */
    private String service_score_name;
    private String status_name;
    private String type_name;
    private String finish_status_name;
    private String violation_cost_name;
    private String recommend_friend_name;
    /**
     * Declared as the List interface, which is not Serializable itself. Serializing works only
     * when the assigned list object is serializable, as ArrayList is, and a null list is written
     * as null.
     */
    private List<ImagesBean> images;



    /**
     * These three accessors sit ahead of the rest but work like all the others: a direct read or
     * write with no checks.
     */
    public int getTime_satisfied() {
        return time_satisfied;
    }

    public void setTime_satisfied(int time_satisfied) {
        this.time_satisfied = time_satisfied;
    }

    public int getResult_satisfied() {
        return result_satisfied;
    }

    public void setResult_satisfied(int result_satisfied) {
        this.result_satisfied = result_satisfied;
    }

    public int getWorker_satisfied() {
        return worker_satisfied;
    }

    public void setWorker_satisfied(int worker_satisfied) {
        this.worker_satisfied = worker_satisfied;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(int relate_id) {
        this.relate_id = relate_id;
    }

    public String getRelate_table() {
        return relate_table;
    }

    public void setRelate_table(String relate_table) {
        this.relate_table = relate_table;
    }

    public String getDoor_no() {
        return door_no;
    }

    public void setDoor_no(String door_no) {
        this.door_no = door_no;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public int getService_score() {
        return service_score;
    }

    public void setService_score(int service_score) {
        this.service_score = service_score;
    }

    public int getWorker_score() {
        return worker_score;
    }

    public void setWorker_score(int worker_score) {
        this.worker_score = worker_score;
    }

    public int getRoom_clean_score() {
        return room_clean_score;
    }

    public void setRoom_clean_score(int room_clean_score) {
        this.room_clean_score = room_clean_score;
    }

    public int getHouse_type_score() {
        return house_type_score;
    }

    public void setHouse_type_score(int house_type_score) {
        this.house_type_score = house_type_score;
    }

    public int getOrder_answer_score() {
        return order_answer_score;
    }

    public void setOrder_answer_score(int order_answer_score) {
        this.order_answer_score = order_answer_score;
    }

    public int getTime_score() {
        return time_score;
    }

    public void setTime_score(int time_score) {
        this.time_score = time_score;
    }

    public int getLive_score() {
        return live_score;
    }

    public void setLive_score(int live_score) {
        this.live_score = live_score;
    }

    public int getProject_score() {
        return project_score;
    }

    public void setProject_score(int project_score) {
        this.project_score = project_score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFinish_status() {
        return finish_status;
    }

    public void setFinish_status(int finish_status) {
        this.finish_status = finish_status;
    }

    public int getViolation_cost() {
        return violation_cost;
    }

    public void setViolation_cost(int violation_cost) {
        this.violation_cost = violation_cost;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRecommend_friend() {
        return recommend_friend;
    }

    public void setRecommend_friend(int recommend_friend) {
        this.recommend_friend = recommend_friend;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Returns whatever object was last set, so callers must check its runtime type before using
     * it.
     */
    public Object getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(Object delete_time) {
        this.delete_time = delete_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getManage_id() {
        return manage_id;
    }

    public void setManage_id(int manage_id) {
        this.manage_id = manage_id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public String getService_score_name() {
        return service_score_name;
    }

    public void setService_score_name(String service_score_name) {
        this.service_score_name = service_score_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getFinish_status_name() {
        return finish_status_name;
    }

    public void setFinish_status_name(String finish_status_name) {
        this.finish_status_name = finish_status_name;
    }

    public String getViolation_cost_name() {
        return violation_cost_name;
    }

    public void setViolation_cost_name(String violation_cost_name) {
        this.violation_cost_name = violation_cost_name;
    }

    public String getRecommend_friend_name() {
        return recommend_friend_name;
    }

    public void setRecommend_friend_name(String recommend_friend_name) {
        this.recommend_friend_name = recommend_friend_name;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this item. The result is null until setImages runs.
     */
    public List<ImagesBean> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this item.
     */
    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * Being static, it is created and serialized without any PingJiaItem instance. It must stay
     * Serializable because each element of images is written along with the item.
     */
    public static class ImagesBean  implements Serializable {

        /**
         * id and url are both Strings with no format check, so an empty or null url is stored as
         * given.
         */
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
