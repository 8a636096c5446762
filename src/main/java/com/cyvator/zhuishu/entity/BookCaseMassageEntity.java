package com.cyvator.zhuishu.entity;

/**
 * Reply of the bookcase add, batch add and delete requests; only status is read ("200" done,
 * "1006" log in again).
 */
public class BookCaseMassageEntity extends BaseEntity {
}
