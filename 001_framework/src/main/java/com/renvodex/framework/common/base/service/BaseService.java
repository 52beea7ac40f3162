/*
 * Generic service operations over entities of type T keyed by ID.
 */
package com.renvodex.framework.common.base.service;

import java.util.List;

public interface BaseService<T, ID> {

	T add(T entity);

	boolean modify(T entity);

	boolean remove(ID id);

	T findById(ID id);

	List<T> findAll();
}
