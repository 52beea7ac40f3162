/*
 * Sends the HTTP request a Dataset describes and returns the response body as a string. Headers
 * begin with a JSON content type and then take the dataset's headers; for GET the parameters are
 * also appended to the URL as a query string, and for every method the parameters go as a JSON
 * body.
 */
package com.renvodex.framework.gateway.service.impl;

import com.google.gson.Gson;
import com.renvodex.framework.gateway.domain.Dataset;
import com.renvodex.framework.gateway.handler.GatewayErrorHandler;
import com.renvodex.framework.gateway.service.GatewayService;

import java.nio.charset.Charset;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class GatewayServiceImpl implements GatewayService {

	private RestTemplate restTemplate = new RestTemplate(new SimpleClientHttpRequestFactory());
	
	@Override
	public String getGatewayData(Dataset datasetVO) {
		
		restTemplate.setErrorHandler(new GatewayErrorHandler());
		
		HttpHeaders headers = new HttpHeaders();
		// Dataset headers are added afterwards with add, which appends values instead of replacing
		// this one.
		headers.setContentType(new MediaType("application", "json", Charset.defaultCharset())); 

		// Headers and parameters must be non-null maps, since their key sets are read directly.
		for (String key : datasetVO.getHeaders().keySet()) {
			headers.add(key, String.valueOf(datasetVO.getHeaders().get(key)));
		}

		String targetUrl = datasetVO.getUrl();
		
		if (datasetVO.getMethod().equalsIgnoreCase("get")) {

			MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
			for (String key : datasetVO.getParameters().keySet()) {
				map.add(key, String.valueOf(datasetVO.getParameters().get(key)));
			}
			UriComponents uriComponents = UriComponentsBuilder.fromHttpUrl(datasetVO.getUrl()).queryParams(map)
					.buildAndExpand(datasetVO.getParameters()).encode();
			targetUrl = uriComponents.toUriString();

		}
		
		ResponseEntity<String> responseEntity = restTemplate.exchange(
				targetUrl, // URL
				HttpMethod.valueOf(datasetVO.getMethod().toUpperCase()), // METHOD
				new HttpEntity<Object>(new Gson().toJson(datasetVO.getParameters()), headers), // PARAMETER + HEADER
				String.class // RETURN TYPE
		);
		
		return responseEntity.getBody();
        
	}

}
