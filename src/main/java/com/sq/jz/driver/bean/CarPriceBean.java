/*
 * Wraps one price-range label as text. Unlike the other beans, it does not extend BaseEntity.
 */
package com.sq.jz.driver.bean;

public class CarPriceBean {

	/**
	 * Because this constructor is declared, Java supplies no no-argument constructor, so new
	 * CarPriceBean() does not compile.
	 */
	public CarPriceBean(String price_range) {
		super();
		this.price_range = price_range;
	}

	// 需要转换成String 格式
	private String price_range;

	public String getPrice_range() {
		return price_range;
	}

	public void setPrice_range(String price_range) {
		this.price_range = price_range;
	}

}
