package com.nokia.nrct.tapi;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The beans that the code asks for by name.
 */
@Configuration
public class NrctTapiConfiguration {

	/**
	 * Other beans inject this by the qualifier primaryNamedParameterJdbcTemplate, so the method
	 * name is the bean name and must not change.
	 */
	@Bean
	public NamedParameterJdbcTemplate primaryNamedParameterJdbcTemplate(DataSource dataSource) {
		return new NamedParameterJdbcTemplate(dataSource);
	}

	/** Boot's mapper, with the spring.jackson settings; also used by Spring MVC. */
	@Bean
	@Primary
	public ObjectMapper customObjectMapper(Jackson2ObjectMapperBuilder builder) {
		return builder.build();
	}

	/** Bare name -> module-qualified name, for the augmentations that the paths and fields use. */
	@Bean
	public Map<String, String> tapiNameSpace() {
		// A LinkedHashMap keeps the entries in insertion order when they are iterated.
		Map<String, String> map = new LinkedHashMap<>();
		map.put("topology-context", "tapi-topology:topology-context");
		map.put("connectivity-context", "tapi-connectivity:connectivity-context");
		map.put("physical-context", "tapi-equipment:physical-context");
		map.put("cep-list", "tapi-connectivity:cep-list");
		map.put("context", "tapi-common:context");
		return map;
	}
}
