/*
 * Wraps a single password String behind a getter and setter, with no checks.
 */
package cn.rallavio.app.entity.service;

/**
 * WiFi 信息
 */
public class InfoWifi {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
