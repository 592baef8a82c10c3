/*
 * Holds one picture attached to a station: its id, the owning station_id, the image path, a
 * description and a delete flag. Every setter returns this for chaining, and no method checks or
 * transforms a value.
 */
package com.sq.jz.driver.bean;

/**
 * 图片表
 */
public class PictureTab extends BaseEntity {

    /**
     * 站点图片id
     * 主键id
     */
    private Long picture_id;

    /**
     * 图片外键站点id
     * 关联到站点表的主键id
     */
    private Long station_id;

    /**
     * 图片路径
     */
    private String picture_url;

    /**
     * 图片描述
     */
    private String picture_describe;

    /**
     * 是否删除
     */
    private Integer is_delete;

    public PictureTab setPicture_id(Long picture_id) {
        this.picture_id = picture_id;
        return this;
    }

    public Long getPicture_id() {
        return picture_id;
    }

    /**
     * Links the picture to a station; nothing here limits how many pictures share the same
     * station_id.
     */
    public PictureTab setStation_id(Long station_id) {
        this.station_id = station_id;
        return this;
    }

    public Long getStation_id() {
        return station_id;
    }

    /**
     * The path is a plain String, stored without validating or resolving it.
     */
    public PictureTab setPicture_url(String picture_url) {
        this.picture_url = picture_url;
        return this;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public PictureTab setPicture_describe(String picture_describe) {
        this.picture_describe = picture_describe;
        return this;
    }

    public String getPicture_describe() {
        return picture_describe;
    }

    public PictureTab setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public Integer getIs_delete() {
        return is_delete;
    }
}
