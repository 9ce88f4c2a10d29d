/*
 * Result bean for UserService.getYZM. Its one int flag reads 0 until set.
 */
package cn.rallavio.app.entity.user;

/**
 * 验证码结果
 */
public class YZM {
    private int needsetpwd;

    public int getNeedsetpwd() {
        return needsetpwd;
    }

    public void setNeedsetpwd(int needsetpwd) {
        this.needsetpwd = needsetpwd;
    }
}
