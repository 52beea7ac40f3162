/*
 * Serves the widget REST endpoints under /mica/widgets. WidgetService stores the widgets, while
 * DatasetService and GatewayService supply their data. Single-widget lookup matches the path id
 * together with the divisionCd and companyCd query values. It then reloads the widget's dataset,
 * merges every query parameter into it and copies stored mock data into the widget. The data
 * endpoint needs a userId session attribute, fetches live gateway data for the widget's dataset
 * and parses it as a JSON array.
 */
package com.renvodex.framework.module.gateway.controller;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renvodex.framework.module.gateway.entity.Dataset;
import com.renvodex.framework.module.gateway.entity.Widget;
import com.renvodex.framework.module.gateway.service.DatasetService;
import com.renvodex.framework.module.gateway.service.GatewayService;
import com.renvodex.framework.module.gateway.service.WidgetService;
import com.renvodex.framework.security.manager.AuthManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.HttpStatusCodeException;

@RestController
@RequestMapping("/mica/widgets")
public class WidgetController {
	@Autowired private GatewayService gatewayService;
	@Autowired private WidgetService widgetService;
	@Autowired private DatasetService datasetService;

	@GetMapping
	public List<Widget> getWidgetListAll(){
		return widgetService.findAll();
	}
	
	@GetMapping("/types/{widgetType}")
	public List<Widget> findByWidgetType(@PathVariable String widgetType){
		return widgetService.findByWidgetType(widgetType);
	}
	
	@GetMapping("/{widgetId}")
	public Widget getWidget(@PathVariable String widgetId, @RequestParam Map<String,String> params){
		// The lookup key joins the path id with the two query codes; a code absent from the query
		// goes into the map as null.
		Map<String,String> widgetParams = new HashMap<>();
		widgetParams.put("divisionCd", params.get("divisionCd"));
		widgetParams.put("companyCd", params.get("companyCd"));
		widgetParams.put("id", widgetId);
		Widget widget = widgetService.findByParams(widgetParams);
		
		if(widget != null) {
			Dataset dataset = widget.getDataset();
			
			if(dataset != null) {
				// The embedded dataset is only checked for presence; the one used is reloaded by
				// id, so the merge starts from the stored parameters.
				dataset = datasetService.findById(widget.getDatasetId());
				
				if(dataset != null && params != null) {
					if(dataset.getParameters() != null) {
						// All query parameters, divisionCd and companyCd included, are merged in,
						// and a query key replaces a stored value of the same name.
						dataset.getParameters().putAll(params);
					}else {
						dataset.setParameters(params);
					}
					
					// Only a mock dataset fills the widget's datas; otherwise datas stays as the
					// service loaded it.
					if(dataset.getUseMock()) {
						widget.setDatas(dataset.getDatas());
					}
				}	
			}
		}
		
		return widget;
	}
	@GetMapping("/{widgetId}/data")
	public List<?> getWidgetData(@PathVariable String widgetId, @RequestParam Map<String,String> params) throws JsonParseException, JsonMappingException, IOException{
		// With no userId in the session the caller gets a one-element list holding {session=no}
		// instead of data.
		if(AuthManager.getSessionAttribute("userId")==null) {
			List<Map> rtnList = new ArrayList<Map>();
			Map<String, String> map = new HashMap<String,String>();
			map.put("session", "no");
			rtnList.add(map);
			return rtnList;
		}else {
			Widget widget = widgetService.findById(widgetId);
			Dataset dataset = widget == null ? null : widget.getDataset();
			// Stays an empty list when the widget or its dataset cannot be found.
			List<?> rtnList = new ArrayList<>();
			if(dataset != null) {
				dataset = datasetService.findById(widget.getDatasetId());
				
				if(dataset != null && params != null) {
					if(dataset.getParameters() != null) {
						dataset.getParameters().putAll(params);
					}else {
						dataset.setParameters(params);
					}
					ObjectMapper mapper = new ObjectMapper();
					// The gateway is called whatever the mock flag says, and its text must parse
					// as a JSON array: "[{\"x\":1}]" gives one map with x=1.
					rtnList = mapper.readValue(gatewayService.getGatewayData(dataset), List.class);
				}
			}
			return rtnList;
		}
	}		
	@PostMapping
	public Widget insert(@RequestBody Widget widget) throws HttpStatusCodeException{	
		return widgetService.add(widget);
	}
	
	@PutMapping("/{widgetId}")
	public boolean update(@RequestBody Widget widget, @PathVariable String widgetId){
		widget.setId(widgetId);
		return widgetService.modify(widget);
	}
	
	@DeleteMapping("/{widgetId}")	
	public String delete(@PathVariable String widgetId) {		
		widgetService.remove(widgetId);
		// The reply is "success" whatever remove did.
		return "success";
	}
}
