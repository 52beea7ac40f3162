package com.renvodex.framework.module.gateway.repository;

import com.renvodex.framework.common.base.repository.BaseRepository;
import com.renvodex.framework.module.gateway.entity.DatasetParameter;
import com.renvodex.framework.module.gateway.vo.DatasetPropertyId;

import java.util.List;

public interface DatasetParameterRepository extends BaseRepository<DatasetParameter, DatasetPropertyId>
{
    public int deleteByDatasetId(String datasetId);
    public List<DatasetParameter> findByDatasetId(String datasetId);
}
