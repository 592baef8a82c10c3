/*
 * Holds one banner: id, image address, pin flag, soft-delete flag and category. Setters return
 * this for chaining.
 */
package com.sq.jz.driver.bean;

public class BannerTab extends BaseEntity {
	private Long banner_id;// bannerId
	private String banner_url;// banner加载地址
	/**
	 * In these flags 1 means yes, and the setters accept any Integer without checking.
	 */
	private Integer is_top;// 是否置顶 1=是 0=否
	private Integer is_delete;// 是否删除 1=是 0=否
	/**
	 * The category is a plain Integer; values other than 0 and 1 are stored without complaint.
	 */
	private Integer banner_type;// banner类别 0=司机管理特有 1=公用账号界面的轮播图

	public BannerTab setBanner_id(Long banner_id) {
		this.banner_id = banner_id;
		return this;
	}

	public Long getBanner_id() {
		return banner_id;
	}

	public BannerTab setBanner_url(String banner_url) {
		this.banner_url = banner_url;
		return this;
	}

	public String getBanner_url() {
		return banner_url;
	}

	public BannerTab setIs_top(Integer is_top) {
		this.is_top = is_top;
		return this;
	}

	public Integer getIs_top() {
		return is_top;
	}

	public BannerTab setIs_delete(Integer is_delete) {
		this.is_delete = is_delete;
		return this;
	}

	public Integer getIs_delete() {
		return is_delete;
	}

	public BannerTab setBanner_type(Integer banner_type) {
		this.banner_type = banner_type;
		return this;
	}

	public Integer getBanner_type() {
		return banner_type;
	}

}
