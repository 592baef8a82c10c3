/*
 * Holds one refund request: the refund row id, the order references, the amount, the reason and
 * the request number. Every setter returns this for chaining, and nothing in the class validates
 * the values.
 */
package com.sq.jz.driver.bean;

public class AlipayRefund extends BaseEntity {

	private Long id;// 退款表id
	/**
	 * Neither the rule that this and trade_no cannot both be empty nor the amount cap below is
	 * enforced here, so callers must ensure them.
	 */
	private String out_trade_no;// 订单支付时传入的商户订单号,不能和 trade_no同时为空。
	private String trade_no;// 支付宝交易号，和商户订单号不能同时为空
	private Double refund_amount;// 需要退款的金额，该金额不能大于订单金额,单位为元，支持两位小数
	private String refund_reason;// 退款的原因说明
	/**
	 * This class neither generates this value nor checks that it is unique across refunds of one
	 * trade.
	 */
	private String out_request_no;// 标识一次退款请求，同一笔交易多次退款需要保证唯一，
									// 如需部分退款，则此参数必传

	public AlipayRefund setId(Long id) {
		this.id = id;
		return this;
	}

	public Long getId() {
		return id;
	}

	public AlipayRefund setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
		return this;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public AlipayRefund setTrade_no(String trade_no) {
		this.trade_no = trade_no;
		return this;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public AlipayRefund setRefund_amount(Double refund_amount) {
		this.refund_amount = refund_amount;
		return this;
	}

	public Double getRefund_amount() {
		return refund_amount;
	}

	public AlipayRefund setRefund_reason(String refund_reason) {
		this.refund_reason = refund_reason;
		return this;
	}

	public String getRefund_reason() {
		return refund_reason;
	}

	/**
	 * Returns this like the other setters, so a whole refund can be built in one chained
	 * expression.
	 */
	public AlipayRefund setOut_request_no(String out_request_no) {
		this.out_request_no = out_request_no;
		return this;
	}

	public String getOut_request_no() {
		return out_request_no;
	}

}
