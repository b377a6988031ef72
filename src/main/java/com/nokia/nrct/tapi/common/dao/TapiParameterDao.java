package com.nokia.nrct.tapi.common.dao;

import java.util.List;

import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;

/**
 * Named string parameters kept in tapi_parameter.
 */
public interface TapiParameterDao {

	/** Stores the value under the name, creating the parameter when it does not exist. */
	int updateTapiParameter(String name, String value);

	/**
	 * Sets the new value only where the parameter holds the expected old value; a missing
	 * parameter or another value is left as it is. Returns the number of rows changed.
	 */
	int updateTapiParameter(String name, String expectedOldValue, String newValue);

	/** Removes the parameter; a missing one is not an error. */
	int deleteParameter(String name);

	/** The value of the parameter, or null when it does not exist. */
	String getParameterValue(String name);

	/** The parameters among the given names that exist. */
	List<TapiParameter> getTapiParameters(String[] names);
}
