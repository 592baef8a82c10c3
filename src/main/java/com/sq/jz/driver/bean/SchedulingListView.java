/*
 * Carries one entry of a scheduling list as a flat set of fields: child-order data under the
 * cotab_ prefix, parent-order data with no prefix, and user, schedule, route, package and
 * dispatcher data under the utab_, stab_, rtab_, tptab_ and dtab_ prefixes. Every setter stores
 * its argument unchanged and returns this, so a row can be filled in one chained expression such
 * as new SchedulingListView().setCotab_child_order_id(7L).setCotab_seat_number(2). Every getter
 * hands back exactly what was last set for its field, or null if nothing was. No method reads or
 * checks any other field, so whoever fills the object must keep related values in agreement.
 */
package com.sq.jz.driver.bean;

/**
 * All fields are wrapper types, so null stands for a value that was never set; no method here puts
 * a default in its place.
 */
public class SchedulingListView extends BaseEntity {
    private Long cotab_child_order_id;//子订单id
    /**
     * Held apart from parent_order_id further down; no code here copies one into the other, so the
     * two can differ when a caller sets only one of them.
     */
    private Long cotab_parent_order_id;//父订单id
    private String cotab_child_order_code;//子订单uuid
    /**
     * Dates and times in this class are Strings, stored with no parsing or format check, so
     * sorting or comparing them only works if every caller writes the same format.
     */
    private String cotab_ride_date;//乘车日期
    private Integer cotab_seat_number;//座位数
    private String cotab_start_addr;//起点位置描述
    private String cotab_end_addr;//终点位置描述
    /**
     * Money fields mix types: ticket price, accident insurance and deposit are Double, while
     * total_price and tptab_package_price are String, so combining them needs a conversion first.
     */
    private Double cotab_ticket_price;//票价
    private String cotab_passenger_name;//乘客姓名
    private String cotab_passenger_tel;//乘客手机号
    private String cotab_passenger_card;//乘客身份证号
    private Integer cotab_child_order_status;//子订单状态
    /**
     * The four coordinates are stored as given with no range check, and each one may be null on
     * its own, so a start point can have a longitude but no latitude.
     */
    private Double cotab_start_longitude;//起点经度
    private Double cotab_start_latitude;//起点纬度
    private Double cotab_end_longitude;//终点经度
    private Double cotab_end_latitude;//终点纬度
    private Double cotab_accident_insurance;//意外保险
    /**
     * Separate from is_delete further down; each flag has its own setter and getter, and setting
     * one never changes the other.
     */
    private Integer cotab_is_delete;//是否删除
    private String cotab_order_start_time;//订单开始时间
    private String cotab_order_end_time;//订单停止时间
    private Long parent_order_id;//'父订单id'
    private Long schedules_id;//'班次uuid'
    private Long user_id;//'用户id'
    private String total_price;//'总价格'
    private Integer pay_channel;//'支付渠道'
    private Integer is_delete;//'是否删除'
    private Long driver_id;//'司机id'
    private Integer pay_type;//'支付状态'
    private String add_time;//'创建时间'
    private Long package_id;//'套余id'
    private Integer order_type;//'订单表示'
    private Double order_deposit;//'定金'
    private Long dispatcher_id;//'调度id'
    private String utab_nickname;//'用户名'
    private String utab_phone;//'用户手机号'
    private String stab_departure_date;//'发车时间'
    private String stab_end_time;//'截止时间'
    /**
     * The doubled prefix is part of the field, getter and setter names, so any code that maps
     * values by name must spell it exactly this way.
     */
    private String rtab_rtab_route_name;//'线路名字'
    private Long route_id;//'路线id'
    private String tptab_package_name;//'套余名字'
    private String tptab_package_price;//'套余费用'
    private String dtab_name;//'调度名字'

    /**
     * Stores the id and returns this for chaining; like every setter below, it does no validation,
     * so a null, zero or negative id is kept as it is.
     */
    public SchedulingListView setCotab_child_order_id(Long cotab_child_order_id) {
        this.cotab_child_order_id = cotab_child_order_id;
        return this;
    }

    public Long getCotab_child_order_id() {
        return cotab_child_order_id;
    }

    public SchedulingListView setCotab_parent_order_id(Long cotab_parent_order_id) {
        this.cotab_parent_order_id = cotab_parent_order_id;
        return this;
    }

    public Long getCotab_parent_order_id() {
        return cotab_parent_order_id;
    }

    public SchedulingListView setCotab_child_order_code(String cotab_child_order_code) {
        this.cotab_child_order_code = cotab_child_order_code;
        return this;
    }

    public String getCotab_child_order_code() {
        return cotab_child_order_code;
    }

