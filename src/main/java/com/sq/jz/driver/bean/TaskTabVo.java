/*
 * Extends the task record with extra nullable values, each with a get/set pair: the pricing inputs
 * (daily fee, extra-kilometre fee, deposit, estimated and actual days and mileage), vehicle model
 * data, a child order's id and status, start and end coordinates, passenger and entering-user
 * details, and payment serial numbers. No method computes or checks anything. Every getter returns
 * exactly what its setter stored, or null if nothing was set, because all fields are wrapper types
 * with no initializer. Unlike the sibling beans, the setters here return void, so calls cannot be
 * chained.
 */
package com.sq.jz.driver.bean;

/**
 * Inherits the task columns from TaskTab, so one object carries the parent's fields plus the ones
 * declared below.
 */
public class TaskTabVo extends TaskTab{
	/**
	 * Pinned value for Java serialization, so recompiling after adding or changing fields does not
	 * change the class's stream identifier.
	 */
	private static final long serialVersionUID = 1L;
	private String dispatcher_remarks;// 备注
	/**
	 * Money is held as Double, so it carries binary floating-point rounding; for example, adding
	 * 0.1 and 0.2 directly yields 0.30000000000000004.
	 */
	private Double day_price;// 日租费
	private Double range_price;// 续公里费
	private Double order_deposit;// 订金
	private String name;// 车型名称
	private Integer seat_number;// 座位数

	private Long child_order_id;// 子订单号
	private Integer child_order_status;// 子订单状态
	private Integer surplus_ticket_num;// 剩余票数
	/**
	 * Each coordinate is a separate nullable Double, so an unknown location shows as null rather
	 * than 0 and can be told apart from a real longitude or latitude of 0.
	 */
	private Double start_longitude;// 出发地经度
	private Double start_latitude;// 出发地纬度
	private Double end_longitude;// 目的地经度
	private Double end_latitude;// 目的地纬度
	private String passenger_tel;// 乘客电话
	private String passenger_name;// 乘客姓名
	private Integer charging_method;// 收费方式
	private Long user_id;// 录入用户的id
	private String other_trade_no;// 其他方式流水号
	private String other_out_trade_no;
	private String user_remarks;
	/**
	 * The four deposit fields are set independently, and nothing here keeps the trade numbers,
	 * status and channel in step, so a status can be stored without any trade number.
	 */
	private String deposit_trade_no;
	private String deposit_out_trade_no;
	private Integer deposit_pay_status;
	private Integer deposit_pay_channel;
	/**
	 * Days are Doubles, so part days such as 1.5 are kept as given; nothing here rounds them.
	 */
	private Double actual_days;
	private Double actual_mileage;
	/**
	 * No formula here produces bargain_price or future_price; each holds whatever value the caller
	 * computed.
	 */
	private Double bargain_price;
	private Double future_price;
	private Double estimate_mileage;
	private Double estimate_days;
	/**
	 * A raw code with no range check; any Integer, including null, is accepted.
	 */
	private Integer journey_type;
	/**
	 * Held independently of passenger_tel and passenger_name; setting one pair does not fill the
	 * other.
	 */
	private String phone;
	private String nickname;
	/**
	 * Set separately from range_price; this class does not derive one from the other.
	 */
	private Double  range_round_price;
	
	
	public Double getRange_round_price() {
		return range_round_price;
	}

	public void setRange_round_price(Double range_round_price) {
		this.range_round_price = range_round_price;
	}

	public Integer getJourney_type() {
		return journey_type;
	}

	public void setJourney_type(Integer journey_type) {
		this.journey_type = journey_type;
	}

	public Double getEstimate_mileage() {
		return estimate_mileage;
	}

	public void setEstimate_mileage(Double estimate_mileage) {
		this.estimate_mileage = estimate_mileage;
	}

	public Double getFuture_price() {
		return future_price;
	}

	public void setFuture_price(Double future_price) {
		this.future_price = future_price;
	}

	public Double getBargain_price() {
		return bargain_price;
	}

	public void setBargain_price(Double bargain_price) {
		this.bargain_price = bargain_price;
	}

	public Double getEstimate_days() {
		return estimate_days;
	}

