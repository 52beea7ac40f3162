/*
 * Composite key for one dataset header or parameter row, pairing a dataset id with a key name. Two
 * keys are equal when both parts match.
 */
package com.renvodex.framework.module.gateway.vo;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DatasetPropertyId implements Serializable
{
    private static final long serialVersionUID = 5767815518805991573L;

    @Column(nullable = false)
    private String datasetId;
    @Column(nullable = false)
    private String keyName;

    public DatasetPropertyId()
    {
    }

    public DatasetPropertyId(String datasetId, String keyName)
    {
        this.datasetId = datasetId;
        this.keyName = keyName;
    }

    public String getDatasetId()
    {
        return datasetId;
    }

    public String getKeyName()
    {
        return keyName;
    }

    public void setDatasetId(String datasetId)
    {
        this.datasetId = datasetId;
    }

    public void setKeyName(String keyName)
    {
        this.keyName = keyName;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof DatasetPropertyId)) return false;
        DatasetPropertyId that = (DatasetPropertyId) o;
        // Objects.equals treats two null parts as a match.
        return Objects.equals(getDatasetId(), that.getDatasetId()) && Objects.equals(getKeyName(), that.getKeyName());
    }

    @Override
    public int hashCode()
    {
        // Hashes the joined text, which agrees with equals because equal pairs join to the same
        // string. ("a","bc") and ("ab","c") share a hash yet stay unequal, and a null part joins
        // as "null".
        return (datasetId + keyName).hashCode();
    }
}
