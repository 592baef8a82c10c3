/*
 * Holds one task row: route, schedule, order, driver, car and dispatcher ids, task times, price,
 * seat lists and counts, and display fields such as station names and cities. Most setters return
 * this for chaining. The setters for rtab_route_name, total_seat, start_city and end_city return
 * void, so a chain must end before any of them. Fields are independent: nothing here derives one
 * value from another or checks them against each other.
 */
package com.sq.jz.driver.bean;

/**
 * 任务表
 */
public class TaskTab extends BaseEntity {
	/**
	 * Every field is boxed and starts null, so reading an unset Long into a long throws
	 * NullPointerException.
	 */
	private Long task_id; //表ID
	/**
	 * task_type and task_status are raw integer codes with no mapping or validation here.
	 */
	private Integer task_type;//任务类型
	private Long route_id;//运营路线ID
	private Long schedules_id;//定时发班ID
	private Long parent_order_id;//出行订单id
	/**
	 * Times and dates are Strings with no format check, so task_start_time is never compared with
	 * task_end_time.
	 */
	private String task_start_time;//任务开始时间
	private String task_end_time;//任务结束时间
	private Integer task_status;//任务状态
	private Long dispatcher_id;//调度ID
	private String route_start_station;//始发站名
	private String route_end_station;//终点站名字
	private Long driver_id;//司机ID
	private Long car_id; //车辆ID
	/**
	 * A Double where null means unset, not free.
	 */
	private Double schedules_price;//价格
	private Integer is_delete;//	是否删除:  0:未删除   1:已删除
	private String add_time;//	添加时间（创建时间）
	private String departure_date;//	发站时间
	private String end_time;//	结束时间
    /**
     * The seat lists are Strings and their counts are separate Integers. Setting
     * disable_seat_numbers does not update disable_seat_count, so a caller must set both to keep
     * them matching.
     */
    private String disable_seat_numbers;//	禁用座位
	private Integer disable_seat_count;//	禁用座位数量
	private String buied_seat_numbers;//	已买座位
	/**
	 * Not checked against total_seat: with total_seat 40 and disable_seat_count 2, a
	 * buied_seat_count of 38 fills every seat, yet 39 would be stored just the same.
	 */
	private Integer buied_seat_count;//	已买座位数量
	
	/**
	 * This field and the three after it use setters that return void.
	 */
	private String rtab_route_name;
	private Integer total_seat;//总座位数
	
	private String start_city;//始发站所在城市
	private String end_city;//终点站所在城市
	
	/**
	 * Returns this, so new TaskTab().setTask_id(1L).setDriver_id(7L) sets both fields on one
	 * object.
	 */
	public TaskTab setTask_id(Long task_id) {
		this.task_id = task_id;
		return this;
	}
	public Long getTask_id() {
		return task_id;
	}
	public TaskTab setTask_type(Integer task_type) {
		this.task_type = task_type;
		return this;
	}
	public Integer getTask_type() {
		return task_type;
	}
	public TaskTab setRoute_id(Long route_id) {
		this.route_id = route_id;
		return this;
	}
	public Long getRoute_id() {
		return route_id;
	}
	public TaskTab setSchedules_id(Long schedules_id) {
		this.schedules_id = schedules_id;
		return this;
	}
	public Long getSchedules_id() {
		return schedules_id;
	}
	public TaskTab setParent_order_id(Long parent_order_id) {
		this.parent_order_id = parent_order_id;
		return this;
	}
	public Long getParent_order_id() {
		return parent_order_id;
	}
	public TaskTab setTask_start_time(String task_start_time) {
		this.task_start_time = task_start_time;
		return this;
	}
	public String getTask_start_time() {
		return task_start_time;
	}
	public TaskTab setTask_end_time(String task_end_time) {
		this.task_end_time = task_end_time;
		return this;
	}
	public String getTask_end_time() {
		return task_end_time;
	}
	public TaskTab setTask_status(Integer task_status) {
		this.task_status = task_status;
		return this;
	}
	public Integer getTask_status() {
		return task_status;
	}
	
	public TaskTab setRoute_start_station(String route_start_station) {
		this.route_start_station = route_start_station;
		return this;
	}
	public String getRoute_start_station() {
		return route_start_station;
	}
	public TaskTab setRoute_end_station(String route_end_station) {
		this.route_end_station = route_end_station;
		return this;
	}
	public String getRoute_end_station() {
		return route_end_station;
	}
	public TaskTab setDispatcher_id(Long dispatcher_id) {
		this.dispatcher_id = dispatcher_id;
		return this;
	}
	public Long getDispatcher_id() {
		return dispatcher_id;
	}
	public TaskTab setDriver_id(Long driver_id) {
		this.driver_id = driver_id;
		return this;
	}
	public Long getDriver_id() {
		return driver_id;
	}
	public TaskTab setCar_id(Long car_id) {
		this.car_id = car_id;
		return this;
	}
	public Long getCar_id() {
		return car_id;
	}
	public TaskTab setSchedules_price(Double schedules_price) {
		this.schedules_price = schedules_price;
		return this;
	}
	public Double getSchedules_price() {
		return schedules_price;
	}
	/**
	 * Stores any Integer; the 0/1 meaning in the field comment is not enforced.
	 */
	public TaskTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}
	public Integer getIs_delete() {
		return is_delete;
	}
	public TaskTab setAdd_time(String add_time) {
		this.add_time = add_time;
		return this;
	}
	public String getAdd_time() {
		return add_time;
	}
	public TaskTab setDeparture_date(String departure_date) {
		this.departure_date = departure_date;
		return this;
	}
	public String getDeparture_date() {
		return departure_date;
	}
	public TaskTab setEnd_time(String end_time) {
		this.end_time = end_time;
		return this;
	}
	public String getEnd_time() {
		return end_time;
	}
	public TaskTab setDisable_seat_numbers(String disable_seat_numbers) {
		this.disable_seat_numbers = disable_seat_numbers;
		return this;
	}
	public String getDisable_seat_numbers() {
		return disable_seat_numbers;
	}
	public TaskTab setDisable_seat_count(Integer disable_seat_count) {
		this.disable_seat_count = disable_seat_count;
		return this;
	}
	public Integer getDisable_seat_count() {
		return disable_seat_count;
	}
	public TaskTab setBuied_seat_numbers(String buied_seat_numbers) {
		this.buied_seat_numbers = buied_seat_numbers;
		return this;
	}
	public String getBuied_seat_numbers() {
		return buied_seat_numbers;
	}
	public TaskTab setBuied_seat_count(Integer buied_seat_count) {
		this.buied_seat_count = buied_seat_count;
		return this;
	}
	public Integer getBuied_seat_count() {
		return buied_seat_count;
	}
	
	public String getRtab_route_name() {
		return rtab_route_name;
	}
	/**
	 * Returns void, so this setter cannot sit inside a chained call and must be called as a
	 * separate statement.
	 */
	public void setRtab_route_name(String rtab_route_name) {
		this.rtab_route_name = rtab_route_name;
	}
	public Integer getTotal_seat() {
		return total_seat;
	}
	/**
	 * Nothing checks that the total is at least the disabled count plus the bought count.
	 */
	public void setTotal_seat(Integer total_seat) {
		this.total_seat = total_seat;
	}
	public String getStart_city() {
		return start_city;
	}
	public void setStart_city(String start_city) {
		this.start_city = start_city;
	}
	public String getEnd_city() {
		return end_city;
	}
	/**
	 * Returns void like the three setters before it, and stores the value as given.
	 */
	public void setEnd_city(String end_city) {
		this.end_city = end_city;
	}
	
	
}
