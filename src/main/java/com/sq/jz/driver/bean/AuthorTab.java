/*
 * Holds one permission entry: id, name, link, class, sort position, module id and a soft-delete
 * flag. Setters return this so calls can be chained.
 */
package com.sq.jz.driver.bean;

public class AuthorTab extends BaseEntity {
	private Long author_id;// 权限id
	private String author_name;// 权限名称
	private String author_url;// 权限连接
	private String author_class;// 权限class
	/**
	 * Kept as a Long; this class does no sorting itself, so ordering depends on whoever reads it.
	 */
	private Long author_sort;// 权限排序
	private Long author_module_id;// 权限模块id
	/**
	 * An Integer rather than a boolean, so null and any number can be stored; only 0 and 1 carry
	 * the meanings noted.
	 */
	private Integer is_delete;// 是否删除 0=未删除 1=已删除

	public AuthorTab setAuthor_id(Long author_id) {
		this.author_id = author_id;
		return this;
	}

	public Long getAuthor_id() {
		return author_id;
	}

	public AuthorTab setAuthor_name(String author_name) {
		this.author_name = author_name;
		return this;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public AuthorTab setAuthor_url(String author_url) {
		this.author_url = author_url;
		return this;
	}

	public String getAuthor_url() {
		return author_url;
	}

	public AuthorTab setAuthor_class(String author_class) {
		this.author_class = author_class;
		return this;
	}

	public String getAuthor_class() {
		return author_class;
	}

	public AuthorTab setAuthor_sort(Long author_sort) {
		this.author_sort = author_sort;
		return this;
	}

	public Long getAuthor_sort() {
		return author_sort;
	}

	public AuthorTab setAuthor_module_id(Long author_module_id) {
		this.author_module_id = author_module_id;
		return this;
	}

	public Long getAuthor_module_id() {
		return author_module_id;
	}

	/**
	 * The setter does not restrict the value to 0 or 1, and it returns this for chaining.
	 */
	public AuthorTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}

	public Integer getIs_delete() {
		return is_delete;
	}

}
