/*
 * Maps one parameter of a dataset, using the same composite key shape as DatasetHeader: a dataset
 * id plus a key name. Dataset.setParameters turns each row's key name and value into a map entry.
 */
package com.renvodex.framework.module.gateway.entity;

import com.renvodex.framework.module.gateway.vo.DatasetPropertyId;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "MICA_DATASET_PARAMETER")
public class DatasetParameter {	
	@EmbeddedId
	private DatasetPropertyId id;
	private String parameter;
	
	/**
	 * Leaves id null, so setId must be called before the row reaches Dataset.setParameters, which
	 * reads getId().getKeyName().
	 */
	public DatasetParameter() {
	}
	
	public DatasetParameter(String datasetId, String keyName) {
		this.id = generateId(datasetId, keyName);
	}
	
	public DatasetParameter(String datasetId, String keyName, String parameter) {
		this.id = generateId(datasetId, keyName);
		this.parameter = parameter;
	}
	
	public void setId(DatasetPropertyId id) { this.id = id; }
	public void setParameter(String parameter) { this.parameter = parameter;	}

	public DatasetPropertyId getId() { return id;	}
	public String getParameter() { return parameter;	}
	
	protected DatasetPropertyId generateId(String datasetId, String keyName) {
		return new DatasetPropertyId(datasetId, keyName);
	}
	
	protected DatasetPropertyId generateId(){
		return new DatasetPropertyId();
	}
}
