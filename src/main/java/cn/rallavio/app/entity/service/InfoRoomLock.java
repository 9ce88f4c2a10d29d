/*
 * Holds two text values, door_pwd and expired_time, with plain getters and setters. expired_time
 * is not parsed, so any expiry check must convert it first.
 */
package cn.rallavio.app.entity.service;

/**
 * 门锁信息
 */
public class InfoRoomLock {
    private String door_pwd;
    private String expired_time;

    public String getDoor_pwd() {
        return door_pwd;
    }

    public void setDoor_pwd(String door_pwd) {
        this.door_pwd = door_pwd;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }
}
