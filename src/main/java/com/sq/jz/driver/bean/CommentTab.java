/*
 * Carries one comment on an order together with rating figures. These include the ids of the
 * orders, dispatcher, driver and user, the deposit trade number, the text and level, and counts of
 * good, middle and bad ratings with their total and a rate. They also cover the commenter's
 * nickname and phone. Some setters return this and others return void, so chaining works only
 * across the first kind.
 */
package com.sq.jz.driver.bean;

/**
    * 评论表
    */
public class CommentTab extends BaseEntity{
    /**
     * Integer, unlike the Long ids beside it, so it cannot hold values above 2147483647.
     */
    private Integer comment_id;//评论id

    private Long child_order_id;//子订单id

    private Long parent_order_id;//父订单id

    private Long dispatcher_id;//调度员id

    private Long driver_id;//司机id

    private String deposit_out_trade_no;//定金单号

    private String comment_content;//评论内容

    /**
     * The three counts, service_num and service_avg are primitives, so a new object reports 0 for
     * each rather than null, and a stored 0 cannot be told apart from unset.
     */
    private int middle_service;//中评数量

    private int good_service;//好评数量

    private int bad_service;//差评数量

    private String add_time;//添加时间

    private Long user_id;//用户id

    private String start_addr;//出发地址

    private String end_addr;//目的地址

    /**
     * Nothing ties this total to the three counts; for 8 good, 1 middle and 1 bad, storing 10 is
     * up to the caller.
     */
    private int service_num;//评论总数

    /**
     * Not computed here from the counts; whatever float the caller passes is kept, with float
     * precision of about seven significant digits.
     */
    private  float service_avg;//好评率

    /**
     * Boxed Double, null until set; its setter returns this while its getter sits further down,
     * after the id accessors.
     */
    private Double comment_level;

    private String nickname;//用户昵称

    private String phone;

    public CommentTab setComment_id(Integer comment_id){
    this.comment_id = comment_id;
    return this;
    }

    public Integer getComment_id(){
    return this.comment_id;
    }

    public CommentTab setComment_content(String comment_content){
    this.comment_content = comment_content;
    return this;
    }

    public String getComment_content(){
    return this.comment_content;
    }

    public int getMiddle_service() {
        return middle_service;
    }

    public void setMiddle_service(int middle_service) {
        this.middle_service = middle_service;
    }

    public int getGood_service() {
        return good_service;
    }

    public void setGood_service(int good_service) {
        this.good_service = good_service;
    }

    public int getBad_service() {
        return bad_service;
    }

    public void setBad_service(int bad_service) {
        this.bad_service = bad_service;
    }

    public CommentTab setAdd_time(String add_time){
    this.add_time = add_time;
    return this;
    }

    public String getAdd_time(){
    return this.add_time;
    }

    public CommentTab setUser_id(Long user_id){
        this.user_id = user_id;
        return this;
    }

    public Long getUser_id(){
        return this.user_id;
    }

    public CommentTab setParent_order_id(Long parent_order_id){
    this.parent_order_id = parent_order_id;
    return this;
    }

    public Long getParent_order_id(){
    return this.parent_order_id;
    }

    /**
     * Returns this, so it chains with setComment_id, setAdd_time, setUser_id and
     * setParent_order_id, but not after the void setters such as setChild_order_id.
     */
    public CommentTab setComment_level(Double comment_level){
    this.comment_level = comment_level;
    return this;
    }

    public Long getChild_order_id() {
        return child_order_id;
    }

    public void setChild_order_id(Long child_order_id) {
        this.child_order_id = child_order_id;
    }

    public Long getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(Long driver_id) {
        this.driver_id = driver_id;
    }

    public Long getDispatcher_id() {
        return dispatcher_id;
    }

    public void setDispatcher_id(Long dispatcher_id) {
        this.dispatcher_id = dispatcher_id;
    }

    public String getDeposit_out_trade_no() {
        return deposit_out_trade_no;
    }

    public void setDeposit_out_trade_no(String deposit_out_trade_no) {
        this.deposit_out_trade_no = deposit_out_trade_no;
    }

    public String getStart_addr() {
        return start_addr;
    }

    public void setStart_addr(String start_addr) {
        this.start_addr = start_addr;
    }

    public String getEnd_addr() {
        return end_addr;
    }

    public void setEnd_addr(String end_addr) {
        this.end_addr = end_addr;
    }

    public int getService_num() {
        return service_num;
    }

    public void setService_num(int service_num) {
        this.service_num = service_num;
    }

    public float getService_avg() {
        return service_avg;
    }

    public void setService_avg(float service_avg) {
        this.service_avg = service_avg;
    }


    public Double getComment_level() {
        return comment_level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
