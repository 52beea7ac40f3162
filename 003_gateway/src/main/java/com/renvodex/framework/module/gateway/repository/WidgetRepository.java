/*
 * Gives MyBatis-backed access to widget rows keyed by a String id, with lookups by owning dataset,
 * by widget type, or by a map of values.
 */
package com.renvodex.framework.module.gateway.repository;

import com.renvodex.framework.common.base.repository.BaseRepository;
import com.renvodex.framework.module.gateway.entity.Widget;
import com.renvodex.framework.persistent.mybatis.annotation.Mybatis;

import java.util.List;
import java.util.Map;

@Mybatis
public interface WidgetRepository extends BaseRepository<Widget, String>
{
    public int deleteByDatasetId(String datasetId);
    public List<Widget> findByDatasetId(String datasetId);
    public List<Widget> findByWidgetType(String widgetType);
    /**
     * Returns one Widget, so callers expect at most one row to match.
     */
    public Widget findByParams(Map<String, String> params);
}
