/*
 * Holds one car-type record for chartered trips: its name, icon, seat count, per-kilometre and
 * per-day prices, deposit and booking texts. Every setter assigns its field and returns this same
 * object, so values can be set in one chained expression. The getters hand back the stored values
 * unchanged.
 */
package com.sq.jz.driver.bean;

/**
    * 包车车型表
    */
public class CarTypeTab extends BaseEntity{
    private Long car_type_id;//车型id

    private String car_type_name;//车型名称

    private String car_type_icon;//车型图标

    private Integer car_seat_number;//车型座位数

    /**
     * Boxed Double, so null means no price was set, and unboxing a null in arithmetic throws a
     * NullPointerException.
     */
    private Double range_price;//公里价格

    private Double day_price;//日价格

    /**
     * Stored as text with no parsing or format check, so any string is accepted and sorting by
     * this field compares characters, not instants.
     */
    private String add_time;//添加时间

    /**
     * Only 0 and 1 are described, but the setter accepts any Integer, including null, and nothing
     * here enforces that range.
     */
    private Integer is_delete;//是否删除0否1是

    private String car_attention;//车型预订注意点

    private String car_notice;//购买须知

    private Double car_type_deposit;//车型订金金额

    /**
     * Returns this for chaining: new CarTypeTab().setCar_type_id(5L).setDay_price(300.0) yields
     * the same instance with both fields set.
     */
    public CarTypeTab setCar_type_id(Long car_type_id){
    this.car_type_id = car_type_id;
    return this;
    }

    public Long getCar_type_id(){
    return this.car_type_id;
    }

    public CarTypeTab setCar_type_name(String car_type_name){
    this.car_type_name = car_type_name;
    return this;
    }

    public String getCar_type_name(){
    return this.car_type_name;
    }

    public CarTypeTab setCar_type_icon(String car_type_icon){
    this.car_type_icon = car_type_icon;
    return this;
    }

    public String getCar_type_icon(){
    return this.car_type_icon;
    }

    public CarTypeTab setCar_seat_number(Integer car_seat_number){
    this.car_seat_number = car_seat_number;
    return this;
    }

    public Integer getCar_seat_number(){
    return this.car_seat_number;
    }

    public CarTypeTab setRange_price(Double range_price){
    this.range_price = range_price;
    return this;
    }

    public Double getRange_price(){
    return this.range_price;
    }

    public CarTypeTab setDay_price(Double day_price){
    this.day_price = day_price;
    return this;
    }

    public Double getDay_price(){
    return this.day_price;
    }

    public CarTypeTab setAdd_time(String add_time){
    this.add_time = add_time;
    return this;
    }

    public String getAdd_time(){
    return this.add_time;
    }

    public CarTypeTab setIs_delete(Integer is_delete){
    this.is_delete = is_delete;
    return this;
    }

    public Integer getIs_delete(){
    return this.is_delete;
    }

    public CarTypeTab setCar_attention(String car_attention){
    this.car_attention = car_attention;
    return this;
    }

    public String getCar_attention(){
    return this.car_attention;
    }

    public CarTypeTab setCar_notice(String car_notice){
    this.car_notice = car_notice;
    return this;
    }

    public String getCar_notice(){
    return this.car_notice;
    }

    public CarTypeTab setCar_type_deposit(Double car_type_deposit){
    this.car_type_deposit = car_type_deposit;
    return this;
    }

    public Double getCar_type_deposit(){
    return this.car_type_deposit;
    }

}
