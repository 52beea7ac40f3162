/*
 * Defines the operations that link role and permission names to a target (a resource, a role or a
 * user) and read those links back as name lists. The single and list variants of bind and unbind
 * set the target type themselves, so callers supply only the target id, auth name and auth type.
 */
package com.renvodex.framework.module.auth.service;

import com.renvodex.framework.common.base.service.BaseService;
import com.renvodex.framework.security.authorization.entity.AuthId;
import com.renvodex.framework.security.authorization.entity.MCBindAuth;

import java.util.List;

public interface MCBindAuthService extends BaseService<MCBindAuth, AuthId> {

    /**
     * By target means a resource target; the by-role and by-user lookups cover the other two
     * target types.
     */
    List<String> getRoleNamesByTarget(String targetId);
    List<String> getRoleNamesByUser(String userId);
    List<String> getPermissionNamesByTarget(String targetId);
    List<String> getPermissionNamesByRole(String role);
    List<String> getPermissionNamesByUser(String userId);

    boolean bindToResource(MCBindAuth bindInfo);
    boolean bindToRole(MCBindAuth bindInfo);
    boolean bindToUser(MCBindAuth bindInfo);
    boolean bindToResource(List<MCBindAuth> bindInfoList);
    boolean bindToRole(List<MCBindAuth> bindInfoList);
    boolean bindToUser(List<MCBindAuth> bindInfoList);

    /**
     * An unbind removes the binding of the entry's auth name to its target.
     */
    boolean unbindToResource(MCBindAuth bindInfo);
    boolean unbindToRole(MCBindAuth bindInfo);
    boolean unbindToUser(MCBindAuth bindInfo);
    boolean unbindToResource(List<MCBindAuth> bindInfoList);
    boolean unbindToRole(List<MCBindAuth> bindInfoList);
    boolean unbindToUser(List<MCBindAuth> bindInfoList);

    /**
     * Each bindAll replaces a target's bindings: it first removes all of them for the first
     * entry's target id, then binds the list.
     */
    boolean bindAllToResource(List<MCBindAuth> bindInfoList);
    boolean bindAllToRole(List<MCBindAuth> bindInfoList);
    boolean bindAllToUser(List<MCBindAuth> bindInfoList);

    /**
     * Returns true only when at least one binding was deleted.
     */
    boolean unbindAllToResource(String targetId);
    boolean unbindAllToRole(String roleName);
    boolean unbindAllToUser(String userId);

}
