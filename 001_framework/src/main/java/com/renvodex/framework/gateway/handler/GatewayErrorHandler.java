package com.renvodex.framework.gateway.handler;

import org.springframework.web.client.DefaultResponseErrorHandler;

/**
 * RestTemplate error handler of the gateway services: a 4xx or 5xx answer of a dataset's URL
 * throws an HttpStatusCodeException (HttpClientErrorException or HttpServerErrorException) that
 * carries the answer's status and body.
 */
public class GatewayErrorHandler extends DefaultResponseErrorHandler {
}
