package com.lidroid.xutils.http.client;

/**
 * Replacement for xUtils 2's HttpRequest: only the request methods.
 */
public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
