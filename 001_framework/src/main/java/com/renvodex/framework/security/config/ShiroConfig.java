package com.renvodex.framework.security.config;

import com.renvodex.framework.security.factory.MicaFilterFactoryBean;
import com.renvodex.framework.security.manager.UniquePrincipalSecurityManager;
import com.renvodex.framework.servlet.filter.MiCAFilter;

import javax.servlet.Filter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Joins Shiro at start: the security manager (its Realm is autowired) and the Shiro filter on it,
 * registered for every request before MiCAFilter.
 */
@Configuration
public class ShiroConfig {

	@Bean
	public UniquePrincipalSecurityManager securityManager() {
		return new UniquePrincipalSecurityManager();
	}

	@Bean
	public MicaFilterFactoryBean shiroFilter(UniquePrincipalSecurityManager securityManager,
			@Value("${mica.security.filter-chain-definitions}") String filterChainDefinitions) {
		MicaFilterFactoryBean factoryBean = new MicaFilterFactoryBean();
		factoryBean.setSecurityManager(securityManager);
		factoryBean.setFilterChainDefinitions(filterChainDefinitions);
		return factoryBean;
	}

	@Bean
	public FilterRegistrationBean<Filter> shiroFilterRegistration(MicaFilterFactoryBean shiroFilter) throws Exception {
		FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>((Filter) shiroFilter.getObject());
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
