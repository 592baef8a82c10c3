/*
 * Holds one workbench module entry: id, name, the id of its ul element, icon address, sort key and
 * delete flag. Every setter assigns its field and returns this object for chaining.
 */
package com.sq.jz.driver.bean;

/**
    * 工作台模块管理表
    */
public class ModuleTab extends BaseEntity{
    private Long module_id;//模块编号

    private String module_name;//模块名称

    /**
     * Stored as given; nothing checks that it is a valid or unique element id.
     */
    private String module_ul_id;//模块下的ul标签的id

    private String module_ico;//模块的小图片的url

    /**
     * A Long sort key; the class does no ordering itself, and a null key is accepted.
     */
    private Long module_sort;//模块排序

    private Integer is_delete;//是否删除0否1是

    public ModuleTab setModule_id(Long module_id){
    this.module_id = module_id;
    return this;
    }

    public Long getModule_id(){
    return this.module_id;
    }

    public ModuleTab setModule_name(String module_name){
    this.module_name = module_name;
    return this;
    }

    public String getModule_name(){
    return this.module_name;
    }

    public ModuleTab setModule_ul_id(String module_ul_id){
    this.module_ul_id = module_ul_id;
    return this;
    }

    public String getModule_ul_id(){
    return this.module_ul_id;
    }

    public ModuleTab setModule_ico(String module_ico){
    this.module_ico = module_ico;
    return this;
    }

    public String getModule_ico(){
    return this.module_ico;
    }

    public ModuleTab setModule_sort(Long module_sort){
    this.module_sort = module_sort;
    return this;
    }

    public Long getModule_sort(){
    return this.module_sort;
    }

    public ModuleTab setIs_delete(Integer is_delete){
    this.is_delete = is_delete;
    return this;
    }

    public Integer getIs_delete(){
    return this.is_delete;
    }

}
