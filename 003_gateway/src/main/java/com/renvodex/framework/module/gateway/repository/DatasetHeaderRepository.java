package com.renvodex.framework.module.gateway.repository;

import com.renvodex.framework.common.base.repository.BaseRepository;
import com.renvodex.framework.module.gateway.entity.DatasetHeader;
import com.renvodex.framework.module.gateway.vo.DatasetPropertyId;

import java.util.List;

public interface DatasetHeaderRepository extends BaseRepository<DatasetHeader, DatasetPropertyId>
{
    public int deleteByDatasetId(String datasetId);
    public List<DatasetHeader> findByDatasetId(String datasetId);
}
