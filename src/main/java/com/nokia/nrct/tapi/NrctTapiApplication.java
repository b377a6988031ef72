/*
 * Starts the Spring Boot application; component scanning begins at this package, so the beans in
 * its subpackages are picked up.
 */
package com.nokia.nrct.tapi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class NrctTapiApplication {

	public static void main(String[] args) {
		SpringApplication.run(NrctTapiApplication.class, args);
	}
}
