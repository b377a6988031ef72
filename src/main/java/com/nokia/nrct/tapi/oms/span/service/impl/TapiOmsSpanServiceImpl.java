/*
 * Implements the OMS span service over TapiOmsSpanDao: the single-span read passes its uuid
 * through and keeps the first result, and the full read passes null to get every span, wrapped in
 * a context.
 */
package com.nokia.nrct.tapi.oms.span.service.impl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

import com.nokia.nrct.tapi.model.model.TapiOmsSpan;
import com.nokia.nrct.tapi.model.model.TapiOmsSpanContext;
import com.nokia.nrct.tapi.oms.span.dao.TapiOmsSpanDao;
import com.nokia.nrct.tapi.oms.span.service.I_TapiOmsSpanService;

@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiOmsSpanServiceImpl implements I_TapiOmsSpanService {

	private static final Logger log = LoggerFactory.getLogger(TapiOmsSpanServiceImpl.class);

	@Autowired
	private TapiOmsSpanDao tapiOmsSpanDao;

	@Override
	public TapiOmsSpan getOmsSpanById(String uuid) {
		List<TapiOmsSpan> spans = tapiOmsSpanDao.getOmsSpans(uuid);
		// An unknown uuid is logged and answered with a new empty span, never null.
		if (spans.isEmpty()) {
			log.info("No OMS span {}", uuid);
			return new TapiOmsSpan();
		}
		// If more than one span comes back, only the first is returned.
		return spans.get(0);
	}

	@Override
	public TapiOmsSpanContext getOmsSpanDetails() {
		TapiOmsSpanContext context = new TapiOmsSpanContext();
		// A null uuid asks the DAO for every span, in uuid order.
		context.setOmsSpan(tapiOmsSpanDao.getOmsSpans(null));
		return context;
	}
}
