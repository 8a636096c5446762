package com.cyvator.zhuishu.entity;

/**
 * Hot-patch check reply (Api.CHECK_TINKER). Constants keeps one (sTinkerEntity); no code reads
 * its content.
 */
public class TinkerEntity extends BaseEntity {
}
