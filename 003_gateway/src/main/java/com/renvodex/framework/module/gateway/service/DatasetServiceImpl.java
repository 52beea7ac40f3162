/*
 * Stores each dataset as one main row plus one row per header entry and per parameter entry. Reads
 * fetch the main row, then attach its children through getHeadersAndParameters. Writes go to the
 * main row first, then turn each map entry into a child row. Modify replaces all child rows
 * instead of merging them, and remove clears the children before the main row.
 */
package com.renvodex.framework.module.gateway.service;

import com.renvodex.framework.module.gateway.entity.Dataset;
import com.renvodex.framework.module.gateway.entity.DatasetHeader;
import com.renvodex.framework.module.gateway.entity.DatasetParameter;
import com.renvodex.framework.module.gateway.repository.DatasetHeaderRepository;
import com.renvodex.framework.module.gateway.repository.DatasetParameterRepository;
import com.renvodex.framework.module.gateway.repository.DatasetRepository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("datasetService")
public class DatasetServiceImpl implements DatasetService
{
    @Autowired
    DatasetRepository datasetRepository;

    @Autowired
    DatasetHeaderRepository headerRepository;

    @Autowired
    DatasetParameterRepository parameterRepository;

    @Override
    public Dataset add(Dataset dataset)
    {
        // Child rows are written even when this count is zero; only the return value depends on
        // it. Both maps must be non-null, because their key sets are iterated.
        int nResult = datasetRepository.insert(dataset);

        insertHeadersAndParameters(dataset.getId(), dataset.getHeaders(), dataset.getParameters());

        return nResult > 0 ? dataset : null;
    }

    @Override
    public boolean modify(Dataset dataset)
    {
        // The result reflects only the main row. Old children are always deleted and the current
        // maps re-inserted, so a key missing from a map is gone afterwards: stored headers {a=1,
        // b=2} modified with {a=3} leave the single row a=3.
        boolean bResult = datasetRepository.update(dataset) > 0;

        deleteHeadersAndParameters(dataset.getId());
        insertHeadersAndParameters(dataset.getId(), dataset.getHeaders(), dataset.getParameters());

        return bResult;
    }

    @Override
    public boolean remove(String id)
    {
        // Children are deleted whether or not the dataset row exists; only the main delete count
        // decides true or false.
        headerRepository.deleteByDatasetId(id);
        parameterRepository.deleteByDatasetId(id);

        return datasetRepository.deleteById(id) > 0;
    }

    @Override
    public Dataset findById(String id)
    {
        return getHeadersAndParameters(datasetRepository.findById(id));
    }

    @Override
    public List<Dataset> findAll()
    {
        return getHeadersAndParametersWithList(datasetRepository.findAll());
    }

    @Override
    public List<Dataset> findByName(String name)
    {
        List<Dataset> datasetList = datasetRepository.findByName(name);

        for (Dataset dataset : datasetList)
        {
            getHeadersAndParameters(dataset);
        }

        return datasetList;
    }

    private List<Dataset> getHeadersAndParametersWithList(List<Dataset> datasetList)
    {
        for (Dataset dataset : datasetList)
        {
            getHeadersAndParameters(dataset);
        }

        return datasetList;
    }

    /**
     * Runs two queries per dataset, so a list of 10 datasets costs 20 extra queries; a null
     * dataset passes through unchanged.
     */
    private Dataset getHeadersAndParameters(Dataset dataset)
    {
        if (dataset != null)
        {
            dataset.setHeaders(headerRepository.findByDatasetId(dataset.getId()));
            dataset.setParameters(parameterRepository.findByDatasetId(dataset.getId()));
        }

        return dataset;
    }

    private void insertHeadersAndParameters(String datasetId, Map<String, String> headers, Map<String, String> parameters)
    {
        insertHeaders(datasetId, headers);
        insertParameters(datasetId, parameters);
    }

    /**
     * Creates one DatasetHeader per entry from the dataset id, the key and its value; an empty map
     * inserts nothing.
     */
    private void insertHeaders(String datasetId, Map<String, String> headers)
    {
        for (String key : headers.keySet())
        {
            DatasetHeader header = new DatasetHeader(datasetId, key, headers.get(key));
            headerRepository.insert(header);
        }
    }

    private void insertParameters(String datasetId, Map<String, String> parameters)
    {
        for (String key : parameters.keySet())
        {
            DatasetParameter parameter = new DatasetParameter(datasetId, key, parameters.get(key));
            parameterRepository.insert(parameter);
        }
    }

    private void deleteHeadersAndParameters(String datasetId)
    {
        headerRepository.deleteByDatasetId(datasetId);
        parameterRepository.deleteByDatasetId(datasetId);
    }
}
