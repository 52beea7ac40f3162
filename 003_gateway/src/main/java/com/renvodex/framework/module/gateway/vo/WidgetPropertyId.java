/*
 * Composite key pairing a widget id with a key name, with equality and hashing on both parts.
 */
package com.renvodex.framework.module.gateway.vo;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class WidgetPropertyId implements Serializable
{
    private static final long serialVersionUID = 6395513980610283195L;

    @Column(nullable = false)
    private String widgetId;
    @Column(nullable = false)
    private String keyName;

    public WidgetPropertyId()
    {
    }

    /**
     * The no-argument constructor and setters let a persistence layer fill the key; this one sets
     * both parts at once.
     */
    public WidgetPropertyId(String widgetId, String keyName)
    {
        this.widgetId = widgetId;
        this.keyName = keyName;
    }

    public String getWidgetId()
    {
        return widgetId;
    }

    public String getKeyName()
    {
        return keyName;
    }

    public void setWidgetId(String widgetId)
    {
        this.widgetId = widgetId;
    }

    public void setKeyName(String keyName)
    {
        this.keyName = keyName;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof WidgetPropertyId)) return false;
        WidgetPropertyId that = (WidgetPropertyId) o;
        // Objects.equals makes a null widget id or key name match only another null.
        return Objects.equals(getWidgetId(), that.getWidgetId()) && Objects.equals(getKeyName(), that.getKeyName());
    }

    @Override
    public int hashCode()
    {
        // Equal keys join to the same string and so get the same hash. Distinct pairs such as
        // ("w1","x") and ("w","1x") can collide without being equal, and a null part becomes the
        // text "null".
        return (widgetId + keyName).hashCode();
    }
}
