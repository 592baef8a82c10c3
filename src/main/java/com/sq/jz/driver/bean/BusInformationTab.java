/*
 * Holds the boarding and driving record for one task: driver, car, start time, position, driving
 * status, station progress, parent order and a tracking entity name. The setters for the original
 * columns return this for chaining. The setters for task_real_time, arrive_station_ids, up_time,
 * parent_order_id, next_arrive_station_id and entity_name return void, so a chain must end before
 * any of them.
 */
package com.sq.jz.driver.bean;

import java.util.Date;

public class BusInformationTab extends BaseEntity {

	private Long bus_information_id;// 上车登记表id
	private Long task_id;// 任务表id 和 上车登记表id 一对一
	private Long driver_id;// 司机id
	private Long car_id;// 车辆id
	/**
	 * Held as a Date; no conversion from a client timestamp happens in this class, so callers must
	 * convert before calling setStart_time.
	 */
	private Date start_time;// 开始行驶的时间,客户端传过来时间戳 需要转换为Date类型
							// yyyy-MM-dd HH:mm:ss
	private Double longitude;// 经度
	private Double latitude;// 纬度
	/**
	 * Any Integer is accepted, including values outside the listed 1 to 6.
	 */
	private Integer bus_status;// 车辆行驶状态 1=正常行驶 2=纠偏行驶 3=暂停行驶 4=暂停行驶 5=进站完成
								// 6=出站完成
	private Long arrive_station_id;// 到达的站点id
	/**
	 * A plain string that this class neither parses nor appends to, so its separator format is
	 * whatever the writer uses.
	 */
	private String arrive_station_ids;// 在发完车后存储已到达过的站点id
	private Integer is_delete;// 是否删除 0=没有删除 1=已删除
	/**
	 * Per-record entity name, separate from the application's static entityName; nothing here
	 * links the two.
	 */
	private String entity_name;

	private Long parent_order_id;// 父订单id

	private Long next_arrive_station_id;// 下一站id

	private Long task_real_time;
	// 任务时间戳到毫秒
	public Long getTask_real_time() {
		return task_real_time;
	}

	/**
	 * Returns void, unlike the chained setters that follow, so it cannot be used in the middle of
	 * a chain.
	 */
	public void setTask_real_time(Long task_real_time) {
		this.task_real_time = task_real_time;
	}

	public BusInformationTab setBus_information_id(Long bus_information_id) {
		this.bus_information_id = bus_information_id;
		return this;
	}

	public Long getBus_information_id() {
		return bus_information_id;
	}

	public BusInformationTab setTask_id(Long task_id) {
		this.task_id = task_id;
		return this;
	}

	public Long getTask_id() {
		return task_id;
	}

	public BusInformationTab setDriver_id(Long driver_id) {
		this.driver_id = driver_id;
		return this;
	}

	public Long getDriver_id() {
		return driver_id;
	}

	public BusInformationTab setCar_id(Long car_id) {
		this.car_id = car_id;
		return this;
	}

	public Long getCar_id() {
		return car_id;
	}

	/**
	 * Stores the Date reference as given; later changes to that Date object are visible through
	 * getStart_time.
	 */
	public BusInformationTab setStart_time(Date start_time) {
		this.start_time = start_time;
		return this;
	}

	public Date getStart_time() {
		return start_time;
	}

	public BusInformationTab setLongitude(Double longitude) {
		this.longitude = longitude;
		return this;
	}

	public Double getLongitude() {
		return longitude;
	}

	public BusInformationTab setLatitude(Double latitude) {
		this.latitude = latitude;
		return this;
	}

	public Double getLatitude() {
		return latitude;
	}

	/**
	 * Returns this; the status value is stored without a range check.
	 */
	public BusInformationTab setBus_status(Integer bus_status) {
		this.bus_status = bus_status;
		return this;
	}

	public Integer getBus_status() {
		return bus_status;
	}

	public BusInformationTab setArrive_station_id(Long arrive_station_id) {
		this.arrive_station_id = arrive_station_id;
		return this;
	}

	public Long getArrive_station_id() {
		return arrive_station_id;
	}

	public BusInformationTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}

	public Integer getIs_delete() {
		return is_delete;
	}

	public String getArrive_station_ids() {
		return arrive_station_ids;
	}

	/**
	 * Replaces the whole string; to add a station the caller must build the new string itself.
	 */
	public void setArrive_station_ids(String arrive_station_ids) {
		this.arrive_station_ids = arrive_station_ids;
	}

	public Long getUp_time() {
		return up_time;
	}

	public void setUp_time(Long up_time) {
		this.up_time = up_time;
	}

	/**
	 * Declared after its accessors; field order has no effect in Java, and up_time starts null
	 * like the other fields.
	 */
	private Long up_time;

	public Long getParent_order_id() {
		return parent_order_id;
	}

	public void setParent_order_id(Long parent_order_id) {
		this.parent_order_id = parent_order_id;
	}

	public Long getNext_arrive_station_id() {
		return next_arrive_station_id;
	}

	public void setNext_arrive_station_id(Long next_arrive_station_id) {
		this.next_arrive_station_id = next_arrive_station_id;
	}

	public String getEntity_name() {
		return entity_name;
	}

	/**
	 * Void setter, so it must be called as a separate statement after any chain.
	 */
	public void setEntity_name(String entity_name) {
		this.entity_name = entity_name;
	}
}
