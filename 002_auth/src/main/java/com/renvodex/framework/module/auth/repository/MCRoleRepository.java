/*
 * Declares the role store keyed by role name, with lookups by name pattern and by a list of names.
 */
package com.renvodex.framework.module.auth.repository;

import com.renvodex.framework.common.base.repository.BaseRepository;
import com.renvodex.framework.security.authorization.entity.MCRole;
import com.renvodex.framework.persistent.mybatis.annotation.Mybatis;

import java.util.List;

@Mybatis
public interface MCRoleRepository extends BaseRepository<MCRole, String> {

    List<MCRole> findByNameLike(String roleName);
    /**
     * MCRoleServiceImpl passes the role names read from bindings here.
     */
    List<MCRole> findByNameIn(List<String> roleNames);

}
