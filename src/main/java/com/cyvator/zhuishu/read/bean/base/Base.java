/*
 * Response base that adds an ok flag and Serializable to BaseEntity.
 */
package com.cyvator.zhuishu.read.bean.base;

import com.cyvator.zhuishu.entity.BaseEntity;

import java.io.Serializable;

public class Base extends BaseEntity implements Serializable {

    public boolean ok; //返回结果是否正确
}
