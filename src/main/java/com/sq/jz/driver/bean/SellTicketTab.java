/*
 * Holds ticket counts for one selling point: a station name and sequence, a total ticket count and
 * counts broken down by ticket state. Its setters return void, so unlike the other beans here they
 * cannot be chained.
 */
package com.sq.jz.driver.bean;

/**
 * 售票点表
 */
public class SellTicketTab extends BaseEntity {

	/**
	 * All fields are nullable and start as null, so an unset count reads as null, not zero.
	 */
	private String station_name;// 车站名字
	/**
	 * No method keeps ticket_count equal to the sum of the per-state counts below; each count is
	 * stored as given.
	 */
	private Integer ticket_count;// 车票数量
	private Integer station_sequence;// 站点序号
	private Integer not_pay_tickets;// 未支付车票数量
	private Integer pay_tickets;// 已支付未使用车票数量
	private Integer used_tickets;// 已使用的车票
	private Integer sys_cancel_tickets;// 平台退的车票
	private Integer user_cancel_tickets;// 用户退的车票
	private Integer refund_tickets;// 前置退票数量

	public String getStation_name() {
		return station_name;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public Integer getTicket_count() {
		return ticket_count;
	}

	public void setTicket_count(Integer ticket_count) {
		this.ticket_count = ticket_count;
	}

	public Integer getStation_sequence() {
		return station_sequence;
	}

	public void setStation_sequence(Integer station_sequence) {
		this.station_sequence = station_sequence;
	}

	public Integer getNot_pay_tickets() {
		return not_pay_tickets;
	}

	public void setNot_pay_tickets(Integer not_pay_tickets) {
		this.not_pay_tickets = not_pay_tickets;
	}

	public Integer getPay_tickets() {
		return pay_tickets;
	}

	public void setPay_tickets(Integer pay_tickets) {
		this.pay_tickets = pay_tickets;
	}

	public Integer getUsed_tickets() {
		return used_tickets;
	}

	public void setUsed_tickets(Integer used_tickets) {
		this.used_tickets = used_tickets;
	}

	public Integer getSys_cancel_tickets() {
		return sys_cancel_tickets;
	}

	public void setSys_cancel_tickets(Integer sys_cancel_tickets) {
		this.sys_cancel_tickets = sys_cancel_tickets;
	}

	public Integer getUser_cancel_tickets() {
		return user_cancel_tickets;
	}

	public void setUser_cancel_tickets(Integer user_cancel_tickets) {
		this.user_cancel_tickets = user_cancel_tickets;
	}

	public Integer getRefund_tickets() {
		return refund_tickets;
	}

	/**
	 * Like every setter here, it accepts negative or null values without checks.
	 */
	public void setRefund_tickets(Integer refund_tickets) {
		this.refund_tickets = refund_tickets;
	}

}
