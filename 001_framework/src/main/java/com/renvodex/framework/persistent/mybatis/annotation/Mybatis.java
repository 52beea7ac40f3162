/*
 * Marker annotation readable at runtime through reflection; it declares no attributes.
 */
package com.renvodex.framework.persistent.mybatis.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mybatis {

}
