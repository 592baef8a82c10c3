/*
 * Holds one company record: id, name, address, phone, manager name, time added and a delete flag.
 * Every setter assigns its field and returns this object for chaining, and every getter returns
 * the stored value as is.
 */
package com.sq.jz.driver.bean;

/**
    * 公司表
    */
public class CompanyTab extends BaseEntity{
    private Long company_id;//公司id

    private String company_name;//公司名称

    private String company_address;//公司地址

    private String company_phone;//公司手机号

    private String company_manager_name;//公司负责人姓名

    /**
     * Kept as a string, so its format is whatever the caller supplied.
     */
    private String add_time;//添加时间

    /**
     * Only the flag is kept; the class does not filter or hide a company whose flag is 1, and it
     * accepts any Integer or null.
     */
    private Integer is_delete;//是否删除0否1是

    public CompanyTab setCompany_id(Long company_id){
    this.company_id = company_id;
    return this;
    }

    public Long getCompany_id(){
    return this.company_id;
    }

    public CompanyTab setCompany_name(String company_name){
    this.company_name = company_name;
    return this;
    }

    public String getCompany_name(){
    return this.company_name;
    }

    public CompanyTab setCompany_address(String company_address){
    this.company_address = company_address;
    return this;
    }

    public String getCompany_address(){
    return this.company_address;
    }

    public CompanyTab setCompany_phone(String company_phone){
    this.company_phone = company_phone;
    return this;
    }

    public String getCompany_phone(){
    return this.company_phone;
    }

    public CompanyTab setCompany_manager_name(String company_manager_name){
    this.company_manager_name = company_manager_name;
    return this;
    }

    public String getCompany_manager_name(){
    return this.company_manager_name;
    }

    public CompanyTab setAdd_time(String add_time){
    this.add_time = add_time;
    return this;
    }

    public String getAdd_time(){
    return this.add_time;
    }

    public CompanyTab setIs_delete(Integer is_delete){
    this.is_delete = is_delete;
    return this;
    }

    public Integer getIs_delete(){
    return this.is_delete;
    }

}
