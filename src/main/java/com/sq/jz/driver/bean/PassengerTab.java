/*
 * Holds one passenger linked to a user through user_id, along with name, phone, ID card number, a
 * delete flag and the add time. Every setter returns this, so a record can be built in one chain,
 * and boxed fields stay null until they are set. The fields are declared after the accessors,
 * which does not change how the class behaves.
 */
package com.sq.jz.driver.bean;

/**
 * 乘客表
 */
public class PassengerTab extends BaseEntity {

    /**
     * 乘客id
     * 主键id
     */
    private Long passenger_id;

    public PassengerTab setPassenger_id(Long passenger_id) {
        this.passenger_id = passenger_id;
        return this;
    }

    public Long getPassenger_id() {
        return passenger_id;
    }

    /**
     * Nothing here limits how many PassengerTab objects share the same user_id.
     */
    public PassengerTab setUser_id(Long user_id) {
        this.user_id = user_id;
        return this;
    }

    public Long getUser_id() {
        return user_id;
    }

    public PassengerTab setPassenger_name(String passenger_name) {
        this.passenger_name = passenger_name;
        return this;
    }

    public String getPassenger_name() {
        return passenger_name;
    }

    public PassengerTab setPassenger_tel(String passenger_tel) {
        this.passenger_tel = passenger_tel;
        return this;
    }

    public String getPassenger_tel() {
        return passenger_tel;
    }

    /**
     * The card number is stored exactly as given, with no format or length check.
     */
    public PassengerTab setPassenger_card(String passenger_card) {
        this.passenger_card = passenger_card;
        return this;
    }

    public String getPassenger_card() {
        return passenger_card;
    }

    /**
     * The delete flag is only stored here and is not acted on by this class.
     */
    public PassengerTab setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    public PassengerTab setAdd_time(String add_time) {
        this.add_time = add_time;
        return this;
    }

    public String getAdd_time() {
        return add_time;
    }

    /**
     * 用户id
     * 外键,关联到用户表的主键id
     */
    private Long user_id;

    /**
     * 乘客姓名
     */
    private String passenger_name;
    /**
     * 乘客电话
     */
    private String passenger_tel;
    /**
     * 乘客证件号
     */
    private String passenger_card;
    /**
     * 是否删除
     */
    private Integer is_delete;
    /**
     * 添加时间
     */
    private String add_time;
}
