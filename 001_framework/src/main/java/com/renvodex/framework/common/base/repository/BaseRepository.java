package com.renvodex.framework.common.base.repository;

import java.util.List;

/**
 * Common CRUD statements of a MyBatis mapper; each statement is written in the mapper XML.
 */
public interface BaseRepository<T, ID> {

	int insert(T entity);

	int update(T entity);

	int deleteById(ID id);

	T findById(ID id);

	List<T> findAll();
}