	public void setEstimate_days(Double estimate_days) {
		this.estimate_days = estimate_days;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Double getActual_mileage() {
		return actual_mileage;
	}

	public void setActual_mileage(Double actual_mileage) {
		this.actual_mileage = actual_mileage;
	}

	public Double getActual_days() {
		return actual_days;
	}

	public void setActual_days(Double actual_days) {
		this.actual_days = actual_days;
	}

	public Integer getDeposit_pay_channel() {
		return deposit_pay_channel;
	}

	public void setDeposit_pay_channel(Integer deposit_pay_channel) {
		this.deposit_pay_channel = deposit_pay_channel;
	}

	public Integer getDeposit_pay_status() {
		return deposit_pay_status;
	}

	public void setDeposit_pay_status(Integer deposit_pay_status) {
		this.deposit_pay_status = deposit_pay_status;
	}

	public String getDeposit_out_trade_no() {
		return deposit_out_trade_no;
	}

	public void setDeposit_out_trade_no(String deposit_out_trade_no) {
		this.deposit_out_trade_no = deposit_out_trade_no;
	}

	public String getDeposit_trade_no() {
		return deposit_trade_no;
	}

	public void setDeposit_trade_no(String deposit_trade_no) {
		this.deposit_trade_no = deposit_trade_no;
	}

	public String getUser_remarks() {
		return user_remarks;
	}

	public void setUser_remarks(String user_remarks) {
		this.user_remarks = user_remarks;
	}

	public String getOther_out_trade_no() {
		return other_out_trade_no;
	}

	public void setOther_out_trade_no(String other_out_trade_no) {
		this.other_out_trade_no = other_out_trade_no;
	}

	public String getOther_trade_no() {
		return other_trade_no;
	}

	public void setOther_trade_no(String other_trade_no) {
		this.other_trade_no = other_trade_no;
	}

	public Long getUser_id() {
		return user_id;
	}

	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}

	public Long getChild_order_id() {
		return child_order_id;
	}

	public void setChild_order_id(Long child_order_id) {
		this.child_order_id = child_order_id;
	}

	public Integer getCharging_method() {
		return charging_method;
	}

	public void setCharging_method(Integer charging_method) {
		this.charging_method = charging_method;
	}

	public String getPassenger_name() {
		return passenger_name;
	}

	public void setPassenger_name(String passenger_name) {
		this.passenger_name = passenger_name;
	}

	public String getPassenger_tel() {
		return passenger_tel;
	}

	public void setPassenger_tel(String passenger_tel) {
		this.passenger_tel = passenger_tel;
	}

	public Double getStart_longitude() {
		return start_longitude;
	}

	public void setStart_longitude(Double start_longitude) {
		this.start_longitude = start_longitude;
	}

	public Double getStart_latitude() {
		return start_latitude;
	}

	public void setStart_latitude(Double start_latitude) {
		this.start_latitude = start_latitude;
	}

	public Double getEnd_longitude() {
		return end_longitude;
	}

	public void setEnd_longitude(Double end_longitude) {
		this.end_longitude = end_longitude;
	}

	public Double getEnd_latitude() {
		return end_latitude;
	}

	public void setEnd_latitude(Double end_latitude) {
		this.end_latitude = end_latitude;
	}

	public Integer getSurplus_ticket_num() {
		return surplus_ticket_num;
	}

	public void setSurplus_ticket_num(Integer surplus_ticket_num) {
		this.surplus_ticket_num = surplus_ticket_num;
	}

	public Integer getChild_order_status() {
		return child_order_status;
	}

	public void setChild_order_status(Integer child_order_status) {
		this.child_order_status = child_order_status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSeat_number() {
		return seat_number;
	}

	public void setSeat_number(Integer seat_number) {
		this.seat_number = seat_number;
	}

	public Double getOrder_deposit() {
		return order_deposit;
	}

	public void setOrder_deposit(Double order_deposit) {
		this.order_deposit = order_deposit;
	}

	public Double getRange_price() {
		return range_price;
	}

	public void setRange_price(Double range_price) {
		this.range_price = range_price;
	}

	public Double getDay_price() {
		return day_price;
	}

	public void setDay_price(Double day_price) {
		this.day_price = day_price;
	}

	public String getDispatcher_remarks() {
		return dispatcher_remarks;
	}

	public void setDispatcher_remarks(String dispatcher_remarks) {
		this.dispatcher_remarks = dispatcher_remarks;
	}
}
