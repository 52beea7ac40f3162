/*
 * Calls the remote endpoint a Dataset describes and returns the raw response body. The dataset
 * supplies the URL, HTTP method, headers and parameters. Its headers are copied onto a JSON
 * request, the caller's session cookie is added only for same-host targets, and for GET the
 * parameters become an encoded query string. One RestTemplate instance serves every call.
 */
package com.renvodex.framework.module.gateway.service;

import com.renvodex.framework.module.gateway.entity.Dataset;
import com.renvodex.framework.gateway.handler.GatewayErrorHandler;
import com.renvodex.framework.security.manager.AuthManager;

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
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

@Service("gatewayService")
public class GatewayServiceImpl implements GatewayService
{
    private RestTemplate restTemplate = new RestTemplate(new SimpleClientHttpRequestFactory());

    @Override
    public String getGatewayData(Dataset datasetVO)
    {
        // Installed on the shared template before each exchange, so every call reports error
        // responses through GatewayErrorHandler.
        restTemplate.setErrorHandler(new GatewayErrorHandler());

        HttpHeaders headers = new HttpHeaders();
        // Uses the JVM's default charset. HttpHeaders.add appends, so a Content-Type header from
        // the dataset is added next to this value rather than replacing it.
        headers.setContentType(new MediaType("application", "json", Charset.defaultCharset()));

        for (String key : datasetVO.getHeaders().keySet())
        {
            // String.valueOf turns a null header value into the text "null".
            headers.add(key, String.valueOf(datasetVO.getHeaders().get(key)));
        }

        // The caller's session goes only to a URL on the host that the caller reached this service at
        String callerHost = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest().getServerName();
        // fromHttpUrl throws IllegalArgumentException for a URL that is not http or https, and
        // currentRequestAttributes throws outside a request thread. The host match ignores case.
        if (callerHost.equalsIgnoreCase(UriComponentsBuilder.fromHttpUrl(datasetVO.getUrl()).build().getHost()))
        {
            headers.add("Cookie", "JSESSIONID=" + AuthManager.getSessionId());
        }

        String targetUrl = datasetVO.getUrl();

        if (datasetVO.getMethod().equalsIgnoreCase("get"))
        {
            MultiValueMap<String, String> map = new LinkedMultiValueMap<>();

            for (String key : datasetVO.getParameters().keySet())
            {
                map.add(key, String.valueOf(datasetVO.getParameters().get(key)));
            }

            UriComponents uriComponents =
                    UriComponentsBuilder.fromHttpUrl(datasetVO.getUrl()).queryParams(map).buildAndExpand(datasetVO.getParameters()).encode();

            targetUrl = uriComponents.toUriString();
        }

        // The method is upper-cased for HttpMethod.valueOf, which throws for unknown names.
        // Parameters are also sent as the body, even for GET.
        ResponseEntity<String> responseEntity =
                restTemplate.exchange(targetUrl, HttpMethod.valueOf(datasetVO.getMethod().toUpperCase()), new HttpEntity<>(datasetVO.getParameters(), headers), String.class);

        return responseEntity.getBody();
    }
}
