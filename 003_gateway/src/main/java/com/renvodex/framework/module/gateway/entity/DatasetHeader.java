/*
 * Maps one header of a dataset, keyed by a composite DatasetPropertyId built from a dataset id and
 * a key name, with the header value beside it. Dataset.setHeaders reads each row's key name and
 * value to build its header map.
 */
package com.renvodex.framework.module.gateway.entity;

import com.renvodex.framework.module.gateway.vo.DatasetPropertyId;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "MICA_DATASET_HEADER")
public class DatasetHeader {
	@EmbeddedId
	private DatasetPropertyId id;
	private String header;
	
	/**
	 * Unlike DatasetParameter, the no-argument form starts with an empty composite id instead of
	 * null.
	 */
	public DatasetHeader() {
		this.id = generateId();
	}
	
	public DatasetHeader(String datasetId, String keyName ) {
		this.id = generateId(datasetId, keyName);
	}
	
	public DatasetHeader(String datasetId, String keyName, String header) {
		this.id = generateId(datasetId, keyName);
		this.header = header;
	}
	
	public DatasetPropertyId getId() { return id;}
	public String getHeader() { return header; }

	public void setId(DatasetPropertyId id) { this.id = id; }
	public void setHeader(String header) { this.header = header; }
	
	protected DatasetPropertyId generateId(String datasetId, String keyName) {
		return new DatasetPropertyId(datasetId, keyName);
	}
	
	protected DatasetPropertyId generateId(){
		return new DatasetPropertyId();
	}
}
