package com.nokia.nrct.tapi.topology.service.impl;

import com.nokia.nrct.tapi.common.userexceptions.InvalidRestFieldsException;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.utils.FieldsFilter;
import com.nokia.nrct.tapi.common.uuid.utils.NestedContext;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiTopologyNetworkTopologyService;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopology;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologyContext;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologyContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologycontextTopologyWrapper;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyContextUtils;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyTransaction;
import com.nokia.nrct.tapi.topology.service.I_TopologyReterivalService;

import jakarta.annotation.PreDestroy;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Streams the topology context and single topologies. The answer is built and sent on a small
 * pool of its own, after the emitter has been handed back; a request the pool cannot take is not
 * accepted (null emitter, answered with 429).
 */
@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TopologyReterivalServiceImpl implements I_TopologyReterivalService {

	private static final Logger log = LoggerFactory.getLogger(TopologyReterivalServiceImpl.class);

	/** Topology reads built at the same time. */
	private static final int MAX_RUNNING = 4;
	/** Topology reads waiting for a free builder; beyond these, requests are refused. */
	private static final int MAX_WAITING = 16;

	@Autowired
	private TapiTopologyContextUtils tapiTopologyContextUtils;

	@Autowired
	private TapiTopologyTransaction tapiTopologyTransaction;

	@Autowired
	private TapiCommonUtil tapiCommonUtil;

	@Autowired
	private FieldsFilter fieldsFilter;

	/**
	 * Four fixed threads and a queue of 16. Once the queue is full, the default abort policy
	 * throws RejectedExecutionException, which submit turns into null. At most 20 requests are
	 * held at once.
	 */
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(MAX_RUNNING, MAX_RUNNING, 0L,
			TimeUnit.MILLISECONDS, new ArrayBlockingQueue<>(MAX_WAITING), r -> new Thread(r, "TopologyEmitter"));

	@PreDestroy
	public void shutdown() {
		// Interrupts running builds and drops waiting ones when the context shuts down.
		executor.shutdownNow();
	}

	@Override
	public TapiTopologyNetworkTopologyService getTapiTopologyNetworkTopologyService(TapiObjectDepthEnumType depth,
			String fields) {
		TapiTopologyNetworkTopologyService lService = tapiTopologyContextUtils.buildNwTopologyService(depth);
		// A null from the builder becomes an empty service, so the caller never gets null.
		return lService == null ? new TapiTopologyNetworkTopologyService() : lService;
	}

	@Override
	public ResponseBodyEmitter getTapiTopologyContext(TapiObjectDepthEnumType depth, String fields,
			boolean chunked) {
		// fields are checked on the request thread before any work is queued. A bad value throws
		// InvalidRestFieldsException to the caller instead of failing the stream halfway.
		validateFields(fields);
		ResponseBodyEmitter lEmitter = new ResponseBodyEmitter();
		return submit(lEmitter, () -> sendTopologyContext(lEmitter, depth, fields, chunked));
	}

	@Override
	public ResponseBodyEmitter getTapiTopologyById(String topologyUuid, TapiObjectDepthEnumType depth,
			String fields, boolean chunked) {
		validateFields(fields);
		ResponseBodyEmitter lEmitter = new ResponseBodyEmitter();
		return submit(lEmitter, () -> sendTopology(lEmitter, topologyUuid, depth, fields, chunked));
	}

	private ResponseBodyEmitter submit(ResponseBodyEmitter emitter, Work work) {
		try {
			// The work runs after the emitter has been handed back. Any exception, including a
			// failed send, completes the emitter with that error so the response always ends.
			executor.execute(() -> {
				try {
					work.run();
					// Completed only after every chunk has been sent.
					emitter.complete();
				} catch (Exception e) {
					log.warn("Exception while sending the topology : {}", e.toString());
					emitter.completeWithError(e);
				}
			});
			return emitter;
		} catch (RejectedExecutionException e) {
			// The counts show how full the pool was. Null tells the caller to answer 429.
			log.warn("Topology request refused: {} running, {} waiting", executor.getActiveCount(),
					executor.getQueue().size());
			return null;
		}
	}

	/**
	 * Sends the whole context in one object, or one context per chunk of nodes and links (every
	 * chunk also carries the topologies' own members and the nw-topology-service).
	 */
	private void sendTopologyContext(ResponseBodyEmitter emitter, TapiObjectDepthEnumType depth, String fields,
			boolean chunked) throws Exception {
		// The filter is applied to each chunk's context separately. The cast relies on the filter
		// returning the type it was given.
		sendContexts(emitter, null, depth, chunked,
				(context, lastChunk) -> wrap((TapiTopologyTopologyContext) fieldsFilter.apply(context, fields), lastChunk));
	}

	/** Sends one topology, whole or per chunk of its nodes and links; an unknown uuid sends an empty one. */
	private void sendTopology(ResponseBodyEmitter emitter, String topologyUuid, TapiObjectDepthEnumType depth,
			String fields, boolean chunked) throws Exception {
		// An unknown uuid sends a single empty topology. When chunked it is flagged as the last
		// chunk so the client stops waiting; unchunked, the flag is null.
		if (tapiTopologyTransaction.getTopologies(topologyUuid).isEmpty()) {
			log.info("No topology {}", topologyUuid);
			emitter.send(wrap(new TapiTopologyTopology(), chunked ? Boolean.TRUE : null));
			return;
		}
		sendContexts(emitter, topologyUuid, depth, chunked, (context, lastChunk) -> wrap(
				(TapiTopologyTopology) fieldsFilter.apply(context.getTopology().get(0), fields), lastChunk));
	}

	/**
	 * Builds the topology context (of one topology, or of all when topologyUuid is null) and sends
	 * it in the object the wrapper makes: whole, with no last-chunk flag, or per chunk of nodes and
	 * links. Chunks are as many as the longer queue and at least one, so the last-chunk marker is
	 * always sent.
	 */
	private void sendContexts(ResponseBodyEmitter emitter, String topologyUuid, TapiObjectDepthEnumType depth,
			boolean chunked, BiFunction<TapiTopologyTopologyContext, Boolean, Object> wrapper) throws Exception {
		if (!chunked) {
			// Null node and link lists mean every row, so the whole context is built at once.
			emitter.send(wrapper.apply(tapiTopologyContextUtils.buildTopologyContext(topologyUuid, null, null, depth),
					null));
			return;
		}
		Queue<List<String>> lNodeQueue = tapiCommonUtil
				.getChunkedQueue(tapiTopologyTransaction.getNodeIdsList(topologyUuid), "node");
		Queue<List<String>> lLinkQueue = tapiCommonUtil
				.getChunkedQueue(tapiTopologyTransaction.getLinkIdsList(topologyUuid), "link");
		// For example, 5 node chunks and 2 link chunks give 5 contexts, and contexts 3 to 5 carry
		// no links. With no nodes and no links, one context is still sent so the marker goes out.
		int lChunkCount = Math.max(1, Math.max(lNodeQueue.size(), lLinkQueue.size()));
		for (int lCounter = 1; lCounter <= lChunkCount; lCounter++) {
			TapiTopologyTopologyContext lContext = tapiTopologyContextUtils.buildTopologyContext(topologyUuid,
					poll(lNodeQueue), poll(lLinkQueue), depth);
			// Only the final context is flagged TRUE; the earlier ones are flagged FALSE.
			emitter.send(wrapper.apply(lContext, lCounter == lChunkCount));
		}
	}

	private static List<String> poll(Queue<List<String>> queue) {
		// Returns an empty list, not null. The readers treat null as every row, so a drained queue
		// must select nothing.
		return queue.isEmpty() ? new ArrayList<>() : queue.poll();
	}

	private static TapiTopologyTopologyContextWrapper wrap(TapiTopologyTopologyContext context, Boolean lastChunk) {
		// A null context is replaced by an empty one so the last-chunk flag can still be sent.
		TapiTopologyTopologyContext lContext = context == null ? new TapiTopologyTopologyContext() : context;
		// Null is used for unchunked answers, which carry no flag.
		lContext.setIsLastChunk(lastChunk);
		TapiTopologyTopologyContextWrapper lWrapper = new TapiTopologyTopologyContextWrapper();
		lWrapper.setTapiTopologytopologyContext(lContext);
		return lWrapper;
	}

	private static TapiTopologyTopologycontextTopologyWrapper wrap(TapiTopologyTopology topology,
			Boolean lastChunk) {
		TapiTopologyTopologycontextTopologyWrapper lWrapper = new TapiTopologyTopologycontextTopologyWrapper();
		lWrapper.setTopology(topology);
		lWrapper.setIsLastChunk(lastChunk);
		return lWrapper;
	}

	/** What is sent to an emitter. */
	private interface Work {
		void run() throws Exception;
	}

	private static void validateFields(String fields) {
		NestedContext lNestedContext = new NestedContext(fields);
		if (!lNestedContext.validateFields()) {
			throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
		}
	}
}
