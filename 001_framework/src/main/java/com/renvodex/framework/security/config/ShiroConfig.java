package com.renvodex.framework.security.config;

import com.renvodex.framework.security.factory.MicaFilterFactoryBean;
import com.renvodex.framework.security.manager.UniquePrincipalSecurityManager;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Joins Shiro at start: the security manager (its Realm is autowired) and the Shiro filter on it.
 */
@Configuration
public class ShiroConfig {

	@Bean
	public UniquePrincipalSecurityManager securityManager() {
		return new UniquePrincipalSecurityManager();
	}

	@Bean
	public MicaFilterFactoryBean shiroFilter(UniquePrincipalSecurityManager securityManager) {
		MicaFilterFactoryBean factoryBean = new MicaFilterFactoryBean();
		factoryBean.setSecurityManager(securityManager);
		return factoryBean;
	}
}
