/*
 * Gives MyBatis-backed access to dataset parameter rows, identified the same way as headers, by
 * dataset id plus key name.
 */
package com.renvodex.framework.module.gateway.repository;

import com.renvodex.framework.common.base.repository.BaseRepository;
import com.renvodex.framework.module.gateway.entity.DatasetParameter;
import com.renvodex.framework.module.gateway.vo.DatasetPropertyId;
import com.renvodex.framework.persistent.mybatis.annotation.Mybatis;

import java.util.List;

@Mybatis
public interface DatasetParameterRepository extends BaseRepository<DatasetParameter, DatasetPropertyId>
{
    public int deleteByDatasetId(String datasetId);
    /**
     * Loads one dataset's parameters, which the service then sets back onto the Dataset object.
     */
    public List<DatasetParameter> findByDatasetId(String datasetId);
}
