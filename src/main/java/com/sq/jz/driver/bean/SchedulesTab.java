/*
 * Holds one schedule: its id, route_id, default driver and car, base price, departure date and end
 * time, the disabled seats, a delete flag and the add time. Every setter returns this for
 * chaining. No field is computed or checked against another, so callers have to keep related
 * fields consistent themselves.
 */
package com.sq.jz.driver.bean;

/**
 * 班次表
 */
public class SchedulesTab extends BaseEntity {

    /**
     * 班次id
     * 主键id
     */
    private Long schedules_id;

    public SchedulesTab setSchedules_id(Long schedules_id) {
        this.schedules_id = schedules_id;
        return this;
    }

    public Long getSchedules_id() {
        return schedules_id;
    }

    /**
     * A default assignment only; this class does not resolve or check the driver.
     */
    public SchedulesTab setDefault_driver_id(Long default_driver_id) {
        this.default_driver_id = default_driver_id;
        return this;
    }

    public Long getDefault_driver_id() {
        return default_driver_id;
    }

    public SchedulesTab setDefault_car_id(Long default_car_id) {
        this.default_car_id = default_car_id;
        return this;
    }

    public Long getDefault_car_id() {
        return default_car_id;
    }

    public SchedulesTab setRoute_id(Long route_id) {
        this.route_id = route_id;
        return this;
    }

    public Long getRoute_id() {
        return route_id;
    }

    /**
     * Stores the base price as given; no fare is derived from it here.
     */
    public SchedulesTab setSchedules_price(Double schedules_price) {
        this.schedules_price = schedules_price;
        return this;
    }

    public Double getSchedules_price() {
        return schedules_price;
    }

    public SchedulesTab setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    public SchedulesTab setAdd_time(String add_time) {
        this.add_time = add_time;
        return this;
    }

    public String getAdd_time() {
        return add_time;
    }

    /**
     * 发车日期
     */
    private String departure_date;

    /**
     * Date and end time are both Strings, so comparing them depends on the format the caller
     * stored.
     */
    public SchedulesTab setDeparture_date(String departure_date) {
        this.departure_date = departure_date;
        return this;
    }

    public String getDeparture_date() {
        return departure_date;
    }

    public SchedulesTab setEnd_time(String end_time) {
        this.end_time = end_time;
        return this;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * 收班时间
     */
    private String end_time;

    /**
     * A plain String whose format is not parsed here; nothing keeps it in step with
     * disable_seat_count.
     */
    public SchedulesTab setDisable_seat_numbers(String disable_seat_numbers) {
        this.disable_seat_numbers = disable_seat_numbers;
        return this;
    }

    public String getDisable_seat_numbers() {
        return disable_seat_numbers;
    }

    /**
     * Stored independently of disable_seat_numbers, so a count of 2 is accepted even when the
     * numbers string names three seats.
     */
    public SchedulesTab setDisable_seat_count(Integer disable_seat_count) {
        this.disable_seat_count = disable_seat_count;
        return this;
    }

    public Integer getDisable_seat_count() {
        return disable_seat_count;
    }

    /**
     * 不可用座位
     */
    private String disable_seat_numbers;

    /**
     * 不可用座位数量
     */
    private Integer disable_seat_count;

    /**
     * 默认司机id
     * 外键,关联到司机表主键id
     */
    private Long default_driver_id;

    /**
     * 默认车辆id
     * 外键,关联到车辆表主键id
     */
    private Long default_car_id;

    /**
     * 路线id
     * 外键,关联到路线表主键id
     */
    private Long route_id;

    /**
     * 班次价格（基价）
     */
    private Double schedules_price;

    /**
     * 是否删除
     */
    private Integer is_delete;

    /**
     * 添加时间
     */
    private String add_time;

}
