package com.cyvator.zhuishu.entity;

/**
 * Share data for inviting friends (Api.GET_SHARE_DATA). Constants keeps two of them
 * (sShareDataEntityInvite, sShareDataEntityShow); no code reads their content.
 */
public class ShareDataEntity extends BaseEntity {
}
