/*
 * Holds one route: its name, owning company_id, start and end stations as text, a route type code,
 * a relation-stations string and a delete flag. Every setter returns this for chaining, and no
 * field is derived from another.
 */
package com.sq.jz.driver.bean;

/**
 * 路线表
 */
public class RouteTab extends BaseEntity {
    /**
     * 路线id
     * 主键id
     */
    private Long route_id;

    public RouteTab setRoute_id(Long route_id) {
        this.route_id = route_id;
        return this;
    }

    public Long getRoute_id() {
        return route_id;
    }

    public RouteTab setRoute_name(String route_name) {
        this.route_name = route_name;
        return this;
    }

    public String getRoute_name() {
        return route_name;
    }

    public RouteTab setCompany_id(Long company_id) {
        this.company_id = company_id;
        return this;
    }

    public Long getCompany_id() {
        return company_id;
    }

    /**
     * The start station is stored as text, not as a station id, so it is not tied to any station
     * record by this class.
     */
    public RouteTab setRoute_start_station(String route_start_station) {
        this.route_start_station = route_start_station;
        return this;
    }

    public String getRoute_start_station() {
        return route_start_station;
    }

    public RouteTab setRoute_end_station(String route_end_station) {
        this.route_end_station = route_end_station;
        return this;
    }

    public String getRoute_end_station() {
        return route_end_station;
    }

    /**
     * Stores the type code without checking it against the dictionary values listed on the field.
     */
    public RouteTab setRoute_type(Integer route_type) {
        this.route_type = route_type;
        return this;
    }

    public Integer getRoute_type() {
        return route_type;
    }

    /**
     * A plain String whose format is not parsed or checked here; any code that reads it has to
     * know the format it was written in.
     */
    public RouteTab setRoute_relation_stations(String route_relation_stations) {
        this.route_relation_stations = route_relation_stations;
        return this;
    }

    public String getRoute_relation_stations() {
        return route_relation_stations;
    }

    public RouteTab setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    /**
     * 路线名称
     */
    private String route_name;

    /**
     * 公司id
     * 外键,关联到公司表主键id
     */
    private Long company_id;

    /**
     * 线路起点
     */
    private String route_start_station;

    /**
     * 线路终点
     */
    private String route_end_station;

    /**
     * 路线类型
     * 字典表:1:往返;2:短途;3:跨城市;4:跨省;
     */
    private Integer route_type;

    /**
     * 控制中间站点查询范围
     */
    private String route_relation_stations;

    /**
     * 是否删除
     */
    private Integer is_delete;


}
