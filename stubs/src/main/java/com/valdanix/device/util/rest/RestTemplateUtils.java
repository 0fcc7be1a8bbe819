/*
 * Stand-in for the maker's unserved device library: the shared Spring RestTemplate.
 */
package com.valdanix.device.util.rest;

import org.springframework.web.client.RestTemplate;

public class RestTemplateUtils {

    private static final RestTemplate INSTANCE = new RestTemplate();

    public static RestTemplate getInstance() {
        return INSTANCE;
    }
}
