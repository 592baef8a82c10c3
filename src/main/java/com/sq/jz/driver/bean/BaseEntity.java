package com.sq.jz.driver.bean;

import java.io.Serializable;

/**
 * 所有接口返回的公共部分：code（"1" 成功，"2" 登录失效，其他为业务错误）和 message。
 * 子类的字段与它们平铺在同一个 JSON 对象里，子类不得再声明 code/message 字段。
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
