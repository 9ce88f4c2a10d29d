/*
 * Update information: download link, an int is_force, the version code, name and description.
 */
package cn.rallavio.app.entity;

/**
 * 版本更新信息
 */
public class VersionNew {
    private String download_url;
    /**
     * An int rather than a boolean, so the code that reads it decides what each value means.
     */
    private int is_force;
    /**
     * ver_code is a String, so comparing it with an installed version needs parsing. A plain
     * string comparison puts "10" before "9".
     */
    private String ver_code;
    private String ver_describe;
    private String ver_name;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public String getVer_code() {
        return ver_code;
    }

    public void setVer_code(String ver_code) {
        this.ver_code = ver_code;
    }

    public String getVer_describe() {
        return ver_describe;
    }

    public void setVer_describe(String ver_describe) {
        this.ver_describe = ver_describe;
    }

    public String getVer_name() {
        return ver_name;
    }

    public void setVer_name(String ver_name) {
        this.ver_name = ver_name;
    }
}
