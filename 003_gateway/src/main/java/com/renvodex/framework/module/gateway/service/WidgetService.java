/*
 * Extends the base widget operations with lookups by owning dataset, by widget type, and by a map
 * of values, all served by WidgetRepository.
 */
package com.renvodex.framework.module.gateway.service;

import com.renvodex.framework.common.base.service.BaseService;
import com.renvodex.framework.module.gateway.entity.Widget;

import java.util.List;
import java.util.Map;

public interface WidgetService extends BaseService<Widget, String>
{
    public List<Widget> findByDatasetId(String datasetId);
    public List<Widget> findByWidgetType(String widgetType);
    public Widget findByParams(Map<String, String> params);
}
