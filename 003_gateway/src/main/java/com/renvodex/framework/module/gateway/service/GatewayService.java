/*
 * Fetches the remote data a Dataset describes and returns the body as text.
 */
package com.renvodex.framework.module.gateway.service;

import com.renvodex.framework.module.gateway.entity.Dataset;

public interface GatewayService
{
    public String getGatewayData(Dataset datasetVO);
}
