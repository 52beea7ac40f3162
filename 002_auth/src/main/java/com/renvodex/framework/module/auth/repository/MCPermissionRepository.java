/*
 * Declares the permission store keyed by permission name, plus a batch lookup by names.
 */
package com.renvodex.framework.module.auth.repository;

import com.renvodex.framework.common.base.repository.BaseRepository;
import com.renvodex.framework.security.authorization.entity.MCPermission;
import com.renvodex.framework.persistent.mybatis.annotation.Mybatis;

import java.util.List;

@Mybatis
public interface MCPermissionRepository extends BaseRepository<MCPermission, String> {

    /**
     * Receives the auth names read from binding rows and turns them into full permission records.
     */
    List<MCPermission> findByNameIn(List<String> name);

}
