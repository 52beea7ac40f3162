/*
 * Shiro web security manager that, after a successful login, deletes the same user's other active
 * sessions unless duplicate logins are enabled. The string-based login runs Shiro's login for the
 * current thread's subject and maps the outcome to a result code; when this instance is the
 * manager Shiro uses, that call reaches the overridden login, which does the session cleanup over
 * the native session manager set in the constructor.
 */
package com.renvodex.framework.security.manager;

import com.renvodex.framework.security.realm.Realm;

import java.util.Collection;
import java.util.Objects;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.ExcessiveAttemptsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.DefaultSessionManager;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.support.DefaultSubjectContext;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 
 * 중복 접속에 대한 로그인 처리를 위한 SecurityManager
 *
 */
  public class UniquePrincipalSecurityManager extends DefaultWebSecurityManager {
  	  private final Logger logger = LoggerFactory.getLogger(Realm.class); 
	  
	  /**
	   * False by default, so each new login deletes the user's other sessions; true lets one user
	   * keep several sessions.
	   */
	  private boolean isDuplicate = Boolean.FALSE;
	  
	  /* Property Sets */
	  
	  @Autowired
	  public void setRealm(Realm realm) {
		  super.setRealm(realm);
	  }
		  
	  public void setIsDuplicate(boolean isDuplicate) {
		  this.isDuplicate = isDuplicate;
	  }
	  
	  public boolean getIsDuplicate() {
		  return this.isDuplicate;
	  }
	   
	  /**
	   * The native session manager's session DAO is what the overridden login scans; the cast
	   * there needs a DefaultSessionManager.
	   */
	  public UniquePrincipalSecurityManager() {  
		  
		    logger.debug("[ " + this.getClass().getSimpleName() + " - no Arguments Initialize...... ]"); 
		    logger.debug("sessionMode : (Default) native");
		    super.setSessionManager(new DefaultWebSessionManager());
	         
	  }

	    
	    /**
	     * Each returning path overwrites the initial 100; the specific Shiro exceptions must stay
	     * before the general Exception clause, which maps any other failure to 700.
	     */
	    public String login(String userId, String password) {
            String resultCode = "100"; // login process is running
            
            
            UsernamePasswordToken token = new UsernamePasswordToken(userId, password);
            // Remember-me is off, so the identity is not restored from a cookie on later visits.
            token.setRememberMe(false);
            
	        try {

	            Subject currentUser = SecurityUtils.getSubject();
	            /*login*/
	            currentUser.login(token);

	            resultCode = "200"; // login success
            
	        } catch ( UnknownAccountException uae ) { 
	        	uae.printStackTrace();
		    	logger.error("loginfailure(ErrorCode:300) - " + uae.getMessage());
	            resultCode = "300"; // unknown id
	            
	        } catch ( IncorrectCredentialsException ice ) {
		    	logger.error("loginfailure(ErrorCode:400) - " + ice.getMessage());
	            resultCode = "400"; // invalid password
	            
	        } catch ( LockedAccountException lae ) { 
		    	logger.error("loginfailure(ErrorCode:500) - " + lae.getMessage());
	            resultCode = "500"; // lock account
	            
	        } catch ( ExcessiveAttemptsException eae  ) { 
		    	logger.error("loginfailure(ErrorCode:600) - " + eae.getMessage());
	            resultCode = "600"; // excessive login attempts
	            
	        } catch ( Exception e ) {
		    	logger.error("loginfailure(ErrorCode:700) - " + e.getMessage());
	            resultCode = "700"; // system error
	            
	        }

            return resultCode;
	    }


		@Override
		public Subject login(Subject subject, AuthenticationToken token) throws AuthenticationException { 
						
			Subject loggedIn = super.login(subject, token); // a failed login ends no session
			// The principal is cast to String; with a UsernamePasswordToken it is the user id,
			// compared below with each session's primary principal.
			String loginPrincipal = (String)token.getPrincipal();
			DefaultSessionManager sm = (DefaultSessionManager) this.getSessionManager();
			Collection<Session> allSessions = sm.getSessionDAO().getActiveSessions();
			/*로그인 시, 이미 접속한 사용자인지 체크*/
			for (Session session : allSessions) {
				// Sessions without stored principals, such as ones never logged in, are skipped.
				SimplePrincipalCollection p = ((SimplePrincipalCollection)session.getAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY)); 
				
				if ( p!=null ) {
					/* 중복 접속이 허용되지 않으면 같은 사용자의 다른 Session을 Delete */
					if ( loginPrincipal.equals( p.getPrimaryPrincipal() ) && this.isDuplicate==false ) {
						// The session of this login is kept; e.g. user kim in session A logs in
						// again in session B, and A is deleted from the session store.
						if ( !Objects.equals(loggedIn.getSession().getId(), session.getId()) ){
							sm.getSessionDAO().delete(session);
						}
					} 
				}
				
			}
			
			return loggedIn;
		}
	   
}
