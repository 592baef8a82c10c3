/*
 * Holds one stop of a schedule: the schedules_id and station_id it links, the departure time, the
 * stop's position, and station details such as coordinates, name, pinyin, type and notices.
 * Setters for the link and stop fields return this for chaining, while those for the station
 * details return void, so a chain has to end before them. Nothing in this class checks a value or
 * loads station details from station_id.
 */
package com.sq.jz.driver.bean;

/**
 * 班次的站点
 */
public class SchedulesStationTab extends BaseEntity {

    /**
     * 班次站点id
     * 主键id
     */
    private Long schedules_station_id;

    public SchedulesStationTab setSchedules_station_id(Long schedules_station_id) {
        this.schedules_station_id = schedules_station_id;
        return this;
    }

    public Long getSchedules_station_id() {
        return schedules_station_id;
    }

    public SchedulesStationTab setSchedules_id(Long schedules_id) {
        this.schedules_id = schedules_id;
        return this;
    }

    public Long getSchedules_id() {
        return schedules_id;
    }

    public SchedulesStationTab setStation_id(Long station_id) {
        this.station_id = station_id;
        return this;
    }

    public Long getStation_id() {
        return station_id;
    }

    /**
     * The departure time is a String, so comparing two stops by time depends on the format the
     * caller stored.
     */
    public SchedulesStationTab setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
        return this;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    /**
     * Stored as given; ordering stops by this number is left to the caller.
     */
    public SchedulesStationTab setStation_sequence(Integer station_sequence) {
        this.station_sequence = station_sequence;
        return this;
    }

    public Integer getStation_sequence() {
        return station_sequence;
    }

    public SchedulesStationTab setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    /**
     * 班次id
     * 外键,关联到班次表的主键id
     */
    private Long schedules_id;

    /**
     * 站点id
     * 外键,关联到站点表的主键id
     */
    private Long station_id;

    /**
     * 发车时间
     */
    private String departure_time;

    /**
     * 站点顺序
     */
    private Integer station_sequence;

    /**
     * 是否删除
     */
    private Integer is_delete;
    /**
     * 站点经度
     */
    private  double station_longitude;
    /**
     * 站点纬度
     */
    private  double station_latitude;

    /**
     * A primitive double that defaults to 0.0, so a stop whose longitude was never set reads as
     * 0.0, not null, and cannot be told apart from a real zero.
     */
    public double getStation_longitude() {
        return station_longitude;
    }

    /**
     * Returns void, unlike the setters for the link fields, so it cannot be chained.
     */
    public void setStation_longitude(double station_longitude) {
        this.station_longitude = station_longitude;
    }

    /**
     * The latitude also defaults to 0.0 when it was never set.
     */
    public double getStation_latitude() {
        return station_latitude;
    }

    public void setStation_latitude(double station_latitude) {
        this.station_latitude = station_latitude;
    }

    /**
     * 乘车提示
     */
    private String station_notice;

    /**
     * Station text fields are copies held on this object and are not loaded from station_id.
     */
    public String getStation_notice() {
        return station_notice;
    }

    public void setStation_notice(String station_notice) {
        this.station_notice = station_notice;
    }

    public String getStation_introduce() {
        return station_introduce;
    }

    public void setStation_introduce(String station_introduce) {
        this.station_introduce = station_introduce;
    }

    public String getStation_attention() {
        return station_attention;
    }

    public void setStation_attention(String station_attention) {
        this.station_attention = station_attention;
    }

    public String getStation_characteristic() {
        return station_characteristic;
    }

    public void setStation_characteristic(String station_characteristic) {
        this.station_characteristic = station_characteristic;
    }

    /**
     * 站点介绍
     */
    private String station_introduce;
    /**
     * 车站注意事项
     */
    private String station_attention;
    /**
     * 车站特色
     */
    private String station_characteristic;

    public String getStation_pinyin() {
        return station_pinyin;
    }

    public void setStation_pinyin(String station_pinyin) {
        this.station_pinyin = station_pinyin;
    }

    /**
     * A boxed code that is null until set; its values are listed on the field and are not checked
     * here.
     */
    public Integer getStation_type() {
        return station_type;
    }

    public void setStation_type(Integer station_type) {
        this.station_type = station_type;
    }

    /**
     * 站点汉字转拼音
     */
    private String station_pinyin;

    /**
     * 站点类型
     * 字典表: 1:上区;2:下区
     */
    private Integer station_type;

    /**
     * The name is held on the stop itself, and nothing here keeps it in step with station_pinyin.
     */
    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    /**
     * 站点名称
     */
    private String station_name;

}
