/*
 * Holds one user account row: identity and company and role links, login data, device and
 * third-party fields, and a delete flag. Each setter stores its argument unchanged and returns
 * this so calls can chain; each getter returns the stored value, or null if it was never set. No
 * method looks at more than its own field.
 */
package com.sq.jz.driver.bean;

/**
 * 司机调度视图
 */
public class SelectDispatcherView extends BaseEntity {
    private Long user_id;//'主键id'
    private Long company_id;//'公司id'
    private Long role_id;//'角色id'
    private String nickname;//'昵称'
    private String phone;//'手机号码'
    /**
     * The getter returns this string exactly as it was set; no hashing, masking or check happens
     * in this class.
     */
    private String password;//'密码'
    private String head_url;//'头像地址'
    /**
     * Type, source and client codes are plain Integers with no check on which values are allowed,
     * so null or any number is accepted.
     */
    private Integer user_type;//'类型'
    private Integer user_from;//'用户来源'
    private String add_time;//'添加时间'
    private String third_party_account;//'第三方系统账号'
    /**
     * Stored and returned as a plain String, with no check on length or form.
     */
    private String user_token;//'第三方系统token令牌'
    private Integer client_type;//'客户端类型'
    /**
     * Kept as a String, so leading zeros and any non-digit text survive unchanged.
     */
    private String imei;//'imei'
    private Integer is_delete;//'是否删除'
    private String user_cid;//'第三方推送cid'

    public SelectDispatcherView setUser_id(Long user_id) {
        this.user_id = user_id;
        return this;
    }

    public Long getUser_id() {
        return user_id;
    }

    public SelectDispatcherView setCompany_id(Long company_id) {
        this.company_id = company_id;
        return this;
    }

    public Long getCompany_id() {
        return company_id;
    }

    public SelectDispatcherView setRole_id(Long role_id) {
        this.role_id = role_id;
        return this;
    }

    public Long getRole_id() {
        return role_id;
    }

    public SelectDispatcherView setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public SelectDispatcherView setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Accepts any String, including null or empty text, and stores it as given.
     */
    public SelectDispatcherView setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public SelectDispatcherView setHead_url(String head_url) {
        this.head_url = head_url;
        return this;
    }

    public String getHead_url() {
        return head_url;
    }

    public SelectDispatcherView setUser_type(Integer user_type) {
        this.user_type = user_type;
        return this;
    }

    public Integer getUser_type() {
        return user_type;
    }

    public SelectDispatcherView setUser_from(Integer user_from) {
        this.user_from = user_from;
        return this;
    }

    public Integer getUser_from() {
        return user_from;
    }

    public SelectDispatcherView setAdd_time(String add_time) {
        this.add_time = add_time;
        return this;
    }

    public String getAdd_time() {
        return add_time;
    }

    public SelectDispatcherView setThird_party_account(String third_party_account) {
        this.third_party_account = third_party_account;
        return this;
    }

    public String getThird_party_account() {
        return third_party_account;
    }

    /**
     * Nothing ties the token to third_party_account; each can be set or left null on its own.
     */
    public SelectDispatcherView setUser_token(String user_token) {
        this.user_token = user_token;
        return this;
    }

    public String getUser_token() {
        return user_token;
    }

    public SelectDispatcherView setClient_type(Integer client_type) {
        this.client_type = client_type;
        return this;
    }

    public Integer getClient_type() {
        return client_type;
    }

    public SelectDispatcherView setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Sets only the flag; no other field is cleared or changed when a row is marked.
     */
    public SelectDispatcherView setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    public SelectDispatcherView setUser_cid(String user_cid) {
        this.user_cid = user_cid;
        return this;
    }

    /**
     * Returns null until setUser_cid has been called, as every getter in this class does for its
     * own field.
     */
    public String getUser_cid() {
        return user_cid;
    }
}
