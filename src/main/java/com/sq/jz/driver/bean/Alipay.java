/*
 * Holds one payment-notification record linked to an order: identifiers, buyer and seller
 * accounts, amounts, trade status and the signature fields. Every setter returns this, so a record
 * can be filled in one chain such as new
 * Alipay().setOrder_id(7).setTotal_fee(20.0).setTrade_status(s). Every getter returns the stored
 * value unchanged. No setter validates, converts or derives anything, so each field stays null
 * until it is set.
 */
package com.sq.jz.driver.bean;

public class Alipay extends BaseEntity {

	/**
	 * id is a Long while order_id below is an Integer, so an order id above 2147483647 cannot be
	 * stored in this record.
	 */
	private Long id;// 主键id
	private Integer order_id;// 订单id
	private String body;// 对一笔交易的具体描述信息。如果是多种商品，请将商品描述字符串累加传给body
	private String buyer_email;// 买家支付宝账号
	/**
	 * Kept as text; nothing here checks the prefix or the 16-digit length described in the note.
	 */
	private String buyer_id;// 买家支付宝账号对应的支付宝唯一用户号，以2088开头的纯16位数字
	private Double discount;// 折扣
	private String gmt_create;// 该笔交易创建的时间
	private String gmt_payment;// 该笔交易的买家付款时间
	private String is_total_fee_adjust;// 是否调整总价
	private String notify_id;// 支付宝通知流水号
	private String notify_time;// 通知时间
	private String notify_type;// 通知类型
	private String out_trade_no;// 商户网站订单系统中唯一订单号
	/**
	 * Any string is accepted; the single allowed value in the note is not enforced by the setter.
	 */
	private String payment_type;// 支付类型 只支持取值为1（商品购买）
	private Double price;// 商品的单价
	/**
	 * quantity is text while price is a Double, so any arithmetic with them requires the caller to
	 * parse quantity first.
	 */
	private String quantity;// 购买数量
	private String seller_email;// 卖家支付宝账号
	private String seller_id;// 卖家支付宝账号对应的支付宝唯一用户号
	private String subject;// 商品的标题/交易标题/订单标题/订单关键字等
	/**
	 * The amount fields are boxed Double, so null means the value was never set; unboxing it, as
	 * in double t = getTotal_fee(), throws NullPointerException.
	 */
	private Double total_fee;// 该笔订单的资金总额，单位为RMB-Yuan
	private String trade_no;// 该交易在支付宝系统中的交易流水号
	private String trade_status;// 交易状态
	private String use_coupon;// 是否在交易过程中使用了红包
	/**
	 * sign and sign_type are stored exactly as given; no signature is computed or verified in this
	 * class.
	 */
	private String sign;// 签名
	private String sign_type;// 签名类型
	private String charset;// 编码
	private Double invoice_amount;// 用户在交易中支付的可开发票的金额
	private Double receipt_amount;// 商家在交易中实际收到的款项，单位为元
	private Double buyer_pay_amount;// 用户在交易中支付的金额
	private String app_id;// 支付宝分配给开发者的应用ID
	private String version;// 调用的接口版本，固定为：1.0
	/**
	 * total_amount is stored separately from total_fee and the paid, received and invoice amounts;
	 * the class derives none of them from the others.
	 */
	private Double total_amount;// 支付宝系统中产生的订单金额，包含了折扣金额
	private String auth_app_id;// 授权商户的app_id
	private String buyer_logon_id;// 买家支付宝账号
	private Double point_amount;// 使用集分宝支付的金额，单位为元

	public Alipay setId(Long id) {
		this.id = id;
		return this;
	}

	public Long getId() {
		return id;
	}

	public Alipay setOrder_id(Integer order_id) {
		this.order_id = order_id;
		return this;
	}

	public Integer getOrder_id() {
		return order_id;
	}

	public Alipay setBody(String body) {
		this.body = body;
		return this;
	}

	public String getBody() {
		return body;
	}

	public Alipay setBuyer_email(String buyer_email) {
		this.buyer_email = buyer_email;
		return this;
	}

	public String getBuyer_email() {
		return buyer_email;
	}

	public Alipay setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
		return this;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public Alipay setDiscount(Double discount) {
		this.discount = discount;
		return this;
	}

	public Double getDiscount() {
		return discount;
	}

	public Alipay setGmt_create(String gmt_create) {
		this.gmt_create = gmt_create;
		return this;
	}

	public String getGmt_create() {
		return gmt_create;
	}

	public Alipay setGmt_payment(String gmt_payment) {
		this.gmt_payment = gmt_payment;
		return this;
	}

	public String getGmt_payment() {
		return gmt_payment;
	}

