/*
 * Shiro filter factory that can reapply its filter chain definitions to the filter it already
 * created, so changed URL rules take effect at runtime.
 */
package com.renvodex.framework.security.factory;

import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.filter.mgt.PathMatchingFilterChainResolver;
import org.apache.shiro.web.servlet.AbstractShiroFilter;

public class MicaFilterFactoryBean extends ShiroFilterFactoryBean {
    public void reloadUserRolesAndPermissions() throws Exception {
        AbstractShiroFilter shiroFilter = getObject();
        // The cast requires the filter to use a path-matching chain resolver.
        PathMatchingFilterChainResolver chainResolver = (PathMatchingFilterChainResolver) shiroFilter.getFilterChainResolver();
        // the running filter's chains are rebuilt from the current filter chain definitions
        chainResolver.setFilterChainManager(createFilterChainManager());
    }
}
