/*
 * Holds one row that places a station on a route, using route_id, station_id and a
 * station_sequence number, plus a delete flag. Every setter returns this for chaining, and no
 * value is checked.
 */
package com.sq.jz.driver.bean;

/**
 * 路线站点表
 */
public class RouteStationTab extends BaseEntity {

    /**
     * 路线站点id
     * 主键id
     */
    private Long route_station_id;

    public RouteStationTab setRoute_station_id(Long route_station_id) {
        this.route_station_id = route_station_id;
        return this;
    }

    public Long getRoute_station_id() {
        return route_station_id;
    }

    public RouteStationTab setRoute_id(Long route_id) {
        this.route_id = route_id;
        return this;
    }

    public Long getRoute_id() {
        return route_id;
    }

    public RouteStationTab setStation_id(Long station_id) {
        this.station_id = station_id;
        return this;
    }

    public Long getStation_id() {
        return station_id;
    }

    public RouteStationTab setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    /**
     * The position is stored as given; this class does not order rows or check that sequence
     * numbers on a route are unique or contiguous, so callers that need stop order have to sort by
     * this value.
     */
    public RouteStationTab setStation_sequence(Integer station_sequence) {
        this.station_sequence = station_sequence;
        return this;
    }

    public Integer getStation_sequence() {
        return station_sequence;
    }

    /**
     * 线路外键id
     * 关联到路线表的主键id
     */
    private Long route_id;

    /**
     * 站点外键id
     * 关联到站点表的主键id
     */
    private Long station_id;

    /**
     * 站点顺序
     */
    private Integer station_sequence;

    /**
     * 是否删除
     */
    private Integer is_delete;

}
