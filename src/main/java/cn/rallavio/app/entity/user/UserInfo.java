/*
 * Holds the account data from sign-in. The top level keeps token, user_id and log_id, and the
 * profile is nested in InfoBean. UserService's login, loginByYZM, registerByYZM and registerByWX
 * each have BasicService parse a BaseEntity<UserInfo> with Gson and pass its reqdata to the
 * callback. Gson fills fields by matching names, so renaming a field here can leave it unset.
 * Every member is a plain accessor with no validation or derived state.
 */
package cn.rallavio.app.entity.user;

/**
 * 登录用户信息
 */
public class UserInfo {
    /**
     * Null when nothing has set it, so a caller that reads profile data must check it first.
     */
    private InfoBean info;
    private String log_id;
    /**
     * Kept exactly as given. This class never attaches it to requests;
     * BasicService.addGeneralParams takes the token from Constant.getUserToken() instead.
     */
    private String token;
    private String user_id;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Static, so it can be created without an enclosing UserInfo instance; each UserInfo refers to
     * it only through the info field.
     */
    public static class InfoBean {
        /**
         * changeUserInfo sends a picId rather than an avatar value, so in the shown code this
         * field changes only through setAvatar or parsing.
         */
        private String avatar;
        /**
         * UserService.changeBankInfo sends bank data under different keys (city, bank_name,
         * branch, card_no, mobile, photo1_id, photo2_id), so this bean is not reused as the
         * request body.
         */
        private String bank_brname;
        private String bank_card_no;
        private String bank_card_photo;
        private String bank_card_photo_back;
        private String bank_city;
        private String bank_name;
        private String bank_user_mobile;
        private String birthday;
        /**
         * The cert fields are Strings held unchanged. No formatting happens here, so any display
         * rule belongs to the caller.
         */
        private String cert_no;
        private String cert_photo_back;
        private String cert_photo_front;
        private String cert_photo_inhand;
        private String cert_type_name;
        /**
         * company, company_address, job, birthday and politics use the same names as the keys
         * changeZhizhiInfo sends. Sex, income and education are sent as sexId, income_id and
         * edu_id instead.
         */
        private String company;
        private String company_address;
        /**
         * Several values come in pairs: a raw field plus a *_name field (edu_level,
         * emerg_relation, income_level, sex). The two are stored separately, so a setter on one
         * leaves the other unchanged.
         */
        private String edu_level;
        private String edu_level_name;
        /**
         * changeLianxiren sends relation_id, name and mobile and only gets back an EntityString.
         * After that call, these emerg_* fields keep their old values until something sets them
         * again.
         */
        private String emerg_contact;
        private String emerg_relation;
        private String emerg_relation_name;
        private String emerg_tel;
        private String income_level;
        private String income_level_name;
        private String integral;
        /**
         * An int, so it reads 0 until set, and a caller cannot tell an unset value from an
         * explicit 0.
         */
        private int isset_bank;
        private String job;
        /**
         * changeUserPhone returns only an EntityString, so this copy of the number stays as it was
         * until it is replaced.
         */
        private String mobile;
        /**
         * Also an int that reads 0 when never set.
         */
        private int newperson_coupon;
        private String nickname;
        private String politics;
        private String sex_name;
        private String sex;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBank_brname() {
            return bank_brname;
        }

        public void setBank_brname(String bank_brname) {
            this.bank_brname = bank_brname;
        }

        public String getBank_card_no() {
            return bank_card_no;
        }

        public void setBank_card_no(String bank_card_no) {
            this.bank_card_no = bank_card_no;
        }

        public String getBank_card_photo() {
            return bank_card_photo;
        }

        public void setBank_card_photo(String bank_card_photo) {
            this.bank_card_photo = bank_card_photo;
        }

        public String getBank_card_photo_back() {
            return bank_card_photo_back;
        }

        public void setBank_card_photo_back(String bank_card_photo_back) {
            this.bank_card_photo_back = bank_card_photo_back;
        }

        public String getBank_city() {
            return bank_city;
        }

        public void setBank_city(String bank_city) {
            this.bank_city = bank_city;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_user_mobile() {
            return bank_user_mobile;
        }

        public void setBank_user_mobile(String bank_user_mobile) {
            this.bank_user_mobile = bank_user_mobile;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCert_no() {
            return cert_no;
        }

        public void setCert_no(String cert_no) {
            this.cert_no = cert_no;
        }

        public String getCert_photo_back() {
            return cert_photo_back;
        }

        public void setCert_photo_back(String cert_photo_back) {
            this.cert_photo_back = cert_photo_back;
        }

        public String getCert_photo_front() {
            return cert_photo_front;
        }

        public void setCert_photo_front(String cert_photo_front) {
            this.cert_photo_front = cert_photo_front;
        }

        public String getCert_photo_inhand() {
            return cert_photo_inhand;
        }

        public void setCert_photo_inhand(String cert_photo_inhand) {
            this.cert_photo_inhand = cert_photo_inhand;
        }

        public String getCert_type_name() {
            return cert_type_name;
        }

        public void setCert_type_name(String cert_type_name) {
            this.cert_type_name = cert_type_name;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCompany_address() {
            return company_address;
        }

        public void setCompany_address(String company_address) {
            this.company_address = company_address;
        }

        public String getEdu_level() {
            return edu_level;
        }

        public void setEdu_level(String edu_level) {
            this.edu_level = edu_level;
        }

        public String getEdu_level_name() {
            return edu_level_name;
        }

        public void setEdu_level_name(String edu_level_name) {
            this.edu_level_name = edu_level_name;
        }

        public String getEmerg_contact() {
            return emerg_contact;
        }

        public void setEmerg_contact(String emerg_contact) {
            this.emerg_contact = emerg_contact;
        }

        public String getEmerg_relation() {
            return emerg_relation;
        }

        public void setEmerg_relation(String emerg_relation) {
            this.emerg_relation = emerg_relation;
        }

        public String getEmerg_relation_name() {
            return emerg_relation_name;
        }

        public void setEmerg_relation_name(String emerg_relation_name) {
            this.emerg_relation_name = emerg_relation_name;
        }

        public String getEmerg_tel() {
            return emerg_tel;
        }

        public void setEmerg_tel(String emerg_tel) {
            this.emerg_tel = emerg_tel;
        }

        public String getIncome_level() {
            return income_level;
        }

        public void setIncome_level(String income_level) {
            this.income_level = income_level;
        }

        public String getIncome_level_name() {
            return income_level_name;
        }

        public void setIncome_level_name(String income_level_name) {
            this.income_level_name = income_level_name;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public int getIsset_bank() {
            return isset_bank;
        }

        public void setIsset_bank(int isset_bank) {
            this.isset_bank = isset_bank;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getNewperson_coupon() {
            return newperson_coupon;
        }

        public void setNewperson_coupon(int newperson_coupon) {
            this.newperson_coupon = newperson_coupon;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPolitics() {
            return politics;
        }

        public void setPolitics(String politics) {
            this.politics = politics;
        }

        public String getSex_name() {
            return sex_name;
        }

        public void setSex_name(String sex_name) {
            this.sex_name = sex_name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
