/*
 * Holds one seat record for a date, with the purchased and the externally disabled seats each
 * given both as text and as a count, plus a delete flag, and with setters that return this for
 * chaining.
 */
package com.sq.jz.driver.bean;

import java.util.Date;

public class SeatTab extends BaseEntity{
    private Long seat_id;//'主键uuid'
    /**
     * The two numbers strings and the two counts are set separately, so nothing here keeps a count
     * equal to the number of entries in its string.
     */
    private String buied_seat_numbers;//'已购座位N'
    private String disable_seat_numbers;//'被外部禁用的座位U'
    private Date seat_date;//'日期'
    private Integer buied_seat_count;//'已购座位总数'
    private Integer disable_seat_count;//'被外部禁用的座位总数'
    private Integer is_delete;//'是否删除'

    public SeatTab setSeat_id(Long seat_id) {
        this.seat_id = seat_id;
        return this;
    }

    public Long getSeat_id() {
        return seat_id;
    }

    public SeatTab setBuied_seat_numbers(String buied_seat_numbers) {
        this.buied_seat_numbers = buied_seat_numbers;
        return this;
    }

    public String getBuied_seat_numbers() {
        return buied_seat_numbers;
    }

    public SeatTab setDisable_seat_numbers(String disable_seat_numbers) {
        this.disable_seat_numbers = disable_seat_numbers;
        return this;
    }

    public String getDisable_seat_numbers() {
        return disable_seat_numbers;
    }

    /**
     * Keeps the caller's Date object itself, not a copy, so later changes to that object show
     * through getSeat_date, and the getter hands out that same object.
     */
    public SeatTab setSeat_date(Date seat_date) {
        this.seat_date = seat_date;
        return this;
    }

    public Date getSeat_date() {
        return seat_date;
    }

    public SeatTab setBuied_seat_count(Integer buied_seat_count) {
        this.buied_seat_count = buied_seat_count;
        return this;
    }

    public Integer getBuied_seat_count() {
        return buied_seat_count;
    }

    public SeatTab setDisable_seat_count(Integer disable_seat_count) {
        this.disable_seat_count = disable_seat_count;
        return this;
    }

    public Integer getDisable_seat_count() {
        return disable_seat_count;
    }

    public SeatTab setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public Integer getIs_delete() {
        return is_delete;
    }
}
