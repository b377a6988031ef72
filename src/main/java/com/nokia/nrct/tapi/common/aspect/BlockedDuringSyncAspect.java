/*
 * Runs before each method annotated @BlockedDuringSync and reads the sync status from
 * tapi_parameter. When the status is INPROGRESS, it throws TapiSyncException, which Spring answers
 * with HTTP 400. The bean exists only when tapiVersion is Tapi213.
 */
package com.nokia.nrct.tapi.common.aspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.annotation.BlockedDuringSync;
import com.nokia.nrct.tapi.common.dao.TapiParameterDao;
import com.nokia.nrct.tapi.common.userexceptions.TapiSyncException;
import com.nokia.nrct.tapi.model.model.proprietary.TapiSyncStates;

/**
 * Refuses a method marked @BlockedDuringSync while the synchronizer records sync:status =
 * INPROGRESS in tapi_parameter.
 */
@Aspect
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class BlockedDuringSyncAspect {

	/** The tapi_parameter row where the synchronizer records its state (a TapiSyncStates value). */
	public static final String SYNC_STATUS_PARAMETER = "sync:status";

	private static final Logger log = LoggerFactory.getLogger(BlockedDuringSyncAspect.class);

	@Autowired
	private TapiParameterDao tapiParameterDao;

	/**
	 * The annotation binding both selects the join points and passes the annotation in; only its
	 * presence matters, since none of its members is read.
	 */
	@Before("@annotation(blockedDuringSync)")
	public void refuseDuringSync(JoinPoint aInJoinPoint, BlockedDuringSync blockedDuringSync) {
		// Read on every call and never cached, so a status change applies to the next request; a
		// missing row yields null.
		String lSyncStatus = tapiParameterDao.getParameterValue(SYNC_STATUS_PARAMETER);
		// Only a status equal to INPROGRESS blocks; what fromValue returns for null or unknown
		// text is decided by TapiSyncStates.
		if (TapiSyncStates.fromValue(lSyncStatus) == TapiSyncStates.INPROGRESS) {
			log.info("{} refused: a T-API sync is in progress.", aInJoinPoint.getSignature().toShortString());
			// Throwing from @Before advice stops the target method before it runs.
			throw new TapiSyncException("A T-API synchronization is in progress. Please try again when it has completed.");
		}
	}
}
