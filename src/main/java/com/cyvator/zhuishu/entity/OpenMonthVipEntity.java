package com.cyvator.zhuishu.entity;

/**
 * Reply to opening a monthly plan with coins (/p/member_monthly.php); only status and msg are
 * read.
 */
public class OpenMonthVipEntity extends BaseEntity {
}
