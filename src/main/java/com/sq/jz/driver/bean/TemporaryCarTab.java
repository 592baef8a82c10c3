/*
 * Holds one temporary car entry as a chainable bean: each setter stores its value and returns
 * this, so a record can be built in one expression.
 */
package com.sq.jz.driver.bean;

public class TemporaryCarTab extends BaseEntity {
	private Long temporary_car_id;// 临时车id
	/**
	 * Times are plain Strings with no parsing, so nothing here checks their format or that
	 * end_time comes after start_time.
	 */
	private String add_time;// 添加时间
	private String start_time;// 报班时间
	private String end_time;// 结束时间
	/**
	 * Only 0 and 1 are described, but the setter accepts any Integer or null.
	 */
	private Integer is_delete;// 是否删除（0未删，1删除）

	public TemporaryCarTab setTemporary_car_id(Long temporary_car_id) {
		this.temporary_car_id = temporary_car_id;
		return this;
	}

	public Long getTemporary_car_id() {
		return temporary_car_id;
	}

	public TemporaryCarTab setAdd_time(String add_time) {
		this.add_time = add_time;
		return this;
	}

	public String getAdd_time() {
		return add_time;
	}

	public TemporaryCarTab setStart_time(String start_time) {
		this.start_time = start_time;
		return this;
	}

	public String getStart_time() {
		return start_time;
	}

	public TemporaryCarTab setEnd_time(String end_time) {
		this.end_time = end_time;
		return this;
	}

	public String getEnd_time() {
		return end_time;
	}

	public TemporaryCarTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}

	public Integer getIs_delete() {
		return is_delete;
	}

}
