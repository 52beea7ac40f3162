/*
 * Maps a stored dataset: an endpoint url and method, parameter and header maps, a mock flag, and
 * mock data kept as JSON text. Jackson reads and writes datas as a parsed list, while the entity
 * holds it as text. The list overloads for parameters and headers turn DatasetParameter and
 * DatasetHeader rows into key-to-value maps.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

//* @Entity : 테이블과 클래스를 매핑을 시키기 위해서 설정.
//* @Table(name= “TEST”) : 테이블 명과 매핑 시킨다.
@Entity
@Table(name = "MICA_DATASET")
public class Dataset {
	/**
	 * Prefix handed to Guid when a new id is generated.
	 */
	private static final String ID_PREFIX = "DS_";
	
	@Id //primary key 설정한다.
	private String id;
	private String name;
	private String url;
	private String method;
	private Map<String, String> parameters;
	private Map<String, String> headers;
	private boolean useMock;
	private String datas;
	private String description;
	
 	/**
 	 * Both constructors start with empty maps so the controllers can putAll into them without a
 	 * null check; this one also generates a fresh id.
 	 */
 	public Dataset() {
 		this.id = generateId();
 		
 		parameters = new HashMap<>();
 		headers = new HashMap<>();
 	}
 	
 	public Dataset(String id) {
 		this.id = id;
 		
 		parameters = new HashMap<>();
 		headers = new HashMap<>();
 	}
 
	public String getId() { return id;	}
	public String getName() { return name; }
	public String getUrl() { return url; }	
	public String getMethod() { return method; }
	public Map<String, String> getParameters(){ return parameters; }
	public Map<String, String> getHeaders(){ return headers; }
	public boolean getUseMock() { return useMock; }
	public String getDatas() { return datas; }
	
	@JsonGetter("datas")
	public List<Map<String, Object>> getDatasToList() throws JsonParseException, JsonMappingException, IOException{
		List<Map<String, Object>> list = null;
		if(datas!=null) {
			ObjectMapper mapper = new ObjectMapper();
			list = mapper.readValue(datas, List.class);
		}
		
		return list;
	}
	public String getDescription() { return description; }
	
	public void setId(String id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setUrl(String url) { this.url = url; }
	public void setMethod(String method) { this.method = method;	}
	
	/**
	 * Jackson binds the map form; the list overload serves code that holds parameter rows.
	 */
	@JsonSetter("parameters")
	public void setParameters(Map<String, String> parameters) { this.parameters = parameters; }
	/**
	 * Replaces the map with one built from the rows, keyed by each row's key name; when two rows
	 * share a key the later row wins, and an empty list gives an empty map.
	 */
	public void setParameters(List<DatasetParameter> parameterList) { 
		parameters = new HashMap<>();
		for(DatasetParameter parameter : parameterList) {
			parameters.put(parameter.getId().getKeyName(), parameter.getParameter());
		}
	}
	
	@JsonSetter("headers")
	public void setHeaders(Map<String, String> headers) { this.headers = headers; }
	/**
	 * Same row-to-map rebuild as setParameters, using header values; a later duplicate key
	 * overwrites an earlier one.
	 */
	public void setHeaders(List<DatasetHeader> headerList) { 
		headers = new HashMap<>();
		for(DatasetHeader header : headerList) {
			headers.put(header.getId().getKeyName(), header.getHeader());
		}
	}
	
	public void setUseMock(boolean useMock) { this.useMock = useMock; }
	public void setDatas(String datas) { this.datas = datas; }
	
	@JsonSetter("datas")
	public void setDatas(List<Map<String, Object>> datas) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			this.datas = mapper.writeValueAsString(datas);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	public void setDescription(String description) { this.description = description; }
	
	protected String generateId(){
		return Guid.getGuid(ID_PREFIX);
	}
}