    public SchedulingListView setCotab_ride_date(String cotab_ride_date) {
        this.cotab_ride_date = cotab_ride_date;
        return this;
    }

    public String getCotab_ride_date() {
        return cotab_ride_date;
    }

    /**
     * A null, zero or negative seat count is stored unchanged, and nothing here compares it with
     * any other count.
     */
    public SchedulingListView setCotab_seat_number(Integer cotab_seat_number) {
        this.cotab_seat_number = cotab_seat_number;
        return this;
    }

    public Integer getCotab_seat_number() {
        return cotab_seat_number;
    }

    public SchedulingListView setCotab_start_addr(String cotab_start_addr) {
        this.cotab_start_addr = cotab_start_addr;
        return this;
    }

    public String getCotab_start_addr() {
        return cotab_start_addr;
    }

    public SchedulingListView setCotab_end_addr(String cotab_end_addr) {
        this.cotab_end_addr = cotab_end_addr;
        return this;
    }

    public String getCotab_end_addr() {
        return cotab_end_addr;
    }

    /**
     * A Double holds the price in binary floating point, so a value such as 0.1 is kept only
     * approximately, and summing many prices can drift by small amounts.
     */
    public SchedulingListView setCotab_ticket_price(Double cotab_ticket_price) {
        this.cotab_ticket_price = cotab_ticket_price;
        return this;
    }

    public Double getCotab_ticket_price() {
        return cotab_ticket_price;
    }

    public SchedulingListView setCotab_passenger_name(String cotab_passenger_name) {
        this.cotab_passenger_name = cotab_passenger_name;
        return this;
    }

    public String getCotab_passenger_name() {
        return cotab_passenger_name;
    }

    public SchedulingListView setCotab_passenger_tel(String cotab_passenger_tel) {
        this.cotab_passenger_tel = cotab_passenger_tel;
        return this;
    }

    public String getCotab_passenger_tel() {
        return cotab_passenger_tel;
    }

    public SchedulingListView setCotab_passenger_card(String cotab_passenger_card) {
        this.cotab_passenger_card = cotab_passenger_card;
        return this;
    }

    public String getCotab_passenger_card() {
        return cotab_passenger_card;
    }

    /**
     * The status is a bare Integer with no check on which codes are allowed; any value, including
     * null, is accepted.
     */
    public SchedulingListView setCotab_child_order_status(Integer cotab_child_order_status) {
        this.cotab_child_order_status = cotab_child_order_status;
        return this;
    }

    public Integer getCotab_child_order_status() {
        return cotab_child_order_status;
    }

    public SchedulingListView setCotab_start_longitude(Double cotab_start_longitude) {
        this.cotab_start_longitude = cotab_start_longitude;
        return this;
    }

    public Double getCotab_start_longitude() {
        return cotab_start_longitude;
    }

    public SchedulingListView setCotab_start_latitude(Double cotab_start_latitude) {
        this.cotab_start_latitude = cotab_start_latitude;
        return this;
    }

    public Double getCotab_start_latitude() {
        return cotab_start_latitude;
    }

    public SchedulingListView setCotab_end_longitude(Double cotab_end_longitude) {
        this.cotab_end_longitude = cotab_end_longitude;
        return this;
    }

    public Double getCotab_end_longitude() {
        return cotab_end_longitude;
    }

    public SchedulingListView setCotab_end_latitude(Double cotab_end_latitude) {
        this.cotab_end_latitude = cotab_end_latitude;
        return this;
    }

    public Double getCotab_end_latitude() {
        return cotab_end_latitude;
    }

    public SchedulingListView setCotab_accident_insurance(Double cotab_accident_insurance) {
        this.cotab_accident_insurance = cotab_accident_insurance;
        return this;
    }

    public Double getCotab_accident_insurance() {
        return cotab_accident_insurance;
    }

    public SchedulingListView setCotab_is_delete(Integer cotab_is_delete) {
        this.cotab_is_delete = cotab_is_delete;
        return this;
    }

    public Integer getCotab_is_delete() {
        return cotab_is_delete;
    }

    /**
     * Start and end times are set independently, so nothing here ensures the end comes after the
     * start.
     */
    public SchedulingListView setCotab_order_start_time(String cotab_order_start_time) {
        this.cotab_order_start_time = cotab_order_start_time;
        return this;
    }

    public String getCotab_order_start_time() {
        return cotab_order_start_time;
    }

    public SchedulingListView setCotab_order_end_time(String cotab_order_end_time) {
        this.cotab_order_end_time = cotab_order_end_time;
        return this;
    }

    public String getCotab_order_end_time() {
        return cotab_order_end_time;
    }

    public SchedulingListView setParent_order_id(Long parent_order_id) {
        this.parent_order_id = parent_order_id;
        return this;
    }

