/*
 * Serves T-API read, create, modify and delete requests by calling the topology, connectivity,
 * equipment, common and OMS-span services and wrapping their results in HTTP responses or
 * streaming emitters. Most getters first turn namespace-qualified names in the fields expression
 * into their short keys through getFieldsWithoutNameSpace, check the expression with
 * NestedContext, fetch the object, and prune it with the shared FieldsFilter. The common-context
 * request runs through getDataContext, getContextDetails and processCommonContextChunks: uuid-only
 * shortcuts are tried first, then connectivity queries are started on two executors, and
 * getContext builds the SIP, connectivity, topology and physical parts in parallel, either once or
 * once per chunk of uuids. Several filter calls hold the one lock object, which is also handed to
 * the equipment service.
 */
package com.nokia.nrct.tapi.controller.service.impl;

import com.nokia.nrct.tapi.common.service.I_TapiCommonService;
import com.nokia.nrct.tapi.common.service.TapiCacheService;
import com.nokia.nrct.tapi.common.service.TapiQueryResourceRegistryService;
import com.nokia.nrct.tapi.common.userexceptions.InvalidRestFieldsException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.utils.TransactionHelper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.FieldsFilter;
import com.nokia.nrct.tapi.common.uuid.utils.NestedContext;
import com.nokia.nrct.tapi.common.uuid.utils.TapiContextApiScalabilityControl;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields.TapiContextEnumType;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityContextRetrieval;
import com.nokia.nrct.tapi.connectivity.dao.impl.TapiAsonCurrentRouteCacheHandler;
import com.nokia.nrct.tapi.connectivity.dao.impl.TapiConnectivityTransaction;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiAsonCurrentServer;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiCepRefWrapper;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityReterivalService;
import com.nokia.nrct.tapi.equipment.dao.TapiEquipmentDao;
import com.nokia.nrct.tapi.equipment.service.TapiEquipmentService;
import com.nokia.nrct.tapi.equipment.service.impl.TapiEquipmentServiceImpl;
import com.nokia.nrct.tapi.model.model.TapiCommonConnServiceConnectionListModel;
import com.nokia.nrct.tapi.model.model.TapiCommonContext;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;
import com.nokia.nrct.tapi.model.model.TapiCommonContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList;
import com.nokia.nrct.tapi.model.model.TapiEquipmentAccessPort;
import com.nokia.nrct.tapi.model.model.TapiEquipmentDevice;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentHolder;
import com.nokia.nrct.tapi.model.model.TapiEquipmentPhysicalContext;
import com.nokia.nrct.tapi.model.model.TapiOmsSpan;
import com.nokia.nrct.tapi.model.model.TapiOmsSpanContext;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;
import com.nokia.nrct.tapi.model.model.TapiTopologyNetworkTopologyService;
import com.nokia.nrct.tapi.model.model.TapiTopologyNode;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeOwnedNodeEdgePoint;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologyContext;
import com.nokia.nrct.tapi.oms.span.service.I_TapiOmsSpanService;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyContextUtils;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyTransaction;
import com.nokia.nrct.tapi.topology.service.I_TapiTopologyLinkReterivalService;
import com.nokia.nrct.tapi.topology.service.I_TopologyNodeReterivalService;
import com.nokia.nrct.tapi.topology.service.I_TopologyReterivalService;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.dao.DataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Created as a bean only when the tapiVersion property equals Tapi213; when the property is absent
 * the bean is not created, because matchIfMissing is false.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ServiceHandlerImpl{

    /**
     * Logger for warnings from the uuid-only shortcuts, the physical-context uuid path and the SIP
     * uuid query; the log field below carries request, timing and cache messages.
     */
    private static final Logger logger = LoggerFactory.getLogger(TapiTopologyContextUtils.class);

    @Autowired
    private I_ConnectivityReterivalService connectivityReterivalService;
    @Autowired
    private I_ConnectivityProvService connectivityProvService;
    @Autowired
    private I_TapiTopologyLinkReterivalService tapiTopologyLinkReterivalServiceImpl;
    @Autowired
    private TapiEquipmentServiceImpl tapiEquipmentServiceImpl;
    @Autowired
    private I_TopologyReterivalService topologyReterivalService;
    @Autowired
    private I_TopologyNodeReterivalService topologyNodeReterivalService;
    /**
     * Lazy injection makes Spring supply a proxy here, so the real utility bean is looked up only
     * when one of its methods is first called.
     */
    @Autowired
    @Lazy
    private TapiTopologyContextUtils tapiTopologyContextUtils;
    @Autowired
    private I_TapiCommonService tapiCommonService;

    @Autowired
    TapiEquipmentService tapiEquipmentService;

    @Autowired
    private TapiQueryResourceRegistryService resourceRegistry;

    @Autowired
    private FieldsFilter fieldsFilter;

    @Autowired
    private TransactionHelper txHelper;
    @Autowired
    TapiEquipmentDao tapiEquipmentDao;
    /**
     * Bound by name to the primary named-parameter template; in this class only
     * populateSIPUuidsList reads from it.
     */
    @Qualifier("primaryNamedParameterJdbcTemplate")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    @Autowired
    private TapiContextApiScalabilityControl scalabilityControl;
    /**
     * Monitor held around fieldsFilter.apply in the network-topology and common-context paths and
     * around the creation of emitter responses; it is also passed to
     * getTapiEquipmentPhysicalContextAndEmitResponse, so callers there get the same object.
     */
    private final Object lock = new Object();
    
    /**
     * Namespace map read by getFieldsWithoutNameSpace: for each entry, every occurrence of the
     * value in a fields expression is replaced by the key.
     */
    @Resource(name = "tapiNameSpace")
    private Map<String, String> tapiNameSpace;
    
    @Autowired
    private TapiConnectivityTransaction tapiConnectivityTransaction;
    @Autowired
    private TapiCommonUtil tapiCommonUtil;
    @Autowired
	private ConnectivityContextRetrieval connectivityContextRetrieval;
    @Autowired
    private TapiTopologyTransaction tapiTopologyTransaction;
    private static final Logger log = LoggerFactory.getLogger("NRCT_Controller");
    /**
     * Base name of the registry key under which a computed common context is shared;
     * getContextDetails joins it with the depth and the field cache key.
     */
    private static final String KEY_COMMON_CONTEXT = "resource_key_common_context";
    
    @Autowired
    private TapiCacheService tapiCacheService;
    @Autowired
	TapiAsonCurrentRouteCacheHandler tapiAsonCurrentRouteCacheHandler;
    
    @Autowired
	private I_TapiOmsSpanService tapiOmsSpanService;
   
    /*
     * service methods
     */

    
     public ResponseEntity<TapiTopologyNetworkTopologyService> getTapiTopologyNetworkTopologyService( TapiObjectDepthEnumType aInDepthEnum, String aInFields) 
    {
         // Namespaces are stripped before the fetch, and the expression here is used only for
         // filtering the result; unlike most getters below, it is not first checked through
         // NestedContext.
         aInFields = getFieldsWithoutNameSpace(aInFields);
         TapiTopologyNetworkTopologyService topology = topologyReterivalService.getTapiTopologyNetworkTopologyService(aInDepthEnum, aInFields);
         // The filter call is serialized on the shared lock, as in the common-context paths.
         synchronized(lock) {
        	 topology = (TapiTopologyNetworkTopologyService) fieldsFilter.apply(topology, aInFields);
         }
         return new ResponseEntity<TapiTopologyNetworkTopologyService>(topology, HttpStatus.OK);
    }

    
    public ResponseEntity<ResponseBodyEmitter> getTapiTopologyContext( TapiObjectDepthEnumType aInDepthEnum, String aInFields, boolean chunked) 
    {
        aInFields = getFieldsWithoutNameSpace(aInFields);
        // The retrieval service returns an emitter that it fills itself; this method only decides
        // the HTTP status.
        ResponseBodyEmitter responseBodyEmitter = topologyReterivalService.getTapiTopologyContext(aInDepthEnum, aInFields,chunked );
        ResponseEntity<ResponseBodyEmitter> tapiTopologyContext = null;
        // A null emitter is answered with 429 Too Many Requests and no body; a non-null emitter
        // gets 200 and may still be written to after this method returns, as a ResponseBodyEmitter
        // is written asynchronously.
        if (responseBodyEmitter != null) {
            synchronized(lock) {
                tapiTopologyContext = new ResponseEntity<ResponseBodyEmitter>(responseBodyEmitter, HttpStatus.OK);

            }
        }else {
            tapiTopologyContext = new ResponseEntity<ResponseBodyEmitter>(HttpStatus.TOO_MANY_REQUESTS);
        }
        return tapiTopologyContext;
    }

    
     public ResponseEntity<ResponseBodyEmitter> getTapiTopologyById( String uuid, TapiObjectDepthEnumType aInDepthEnum, String aInFields, boolean chunked) 
    {
        aInFields = getFieldsWithoutNameSpace(aInFields);
        // Same contract as getTapiTopologyContext, but limited to the topology with the given
        // uuid.
        ResponseBodyEmitter emitter = topologyReterivalService.getTapiTopologyById(uuid, aInDepthEnum, aInFields,chunked);
        ResponseEntity<ResponseBodyEmitter> tapiTopology = null;
        // A null emitter maps to 429, a non-null one to 200.
        if (emitter != null) {
            synchronized (lock) {
                tapiTopology = new ResponseEntity<ResponseBodyEmitter>(emitter, HttpStatus.OK);
            }
        }else {
            tapiTopology = new ResponseEntity<ResponseBodyEmitter>(HttpStatus.TOO_MANY_REQUESTS);
        }
        return tapiTopology;
    }

    
     public ResponseEntity<TapiTopologyLink> getTapiTopologyLink( String uuid, String linkUuid, TapiObjectDepthEnumType aInDepthEnum, String aInFields) 
    {
         aInFields = getFieldsWithoutNameSpace(aInFields);
         // Parsing the expression and rejecting it with InvalidRestFieldsException, carrying the
         // parser's message, happens before any lookup, so a bad fields value never reaches the
         // retrieval service.
         NestedContext lNestedContext = new NestedContext(aInFields);
         if (!lNestedContext.validateFields()) {
             throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
         }

         // The link is fetched at the requested depth, then pruned to the requested fields; with a
         // null expression the filter receives null and decides what to keep.
         TapiTopologyLink lTapiTopologyLink = tapiTopologyLinkReterivalServiceImpl.getTapiTopologyLink(uuid, linkUuid, aInDepthEnum);
        lTapiTopologyLink = (TapiTopologyLink) fieldsFilter.apply(lTapiTopologyLink, aInFields);
        return new ResponseEntity<TapiTopologyLink>(lTapiTopologyLink, HttpStatus.OK);
    }

    
      public ResponseEntity<TapiTopologyNode> getTapiTopologyNode( String uuid, String nodeUuid, TapiObjectDepthEnumType aInDepthEnum, String aInFields) 
    {
        aInFields = getFieldsWithoutNameSpace(aInFields);
        // Same validation step as the other getters; the parsed context is reused below for the
        // uuid-only shortcut.
        NestedContext lNestedContext = new NestedContext(aInFields);
        if (!lNestedContext.validateFields()) {
            throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
        }

        try {
            // Shortcut for a request whose only field is the uuid under owned-node-edge-point: the
            // depth must still exceed DEPTH_1 after one decrement and an expression must be
            // present; the decrement is evaluated before the null check.
            if (aInDepthEnum.decrement().isGreaterThan(TapiObjectDepthEnumType.DEPTH_1) && aInFields != null) {
                lNestedContext.searchForTopLevelNestedContext("owned-node-edge-point");
                if (lNestedContext.isContextFound()) {
                    // The trimmed whole expression is compared with the nested context string, so
                    // the shortcut applies only when nothing else was asked for next to it.
                    String normalizedOriginalField = lNestedContext.getFields().trim();
                    boolean isSingleField = lNestedContext.getNestedContextString().equals(normalizedOriginalField);
                    if (lNestedContext.getSubContextString() != null && lNestedContext.getSubContextString().equals("uuid") && isSingleField) {
                        // Only the node edge point uuids are loaded for the node; the full node
                        // retrieval and the field filter are both skipped on this path.
                        TapiTopologyNode lTapiTopologyNode = tapiTopologyContextUtils.getTopologyNodeWithOwnedNodeEdgePointUuids(nodeUuid);
                        return new ResponseEntity<TapiTopologyNode>(lTapiTopologyNode, HttpStatus.OK);
                    }
                }
            }
        }catch(Exception e){
            logger.warn("Error occurred while preparing the topology node context : {}",e.toString());
        }
        // General path, also taken when the shortcut conditions are not all met: fetch the full
        // node at the requested depth, then prune it to the requested fields.
        TapiTopologyNode lTapiTopologyNode = topologyNodeReterivalService.getTapiTopologyNode(uuid, nodeUuid, aInDepthEnum);
        lTapiTopologyNode = (TapiTopologyNode) fieldsFilter.apply(lTapiTopologyNode, aInFields);

        return new ResponseEntity<TapiTopologyNode>(lTapiTopologyNode, HttpStatus.OK);
    }

    
    public ResponseEntity<TapiTopologyNodeOwnedNodeEdgePoint> getTapiOwnedNodeEdgePoint(String uuid,
            String nodeUuid, String ownedNodeEdgePointUuid, TapiObjectDepthEnumType aInDepthEnum, String aInFields)
    {
        aInFields = getFieldsWithoutNameSpace(aInFields);
        NestedContext lNestedContext = new NestedContext(aInFields);
        if (!lNestedContext.validateFields()) {
            throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
        }

        // The edge point is looked up by topology, node and edge point uuid together.
        TapiTopologyNodeOwnedNodeEdgePoint lOwnedNodeEdgePoint = topologyNodeReterivalService
                .getTapiOwnedNodeEdgePoint(uuid,nodeUuid, ownedNodeEdgePointUuid ,aInDepthEnum);
        lOwnedNodeEdgePoint = (TapiTopologyNodeOwnedNodeEdgePoint) fieldsFilter.apply(lOwnedNodeEdgePoint,
                aInFields);

        return new ResponseEntity<TapiTopologyNodeOwnedNodeEdgePoint>(lOwnedNodeEdgePoint, HttpStatus.OK);
    }

    
    public ResponseEntity<TapiCommonNameAndValue> getInterDomainPlugId( String uuid,
            String nodeUuid, String ownedNodeEdgePointUuid, String interDomainPlugId, TapiObjectDepthEnumType aInDepthEnum, String aInFields)
    {
        aInFields = getFieldsWithoutNameSpace(aInFields);
        /**
         * Validate the Inter Domain Plug Id
         */
        if (interDomainPlugId != null) {
            // The plug id is trimmed before comparison, so surrounding spaces are accepted; a null
            // plug id skips this check and is passed on as null.
            interDomainPlugId = interDomainPlugId.trim();
            // Only the local-id and remote-id names pass; any other value is logged and rejected
            // with RequestValidationException before the fields expression is even parsed.
            if ((!"plug-id-inter-domain-local-id".equals(interDomainPlugId))
                    && (!"plug-id-inter-domain-remote-id".equals(interDomainPlugId))) {
                log.warn("Invalid inter-domain-plug-id passed : {}. Allowed values are :{} ,{}   ",
                        interDomainPlugId, "plug-id-inter-domain-local-id", "plug-id-inter-domain-remote-id");
                throw new RequestValidationException(
                        "Invalid inter-domain-plug-id passed : " + interDomainPlugId
                                + ". Allowed values are : plug-id-inter-domain-local-id, plug-id-inter-domain-remote-id");
            } // end if
        } // end if
        NestedContext lNestedContext = new NestedContext(aInFields);
        if (!lNestedContext.validateFields()) {
            throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
        }

        // The trimmed plug id, not the raw path value, is what the retrieval service receives.
        TapiCommonNameAndValue plugId = topologyNodeReterivalService
                .getInterDomainPlugId(uuid,nodeUuid, ownedNodeEdgePointUuid, interDomainPlugId , aInDepthEnum);
        plugId = (TapiCommonNameAndValue) fieldsFilter.apply(plugId, aInFields);

        return new ResponseEntity<TapiCommonNameAndValue>(plugId, HttpStatus.OK);
    }

    
     public ResponseEntity<TapiConnectivityConnection> getConnectionById( String uuid, TapiObjectDepthEnumType aInDepthEnum, String aInFields)
    {
         aInFields = getFieldsWithoutNameSpace(aInFields);
         NestedContext lNestedContext = new NestedContext(aInFields);
         if (!lNestedContext.validateFields()) {
             throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
         }

         // Connection fetched by uuid at the requested depth, then pruned to the requested fields.
         TapiConnectivityConnection lConnectivityConnection = connectivityReterivalService.getConnectionById(uuid, aInDepthEnum);
        lConnectivityConnection = (TapiConnectivityConnection) fieldsFilter.apply(lConnectivityConnection, aInFields);

        return new ResponseEntity<TapiConnectivityConnection>(lConnectivityConnection, HttpStatus.OK);
    }

    
     public ResponseEntity<TapiConnectivityConnectivitycontextConnectivityService> getTapiConnectivityConnectivityService( String uuid, TapiObjectDepthEnumType aInDepthEnum, String aInFields)
    {
         aInFields = getFieldsWithoutNameSpace(aInFields);
         NestedContext lNestedContext = new NestedContext(aInFields);
         if (!lNestedContext.validateFields()) {
             throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
         }

         // The connectivity service is fetched by uuid at the requested depth and then pruned.
         TapiConnectivityConnectivitycontextConnectivityService lConnectivityService = connectivityReterivalService
                 .getTapiConnectivityConnectivityService(uuid, aInDepthEnum);
        lConnectivityService = (TapiConnectivityConnectivitycontextConnectivityService) fieldsFilter
                .apply(lConnectivityService, aInFields);

        return new ResponseEntity<TapiConnectivityConnectivitycontextConnectivityService>(lConnectivityService, HttpStatus.OK);
    }

    
     public ResponseEntity<Void> deleteConnectivityServiceById( String uuid)
    {
         // The provisioning service reports success as a boolean rather than by exception.
         boolean isDeleted = connectivityProvService.deleteConnectivityServiceById(uuid);
         HttpStatus httpStatus = null;
         // The cached copy of the service is evicted only after a successful delete; a false
         // result maps to 400 and leaves any cache entry in place.
         if(isDeleted) {
        	 httpStatus = HttpStatus.OK;
        	 tapiCacheService.remove(uuid, TapiConnectivityConnectivitycontextConnectivityService.class);
         }else {
        	 httpStatus = HttpStatus.BAD_REQUEST;
         }
         
         ResponseEntity<Void> responseEntity = new ResponseEntity<>(httpStatus);
         log.info("Response = {}", responseEntity);
         return responseEntity;
    }

    
    /**
     * Pass-through to the provisioning service; the caller turns the boolean into a response.
     */
    public boolean createConnectivityService( String uuid, TapiConnectivityConnectivitycontextConnectivityService bodyParam)
    {
        return connectivityProvService.createConnectivityService(uuid, bodyParam);
    }

    
     /**
      * Pass-through to the provisioning service, returning its success flag unchanged.
      */
     public boolean modifyConnectivityService( String uuid, TapiConnectivityConnectivitycontextConnectivityService bodyParam)
    {
         return connectivityProvService.modifyConnectivityService(uuid,bodyParam);
    }

    
     public ResponseEntity<TapiConnectivityCeplistConnectionEndPoint> getConnectionEndPointDetailsById( String uuid, String nodeUuid,
            String ownedNodeEdgePointUuid, String connectionEndPointUuid, TapiObjectDepthEnumType aInDepthEnum, String aInFields)
    {
         aInFields = getFieldsWithoutNameSpace(aInFields);
         NestedContext lNestedContext = new NestedContext(aInFields);
         if (!lNestedContext.validateFields()) {
             throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
         }

         // The end point is located through topology, node, edge point and end point uuids
         // together.
         TapiConnectivityCeplistConnectionEndPoint lConnectivityConnectionEndPoint = connectivityReterivalService
                 .getConnectionEndPointDetailsById(uuid, nodeUuid, ownedNodeEdgePointUuid, connectionEndPointUuid,aInDepthEnum);
        lConnectivityConnectionEndPoint = (TapiConnectivityCeplistConnectionEndPoint) fieldsFilter
                .apply(lConnectivityConnectionEndPoint, aInFields);

        return new ResponseEntity<TapiConnectivityCeplistConnectionEndPoint>(lConnectivityConnectionEndPoint, HttpStatus.OK);
    }

	public ResponseEntity<ResponseBodyEmitter> getTapiConnectivityTapiContextDetails(TapiObjectDepthEnumType aInDepthEnum, String aInFields, Boolean chunked) {
        // Namespaces are stripped here as in the other getters, but the expression is not checked
        // through NestedContext before the retrieval service is called.
        aInFields = getFieldsWithoutNameSpace(aInFields);
		ResponseBodyEmitter responseBodyEmitter = connectivityReterivalService
				.getTapiConnectivityTapiContextDetails(aInDepthEnum, aInFields, false,chunked);
		
		ResponseEntity<ResponseBodyEmitter> connectivityResponse = null;
		// A null emitter means the retrieval service produced no stream and is answered with 429;
		// otherwise 200 wraps the emitter.
		if(null != responseBodyEmitter) {
		    synchronized(lock) {
				 connectivityResponse = new ResponseEntity<ResponseBodyEmitter>(responseBodyEmitter, HttpStatus.OK);
            }
		}else {
		    connectivityResponse = new ResponseEntity<ResponseBodyEmitter>(HttpStatus.TOO_MANY_REQUESTS);
		}

		return connectivityResponse ;

	}

    
    public ResponseBodyEmitter getDataContext(TapiObjectDepthEnumType aInDepthEnum, String aInFields, boolean chunked){


        // Namespaces are stripped once here; getContextDetails and the methods it calls all work
        // on the stripped expression.
        aInFields = getFieldsWithoutNameSpace(aInFields);
        return getContextDetails(aInDepthEnum, aInFields,chunked);
    }


    /**
     * Streams the common context: an empty context when the fields match no component, a skeleton
     * at DEPTH_1 or below, a uuid-only stream when one component's uuids are the sole request, and
     * otherwise the full context built by processCommonContextChunks.
     */
    private ResponseBodyEmitter getContextDetails(TapiObjectDepthEnumType aInDepthEnum, String aInFields, boolean chunked) {
        // Start time for the timing log written once the full context has been emitted.
        long start = System.currentTimeMillis();
        TapiCommonContextWrapper contextWrapper = new TapiCommonContextWrapper();
        TapiCommonContext tapiCommonTapiContext = null;
        // Parses the expression at the common-context level; the result decides the empty-context
        // case and supplies the cache key and the field string used by getContext.
        TapiRestFields lFields = fieldsFilter.getTapiFields(aInFields, TapiContextEnumType.TAPI_CONTEXT_COMMON);
        ResponseBodyEmitter emitter = new ResponseBodyEmitter();
        // When the fields name no component of the common context, a bare context is sent and the
        // emitter completed, without touching any service.
        if (lFields.noTapiCommonContextComponents()) {
            log.info("User specified fields \"{}\" does not match any components of T-API Common Context. "
                    + "Return an empty common context.", aInFields);
            tapiCommonTapiContext = new TapiCommonContext();
            try
               {
                contextWrapper.setTapiCommoncontext(tapiCommonTapiContext);
                emitter.send(contextWrapper);
               }
               catch (Exception e)
               {
                  emitter.completeWithError(e);
               }
           emitter.complete();
           return emitter;
        } // end if
        // At DEPTH_1 or below, only a skeleton is sent: empty name list, empty SIP list and empty
        // sub-contexts, with the uuid taken from the reference context.
        if(!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            TapiCommonContext tapiCommonTapiContextFromRef = tapiCommonService.getTapiCommonTapiContextRef();
            tapiCommonTapiContext = new TapiCommonContext();
            tapiCommonTapiContext.setName(new ArrayList<TapiCommonNameAndValue>());
            tapiCommonTapiContext.setConnectivityContext(new TapiConnectivityConnectivityContext());
            tapiCommonTapiContext.setPhysicalContext(new TapiEquipmentPhysicalContext());
            tapiCommonTapiContext.setTopologyContext(new TapiTopologyTopologyContext());
            tapiCommonTapiContext.setServiceInterfacePoint(new ArrayList<TapiCommonContextServiceInterfacePoint>());
            tapiCommonTapiContext.setUuid(tapiCommonTapiContextFromRef.getUuid());
            try
            {
             contextWrapper.setTapiCommoncontext(tapiCommonTapiContext);
             emitter.send(contextWrapper);
            }
            catch (IOException e)
            {
               emitter.completeWithError(e);
            }
            emitter.complete();
            return emitter;
        }
        
        // Requests with the same depth and the same field cache key get the same registry key,
        // which is how a computed or cached context can be shared between them.
        String lResourceKey = resourceRegistry.getRegistrationKey(KEY_COMMON_CONTEXT, aInDepthEnum,
                lFields.generateCacheKey(TapiContextEnumType.TAPI_CONTEXT_COMMON));
        boolean lResourceRegistered = false;
        // Reference context supplying the name and uuid copied onto every context built later on
        // this path.
        tapiCommonTapiContext = tapiCommonService.getTapiCommonTapiContextRef();
       

        NestedContext lNestedContext = new NestedContext(aInFields);
        lNestedContext.searchForTopLevelNestedContext("service-interface-point");
        // Queues stay empty unless chunking is on; the lists stay empty unless their component is
        // requested.
        Queue<List<String>> sipUuidsQueue = new LinkedList<>();
        List<String> sipUuidsList = new ArrayList<>();
        if (lNestedContext.isContextFound()) {
            // The SIP uuid list is read whenever service-interface-point is requested, chunked or
            // not, because both the shortcut and the full build need it.
            sipUuidsList = getSIPUuidsList();
            if(chunked) {
                // With chunking on, the uuid list is split into a queue of sub-lists, one per
                // emitted chunk.
                sipUuidsQueue = tapiCommonUtil.getChunkedQueue(sipUuidsList, "common-context");
            }
            // SIP shortcut: taken only when the request is exactly the service-interface-point
            // uuid sub-field and nothing else; the returned emitter is a new one and the one
            // created above is left unused on this path.
            if (lNestedContext.getSubContextString() != null && lNestedContext.getSubContextString().equals("uuid") && (lNestedContext.getFields().trim().equals(lNestedContext.getNestedContextString()))) {
            	return getSIPUUIDDetails(chunked, sipUuidsList, sipUuidsQueue);
            }
        } // end if
        
        /**
         * Connection list Retrieval
         */
        lNestedContext.searchForTopLevelNestedContext("connectivity-context");
        // Connectivity state defaults to empty collections and null executors, so the later steps
        // work when connectivity-context is not requested.
        Queue<List<String>> connectionIdQueue = new LinkedList<>();
        Queue<List<String>> connectivityServiceIdQueue = new LinkedList<>();
        List<String> connectionIdsList = new ArrayList<>();
        List<String> connectivityIdsList = new ArrayList<>();
        Map<String,CompletableFuture> connectivityQueriesResult = new HashMap<>();
        CompletableFuture<Map<String, Map<String, String>>> connectionParameterData = null;
        Map<String, CompletableFuture<Object>> queries = new HashMap<>();
        Map<String, CompletableFuture<Object>> endPointqueries = new HashMap<>();
        ExecutorService resultHandlerExecutor = null;
        ExecutorService queryExecutor = null;
        try  {
			if (lNestedContext.isContextFound()) {
				// Both id lists are read whenever connectivity-context is requested, to serve
				// either the uuid shortcut or the full build.
				connectionIdsList = tapiConnectivityTransaction.getConnectionIdsList();
				connectivityIdsList = tapiConnectivityTransaction.getConnectivityServiceIdsList();
				if (chunked) {
					connectionIdQueue = tapiCommonUtil.getChunkedQueue(connectionIdsList, "connectivity-context");
					connectivityServiceIdQueue = tapiCommonUtil.getChunkedQueue(connectivityIdsList,"connectivity-context");
				}
				String lSubContextString = lNestedContext.getSubContextString();
				TapiRestFields lconnFields = fieldsFilter.getTapiFields(lSubContextString,
						TapiContextEnumType.TAPI_CONTEXT_CONN);
				// A true result means the connectivity uuids were already emitted and the emitter
				// completed, so this method returns at once. Async queries are not started on that
				// path. Like the SIP shortcut, it is tried only when the fields ask for nothing else.
				boolean result = lNestedContext.getFields().trim().equals(lNestedContext.getNestedContextString())
						&& connectivityContextRetrieval.populateConnectivityContextUuidDetails(lconnFields,
						chunked, connectionIdQueue, connectionIdsList, connectivityServiceIdQueue, connectivityIdsList,
						emitter, false);
				if (result) {
					return emitter;
				}
				// Executors are created only after the shortcut failed, so a uuid-only
				// connectivity request starts no background work; the finally block shuts down
				// whichever were created.
				resultHandlerExecutor = connectivityContextRetrieval
						.getNewExecutor("Connectivity-Context-ResultExecutor");
				queryExecutor = connectivityContextRetrieval.getNewExecutor("Connectivity-Context-QueryExecutor");
				// This parameter-data future is the one passed on to getContext; getQueries starts
				// its own such future for the queries it launches.
				connectionParameterData = connectivityContextRetrieval
						.getConnectionParameterData(resultHandlerExecutor);
				Map<String, Object> queriesResultMap = getQueries(connectionParameterData, queryExecutor,
						resultHandlerExecutor);
				// Unchecked casts; the keys must match those written by getQueries, or these maps
				// come back null.
				queries = (Map<String, CompletableFuture<Object>>) queriesResultMap.get("CONNECTION_QUERY");
				connectivityQueriesResult = (Map<String, CompletableFuture>) queriesResultMap.get("CONNECTIVITY_QUERY");
				endPointqueries = (Map<String, CompletableFuture<Object>>) queriesResultMap.get("END_POINT_QUERY");
			}
			/**
			 * Topology Uuid Retrieval
			 */
			lNestedContext.searchForTopLevelNestedContext("topology-context");
			Queue<List<String>> nodeIdQueue = new LinkedList<>();
			Queue<List<String>> linkIdQueue = new LinkedList<>();
			List<String> nodeIdsList = new ArrayList<>();
			List<String> linkIdsList = new ArrayList<>();
			if (lNestedContext.isContextFound()) {
				// Node and link ids are read whenever topology-context is requested, for the
				// shortcut or the full build.
				nodeIdsList = tapiTopologyTransaction.getNodeIdsList();
				linkIdsList = tapiTopologyTransaction.getLinkIdsList();
				if (chunked) {
					nodeIdQueue = tapiCommonUtil.getChunkedQueue(nodeIdsList, "node");
					linkIdQueue = tapiCommonUtil.getChunkedQueue(linkIdsList, "link");
				}

				String lSubContextString = lNestedContext.getSubContextString();
				TapiRestFields ltopiFields = fieldsFilter.getTapiFields(lSubContextString,
						TapiContextEnumType.TAPI_CONTEXT_TOPO);
				// Topology shortcut: the whole expression must be the topology-context entry, and
				// the utility must report that it sent the uuid fields and completed the emitter.
				boolean result = lNestedContext.getFields().trim().equals(lNestedContext.getNestedContextString())
						&& tapiTopologyContextUtils.getTopologyContextUuidFields(ltopiFields, aInDepthEnum,
						chunked, nodeIdQueue, nodeIdsList, linkIdQueue, linkIdsList, emitter, false);
				if (result) {
					// Returning here still runs the finally block, so any connectivity executors
					// created above are shut down.
					return emitter;
				}
			}
			/**
			 * Physical Context Retrieval
			 */
			lNestedContext.searchForTopLevelNestedContext("physical-context");
			Queue<List<String>> deviceQueue = new LinkedList<>();
			List<String> deviceIdsList = new ArrayList<>();
			if (lNestedContext.isContextFound()) {
				// Device uuids are read whenever physical-context is requested, for the shortcut
				// or the full build.
				deviceIdsList = tapiEquipmentDao.getListOfUuids(ElementTypeEnum.DEVICE);

				if (chunked) {
					deviceQueue = tapiCommonUtil.getChunkedQueue(deviceIdsList, "physical-context");
				}
				// Physical shortcut, handled by getPhysicalContextUuid on this same emitter; a
				// false result falls through to the full build.
				boolean result = lNestedContext.getFields().trim().equals(lNestedContext.getNestedContextString())
						&& getPhysicalContextUuid(chunked, tapiCommonTapiContext, emitter, lNestedContext,
						deviceQueue, deviceIdsList, aInDepthEnum);
				if (result) {
					return emitter;
				}
			}
			// Lists of components not requested stay empty here; getContext reads these entries by
			// the same string keys.
			Map<String, List<String>> uuidsListMap = new HashMap<>();
			uuidsListMap.put("SIP_UUID_LIST", sipUuidsList);
			uuidsListMap.put("CONNECTION_UUID_LIST", connectionIdsList);
			uuidsListMap.put("CONNECTIVITY_UUID_LIST", connectivityIdsList);
			uuidsListMap.put("LINK_UUID_LIST", linkIdsList);
			uuidsListMap.put("NODE_UUID_LIST", nodeIdsList);
			uuidsListMap.put("DEVICE_UUID_LIST", deviceIdsList);
			// Queues are empty unless chunking is on; processCommonContextChunks reads them back
			// by these exact keys.
			Map<String, Queue<List<String>>> uuidsQueueMap = new HashMap<>();
			uuidsQueueMap.put("SIP_UUID_QUEUE", sipUuidsQueue);
			uuidsQueueMap.put("CONNECTION_UUID_MAP", connectionIdQueue);
			uuidsQueueMap.put("CONNECTIVITY_UUID_MAP", connectivityServiceIdQueue);
			uuidsQueueMap.put("LINK_UUID_MAP", linkIdQueue);
			uuidsQueueMap.put("NODE_UUID_MAP", nodeIdQueue);
			uuidsQueueMap.put("DEVICE_UUID_MAP", deviceQueue);
			// The emitter is sent and completed inside this call, since getContext waits for every
			// background part before each send.
			emitter = processCommonContextChunks(aInDepthEnum, aInFields, chunked, start, tapiCommonTapiContext, lFields,
					emitter, lResourceKey, lResourceRegistered, connectivityQueriesResult, connectionParameterData, queries, uuidsListMap,
					uuidsQueueMap, endPointqueries, queryExecutor);
			log.info("time taken for computing T-API Common Context of depth ({}): {} ", aInDepthEnum.getDepth(),
					System.currentTimeMillis() - start);
			return emitter;
        }
        finally
		{
        	// Runs on every exit, including the shortcut returns; shutdown lets tasks already
        	// submitted finish but accepts no new ones.
        	if(null != resultHandlerExecutor) {
        		resultHandlerExecutor.shutdown();	
        	}
        	if(null != queryExecutor) {
        		queryExecutor.shutdown();
        	}
		}
	}


	/**
	 * Produces the full common context on the given emitter. When chunked, it builds and sends one
	 * context per round of polling the uuid queues, marking the last. Otherwise it looks up a
	 * cached result under the registry key, sending a filtered copy if present, or computes the
	 * context once, publishes it to the registry and sends it.
	 */
	private ResponseBodyEmitter processCommonContextChunks(TapiObjectDepthEnumType aInDepthEnum, String aInFields, boolean chunked,
			long start, TapiCommonContext tapiCommonTapiContext, TapiRestFields lFields, ResponseBodyEmitter emitter,
			String lResourceKey, boolean lResourceRegistered, Map<String,CompletableFuture> connectivityQueriesResult,
			CompletableFuture<Map<String, Map<String, String>>> connectionParameterData,
			Map<String, CompletableFuture<Object>> queries, Map<String, List<String>> uuidsListMap,
			Map<String, Queue<List<String>>> uuidsQueueMap,Map<String, CompletableFuture<Object>> endPointqueries, ExecutorService queryExecutor) {
		Queue<List<String>> sipUuidsQueue = uuidsQueueMap.get("SIP_UUID_QUEUE");
		Queue<List<String>> connectionIdQueue = uuidsQueueMap.get("CONNECTION_UUID_MAP");
		Queue<List<String>> connectivityServiceIdQueue = uuidsQueueMap.get("CONNECTIVITY_UUID_MAP");
		Queue<List<String>> linkUuidsQueue = uuidsQueueMap.get("LINK_UUID_MAP");
		Queue<List<String>> nodeUuidsQueue = uuidsQueueMap.get("NODE_UUID_MAP");
		Queue<List<String>> deviceUuidsQueue = uuidsQueueMap.get("DEVICE_UUID_MAP");
		
		// The number of chunks is the size of the longest queue. Example: connection 3,
		// connectivity 1, SIP 2, link 0, node 5, device 0 gives chunkCount 5.
		if(chunked) {
		    int chunkCount = 0;
		    if(connectionIdQueue.size() >= connectivityServiceIdQueue.size()) {
		         chunkCount = connectionIdQueue.size();
		    }else {
		        chunkCount = connectivityServiceIdQueue.size();
		    }
		    if(chunkCount < sipUuidsQueue.size()) {
		        chunkCount = sipUuidsQueue.size();   
		    }
		    if(chunkCount < linkUuidsQueue.size()) {
		        chunkCount = linkUuidsQueue.size();
		    }
		    if(chunkCount < nodeUuidsQueue.size()) {
		        chunkCount = nodeUuidsQueue.size();
		    }
		    if(chunkCount < deviceUuidsQueue.size()) {
		        chunkCount = deviceUuidsQueue.size();
		    }
		    int counter = 0;
		    // Each round polls at most one sub-list from every non-empty queue; exhausted queues
		    // contribute empty lists, so getContext skips SIP and connectivity for them in later
		    // rounds.
		    while (!sipUuidsQueue.isEmpty() || !connectionIdQueue.isEmpty() || !connectivityServiceIdQueue.isEmpty() || !linkUuidsQueue.isEmpty() || !nodeUuidsQueue.isEmpty() || !deviceUuidsQueue.isEmpty()) {
		        uuidsListMap = new HashMap<>();
		        List<String> sipUuidsSubList = new ArrayList<>();
		        if(!sipUuidsQueue.isEmpty()) {
		             sipUuidsSubList = sipUuidsQueue.poll();
		         }
		        List<String> connectionUuidsSubList = new ArrayList<>();
                if(!connectionIdQueue.isEmpty()) {
                    connectionUuidsSubList = connectionIdQueue.poll();
                }
                List<String> connectivityUuidSubList = new ArrayList<>();
                if(!connectivityServiceIdQueue.isEmpty()) {
                    connectivityUuidSubList = connectivityServiceIdQueue.poll();
                }
                List<String> nodeUuidSubList = new ArrayList<>();
    		    if(!nodeUuidsQueue.isEmpty()) {
    		        nodeUuidSubList = nodeUuidsQueue.poll();
    		    }
    		    List<String> linkUuidSubList = new ArrayList<>();
    		    if(!linkUuidsQueue.isEmpty()) {
    		        linkUuidSubList = linkUuidsQueue.poll();
    		    }
    		    List<String> deviceUuidSubList = new ArrayList<>();
    		    if(!deviceUuidsQueue.isEmpty()) {
    		        deviceUuidSubList = deviceUuidsQueue.poll();
    		    }
                Map<String,List<String>> uuidsSubListMap = new HashMap<>();
                uuidsSubListMap.put("CONNECTION_UUID_LIST", connectionUuidsSubList);
                uuidsSubListMap.put("CONNECTIVITY_UUID_LIST",connectivityUuidSubList);
                uuidsSubListMap.put("SIP_UUID_LIST", sipUuidsSubList);
                uuidsSubListMap.put("NODE_UUID_LIST", nodeUuidSubList);
                uuidsSubListMap.put("LINK_UUID_LIST", linkUuidSubList);
                uuidsSubListMap.put("DEVICE_UUID_LIST", deviceUuidSubList);
                // getContext receives the field string held by lFields, while the raw expression
                // is used only for the filter step below.
                TapiCommonContext commonContext = getContext(aInDepthEnum , uuidsSubListMap, lFields.getFields(), queries,connectivityQueriesResult,connectionParameterData,chunked,endPointqueries,queryExecutor);
                // Every chunk carries the reference context's name and uuid, so a client can read
                // either from any chunk.
                commonContext.setName(tapiCommonTapiContext.getName());
                commonContext.setUuid(tapiCommonTapiContext.getUuid());
                synchronized (lock)
				{
					// Filtering happens under the shared lock, on the context built for this round
					// only.
					commonContext = (TapiCommonContext) fieldsFilter
							.apply(commonContext, aInFields);
				}
                // The counter is incremented before the comparison: with chunkCount 5, rounds 1 to
                // 4 are marked not last and round 5 is marked last.
                if(chunkCount == ++counter) {
                    commonContext.setIsLastChunk(true);
                }else {
                    commonContext.setIsLastChunk(false);
                }
				
				try
				{
				   TapiCommonContextWrapper wrapper = new TapiCommonContextWrapper();
				   wrapper.setTapiCommoncontext(commonContext);
					emitter.send(wrapper);
				}
				catch (Exception e)
				{
					emitter.completeWithError(e);
				}
		    }
       	    // Completes the emitter once every queue is drained; the cache registry is not used on
       	    // the chunked path.
       	    emitter.complete();
            return emitter;
		    
		}
		// Non-chunked path: look for a cached common context under the key built from depth and
		// fields.
		tapiCommonTapiContext = (TapiCommonContext) resourceRegistry.getCachedResultIfPresent(lResourceKey,  TapiCommonContext.class);
		if (lResourceRegistered)
		{
			// Reached only when this thread holds a registration; it then may wait for another
			// thread's result, send it unfiltered and complete.
			if (resourceRegistry.shouldWaitForResult())
			{
				if (log.isInfoEnabled())
				{
					log.info("Thread ({}/{}) is waiting for result of type ({}) on key ({}).", Thread.currentThread().getName(),
							Thread.currentThread().getId(), "TapiCommonContext", lResourceKey);
				}
				tapiCommonTapiContext = (TapiCommonContext) resourceRegistry.waitForResult(TapiCommonContext.class);
				if (tapiCommonTapiContext != null)
				{
					if (log.isInfoEnabled())
					{
						log.info("Thread ({}/{}) has got the {} data for key ({}) from the cache service.", Thread.currentThread().getName(),
								Thread.currentThread().getId(), "TapiCommonContext", lResourceKey);
					}
				}
				else
				{
					if (log.isInfoEnabled())
					{
						log.info("Thread ({}/{}) has got cached result (null) for key ({}).", Thread.currentThread().getName(),
								Thread.currentThread().getId(), lResourceKey);
					}

				}
		    	TapiCommonContextWrapper wrapper = new TapiCommonContextWrapper();
		    	wrapper.setTapiCommoncontext(tapiCommonTapiContext);
					try
					{
						emitter.send(wrapper);
						emitter.complete();
						return emitter;
					}
					catch (Exception e)
					{
						emitter.completeWithError(e);
					}
			}

			if (log.isInfoEnabled())
			{
				log.info("T-API Common Context: thread ({}/{}) is computing common context response of depth ({}).",
						Thread.currentThread().getName(), Thread.currentThread().getId(), aInDepthEnum.getDepth());
			}
		}
		// A cached context is filtered to the requested fields under the lock and sent, and no
		// service is queried.
		if (tapiCommonTapiContext != null)
		{
			if (log.isInfoEnabled())
			{
				log.info("Thread ({}/{}) has got the {} data for key ({}) from the cache service.", Thread.currentThread().getName(),
						Thread.currentThread().getId(), "TapiCommonContext", lResourceKey);
			}
			try
			{
				synchronized (lock)
				{
					tapiCommonTapiContext = (TapiCommonContext) fieldsFilter
							.apply(tapiCommonTapiContext, aInFields);
				}
		    	TapiCommonContextWrapper wrapper = new TapiCommonContextWrapper();
                wrapper.setTapiCommoncontext(tapiCommonTapiContext);
				emitter.send(wrapper);
			}
			catch (Exception e)
			{
				emitter.completeWithError(e);
			}
           emitter.complete();
		    return emitter;
		}
		 try
			{
				// Registers the key before computing, so concurrent requests for the same key can
				// find this thread's work.
				lResourceRegistered = resourceRegistry.register(lResourceKey);
				tapiCommonTapiContext = tapiCommonService.getTapiCommonTapiContextRef();
				// The full context is built from the complete uuid lists in one call, with no
				// chunk flag set.
				TapiCommonContext commonContext = getContext(aInDepthEnum, uuidsListMap,
							lFields.getFields() ,queries,connectivityQueriesResult,connectionParameterData,chunked,endPointqueries,queryExecutor);
				commonContext.setName(tapiCommonTapiContext.getName());
				commonContext.setUuid(tapiCommonTapiContext.getUuid());
				if (lResourceRegistered)
				{
					// The unfiltered context is published to the registry, so waiting requests get
					// every component computed for these fields.
					resourceRegistry.setResultAndNotifyAll(commonContext);
				}
				synchronized (lock)
				{
					commonContext = (TapiCommonContext) fieldsFilter
							.apply(commonContext, aInFields);
				}

			   TapiCommonContextWrapper wrapper = new TapiCommonContextWrapper();
	           wrapper.setTapiCommoncontext(commonContext);
				emitter.send(wrapper);
				emitter.complete();
		        log.info("time taken for computing T-API Common Context of depth ({}): {} ",aInDepthEnum.getDepth(),(System.currentTimeMillis() - start)); 
			}
			catch (Exception e)
			{
				// Any failure while computing or sending ends the stream with that error; the
				// registration is still released below.
				emitter.completeWithError(e);
				return emitter;
			}
			finally
			{
				// Only the thread that registered the key releases it, so a failed or finished
				// computation does not leave the key blocked.
				if (lResourceRegistered)
				{
					resourceRegistry.unregister();
				} // end if
				
			}
		 return emitter;
	}

	/**
	 * Sends the physical-context uuids and completes the emitter when the fields ask only for
	 * uuids at a level the depth allows. Device uuids need any depth. Access-port or equipment
	 * uuids need depth above 2 after one decrement. Contained-holder uuids need depth above 3
	 * after two decrements. It returns false when no case matches, leaving the emitter open for the
	 * caller. An exception is logged and passed to the emitter, and true is returned, as chunks may
	 * already have been sent.
	 */
	public boolean getPhysicalContextUuid(boolean chunked,
			TapiCommonContext tapiCommonTapiContext, ResponseBodyEmitter responseBodyEmitter,
			NestedContext lNestedContext, Queue<List<String>> deviceIdQueue , List<String> deviceIdsList, TapiObjectDepthEnumType aInDepthEnum) {
	    try {
			TapiCommonContextWrapper wrapper = null;
			String lSubContextString = lNestedContext.getSubContextString();
			TapiRestFields lEquipFields = fieldsFilter.getTapiFields(lSubContextString,
					TapiContextEnumType.TAPI_CONTEXT_EQUIP);
			if (lEquipFields.isTapiContext_with_UUIDField("device")// device uuid at Depth1
					|| (aInDepthEnum.decrement().isGreaterThan(TapiObjectDepthEnumType.DEPTH_1) && 
							(lEquipFields.isTapiContext_with_UUIDField("access-port")// device access-port uuid --Depth2
									|| lEquipFields.isTapiContext_with_UUIDField("equipment")))// device equipment uuid--Depth2
					|| (aInDepthEnum.decrement().decrement().isGreaterThan(TapiObjectDepthEnumType.DEPTH_1) && 
							(lEquipFields.isTapiContext_with_UUIDField("contained-holder")))) { // device equipment contained-holder
				                                                              // uuid--Depth3
				TapiEquipmentPhysicalContext tapiEquipPhyContext = null;
				// Each chunk is a fresh context holding only the physical part, without the
				// reference name or uuid.
				if (chunked) {
				    
				     // With 4 queued device sub-lists, rounds 1 to 3 are marked not last and round
				     // 4 is marked last.
				     int chunkCount = deviceIdQueue.size();
				     int counter = 0;
				     while(!deviceIdQueue.isEmpty()) {
				         List<String> deviceUuidsChunked = deviceIdQueue.poll();
		                 tapiEquipPhyContext = tapiEquipmentServiceImpl
                                 .getPhysicalContextUuidFields(lEquipFields, aInDepthEnum, deviceUuidsChunked);
		                 counter++;
		                 TapiCommonContext tapiCommonTapiContextWithChunk = new TapiCommonContext();
    					if(chunkCount == counter) {
    					    tapiCommonTapiContextWithChunk.setIsLastChunk(true);
    					}else {
    					    tapiCommonTapiContextWithChunk.setIsLastChunk(false);
    					}
    					tapiCommonTapiContextWithChunk.setPhysicalContext(tapiEquipPhyContext);
    			        wrapper = new TapiCommonContextWrapper();
                        wrapper.setTapiCommoncontext(tapiCommonTapiContextWithChunk);
                        responseBodyEmitter.send(wrapper);
				     }
				} else {
				    // Unchunked, the whole device list is resolved in one call and sent as a
				    // single context with no last-chunk flag.
				    tapiEquipPhyContext = tapiEquipmentServiceImpl
                            .getPhysicalContextUuidFields(lEquipFields, aInDepthEnum,
                                    deviceIdsList);
                    
                    TapiCommonContext tapiCommonTapiContextWithChunk = new TapiCommonContext();
	                tapiCommonTapiContextWithChunk.setPhysicalContext(tapiEquipPhyContext);
	                wrapper = new TapiCommonContextWrapper();
	                wrapper.setTapiCommoncontext(tapiCommonTapiContextWithChunk);
	                responseBodyEmitter.send(wrapper);
				}
                // Completing here is what lets the caller return the emitter at once when this
                // method returns true.
                responseBodyEmitter.complete();
				return true;
			}
        } catch (Exception e) {
            logger.warn("Error occurred while preparing the topology fields with uuid by topology uuid : {0}",
                    e);
            responseBodyEmitter.completeWithError(e);
            return true;
        }
        return false;
    
	}

    /**
     * Starts the connectivity background work and returns its futures under three keys:
     * CONNECTION_QUERY, CONNECTIVITY_QUERY and END_POINT_QUERY. Data-loading tasks run on
     * resultHandlerExecutor and query tasks on queryExecutor; nothing is awaited here, so the
     * caller must keep both executors running until getContext has joined the results.
     */
    public Map<String, Object> getQueries(
    		CompletableFuture<Map<String, Map<String, String>>> connectionParameterData, ExecutorService queryExecutor, ExecutorService resultHandlerExecutor)
    {
    	Map<String, Object> queriesResultMap = new HashMap<String, Object>();
    	Map<String, CompletableFuture<Object>> queries = new HashMap<String, CompletableFuture<Object>>();
    	// Starts empty and is handed to the route cache handler, which fills it on the result
    	// executor.
    	Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache = new HashMap<String, List<TapiCommonConnServiceConnectionListModel>>();
    	Map<String,CompletableFuture> connectivityQueriesResult = new HashMap<>();
    	CompletableFuture<Map<String, TapiCepRefWrapper>> cepTask = connectivityContextRetrieval.getCEPData(resultHandlerExecutor);
    	// Reassigns the parameter, so the futures started below depend on this new future, not on
    	// the one the caller passed in.
    	connectionParameterData = connectivityContextRetrieval.getConnectionParameterData(resultHandlerExecutor);
    	CompletableFuture<Map<String, String>> serverProtectedConnectionList = connectivityContextRetrieval.getServerProtectedConnectionList(resultHandlerExecutor);
    	// Given the parameter-data future, so it can build the name-and-value details once that
    	// data is ready.
    	connectivityContextRetrieval.prepareNameAndValuePMDetails(queryExecutor, connectionParameterData);
    	// Connection detail queries depend on the CEP, parameter and protected-connection futures
    	// started just above.
    	queries = connectivityContextRetrieval.executeConnectionDetailsQueriesAsync(queryExecutor, resultHandlerExecutor, cepTask, connectionParameterData, false, serverProtectedConnectionList);
        CompletableFuture<Map<String, Map<String, String>>> tpTask = connectivityContextRetrieval.getTpParametersData(resultHandlerExecutor);
        CompletableFuture<Map<String, String>> tpLayerRateTask = connectivityContextRetrieval.getLayerRateQualifierForTp(resultHandlerExecutor);
        CompletableFuture<Set<String>> asonConnectionIdsTask = connectivityContextRetrieval.getASONConnectionIdsMap(resultHandlerExecutor);
        CompletableFuture<Map<String, HashMap<String, String>>> lineModeProfileDataTask = connectivityContextRetrieval.getLineModeProfileDataMap(resultHandlerExecutor);
        CompletableFuture<Map<String, String>> mpConnectionDataTask = connectivityContextRetrieval.getMpConnectionDataCache(resultHandlerExecutor);
        CompletableFuture<Map<String, String>> uncommissionedConnectionDataTask = connectivityContextRetrieval.getUncommissionConnectionDataMap(resultHandlerExecutor);
        // The current-route map is built asynchronously on the result executor, using the
        // connection-list map created above.
        CompletableFuture<Map<String, TapiAsonCurrentServer>> asonRouteTask = CompletableFuture.supplyAsync(()-> tapiAsonCurrentRouteCacheHandler.populateAsonCurrentRouteMap(connserviceConnectionListCache),resultHandlerExecutor);
        // The eight data futures are collected by name in one map, which getContext passes to the
        // connectivity retrieval for each context it builds.
        connectivityQueriesResult.put("asonConnectionIdsTask", asonConnectionIdsTask);
        connectivityQueriesResult.put("lineModeProfileDataTask", lineModeProfileDataTask);
        connectivityQueriesResult.put("tpTask", tpTask);
        connectivityQueriesResult.put("tpLayerRateTask", tpLayerRateTask);
        connectivityQueriesResult.put("mpConnectionDataTask", mpConnectionDataTask);
        connectivityQueriesResult.put("uncommissionedConnectionDataTask", uncommissionedConnectionDataTask);
        connectivityQueriesResult.put("asonRoutedTask", asonRouteTask);
        connectivityQueriesResult.put("cepTask", cepTask);
    	// End-point queries start last and are returned under END_POINT_QUERY.
    	Map<String, CompletableFuture<Object>> endPointqueries = connectivityContextRetrieval.executeConnectivityEndPointsQueriesAsync(queryExecutor, resultHandlerExecutor);
    	queriesResultMap.put("CONNECTION_QUERY", queries);
    	queriesResultMap.put("CONNECTIVITY_QUERY", connectivityQueriesResult);
    	queriesResultMap.put("END_POINT_QUERY", endPointqueries);
		return queriesResultMap;
    }
    
    /**
     * Builds one common context from the given uuid lists. Each requested part (SIP, connectivity,
     * topology, physical) is started asynchronously on a private pool, one depth level lower, then
     * joined in turn. A part that fails is logged and left unset, while the other parts are still
     * filled. Parts not requested are set to empty objects.
     */
    private TapiCommonContext getContext(TapiObjectDepthEnumType aInDepthEnum,
			Map<String, List<String>> uuidsListMap, String aInFields, Map<String, CompletableFuture<Object>> queries
			,Map<String,CompletableFuture> connectivityQueriesResult,CompletableFuture<Map<String, Map<String, String>>> connectionParameterData,
			boolean chunked,Map<String, CompletableFuture<Object>> endPointqueries, ExecutorService queryExecutor) {
		String lMsgFormatString = "T-API Common Context: User specified fields \"%s\" does not match %s. Skip %s.";
    	TapiCommonContext tapiCommonTapiContext = new TapiCommonContext( );
        // A new pool of four threads is created for every call, so chunked mode creates one pool
        // per chunk; it is shut down in the finally block.
        ExecutorService executor = Executors.newFixedThreadPool(4,new ThreadFactory() {
			
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r,"getDataContextBasedOnDepth");
			}
		});
		try {
			NestedContext lNestedContext = new NestedContext(aInFields);
			CompletableFuture<TapiCommonContext> sip = null;
			lNestedContext.searchForTopLevelNestedContext("service-interface-point");
			if (lNestedContext.isContextFound()) {
				List<String> sipUuidsList = uuidsListMap.get("SIP_UUID_LIST");
				// A missing or empty SIP list skips the SIP task, and the context gets an empty
				// SIP list below.
				if(null != sipUuidsList && !sipUuidsList.isEmpty()) {
					// Nested parts are read one level below the requested depth.
					sip = CompletableFuture.supplyAsync(() ->tapiCommonService.getTapiCommonTapiContextDetail(aInDepthEnum.decrement(),sipUuidsList),executor); 
				}
			} else if (log.isInfoEnabled()) {
				log.info(String.format(lMsgFormatString, aInFields, "service-interface-point", "service interface points"));
			} // end if
			CompletableFuture<TapiConnectivityConnectivityContext> connectivityContext = null;
			lNestedContext.searchForTopLevelNestedContext("connectivity-context");
			if (lNestedContext.isContextFound()) {
			// Loaded on the calling thread whenever connectivity-context is requested, even when
			// both uuid lists turn out to be empty.
			Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListData = tapiAsonCurrentRouteCacheHandler.populateAsonConnserviceConnectionListData();
				String lSubContextString = lNestedContext.getSubContextString();
				List<String> connectionUuidsList = uuidsListMap.get("CONNECTION_UUID_LIST");
				List<String> connectivityUuidsList = uuidsListMap.get("CONNECTIVITY_UUID_LIST");
				// The connectivity task starts only if at least one of the connection or
				// connectivity-service lists is non-empty.
				if ((null != connectionUuidsList && !connectionUuidsList.isEmpty()) || (null != connectivityUuidsList && !connectivityUuidsList.isEmpty())) { 
				connectivityContext = CompletableFuture.supplyAsync(() -> connectivityContextRetrieval.getTapiConnectivityTapiContextDetails(connectionUuidsList, connectivityUuidsList, connectionParameterData, queries,connectivityQueriesResult,aInDepthEnum.decrement(), lSubContextString,true,connserviceConnectionListData,endPointqueries,queryExecutor),executor);
				}
			} else if (log.isInfoEnabled()) {
				log.info(String.format(lMsgFormatString, aInFields, "connectivity-context", "connectivity-context"));
			} // end if
			
			CompletableFuture<TapiTopologyTopologyContext> topologyContext = null;
			    lNestedContext.searchForTopLevelNestedContext("topology-context");
			    if (lNestedContext.isContextFound()) {
			        String lSubContextString = lNestedContext.getSubContextString();
			        List<String> nodeUuidsList = uuidsListMap.get("NODE_UUID_LIST");
			        List<String> linkUuidsList = uuidsListMap.get("LINK_UUID_LIST");
			        // Chunked requests build the topology from the chunk's node and link lists;
			        // otherwise prepareTopologyContext is used. An empty chunk still starts a
			        // topology task.
			        if(chunked) {
			            topologyContext = CompletableFuture.supplyAsync(() -> tapiTopologyContextUtils.prepareTapiTopologyContext(nodeUuidsList, linkUuidsList, aInDepthEnum.decrement(),lSubContextString), executor);
			        }else {
			            topologyContext = CompletableFuture.supplyAsync(() -> tapiTopologyContextUtils.prepareTopologyContext(nodeUuidsList, linkUuidsList, aInDepthEnum.decrement(),lSubContextString), executor);
			        }

			    } else if (log.isInfoEnabled()) {
			        log.info(String.format(lMsgFormatString, aInFields, "topology-context", "topology-context"));
			    }
			
			CompletableFuture<TapiEquipmentPhysicalContext> equipmentPhyscialContext = null;
			lNestedContext.searchForTopLevelNestedContext("physical-context");
			    if (lNestedContext.isContextFound()) {
			    	String lSubContextString = lNestedContext.getSubContextString();
			    	// Chunked requests resolve only the chunk's devices, inside a transaction
			    	// opened by txHelper on the worker thread; unchunked requests read the whole
			    	// physical context and do not use the device list.
			    	if(chunked) {
			    		List<String> deviceUuids= uuidsListMap.get("DEVICE_UUID_LIST");
			    		equipmentPhyscialContext = CompletableFuture
								.supplyAsync(() -> txHelper.processInTransaction(() ->tapiEquipmentService.getEquipPhyCxtForDeviceList(aInDepthEnum.decrement(), deviceUuids,lSubContextString)),executor);

			    	}else {
			    		equipmentPhyscialContext = CompletableFuture
			    				.supplyAsync(() -> tapiEquipmentService.getTapiEquipmentPhysicalContext(aInDepthEnum.decrement(),lSubContextString),executor);
			    	}
					

			    } else if (log.isInfoEnabled()) {
			        log.info(String.format(lMsgFormatString, aInFields, "physical-context", "physical-context"));
			    }
				// Each get() blocks until that part completes; all tasks were started beforehand,
				// so join order affects only waiting time, not the result.
				try {
					if (connectivityContext != null) {
						tapiCommonTapiContext.setConnectivityContext(connectivityContext.get());
					} else {
						tapiCommonTapiContext.setConnectivityContext(new TapiConnectivityConnectivityContext());
					}
				} catch (Exception e) {
					log.warn("Exception while setting connectivity context with {} : {} ", aInDepthEnum.name(),
							e.getMessage());
				}
				try {
					if (sip != null) {
						tapiCommonTapiContext.setServiceInterfacePoint(sip.get().getServiceInterfacePoint());
					} else {
						tapiCommonTapiContext.setServiceInterfacePoint( new ArrayList<TapiCommonContextServiceInterfacePoint>());
					}
				} catch (Exception e) {
					log.warn("Exception while setting sip  with {} : {} ", aInDepthEnum.name(), e.getMessage());
				}
				try {
					if (topologyContext != null) {
						tapiCommonTapiContext.setTopologyContext(topologyContext.get());
					} else {
						tapiCommonTapiContext.setTopologyContext( new TapiTopologyTopologyContext());
					}
				} catch (Exception e) {
					log.warn("Exception while setting topology context  with {} : {} ", aInDepthEnum.name(),
							e.getMessage());
				}
				try {
					if (equipmentPhyscialContext != null) {
						tapiCommonTapiContext.setPhysicalContext(equipmentPhyscialContext.get());
					} else {
						tapiCommonTapiContext.setPhysicalContext( new TapiEquipmentPhysicalContext());
					}
				} catch (Exception e) {
					log.warn("Exception while setting physical context  with {} : {} ", aInDepthEnum.name(),
							e.getMessage());
				}
			} catch (Exception e) {
					log.warn("Exception while setting physical context  with {} : {} ", aInDepthEnum.name(),
							 e.getMessage());
				return tapiCommonTapiContext;
			
		} finally {
			// Shutdown stops the pool from accepting tasks; every started task has been joined
			// above unless an exception cut the joins short.
			executor.shutdown();
			log.info("getDataContextBasedOnDepth Excecutor has shutdown");
		}
		return tapiCommonTapiContext;
	}

    
     public ResponseEntity<TapiCommonContextServiceInterfacePoint> getTapiCommonServiceInterfacePointDetail( String uuid,
             TapiObjectDepthEnumType aInDepthEnum, String aInFields) 
     {
          aInFields = getFieldsWithoutNameSpace(aInFields);

          // Same validation as the other getters, before the SIP lookup.
          NestedContext lNestedContext = new NestedContext(aInFields);
          if (!lNestedContext.validateFields()) {
              throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
          } // end if
          // SIP fetched by uuid at the requested depth, then pruned to the requested fields.
          TapiCommonContextServiceInterfacePoint tapiCommonServiceInterfacePoint = tapiCommonService
                  .getTapiCommonServiceInterfacePointDetail(uuid, aInDepthEnum);
          tapiCommonServiceInterfacePoint = (TapiCommonContextServiceInterfacePoint) fieldsFilter
                  .apply(tapiCommonServiceInterfacePoint, aInFields);
          return new ResponseEntity<TapiCommonContextServiceInterfacePoint>(tapiCommonServiceInterfacePoint,
                  HttpStatus.OK);
     }

     public ResponseEntity<TapiCommonContext> getTapiCommonTapiContextDetail( ) 
    {
    	 // Default depth with a null uuid list; no fields expression is applied to this result.
    	 return ResponseEntity.ok().body(tapiCommonService.getTapiCommonTapiContextDetail(TapiObjectDepthEnumType.DEPTH_DEFAULT, null));
    }
    
     public void getEquipmentPhysicalContextAndEmit(TapiObjectDepthEnumType aInDepthEnum, String aInFields, ResponseBodyEmitter emitter,Boolean isChunked) 
    {
         aInFields = getFieldsWithoutNameSpace(aInFields);
         // Emission is handed to the equipment service together with the shared lock; this method
         // returns nothing and the emitter is filled there.
         tapiEquipmentService.getTapiEquipmentPhysicalContextAndEmitResponse(aInDepthEnum , aInFields, emitter,isChunked, lock);
    }

    
     public ResponseEntity<TapiEquipmentEquipment> getDataContextPhysicalContextDeviceuuidEquipmentequipmentUuid( String uuid, String equipmentUuid, TapiObjectDepthEnumType aInDepthEnum, String aInFields)
    {
         aInFields = getFieldsWithoutNameSpace(aInFields);
         NestedContext lNestedContext = new NestedContext(aInFields);
         if (!lNestedContext.validateFields()) {
             throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
         }

        // device/physical-context/equipment-with-device-uuid-key/equipment-uuid-key/contained-holder/uuid -- Get contained-holder uuid details
        //with equipment uuid
        try {
            // Shortcut for a request whose only field is the uuid under contained-holder; here the
            // depth must exceed DEPTH_1 without a decrement.
            lNestedContext.searchForTopLevelNestedContext("contained-holder");
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1) && lNestedContext.isContextFound()) {
                String normalizedOriginalField = lNestedContext.getFields().trim();
                boolean isSingleField = lNestedContext.getNestedContextString().equals(normalizedOriginalField);
                if (lNestedContext.getSubContextString() != null && lNestedContext.getSubContextString().equals("uuid") && isSingleField) {
                    TapiEquipmentEquipment equipment = new TapiEquipmentEquipment();
                    // Only the holder uuids of the given equipment are loaded and wrapped in a new
                    // equipment object; the full equipment fetch and the filter are skipped.
                    List<TapiEquipmentHolder> tapiEquipmentHolderList = tapiEquipmentDao.getTapiEquipmentContainerHolderUuidDetails(equipmentUuid);
                    equipment.setContainedHolder(tapiEquipmentHolderList);
                    return new ResponseEntity<TapiEquipmentEquipment>(equipment, HttpStatus.OK);
                }
            }
        }catch(Exception e){
            logger.warn("Error occurred while preparing the equipment context : {}",e.toString());
        }
        // General path: full equipment at the requested depth, then pruned to the requested
        // fields.
        TapiEquipmentEquipment equipment = tapiEquipmentService.getTapiEquipment(uuid,equipmentUuid, aInDepthEnum);
        equipment = (TapiEquipmentEquipment) fieldsFilter.apply(equipment, aInFields);

        return new ResponseEntity<TapiEquipmentEquipment>(equipment, HttpStatus.OK);
    }

    
     public ResponseEntity<TapiEquipmentAccessPort> getDataContextPhysicalContextDeviceuuidAccessPortaccessPortUuid( String uuid, String accessPortUuid, TapiObjectDepthEnumType depth, String aInFields)
    {
         aInFields = getFieldsWithoutNameSpace(aInFields);
         NestedContext lNestedContext = new NestedContext(aInFields);
         if (!lNestedContext.validateFields()) {
             throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
         }

         TapiEquipmentAccessPort eqAccessPort = tapiEquipmentService.getTapiEquipmentAccessPort(uuid, accessPortUuid, depth);
        eqAccessPort = (TapiEquipmentAccessPort) fieldsFilter.apply(eqAccessPort, aInFields);

        return new ResponseEntity<TapiEquipmentAccessPort>(eqAccessPort, HttpStatus.OK);
    }

    
     public ResponseEntity<TapiEquipmentDevice> getDataContextPhysicalContextDeviceUuid( String uuid, TapiObjectDepthEnumType aInDepthEnum, String aInFields)
    {
         aInFields = getFieldsWithoutNameSpace(aInFields);
         NestedContext lNestedContext = new NestedContext(aInFields);
         if (!lNestedContext.validateFields()) {
             throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
         }
         try{
             // Uuid-only shortcuts need a depth above DEPTH_1 and a fields expression; each
             // returns a device holding just the requested uuid list.
             if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1) && aInFields != null) {
                 TapiEquipmentDevice deviceResponse = new TapiEquipmentDevice();
                 lNestedContext.searchForTopLevelNestedContext("access-port");
                 if(lNestedContext.isContextFound()) {
                     String normalizedOriginalField = lNestedContext.getFields().trim();
                     boolean isSingleField = lNestedContext.getNestedContextString().equals(normalizedOriginalField);
                     // Access-port shortcut: the request must be exactly the uuid under
                     // access-port and nothing else.
                     if (lNestedContext.getSubContextString() != null && lNestedContext.getSubContextString().equals("uuid") && isSingleField) {
                         List<TapiEquipmentAccessPort> tapiAccessPortList=tapiEquipmentDao.getTapiEquipmentAccessPortUuidDetails(uuid);
                         deviceResponse.setAccessPort(tapiAccessPortList);
                         return new ResponseEntity<TapiEquipmentDevice>(deviceResponse, HttpStatus.OK);

                     }
                 }
                 lNestedContext.searchForTopLevelNestedContext("equipment");
                 if(lNestedContext.isContextFound()) {
                     String normalizedOriginalField = lNestedContext.getFields().trim();
                     boolean isSingleField = lNestedContext.getNestedContextString().equals(normalizedOriginalField);
                     // Equipment shortcut: the request must be exactly the uuid under equipment.
                     if (lNestedContext.getSubContextString() != null && lNestedContext.getSubContextString().equals("uuid") && isSingleField) {
                         List<TapiEquipmentEquipment> tapiEquipmentList=tapiEquipmentDao.getTapiEquipmentEquipmentsUuidDetails(uuid);
                         deviceResponse.setEquipment(tapiEquipmentList);
                         return new ResponseEntity<TapiEquipmentDevice>(deviceResponse, HttpStatus.OK);

                     }
                     // The equipment sub-expression is parsed again to look for contained-holder
                     // nested inside it.
                     NestedContext lEquipmentNestedContext = new NestedContext(lNestedContext.getSubContextString());
                     lEquipmentNestedContext.searchForTopLevelNestedContext("contained-holder");
                     // Contained-holder uuids need the depth still above DEPTH_1 after one
                     // decrement, and the equipment entry must be the whole expression.
                     if(aInDepthEnum.decrement().isGreaterThan(TapiObjectDepthEnumType.DEPTH_1) && lEquipmentNestedContext.isContextFound()&& lEquipmentNestedContext.getSubContextString() != null && lEquipmentNestedContext.getSubContextString().equals("uuid") && isSingleField) {
                         // One holder query runs per equipment: a device with 3 equipments makes 1
                         // equipment query plus 3 holder queries.
                         List<TapiEquipmentEquipment> tapiEquipmentList=tapiEquipmentDao.getTapiEquipmentEquipmentsUuidDetails(uuid);
                         List<TapiEquipmentEquipment> tapiEquipList = new ArrayList<>(); 
                         for(TapiEquipmentEquipment tapiEquipment:tapiEquipmentList) {
                             List<TapiEquipmentHolder> tapiEquipmentHolderList=tapiEquipmentDao.getTapiEquipmentContainerHolderUuidDetails(tapiEquipment.getUuid());
                             // Each new equipment holds only its contained holders, in the same
                             // order as the equipment list.
                             TapiEquipmentEquipment tapiEquip = new TapiEquipmentEquipment();
                             tapiEquip.setContainedHolder(tapiEquipmentHolderList);
                             tapiEquipList.add(tapiEquip);
                         }
                         deviceResponse.setEquipment(tapiEquipList);
                         return new ResponseEntity<TapiEquipmentDevice>(deviceResponse, HttpStatus.OK);
                     }


                 }
               }
         }catch (Exception e) {
             logger.warn("Error occurred while preparing the equipment context : {}", e.toString());
         }
         // General path: full device at the requested depth, then pruned to the requested fields.
         TapiEquipmentDevice deviceResponse = tapiEquipmentService.getTapiEquipmentDevice(uuid, aInDepthEnum);
        deviceResponse = (TapiEquipmentDevice) fieldsFilter.apply(deviceResponse, aInFields);

        return new ResponseEntity<TapiEquipmentDevice>(deviceResponse, HttpStatus.OK);
    }

    
     public ResponseEntity<TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList> getConnectionEndPointListDetailsByNEPId( String uuid, String nodeUuid, String ownedNodeEdgePointUuid, TapiObjectDepthEnumType aInDepthEnum, String aInFields)
    {
         aInFields = getFieldsWithoutNameSpace(aInFields);
         NestedContext lNestedContext = new NestedContext(aInFields);
         if (!lNestedContext.validateFields()) {
             throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
         }

         // The end point list is looked up for one edge point of one node in one topology.
         TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList tapiConnectivityCepList = connectivityReterivalService
                 .getConnectionEndPointDetailsByNEPId(uuid, nodeUuid, ownedNodeEdgePointUuid, aInDepthEnum);
        tapiConnectivityCepList = (TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList) fieldsFilter.apply(tapiConnectivityCepList, aInFields);
        return new ResponseEntity<TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList>(tapiConnectivityCepList, HttpStatus.OK);
    }

	public ResponseEntity<TapiOmsSpan> getOmsConnectionByUuid(String uuid) {
		// OMS span fetched by uuid and returned as is, with no depth or field filtering.
		TapiOmsSpan tapiOmsSpan = tapiOmsSpanService.getOmsSpanById(uuid);
		return new ResponseEntity<TapiOmsSpan>(tapiOmsSpan, HttpStatus.OK);
	}

	public ResponseEntity<TapiOmsSpanContext> getOmsConnectionDetails() {
		// All OMS span details are returned as is, with no depth or field filtering.
		TapiOmsSpanContext tapiOmsSpanContext = tapiOmsSpanService.getOmsSpanDetails();
		return new ResponseEntity<TapiOmsSpanContext>(tapiOmsSpanContext, HttpStatus.OK);
	}
	
	public String getFieldsWithoutNameSpace(String aInFields) {
		// A null, empty or blank expression is returned unchanged.
		if(StringUtils.hasText(aInFields)) {
			for(Map.Entry<String,String> entry:tapiNameSpace.entrySet()) {
				String key = entry.getKey();
				String val = entry.getValue();
				// Each namespace value found is replaced by its key; for example, with a key k
				// mapped to a value v, "v:name" becomes "k:name".
				if(aInFields.contains(val)) {
					// replaceAll treats the value as a regular expression and the key as
					// replacement text, and entries are applied in map order, so a later entry
					// sees the output of earlier ones.
					aInFields = aInFields.replaceAll(val, key);
				}
			}
			
		}
		return aInFields;
	}
	
	/**
	 * Emits SIP entries holding only their uuid, one context per queue chunk when chunked, or one
	 * context for the whole list otherwise, each in the context wrapper like every other path of
	 * this class. An empty or null list yields an empty SIP array.
	 */
	private ResponseBodyEmitter getSIPUUIDDetails(boolean chunked, List<String> sipUuidsList,
			Queue<List<String>> sipUuidsQueue) {
		ResponseBodyEmitter emitter = new ResponseBodyEmitter();
		TapiCommonContext tapiCommonTapiContext = null;
		if(chunked) {
			 // With 3 queued sub-lists, the third chunk sent is marked last.
			 int chunkCount = sipUuidsQueue.size();
			 int counter = 0;
			 while(!sipUuidsQueue.isEmpty()) {
		    		List<TapiCommonContextServiceInterfacePoint> sipAvailable = new ArrayList<TapiCommonContextServiceInterfacePoint>();
			    	List<String> sipUuidsSubList = sipUuidsQueue.poll();
					// A null or empty sub-list still produces a chunk, with an empty SIP list.
					if(null != sipUuidsSubList && !sipUuidsSubList.isEmpty()) {
						for (String uuid : sipUuidsSubList) {
							TapiCommonContextServiceInterfacePoint serviceInterfacePoint = new TapiCommonContextServiceInterfacePoint();
							serviceInterfacePoint.setUuid(uuid);
							sipAvailable.add(serviceInterfacePoint);
						}
					}
					tapiCommonTapiContext = new TapiCommonContext();
					tapiCommonTapiContext.setServiceInterfacePoint( sipAvailable);
					if(chunkCount == ++counter) {
						tapiCommonTapiContext.setIsLastChunk(true);
					}else {
						tapiCommonTapiContext.setIsLastChunk(false);
					}
					try {
					     TapiCommonContextWrapper wrapper = new TapiCommonContextWrapper();
					     wrapper.setTapiCommoncontext(tapiCommonTapiContext);
					     emitter.send(wrapper);
				} catch (Exception e) {
					emitter.completeWithError(e);
				}
			 }
			emitter.complete();
			return emitter;
		}
    	// Unchunked, one context holds every uuid and carries no last-chunk flag.
    	List<TapiCommonContextServiceInterfacePoint> sipAvailable = new ArrayList<TapiCommonContextServiceInterfacePoint>();
		if(null != sipUuidsList && !sipUuidsList.isEmpty()) {
			for (String uuid : sipUuidsList) {
				TapiCommonContextServiceInterfacePoint serviceInterfacePoint = new TapiCommonContextServiceInterfacePoint();
				serviceInterfacePoint.setUuid(uuid);
				sipAvailable.add(serviceInterfacePoint);
			}
		}
		tapiCommonTapiContext = new TapiCommonContext();
		tapiCommonTapiContext.setServiceInterfacePoint( sipAvailable);
		try {
		   TapiCommonContextWrapper wrapper = new TapiCommonContextWrapper();
		   wrapper.setTapiCommoncontext(tapiCommonTapiContext);
		   emitter.send(wrapper);
		} catch (Exception e) {
			emitter.completeWithError(e);
		}
		emitter.complete();
		return emitter;
	}

	public List<String> getSIPUuidsList() {
		// Public entry to the SIP uuid query, used by getContextDetails to build both the shortcut
		// and the full context.
		return 	populateSIPUuidsList();		
	}
	
    private List<String> populateSIPUuidsList()
	{
    	// Reads every uuid in the mapper table in a single query. A SQLException while iterating
    	// is logged and rethrown, so no partial list is returned.
    	return namedParameterJdbcTemplate.query(" select uuid from tapi_service_interface_point_uuid_fdn_mapper ", new ResultSetExtractor<List<String>>()
		{
			@Override
			public List<String> extractData(ResultSet rs) throws SQLException, DataAccessException
			{
				List<String> sipUuidsList = new ArrayList<String>();
				try
				{
					while (rs.next())
					{
						// The column is read by name; a SQL NULL uuid is added to the list as
						// null.
						sipUuidsList.add(rs.getString("uuid"));
					} // end while
				}
				catch (SQLException e)
				{
					logger.warn("Exception while populating populateConnectionIdsList : {} ", e.getMessage());
					throw e;
				}
				return sipUuidsList;
			}
		});
	}
    
    /**
     * Builds uuid-only SIP entries from a sub-list in the same way as getSIPUUIDDetails; a null or
     * empty input yields an empty list.
     */
    public List<TapiCommonContextServiceInterfacePoint> getSipUuidList(List<String> sipUuidsSubList){
    	List<TapiCommonContextServiceInterfacePoint> sipAvailable = new ArrayList<TapiCommonContextServiceInterfacePoint>();
    	if(null != sipUuidsSubList && !sipUuidsSubList.isEmpty()) {
    		for (String uuid : sipUuidsSubList) {
    			TapiCommonContextServiceInterfacePoint serviceInterfacePoint = new TapiCommonContextServiceInterfacePoint();
    			serviceInterfacePoint.setUuid(uuid);
    			sipAvailable.add(serviceInterfacePoint);
    		}
    	}
		return sipAvailable;
    	
    }
}
