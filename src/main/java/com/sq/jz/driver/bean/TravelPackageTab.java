/*
 * Describes one package offered on a route, linked by route_id. It has a chainable setter for each
 * field, and its getters return null until set.
 */
package com.sq.jz.driver.bean;

public class TravelPackageTab extends BaseEntity{
	private Long package_id;// 套餐id
	private Long route_id;// 包团路线id
	private String package_name;// 套餐名称
	private String package_disc;// 套餐描述
	/**
	 * The price is a Double, so cents are kept in binary floating point, and nothing here rounds
	 * the value or rejects a negative one.
	 */
	private Double package_price;// 套餐价格
	/**
	 * 0 and 1 are the documented values, but any Integer or null is stored as given.
	 */
	private Integer is_delete;// 是否删除（0未删，1删除）

	public TravelPackageTab setPackage_id(Long package_id) {
		this.package_id = package_id;
		return this;
	}

	public Long getPackage_id() {
		return package_id;
	}

	public TravelPackageTab setRoute_id(Long route_id) {
		this.route_id = route_id;
		return this;
	}

	public Long getRoute_id() {
		return route_id;
	}

	public TravelPackageTab setPackage_name(String package_name) {
		this.package_name = package_name;
		return this;
	}

	public String getPackage_name() {
		return package_name;
	}

	public TravelPackageTab setPackage_disc(String package_disc) {
		this.package_disc = package_disc;
		return this;
	}

	public String getPackage_disc() {
		return package_disc;
	}

	public TravelPackageTab setPackage_price(Double package_price) {
		this.package_price = package_price;
		return this;
	}

	public Double getPackage_price() {
		return package_price;
	}

	public TravelPackageTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}

	public Integer getIs_delete() {
		return is_delete;
	}
}
