/*
 * Jackson model of one connectivity service: its end points, the uuids of the connections under it
 * and four boolean flags. The nested static classes EndPoint and ServiceInterfacePointRef give the
 * shape of each end-point element and of the single interface-point reference that element
 * carries. Connections are held as TapiConnectivityConnection.ConnectionRef, so only connection
 * uuids appear here, never full connections. Each class drops null fields when written, so a flag
 * that was never set is omitted rather than sent as false.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A connectivity service: its end points and the connections that support it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectivitycontextConnectivityService {

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	@JsonProperty("end-point")
	private List<EndPoint> endPoint;

	/**
	 * Reuses the reference type from TapiConnectivityConnection; each element carries only a
	 * connection-uuid.
	 */
	@JsonProperty("connection")
	private List<TapiConnectivityConnection.ConnectionRef> connection;

	/**
	 * All four flags are boxed Booleans: null means the key was absent or never set and is left
	 * out of written JSON, and unboxing a null flag throws NullPointerException.
	 */
	@JsonProperty("is-lock-out")
	private Boolean isLockOut;

	@JsonProperty("is-coordinated-switching-both-ends")
	private Boolean isCoordinatedSwitchingBothEnds;

	@JsonProperty("is-frozen")
	private Boolean isFrozen;

	@JsonProperty("is-exclusive")
	private Boolean isExclusive;

	/**
	 * The no-argument constructor lets Jackson create the object and then fill its fields from
	 * JSON.
	 */
	public TapiConnectivityConnectivitycontextConnectivityService() {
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

	/**
	 * Returns the stored list itself, so adding end points through it changes this service
	 * directly.
	 */
	public List<EndPoint> getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(List<EndPoint> endPoint) {
		this.endPoint = endPoint;
	}

	public List<TapiConnectivityConnection.ConnectionRef> getConnection() {
		return connection;
	}

	public void setConnection(List<TapiConnectivityConnection.ConnectionRef> connection) {
		this.connection = connection;
	}

	public Boolean getIsLockOut() {
		return isLockOut;
	}

	public void setIsLockOut(Boolean isLockOut) {
		this.isLockOut = isLockOut;
	}

	public Boolean getIsCoordinatedSwitchingBothEnds() {
		return isCoordinatedSwitchingBothEnds;
	}

	public void setIsCoordinatedSwitchingBothEnds(Boolean isCoordinatedSwitchingBothEnds) {
		this.isCoordinatedSwitchingBothEnds = isCoordinatedSwitchingBothEnds;
	}

	public Boolean getIsFrozen() {
		return isFrozen;
	}

	public void setIsFrozen(Boolean isFrozen) {
		this.isFrozen = isFrozen;
	}

	public Boolean getIsExclusive() {
		return isExclusive;
	}

	public void setIsExclusive(Boolean isExclusive) {
		this.isExclusive = isExclusive;
	}

	/** An end point of the service, attached to a service interface point. */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class EndPoint {

		@JsonProperty("local-id")
		private String localId;

		@JsonProperty("name")
		private List<TapiCommonNameAndValue> name;

		@JsonProperty("layer-protocol-name")
		private String layerProtocolName;

		/**
		 * Kept separate from layer-protocol-name; both are plain strings with no check on allowed
		 * values.
		 */
		@JsonProperty("layer-protocol-qualifier")
		private String layerProtocolQualifier;

		/**
		 * A single object, not a list, so each end point refers to at most one service interface
		 * point.
		 */
		@JsonProperty("service-interface-point")
		private ServiceInterfacePointRef serviceInterfacePoint;

		public EndPoint() {
		}

		public String getLocalId() {
			return localId;
		}

		public void setLocalId(String localId) {
			this.localId = localId;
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

		public String getLayerProtocolQualifier() {
			return layerProtocolQualifier;
		}

		public void setLayerProtocolQualifier(String layerProtocolQualifier) {
			this.layerProtocolQualifier = layerProtocolQualifier;
		}

		public ServiceInterfacePointRef getServiceInterfacePoint() {
			return serviceInterfacePoint;
		}

		public void setServiceInterfacePoint(ServiceInterfacePointRef serviceInterfacePoint) {
			this.serviceInterfacePoint = serviceInterfacePoint;
		}
	}

	/** Reference to a service interface point. */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class ServiceInterfacePointRef {

		/**
		 * When this is null, a ServiceInterfacePointRef serializes as an empty object {}.
		 */
		@JsonProperty("service-interface-point-uuid")
		private String serviceInterfacePointUuid;

		public ServiceInterfacePointRef() {
		}

		public String getServiceInterfacePointUuid() {
			return serviceInterfacePointUuid;
		}

		public void setServiceInterfacePointUuid(String serviceInterfacePointUuid) {
			this.serviceInterfacePointUuid = serviceInterfacePointUuid;
		}
	}
}
