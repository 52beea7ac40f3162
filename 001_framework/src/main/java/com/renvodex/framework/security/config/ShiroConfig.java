/*
 * Builds the security beans in dependency order: the security manager, the JWT token factory, the
 * Shiro filter factory that uses both, and the two servlet filter registrations. Its settings come
 * from the properties mica.jwt.secret-key and mica.security.filter-chain-definitions, and both
 * must be present for the context to start.
 */
package com.renvodex.framework.security.config;

import com.renvodex.framework.security.factory.MicaFilterFactoryBean;
import com.renvodex.framework.security.manager.UniquePrincipalSecurityManager;
import com.renvodex.framework.servlet.filter.MiCAFilter;
import com.renvodex.framework.token.factory.JwtTokenFactoryBean;
import com.renvodex.framework.token.filter.JwtTokenAuthorizationFilter;

import javax.servlet.Filter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Joins Shiro at start: the security manager (its Realm is autowired) and the Shiro filter on it,
 * registered for every request before MiCAFilter. The JWT filter runs only where a chain names jwt.
 */
@Configuration
public class ShiroConfig {

	@Bean
	public UniquePrincipalSecurityManager securityManager() {
		return new UniquePrincipalSecurityManager();
	}

	@Bean
	public JwtTokenFactoryBean jwtTokenFactoryBean(@Value("${mica.jwt.secret-key}") String secretKey) throws Exception {
		JwtTokenFactoryBean factoryBean = new JwtTokenFactoryBean();
		// An empty secret-key property leaves the factory's key as the factory sets it; any other
		// value replaces it. SecurityChainTest signs its tokens with that same value.
		if (!secretKey.isEmpty()) {
			factoryBean.setSecretKey(secretKey);
		}
		return factoryBean;
	}

	@Bean
	public MicaFilterFactoryBean shiroFilter(UniquePrincipalSecurityManager securityManager,
			@Value("${mica.security.filter-chain-definitions}") String filterChainDefinitions,
			JwtTokenFactoryBean jwtTokenFactoryBean) {
		MicaFilterFactoryBean factoryBean = new MicaFilterFactoryBean();
		factoryBean.setSecurityManager(securityManager);
		JwtTokenAuthorizationFilter jwtFilter = new JwtTokenAuthorizationFilter();
		jwtFilter.setJwtTokenFactoryBean(jwtTokenFactoryBean);
		factoryBean.getFilters().put("jwt", jwtFilter);
		factoryBean.setFilterChainDefinitions(filterChainDefinitions);
		return factoryBean;
	}

	@Bean
	public FilterRegistrationBean<Filter> shiroFilterRegistration(MicaFilterFactoryBean shiroFilter) throws Exception {
		// getObject builds the servlet filter from the factory. Order 1 runs it before MiCAFilter
		// at order 2, so requests are checked before MiCAFilter handles them.
		FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>(shiroFilter.getObject());
		registration.setOrder(1);
		return registration;
	}

	@Bean
	public FilterRegistrationBean<MiCAFilter> micaFilterRegistration() {
		FilterRegistrationBean<MiCAFilter> registration = new FilterRegistrationBean<>(new MiCAFilter());
		registration.setOrder(2);
		return registration;
	}
}
