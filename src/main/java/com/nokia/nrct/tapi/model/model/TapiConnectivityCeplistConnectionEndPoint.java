/*
 * Jackson bean for a connection end point that carries only a uuid, names and a layer protocol
 * name. NON_NULL drops unset fields, and the layer protocol name is a free string the bean does
 * not check.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A connection end point of an owned node edge point.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityCeplistConnectionEndPoint {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	@JsonProperty("layer-protocol-name")
	private String layerProtocolName;

	public TapiConnectivityCeplistConnectionEndPoint() {
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<TapiCommonNameAndValue> getName() {
		return name;
	}

	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}

	public String getLayerProtocolName() {
		return layerProtocolName;
	}

	public void setLayerProtocolName(String layerProtocolName) {
		this.layerProtocolName = layerProtocolName;
	}
}
