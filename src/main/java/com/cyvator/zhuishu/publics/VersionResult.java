/*
 * Callback interface that receives the UpdateEntity for the newest version.
 */
package com.cyvator.zhuishu.publics;

import com.cyvator.zhuishu.entity.UpdateEntity;

public interface VersionResult {
    /**
     * 最新版本
     * @param updateEntity
     */
    void newVersion(UpdateEntity updateEntity);
}
