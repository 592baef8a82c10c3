/*
 * Carries one parent order as a plain data holder. It holds ids that tie the order to a user,
 * driver, car, dispatcher, task and package, along with fare, deposit and bargain amounts, payment
 * channels and third-party trade numbers, invoice details, and the list of child orders. No method
 * computes, checks or cross-links anything, so each field holds only what a caller or mapper last
 * set, and unset boxed fields stay null. About half the setters return this for chaining and the
 * rest return void, so a chain has to end before the first void setter. The fields prefixed cotab_
 * hold values for a single child order, stored beside the childrenOrders list and separate from
 * it.
 */
package com.sq.jz.driver.bean;

import java.util.List;

/**
 * 父订单,显示出来的表格,是父订单实体类
 */
public class ParentOrderTab extends BaseEntity {

    /**
     * 用户id
     * 外键,关联到用户表主键id
     */
    private Long user_id;
    /**
     * 订单类型
     * 字典表:  1:单次,备注是散客;2:包车,备注是套餐;3:专线,备注是路线;
     */
    private Integer order_type;
    /**
     * 包车,专线套餐的id
     * 包车类型为2时候有值:关联到班次或专线表主键id
     * 包车类型为3时候有值,关联到套餐表主键id
     */
    private Long package_id;
    /**
     * 用户使用的计价方法
     */
    private Integer charging_method;
    /**
     * 司机id
     * 外键,包车或专线时,关联到司机表主键id
     */
    private Long driver_id;
    /**
     * 车辆id
     * 外键,包车或专线时,关联到车辆表主键id
     */
    private Long car_id;
    /**
     * 车牌号
     */
    private String car_code;
    /**
     * 车辆颜色
     */
    private String car_color;
    /**
     * 调度员id
     * 外键,关联到接单员表主键id
     */
    private Long dispatcher_id;
    /**
     * 调度员姓名
     */
    private String dispatcher_name;
    /**
     * 调度员电话
     */
    private String dispatcher_phone;
    /**
     * 车费总计,不包括停车费和高速费
     * 单位:元
     */
    private Double total_price;
    /**
     * 远期价格
     */
    private Double future_price;
    /**
     * 订金
     */
    private Double order_deposit;
    /**
     * 订单支付类型
     * 字典表:1:订金;2:尾款;3:全款;
     */
    private Integer pay_type;
    /**
     * 远期单程、往返类型
     */
    private Double journey_type;
    /**
     * 子订单列表
     */
    private List<ChildOrderTab> childrenOrders;


    /**
     * Returns the stored name as given; it is not looked up from dispatcher_id, so the two can
     * disagree if only one of them is updated.
     */
    public String getDispatcher_name() {
        return dispatcher_name;
    }

    /**
     * Returns void, unlike setDispatcher_id, so it cannot sit in the middle of a setter chain.
     */
    public void setDispatcher_name(String dispatcher_name) {
        this.dispatcher_name = dispatcher_name;
    }

    /**
     * A stored copy of the phone number, separate from dispatcher_id, and null until set.
     */
    public String getDispatcher_phone() {
        return dispatcher_phone;
    }

    public void setDispatcher_phone(String dispatcher_phone) {
        this.dispatcher_phone = dispatcher_phone;
    }

    /**
     * Returns dtab_name, which is declared further down among the accessors; it is null until the
     * setter is called.
     */
    public String getDtab_name() {
        return dtab_name;
    }

    public void setDtab_name(String dtab_name) {
        this.dtab_name = dtab_name;
    }

    /**
     * Returns dtab_phone, which is also declared among the accessors and is null until set.
     */
    public String getDtab_phone() {
        return dtab_phone;
    }

    public void setDtab_phone(String dtab_phone) {
        this.dtab_phone = dtab_phone;
    }

    /**
     * Declared between methods rather than with the other fields; in Java, where a field is
     * declared does not change how it behaves.
     */
    private String dtab_name;

    /**
     * The plate number is kept on its own; nothing here fills it from car_id or checks that the
     * two match.
     */
    public String getCar_code() {
        return car_code;
    }

