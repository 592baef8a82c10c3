/*
 * Holds one verification-code record: phone, code, type, creation time and a soft-delete flag.
 * Setters return this for chaining, and no matching or expiry logic lives here.
 */
package com.sq.jz.driver.bean;

public class CaptchaTab extends BaseEntity {
	private Long captcha_id;// 验证码表id
	/**
	 * Stored as given, with no format or length check on the number.
	 */
	private String phone;// 用户绑定的手机号码
	private String captcha;// 验证码
	/**
	 * Any Integer is accepted; only 0 and 1 have the meanings noted.
	 */
	private Integer captcha_type;// 验证码类型 0=用户验证码 1=运营端验证码
	/**
	 * A plain Long whose unit this class does not fix; any age or expiry comparison is done
	 * elsewhere.
	 */
	private Long make_captcha_time;// 验证码生成时间
	private Integer is_delete;// 是否删除 0=没有删除 1=已删除

	public CaptchaTab setCaptcha_id(Long captcha_id) {
		this.captcha_id = captcha_id;
		return this;
	}

	public Long getCaptcha_id() {
		return captcha_id;
	}

	public CaptchaTab setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public CaptchaTab setCaptcha(String captcha) {
		this.captcha = captcha;
		return this;
	}

	public String getCaptcha() {
		return captcha;
	}

	public CaptchaTab setCaptcha_type(Integer captcha_type) {
		this.captcha_type = captcha_type;
		return this;
	}

	public Integer getCaptcha_type() {
		return captcha_type;
	}

	public CaptchaTab setMake_captcha_time(Long make_captcha_time) {
		this.make_captcha_time = make_captcha_time;
		return this;
	}

	public Long getMake_captcha_time() {
		return make_captcha_time;
	}

	public CaptchaTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}

	public Integer getIs_delete() {
		return is_delete;
	}

}
