package com.nokia.nrct.tapi.tapi.config.swagger;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the admin-tools switch: {"admin": true|false}.
 */
public class SwaggerAdminInfo {

	/**
	 * A body without "admin" leaves false, which hides the admin-tools operations.
	 */
	@JsonProperty("admin")
	private boolean admin;

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}
}
