/*
 * Describes one released app build: its name, its display number, an integer code, the target
 * client, whether the update is forced, its status, a download url and a push text. Most setters
 * return this for chaining, and every getter returns the stored value or null.
 */
package com.sq.jz.driver.bean;

public class VersionTab extends BaseEntity {
	private Long version_id;// 版本号的id
	private String version_name;// 版本名
	/**
	 * version_num is a String, so ordering it as text puts "1.10" before "1.9"; version_code is an
	 * Integer and orders numerically.
	 */
	private String version_num;// 版本号
	private Integer version_code;// 版本标识
	private Integer version_client;// 版本客户端（1安卓2IOS）
	/**
	 * 1 and 2 are the documented values, but the setter stores any Integer or null.
	 */
	private Integer version_type;// 版本类型（1强制2非强制）
	private String add_time;// 添加时间
	/**
	 * Nothing here ensures that only one version per client has status 1; each object is
	 * independent.
	 */
	private Integer version_status;// 版本状态（0暂不推荐，1最新版本）
	private String version_url;// 版本url

	public VersionTab setVersion_id(Long version_id) {
		this.version_id = version_id;
		return this;
	}

	public Long getVersion_id() {
		return version_id;
	}

	public VersionTab setVersion_name(String version_name) {
		this.version_name = version_name;
		return this;
	}

	public String getVersion_name() {
		return version_name;
	}

	public VersionTab setVersion_num(String version_num) {
		this.version_num = version_num;
		return this;
	}

	public String getVersion_num() {
		return version_num;
	}

	public VersionTab setVersion_code(Integer version_code) {
		this.version_code = version_code;
		return this;
	}

	public Integer getVersion_code() {
		return version_code;
	}

	public VersionTab setVersion_client(Integer version_client) {
		this.version_client = version_client;
		return this;
	}

	public Integer getVersion_client() {
		return version_client;
	}

	public VersionTab setVersion_type(Integer version_type) {
		this.version_type = version_type;
		return this;
	}

	public Integer getVersion_type() {
		return version_type;
	}

	public VersionTab setAdd_time(String add_time) {
		this.add_time = add_time;
		return this;
	}

	public String getAdd_time() {
		return add_time;
	}

	public VersionTab setVersion_status(Integer version_status) {
		this.version_status = version_status;
		return this;
	}

	public Integer getVersion_status() {
		return version_status;
	}

	public VersionTab setVersion_url(String version_url) {
		this.version_url = version_url;
		return this;
	}

	public String getVersion_url() {
		return version_url;
	}

	private String version_descripte;// 推送内容

	public String getVersion_descripte() {
		return version_descripte;
	}

	/**
	 * Unlike the other setters in this class it returns void, so it can only be the last call of a
	 * chain or a separate statement.
	 */
	public void setVersion_descripte(String version_descripte) {
		this.version_descripte = version_descripte;
	}
}
