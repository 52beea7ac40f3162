/*
 * Maps a widget: a type, a setting held as JSON text, optional data, the dataset it draws from,
 * and the division and company codes used for lookup. Jackson exposes setting as a parsed map and
 * converts a map sent back into text, the same way Dataset treats datas. The controllers call
 * getDatasetId to reload the dataset by its id.
 */
package com.renvodex.framework.module.gateway.entity;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renvodex.framework.common.util.Guid;

import java.io.IOException;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "MICA_WIDGET")
public class Widget{
	/**
	 * Prefix handed to Guid for new widget ids, like DS_ for datasets.
	 */
	private static final String ID_PREFIX = "W";
	
	@Id
	private String id;
	private String name;
	private Dataset dataset;
	private String widgetType;
	private String datas;
	private String setting;
	private String description;
	private String divisionCd; //시스템 구분자
	private String companyCd; //회사 구분자
	
	/**
	 * Both constructors attach a placeholder from Dataset's no-argument constructor, which makes
	 * its own id, so getDatasetId returns that generated id until setDataset replaces it.
	 */
	public Widget() { 
		this.id = generateId();
		this.dataset = new Dataset();
	}
	
	public Widget(String id) {
		this.id = id;
		this.dataset = new Dataset();
	}
	
	public String getId() { return id; }
	public String getName() { return name; }	
	public Dataset getDataset() { return dataset; }
	public String getWidgetType() { return widgetType;	}
	public String getSetting() { return setting;	}
	
	@JsonGetter("setting")
	public Map<String, Object> getSettingsToMap() throws JsonParseException, JsonMappingException, IOException{
		Map<String, Object> map = null;
		if(setting!=null) {
			ObjectMapper mapper = new ObjectMapper();
			map = mapper.readValue(setting, Map.class);
		}
		
		return map;
	}
	public String getDatas() { return datas; }
	public String getDescription() { return description; }
	public String getDivisionCd() { return this.divisionCd; }
	public String getCompanyCd() { return this.companyCd; }
	
	/**
	 * Dereferences dataset, so it needs a non-null dataset; after setDataset(null) this throws.
	 */
	public String getDatasetId() {
		return dataset.getId();
	}

	public void setId(String id) { this.id = id; }
	public void setName(String name) { this.name = name; }	
	public void setDataset(Dataset dataset) { this.dataset = dataset; }
	public void setWidgetType(String widgetType) { this.widgetType = widgetType; }
	public void setSetting(String setting) { this.setting = setting; }
	
	@JsonSetter("setting")
	public void setSetting(Map<String, Object> setting) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			this.setting = mapper.writeValueAsString(setting);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}
	public void setDatas(String datas) { this.datas = datas; }
	public void setDescription(String description) { this.description = description; }
	public void setDivisionCd(String divisionCd) { this.divisionCd = divisionCd; }
	public void setCompanyCd(String companyCd) { this.companyCd = companyCd; }
	
	protected String generateId() {
		return Guid.getGuid(ID_PREFIX);
	}
}
