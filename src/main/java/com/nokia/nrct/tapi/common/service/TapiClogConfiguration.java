package com.nokia.nrct.tapi.common.service;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

import com.nokia.oms.restclient.services.ClogRestService;

/**
 * Registers the operation-log client, whose package lies outside the component scan.
 */
@Configuration
@Import(ClogRestService.class)
public class TapiClogConfiguration {
}
