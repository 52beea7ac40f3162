/*
 * Gives MyBatis-backed access to dataset header rows, each identified by a dataset id paired with
 * a key name.
 */
package com.renvodex.framework.module.gateway.repository;

import com.renvodex.framework.common.base.repository.BaseRepository;
import com.renvodex.framework.module.gateway.entity.DatasetHeader;
import com.renvodex.framework.module.gateway.vo.DatasetPropertyId;
import com.renvodex.framework.persistent.mybatis.annotation.Mybatis;

import java.util.List;

@Mybatis
public interface DatasetHeaderRepository extends BaseRepository<DatasetHeader, DatasetPropertyId>
{
    /**
     * Clears all headers of one dataset; DatasetServiceImpl ignores the returned count.
     */
    public int deleteByDatasetId(String datasetId);
    public List<DatasetHeader> findByDatasetId(String datasetId);
}
