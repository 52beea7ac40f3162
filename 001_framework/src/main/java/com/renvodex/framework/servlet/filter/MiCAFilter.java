/*
 * Runs each request against a MiCAResponseWrapper, then writes the wrapper's text to the real
 * response. Requests whose Content-Type contains application/json get that text inside a JSON
 * object with success true and a data field. If the chain throws, they get success false and the
 * exception message instead. Other requests get the text as it is, and their exceptions are
 * rethrown. Nothing is written once the real response is already committed.
 */
package com.renvodex.framework.servlet.filter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renvodex.framework.servlet.response.MiCAResponseWrapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MiCAFilter implements Filter {
	
	protected final Logger logger = LoggerFactory.getLogger(MiCAFilter.class);

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@SuppressWarnings("resource")
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest servletRequest = (HttpServletRequest) request;
		MiCAResponseWrapper responseWrapper = new MiCAResponseWrapper((HttpServletResponse) response);
		
		try {
			logger.info("before = request - Content-Type: " + request.getContentType() +
					", response - Content-Type: " + response.getContentType());
			
			// Downstream code is handed the wrapper, not the real response; the real response is
			// written only after the chain returns.
			chain.doFilter(request, responseWrapper);
			
			logger.info("after = request - Content-Type: " + request.getContentType() +
					", response - Content-Type: " + response.getContentType());
		
			// JSON requests get the captured response text wrapped in a success envelope
			if (request.getContentType() != null && request.getContentType().indexOf("application/json") != -1) {
				// A committed response can no longer take the envelope, so it is left as it is.
				if (response.isCommitted() == true) {
					return;
				}
				try {
					Map<String, Object> map = new HashMap<>();
					map.put("success", true);
					// data holds the captured text as one JSON string value, so a downstream body
					// {"id":1} is serialised as an escaped string, not as a nested object.
					map.put("data", responseWrapper.getResponseText());
					
					String json = new ObjectMapper().writeValueAsString(map);
					
					response.setContentLengthLong(-1); // a length that downstream set would cut the envelope
					PrintWriter out = response.getWriter();
					out.write(json);
					out.flush();
				} catch (IllegalStateException e) {
					System.out.println("#" + servletRequest.getRequestURL() + " is already commited?");
					e.printStackTrace();
				}
			} else {
				response.getWriter().write(responseWrapper.getResponseText());
			}
		} catch(Exception e) {
			// Only JSON requests turn a failure into a body; other requests rethrow it so the
			// container's error handling applies.
			if (request.getContentType() == null || request.getContentType().indexOf("application/json") == -1) {
				throw e;
			}
			if (response.isCommitted() == true) {
				return;
			}
			Map<String, Object> map = new HashMap<>();
			map.put("success", false);
			// getMessage may return null, which Jackson writes as a JSON null.
			map.put("message", e.getMessage());
			
			String json = new ObjectMapper().writeValueAsString(map);
			
			PrintWriter out = response.getWriter();
			out.write(json);
			out.flush();
			
		}
	}

	@Override
	public void destroy() {
	}

}
