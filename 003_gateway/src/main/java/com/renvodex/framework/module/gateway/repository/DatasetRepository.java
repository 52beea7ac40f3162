/*
 * Gives MyBatis-backed access to main dataset rows keyed by a String id, plus a lookup by name.
 */
package com.renvodex.framework.module.gateway.repository;

import com.renvodex.framework.common.base.repository.BaseRepository;
import com.renvodex.framework.module.gateway.entity.Dataset;
import com.renvodex.framework.persistent.mybatis.annotation.Mybatis;

import java.util.List;

@Mybatis
public interface DatasetRepository extends BaseRepository<Dataset, String>
{
    /**
     * Returns a list, so several datasets may come back for one name.
     */
    public List<Dataset> findByName(String name);
}
