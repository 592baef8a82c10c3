/*
 * Generic list response: Gson fills list from the same JSON object as the inherited code and
 * message.
 */
package com.sq.jz.driver.bean;

import java.util.List;

/**
 * 列表接口的返回：{"code":"1","message":"...","list":[...]}。list 可能为 null。
 */
public class BaseListEntity<T> extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
