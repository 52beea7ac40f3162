/*
 * Keeps the binding rows that attach role and permission names to resources, roles and users, all
 * through one repository. The public bind and unbind methods stamp a fixed target type onto each
 * entry and hand it to private helpers that call insert or delete. List variants loop over the
 * single-entry helper and report true only when every entry succeeded. The name getters query by
 * target id, target type and auth type and keep just the auth name of each row, while the bindAll
 * methods chain an unbind-all with a list bind.
 */
package com.renvodex.framework.module.auth.service;

import com.renvodex.framework.module.auth.repository.MCBindAuthRepository;
import com.renvodex.framework.security.authorization.entity.AuthId;
import com.renvodex.framework.security.authorization.entity.MCBindAuth;
import com.renvodex.framework.security.authorization.vo.AuthTargetType;
import com.renvodex.framework.security.authorization.vo.AuthType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MCBindAuthServiceImpl implements MCBindAuthService {

    @Autowired
    private MCBindAuthRepository repository;

    /**
     * Returns the same object it was given when a row was inserted, and null when the insert
     * affected no rows.
     */
    public MCBindAuth add(MCBindAuth bindAuth) {
        int nResult = repository.insert(bindAuth);
        return nResult > 0 ? bindAuth : null;
    }
    public boolean modify(MCBindAuth bindAuth) {
        return (repository.update(bindAuth) > 0);
    }
    public boolean remove(AuthId id) {
        return (repository.deleteById(id) > 0);
    }
    public List<MCBindAuth> findAll() {
        return repository.findAll();
    }
    public MCBindAuth findById(AuthId id) {
        return repository.findById(id);
    }

    /**
     * Returns role names bound to a resource target; the same id stored under a user or role
     * target type is not matched.
     */
    public List<String> getRoleNamesByTarget(String targetId) {
        return getNamesFromBindList(repository.findByIdTargetIdAndTargetTypeAndAuthType(targetId, AuthTargetType.RESOURCE, AuthType.ROLE));
    }
    public List<String> getRoleNamesByUser(String userId) {
        return getNamesFromBindList(repository.findByIdTargetIdAndTargetTypeAndAuthType(userId, AuthTargetType.USER, AuthType.ROLE));
    }
    public List<String> getPermissionNamesByTarget(String targetId) {
        return getNamesFromBindList(repository.findByIdTargetIdAndTargetTypeAndAuthType(targetId, AuthTargetType.RESOURCE, AuthType.PERMISSION));
    }
    public List<String> getPermissionNamesByRole(String roleName) {
        return getNamesFromBindList(repository.findByIdTargetIdAndTargetTypeAndAuthType(roleName, AuthTargetType.ROLE, AuthType.PERMISSION));
    }
    public List<String> getPermissionNamesByUser(String userId) {
        return getNamesFromBindList(repository.findByIdTargetIdAndTargetTypeAndAuthType(userId, AuthTargetType.USER, AuthType.PERMISSION));
    }

    /**
     * Overwrites the target type on the caller's object before inserting, so the entry passed in
     * is changed even if the insert fails.
     */
    public boolean bindToResource(MCBindAuth bindInfo) {
        bindInfo.setTargetType(AuthTargetType.RESOURCE);
        return bindToTarget(bindInfo);
    }
    public boolean bindToRole(MCBindAuth bindInfo) {
        bindInfo.setTargetType(AuthTargetType.ROLE);
        return bindToTarget(bindInfo);
    }
    public boolean bindToUser(MCBindAuth bindInfo) {
        bindInfo.setTargetType(AuthTargetType.USER);
        return bindToTarget(bindInfo);
    }
    public boolean bindToResource(List<MCBindAuth> bindInfoList) {
        return bindToTarget(bindInfoList, AuthTargetType.RESOURCE);
    }
    public boolean bindToRole(List<MCBindAuth> bindInfoList) {
        return bindToTarget(bindInfoList, AuthTargetType.ROLE);
    }
    public boolean bindToUser(List<MCBindAuth> bindInfoList) {
        return bindToTarget(bindInfoList, AuthTargetType.USER);
    }

    /**
     * Only the target id, the auth name and the stamped target type choose the row to delete; the
     * entry's auth type plays no part.
     */
    public boolean unbindToResource(MCBindAuth bindInfo) {
        bindInfo.setTargetType(AuthTargetType.RESOURCE);
        return unbindToTarget(bindInfo);
    }
    public boolean unbindToRole(MCBindAuth bindInfo) {
        bindInfo.setTargetType(AuthTargetType.ROLE);
        return unbindToTarget(bindInfo);
    }
    public boolean unbindToUser(MCBindAuth bindInfo) {
        bindInfo.setTargetType(AuthTargetType.USER);
        return unbindToTarget(bindInfo);
    }
    public boolean unbindToResource(List<MCBindAuth> bindInfoList) {
        return unbindToTarget(bindInfoList, AuthTargetType.RESOURCE);
    }
    public boolean unbindToRole(List<MCBindAuth> bindInfoList) {
        return unbindToTarget(bindInfoList, AuthTargetType.ROLE);
    }
    public boolean unbindToUser(List<MCBindAuth> bindInfoList) {
        return unbindToTarget(bindInfoList, AuthTargetType.USER);
    }

    public boolean bindAllToResource(List<MCBindAuth> bindInfoList) {
        // The first entry's target id is used for the whole list, and an empty list throws
        // IndexOutOfBoundsException. The list is bound whether or not the target had bindings.
        unbindAllToResource(bindInfoList.get(0).getId().getTargetId());
        return bindToResource(bindInfoList);
    }
    public boolean bindAllToRole(List<MCBindAuth> bindInfoList) {
        // Clears every binding of the first entry's target id under the role target type, then
        // binds the whole list as role targets.
        unbindAllToRole(bindInfoList.get(0).getId().getTargetId());
        return bindToRole(bindInfoList);
    }
    public boolean bindAllToUser(List<MCBindAuth> bindInfoList) {
        unbindAllToUser(bindInfoList.get(0).getId().getTargetId());
        return bindToUser(bindInfoList);
    }

    /**
     * Deletes by target id and target type, so bindings of every auth type, roles and permissions
     * alike, are removed.
     */
    public boolean unbindAllToResource(String targetId) {
        return unbindAllToTarget(targetId, AuthTargetType.RESOURCE);
    }
    public boolean unbindAllToRole(String roleName) {
        return unbindAllToTarget(roleName, AuthTargetType.ROLE);
    }
    public boolean unbindAllToUser(String userId) {
        return unbindAllToTarget(userId, AuthTargetType.USER);
    }

    /**
     * Keeps the row order from the repository; duplicate names in the rows stay duplicated, and no
     * rows gives an empty list.
     */
    private List<String> getNamesFromBindList(List<MCBindAuth> bindList) {
        List<String> authNames = new ArrayList<>();
        for (MCBindAuth bindInfo : bindList) {
            authNames.add(bindInfo.getId().getAuthName());
        }
        return authNames;
    }

    /**
     * Unpacks the entry into the four insert values; its target type must already have been
     * stamped by the calling method.
     */
    private boolean bindToTarget(MCBindAuth bindInfo) {
        return bindToTarget(
                bindInfo.getId().getTargetId(),
                bindInfo.getId().getAuthName(),
                bindInfo.getTargetType(),
                bindInfo.getAuthType());
    }
    /**
     * Every row inserted here gets the auth type of its input entry, a role or a permission.
     */
    private boolean bindToTarget(String targetId, String authName, AuthTargetType targetType, AuthType authType) {
        // A new entity built from the four values is inserted, not the caller's object. Its
        // constructor takes the auth name before the target id, the reverse of the AuthId order.
        int nResult = repository.insert(new MCBindAuth(
                authName,
                targetId,
                targetType,
                authType));
        return (nResult > 0);
    }
    /**
     * Each entry is tried even after a failure, and earlier inserts are not undone. With three
     * entries of which two insert, two rows stay and the result is false. An empty list gives
     * count 0 equal to nResult 0, so true.
     */
    private boolean bindToTarget(List<MCBindAuth> bindInfoList, AuthTargetType targetType) {
        int count = bindInfoList.size();
        int nResult = 0;
        for (MCBindAuth bindInfo : bindInfoList) {
            bindInfo.setTargetType(targetType);
            if (bindToTarget(bindInfo)) {
                nResult ++;
            }
        }
        return (count == nResult);
    }

    private boolean unbindToTarget(MCBindAuth bindInfo) {
        return unbindToTarget(
                bindInfo.getId().getTargetId(),
                bindInfo.getId().getAuthName(),
                bindInfo.getTargetType());
    }

    // Removes the binding of authName to the target
    private boolean unbindToTarget(String targetId, String authName, AuthTargetType targetType) {
        // AuthId takes the target id first, then the auth name.
        int nResult = repository.deleteByIdAndTargetType(new AuthId(targetId, authName), targetType);
        return (nResult > 0);
    }
    /**
     * True only if every entry's binding existed and was deleted.
     */
    private boolean unbindToTarget(List<MCBindAuth> bindInfoList, AuthTargetType targetType) {
        int count = bindInfoList.size();
        int nResult = 0;
        for (MCBindAuth bindInfo : bindInfoList) {
            bindInfo.setTargetType(targetType);
            if (unbindToTarget(bindInfo)) {
                nResult ++;
            }
        }
        return (count == nResult);
    }
    /**
     * A target with no bindings yields false here; the bindAll methods ignore this result and bind
     * anyway.
     */
    private boolean unbindAllToTarget(String targetId, AuthTargetType targetType) {
        int nResult = repository.deleteByIdTargetIdAndTargetType(targetId, targetType);
        return (nResult > 0);
    }


}
