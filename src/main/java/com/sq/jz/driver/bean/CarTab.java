/*
 * Holds one vehicle: ids for the car, default driver, brand, type and company, plus plate, photo,
 * colour, status, remarks, soft-delete flag, added time, use type and two notice texts. Every
 * setter returns this, so a car can be filled in one chain such as new
 * CarTab().setCar_id(3L).setCar_status(0).
 */
package com.sq.jz.driver.bean;

public class CarTab extends BaseEntity {

	private Long car_id;// 车辆id
	private Long default_driver_id;// 默认配置的司机
	private Long brand_id;// 汽车品牌
	private Long car_type_id;// 车型id
	private Long company_id;// 所属公司id
	private String car_code;// 车牌号
	private String car_pic;// 车辆照片
	private String car_color;// 车辆颜色
	/**
	 * Any Integer is accepted; values outside 0 to 3 are stored without complaint.
	 */
	private Integer car_status;// 车辆状态 0=待命 1=正在接单 2=锁定 3=停工
	private String car_remarks;// 车辆备注
	private Integer is_delete;// 是否删除 0=没有删除 1=已删除
	/**
	 * The added time is kept as a String rather than a Date, so this class does no parsing or
	 * formatting of it.
	 */
	private String add_time;// 车辆添加时间
	/**
	 * Only 1 and 2 have the meanings noted, but the setter checks nothing.
	 */
	private Integer car_use_type;// 车辆用途类型 1=团队 2=包车
	private String car_attention;// 车辆注意事项
	private String car_notice;// 车辆须知

	public CarTab setCar_id(Long car_id) {
		this.car_id = car_id;
		return this;
	}

	public Long getCar_id() {
		return car_id;
	}

	/**
	 * Stores only the driver id; no driver object is loaded or checked here.
	 */
	public CarTab setDefault_driver_id(Long default_driver_id) {
		this.default_driver_id = default_driver_id;
		return this;
	}

	public Long getDefault_driver_id() {
		return default_driver_id;
	}

	public CarTab setBrand_id(Long brand_id) {
		this.brand_id = brand_id;
		return this;
	}

	public Long getBrand_id() {
		return brand_id;
	}

	public CarTab setCar_type_id(Long car_type_id) {
		this.car_type_id = car_type_id;
		return this;
	}

	public Long getCar_type_id() {
		return car_type_id;
	}

	public CarTab setCompany_id(Long company_id) {
		this.company_id = company_id;
		return this;
	}

	public Long getCompany_id() {
		return company_id;
	}

	public CarTab setCar_code(String car_code) {
		this.car_code = car_code;
		return this;
	}

	public String getCar_code() {
		return car_code;
	}

	/**
	 * Holds the photo reference as text; the image is not fetched here.
	 */
	public CarTab setCar_pic(String car_pic) {
		this.car_pic = car_pic;
		return this;
	}

	public String getCar_pic() {
		return car_pic;
	}

	public CarTab setCar_color(String car_color) {
		this.car_color = car_color;
		return this;
	}

	public String getCar_color() {
		return car_color;
	}

	public CarTab setCar_status(Integer car_status) {
		this.car_status = car_status;
		return this;
	}

	public Integer getCar_status() {
		return car_status;
	}

	public CarTab setCar_remarks(String car_remarks) {
		this.car_remarks = car_remarks;
		return this;
	}

	public String getCar_remarks() {
		return car_remarks;
	}

	/**
	 * Soft-delete flag; setting it changes only this object and returns this.
	 */
	public CarTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}

	public Integer getIs_delete() {
		return is_delete;
	}

	public CarTab setAdd_time(String add_time) {
		this.add_time = add_time;
		return this;
	}

	public String getAdd_time() {
		return add_time;
	}

	public CarTab setCar_use_type(Integer car_use_type) {
		this.car_use_type = car_use_type;
		return this;
	}

	public Integer getCar_use_type() {
		return car_use_type;
	}

	public CarTab setCar_attention(String car_attention) {
		this.car_attention = car_attention;
		return this;
	}

	public String getCar_attention() {
		return car_attention;
	}

	/**
	 * The last setter; like the rest, it returns this, so it can end a chain.
	 */
	public CarTab setCar_notice(String car_notice) {
		this.car_notice = car_notice;
		return this;
	}

	public String getCar_notice() {
		return car_notice;
	}

}
