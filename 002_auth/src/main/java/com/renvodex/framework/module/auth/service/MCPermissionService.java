/*
 * Declares permission lookups that resolve the permission names bound to a resource target, a role
 * or a user.
 */
package com.renvodex.framework.module.auth.service;

import com.renvodex.framework.common.base.service.BaseService;
import com.renvodex.framework.security.authorization.entity.MCPermission;

import java.util.List;

public interface MCPermissionService extends BaseService<MCPermission, String> {

    List<MCPermission> getListByTarget(String targetId);
    List<MCPermission> getListByRole(String role);
    List<MCPermission> getListByUser(String userId);

}
