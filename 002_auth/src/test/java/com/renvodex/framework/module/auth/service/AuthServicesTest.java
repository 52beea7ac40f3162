/*
 * Tests the permission, role and binding services of the auth module against the running service's
 * store. A role carries its permission bindings in authList. The binding service answers names by
 * target, role or user, and the role and permission services load full objects from those same
 * bindings. Each test uses its own names, so data left by one test does not collide with another.
 */
package com.renvodex.framework.module.auth.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvodex.framework.ServiceTestSupport;
import com.renvodex.framework.security.authorization.entity.MCBindAuth;
import com.renvodex.framework.security.authorization.entity.MCPermission;
import com.renvodex.framework.security.authorization.entity.MCRole;
import com.renvodex.framework.security.authorization.vo.AuthTargetType;
import com.renvodex.framework.security.authorization.vo.AuthType;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AuthServicesTest extends ServiceTestSupport {

    @Autowired
    private MCPermissionService permissionService;
    @Autowired
    private MCRoleService roleService;
    @Autowired
    private MCBindAuthService bindService;

    /**
     * Builds a binding of permission permissionName to role targetId; MCBindAuth takes the name
     * first and the target second.
     */
    private static MCBindAuth permission(String permissionName, String targetId) {
        return new MCBindAuth(permissionName, targetId, AuthTargetType.ROLE, AuthType.PERMISSION);
    }

    /**
     * Names are sorted so that asserts do not depend on the order the store returns them in.
     */
    private static List<String> names(List<MCPermission> permissions) {
        return permissions.stream().map(MCPermission::getName).sorted().collect(Collectors.toList());
    }

    /**
     * Stores each named permission first, then binds it to the role through authList. The role
     * itself is not stored here.
     */
    private MCRole role(String name, String... permissionNames) {
        MCRole role = new MCRole();
        role.setName(name);
        for (String permissionName : permissionNames) {
            permissionService.add(new MCPermission(permissionName));
            role.getAuthList().add(permission(permissionName, name));
        }
        return role;
    }

    @Test
    void permissionIsAddedModifiedFoundListedAndRemoved() {
        assertNotNull(permissionService.add(new MCPermission("p.crud")));
        // Modifying an existing permission answers true even when its data is unchanged.
        assertTrue(permissionService.modify(new MCPermission("p.crud")));
        assertEquals("p.crud", permissionService.findById("p.crud").getName());
        assertTrue(names(permissionService.findAll()).contains("p.crud"));

        assertTrue(permissionService.remove("p.crud"));
        assertNull(permissionService.findById("p.crud"));
        // Removing or modifying a permission that is gone answers false instead of throwing.
        assertFalse(permissionService.remove("p.crud"));
        assertFalse(permissionService.modify(new MCPermission("p.crud")));
    }

    @Test
    void roleIsStoredWithItsPermissionsBoundReplacedAndRemoved() {
        // Adding the role also stores its two bindings, so findByNameIn loads p.read and p.write
        // with it.
        assertNotNull(roleService.add(role("r.crud", "p.read", "p.write")));
        assertEquals(List.of("p.read", "p.write"), names(roleService.findByNameIn(List.of("r.crud")).get(0).getPermissions()));
        // Binds the role to a user and to a resource; both lookups below reach the role's
        // permissions through these bindings.
        bindService.add(new MCBindAuth("r.crud", "u.crud", AuthTargetType.USER, AuthType.ROLE));
        bindService.add(new MCBindAuth("r.crud", "res.crud", AuthTargetType.RESOURCE, AuthType.ROLE));
        assertEquals(List.of("p.read", "p.write"), names(roleService.getListByUser("u.crud").get(0).getPermissions()));
        assertEquals(List.of("p.read", "p.write"), names(roleService.getListByTarget("res.crud").get(0).getPermissions()));

        // Modify replaces the role's bindings: p.read and p.write are dropped and only p.admin
        // remains.
        assertTrue(roleService.modify(role("r.crud", "p.admin")));
        assertEquals(List.of("p.admin"), bindService.getPermissionNamesByRole("r.crud"));

        // Removing the role also removes its permission bindings.
        assertTrue(roleService.remove("r.crud"));
        assertNull(roleService.findById("r.crud"));
        assertTrue(bindService.getPermissionNamesByRole("r.crud").isEmpty());
    }

    @Test
    void usersRolesAreTheRoleBindingsAdded() {
        roleService.add(role("r.user"));
        bindService.add(new MCBindAuth("r.user", "u.roles", AuthTargetType.USER, AuthType.ROLE));

        // A user's role names come from the role bindings added for that user.
        assertEquals(List.of("r.user"), bindService.getRoleNamesByUser("u.roles"));
        assertEquals("r.user", roleService.getListByUser("u.roles").get(0).getName());

        // bindToUser for a role binding gives the user the same role name as add does.
        assertTrue(bindService.bindToUser(new MCBindAuth("r.user", "u.bound", AuthTargetType.USER, AuthType.ROLE)));
        assertEquals(List.of("r.user"), bindService.getRoleNamesByUser("u.bound"));
    }

    @Test
    void permissionsAreFoundByTargetRoleAndUserAfterBinding() {
        permissionService.add(new MCPermission("p.bound"));
        // The same permission is bound to a resource, a role and a user; bindToUser also takes a
        // list.
        assertTrue(bindService.bindToResource(permission("p.bound", "res.bound")));
        assertTrue(bindService.bindToRole(permission("p.bound", "r.bound")));
        assertTrue(bindService.bindToUser(List.of(permission("p.bound", "u.bound"))));

        assertEquals(List.of("p.bound"), bindService.getPermissionNamesByTarget("res.bound"));
        assertEquals(List.of("p.bound"), bindService.getPermissionNamesByRole("r.bound"));
        assertEquals(List.of("p.bound"), bindService.getPermissionNamesByUser("u.bound"));
        assertEquals(List.of("p.bound"), names(permissionService.getListByTarget("res.bound")));
        assertEquals(List.of("p.bound"), names(permissionService.getListByRole("r.bound")));
        assertEquals(List.of("p.bound"), names(permissionService.getListByUser("u.bound")));
        // A lookup by user does not match the id bound through bindToResource.
        assertTrue(bindService.getPermissionNamesByUser("res.bound").isEmpty());
    }

    @Test
    void bindAllReplacesATargetsBindingsAndUnbindRemovesTheNamedOnes() {
        // bindAllToResource on a target with no bindings answers true and adds the given binding.
        assertTrue(bindService.bindAllToResource(List.of(permission("p.all", "res.all"))));
        assertEquals(List.of("p.all"), bindService.getPermissionNamesByTarget("res.all"));

        bindService.bindToResource(List.of(permission("p.old1", "res.all"), permission("p.old2", "res.all")));
        // bindAllToResource replaces every binding of the target: after p.old1 and p.old2 were
        // added, only p.new is left.
        assertTrue(bindService.bindAllToResource(List.of(permission("p.new", "res.all"))));
        assertEquals(List.of("p.new"), bindService.getPermissionNamesByTarget("res.all"));

        bindService.bindToRole(List.of(permission("p.a", "r.unbind"), permission("p.b", "r.unbind"), permission("p.c", "r.unbind")));
        // Unbinding removes only the named binding and leaves p.b and p.c.
        assertTrue(bindService.unbindToRole(permission("p.a", "r.unbind")));
        assertEquals(List.of("p.b", "p.c"), bindService.getPermissionNamesByRole("r.unbind"));
        assertTrue(bindService.unbindToRole(List.of(permission("p.b", "r.unbind"), permission("p.c", "r.unbind"))));
        assertTrue(bindService.getPermissionNamesByRole("r.unbind").isEmpty());
        // Unbinding a binding that is already gone answers false.
        assertFalse(bindService.unbindToRole(permission("p.a", "r.unbind")));

        // unbindAll answers true while the target has bindings and false once it has none.
        assertTrue(bindService.unbindAllToResource("res.all"));
        assertFalse(bindService.unbindAllToResource("res.all"));
    }

    @Test
    void emptyNameListFindsNothing() {
        // An empty name list answers an empty list, and a role with no bindings has no
        // permissions.
        assertTrue(roleService.findByNameIn(List.of()).isEmpty());
        assertTrue(permissionService.getListByRole("r.none").isEmpty());
    }
}
