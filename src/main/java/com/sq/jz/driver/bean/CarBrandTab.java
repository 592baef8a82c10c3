/*
 * Holds one car brand: id, name and a soft-delete flag; setters return this for chaining.
 */
package com.sq.jz.driver.bean;

public class CarBrandTab extends BaseEntity {

	private Long brand_id;// 车辆品牌
	private String brand_name;// 车辆品牌名称
	/**
	 * Any Integer is stored; only 0 and 1 carry the noted meaning.
	 */
	private Integer is_delete; // 是否删除 0=未删除 1=已删除

	public CarBrandTab setBrand_id(Long brand_id) {
		this.brand_id = brand_id;
		return this;
	}

	public Long getBrand_id() {
		return brand_id;
	}

	public CarBrandTab setBrand_name(String brand_name) {
		this.brand_name = brand_name;
		return this;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public CarBrandTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}

	public Integer getIs_delete() {
		return is_delete;
	}

}
