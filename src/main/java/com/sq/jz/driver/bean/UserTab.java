/*
 * Carries one user account row: identity and company and role ids, login data, device details used
 * for push and client type, and a soft-delete flag. Every setter stores its argument unchecked and
 * returns this, so calls chain, and every getter returns the stored value or null. Codes such as
 * user_type, user_from and client_type are plain Integers, so their meaning lives only in the
 * field comments.
 */
package com.sq.jz.driver.bean;

/**
 * 用户表
 */
public class UserTab extends BaseEntity {
	private Long user_id;// 用户id
	private Long company_id;// 公司id
	private Long role_id;// 角色id
	private String nickname;// 昵称
	private String phone;// 电话
	/**
	 * Stored and returned exactly as given; this class applies no hashing or masking, so
	 * getPassword returns whatever form the caller set.
	 */
	private String password;// 密码
	private String head_url;// 头像url
	/**
	 * The setter accepts any Integer, so codes outside 0 to 4, or null, are not rejected here.
	 */
	private Integer user_type;// 用户类型（0司机1车管员2录单员管理员3系统管理员4车辆管理员）
	private Integer user_from;// 用户来源（1系统后台创建用户2APP端注册用户）
	private String add_time;// 添加时间
	private String third_party_account;// 第三方帐号
	/**
	 * Kept with no expiry or format check; setUser_token simply overwrites the previous value.
	 */
	private String user_token;// 用户token
	/**
	 * 1 and 2 are the documented values; any other Integer is stored unchanged.
	 */
	private Integer client_type;// 1ios 2安卓
	private String imei;// imei
	private Integer is_delete;// 是否删除（0未删除1已经删除）
	/**
	 * The push client id is set independently of imei and client_type; no method keeps the three
	 * consistent.
	 */
	private String user_cid;// 个推clientID

	public UserTab setUser_id(Long user_id) {
		this.user_id = user_id;
		return this;
	}

	public Long getUser_id() {
		return user_id;
	}

	public UserTab setCompany_id(Long company_id) {
		this.company_id = company_id;
		return this;
	}

	public Long getCompany_id() {
		return company_id;
	}

	public UserTab setRole_id(Long role_id) {
		this.role_id = role_id;
		return this;
	}

	public Long getRole_id() {
		return role_id;
	}

	public UserTab setNickname(String nickname) {
		this.nickname = nickname;
		return this;
	}

	public String getNickname() {
		return nickname;
	}

	public UserTab setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public UserTab setPassword(String password) {
		this.password = password;
		return this;
	}

	public String getPassword() {
		return password;
	}

	public UserTab setHead_url(String head_url) {
		this.head_url = head_url;
		return this;
	}

	public String getHead_url() {
		return head_url;
	}

	public UserTab setUser_type(Integer user_type) {
		this.user_type = user_type;
		return this;
	}

	public Integer getUser_type() {
		return user_type;
	}

	public UserTab setUser_from(Integer user_from) {
		this.user_from = user_from;
		return this;
	}

	public Integer getUser_from() {
		return user_from;
	}

	public UserTab setAdd_time(String add_time) {
		this.add_time = add_time;
		return this;
	}

	public String getAdd_time() {
		return add_time;
	}

	public UserTab setThird_party_account(String third_party_account) {
		this.third_party_account = third_party_account;
		return this;
	}

	public String getThird_party_account() {
		return third_party_account;
	}

	public UserTab setUser_token(String user_token) {
		this.user_token = user_token;
		return this;
	}

	public String getUser_token() {
		return user_token;
	}
	
	public UserTab setClient_type(Integer client_type) {
		this.client_type = client_type;
		return this;
	}

	public Integer getClient_type() {
		return client_type;
	}

	public UserTab setImei(String imei) {
		this.imei = imei;
		return this;
	}

	public String getImei() {
		return imei;
	}

	public UserTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}

	public Integer getIs_delete() {
		return is_delete;
	}

	public UserTab setUser_cid(String user_cid) {
		this.user_cid = user_cid;
		return this;
	}

	public String getUser_cid() {
		return user_cid;
	}
}
