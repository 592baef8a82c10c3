/*
 * Holds one child order of a chartered booking: the link to its parent order, ride date and seats,
 * start and end addresses with coordinates, passenger details, status, price parts, estimated and
 * actual mileage and days, and trip direction. The class only stores and returns values; it
 * computes no price, checks no coordinate and moves no status. Setters for the fields up to
 * other_price return this for chaining, while the five after it return void, so a chain must end
 * at the first of those.
 */
package com.sq.jz.driver.bean;

/**
    * 包车子订单表
    */
public class ChildOrderTab extends BaseEntity{
    private Long child_order_id;//子订单id

    /**
     * Ties this row to its parent order by id only; the class does not check that the id exists or
     * matches any other object.
     */
    private Long parent_order_id;//父订单id

    private String ride_date;//用车日期

    private Integer seat_number;//座位数量

    private String start_addr;//起始地

    private String end_addr;//终到地

    private Double ticket_price;//票价

    private String passenger_name;//乘客姓名

    private String passenger_tel;//乘客手机号

    private String passenger_card;//乘客身份证

    /**
     * Held as a bare Integer with no mapping to the listed states, so any value, including null,
     * can be stored.
     */
    private Integer child_order_status;//子订单状态（比如：等待确认，等待司机出发、等待开始用车、等待结束用车、等待补交余款）

    /**
     * Each coordinate is a separate boxed Double with no range check; a point is complete only
     * when both its longitude and latitude are non-null.
     */
    private Double start_longitude;//用车起点经度

    private Double start_latitude;//用车起点纬度

    private Double end_longitude;//终到点经度

    private Double end_latitude;//终到点纬度

    private Double accident_insurance;//安责险

    private Integer is_delete;//是否删除0否1是

    /**
     * Both times are plain strings, so the class cannot tell whether the end comes after the
     * start.
     */
    private String order_start_time;//订单开始使用时间

    private String order_end_time;//订单结束使用时间

    /**
     * Stored as one total; the parts named in its comment are not kept separately, so they cannot
     * be recovered from this object.
     */
    private Double other_price;//超公里价格+日超出价格+延时价格

    /**
     * Estimated and actual values sit side by side and the class never compares them; for
     * actual_mileage 120.0 against estimate_mileage 100.0, the 20.0 extra kilometres must be
     * worked out by the caller.
     */
    private Double estimate_mileage;//预计发车公里数

    private Double estimate_days;//预计天数

    private Double actual_mileage;//实际公里数

    private Double actual_days;//实际天数

    /**
     * The setter accepts any Integer, so values outside 1 to 3, or null, are not rejected.
     */
    private Integer ticket_type;//表示是返程票还是去程票:1去程票,2返程票，3去程票和返程票

    public ChildOrderTab setChild_order_id(Long child_order_id){
    this.child_order_id = child_order_id;
    return this;
    }

    public Long getChild_order_id(){
    return this.child_order_id;
    }

    public ChildOrderTab setParent_order_id(Long parent_order_id){
    this.parent_order_id = parent_order_id;
    return this;
    }

    public Long getParent_order_id(){
    return this.parent_order_id;
    }

    public ChildOrderTab setRide_date(String ride_date){
    this.ride_date = ride_date;
    return this;
    }

    public String getRide_date(){
    return this.ride_date;
    }

    public ChildOrderTab setSeat_number(Integer seat_number){
    this.seat_number = seat_number;
    return this;
    }

    public Integer getSeat_number(){
    return this.seat_number;
    }

    public ChildOrderTab setStart_addr(String start_addr){
    this.start_addr = start_addr;
    return this;
    }

    public String getStart_addr(){
    return this.start_addr;
    }

    public ChildOrderTab setEnd_addr(String end_addr){
    this.end_addr = end_addr;
    return this;
    }

    public String getEnd_addr(){
    return this.end_addr;
    }

    public ChildOrderTab setTicket_price(Double ticket_price){
    this.ticket_price = ticket_price;
    return this;
    }

    public Double getTicket_price(){
    return this.ticket_price;
    }

    public ChildOrderTab setPassenger_name(String passenger_name){
    this.passenger_name = passenger_name;
    return this;
    }

    public String getPassenger_name(){
    return this.passenger_name;
    }

    public ChildOrderTab setPassenger_tel(String passenger_tel){
    this.passenger_tel = passenger_tel;
    return this;
    }

    public String getPassenger_tel(){
    return this.passenger_tel;
    }

    public ChildOrderTab setPassenger_card(String passenger_card){
    this.passenger_card = passenger_card;
    return this;
    }

    public String getPassenger_card(){
    return this.passenger_card;
    }

    public ChildOrderTab setChild_order_status(Integer child_order_status){
    this.child_order_status = child_order_status;
    return this;
    }

    public Integer getChild_order_status(){
    return this.child_order_status;
    }

    public ChildOrderTab setStart_longitude(Double start_longitude){
    this.start_longitude = start_longitude;
    return this;
    }

    public Double getStart_longitude(){
    return this.start_longitude;
    }

    public ChildOrderTab setStart_latitude(Double start_latitude){
    this.start_latitude = start_latitude;
    return this;
    }

    public Double getStart_latitude(){
    return this.start_latitude;
    }

    public ChildOrderTab setEnd_longitude(Double end_longitude){
    this.end_longitude = end_longitude;
    return this;
    }

    public Double getEnd_longitude(){
    return this.end_longitude;
    }

    public ChildOrderTab setEnd_latitude(Double end_latitude){
    this.end_latitude = end_latitude;
    return this;
    }

    public Double getEnd_latitude(){
    return this.end_latitude;
    }

    public ChildOrderTab setAccident_insurance(Double accident_insurance){
    this.accident_insurance = accident_insurance;
    return this;
    }

    public Double getAccident_insurance(){
    return this.accident_insurance;
    }

    public ChildOrderTab setIs_delete(Integer is_delete){
    this.is_delete = is_delete;
    return this;
    }

    public Integer getIs_delete(){
    return this.is_delete;
    }

    public ChildOrderTab setOrder_start_time(String order_start_time){
    this.order_start_time = order_start_time;
    return this;
    }

    public String getOrder_start_time(){
    return this.order_start_time;
    }

    public ChildOrderTab setOrder_end_time(String order_end_time){
    this.order_end_time = order_end_time;
    return this;
    }

    public String getOrder_end_time(){
    return this.order_end_time;
    }

    public ChildOrderTab setOther_price(Double other_price){
    this.other_price = other_price;
    return this;
    }

    public Double getOther_price(){
    return this.other_price;
    }

    public Double getEstimate_mileage() {
        return estimate_mileage;
    }

    /**
     * Returns void, unlike the setters above, so it can end a chain such as
     * order.setOther_price(50.0).setEstimate_mileage(100.0), but nothing can be chained after it.
     */
    public void setEstimate_mileage(Double estimate_mileage) {
        this.estimate_mileage = estimate_mileage;
    }

    public Double getEstimate_days() {
        return estimate_days;
    }

    public void setEstimate_days(Double estimate_days) {
        this.estimate_days = estimate_days;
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

    public Integer getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(Integer ticket_type) {
        this.ticket_type = ticket_type;
    }
}
