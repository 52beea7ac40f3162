/*
 * Declares role lookups by a list of names and by what a resource or user has bound.
 */
package com.renvodex.framework.module.auth.service;

import com.renvodex.framework.common.base.service.BaseService;
import com.renvodex.framework.security.authorization.entity.MCRole;

import java.util.List;

public interface MCRoleService extends BaseService<MCRole, String> {

    /**
     * MCRoleServiceImpl also fills in each returned role's permissions.
     */
    List<MCRole> findByNameIn(List<String> roleNames);

    List<MCRole> getListByTarget(String targetId);
    List<MCRole> getListByUser(String userId);

}
