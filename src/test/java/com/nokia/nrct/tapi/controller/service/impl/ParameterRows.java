/*
 * Reads and writes tapi_parameter rows through plain JDBC, each call opening and closing its own
 * connection. The connection goes to the URL in the spring.datasource.url system property, or to a
 * local PostgreSQL database when that property is unset. store deletes the key's row and then
 * inserts the new value, so it both replaces and removes. read returns the value, or null when
 * there is no row. SQL failures surface as IllegalStateException.
 */
package com.nokia.nrct.tapi.controller.service.impl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** tapi_parameter rows through plain JDBC, usable before a context starts. */
final class ParameterRows {

	private ParameterRows() {
	}

	/** A null value deletes the row. */
	static void store(String aInKey, String aInValue) {
		try (Connection lConnection = connect()) {
			// Creating the table when it is absent lets store run against an empty database.
			lConnection.createStatement().execute("CREATE TABLE IF NOT EXISTS tapi_parameter "
					+ "(parameter_name VARCHAR(255) PRIMARY KEY, parameter_value TEXT)");
			// Delete first, since the primary key would reject a second insert for the same name.
			PreparedStatement lDelete = lConnection.prepareStatement("delete from tapi_parameter where parameter_name = ?");
			lDelete.setString(1, aInKey);
			lDelete.executeUpdate();
			if (aInValue != null) {
				PreparedStatement lInsert = lConnection.prepareStatement("insert into tapi_parameter values (?, ?)");
				lInsert.setString(1, aInKey);
				lInsert.setString(2, aInValue);
				lInsert.executeUpdate();
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	static String read(String aInKey) {
		try (Connection lConnection = connect()) {
			PreparedStatement lSelect = lConnection
					.prepareStatement("select parameter_value from tapi_parameter where parameter_name = ?");
			lSelect.setString(1, aInKey);
			ResultSet lRs = lSelect.executeQuery();
			return lRs.next() ? lRs.getString(1) : null;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Connection connect() throws SQLException {
		return DriverManager.getConnection(
				System.getProperty("spring.datasource.url", "jdbc:postgresql://localhost:5432/tapi_test"), "postgres", "");
	}
}
