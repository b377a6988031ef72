package com.nokia.nrct.tapi.oms.span.service;

import com.nokia.nrct.tapi.model.model.TapiOmsSpan;
import com.nokia.nrct.tapi.model.model.TapiOmsSpanContext;

/**
 * OMS span reads. An unknown uuid gives an empty span.
 */
public interface I_TapiOmsSpanService {

	/**
	 * Never null: an unknown uuid gives an empty TapiOmsSpan.
	 */
	TapiOmsSpan getOmsSpanById(String uuid);

	/** Every OMS span. */
	TapiOmsSpanContext getOmsSpanDetails();
}
