/*
 * Shiro access filter that lets a request through only if it carries a valid HMAC-512 JWT.
 * isAccessAllowed verifies the Authorization header with a verifier built from the secret key of
 * the shared JwtTokenFactoryBean. It then compares the token's secureData claim with the role
 * names configured for the path. When it returns false, Shiro calls onAccessDenied, which answers
 * 403 and stops the chain. A token signed before the factory's secret key changes no longer
 * verifies.
 */
package com.renvodex.framework.token.filter;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.renvodex.framework.token.factory.JwtTokenFactoryBean;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.web.filter.AccessControlFilter;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Grants access when the JWT in the Authorization header is valid and its
 * secureData claim matches one of the configured roles.
 */
public class JwtTokenAuthorizationFilter extends AccessControlFilter {
	
	@Autowired
	private JwtTokenFactoryBean jwtTokenFactoryBean;
	
	public void setJwtTokenFactoryBean(JwtTokenFactoryBean jwtTokenFactoryBean) {
    	this.jwtTokenFactoryBean = jwtTokenFactoryBean;
    }
	public JwtTokenFactoryBean getJwtTokenFactoryBean() {
    	return this.jwtTokenFactoryBean;
    }
	
	@Override
	protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) throws Exception {
		boolean accessAllowed = false;
	
		HttpServletRequest httpServletRequest = (HttpServletRequest)request;
		// The whole header value is verified, so it must be the bare token with no scheme prefix
		// such as Bearer.
		String jwtToken = httpServletRequest.getHeader("Authorization");
		
		if (jwtToken == null) {
			return accessAllowed;
		}
		// verify a token
		JWTVerifier verifier = JWT.require(Algorithm.HMAC512(jwtTokenFactoryBean.getSecretKey()))
		    .build();
		// A bad signature or an expired token denies access, which leads to onAccessDenied.
		DecodedJWT jwt;
		try {
			// verify checks the signature and the exp claim, which getToken sets from expiresAt
			// minutes.
			jwt = verifier.verify(jwtToken);
		} catch (JWTVerificationException e) {
			return accessAllowed;
		}
		
		String paramRole = jwt.getClaim("secureData").asString(); //Check the secureData Claim equals Param Role
		
		// mappedValue holds the names given to this filter in the Shiro path configuration;
		// jwt[admin, manager], for example, gives {admin, manager}.
		String[] roles = (String[]) mappedValue;
        
        // With no roles configured, any correctly signed token that has not expired is allowed.
        if (roles == null || roles.length == 0) {
        	accessAllowed = true;
        	return accessAllowed;
        }
        
        // The match is exact and case-sensitive: secureData "admin" passes jwt[admin] but not
        // jwt[Admin].
        for (String role : roles) {
            if (paramRole.equals(role)) {
            	accessAllowed = true;
            	return accessAllowed;
            }
        }
		return accessAllowed;
	}

	@Override
	protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {		
		HttpServletResponse httpServletResponse = (HttpServletResponse) response;
        httpServletResponse.setStatus(HttpServletResponse.SC_FORBIDDEN); 
		
		// Returning false tells Shiro not to continue the filter chain, so the 403 status ends the
		// request.
		return false;
	}

}
