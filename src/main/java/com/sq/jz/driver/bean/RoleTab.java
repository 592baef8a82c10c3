/*
 * Holds one role: its id, its name and a delete flag. Every setter returns this for chaining, and
 * all three fields stay null until set.
 */
package com.sq.jz.driver.bean;

/**
 * 角色表
 */
public class RoleTab extends BaseEntity {
    /**
     * 角色id
     * 主键id
     */
    private Long role_id;


    public RoleTab setRole_id(Long role_id) {
        this.role_id = role_id;
        return this;
    }

    public Long getRole_id() {
        return role_id;
    }

    /**
     * The name is stored as given, with no uniqueness or empty-string check.
     */
    public RoleTab setRole_name(String role_name) {
        this.role_name = role_name;
        return this;
    }

    public String getRole_name() {
        return role_name;
    }

    public RoleTab setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    /**
     * 角色名称
     */
    private String role_name;

    /**
     * 是否删除
     */
    private Integer is_delete;

}
