/*
 * Stores permissions by name and answers which permissions are bound to a resource, role or user.
 * Each lookup first asks MCBindAuthService for the bound permission names, then loads those
 * permission records in one batch query.
 */
package com.renvodex.framework.module.auth.service;

import com.renvodex.framework.module.auth.repository.MCPermissionRepository;
import com.renvodex.framework.security.authorization.entity.MCPermission;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MCPermissionServiceImpl implements MCPermissionService {

    @Autowired
    private MCPermissionRepository repository;
    @Autowired
    private MCBindAuthService bindService;

    public MCPermission add(MCPermission permission) {
        int nResult = repository.insert(permission);
        return nResult > 0 ? permission : null;
    }
    public boolean modify(MCPermission permission) {
        return (repository.update(permission) > 0);
    }
    /**
     * Deletes only the permission row; binding rows that name this permission are not touched
     * here.
     */
    public boolean remove(String permissionName) {
        return (repository.deleteById(permissionName) > 0);
    }
    public MCPermission findById(String permissionName) {
        return repository.findById(permissionName);
    }
    public List<MCPermission> findAll() {
        return repository.findAll();
    }

    /**
     * The targetId is read as a resource target, matching getPermissionNamesByTarget.
     */
    public List<MCPermission> getListByTarget(String targetId) {
        return repository.findByNameIn(bindService.getPermissionNamesByTarget(targetId));
    }
    public List<MCPermission> getListByRole(String roleName) {
        return repository.findByNameIn(bindService.getPermissionNamesByRole(roleName));
    }
    public List<MCPermission> getListByUser(String userId) {
        return repository.findByNameIn(bindService.getPermissionNamesByUser(userId));
    }

}
