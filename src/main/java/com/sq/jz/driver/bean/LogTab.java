/*
 * Holds one operation log entry: the user id, the area acted on, a description, the statement
 * text, the time added and a delete flag. Every setter assigns its field and returns this object,
 * so an entry can be built in one chained expression.
 */
package com.sq.jz.driver.bean;

/**
    * 操作日志（用户登录退出操作）
    */
public class LogTab extends BaseEntity{
    private Long log_id;//日志id

    private Long user_id;//用户id

    private String option_part;//操作部分（卖品，商户）

    private String operation_content;//操作内容

    /**
     * Kept as a plain string; the class neither runs nor checks it.
     */
    private String operation_sql;//操作语句

    private String add_time;//添加时间

    private Integer is_delete;//是否删除0否1是

    /**
     * For example, new LogTab().setUser_id(7L).setOperation_content("login") returns the same
     * entry with both fields set.
     */
    public LogTab setLog_id(Long log_id){
    this.log_id = log_id;
    return this;
    }

    public Long getLog_id(){
    return this.log_id;
    }

    public LogTab setUser_id(Long user_id){
    this.user_id = user_id;
    return this;
    }

    public Long getUser_id(){
    return this.user_id;
    }

    public LogTab setOption_part(String option_part){
    this.option_part = option_part;
    return this;
    }

    public String getOption_part(){
    return this.option_part;
    }

    public LogTab setOperation_content(String operation_content){
    this.operation_content = operation_content;
    return this;
    }

    public String getOperation_content(){
    return this.operation_content;
    }

    public LogTab setOperation_sql(String operation_sql){
    this.operation_sql = operation_sql;
    return this;
    }

    public String getOperation_sql(){
    return this.operation_sql;
    }

    public LogTab setAdd_time(String add_time){
    this.add_time = add_time;
    return this;
    }

    public String getAdd_time(){
    return this.add_time;
    }

    public LogTab setIs_delete(Integer is_delete){
    this.is_delete = is_delete;
    return this;
    }

    public Integer getIs_delete(){
    return this.is_delete;
    }

}
