/*
 * Holds one row that pairs a role_id with an author_id, linking a role to a permission through its
 * own role_author_id key. Every setter returns this for chaining, and nothing here prevents two
 * objects from holding the same pair.
 */
package com.sq.jz.driver.bean;

/**
 * 角色权限表
 */
public class RoleAuthorTab extends BaseEntity {
    /**
     * 角色权限id
     * 主键id
     */
    private Long role_author_id;

    public RoleAuthorTab setRole_author_id(Long role_author_id) {
        this.role_author_id = role_author_id;
        return this;
    }

    public Long getRole_author_id() {
        return role_author_id;
    }

    /**
     * Only one role per row; a role with several permissions needs one RoleAuthorTab per
     * permission.
     */
    public RoleAuthorTab setRole_id(Long role_id) {
        this.role_id = role_id;
        return this;
    }

    public Long getRole_id() {
        return role_id;
    }

    public RoleAuthorTab setAuthor_id(Long author_id) {
        this.author_id = author_id;
        return this;
    }

    public Long getAuthor_id() {
        return author_id;
    }

    /**
     * 角色外键id
     * 关联到角色表的主键id
     */
    private Long role_id;

    /**
     * 权限外键id
     * 关联权限表的主键id
     */
    private Long author_id;

}
