/*
 * Manages roles and keeps their bindings in step. Adding a role binds its auth list to it,
 * modifying replaces the bindings, and removing clears them. Role lookups by resource or user go
 * through the bound names to findByNameIn, which attaches each role's permissions.
 */
package com.renvodex.framework.module.auth.service;

import com.renvodex.framework.module.auth.repository.MCRoleRepository;
import com.renvodex.framework.security.authorization.entity.MCRole;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MCRoleServiceImpl implements MCRoleService {

    @Autowired
    private MCRoleRepository repository;
    @Autowired
    private MCBindAuthService bindService;
    @Autowired
    private MCPermissionService permissionService;

    /**
     * The role row is inserted before binding, and the bind result is not checked, so add returns
     * the role even if some bindings failed. A null auth list throws NullPointerException after
     * the insert.
     */
    public MCRole add(MCRole role) {
        int nResult = repository.insert(role);
        if (nResult > 0) {
            bindService.bindToRole(role.getAuthList());
        }
        return nResult > 0 ? role : null;
    }
    /**
     * bindAllToRole reads the first entry's target id, so an empty auth list throws
     * IndexOutOfBoundsException after the update has run.
     */
    public boolean modify(MCRole role) {
        int nResult = repository.update(role);
        if (nResult > 0) {
            bindService.bindAllToRole(role.getAuthList());
        }
        return (nResult > 0);
    }
    /**
     * Bindings are cleared only when the role row was actually deleted.
     */
    public boolean remove(String roleName) {
        int nResult = repository.deleteById(roleName);
        if (nResult > 0) {
            bindService.unbindAllToRole(roleName);
        }
        return (nResult > 0);
    }
    public List<MCRole> findAll() {
        return repository.findAll();
    }
    public MCRole findById(String name) {
        return repository.findById(name);
    }

    /**
     * Issues one permission lookup per role, so n roles cost n plus one queries.
     */
    public List<MCRole> findByNameIn(List<String> roleNames) {
        List<MCRole> roleList = repository.findByNameIn(roleNames);
        for (MCRole role : roleList) {
            role.setPermissions(permissionService.getListByRole(role.getName()));
        }
        return roleList;
    }

    public List<MCRole> getListByTarget(String targetId) {
        return findByNameIn(bindService.getRoleNamesByTarget(targetId));
    }
    public List<MCRole> getListByUser(String userId) {
        return findByNameIn(bindService.getRoleNamesByUser(userId));
    }

}