    public void setCar_code(String car_code) {
        this.car_code = car_code;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    private String dtab_phone;

    /**
     * Null when no car has been set, so unboxing the result without a check throws
     * NullPointerException.
     */
    public Long getCar_id() {
        return car_id;
    }

    public void setCar_id(Long car_id) {
        this.car_id = car_id;
    }

    /**
     * Passenger remarks, kept separate from dispatcher_remarks; each has its own setter.
     */
    public String getUser_remarks() {
        return user_remarks;
    }

    public void setUser_remarks(String user_remarks) {
        this.user_remarks = user_remarks;
    }

    /**
     * 乘客备注
     */
    private String user_remarks;

    /**
     * 支付方式
     * 字典表: 1: 支付宝,2:微信,3:余额,4:订金,5:尾款
     */
    private Integer pay_channel;
    /**
     * 是否删除
     */
    private Integer is_delete;
    /**
     * 与第三方交互的流水号
     */
    private String other_trade_no;
    /**
     * 与第三方交互的订单号
     */
    private String other_out_trade_no;
    /**
     * 订金支付流水号
     */
    private String deposit_trade_no;
    /**
     * 订金支付订单号
     */
    private String deposit_out_trade_no;
    /**
     * 订金支付方式
     */
    private Integer deposit_pay_channel;
    /**
     * 订金支付状态
     */
    private Integer deposit_pay_status;

    /**
     * 订单的最新状态
     */
    private Integer cotab_child_order_status;




    /**
     * 添加时间
     */
    private String add_time;

    /**
     * 生成订单的时间戳
     */
    private Long add_timestamp;
    /**
     * 议价
     */
    private Double bargain_price;

    /**
     * 该订单是否被选中 (对某个订单打包,该属性不做插表用)
     */
    private boolean isSelected = false;

    /**
     * 发票抬头
     */
    private String invoice_header;

    /**
     * 发票接收地址
     */
    private String invoice_address;


    /**
     * 发票子订单的乘客姓名
     *
     */
    private String cotab_passenger_name;

    /**
     * 发票子订单的乘客证件号
     */
    private String cotab_passenger_card;

    /**
     * 发票子订单的上车时间
     */
    private String cotab_order_start_time;

    /**
     * 终点站
     */
    private String cotab_end_addr;

    /**
     * 起点站
     */
    private String cotab_start_addr;

    /**
     * 车票的金额
     */
    private Double cotab_ticket_price;

    /**
     * 车票的类型
     */
    private Integer cotab_ticket_type;

    /**
     * 子订单的id
     */
    private Long cotab_child_order_id;

    /**
     * 调度员备注信息
     */
    private String dispatcher_remarks;


    /**
     * Returns the ID number as stored, with no format check in this class.
     */
    public String getCotab_passenger_card() {
        return cotab_passenger_card;
    }

    public void setCotab_passenger_card(String cotab_passenger_card) {
        this.cotab_passenger_card = cotab_passenger_card;
    }

    /**
     * Holds one child order's passenger name on the parent; nothing copies it to or from the
     * entries in childrenOrders.
     */
    public String getCotab_passenger_name() {
        return cotab_passenger_name;
    }

    public void setCotab_passenger_name(String cotab_passenger_name) {
        this.cotab_passenger_name = cotab_passenger_name;
    }

    /**
     * The boarding time is a String, so any format or ordering depends on what the caller stored.
     */
    public String getCotab_order_start_time() {
        return cotab_order_start_time;
    }

    public void setCotab_order_start_time(String cotab_order_start_time) {
        this.cotab_order_start_time = cotab_order_start_time;
    }

    public String getCotab_end_addr() {
        return cotab_end_addr;
    }

    public void setCotab_end_addr(String cotab_end_addr) {
        this.cotab_end_addr = cotab_end_addr;
    }

    public String getCotab_start_addr() {
        return cotab_start_addr;
    }

    public void setCotab_start_addr(String cotab_start_addr) {
        this.cotab_start_addr = cotab_start_addr;
    }

    /**
     * A boxed Double that is null until set; using it in arithmetic without a null check throws
     * NullPointerException.
     */
    public Double getCotab_ticket_price() {
        return cotab_ticket_price;
    }

    public void setCotab_ticket_price(Double cotab_ticket_price) {
        this.cotab_ticket_price = cotab_ticket_price;
    }

    public Integer getCotab_ticket_type() {
        return cotab_ticket_type;
    }

    public void setCotab_ticket_type(Integer cotab_ticket_type) {
        this.cotab_ticket_type = cotab_ticket_type;
    }

    /**
     * Identifies the single child order that the cotab_ fields describe; nothing here checks that
     * this id appears in childrenOrders.
     */
    public Long getCotab_child_order_id() {
        return cotab_child_order_id;
    }

    public void setCotab_child_order_id(Long cotab_child_order_id) {
        this.cotab_child_order_id = cotab_child_order_id;
    }

    /**
     * A boxed status code whose values are not defined in this class; null means it was never set.
     */
    public Integer getCotab_child_order_status() {
        return cotab_child_order_status;
    }

    public void setCotab_child_order_status(Integer cotab_child_order_status) {
        this.cotab_child_order_status = cotab_child_order_status;
    }



    /**
     * Backed by a primitive boolean that starts false, so unlike the boxed fields it is never
     * null; with an isSelected/setSelected pair, JavaBeans introspection sees a property named
     * selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this flag; no other field in the class reads it.
     */
    public void  setSelected(boolean selected) {
        isSelected = selected;
    }


    /**
     * Stored apart from user_remarks; setting one leaves the other unchanged.
     */
    public String getDispatcher_remarks() {
        return dispatcher_remarks;
    }

    public void setDispatcher_remarks(String dispatcher_remarks) {
        this.dispatcher_remarks = dispatcher_remarks;
    }









    /**
     * Kept separately from the add_time string; setting one does not update the other.
     */
    public Long getAdd_timestamp() {
        return add_timestamp;
    }

    public void setAdd_timestamp(Long add_timestamp) {
        this.add_timestamp = add_timestamp;
    }

    public String getInvoice_header() {
        return invoice_header;
    }

    public void setInvoice_header(String invoice_header) {
        this.invoice_header = invoice_header;
    }

    public String getInvoice_address() {
        return invoice_address;
    }

    public void setInvoice_address(String invoice_address) {
        this.invoice_address = invoice_address;
    }


    /**
     * Returns the same list object held in the field, so a caller's changes to it change this
     * order's children; it is null until setChildrenOrders is called.
     */
    public List<ChildOrderTab> getChildrenOrders() {
        return childrenOrders;
    }

    /**
     * Stores the given reference without copying it, so later changes to the passed list also show
     * through this object.
     */
    public void setChildrenOrders(List<ChildOrderTab> childrenOrders) {
        this.childrenOrders = childrenOrders;
    }

    /**
     * 父订单id
     * 主键id
     */
    private Long parent_order_id;

    /**
     * 任务id
     */
    private Long task_id;

    /**
     * Returns this for chaining, for example new
     * ParentOrderTab().setParent_order_id(1L).setUser_id(2L).setOrder_type(1).
     */
    public ParentOrderTab setParent_order_id(Long parent_order_id) {
        this.parent_order_id = parent_order_id;
        return this;
    }

    public Long getParent_order_id() {
        return parent_order_id;
    }

    public ParentOrderTab setTask_id(Long task_id) {
        this.task_id = task_id;
        return this;
    }

    public Long getTask_id() {
        return task_id;
    }

    public ParentOrderTab setUser_id(Long user_id) {
        this.user_id = user_id;
        return this;
    }

    public Long getUser_id() {
        return user_id;
    }

    /**
     * A boxed Double that is null until set; nothing in this class relates it to total_price.
     */
    public Double getFuture_price() {
        return future_price;
    }

    /**
     * Returns void, so it has to be called as its own statement rather than inside a chain.
     */
    public void setFuture_price(Double future_price) {
        this.future_price = future_price;
    }

    /**
     * Stores the value as given; no total is computed here. With total_price 100.0 and
     * order_deposit 30.0, for example, the remaining 70.0 is not stored on this object.
     */
    public ParentOrderTab setTotal_price(Double total_price) {
        this.total_price = total_price;
        return this;
    }

    public Double getTotal_price() {
        return total_price;
    }


    /**
     * This channel is kept separate from deposit_pay_channel, so a deposit and a later payment can
     * record different channels.
     */
    public ParentOrderTab setPay_channel(Integer pay_channel) {
        this.pay_channel = pay_channel;
        return this;
    }

    public Integer getPay_channel() {
        return pay_channel;
    }

    /**
     * A boxed delete flag; this class does not filter on it or act on its value.
     */
    public ParentOrderTab setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
        return this;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    public ParentOrderTab setDriver_id(Long driver_id) {
        this.driver_id = driver_id;
        return this;
    }

    public Long getDriver_id() {
        return driver_id;
    }


    /**
     * Stores the payment type code without checking it against the dictionary values listed on the
     * field.
     */
    public ParentOrderTab setPay_type(Integer pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    public Integer getPay_type() {
        return pay_type;
    }




    /**
     * The value is a Double, so a code of 1 is returned as 1.0, and Double.equals against an
     * Integer 1 returns false.
     */
    public Double getJourney_type() {
        return journey_type;
    }

    public void setJourney_type(Double journey_type) {
        this.journey_type = journey_type;
    }

    /**
     * Stored apart from total_price; nothing here replaces or adjusts the fare when a bargain
     * price is set.
     */
    public Double getBargain_price() {
        return bargain_price;
    }

    public void setBargain_price(Double bargain_price) {
        this.bargain_price = bargain_price;
    }



    /**
     * add_time is a String with no parsing here, and it does not update add_timestamp.
     */
    public ParentOrderTab setAdd_time(String add_time) {
        this.add_time = add_time;
        return this;
    }

    public String getAdd_time() {
        return add_time;
    }


    /**
     * Which table this id points to depends on order_type, as the field comment says; nothing here
     * checks that the two are consistent.
     */
    public ParentOrderTab setPackage_id(Long package_id) {
        this.package_id = package_id;
        return this;
    }

    public Long getPackage_id() {
        return package_id;
    }

    public ParentOrderTab setOrder_type(Integer order_type) {
        this.order_type = order_type;
        return this;
    }

    public Integer getOrder_type() {
        return order_type;
    }

    /**
     * The deposit amount is not checked against total_price, so a deposit larger than the fare is
     * accepted as given.
     */
    public ParentOrderTab setOrder_deposit(Double order_deposit) {
        this.order_deposit = order_deposit;
        return this;
    }

    public Double getOrder_deposit() {
        return order_deposit;
    }

    public ParentOrderTab setDispatcher_id(Long dispatcher_id) {
        this.dispatcher_id = dispatcher_id;
        return this;
    }

    public Long getDispatcher_id() {
        return dispatcher_id;
    }

    /**
     * A boxed code whose values are not defined in this class; it is stored as given.
     */
    public ParentOrderTab setCharging_method(Integer charging_method) {
        this.charging_method = charging_method;
        return this;
    }

    public Integer getCharging_method() {
        return charging_method;
    }

    public ParentOrderTab setDeposit_pay_channel(Integer deposit_pay_channel) {
        this.deposit_pay_channel = deposit_pay_channel;
        return this;
    }

    public Integer getDeposit_pay_channel() {
        return deposit_pay_channel;
    }

    /**
     * Deposit payment state is kept apart from pay_type; neither is updated when the other
     * changes.
     */
    public ParentOrderTab setDeposit_pay_status(Integer deposit_pay_status) {
        this.deposit_pay_status = deposit_pay_status;
        return this;
    }

    public Integer getDeposit_pay_status() {
        return deposit_pay_status;
    }

    /**
     * The deposit has its own pair of trade numbers, separate from other_out_trade_no and
     * other_trade_no, so each payment keeps its own references.
     */
    public ParentOrderTab setDeposit_out_trade_no(String deposit_out_trade_no) {
        this.deposit_out_trade_no = deposit_out_trade_no;
        return this;
    }

    public String getDeposit_out_trade_no() {
        return deposit_out_trade_no;
    }

    public ParentOrderTab setDeposit_trade_no(String deposit_trade_no) {
        this.deposit_trade_no = deposit_trade_no;
        return this;
    }

    public String getDeposit_trade_no() {
        return deposit_trade_no;
    }

    /**
     * Stores the order number given to the third party; it is not generated here.
     */
    public ParentOrderTab setOther_out_trade_no(String other_out_trade_no) {
        this.other_out_trade_no = other_out_trade_no;
        return this;
    }

    public String getOther_out_trade_no() {
        return other_out_trade_no;
    }

    /**
     * Stores the serial number returned by the third party; it is null until set.
     */
    public ParentOrderTab setOther_trade_no(String other_trade_no) {
        this.other_trade_no = other_trade_no;
        return this;
    }

    public String getOther_trade_no() {
        return other_trade_no;
    }


}
