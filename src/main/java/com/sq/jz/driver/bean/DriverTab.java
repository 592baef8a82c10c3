/*
 * Holds one driver record: company link, personal details, licence images, phone, registration
 * status, login password and token, plate number and seat count. Setters up to setDriver_token
 * return this for chaining, while the two for car_code and car_seat_number return void. The class
 * does no validation, so any string or Integer, including null, is stored as given.
 */
package com.sq.jz.driver.bean;

/**
    * 司机表
    */
public class DriverTab extends BaseEntity{
    private Long driver_id;//司机id

    /**
     * Links the driver to a company by id only; no company object is held.
     */
    private Long company_id;//公司id

    private String name;//名字

    private String gender;//性别

    private String head_url;//头像url

    private String address;//地址

    private String driverslicense;//驾驶证

    /**
     * Stored as plain strings alongside driverslicense; nothing checks that front and back are set
     * together.
     */
    private String driverslicense_pros;//驾驶证正面

    private String driverslicense_cons;//驾驶证反面

    private String phone;//电话

    private String add_time;//添加时间

    /**
     * A bare Integer; the class neither restricts it to the listed values nor orders the moves
     * between them.
     */
    private Integer driver_status;//注册状态:0未注册，1审核中，2审核未通过，3审核已通过

    private Integer is_delete;//是否删除0否1是

    /**
     * getPassword returns exactly what setPassword stored, since the class applies no
     * transformation to it.
     */
    private String password;//登陆的密码

    /**
     * Holds whatever token string is set; the class does not generate, expire or compare it.
     */
    private String driver_token;//登陆时token

    private String car_code;//车牌号

    /**
     * Kept apart from the car-type seat count in CarTypeTab; the class does not compare the two.
     */
    private Integer car_seat_number;//座位数

    public DriverTab setDriver_id(Long driver_id){
    this.driver_id = driver_id;
    return this;
    }

    public Long getDriver_id(){
    return this.driver_id;
    }

    public DriverTab setCompany_id(Long company_id){
    this.company_id = company_id;
    return this;
    }

    public Long getCompany_id(){
    return this.company_id;
    }

    public DriverTab setName(String name){
    this.name = name;
    return this;
    }

    public String getName(){
    return this.name;
    }

    public DriverTab setGender(String gender){
    this.gender = gender;
    return this;
    }

    public String getGender(){
    return this.gender;
    }

    public DriverTab setHead_url(String head_url){
    this.head_url = head_url;
    return this;
    }

    public String getHead_url(){
    return this.head_url;
    }

    public DriverTab setAddress(String address){
    this.address = address;
    return this;
    }

    public String getAddress(){
    return this.address;
    }

    public DriverTab setDriverslicense(String driverslicense){
    this.driverslicense = driverslicense;
    return this;
    }

    public String getDriverslicense(){
    return this.driverslicense;
    }

    public DriverTab setDriverslicense_pros(String driverslicense_pros){
    this.driverslicense_pros = driverslicense_pros;
    return this;
    }

    public String getDriverslicense_pros(){
    return this.driverslicense_pros;
    }

    public DriverTab setDriverslicense_cons(String driverslicense_cons){
    this.driverslicense_cons = driverslicense_cons;
    return this;
    }

    public String getDriverslicense_cons(){
    return this.driverslicense_cons;
    }

    public DriverTab setPhone(String phone){
    this.phone = phone;
    return this;
    }

    public String getPhone(){
    return this.phone;
    }

    public DriverTab setAdd_time(String add_time){
    this.add_time = add_time;
    return this;
    }

    public String getAdd_time(){
    return this.add_time;
    }

    public DriverTab setDriver_status(Integer driver_status){
    this.driver_status = driver_status;
    return this;
    }

    public Integer getDriver_status(){
    return this.driver_status;
    }

    public DriverTab setIs_delete(Integer is_delete){
    this.is_delete = is_delete;
    return this;
    }

    public Integer getIs_delete(){
    return this.is_delete;
    }

    public DriverTab setPassword(String password){
    this.password = password;
    return this;
    }

    public String getPassword(){
    return this.password;
    }

    public DriverTab setDriver_token(String driver_token){
    this.driver_token = driver_token;
    return this;
    }

    public String getDriver_token(){
    return this.driver_token;
    }

    public String getCar_code() {
        return car_code;
    }

    /**
     * Returns void, so a chain of the earlier setters can end with this call but cannot continue
     * after it.
     */
    public void setCar_code(String car_code) {
        this.car_code = car_code;
    }

    public Integer getCar_seat_number() {
        return car_seat_number;
    }

    public void setCar_seat_number(Integer car_seat_number) {
        this.car_seat_number = car_seat_number;
    }

}