	public Alipay setIs_total_fee_adjust(String is_total_fee_adjust) {
		this.is_total_fee_adjust = is_total_fee_adjust;
		return this;
	}

	public String getIs_total_fee_adjust() {
		return is_total_fee_adjust;
	}

	public Alipay setNotify_id(String notify_id) {
		this.notify_id = notify_id;
		return this;
	}

	public String getNotify_id() {
		return notify_id;
	}

	public Alipay setNotify_time(String notify_time) {
		this.notify_time = notify_time;
		return this;
	}

	public String getNotify_time() {
		return notify_time;
	}

	public Alipay setNotify_type(String notify_type) {
		this.notify_type = notify_type;
		return this;
	}

	public String getNotify_type() {
		return notify_type;
	}

	public Alipay setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
		return this;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public Alipay setPayment_type(String payment_type) {
		this.payment_type = payment_type;
		return this;
	}

	public String getPayment_type() {
		return payment_type;
	}

	/**
	 * Like every setter here it assigns and returns this, so it can appear anywhere in a chain.
	 */
	public Alipay setPrice(Double price) {
		this.price = price;
		return this;
	}

	public Double getPrice() {
		return price;
	}

	public Alipay setQuantity(String quantity) {
		this.quantity = quantity;
		return this;
	}

	public String getQuantity() {
		return quantity;
	}

	public Alipay setSeller_email(String seller_email) {
		this.seller_email = seller_email;
		return this;
	}

	public String getSeller_email() {
		return seller_email;
	}

	public Alipay setSeller_id(String seller_id) {
		this.seller_id = seller_id;
		return this;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public Alipay setSubject(String subject) {
		this.subject = subject;
		return this;
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * Overwrites any earlier value; no check against price or quantity is made.
	 */
	public Alipay setTotal_fee(Double total_fee) {
		this.total_fee = total_fee;
		return this;
	}

	public Double getTotal_fee() {
		return total_fee;
	}

	public Alipay setTrade_no(String trade_no) {
		this.trade_no = trade_no;
		return this;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public Alipay setTrade_status(String trade_status) {
		this.trade_status = trade_status;
		return this;
	}

	public String getTrade_status() {
		return trade_status;
	}

	public Alipay setUse_coupon(String use_coupon) {
		this.use_coupon = use_coupon;
		return this;
	}

	public String getUse_coupon() {
		return use_coupon;
	}

	public Alipay setSign(String sign) {
		this.sign = sign;
		return this;
	}

	public String getSign() {
		return sign;
	}

	public Alipay setSign_type(String sign_type) {
		this.sign_type = sign_type;
		return this;
	}

	public String getSign_type() {
		return sign_type;
	}

	public Alipay setCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public String getCharset() {
		return charset;
	}

	/**
	 * invoice_amount, receipt_amount and buyer_pay_amount are independent; nothing checks that
	 * they sum to or stay under total_amount.
	 */
	public Alipay setInvoice_amount(Double invoice_amount) {
		this.invoice_amount = invoice_amount;
		return this;
	}

	public Double getInvoice_amount() {
		return invoice_amount;
	}

	public Alipay setReceipt_amount(Double receipt_amount) {
		this.receipt_amount = receipt_amount;
		return this;
	}

	public Double getReceipt_amount() {
		return receipt_amount;
	}

	public Alipay setBuyer_pay_amount(Double buyer_pay_amount) {
		this.buyer_pay_amount = buyer_pay_amount;
		return this;
	}

	public Double getBuyer_pay_amount() {
		return buyer_pay_amount;
	}

	public Alipay setApp_id(String app_id) {
		this.app_id = app_id;
		return this;
	}

	public String getApp_id() {
		return app_id;
	}

	/**
	 * Whatever string is passed is kept; the fixed value in the field note is not enforced.
	 */
	public Alipay setVersion(String version) {
		this.version = version;
		return this;
	}

	public String getVersion() {
		return version;
	}

	public Alipay setTotal_amount(Double total_amount) {
		this.total_amount = total_amount;
		return this;
	}

	public Double getTotal_amount() {
		return total_amount;
	}

	public Alipay setAuth_app_id(String auth_app_id) {
		this.auth_app_id = auth_app_id;
		return this;
	}

	public String getAuth_app_id() {
		return auth_app_id;
	}

	public Alipay setBuyer_logon_id(String buyer_logon_id) {
		this.buyer_logon_id = buyer_logon_id;
		return this;
	}

	public String getBuyer_logon_id() {
		return buyer_logon_id;
	}

	/**
	 * point_amount is kept apart from buyer_pay_amount; no total is derived from the two.
	 */
	public Alipay setPoint_amount(Double point_amount) {
		this.point_amount = point_amount;
		return this;
	}

	public Double getPoint_amount() {
		return point_amount;
	}

}
