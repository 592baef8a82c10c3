/*
 * Holds one station record: a name, coordinates, descriptive text fields, a type code and a delete
 * flag. Each setter assigns its field and returns this, so values can be set in one chained call,
 * and every field stays null until set.
 */
package com.sq.jz.driver.bean;

/**
*
* 始发站
*
*/
public class StationTab extends BaseEntity {

	private Long station_id;//主键id
	private String station_name;//始发站名字
	/**
	 * Any Double, including null, is stored with no range check.
	 */
	private Double station_longitude;
	private Double station_latitude	;
	private String station_introduce;
	/**
	 * A single String; this class does not split it into separate image entries.
	 */
	private String station_imges;
	/**
	 * A raw integer code with no mapping or validation in this class.
	 */
	private Integer station_type;//始发站类型
	/**
	 * The 0/1 rule is not enforced; the setter keeps whatever Integer it receives.
	 */
	private Integer is_delete;//是否删除 0：不删除 1：删除
	private String station_characteristic;
	private String station_notice;
	private String station_attention;
		
	/**
	 * Returns this, so new StationTab().setStation_id(3L).setIs_delete(0) yields one object with
	 * both fields set and the rest null.
	 */
	public StationTab setStation_id(Long station_id) {
		this.station_id = station_id;
		return this;
	}
	public Long getStation_id() {
		return station_id;
	}
	public StationTab setStation_name(String station_name) {
		this.station_name = station_name;
		return this;
	}
	public String getStation_name() {
		return station_name;
	}
	public StationTab setStation_longitude(Double station_longitude) {
		this.station_longitude = station_longitude;
		return this;
	}
	public Double getStation_longitude() {
		return station_longitude;
	}
	public StationTab setStation_latitude(Double station_latitude) {
		this.station_latitude = station_latitude;
		return this;
	}
	public Double getStation_latitude() {
		return station_latitude;
	}
	public StationTab setStation_introduce(String station_introduce) {
		this.station_introduce = station_introduce;
		return this;
	}
	public String getStation_introduce() {
		return station_introduce;
	}
	public StationTab setStation_imges(String station_imges) {
		this.station_imges = station_imges;
		return this;
	}
	public String getStation_imges() {
		return station_imges;
	}
	public StationTab setStation_type(Integer station_type) {
		this.station_type = station_type;
		return this;
	}
	public Integer getStation_type() {
		return station_type;
	}
	public StationTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}
	public Integer getIs_delete() {
		return is_delete;
	}
	public StationTab setStation_characteristic(String station_characteristic) {
		this.station_characteristic = station_characteristic;
		return this;
	}
	public String getStation_characteristic() {
		return station_characteristic;
	}
	public StationTab setStation_notice(String station_notice) {
		this.station_notice = station_notice;
		return this;
	}
	public String getStation_notice() {
		return station_notice;
	}
	public StationTab setStation_attention(String station_attention) {
		this.station_attention = station_attention;
		return this;
	}
	/**
	 * Returns the stored String as is, or null when it was never set.
	 */
	public String getStation_attention() {
		return station_attention;
	}	
}
