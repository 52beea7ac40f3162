/*
 * Contract for sending a dataset's HTTP request and returning the response body.
 */
package com.renvodex.framework.gateway.service;

import com.renvodex.framework.gateway.domain.Dataset;

public interface GatewayService {

	String getGatewayData(Dataset datasetVO);
}
