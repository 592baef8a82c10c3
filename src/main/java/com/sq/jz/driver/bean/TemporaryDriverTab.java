/*
 * Records a temporary pairing of a driver id with a car id for a time window. Each setter returns
 * this for chaining, for example new TemporaryDriverTab().setDriver_id(d).setCar_id(c), and each
 * getter returns null until its field is set.
 */
package com.sq.jz.driver.bean;

public class TemporaryDriverTab extends BaseEntity{
	private Long temporary_driver_id;// 临时人员id
	private Long driver_id;// 司机id
	private Long car_id;// 车辆id
	/**
	 * Start and end are unparsed Strings; nothing here checks their format or that end_time
	 * follows start_time.
	 */
	private String start_time;// 开始时间
	private String end_time;// 结束时间
	private String add_time;// 添加时间
	/**
	 * Soft-delete flag: 0 and 1 are the documented values, but the setter stores any Integer.
	 */
	private Integer is_delete;// 是否删除（0未删，1删除）

	public TemporaryDriverTab setTemporary_driver_id(Long temporary_driver_id) {
		this.temporary_driver_id = temporary_driver_id;
		return this;
	}

	public Long getTemporary_driver_id() {
		return temporary_driver_id;
	}

	public TemporaryDriverTab setDriver_id(Long driver_id) {
		this.driver_id = driver_id;
		return this;
	}

	public Long getDriver_id() {
		return driver_id;
	}

	public TemporaryDriverTab setCar_id(Long car_id) {
		this.car_id = car_id;
		return this;
	}

	public Long getCar_id() {
		return car_id;
	}

	public TemporaryDriverTab setStart_time(String start_time) {
		this.start_time = start_time;
		return this;
	}

	public String getStart_time() {
		return start_time;
	}

	public TemporaryDriverTab setEnd_time(String end_time) {
		this.end_time = end_time;
		return this;
	}

	public String getEnd_time() {
		return end_time;
	}

	public TemporaryDriverTab setAdd_time(String add_time) {
		this.add_time = add_time;
		return this;
	}

	public String getAdd_time() {
		return add_time;
	}

	public TemporaryDriverTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}

	public Integer getIs_delete() {
		return is_delete;
	}
}
