/*
 * Hands each widget operation straight to WidgetRepository with no extra rules. Writes turn a
 * positive row count into success: add returns the widget or null, and modify and remove return
 * true or false.
 */
package com.renvodex.framework.module.gateway.service;

import com.renvodex.framework.module.gateway.entity.Widget;
import com.renvodex.framework.module.gateway.repository.WidgetRepository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("widgetService")
public class WidgetServiceImpl implements WidgetService
{
    @Autowired
    WidgetRepository widgetRepository;

    @Autowired
    DatasetService datasetService;

    @Override
    public Widget add(Widget widget)
    {
        // An insert count of 1 returns the same widget object; 0 returns null.
        return widgetRepository.insert(widget) > 0 ? widget : null;
    }

    @Override
    public boolean modify(Widget widget)
    {
        return widgetRepository.update(widget) > 0;
    }

    @Override
    public boolean remove(String id)
    {
        return widgetRepository.deleteById(id) > 0;
    }

    @Override
    public Widget findById(String id)
    {
        return widgetRepository.findById(id);
    }

    @Override
    public List<Widget> findAll()
    {
        return widgetRepository.findAll();
    }

    @Override
    public List<Widget> findByDatasetId(String datasetId)
    {
        return widgetRepository.findByDatasetId(datasetId);
    }

    @Override
    public List<Widget> findByWidgetType(String widgetType)
    {
        return widgetRepository.findByWidgetType(widgetType);
    }

    @Override
    public Widget findByParams(Map<String, String> params)
    {
        // The map reaches the repository unchanged; its mapping decides which keys are read.
        return widgetRepository.findByParams(params);
    }
}
