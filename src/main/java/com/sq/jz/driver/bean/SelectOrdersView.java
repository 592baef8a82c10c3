/*
 * Holds one row of an order listing as a flat set of nullable fields. These cover child order
 * data, passenger details and start and end coordinates. The rest fall into groups whose names
 * carry the prefixes potab_, utab_, stab_, rtab_, tptab_, dtab_ and ctab_, plus route_id. Every
 * field is written by a setter that returns the same object, so a caller can fill a view in one
 * chained expression, and read back by a plain getter. No field depends on another and nothing is
 * computed, so setters can be called in any order or repeated, and the last call wins.
 */
package com.sq.jz.driver.bean;

/**
* 待接单  ,已接单,进行中,历史的视图
*/
public class SelectOrdersView extends BaseEntity{
	/**
	 * Every field is a boxed type and starts as null, so a column never filled reads as null
	 * rather than 0 or an empty string.
	 */
	private Long child_order_id;		//子订单id
	private Long parent_order_id;		//父订单id
	private String child_order_code;	//子订单编号
	private String ride_date;			//乘车日期
	/**
	 * Stored as given; nothing rejects zero, negative or null seat counts.
	 */
	private Integer seat_number;		//座位数
	private String start_addr;			//始发地
	private String end_addr;			//目的地
	/**
	 * Held as a Double while potab_total_price and tptab_package_price below are Strings, so
	 * comparing or adding them needs a parse step on the String side.
	 */
	private Double ticket_price;		//买票价格
	private String passenger_name;		//乘客名字
	private String passenger_tel;		//乘客电话
	private String passenger_card;		//乘客身份证号
	/**
	 * A raw integer code; this class defines no mapping for its values and accepts any Integer,
	 * including null.
	 */
	private Integer child_order_status;	//子订单状态
	/**
	 * The four coordinate fields are stored with no range check, so a longitude outside -180 to
	 * 180 or a null pair passes through unchanged.
	 */
	private Double start_longitude	;	//始发站经度
	private Double start_latitude;		//始发站纬度
	private Double end_longitude;		//目的地经度
	private Double end_latitude;		//目的站纬度
	private Double accident_insurance;	//意外保险费用
	/**
	 * The setter does not enforce the 0/1 rule in the comment; a value of 2 or null is kept as
	 * given.
	 */
	private Integer is_delete;			//是否删除 0:否 1:是
	/**
	 * Both times are plain Strings with no parsing or format check, so putting them in order needs
	 * the caller to parse them first.
	 */
	private String order_start_time;	//预计上车时间
	private String order_end_time;		//预计结束时间
	/**
	 * Like the other time fields, an unchecked String.
	 */
	private String potab_add_time;		
	/**
	 * The fields from here to potab_dispatcher_id share the potab_ prefix. potab_parent_order_id
	 * is a separate field from parent_order_id above, and nothing here keeps the two equal.
	 */
	private Long potab_parent_order_id;
	private Long potab_schedules_id;
	private Long potab_package_id;
	private Long potab_user_id;
	/**
	 * A String, unlike potab_order_deposit which is a Double; with a total of "30.5" and a deposit
	 * of 10.0, Double.parseDouble on the total is needed before subtraction gives 20.5.
	 */
	private String potab_total_price;
	private String potab_pay_channel;
	private Integer potab_is_delete;
	private Long potab_driver_id;
	private Integer potab_pay_type;
	private Integer	potab_order_type;	//订单类型
	private Double potab_order_deposit;	//订金
	private Long potab_dispatcher_id;
	/**
	 * Plain Strings with no format check; stab_departure_date and stab_end_time are never compared
	 * with order_start_time or order_end_time.
	 */
	private String utab_nickname;		//用户昵称
	private String utab_phone;			//用户手机号
	private String stab_departure_date;
	private String stab_end_time;
	/**
	 * Kept under the name as written, with the prefix doubled; its getter and setter use the same
	 * spelling, so any mapping by name must match it exactly.
	 */
	private String rtab_rtab_route_name;
	/**
	 * The only field in this group without a prefix; it is set independently of the prefixed
	 * fields around it.
	 */
	private Long route_id;
	private String tptab_package_name;
	private String tptab_package_price;
	private String dtab_name;
	private Long ctab_company_id;
	private String ctab_company_name;
	
