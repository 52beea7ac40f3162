/*
 * JPA entity describing one remote HTTP call: target URL and method, parameters and headers, a
 * mock flag, stored data text and a description, keyed by a project id and dataset id pair. The
 * gateway service reads the URL, method, headers and parameters of this object to build and send
 * its request.
 */
package com.renvodex.framework.gateway.domain;

import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "MICA_DATASET")
public class Dataset {

	@Id
	private CompositeKey id;
	
	private String datasetName;
	private String url;
	private String method; // GET, POST, PUT, DELETE
	/**
	 * The gateway uses these for GET query parameters and URI template values, and serializes them
	 * to JSON as the request body for every method.
	 */
	private Map<String, Object> parameters;
	/**
	 * Each entry becomes a request header; values go through String.valueOf, so a null value is
	 * sent as the text "null".
	 */
	private Map<String, Object> headers;
	private boolean useMock;
	private String datas;
	private String description;
	
	/**
	 * Starts with an empty key rather than null, so the setters of getId() can fill in both ids
	 * later.
	 */
	public Dataset() {
		id = new CompositeKey();
	}
	
	public Dataset(String projectId, String datasetId) {
		id = new CompositeKey(projectId, datasetId);
	}
	
	public void setId(CompositeKey id) {
		this.id = id;
	}
	
	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}
	
	public void setHeaders(Map<String, Object> headers) {
		this.headers = headers;
	}
	
	public void setUseMock(boolean useMock) {
		this.useMock = useMock;
	}
	
	public void setDatas(String datas) {
		this.datas = datas;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public CompositeKey getId() {
		return id;
	}
	
	public String getDatasetName() {
		return datasetName;
	}
	
	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public Map<String, Object> getHeaders() {
		return headers;
	}

	public boolean getUseMock() {
		return useMock;
	}

	public String getDatas() {
		return datas;
	}
	
	public String getDescription() {
		return description;
	}
	
	
	/**
	 * Two-part identifier: a project id together with a dataset id names one dataset; both stay
	 * null after the no-argument constructor.
	 */
	public static class CompositeKey {
		private String projectId;
		private String datasetId;
		
		public CompositeKey() {
			
		}
		
		public CompositeKey(String projectId, String datasetId) {
			this.projectId = projectId;
			this.datasetId = datasetId;
		}
		
		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}
		
		public void setDatasetId(String datasetId) {
			this.datasetId = datasetId;
		}
		
		public String getProjectId() {
			return this.projectId;
		}
		
		public String getDatasetId() {
			return this.datasetId;
		}		
	}
}
