package com.cyvator.zhuishu.entity;

/**
 * Reply to the register request (/p/member_register.php); only status and msg are read.
 */
public class RegisterResultEntity extends BaseEntity {
}