	/**
	 * Each setter assigns its field and returns this, so new
	 * SelectOrdersView().setChild_order_id(5L).setSeat_number(2) yields one object with both
	 * fields set and every other field still null.
	 */
	public SelectOrdersView setChild_order_id(Long child_order_id) {
		this.child_order_id = child_order_id;
		return this;
	}
	/**
	 * Getters return the stored reference as is; assigning a null Long result to a long variable
	 * throws NullPointerException on auto-unboxing.
	 */
	public Long getChild_order_id() {
		return child_order_id;
	}
	public SelectOrdersView setParent_order_id(Long parent_order_id) {
		this.parent_order_id = parent_order_id;
		return this;
	}
	public Long getParent_order_id() {
		return parent_order_id;
	}
	public SelectOrdersView setChild_order_code(String child_order_code) {
		this.child_order_code = child_order_code;
		return this;
	}
	public String getChild_order_code() {
		return child_order_code;
	}
	public SelectOrdersView setRide_date(String ride_date) {
		this.ride_date = ride_date;
		return this;
	}
	public String getRide_date() {
		return ride_date;
	}
	public SelectOrdersView setSeat_number(Integer seat_number) {
		this.seat_number = seat_number;
		return this;
	}
	public Integer getSeat_number() {
		return seat_number;
	}
	public SelectOrdersView setStart_addr(String start_addr) {
		this.start_addr = start_addr;
		return this;
	}
	public String getStart_addr() {
		return start_addr;
	}
	public SelectOrdersView setEnd_addr(String end_addr) {
		this.end_addr = end_addr;
		return this;
	}
	public String getEnd_addr() {
		return end_addr;
	}
	public SelectOrdersView setTicket_price(Double ticket_price) {
		this.ticket_price = ticket_price;
		return this;
	}
	public Double getTicket_price() {
		return ticket_price;
	}
	public SelectOrdersView setPassenger_name(String passenger_name) {
		this.passenger_name = passenger_name;
		return this;
	}
	public String getPassenger_name() {
		return passenger_name;
	}
	public SelectOrdersView setPassenger_tel(String passenger_tel) {
		this.passenger_tel = passenger_tel;
		return this;
	}
	public String getPassenger_tel() {
		return passenger_tel;
	}
	public SelectOrdersView setPassenger_card(String passenger_card) {
		this.passenger_card = passenger_card;
		return this;
	}
	public String getPassenger_card() {
		return passenger_card;
	}
	/**
	 * Accepts any Integer; a new status is not checked against the previous one.
	 */
	public SelectOrdersView setChild_order_status(Integer child_order_status) {
		this.child_order_status = child_order_status;
		return this;
	}
	public Integer getChild_order_status() {
		return child_order_status;
	}
	public SelectOrdersView setStart_longitude(Double start_longitude) {
		this.start_longitude = start_longitude;
		return this;
	}
	public Double getStart_longitude() {
		return start_longitude;
	}
	public SelectOrdersView setStart_latitude(Double start_latitude) {
		this.start_latitude = start_latitude;
		return this;
	}
	public Double getStart_latitude() {
		return start_latitude;
	}
	public SelectOrdersView setEnd_longitude(Double end_longitude) {
		this.end_longitude = end_longitude;
		return this;
	}
	public Double getEnd_longitude() {
		return end_longitude;
	}
	public SelectOrdersView setEnd_latitude(Double end_latitude) {
		this.end_latitude = end_latitude;
		return this;
	}
	public Double getEnd_latitude() {
		return end_latitude;
	}
	public SelectOrdersView setAccident_insurance(Double accident_insurance) {
		this.accident_insurance = accident_insurance;
		return this;
	}
	public Double getAccident_insurance() {
		return accident_insurance;
	}
	/**
	 * Overwrites the flag with no check, so setIs_delete(1) followed by setIs_delete(0) leaves 0.
	 */
	public SelectOrdersView setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}
	public Integer getIs_delete() {
		return is_delete;
	}
	public SelectOrdersView setOrder_start_time(String order_start_time) {
		this.order_start_time = order_start_time;
		return this;
	}
	public String getOrder_start_time() {
		return order_start_time;
	}
	public SelectOrdersView setOrder_end_time(String order_end_time) {
		this.order_end_time = order_end_time;
		return this;
	}
	public String getOrder_end_time() {
		return order_end_time;
	}
	/**
	 * The accessors for potab_add_time and potab_package_id come after those for potab_pay_type
	 * below, not in field order.
	 */
	public SelectOrdersView setPotab_parent_order_id(Long potab_parent_order_id) {
		this.potab_parent_order_id = potab_parent_order_id;
		return this;
	}
	public Long getPotab_parent_order_id() {
		return potab_parent_order_id;
	}
	public SelectOrdersView setPotab_schedules_id(Long potab_schedules_id) {
		this.potab_schedules_id = potab_schedules_id;
		return this;
	}
	public Long getPotab_schedules_id() {
		return potab_schedules_id;
	}
	public SelectOrdersView setPotab_user_id(Long potab_user_id) {
		this.potab_user_id = potab_user_id;
		return this;
	}
	public Long getPotab_user_id() {
		return potab_user_id;
	}
	/**
	 * Stores the String unparsed; an empty or non-numeric value is accepted here and only fails
	 * when a caller parses it.
	 */
	public SelectOrdersView setPotab_total_price(String potab_total_price) {
		this.potab_total_price = potab_total_price;
		return this;
	}
	public String getPotab_total_price() {
		return potab_total_price;
	}
	public SelectOrdersView setPotab_pay_channel(String potab_pay_channel) {
		this.potab_pay_channel = potab_pay_channel;
		return this;
	}
	public String getPotab_pay_channel() {
		return potab_pay_channel;
	}
	public SelectOrdersView setPotab_is_delete(Integer potab_is_delete) {
		this.potab_is_delete = potab_is_delete;
		return this;
	}
	public Integer getPotab_is_delete() {
		return potab_is_delete;
	}
	public SelectOrdersView setPotab_driver_id(Long potab_driver_id) {
		this.potab_driver_id = potab_driver_id;
		return this;
	}
	public Long getPotab_driver_id() {
		return potab_driver_id;
	}
	public SelectOrdersView setPotab_pay_type(Integer potab_pay_type) {
		this.potab_pay_type = potab_pay_type;
		return this;
	}
	public Integer getPotab_pay_type() {
		return potab_pay_type;
	}
	public SelectOrdersView setPotab_add_time(String potab_add_time) {
		this.potab_add_time = potab_add_time;
		return this;
	}
	public String getPotab_add_time() {
		return potab_add_time;
	}
	public SelectOrdersView setPotab_package_id(Long potab_package_id) {
		this.potab_package_id = potab_package_id;
		return this;
	}
	public Long getPotab_package_id() {
		return potab_package_id;
	}
	public SelectOrdersView setPotab_order_type(Integer potab_order_type) {
		this.potab_order_type = potab_order_type;
		return this;
	}
	public Integer getPotab_order_type() {
		return potab_order_type;
	}
	/**
	 * Null means no deposit was set, which differs from 0.0.
	 */
	public SelectOrdersView setPotab_order_deposit(Double potab_order_deposit) {
		this.potab_order_deposit = potab_order_deposit;
		return this;
	}
	public Double getPotab_order_deposit() {
		return potab_order_deposit;
	}
	public SelectOrdersView setPotab_dispatcher_id(Long potab_dispatcher_id) {
		this.potab_dispatcher_id = potab_dispatcher_id;
		return this;
	}
	public Long getPotab_dispatcher_id() {
		return potab_dispatcher_id;
	}
	public SelectOrdersView setUtab_nickname(String utab_nickname) {
		this.utab_nickname = utab_nickname;
		return this;
	}
	public String getUtab_nickname() {
		return utab_nickname;
	}
	public SelectOrdersView setUtab_phone(String utab_phone) {
		this.utab_phone = utab_phone;
		return this;
	}
	public String getUtab_phone() {
		return utab_phone;
	}
	public SelectOrdersView setStab_departure_date(String stab_departure_date) {
		this.stab_departure_date = stab_departure_date;
		return this;
	}
	public String getStab_departure_date() {
		return stab_departure_date;
	}
	public SelectOrdersView setStab_end_time(String stab_end_time) {
		this.stab_end_time = stab_end_time;
		return this;
	}
	public String getStab_end_time() {
		return stab_end_time;
	}
	/**
	 * Setter and getter keep the doubled rtab_ spelling of the field.
	 */
	public SelectOrdersView setRtab_rtab_route_name(String rtab_rtab_route_name) {
		this.rtab_rtab_route_name = rtab_rtab_route_name;
		return this;
	}
	public String getRtab_rtab_route_name() {
		return rtab_rtab_route_name;
	}
	public SelectOrdersView setRoute_id(Long route_id) {
		this.route_id = route_id;
		return this;
	}
	public Long getRoute_id() {
		return route_id;
	}
	public SelectOrdersView setTptab_package_name(String tptab_package_name) {
		this.tptab_package_name = tptab_package_name;
		return this;
	}
	public String getTptab_package_name() {
		return tptab_package_name;
	}
	public SelectOrdersView setTptab_package_price(String tptab_package_price) {
		this.tptab_package_price = tptab_package_price;
		return this;
	}
	public String getTptab_package_price() {
		return tptab_package_price;
	}
	public SelectOrdersView setDtab_name(String dtab_name) {
		this.dtab_name = dtab_name;
		return this;
	}
	public String getDtab_name() {
		return dtab_name;
	}
	/**
	 * The company id and name are separate fields, and setting one leaves the other unchanged, so
	 * both must be set to keep them consistent.
	 */
	public SelectOrdersView setCtab_company_id(Long ctab_company_id) {
		this.ctab_company_id = ctab_company_id;
		return this;
	}
	public Long getCtab_company_id() {
		return ctab_company_id;
	}
	public SelectOrdersView setCtab_company_name(String ctab_company_name) {
		this.ctab_company_name = ctab_company_name;
		return this;
	}
	/**
	 * The class declares no constructor, equals or hashCode of its own, so instances are built
	 * empty and compared by what BaseEntity or Object provides.
	 */
	public String getCtab_company_name() {
		return ctab_company_name;
	}
}
