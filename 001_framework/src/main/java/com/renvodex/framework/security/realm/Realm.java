/*
 * Authenticates and authorizes Shiro subjects from application data. Login looks up the user's
 * stored hash and salt through UserRepository and hands them to a PasswordMatcher backed by a
 * SHA-512 DefaultPasswordService. Authorization collects the user's role names, then the
 * permission names of each role, from MCBindAuthService. The constructor fixes the salt style at
 * COLUMN and turns permission lookup on. The saltStyle field steers both doGetAuthenticationInfo
 * and getPasswordForUser, so the two must agree on the length of the result array.
 */
package com.renvodex.framework.security.realm;

import com.renvodex.framework.module.auth.service.MCBindAuthService;
import com.renvodex.framework.security.domain.User;
import com.renvodex.framework.security.repository.UserRepository;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.shiro.authc.AccountException;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.DefaultPasswordService;
import org.apache.shiro.authc.credential.PasswordMatcher;
import org.apache.shiro.authz.AuthorizationException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.config.ConfigurationException;
import org.apache.shiro.crypto.hash.ConfigurableHashService;
import org.apache.shiro.crypto.hash.DefaultHashService;
import org.apache.shiro.realm.jdbc.JdbcRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.util.ByteSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class Realm extends JdbcRealm {
	final private Logger logger = LoggerFactory.getLogger(Realm.class);
	private PasswordMatcher passwordMatcher;
	/**
	 * Holds the same hash service instance that the password service inside passwordMatcher uses,
	 * so a change made through this field reaches every later password check.
	 */
	private ConfigurableHashService configurableHashService;
	@Autowired
	private UserRepository userRepository;
	@Autowired
	private MCBindAuthService bindAuthService;

	public void setPasswordMatcher(PasswordMatcher passwordMatcher) {
		this.passwordMatcher = passwordMatcher;
	}
	public PasswordMatcher getPasswordMatcher() {
		return this.passwordMatcher;
	}
	/**
	 * Needs the constructor to have run first, because configurableHashService is created there;
	 * passing "SHA-256", for example, switches hashing for all later logins through this realm.
	 */
	public void setHashAlgorithmName(String hashAlgorithmName) {
		this.configurableHashService.setHashAlgorithmName(hashAlgorithmName);
	}	
	public Realm() {
		logger.debug("[ " + this.getClass().getSimpleName() + " - no Arguments Initialize...... ]" );
		
		logger.debug("saltStyle : (Default) COLUMN" );
		logger.debug("permissionsLookupEnabled : (Default) true" );
		
		this.saltStyle = SaltStyle.COLUMN; // salt is returned separately alongside the password
		this.permissionsLookupEnabled = true; // look up the permissions of the user's roles
		
		this.passwordMatcher = new PasswordMatcher();
		
		/*
		 * SHIRO PasswordService
		 */
		DefaultPasswordService defaultPasswordService = new DefaultPasswordService();
		this.configurableHashService = new DefaultHashService();
		this.configurableHashService.setHashAlgorithmName("SHA-512");
		
		defaultPasswordService.setHashService(this.configurableHashService);
		this.passwordMatcher.setPasswordService(defaultPasswordService);
		
		// Registering the matcher with the JdbcRealm base is what makes Shiro compare submitted
		// credentials through the SHA-512 password service wired above.
		this.setCredentialsMatcher(passwordMatcher);		
	}
	
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
    	
        // The cast assumes the caller logged in with a UsernamePasswordToken; any other token type
        // fails here with a ClassCastException.
        UsernamePasswordToken upToken = (UsernamePasswordToken) token;
        String userId = upToken.getUsername();

        // Null username is invalid
        if (userId == null) {
            throw new AccountException("Null usernames are not allowed by this realm.");
        }

        SimpleAuthenticationInfo info = null;
        
        String password = null;
        
        String salt = null;
		
        // Each branch yields the stored hash and, where the style supplies one, a salt. With the
        // constructor's COLUMN style both come from one repository lookup: a row holding hash h
        // and salt s gives password h and salt s.
        switch (saltStyle) {
        case NO_SALT:
            password = getPasswordForUser(userId)[0];
            break;
        case CRYPT:
            // TODO: separate password and hash from getPasswordForUser[0]
            throw new ConfigurationException("Not implemented yet");
        case COLUMN:
            String[] queryResults = getPasswordForUser(userId);
            password = queryResults[0];
            salt = queryResults[1];
            break;
        // EXTERNAL takes the salt from getSaltForUser, which returns the id itself, so user
        // "user1" is salted with "user1".
        case EXTERNAL:
            password = getPasswordForUser(userId)[0];
            salt = getSaltForUser(userId);
            break;
        }

        // An unknown id leaves the array entries null, so this turns a missing row into
        // UnknownAccountException instead of a NullPointerException on toCharArray.
        if (password == null) {
            throw new UnknownAccountException("No account found for user [" + userId + "]");
        }
        
        info = new SimpleAuthenticationInfo(userId, password.toCharArray(), getName());

        // Only COLUMN and EXTERNAL produce a salt; under NO_SALT the info carries no credentials
        // salt.
        if (salt != null) {
            info.setCredentialsSalt(ByteSource.Util.bytes(salt));
        }

        return info;
    }
    
    /**
     * Returns the password for the given user id. Return value is a length-2 
     * array where the 0th element is the hash and the 1st element is the salt,
     * if the salt is kept in a separate column; otherwise a length-1 array.
     * 
     * With no user of that id the entries stay null.
     * 
     * @param userId
     * @return
     */
    private String[] getPasswordForUser(String userId) {
        // The array length follows saltStyle: only the default branch, which covers COLUMN,
        // allocates a salt slot. doGetAuthenticationInfo reads index 1 only under COLUMN, so the
        // two switches must stay in step.
        boolean returningSeparatedSalt = false;
        String[] result;
        switch (this.saltStyle) {
        case NO_SALT:
        case CRYPT:
        case EXTERNAL:
            result = new String[1];
            break;
        default:
            result = new String[2];
            returningSeparatedSalt = true;
        }
        // When several users share the id, only the first one returned is used; an empty list
        // leaves every slot null.
        List<User> userDomains = userRepository.findByUserId(userId);
        if (!userDomains.isEmpty()) {
            result[0] = userDomains.get(0).getPassword();
            if (returningSeparatedSalt) {
                result[1] = userDomains.get(0).getSalt();
            }
        }

        return result;
    }
    
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        if (principals == null) {
            throw new AuthorizationException("PrincipalCollection method argument cannot be null.");
        }
        // The primary principal is the user id string that doGetAuthenticationInfo stored, hence
        // the cast.
        String userId = (String) getAvailablePrincipal(principals);
        Set<String> roleNames = null;
        Set<String> permissions = null;
        roleNames = getRoleNamesForUser(userId);
        // With lookup disabled, permissions stays null and the info's string permissions are set
        // to null.
        if (this.permissionsLookupEnabled) {
            permissions = this.getPermissions(roleNames);
        }

        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo(roleNames);
        info.setStringPermissions(permissions);
        return info;
    }
    
    
    protected Set<String> getRoleNamesForUser(String userId) {
        // The LinkedHashSet drops duplicate role names while keeping the order the service
        // returned.
        Set<String> roleNames = new LinkedHashSet<String>(bindAuthService.getRoleNamesByUser(userId));
        
        return roleNames;
    }    
    
    
    protected Set<String> getPermissions(Collection<String> roleNames) {
        // Merges the permission names of every role in role order and drops repeats: role admin
        // with [read, write] and role user with [write, list] give [read, write, list].
        Set<String> permissions = new LinkedHashSet<String>();
        for (String roleName : roleNames) {
            permissions.addAll(bindAuthService.getPermissionNamesByRole(roleName));
        }
        return permissions;
    }

    /**
     * Returns the salt for a specific username.
     *
     * @param username the username
     * @return the salt used to hash the password.
     */
    protected String getSaltForUser(String username) {
        // The salt is the username itself; it is used only when saltStyle is EXTERNAL.
        return username;
    }    
    
}
