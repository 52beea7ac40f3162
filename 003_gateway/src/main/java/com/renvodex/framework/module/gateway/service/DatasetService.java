/*
 * Adds a name lookup to the base dataset operations that DatasetServiceImpl implements: add,
 * modify, remove, findById and findAll.
 */
package com.renvodex.framework.module.gateway.service;

import com.renvodex.framework.common.base.service.BaseService;
import com.renvodex.framework.module.gateway.entity.Dataset;

import java.util.List;

public interface DatasetService extends BaseService<Dataset, String>
{
    public List<Dataset> findByName(String name);
}
