/*
 * Reports the status of one bulk inventory file as five optional strings, each mapped to a
 * hyphenated JSON key and left out while null. The state is held as free text, not as an enum, so
 * nothing here checks it against a fixed set of values.
 */
package com.nokia.nrct.tapi.model.model.proprietary;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Status of a bulk inventory file of one context type.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BulkInvStatus {

	/**
	 * Plain text for the inventory type; nothing here converts it or checks it against known
	 * types.
	 */
	@JsonProperty("inventory-type")
	private String inventoryType;

	@JsonProperty("state")
	private String state;

	@JsonProperty("inventory-progress")
	private String inventoryProgress;

	@JsonProperty("error-reason")
	private String errorReason;

	@JsonProperty("checksum")
	private String checksum;

	public BulkInvStatus() {
	}

	public String getInventoryType() {
		return inventoryType;
	}

	public void setInventoryType(String inventoryType) {
		this.inventoryType = inventoryType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getInventoryProgress() {
		return inventoryProgress;
	}

	public void setInventoryProgress(String inventoryProgress) {
		this.inventoryProgress = inventoryProgress;
	}

	public String getErrorReason() {
		return errorReason;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
}
