/*
 * Serves the dataset REST endpoints under /mica/datasets. DatasetService handles storage and
 * GatewayService handles live fetches. Reads go straight to the service. The data endpoint loads
 * the stored dataset, overlays headers and parameters from the request, then returns either the
 * stored mock data or the gateway's response. Insert and update call the gateway first when mock
 * mode is off, so a call that throws stops the save.
 */
package com.renvodex.framework.module.gateway.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.renvodex.framework.module.gateway.entity.Dataset;
import com.renvodex.framework.module.gateway.service.DatasetService;
import com.renvodex.framework.module.gateway.service.GatewayService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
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
@RequestMapping("/mica/datasets")
public class DatasetController {
	
	@Autowired private GatewayService gatewayService;
	@Autowired private DatasetService datasetService;
	
	@GetMapping
	public List<Dataset> getList(@RequestParam Map<String, Object> param){
		List<Dataset> datasetList;
		String name = (String)param.get("name");
		// A missing or empty name query parameter lists every dataset; any other value filters by
		// name.
		if(StringUtils.isEmpty(name)) {
			datasetList = datasetService.findAll();
		}else {
			datasetList = datasetService.findByName(name);	
		}
		
		return datasetList;

	}
	
	@GetMapping("/{datasetId}")
	public Dataset get(@PathVariable String datasetId){
		return datasetService.findById(datasetId);
	}
	
	@GetMapping("/{datasetId}/datas")
	public String getDatas(@PathVariable String datasetId, Dataset dataset) throws JsonProcessingException{
		Dataset findDataset = datasetService.findById(datasetId);
		if(findDataset == null) {
			// An unknown id gives a null body rather than an error.
			return null;
		}
		// The dataset argument is bound by Spring from the request, and putAll overlays it on the
		// stored maps, so a request key replaces a stored one of the same name: stored limit=10
		// plus request limit=5 sends limit=5.
		if(dataset != null) {
			if(dataset.getHeaders() != null) {
				findDataset.getHeaders().putAll(dataset.getHeaders());
			}
			if(dataset.getParameters() != null) {
				findDataset.getParameters().putAll(dataset.getParameters());
			}
		}

		// Mock mode returns the stored raw JSON text without calling the gateway.
		return findDataset.getUseMock() ? findDataset.getDatas(): gatewayService.getGatewayData(findDataset);
	}
	
	@PostMapping
	public Dataset insert(@RequestBody Dataset dataset) throws HttpStatusCodeException{
		if(!dataset.getUseMock()) {
			// The response is discarded; the call only reaches the gateway before saving, and if
			// it throws, add is never reached.
			gatewayService.getGatewayData(dataset);
		}	
		return datasetService.add(dataset);
	}
	
	@PutMapping("/{datasetId}")
	public boolean update(@RequestBody Dataset dataset, @PathVariable String datasetId){
		// The path id replaces any id sent in the body.
		dataset.setId(datasetId);
		if(!dataset.getUseMock()) {
			gatewayService.getGatewayData(dataset);
		}
		return datasetService.modify(dataset);
	}
	
	@DeleteMapping("/{datasetId}")	
	public boolean delete(@PathVariable String datasetId) {		
		return datasetService.remove(datasetId);
	}
}