    public Long getParent_order_id() {
        return parent_order_id;
    }

    public SchedulingListView setSchedules_id(Long schedules_id) {
        this.schedules_id = schedules_id;
        return this;
    }

    public Long getSchedules_id() {
        return schedules_id;
    }

    public SchedulingListView setUser_id(Long user_id) {
        this.user_id = user_id;
        return this;
    }

    public Long getUser_id() {
        return user_id;
    }

    /**
     * Takes the total as text, with no check that it parses as a number or agrees with the ticket
     * price times the seat count.
     */
    public SchedulingListView setTotal_price(String total_price) {
        this.total_price = total_price;
        return this;
    }

    public String getTotal_price() {
        return total_price;
    }

    public SchedulingListView setPay_channel(Integer pay_channel) {
        this.pay_channel = pay_channel;
        return this;
    }

    public Integer getPay_channel() {
        return pay_channel;
    }

    /**
     * Sets only this flag; cotab_is_delete keeps whatever value it already had.
     */
    public SchedulingListView setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    public SchedulingListView setDriver_id(Long driver_id) {
        this.driver_id = driver_id;
        return this;
    }

    public Long getDriver_id() {
        return driver_id;
    }

    public SchedulingListView setPay_type(Integer pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    public Integer getPay_type() {
        return pay_type;
    }

    /**
     * Stored as text like the other times in this class, so its format is whatever the caller
     * supplied.
     */
    public SchedulingListView setAdd_time(String add_time) {
        this.add_time = add_time;
        return this;
    }

    public String getAdd_time() {
        return add_time;
    }

    public SchedulingListView setPackage_id(Long package_id) {
        this.package_id = package_id;
        return this;
    }

    public Long getPackage_id() {
        return package_id;
    }

    public SchedulingListView setOrder_type(Integer order_type) {
        this.order_type = order_type;
        return this;
    }

    public Integer getOrder_type() {
        return order_type;
    }

    /**
     * A deposit larger than total_price is not rejected here, since the two fields are never
     * compared.
     */
    public SchedulingListView setOrder_deposit(Double order_deposit) {
        this.order_deposit = order_deposit;
        return this;
    }

    public Double getOrder_deposit() {
        return order_deposit;
    }

    public SchedulingListView setDispatcher_id(Long dispatcher_id) {
        this.dispatcher_id = dispatcher_id;
        return this;
    }

    public Long getDispatcher_id() {
        return dispatcher_id;
    }

    public SchedulingListView setUtab_nickname(String utab_nickname) {
        this.utab_nickname = utab_nickname;
        return this;
    }

    public String getUtab_nickname() {
        return utab_nickname;
    }

    public SchedulingListView setUtab_phone(String utab_phone) {
        this.utab_phone = utab_phone;
        return this;
    }

    public String getUtab_phone() {
        return utab_phone;
    }

    public SchedulingListView setStab_departure_date(String stab_departure_date) {
        this.stab_departure_date = stab_departure_date;
        return this;
    }

    public String getStab_departure_date() {
        return stab_departure_date;
    }

    public SchedulingListView setStab_end_time(String stab_end_time) {
        this.stab_end_time = stab_end_time;
        return this;
    }

    public String getStab_end_time() {
        return stab_end_time;
    }

    public SchedulingListView setRtab_rtab_route_name(String rtab_rtab_route_name) {
        this.rtab_rtab_route_name = rtab_rtab_route_name;
        return this;
    }

    /**
     * Returns null until setRtab_rtab_route_name has been called, as each getter here does for its
     * own field.
     */
    public String getRtab_rtab_route_name() {
        return rtab_rtab_route_name;
    }

    public SchedulingListView setRoute_id(Long route_id) {
        this.route_id = route_id;
        return this;
    }

    public Long getRoute_id() {
        return route_id;
    }

    public SchedulingListView setTptab_package_name(String tptab_package_name) {
        this.tptab_package_name = tptab_package_name;
        return this;
    }

    public String getTptab_package_name() {
        return tptab_package_name;
    }

    /**
     * The package price arrives as a String, unlike the Double ticket price, so arithmetic on it
     * needs parsing first.
     */
    public SchedulingListView setTptab_package_price(String tptab_package_price) {
        this.tptab_package_price = tptab_package_price;
        return this;
    }

    public String getTptab_package_price() {
        return tptab_package_price;
    }

    public SchedulingListView setDtab_name(String dtab_name) {
        this.dtab_name = dtab_name;
        return this;
    }

    /**
     * The last getter; like all the others, it returns the stored reference, and for a String that
     * value cannot be changed through it.
     */
    public String getDtab_name() {
        return dtab_name;
    }
}
