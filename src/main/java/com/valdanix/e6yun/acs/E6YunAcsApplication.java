/*
 * Spring Boot entry point that starts the application context from this class.
 */
package com.valdanix.e6yun.acs;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class E6YunAcsApplication {
    public static void main(String[] args) {
        SpringApplication.run(E6YunAcsApplication.class);
    }
}
