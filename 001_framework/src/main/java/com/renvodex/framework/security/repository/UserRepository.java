/*
 * MyBatis mapper, found by the Mybatis annotation scan, that looks up users by their id and
 * answers them as a list.
 */
package com.renvodex.framework.security.repository;

import com.renvodex.framework.persistent.mybatis.annotation.Mybatis;
import com.renvodex.framework.security.domain.User;

import java.util.List;

@Mybatis
public interface UserRepository {

	List<User> findByUserId(String userId);
}
