/*
 * Builds T-API inventory JSON files for one sub-context (physical, topology, connectivity, common)
 * or for the full context, and serves their status, download and deletion. A start request takes a
 * per-type in-progress flag, resets the bulkinventory:<type>: status, progress and errorreason
 * rows, starts a clog record, then hands the work to a one-thread executor that releases the flag
 * and sends a status notification when it ends. Up to the network-size watermarks the context is
 * loaded whole and written through writeChunks. Above them, IDs are fetched in sublists, appended
 * to temp JSON array files, then stream-copied into the target file; a full-context run writes
 * four temp files in parallel and merges them once a shared latch opens.
 */
package com.nokia.nrct.tapi.controller.service.impl;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.dao.TapiParameterDao;
import com.nokia.nrct.tapi.common.service.I_TapiCommonService;
import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.userexceptions.ScalabilityControlException;
import com.nokia.nrct.tapi.common.userexceptions.TapiSyncException;
import com.nokia.nrct.tapi.common.utils.DefaultProp;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.utils.TransactionHelper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.FieldsFilter;
import com.nokia.nrct.tapi.common.uuid.utils.NestedContext;
import com.nokia.nrct.tapi.common.uuid.utils.TapiContextApiScalabilityControl;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityContextRetrieval;
import com.nokia.nrct.tapi.connectivity.dao.impl.TapiAsonCurrentRouteCacheHandler;
import com.nokia.nrct.tapi.connectivity.dao.impl.TapiConnectivityTransaction;
import com.nokia.nrct.tapi.equipment.dao.TapiEquipmentDao;
import com.nokia.nrct.tapi.equipment.service.TapiEquipmentService;
import com.nokia.nrct.tapi.model.model.TapiCommonConnServiceConnectionListModel;
import com.nokia.nrct.tapi.model.model.TapiCommonContext;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiEquipmentPhysicalContext;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;
import com.nokia.nrct.tapi.model.model.TapiTopologyNode;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopology;
import com.nokia.nrct.tapi.model.model.TapiTopologyTopologyContext;
import com.nokia.nrct.tapi.model.model.proprietary.BulkInvContextType;
import com.nokia.nrct.tapi.model.model.proprietary.BulkInvStatus;
import com.nokia.nrct.tapi.model.model.proprietary.TapiSyncStates;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyContextUtils;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyTransaction;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * BulkInventoryServiceImpl
 *
 * This class shall be responsible for Inventory data collection and 
 * generation of inventory data in the form of JSON files.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class BulkInventoryServiceImpl {

    /**
     * Fallback number of list elements per chunk, used by getChunkSize when the configured value
     * is missing, non-numeric or below 1; it is also the starting value of the chunkSize field.
     */
    private static final int CHUNK_SIZE = 5000;

    @Autowired
    private BulkInventoryUtil bulkInventoryUtil;
    @Autowired
    private TapiParameterDao tapiParameterDao;
    @Autowired
    private ClogRestService clogRestService;
    
    @Autowired
    private TapiCommonUtil tapiCommonUtil;
    @Autowired
    private I_TapiCommonService tapiCommonService;
    @Autowired
    private ConnectivityContextRetrieval connectivityContextRetrieval;
    @Autowired
    TapiAsonCurrentRouteCacheHandler tapiAsonCurrentRouteCacheHandler;
    @Autowired
    private TapiTopologyContextUtils tapiTopologyContextUtils;
    @Autowired
    private TapiConnectivityTransaction tapiConnectivityTransaction;
    @Autowired
    private TapiTopologyTransaction tapiTopologyTransaction;
    @Autowired
    TapiEquipmentService tapiEquipmentService;
    @Autowired
    private ServiceHandlerImpl serviceHandlerImpl;
    @Autowired
    TapiEquipmentDao tapiEquipmentDao;
    @Autowired
    private TransactionHelper txHelper;

    /**
     * RandomAccessFile.writeBytes keeps only the low byte of each char, so the JSON written to the
     * files escapes every non-ASCII character.
     */
    private ObjectMapper objMapper;

    /**
     * copy() gives this class a mapper of its own, so enabling ESCAPE_NON_ASCII here does not
     * change the shared customObjectMapper bean used elsewhere.
     */
    @Autowired
    public void setObjMapper(@Qualifier("customObjectMapper") ObjectMapper aInMapper) {
        objMapper = aInMapper.copy().enable(JsonWriteFeature.ESCAPE_NON_ASCII.mappedFeature());
    }

    /**
     * Started clog record of the current run of each type, kept so that the later success or
     * failure stop message reuses its session and request IDs. markClogInprogress replaces the
     * wrapper on the request thread when a run starts, and the worker thread or the retrievers
     * read it afterwards.
     */
    private NbiClogMessageWrapper clogMessageWrapperPhysical;
    private NbiClogMessageWrapper clogMessageWrapperConnectivity;
    private NbiClogMessageWrapper clogMessageWrapperTopology;
    private NbiClogMessageWrapper clogMessageWrapperCommon;
    private NbiClogMessageWrapper clogMessageWrapperFullContext;

    /**
     * Overwritten by getChunkSize at the start of every writeChunks call.
     */
    private int chunkSize = CHUNK_SIZE;

    /**
     * Directory for the output files and all temp files. Output file paths are built by plain
     * concatenation, as bulkFileLocation.concat(type).concat(".json"), so the configured value
     * needs its trailing separator; fileHasData, appendToJsonFile and writeJsonFileInContextFile
     * insert File.separator themselves.
     */
    @Value("${nrct.bulk.inventory.path:/nfmt/data/nrct-tapi/bulk-inventory/}")
    private String bulkFileLocation;

    /**
     * Runtime property map read by getChunkSize, keyed by the value of chunkSizeStr.
     */
    private Map<String, String> cacheMap = DefaultProp.map;

    /**
     * Name of the key looked up in cacheMap, not a number itself.
     */
    @Value("${chunk.size}")
    private String chunkSizeStr;
    /**
     * Kept as the chunk size only when the cacheMap lookup throws; a lookup that merely returns
     * null replaces it with null.
     */
    @Value("${chunk.size.default.val}")
    private String chunkSizeStrVal;
  
    private static final Logger log = LoggerFactory.getLogger(BulkInventoryServiceImpl.class);

    /**
     * Per-type in-progress flags. Each flag is written only while its own monitor object from the
     * group below is held; they are volatile, as checkIfInventoryCreationInProgress reads them
     * without it.
     */
    private volatile Boolean contextLock = Boolean.FALSE;
    private volatile Boolean commoncontextLock = Boolean.FALSE;
    private volatile Boolean connectivitycontextLock = Boolean.FALSE;
    private volatile Boolean topologycontextLock = Boolean.FALSE;
    private volatile Boolean physicalcontextLock = Boolean.FALSE;

    /**
     * Monitors that guard the flags of the same type. Each type has its own, so runs of different
     * types, including a single sub-context run and a full-context run, can be in progress at the
     * same time.
     */
    private final Object contextLockObj = new Object();
    private final Object commoncontextLockObj = new Object();
    private final Object connectivitycontextLockObj = new Object();
    private final Object topologycontextLockObj = new Object();
    private final Object physicalcontextLockObj = new Object();

    /**
     * Counted down once by each of the four chunked sub-context writers, or once in place of each
     * skipped one. The full-context merge waits on it; each full-context chunked run starts a new
     * one.
     */
    CountDownLatch latch = new CountDownLatch(4);

    /**
     * Network-size thresholds checked by startBulkDataGeneration: above 600000 the full context is
     * generated chunk-wise, above 1000000 a single sub-context is.
     */
    private int scalabilityWaterMark = 600000;
    private int scalabilityWaterMarkHigh = 1000000;

    @Autowired
    private FieldsFilter fieldsFilter;

    @Autowired
    private TapiContextApiScalabilityControl scalabilityControl;

    /**
     * This method is responsible for triggering inventory file generation.
     *
     * @param contextType
     * @throws TapiSyncException
     */
    public void startBulkDataGeneration(String contextType,String aInFields) {

        // Validate whether triggered for a valid invontory type.
        validateInput(contextType);
        
        // Every DB row of this type shares this key prefix; for contextType "topology-context" the
        // status row is "bulkinventory:topology-context:status", and the progress and errorreason
        // rows follow the same pattern.
        String bulkDbParamPrefix = "bulkinventory".
                        concat(":").concat(contextType)
                        .concat(":");
        // The enum is used for locking and clog routing, while the raw string is kept for DB keys,
        // notifications and file names.
        BulkInvContextType inventoryTypeEnum = BulkInvContextType.fromValue(contextType);

        // Above the network size watermarks the file is generated chunk-wise:
        // the high watermark applies to single contexts, the lower one to the full context.
        int networkSize = scalabilityControl.fetchNetworkSize();
        // Example: with networkSize 700000, "context" takes the chunked path because 700000 >
        // 600000, while "topology-context" stays on the in-memory path because 700000 is not above
        // 1000000. Names are compared ignoring case, but the DB prefix and the file name keep the
        // caller's spelling.
        if (((contextType.equalsIgnoreCase("physical-context") || contextType.equalsIgnoreCase("connectivity-context")
                || contextType.equalsIgnoreCase("topology-context")
                || contextType.equalsIgnoreCase("common-context")) && networkSize > scalabilityWaterMarkHigh)
                || (contextType.equalsIgnoreCase("context") && networkSize > scalabilityWaterMark)) 
        {
            log.info("startChunkBulkDataGeneration method executed for context {}", contextType);
            // The chunked path does its own locking, DB reset, clog start and asynchronous
            // hand-off, so nothing else in this method runs for it.
            startChunkBulkDataGeneration(contextType, aInFields);
        }
        else
        {
        // Validate the parameters and mark the call as in-progress.
        validateAndTriggerBulkInventory(bulkDbParamPrefix, inventoryTypeEnum, contextType);
        // Async.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        // Runs on the one-thread pool created just above, so the caller gets control back as soon
        // as the request is marked in progress; exceptions from the task body are caught inside
        // the task rather than left in the returned future.
        CompletableFuture.supplyAsync(() -> {
            try {
                // Loads the whole requested context into memory; for the full context the fields
                // filter is applied there as well, and each single-context retriever filters its
                // own part.
                TapiCommonContext context = retrieveContext(inventoryTypeEnum, bulkDbParamPrefix, contextType, aInFields);
                log.info("Bulk data generation completed for {}", contextType);
        	
        		// Check if there are no errors.
        		boolean isSuccess = postProcessInventoryrequest(bulkDbParamPrefix);
        		// isSuccess is false when some step stored an error reason without throwing, so
        		// the run still ends here with a FAILED status.
        		if (isSuccess) {
                    boolean lPrettyPrint = !scalabilityControl.isAboveWaterMark();
                    // The file is written only after the error check, so a run with a recorded
                    // error reason leaves the previous file untouched. The progress row, set to
                    // COMPLETED by postProcessInventoryrequest, is then overwritten with 100.
                    generateBulkInvFile(bulkDbParamPrefix, contextType, context);
                    tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"),
                            "100");
                    tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("status"),
                            TapiSyncStates.COMPLETED.name());
                    // A null exception makes the clog stop message carry a success status.
                    updateClogStatusSuccessOrFailedForContext(inventoryTypeEnum, null);
        		} else {
                    // A recorded error reason (e.g. a physical-context failure inside the full
                    // context, which is not rethrown) fails the request.
                    tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("status"),
                            TapiSyncStates.FAILED.name());
        		}

        	} catch (Exception e) {
                    // Reached when retrieval or file writing throws; most throwing steps store an
                    // error reason before rethrowing, so here only the status is set to FAILED and
                    // the clog record of this type is closed.
                    log.warn("Error occured while generating bulk inventory data for : {}", contextType);
                    tapiParameterDao.updateTapiParameter(
                                    bulkDbParamPrefix.concat("status"), TapiSyncStates.FAILED.name());
                    updateClogStatusSuccessOrFailedForContext(inventoryTypeEnum, e);
                } finally {
                    // Send inventory generation status notification.
                    try {
                        // shutdown() from inside the task is allowed: it does not interrupt this
                        // running task, and the pool's only thread ends once the task returns.
                        executor.shutdown();
                        // Status, error reason and progress are read back from the DB, so the
                        // notification reports whatever the branches above stored last; any
                        // failure here is logged and ignored.
                        bulkInventoryUtil.generateBulkInvStatusNotification(contextType,
                                TapiSyncStates.fromValue(tapiParameterDao
                                        .getParameterValue(bulkDbParamPrefix + "status")),
                                tapiParameterDao.getParameterValue(
                                        bulkDbParamPrefix.concat("errorreason")),
                                tapiParameterDao.getParameterValue(bulkDbParamPrefix.concat("progress")), bulkFileLocation);
                    } catch (Exception e) {
                        // Notification failures shall be ignored.
                        log.warn("Unable to publish Bulk inventory status: {}", e);
                    }
                    // Released last, after the notification, so download and delete keep refusing
                    // this type until the status rows hold their final values.
                    setResetInprogressLock(BulkInvContextType.fromValue(contextType), false);
                }
        	// The returned value is not read; supplyAsync only needs a Supplier result.
        	return true;
        }, executor);
        }
    }

    /**
     * This method is responsible for validating the inputs for the API.
     *
     * @param contextType
     * @throws TapiSyncException
     */
    public void validateInput(String contextType) {
        // Only a non-null name that BulkInvContextType.fromValue cannot map is rejected; a null
        // name passes this check.
        if ((contextType != null) && (BulkInvContextType.fromValue(contextType) == null)) {
            log.error("Error : Invalid value found for param 'contextType' : {}. Bulk inventory file API failed.",
                            contextType);
            throw new TapiSyncException(
                            "Invalid input for context-type, please provide a valid context-type.");
        }
    }

    /**
     * Marks the bulk inventory request of the given type as in progress, updates the DB and starts the CLOG
     * operation. On failure the error is recorded, the lock is released and a TapiSyncException is thrown.
     *
     * @param bulkDbParamPrefix
     * @param inventoryTypeEnum
     */
    private void validateAndTriggerBulkInventory(String bulkDbParamPrefix, BulkInvContextType inventoryTypeEnum, String contextType) {

        // The flag is taken first, so a second request of the same type fails before it can reset
        // the status rows of the run already in progress.
        try {
            // Check the in-progress status of the same inventory type.
            preValidateAndMarkInprogress(inventoryTypeEnum);

            if (log.isInfoEnabled()) {
                log.info("Bulk data generation for {} is getting triggered.",
                                inventoryTypeEnum.name());
            }
            // Status INPROGRESS, progress 0 and no error reason are stored and announced before
            // the clog record is started.
            updateInprogressInDB(bulkDbParamPrefix, contextType);
            // The started wrapper is stored in the per-type field that the worker thread later
            // hands to updateClogStatusSuccessOrFailed.
            switch (inventoryTypeEnum) {
            case PHYSICAL_CONTEXT:
        		clogMessageWrapperPhysical = markClogInprogress(inventoryTypeEnum, contextType, clogMessageWrapperPhysical);
        		break;
        	case TOPOLOGY_CONTEXT:
        		clogMessageWrapperTopology = markClogInprogress(inventoryTypeEnum, contextType, clogMessageWrapperTopology);
        		break;
        	case CONNECTIVITY_CONTEXT:
        		clogMessageWrapperConnectivity = markClogInprogress(inventoryTypeEnum, contextType, clogMessageWrapperConnectivity);
        		break;
        	case COMMON_CONTEXT:
        		clogMessageWrapperCommon = markClogInprogress(inventoryTypeEnum, contextType, clogMessageWrapperCommon);
        		break;
        	case CONTEXT:
        		clogMessageWrapperFullContext = markClogInprogress(inventoryTypeEnum, contextType, clogMessageWrapperFullContext);
        		break;
        	default:
        		break;
            }
        } catch (Exception e) {

            // A TapiSyncException is rethrown as is, without the cleanup below; when it comes from
            // preValidateAndMarkInprogress, the flag belongs to the run already in progress and
            // must stay set.
            if (e instanceof TapiSyncException) {
                throw e;
            }
            // Update bulk inventory status to DB and send the status notification.
            try {
                // Any other failure leaves the type with status FAILED, progress 100 and an error
                // reason that names the enum constant, for example "Error generating bulk
                // inventory data for : PHYSICAL_CONTEXT".
                tapiParameterDao.updateTapiParameter(
                                bulkDbParamPrefix.concat("status"),
                                TapiSyncStates.FAILED.name());
                tapiParameterDao.updateTapiParameter(
                                bulkDbParamPrefix.concat(
                                                "errorreason"),
                                "Error generating bulk inventory data for : "
                                                .concat(inventoryTypeEnum.name()));
                tapiParameterDao.updateTapiParameter(
                        bulkDbParamPrefix.concat("progress"),
                        "100");
                bulkInventoryUtil.generateBulkInvStatusNotification(contextType,
                                TapiSyncStates.FAILED, "Error generating bulk inventory data for : "
                                .concat(inventoryTypeEnum.name()), "100", bulkFileLocation);

                updateClogStatusSuccessOrFailedForContext(inventoryTypeEnum, e);
            } catch (Exception e1) {
                // Ignore the failure, if any.
                log.warn("Unable to publish Bulk inventory status: {}", e1);

            }

            // Exceptions while recording the failure were logged and dropped in the inner catch,
            // so the flag release and the TapiSyncException below still happen.
            log.error("Unable to trigger Bulk data generation for : {}", inventoryTypeEnum.name());

            // Released here because no worker task was started that could release it.
            setResetInprogressLock(inventoryTypeEnum, false);

            // The caller sees the lower-case value from getValue, while the stored error reason
            // above uses the enum name.
            throw new TapiSyncException(
                            "Unable to process bulk inventory request for : " + inventoryTypeEnum.getValue());
        }
    }

	/**
	 * Picks the clog wrapper of the given type and closes its record: with a null exception as
	 * successful, otherwise as failed after posting the exception message as an intermediate
	 * entry.
	 */
	private void updateClogStatusSuccessOrFailedForContext(BulkInvContextType inventoryTypeEnum, Exception e) {
		log.info("updateClogStatusSuccessOrFailedForContext inventoryTypeEnum {} ,  Exception {}  ", inventoryTypeEnum, e);
		switch (inventoryTypeEnum) {
		case PHYSICAL_CONTEXT:
			updateClogStatusSuccessOrFailed(clogMessageWrapperPhysical, e);
			break;
		case TOPOLOGY_CONTEXT:
			updateClogStatusSuccessOrFailed(clogMessageWrapperTopology, e);
			break;
		case CONNECTIVITY_CONTEXT:
			updateClogStatusSuccessOrFailed(clogMessageWrapperConnectivity, e);
			break;
		case COMMON_CONTEXT:
			updateClogStatusSuccessOrFailed(clogMessageWrapperCommon, e);
			break;
		case CONTEXT:
			updateClogStatusSuccessOrFailed(clogMessageWrapperFullContext, e);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a clog record for a create request of this type, posts its start message and returns
	 * the wrapper; the wrapper passed in is overwritten, so only the returned one is kept. It runs
	 * on the request thread, where getRequest can still see the servlet request.
	 */
	private NbiClogMessageWrapper markClogInprogress(BulkInvContextType inventoryTypeEnum, String contextType,
			NbiClogMessageWrapper nbiClogMessageWrapper) {
		nbiClogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), "", RequestMethod.POST,
				inventoryTypeEnum.getValue(), "Create WS-RC Network Data File");
		log.info("Inside method retrieveChunkContextAndWriteInFile: contextType {}, clogMessageWrapperPhysical {} ", contextType, nbiClogMessageWrapper);
		clogRestService.postStartOpMessage(nbiClogMessageWrapper);
		return nbiClogMessageWrapper;

	}

    /**
     * This method is responsible for handling inventory file download.
     *
     * @param contextType
     * @param response
     * @throws TapiSyncException, FileNotFoundException
     */
    public void downloadInventoryFile(String contextType, HttpServletResponse response)
                    throws TapiSyncException, FileNotFoundException {

        // Validate inputs
        validateInput(contextType);

        // Ensure no inventory is in-progress for the same.
        checkIfInventoryCreationInProgress(BulkInvContextType.fromValue(contextType));

        // Get the json file.
        String fileName = contextType.concat(".json");
        // Resolves bulkFileLocation/<contextType>.json, the name the generators write; the
        // in-progress check above rejects a download while that file may still be half written.
        Path filePath = Paths.get(bulkFileLocation, fileName);
        if (Files.exists(filePath)) {
            response.setContentType("application/json");
            response.addHeader("Content-Disposition",
                            "attachment; filename=".concat(fileName));
            try {
                // Files.copy streams the file into the response body without loading it into
                // memory.
                Files.copy(filePath, response.getOutputStream());
                response.getOutputStream().flush();
            } catch (IOException ex) {
                log.error("downloadInventoryFile, Unable to download {} from {}", fileName,
                                bulkFileLocation);
                // A copy failure is reported to the caller as FileNotFoundException, the same as a
                // missing file.
                throw new FileNotFoundException("Bulk inventory data file for "
                                .concat(contextType).concat(" not found."));
            }
        } else {
                log.error("downloadInventoryFile, {} not found in {}", fileName, bulkFileLocation);
                throw new FileNotFoundException("Bulk inventory data file for "
                                .concat(contextType).concat(" not found."));
        }
    }

    /**
     * This method is responsible for fetching the status of a given inventory type.
     *
     * @param contextType
     * @return BulkInvStatus
     */
    public BulkInvStatus getInventoryStatus(String contextType) {

        // Validate inputs
        validateInput(contextType);

        String bulkDbParamPrefix = "bulkinventory"
                        .concat(":").concat(contextType)
                        .concat(":");
        // Get context param details.
        String[] tapiSyncParams = { bulkDbParamPrefix.concat("progress"),
                        bulkDbParamPrefix.concat("errorreason"),
                        bulkDbParamPrefix.concat("status") };
        // Rows are matched by name suffix below, so their order in the list does not matter; a row
        // absent from the DB leaves the matching field unset.
        List<TapiParameter> invparametes = tapiParameterDao.getTapiParameters(tapiSyncParams);

        BulkInvStatus bulkInvStatus = new BulkInvStatus();
        for (TapiParameter tapiParameter : invparametes) {
            // The suffixes "progress", "status" and "errorreason" are distinct, so each row
            // matches at most one branch. Progress holds "0" to "100", or "FAILED" when
            // postProcessInventoryrequest found an error reason.
            if (tapiParameter.getParameterName().endsWith("progress")) {
                bulkInvStatus.setInventoryProgress(tapiParameter.getParameterValue());
            } else if (tapiParameter.getParameterName()
                            .endsWith("status")) {
                bulkInvStatus.setState(tapiParameter.getParameterValue());
            } else if (tapiParameter.getParameterName()
                            .endsWith("errorreason")
                            && tapiParameter.getParameterValue() != null) {
                bulkInvStatus.setErrorReason(tapiParameter.getParameterValue());
            }
        }
        bulkInvStatus.setInventoryType(contextType);

        // Add checksum info if the inventory creation is completed.
        if ((bulkInvStatus.getState() != null) && bulkInvStatus.getState()
                        .equals(TapiSyncStates.COMPLETED.getValue())) {
            // The checksum is computed only when the stored state equals
            // TapiSyncStates.COMPLETED.getValue(), the state in which the file is complete.
            bulkInvStatus.setChecksum(bulkInventoryUtil.getFileChecksum(contextType, bulkFileLocation));
        }
        return bulkInvStatus;
    }

    /**
     * This method is responsible for retrieving inventory context from DB.
     * 
     * As the input context is an enum, flow should not reach the default case.
     * 
     * @param inventoryType
     * @param contextType
     * @throws Exception 
     * 
     */
    private TapiCommonContext retrieveContext(BulkInvContextType inventoryType,
                    String bulkDbParamPrefix, String contextType, String aInFields) throws Exception {
        ExecutorService executor = null;
        // The root context carries only uuid and name from the common context reference; each
        // branch below fills in its sub-context or, for CONTEXT, all four.
        TapiCommonContext context = new TapiCommonContext();
        context.setUuid(tapiCommonService.getTapiCommonTapiContextRef().getUuid());
        context.setName(tapiCommonService.getTapiCommonTapiContextRef().getName());

        // Each single-context retriever stores its error reason and clog failure before
        // rethrowing, so its exception reaches the caller's catch.
        switch (inventoryType) {
            case PHYSICAL_CONTEXT :
                retrievePhysicalContext(bulkDbParamPrefix, context, contextType, aInFields);
                break;
            case TOPOLOGY_CONTEXT :
                retrieveTopologyContext(bulkDbParamPrefix, context, contextType, aInFields);
                break;
            case CONNECTIVITY_CONTEXT :
                retrieveConnectivityContext(bulkDbParamPrefix, context, contextType, aInFields);
                break;
            case COMMON_CONTEXT :
                retrieveCommonContext(bulkDbParamPrefix, context, contextType, aInFields);
                break;
            case CONTEXT :
                // Four threads, so the full-context sub-retrievals can run at the same time; the
                // pool belongs to this request and is shut down in the finally below, even when
                // retrieval throws.
                executor = Executors.newFixedThreadPool(4, new ThreadFactory() {

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "BulkInventoryExecutor");
                    }
                });
                try {
                    // retrieveFullContext fills the four parts and the fields filter is then
                    // applied once to the assembled context.
                    retrieveFullContext(bulkDbParamPrefix, context, executor, contextType, aInFields);
                    // Apply field filter
                    context = (TapiCommonContext)fieldsFilter.apply( context, aInFields);
                } finally {
                    executor.shutdown();
                    log.info("BulkInventoryExecutor has shutdown ");
                }
                break;
            default :
                log.error("retrieveContext, Invalid context passed in the input");
        }

        return context;
    }

    /**
     * Fetches the four parts of the full context, using the shared executor for SIP, topology and
     * physical and two extra executors for connectivity, then attaches them to the context in
     * fixed order, raising progress by 20 after each. Sub-contexts absent from the requested
     * fields are skipped and replaced by empty objects. Failures of connectivity, SIP or topology
     * store an error reason, close the full-context clog record as failed and rethrow; the
     * physical step stores the same but does not rethrow.
     */
    private void retrieveFullContext(String bulkDbParamPrefix, TapiCommonContext context, ExecutorService executor, String contextType, String aInFields) throws Exception {
    	/**
		 * Format string for logging a skipped sub-context. Format arguments: the request fields,
		 * the sub-context name and the descriptor of the skipped sub-context.
		 */
		final String lMsgFormatString = "T-API Common Context: User specified fields \"%s\" does not match %s. Skip %s.";
		log.trace("Inside Retrieve Full Context method");
		TapiRestFields lFields = fieldsFilter.getTapiFields(aInFields, TapiRestFields.TapiContextEnumType.TAPI_CONTEXT_COMMON);
		// The scalability check runs before any retrieval; a non-null message aborts the run
		// through ScalabilityControlException, which the caller's catch records as FAILED.
		String lMsg = scalabilityControl.check(lFields, TapiRestFields.TapiContextEnumType.TAPI_CONTEXT_COMMON);
		if (lMsg!=null) 
		{
			throw new ScalabilityControlException(lMsg);
		}
    
		// The same NestedContext serves all four searches; the code reads isContextFound and
		// getSubContextString right after each search, before the next one.
		NestedContext lNestedContext = new NestedContext(aInFields);   
		
		CompletableFuture<TapiCommonContext> sip = null;
		// Only the top-level presence of service-interface-point decides whether SIPs are fetched
		// at all.
		lNestedContext.searchForTopLevelNestedContext("service-interface-point");
		if(lNestedContext.isContextFound())
		{
			List<String> sipUuidsList = serviceHandlerImpl.getSIPUuidsList();
			// Started on the shared executor and awaited only in the assembly steps below, so it
			// overlaps with the connectivity retrieval.
			sip = CompletableFuture.supplyAsync(() -> tapiCommonService.getTapiCommonTapiContextDetail(TapiObjectDepthEnumType.DEPTH_DEFAULT, sipUuidsList), executor);
		}
		else if (log.isInfoEnabled())
		{
			log.info(String.format(lMsgFormatString, aInFields, "service-interface-point", "service interface points"));
		}

        TapiConnectivityConnectivityContext tempConnectivityContext = null;

        CompletableFuture<TapiConnectivityConnectivityContext> connectivityContext = null;
        lNestedContext.searchForTopLevelNestedContext("connectivity-context");
        if(lNestedContext.isContextFound())
        {
            // Connectivity gets two executors of its own for queries and result handling; the
            // finally below shuts them down once the result is in hand.
            ExecutorService resultHandlerExecutor = connectivityContextRetrieval.getNewExecutor("Connectivity-Context-ResultExecutor");
            ExecutorService queryExecutor = connectivityContextRetrieval.getNewExecutor("Connectivity-Context-QueryExecutor");
            final String lSubContextString = lNestedContext.getSubContextString();
            try {
                List<String> connectionIdsList = tapiConnectivityTransaction.getConnectionIdsList();
                List<String> connectivityIdsList = tapiConnectivityTransaction.getConnectivityServiceIdsList();
                CompletableFuture<Map<String, Map<String, String>>> connectionParameterData = connectivityContextRetrieval.getConnectionParameterData(resultHandlerExecutor);
                // getQueries returns futures keyed CONNECTION_QUERY, CONNECTIVITY_QUERY and
                // END_POINT_QUERY, which getTapiConnectivityTapiContextDetails consumes together
                // with the connection parameter data and the cached connection lists.
                Map<String, Object> queriesResultMap = serviceHandlerImpl.getQueries(connectionParameterData, queryExecutor, resultHandlerExecutor);
                Map<String, CompletableFuture<Object>> queries = (Map<String, CompletableFuture<Object>>)queriesResultMap.get("CONNECTION_QUERY");
               
                
                Map<String, CompletableFuture<Object>> endPointqueries = (Map<String, CompletableFuture<Object>>) queriesResultMap.get("END_POINT_QUERY");
                final Map<String, CompletableFuture> connectivityQueriesResult = (Map<String, CompletableFuture>)queriesResultMap.get("CONNECTIVITY_QUERY");
                Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListData =  tapiAsonCurrentRouteCacheHandler.populateAsonConnserviceConnectionListData();
                connectivityContext = CompletableFuture.supplyAsync(() -> connectivityContextRetrieval.getTapiConnectivityTapiContextDetails(connectionIdsList, connectivityIdsList, connectionParameterData,
                        queries, connectivityQueriesResult,TapiObjectDepthEnumType.DEPTH_DEFAULT,lSubContextString,true, connserviceConnectionListData, endPointqueries, queryExecutor), executor);
                if (connectivityContext != null) {
                    // Waiting here lets the finally shut the connectivity executors down only
                    // after the result exists; as a consequence topology and physical are
                    // submitted only after connectivity is done, while the SIP task is already
                    // running.
                    tempConnectivityContext = connectivityContext.get();
                }
                
            } finally {
                if (resultHandlerExecutor != null) {
                    resultHandlerExecutor.shutdown();
                }
                if (queryExecutor != null) {
                    queryExecutor.shutdown();
                }
            }
        }
        else
		{
            log.info(String.format(lMsgFormatString, aInFields, "connectivity-context", "connectivity-context"));
		}

        CompletableFuture<TapiTopologyTopologyContext> topologyContext = null;
        lNestedContext.searchForTopLevelNestedContext("topology-context");
        if(lNestedContext.isContextFound())
        {
            final String lSubContextString = lNestedContext.getSubContextString();
			List<String> nodeUuidsList = tapiTopologyTransaction.getNodeIdsList();
            List<String> linkUuidsList = tapiTopologyTransaction.getLinkIdsList();
            // Submitted to the shared executor and awaited in the assembly steps below, so
            // topology and physical run at the same time.
            topologyContext = CompletableFuture.supplyAsync(() -> tapiTopologyContextUtils.prepareTopologyContext(nodeUuidsList, linkUuidsList, TapiObjectDepthEnumType.DEPTH_DEFAULT, lSubContextString), executor);
        }
        else if (log.isInfoEnabled())
		{
            log.info(String.format(lMsgFormatString, aInFields, "topology-context", "topology-context"));
		}

        CompletableFuture<TapiEquipmentPhysicalContext> equipmentPhyscialContext = null;
        lNestedContext.searchForTopLevelNestedContext("physical-context");
        if(lNestedContext.isContextFound())
        {
            final String lSubContextString = lNestedContext.getSubContextString();
            // The sub-context string found for physical-context restricts what
            // getTapiEquipmentPhysicalContext returns.
            equipmentPhyscialContext = CompletableFuture.supplyAsync(() -> tapiEquipmentService.getTapiEquipmentPhysicalContext(TapiObjectDepthEnumType.DEPTH_DEFAULT, lSubContextString), executor);
        }
        else if (log.isInfoEnabled())
		{
            log.info(String.format(lMsgFormatString, aInFields, "physical-context", "physical-context"));
		}

        // Progress rises by 20 per attached part: connectivity 20, SIP 40, topology 60, physical
        // 80; the caller stores 100 on success.
        int completion = 0;

        try {
            if (tempConnectivityContext != null) {
                context.setConnectivityContext(tempConnectivityContext);
            } else {
                // A skipped part is replaced by an empty object, so its key is still present when
                // the context is written.
                context.setConnectivityContext(new TapiConnectivityConnectivityContext());
            }
            completion = completion + 20;
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"),
                            String.valueOf(completion));
        } catch (Exception e) {
            log.error("retrieveFullContext, Exception while setting connectivity context {}",e.getMessage());
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("errorreason"),
                            "Error generating bulk inventory data for : "
                                            .concat(BulkInvContextType.CONNECTIVITY_CONTEXT.getValue()));
			updateClogStatusSuccessOrFailed(clogMessageWrapperFullContext, e);
            // Rethrowing stops assembly: later parts are not attached and the caller's catch marks
            // the run FAILED, while the stored error reason names the failing sub-context.
            throw e;
        }

        try {
            if (sip != null) {
                // sip.get() rethrows a failure of the SIP task as ExecutionException, which ends
                // up in this catch.
                context.setServiceInterfacePoint(sip.get().getServiceInterfacePoint());
            } else {
                context.setServiceInterfacePoint(new ArrayList<TapiCommonContextServiceInterfacePoint> ());
            }
            completion = completion + 20;
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"),
                            String.valueOf(completion));
        } catch (Exception e) {
            log.error("retrieveFullContext, Exception while setting sip {}",e.getMessage());
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("errorreason"),
                            "Error generating bulk inventory data for : "
                                            .concat(BulkInvContextType.COMMON_CONTEXT.getValue()));
        	updateClogStatusSuccessOrFailed(clogMessageWrapperFullContext, e);
            throw e;
        }

        try {
            if (topologyContext != null) {
                context.setTopologyContext(topologyContext.get());
            } else {
                context.setTopologyContext(new TapiTopologyTopologyContext());
            }
            completion = completion + 20;
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"),
                            String.valueOf(completion));
        } catch (Exception e) {
            log.error("retrieveFullContext, Exception while setting topology context {}",e.getMessage());
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("errorreason"),
                            "Error generating bulk inventory data for : "
                                            .concat(BulkInvContextType.TOPOLOGY_CONTEXT.getValue()));
        	updateClogStatusSuccessOrFailed(clogMessageWrapperFullContext, e);
            throw e;
        }

        try {
            if (equipmentPhyscialContext != null) {
                context.setPhysicalContext(equipmentPhyscialContext.get());
            } else {
                context.setPhysicalContext(new TapiEquipmentPhysicalContext());
            }
            completion = completion + 20;
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"),
                            String.valueOf(completion));
        } catch (Exception e) {
            log.error("retrieveFullContext, Exception while setting physical context : {}", e.getMessage());
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("errorreason"),
                            "Error generating bulk inventory data for : "
                                            .concat(BulkInvContextType.PHYSICAL_CONTEXT.getValue()));
        	updateClogStatusSuccessOrFailed(clogMessageWrapperFullContext, e);
        }
    }

    /**
     * Fetches all SIPs in one call for the IDs from serviceHandlerImpl, filters them by the
     * requested fields and attaches the list to the root context; failures store an error reason,
     * close the common clog record as failed and rethrow.
     */
    private void retrieveCommonContext(String bulkDbParamPrefix, TapiCommonContext context, String contextType, String aInFields) {
        log.trace("Inside retrieve Common Context");
        try {
            List<String> sipUuidsList = serviceHandlerImpl.getSIPUuidsList();
            // The whole SIP list is loaded in one call, which is why this path is used only up to
            // the watermark.
            TapiCommonContext sip = tapiCommonService.getTapiCommonTapiContextDetail(TapiObjectDepthEnumType.DEPTH_DEFAULT, sipUuidsList);
            // Apply FieldFilter
            sip = (TapiCommonContext)fieldsFilter.apply( sip, aInFields);
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"),
                            "50");

            context.setServiceInterfacePoint(sip.getServiceInterfacePoint());
        } catch (Exception e) {
            log.error("retrieveCommonContext, Exception while setting common-context : {}", e.getMessage());
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("errorreason"),
                            "Error generating bulk inventory data for : "
                                            .concat(contextType));
			updateClogStatusSuccessOrFailed(clogMessageWrapperCommon, e);
			// Rethrown after recording, so startBulkDataGeneration's catch sets the status to
			// FAILED.
			throw e;
        }
        // Progress goes only to 50 here; the caller's success path later stores 100.
        tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), "50");
    }

    /**
     * Builds the topology context from all node and link IDs and filters it; failures store an
     * error reason, close the topology clog record as failed and rethrow.
     */
    private void retrieveTopologyContext(String bulkDbParamPrefix, TapiCommonContext context, String contextType, String aInFields) {
        log.trace("Inside Retrieve Topology Context");
        try {
            List<String> nodeUuidsList = tapiTopologyTransaction.getNodeIdsList();
            List<String> linkUuidsList = tapiTopologyTransaction.getLinkIdsList();
            // aInFields is handed both to prepareTopologyContext and to the fields filter
            // afterwards.
            TapiTopologyTopologyContext topologyContext = tapiTopologyContextUtils.prepareTopologyContext(nodeUuidsList, linkUuidsList, TapiObjectDepthEnumType.DEPTH_DEFAULT, aInFields);
            // Apply Field Filter
            topologyContext = (TapiTopologyTopologyContext)fieldsFilter.apply( topologyContext, aInFields);
            context.setTopologyContext(topologyContext);
        } catch (Exception e) {
            log.error("retrieveTopologyContext, Exception while setting common-context : {}", e);
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("errorreason"),
                            "Error generating bulk inventory data for : "
                                            .concat(contextType));
			updateClogStatusSuccessOrFailed(clogMessageWrapperTopology, e);

			throw e;
        }
        tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), "50");
    }

    /**
     * Builds the whole connectivity context from all connection and connectivity-service IDs with
     * its own two executors, filters it and attaches it; failures store an error reason, close the
     * connectivity clog record as failed and rethrow.
     */
    private void retrieveConnectivityContext(String bulkDbParamPrefix, TapiCommonContext context, String contextType, String aInFields) {
    	log.trace("Inside Retrieve Connectivity Context");
    	ExecutorService resultHandlerExecutor = null;
        ExecutorService queryExecutor = null;
    	try {
    		// Both executors are created inside the try, so the finally shuts down whichever of
    		// them exists, even when the second creation fails.
    		resultHandlerExecutor = connectivityContextRetrieval.getNewExecutor("Connectivity-Context-ResultExecutor");
			queryExecutor = connectivityContextRetrieval.getNewExecutor("Connectivity-Context-QueryExecutor");
			List<String> connectionIdsList = tapiConnectivityTransaction.getConnectionIdsList();
			List<String> connectivityIdsList = tapiConnectivityTransaction.getConnectivityServiceIdsList(); 
			CompletableFuture<Map<String, Map<String, String>>> connectionParameterData = connectivityContextRetrieval.getConnectionParameterData(resultHandlerExecutor);
			Map<String, Object> queriesResultMap = serviceHandlerImpl.getQueries(connectionParameterData, queryExecutor, resultHandlerExecutor);
			Map<String, CompletableFuture<Object>> queries = (Map<String, CompletableFuture<Object>>)queriesResultMap.get("CONNECTION_QUERY");
			Map<String, CompletableFuture> connectivityQueriesResult = (Map<String, CompletableFuture>)queriesResultMap.get("CONNECTIVITY_QUERY");
			Map<String, CompletableFuture<Object>> endPointqueries = (Map<String, CompletableFuture<Object>>) queriesResultMap.get("END_POINT_QUERY");
			Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListData =  tapiAsonCurrentRouteCacheHandler.populateAsonConnserviceConnectionListData();
			// Same call as in the full-context path, but with the whole aInFields instead of a
			// sub-context string and run on the calling thread.
			TapiConnectivityConnectivityContext connectivityContext = connectivityContextRetrieval.getTapiConnectivityTapiContextDetails(connectionIdsList, connectivityIdsList, connectionParameterData,
					queries, connectivityQueriesResult,TapiObjectDepthEnumType.DEPTH_DEFAULT, aInFields,true, connserviceConnectionListData, endPointqueries, queryExecutor);
			connectivityContext = (TapiConnectivityConnectivityContext)fieldsFilter.apply( connectivityContext, aInFields);
			context.setConnectivityContext(connectivityContext);
		} catch (Exception e) {
			log.error("retrieveTopologyContext, Exception while setting common-context : {}", e.getMessage());
			tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("errorreason"),
					"Error generating bulk inventory data for : ".concat(contextType));
			updateClogStatusSuccessOrFailed(clogMessageWrapperConnectivity, e);
			throw e;
		}
		finally {
			if (resultHandlerExecutor != null) {
				resultHandlerExecutor.shutdown();
			}
			if (queryExecutor != null) {
				queryExecutor.shutdown();
			}
		}
		tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), "50");
    }

    /**
     * Loads the physical context with the requested fields, filters it and attaches it; failures
     * store an error reason, close the physical clog record as failed and rethrow.
     */
    private void retrievePhysicalContext(String bulkDbParamPrefix, TapiCommonContext context, String contextType, String aInFields) {
        log.trace("Inside Retrieve Physical Context");
        try {
            // The whole device list is loaded in one call; above the watermark the chunked writer
            // fetches devices in sublists instead.
            TapiEquipmentPhysicalContext equipmentPhyscialContext = tapiEquipmentService
                            .getTapiEquipmentPhysicalContext(TapiObjectDepthEnumType.DEPTH_DEFAULT, aInFields);
            // Apply Field Filter.
            equipmentPhyscialContext = (TapiEquipmentPhysicalContext)fieldsFilter
                            .apply( equipmentPhyscialContext, aInFields);
            context.setPhysicalContext(equipmentPhyscialContext);
        } catch (Exception e) {
            log.error("Exception while setting physical context depthUndefinedResponse {}",e.getMessage());
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("errorreason"),
                            "Error generating bulk inventory data for : "
                                            .concat(contextType));
        	updateClogStatusSuccessOrFailed(clogMessageWrapperPhysical, e);

        	// Rethrown after recording, so the caller's catch sets the status to FAILED.
        	throw e;
        }
        tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), "50");
    }

    /**
     * This generic method verifies whether the inventory collection and file generation was successful or not.
     * 
     * @param bulkDbParamPrefix
     * @return
     */
    private boolean postProcessInventoryrequest(String bulkDbParamPrefix) {
        // Check for Inventory errors.
        String inventoryError = tapiParameterDao.getParameterValue(
                        bulkDbParamPrefix.concat("errorreason"));
        // updateInprogressInDB deletes the error-reason row when a run starts, so null means no
        // step of this run stored one. The progress row briefly holds the state name, COMPLETED or
        // FAILED, until the caller overwrites it with 100 on success.
        if (inventoryError == null) {
            // Bulk inventory retrieval successful. Mark progress COMPLETED in DB.
            tapiParameterDao.updateTapiParameter(
                            bulkDbParamPrefix.concat("progress"),
                            TapiSyncStates.COMPLETED.name());
            return true;
        } else {
            // Bulk inventory retrieval failed.
            log.error("postProcessInventoryrequest, bulk inventory generation has failed for : {}", bulkDbParamPrefix);
            // Mark progress as FAILED.
            tapiParameterDao.updateTapiParameter(
                            bulkDbParamPrefix.concat("progress"),
                            TapiSyncStates.FAILED.name());
            return false;
        }

    }

    /**
     * This method checks the inventory status for the given inventory type and sets its inprogress flag to true,
     * if no inventory request of that type is already in progress.
     * 
     * @param contextType
     * @throws TapiSyncException
     */
    private void preValidateAndMarkInprogress(BulkInvContextType contextType) {

        // Check and set happen under the same monitor, so of two concurrent requests for one type
        // exactly one sets the flag and the other gets TapiSyncException. The flag stays set until
        // the worker task, or the failure path of validateAndTriggerBulkInventory, clears it
        // through setResetInprogressLock.
        switch (contextType) {
            case PHYSICAL_CONTEXT :
                synchronized (physicalcontextLockObj) {
                    if (physicalcontextLock) {
                        throw new TapiSyncException(
                                        "A bulk inventory generation request is already in progress for "
                                                        .concat(contextType.getValue()));
                    } else {
                        physicalcontextLock = Boolean.TRUE;
                    }
                }
                break;
            case TOPOLOGY_CONTEXT :
                synchronized (topologycontextLockObj) {
                    if (topologycontextLock) {
                        throw new TapiSyncException(
                                        "A bulk inventory generation request is already in progress for "
                                                        .concat(contextType.getValue()));
                    } else {
                        topologycontextLock = Boolean.TRUE;
                    }
                }
                break;
            case CONNECTIVITY_CONTEXT :
                synchronized (connectivitycontextLockObj) {
                    if (connectivitycontextLock) {
                        throw new TapiSyncException(
                                        "A bulk inventory generation request is already in progress for "
                                                        .concat(contextType.getValue()));
                    } else {
                        connectivitycontextLock = Boolean.TRUE;
                    }
                }
                break;
            case COMMON_CONTEXT :
                synchronized (commoncontextLockObj) {
                    if (commoncontextLock) {
                        throw new TapiSyncException(
                                        "A bulk inventory generation request is already in progress for "
                                                        .concat(contextType.getValue()));
                    } else {
                        commoncontextLock = Boolean.TRUE;
                    }
                }
                break;
            case CONTEXT :
                synchronized (contextLockObj) {
                    if (contextLock) {
                        throw new TapiSyncException(
                                        "A bulk inventory generation request is already in progress for "
                                                        .concat(contextType.getValue()));
                    } else {
                        contextLock = Boolean.TRUE;
                    }
                }
                break;
            default :
                if (log.isDebugEnabled()) {
                    log.debug("setResetInprogressFlag, invalid input : {}", contextType);
                }
        }

    }

    /**
     * This method is used to check inventory.cretaion inprogress for any given inventory type.
     * 
     * @param contextType
     * @throws TapiSyncException
     */
    private void checkIfInventoryCreationInProgress(BulkInvContextType contextType)
                    throws TapiSyncException {

        // Read-only check used by download and delete: it reads the volatile flag without taking
        // the monitor and does not claim the flag.
        switch (contextType) {
            case PHYSICAL_CONTEXT :
                if (physicalcontextLock) {
                    throw new TapiSyncException(
                                    "Bulk inventory generation request is in progress for "
                                                    + contextType.getValue());
                }
                break;
            case TOPOLOGY_CONTEXT :
                if (topologycontextLock) {
                    throw new TapiSyncException(
                                    "Bulk inventory generation request is in progress for "
                                                    + contextType.getValue());
                }
                break;
            case CONNECTIVITY_CONTEXT :
                if (connectivitycontextLock) {
                    throw new TapiSyncException(
                                    "Bulk inventory generation request is in progress for "
                                                    + contextType.getValue());
                }
                break;
            case COMMON_CONTEXT :
                if (commoncontextLock) {
                    throw new TapiSyncException(
                                    "Bulk inventory generation request is in progress for "
                                                    + contextType.getValue());
                }
                break;
            case CONTEXT :
                if (contextLock) {
                    throw new TapiSyncException(
                                    "Bulk inventory generation request is in progress for "
                                                    + contextType.getValue());
                }
                break;
            default :
                if (log.isDebugEnabled()) {
                    log.debug("setResetInprogressFlag, invalid input : {}", contextType);
                }
        }
    }
    
    /**
     * This method can be used to globally set or reset the inprogress flag for a given inventory type.
     *  
     * @param contextType
     * @param setReset
     */
    private void setResetInprogressLock(BulkInvContextType contextType, boolean setReset) {
        // Writes under the same monitor that preValidateAndMarkInprogress uses, so a release
        // cannot interleave with a concurrent check-and-set of the same type.
        switch (contextType) {
        case PHYSICAL_CONTEXT:
            synchronized (physicalcontextLockObj) {
                physicalcontextLock = setReset;
            }
            break;
        case TOPOLOGY_CONTEXT:
            synchronized (topologycontextLockObj) {
                topologycontextLock = setReset;
            }
            break;
        case CONNECTIVITY_CONTEXT:
            synchronized (connectivitycontextLockObj) {
                connectivitycontextLock = setReset;
            }
            break;
        case COMMON_CONTEXT:
            synchronized (commoncontextLockObj) {
                commoncontextLock = setReset;
            }
            break;
        case CONTEXT:
            synchronized (contextLockObj) {
                contextLock = setReset;
            }
            break;
        default:
            if(log.isDebugEnabled()) {
            log.debug("setResetInprogressFlag, invalid input : {}", contextType);
            }
    }
    }

    /**
     * This method is to update DB with the inventory request is in-progress and status and progress are updated to 0.
     * Also, the error message in DB is removed.
     *
     * @param bulkDbParamPrefix
     */
    private void updateInprogressInDB(String bulkDbParamPrefix, String contextType) {
        // Called after the flag is taken, so only the owner of the flag resets these rows.
        tapiParameterDao.updateTapiParameter(
                        bulkDbParamPrefix.concat("status"),
                        TapiSyncStates.INPROGRESS.getValue());
        tapiParameterDao.updateTapiParameter(
                        bulkDbParamPrefix.concat("progress"), "0");
        // Deleting the error-reason row is what lets postProcessInventoryrequest read a null error
        // reason as success for this run.
        tapiParameterDao.deleteParameter(
                        bulkDbParamPrefix.concat("errorreason"));

        // Send notification.
        bulkInventoryUtil.generateBulkInvStatusNotification(contextType,
                        TapiSyncStates.INPROGRESS, null, "0", bulkFileLocation);
    }

    /**
     * This method is responsible for creating the inventory JSON file from the TapiCommonContext object.
     * 
     * @param bulkDbParamPrefix
     * @param contextType
     * @param context
     * @throws Exception 
     */
    private void generateBulkInvFile(String bulkDbParamPrefix, String contextType, TapiCommonContext context) throws Exception {

    	ObjectMapper mapper = objMapper;
        try {
            // createDirectories does nothing when the directory already exists; a failure stores
            // an error reason and rethrows, so the caller marks the run FAILED.
            Files.createDirectories(Paths.get(bulkFileLocation));
        } catch (IOException e) {
            log.error("generateBulkInvFile exception creating the bulk inventory directory structure file : {}", e.getMessage());
            tapiParameterDao.updateTapiParameter(
                    bulkDbParamPrefix.concat("errorreason"),
                    "Error creating required directory for bulk inventory data."
                                    .concat(contextType));

			throw e;
        }

        // Mode "rw" creates the file when it is missing; every writer below appends at
        // file.length(), which is why old content must be cleared first.
        try (RandomAccessFile file = new RandomAccessFile(bulkFileLocation.concat(
                        contextType).concat(".json"), "rw")) {
             // Empty the file if it exists already
             file.setLength(0);
             log.info("Start to generate chunking based file for context {}",
					contextType);
             // Single sub-contexts pass isIndividualContext true, which wraps them in a root
             // object with name and uuid; the full context passes false, so each section joins one
             // shared root object.
             if(contextType.equalsIgnoreCase("connectivity-context")) {             
                     writeConnectivityContextChunksInFile(file, mapper, context,true);
             }else if(contextType.equalsIgnoreCase("topology-context")){
                     writeTopologyContextChunksinFile(file, mapper, context,true);
             }else if(contextType.equalsIgnoreCase("common-context")) {     
                     writeServiceInterfacePointChunksinFile(file, mapper, context,true);
             }else if(contextType.equalsIgnoreCase("physical-context")) {
                     writePhysicalContextChunksinFile(file, mapper, context,true);
             }else if (contextType.equalsIgnoreCase("context")) {
            	 			// Writes connectivity, physical, topology and SIP sections into the
            	 			// same file in that order and closes the root at the end.
            	 			writeFullContextChunksInFile(file, mapper, context,false);
                    		
                    }
             log.info("End of generate chunking based file for context {}",
						contextType);
            if (log.isDebugEnabled()) {
                log.debug("generateBulkInvFile, path : {}", file.getFD());
				}
        } catch (Exception ex) {
            log.error("generateBulkInvFile exception creating the bulk inventory json file : {}", ex.getMessage());
            tapiParameterDao.updateTapiParameter(
                bulkDbParamPrefix.concat("errorreason"),
                "Error creating bulk inventory data json file for "
                                .concat(contextType));
			throw ex;
        }
    }

    /**
     * Writes the connectivity-context section from the in-memory context, with both lists written
     * through writeChunks; for a single-context file it also opens and closes the root object. Any
     * failure is wrapped in IllegalStateException.
     */
    private void writeConnectivityContextChunksInFile(RandomAccessFile file, ObjectMapper mapper, TapiCommonContext context, boolean isIndividualContext)  {
    	long connectionSize = 0;
    	long connectivityServiceSize = 0;
    	try {
    		// A null context, connectivity context or list counts as size 0.
    		if (null != context && null != context.getConnectivityContext() && null != context.getConnectivityContext().getConnection()) {
    			connectionSize = context.getConnectivityContext().getConnection().size();
    		}
    		if (null != context && null != context.getConnectivityContext() && null != context.getConnectivityContext().getConnectivityService()) {
    			connectivityServiceSize = context.getConnectivityContext().getConnectivityService().size();
    		}
    		
			// With neither list present, a single-context file gets the whole context serialized
			// at once; inside the full context this section writes nothing, so a later section
			// opens the root object.
			if (connectionSize == 0 && connectivityServiceSize == 0) {
				if(isIndividualContext)
				{
					file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context));
				}
				return ;			
			}
			log.info("Start to generate chunking based file for connectivity-context");
			// Opens the root with name and uuid and then the namespaced connectivity-context
			// object; in the full context this is the first section, so it always starts the file.
			writeStartConnectivityContextConstants(context, file, mapper);
			
			if (connectivityServiceSize > 0) {
				log.info("Start to writing connectivity-service chunks in file");
				file.seek(file.length());
				file.writeBytes("\r\n\"connectivity-service\" : [ ");
				// writeChunks writes the elements and the closing bracket; the opening "[ " comes
				// from the line above.
				writeChunks(file, mapper, context.getConnectivityContext().getConnectivityService());
				log.info("End of writing connectivity-service chunks in file");
			}
			
			if (connectionSize > 0) {
				log.info("Start to writing connection chunks in file");
				// A comma is needed only when a connectivity-service array was written before.
				if (connectivityServiceSize > 0) {
					file.seek(file.length());
					file.writeBytes(",\r\n\"connection\" : [ ");
				}
				else {
					file.seek(file.length());
					file.writeBytes("\r\n\"connection\" : [ ");
				}
				writeChunks(file, mapper, context.getConnectivityContext().getConnection());
				log.info("End of writing connection chunks in file");
			}
			file.seek(file.length());
			// Closes the connectivity-context object; the extra brace below closes the root for a
			// single-context file.
			file.writeBytes("\r\n  }\r\n");
			if(isIndividualContext) {
			file.seek(file.length());
			file.writeBytes("}");
			}
		} catch (Exception e) {
			log.error("writeConnectivityContextChunksInFile, Exception while writing chunks for connectivity-context : {}", e.getMessage());		
			throw new IllegalStateException(e);
		}
    	log.info("End of generate chunking based file for connectivity-context");
	}

    /**
     * Writes the root opener, name and uuid, then the namespaced connectivity-context key with its
     * opening brace, e.g. {, "name" : [...], "uuid" : "...", and then the key; name and uuid are
     * serialized as pretty JSON values.
     */
    private void writeStartConnectivityContextConstants(TapiCommonContext context, RandomAccessFile file, ObjectMapper mapper) {
        try {
			if (null != context && null != context.getConnectivityContext()) {
				file.writeBytes("{\r\n");
				if (null != context.getName()) {
					file.seek(file.length());
					file.writeBytes(
							"\"name\" : " + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getName()));
		    	}
				if (null != context.getUuid()) {
					file.seek(file.length());
					file.writeBytes(",\r\n\"uuid\" : " + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getUuid()) + ",\r\n");
		    	}
				file.seek(file.length());
				file.writeBytes(getStartConstantsForContext("connectivity-context", true));
			}
		} catch (Exception e) {
			log.error("writeStartConnectivityContextConstants, Exception while writing start constant for connectivity-context : {}", e.getMessage());
			throw new IllegalStateException(e);
		}
	}

    /**
     * Writes the topology-context section from the in-memory context, with link and node lists of
     * topology 0 written through writeChunks; any failure is wrapped in IllegalStateException.
     */
    private void writeTopologyContextChunksinFile(RandomAccessFile file, ObjectMapper mapper, TapiCommonContext context,boolean isIndividualContext)  {
    	int nodeSize = 0;
    	int linkSize = 0;
    	try {
    		// Only topology index 0 is read. An empty topology list counts as no nodes and links, so
    		// the context is written whole below.
    		if (null != context && null != context.getTopologyContext() && null != context.getTopologyContext().getTopology() && !context.getTopologyContext().getTopology().isEmpty() && null != context.getTopologyContext().getTopology().get(0).getNode()) {
        		nodeSize = context.getTopologyContext().getTopology().get(0).getNode().size();
    		}
    		if (null != context && null != context.getTopologyContext() && null != context.getTopologyContext().getTopology() && !context.getTopologyContext().getTopology().isEmpty() && null != context.getTopologyContext().getTopology().get(0).getLink()) {
        		linkSize = context.getTopologyContext().getTopology().get(0).getLink().size();
    		}
			
			// With no nodes and no links, a single-context file gets the whole context; in the
			// full context, content already in the file gets a comma and then the namespaced key
			// and the whole topology-context value, an empty file with SIPs present gets the root
			// opener first, and otherwise the whole context is written.
			if (nodeSize == 0 && linkSize == 0) {
				if ( file.length()> 0 && null != context.getTopologyContext()) {
					file.seek(file.length());
					file.writeBytes(",\r\n" );
				}if(isIndividualContext)
				{
					file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context));
				}
				else {
					if ( null != context.getTopologyContext())
					{
						if(file.length() > 0)
						{
						file.writeBytes(getStartConstantsForContext("topology-context", false) + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getTopologyContext()));
						}
						else if(null != context.getServiceInterfacePoint())
						{
						
							file.writeBytes("{" + getStartConstantsForContext("topology-context", false) 
							+ mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getTopologyContext()));
						}
						else {
						file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context));}
					}
				}
				return ;			
			}
			log.info("Start to generate chunking based file for topology-context");
			// Writes the root (single context only), an optional nw-topology-service, the topology
			// array opener and name, uuid and layer-protocol-name of topology 0, ending with a
			// comma for the link and node arrays.
			writeStartTopologyConstants(context, file, mapper,isIndividualContext);	
			
			// Links come before nodes, and the node array gets a leading comma only when a link
			// array precedes it.
			if (linkSize > 0) {
				log.info("Start to writing link chunks in file");
				file.seek(file.length());
				file.writeBytes("\r\n\"link\" : [ ");
				writeChunks(file, mapper, context.getTopologyContext().getTopology().get(0).getLink());
				log.info("End of writing link chunks in file");
			}
			
			if (nodeSize > 0) {
				log.info("Start to writing node chunks in file");
				if (linkSize > 0) {
					file.seek(file.length());
					file.writeBytes(",\r\n\"node\" : [ ");
				}
				else {
					file.seek(file.length());
					file.writeBytes("\r\n\"node\" : [ ");
				}
				writeChunks(file, mapper, context.getTopologyContext().getTopology().get(0).getNode());
				log.info("End of writing node chunks in file");
			}
			file.seek(file.length());
			// Closes topology 0's object, the topology array and the topology-context object;
			// single-context files get one more brace for the root.
			file.writeBytes("} ]\r\n }\r\n");
			if(isIndividualContext) {
			file.seek(file.length());
			file.writeBytes("}");
			}
		} catch (Exception e) {
			log.error("writeTopologyContextChunksinFile, Exception while writing chunks for topology-context : {}", e.getMessage());		
			throw new IllegalStateException(e);
		}
    	log.info("End of generate chunking based file for topology-context");
	}

	/**
	 * Writes the opening part of the topology-context section, up to the fields of topology 0, for
	 * both the single-context and the full-context file.
	 */
	private void writeStartTopologyConstants(TapiCommonContext context, RandomAccessFile file, ObjectMapper mapper, boolean isIndividualContext) {
		if (null != context && null != context.getTopologyContext()) {
			try {
				// Name and uuid are written only for a single-context file, which also opens its
				// root here; in the full context the root was opened by an earlier section or is
				// opened below when the file is still empty.
				if (null != context.getName() && isIndividualContext) {
					file.writeBytes("{\r\n");
					file.seek(file.length());
					file.writeBytes(
							"\"name\" : ");
					file.writeBytes(
							mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getName()));
		    	}
				if (null != context.getUuid() && isIndividualContext) {
					file.seek(file.length());
					file.writeBytes(",\r\n\"uuid\" : " + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getUuid()));
		    	}
				// With nw-topology-service present, its value follows the namespaced key with a
				// trailing comma so the topology array can come next.
				if (null != context.getTopologyContext().getNwTopologyService()) {
					file.seek(file.length());
					// An empty file means no section came before, so this one opens the root;
					// otherwise it separates itself from the previous section with a comma.
					if(file.length()==0) {
					file.writeBytes("{\r\n"+getStartConstantsForContext("topology-context", true) + "\r\n\"nw-topology-service\" :");
					}
					else {
						file.writeBytes(",\r\n"+getStartConstantsForContext("topology-context", true)+ "\r\n\"nw-topology-service\" :");
					}
					file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getTopologyContext().getNwTopologyService())+",");
				}
				else {
					file.seek(file.length());
					if (file.length()>0)
					{
					file.writeBytes(",\r\n"+getStartConstantsForContext("topology-context", true));
					}
					else
					{
						file.writeBytes("{\r\n"+getStartConstantsForContext("topology-context", true));
					}
				}
				file.seek(file.length());
				// Opens the topology array and its first element; only element 0 is written, the
				// same element whose nodes and links the caller writes.
				file.writeBytes("\r\n\"topology\" : [ {");
				if(null != context.getTopologyContext().getTopology())
				{ 
					if (null != context.getTopologyContext().getTopology().get(0).getName()) {
						file.seek(file.length());
						file.writeBytes("\r\n\"name\" : ");
						file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getTopologyContext().getTopology().get(0).getName()));
						}
					if (null != context.getTopologyContext().getTopology().get(0).getUuid()) {
						file.seek(file.length());
						file.writeBytes(",\r\n\"uuid\" : ");
						file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getTopologyContext().getTopology().get(0).getUuid()));
			    	}
					if (null != context.getTopologyContext().getTopology().get(0).getLayerProtocolName()) {
						file.seek(file.length());
						file.writeBytes(",\r\n\"layer-protocol-name\" : ");
						// The trailing comma after layer-protocol-name lets the link or node array
						// follow directly.
						file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getTopologyContext().getTopology().get(0).getLayerProtocolName())+",");
			    	}
				}
			} catch (Exception e) {
				log.error("getStartTopologyConstants, Exception while writing start constant for topology-context : {0}", e);
				throw new IllegalStateException(e);
			}
		}
	}
    
      
    /**
     * Writes the service-interface-point array from the in-memory context through writeChunks; for
     * a single-context file it also opens and closes the root object. Any failure is wrapped in
     * IllegalStateException.
     */
    private void writeServiceInterfacePointChunksinFile(RandomAccessFile file, ObjectMapper mapper, TapiCommonContext context,boolean isIndividualContext)  {
    	try {
			log.info("Start to generate chunking based file for SIP-context");
			long sipSize = 0;
            if(null != context && null!=context.getServiceInterfacePoint()) {
            	sipSize = context.getServiceInterfacePoint().size();
            }
			
			// With no SIPs, a single-context file gets the whole context; inside the full context
			// nothing is written.
			if (sipSize == 0) {
				if(isIndividualContext)
				{
					file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context));
				}
				return ;			
			}
			// In the full context this is the last section; the brace that closes the root comes
			// from writeFullContextChunksInFile.
			writeStartCommonContext(context, file, mapper, isIndividualContext);
			writeChunks(file, mapper, context.getServiceInterfacePoint());
			file.seek(file.length());
			// The SIP array is the value of a root-level key, so no inner object needs closing;
			// only single-context files close the root below.
			file.writeBytes("\r\n");
			if(isIndividualContext) {
			file.seek(file.length());
			file.writeBytes("}");
			}
		} catch (Exception e) {
			log.error("writeServiceInterfacePointChunksinFile, Exception while writing chunks for sip-context : {}", e.getMessage());		
			throw new IllegalStateException(e);
		}
    	log.info("End of generate chunking based file for SIP-context");
	}
    

	/**
	 * Writes what precedes the SIP array: the root, name and uuid for a single-context file, or
	 * the key alone inside the full context.
	 */
	private void writeStartCommonContext(TapiCommonContext context, RandomAccessFile file, ObjectMapper mapper,boolean isIndividualContext) {
		if(null != context && null != context.getServiceInterfacePoint()) {
			try {
					// For a single-context file the service-interface-point key is written
					// together with uuid, inside the uuid branch.
					if(isIndividualContext)
					{
						file.writeBytes("{\r\n");
						if (null != context.getName()) {
							file.seek(file.length());
							file.writeBytes(
								"\"name\" : " + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getName()));
						}
						if (null != context.getUuid()) {
							file.seek(file.length());
							file.writeBytes(",\r\n\"uuid\" : " + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getUuid()) + ",\r\n");
								file.writeBytes("\"service-interface-point\" : [ ");
						}
					}
					else if(file.length()>0){
						// In the full context a preceding section gets a comma; an empty file
						// means this is the first section, so it opens the root.
						file.writeBytes(",\r\n\"service-interface-point\" : [ ");
					}
				else
				{
					file.writeBytes("{\r\n\"service-interface-point\" : [ ");
				}
			}
			catch (IOException e) {
				log.error("writeStartCommonContext, Exception while writing start constant for sip-context : {}", e.getMessage());
				throw new IllegalStateException(e);
			}
		}
	}
	
	/**
	 * Writes the physical-context section with its device list through writeChunks; for a
	 * single-context file it also opens and closes the root object. Any failure is wrapped in
	 * IllegalStateException.
	 */
	private void writePhysicalContextChunksinFile(RandomAccessFile file, ObjectMapper mapper, TapiCommonContext context,boolean isIndividualContext)  {
		try {
			log.info("Start to generate chunking based file for physical-context");
			long deviceSize = 0;
			if(null != context && null != context.getPhysicalContext() && null != context.getPhysicalContext().getDevice()) {
    		  deviceSize = context.getPhysicalContext().getDevice().size();
			}
			// With no devices, a single-context file gets the whole context; inside the full
			// context nothing is written.
			if (deviceSize == 0) {
				if(isIndividualContext)
				{
					file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context));
				}
				return ;			
			}
			// The device array opener comes from writeStartPhysicalContext, the elements and
			// closing bracket from writeChunks.
			writeStartPhysicalContext(context, file, mapper, isIndividualContext);
			writeChunks(file, mapper, context.getPhysicalContext().getDevice());
			file.seek(file.length());
			// Closes the physical-context object opened by writeStartPhysicalContext.
			file.writeBytes("\r\n  }\r\n");
			if(isIndividualContext) {
			file.seek(file.length());
			file.writeBytes("}");
			}
		} catch (Exception e) {
			log.error("writePhysicalContextChunksinFile, Exception while writing chunks for physical-context : {}", e.getMessage());		
			throw new IllegalStateException(e);
		}
		
		log.info("End of generate chunking based file for physical-context");
	}
	
	/**
	 * Writes what precedes the device array: the root, name, uuid and namespaced physical-context
	 * key for a single-context file, or the namespaced key for the full context, each ending in
	 * "device" : [ .
	 */
	private void writeStartPhysicalContext(TapiCommonContext context, RandomAccessFile file, ObjectMapper mapper, boolean isIndividualContext) {
		if (null != context && null !=context.getPhysicalContext() ) {
			try {
				// For a single-context file the namespaced key and device array opener are written
				// together with uuid, inside the uuid branch.
				if(isIndividualContext)
				{
					file.writeBytes("{\r\n");
					if (null != context.getName()) {
						file.seek(file.length());
						file.writeBytes("\"name\" : " + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getName()));
					}
					if (null != context.getUuid()) {
						file.seek(file.length());
						file.writeBytes(",\r\n\"uuid\" : " + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getUuid()) + ",\r\n");
						file.writeBytes(getStartConstantsForContext("physical-context", true) + "\r\n\"device\" : [ ");
					}
				}
				else if(file.length() > 0)
				{
					// Full context: content already in the file gets a comma before the key; an
					// empty file means this section opens the root.
					file.writeBytes(",\r\n" + getStartConstantsForContext("physical-context", true) + "\r\n\"device\" : [ ");
				}
				else {
					file.writeBytes("{"+getStartConstantsForContext("physical-context", true) + "\r\n\"device\" : [ ");
				}
			}
			catch (IOException e) {
				log.error("writeStartPhysicalContext, Exception while writing start constant for physical-context : {}", e.getMessage());		
				throw new IllegalStateException(e);
			}
		}
	}
	
	/**
	 * Writes the full context into one root object by running the four section writers with
	 * isIndividualContext false; each one decides from file.length() whether it opens the root or
	 * prefixes a comma. Any failure is wrapped in IllegalStateException.
	 */
	private void writeFullContextChunksInFile(RandomAccessFile file, ObjectMapper mapper, TapiCommonContext context,boolean isIndividualContext)  {
		try {
			log.info("Start to generate chunking based file for full-context");
			// Order matters: connectivity always opens the root when it has data, and SIP comes
			// last, so its array is followed only by the closing brace below.
			writeConnectivityContextChunksInFile(file, mapper, context,isIndividualContext);
			writePhysicalContextChunksinFile(file, mapper, context,isIndividualContext);
			writeTopologyContextChunksinFile(file, mapper, context,isIndividualContext);
			writeServiceInterfacePointChunksinFile(file, mapper, context,isIndividualContext);
			// The root is closed only when something was written and at least one sub-context or
			// the SIP list is present.
			if ((file.length()>0) && (null != context) && (null != context.getConnectivityContext() || (null != context.getTopologyContext() && (null != context.getTopologyContext().getTopology()))
					|| null != context.getPhysicalContext() || null != context.getServiceInterfacePoint()) ) {
				file.seek(file.length());
				file.writeBytes("}");
			}
		} catch (Exception e) {
			log.error("writeFullContextChunksInFile, Exception while writing chunks for full-context : {}", e.getMessage());		
			throw new IllegalStateException(e);
		}
		log.info("End of generate chunking based file for full-context");
	}
	
	/**
	 * Writes the elements of list into the open array at the end of the file, one serialized chunk
	 * at a time so no single string holds the whole list, then closes the array with "]". The
	 * caller writes the opening bracket; failures are wrapped in IllegalStateException.
	 */
	private void writeChunks(RandomAccessFile file, ObjectMapper mapper, List<?> list) {
		// Re-read for every list, so a change of the chunk-size property applies to the next list
		// written.
		chunkSize = getChunkSize();
		int size = list.size();
		int chunkCount = 0;
		// An empty list writes nothing, not even the closing bracket; the shown callers reach here
		// only with non-empty lists.
		if (size > 0) {
			int lStartPoint = 0;
				try {
					while (size > 0) {
						int lEndListPoint = lStartPoint + chunkSize;
						List<?> subList;
						// Example with 12000 elements and chunk size 5000: the passes write
						// [0,5000) and [5000,10000), each followed by a comma, then [10000,12000)
						// without one; size then drops to -3000, ending the loop after 3 chunks.
						if (size > chunkSize) {
							subList = list.subList(lStartPoint, lEndListPoint);
						} else {
							subList = list.subList(lStartPoint, (lStartPoint + size));
						}
						String subListStr = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(subList);
						if (size > chunkSize) {
							file.seek(file.length());
							// Each chunk is serialized as its own array and its outer brackets are
							// cut off with substring, so the chunks join into the single array
							// whose bracket the caller opened.
							file.writeBytes(subListStr.substring(1, subListStr.length() - 1));
							file.seek(file.length());
							file.writeBytes(",");
						} else {
							file.seek(file.length());
							file.writeBytes(subListStr.substring(1, subListStr.length() - 1));
						}
						lStartPoint = lEndListPoint;
						size = size - chunkSize;
						++chunkCount;
					}
					file.seek(file.length());
					// Closes the array after the last chunk, which had no trailing comma.
					file.writeBytes("]");
					log.info("Total chunk iteration is: {} ", chunkCount);
				} catch (Exception e) {
					log.error("writeChunks, Exception while writing chunks in file: {}", e.getMessage());
					throw new IllegalStateException(e);
				}
		}
	}

	/**
	 * Resolves the chunk size from cacheMap under the key named by chunkSizeStr, falling back to
	 * CHUNK_SIZE. Examples: "2000" gives 2000, while "0", "abc" or a missing key give 5000.
	 */
	private int getChunkSize() {
		String lChunkSize = chunkSizeStrVal;
        try {
            // A lookup that returns null, for a missing key, replaces chunkSizeStrVal too and
            // leads to the default without the invalid-configuration log.
            lChunkSize = cacheMap.get(this.chunkSizeStr);
            log.info("Chunk size from system prefrence {}", lChunkSize);
        } catch (Exception e) {
            // Use the default value instead.
            log.error("Error retrieving {} dynamic value from sys preference, using default value {}", lChunkSize, e.getMessage());
        }
        Integer apiChunkSize = null;

        // isNumeric accepts digits only, so "-5" or "2.5" fail; "0" passes but is set back to null
        // by the check below 1.
        if ((lChunkSize != null) && (!lChunkSize.isEmpty()) && (StringUtils.isNumeric(lChunkSize))) {
            apiChunkSize = Integer.parseInt(lChunkSize);
            log.debug("Chunk size from system prefrence after parsing {}", lChunkSize);
            if (apiChunkSize < 1) {
                apiChunkSize = null;
            }
        }
        if ((apiChunkSize == null) && (lChunkSize != null) && log.isInfoEnabled()) {
            log.info(
                    "T-API BulkInventory service, invalid configuration ({}) for \"{}\". Default value shall be used instead.",
                    lChunkSize, this.chunkSizeStr);
        }
        // Reached for a missing, empty, non-numeric or non-positive value.
        if(apiChunkSize == null) {
            apiChunkSize = CHUNK_SIZE;
            log.info("Default Chunk size value is {}", apiChunkSize);
        }
		return apiChunkSize;
	}

    /**
     * This method deletes the inventory files based on the context.
     * 
     * @param contextType
     * @throws FileNotFoundException
     */
    public void deleteInventoryFile(String contextType) throws FileNotFoundException {

        // validate whether inventory is create in progress for the context.
        validateInput(contextType);
        // Deletion is refused while a run of the same type holds its flag.
        checkIfInventoryCreationInProgress(BulkInvContextType.fromValue(contextType));
        
        
    	// Each delete keeps its own operation log record.
    	NbiClogMessageWrapper clogMessageWrapper = null;
    	// Unlike the create path, the wrapper stays local because the whole delete is recorded and
    	// closed within this call.
    	try {
    	 clogMessageWrapper =	
                 TapiClogService.submitStartClogRequest(getRequest(), "", RequestMethod.DELETE,
						contextType, "Delete WS-RC Network Data File");
    	 clogRestService.postStartOpMessage(clogMessageWrapper);
    	 
			// The same path the generators write: bulkFileLocation followed directly by
			// <type>.json.
			String qualifiedFilename = bulkFileLocation.concat(contextType)
					.concat(".json");
			// deleteIfExists returns false for a missing file, which is recorded in clog as failed
			// and reported as FileNotFoundException.
			boolean isDeleted = Files.deleteIfExists(Paths.get(qualifiedFilename));

			if (!isDeleted) {
				// File not found.
				log.error("deleteInventoryFile, bulk inventory data file not found for : {}", contextType);
	 			NbiClogMessageWrapper clogIntMsg =
						TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(),
								clogMessageWrapper.getRequestId(), "Bulk inventory data file not found");
	 			 clogRestService.postIntermediateOpMessage(clogIntMsg);
		 			NbiClogMessageWrapper msgWrapper = TapiClogService.submitStopClogRequest(
	 						clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
	 	                    
					if (msgWrapper != null)
						clogRestService.postStopOpMessage(msgWrapper);
				throw new FileNotFoundException("Bulk inventory data file not found for " + contextType);
			} else {
				// File deletion successful.
				if (log.isDebugEnabled()) {
					log.debug("deleteInventoryFile, file deleted successfully : {}", qualifiedFilename);
				}
				// Notify the file deletion.
							bulkInventoryUtil.generateBulkInvFileDeleteNotif(contextType);
							// On success the delete notification is sent before the clog record is
							// closed.
							NbiClogMessageWrapper msgWrapper = TapiClogService.submitStopClogRequest(
								clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
	                		if (msgWrapper != null)
							clogRestService.postStopOpMessage(msgWrapper);
			}
		} catch (FileNotFoundException e) {
			// Already recorded in the operation log above.
			throw e;
		} catch (IOException e) {
			// Other I/O failures are recorded and reported the same way as a missing file.
			log.error("deleteInventoryFile, bulk inventory data file not found for : {}", contextType);
 			NbiClogMessageWrapper clogIntMsg =
					TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(),
							clogMessageWrapper.getRequestId(), "Bulk inventory data file not found");
 			 clogRestService.postIntermediateOpMessage(clogIntMsg);
	 			NbiClogMessageWrapper msgWrapper = TapiClogService.submitStopClogRequest(
						clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
				if (msgWrapper != null)
					clogRestService.postStopOpMessage(msgWrapper);
                    
			throw new FileNotFoundException("Bulk inventory data file not found for " + contextType);
 		}
    }
    
	/**
	 * Returns the servlet request bound to the current thread, or null when there is none.
	 */
	protected HttpServletRequest getRequest()  {
		HttpServletRequest request = null;
		try {
			// currentRequestAttributes throws IllegalStateException when no request is bound,
			// which the catch turns into a null result.
			ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
			request = attr.getRequest();
        } catch (Exception e) {
            // CLOG initialization shall not fail here; a missing request is tolerated.
            log.info("Ignoring the exception : {}", e.getMessage());
            log.info("And proceeding futher...");
        }
        return request;
    }
    
	private String  quickScalabilityControlCheck(BulkInvContextType aInBulkContextType, String aInFields)
	{
	    TapiRestFields.TapiContextEnumType lTapiFieldsTapiContextEnum = TapiRestFields.TapiContextEnumType.TAPI_CONTEXT_COMMON;
	    switch(aInBulkContextType) {
	        case PHYSICAL_CONTEXT:
	        	lTapiFieldsTapiContextEnum = TapiRestFields.TapiContextEnumType.TAPI_CONTEXT_EQUIP;
	        	break;
	        case TOPOLOGY_CONTEXT:
	        	lTapiFieldsTapiContextEnum = TapiRestFields.TapiContextEnumType.TAPI_CONTEXT_TOPO;
	        	break;
	        case CONNECTIVITY_CONTEXT:
	        	lTapiFieldsTapiContextEnum = TapiRestFields.TapiContextEnumType.TAPI_CONTEXT_CONN;
	        	break;
	        default:
	        	break;
	    }  		  
	    TapiRestFields lFields = fieldsFilter.getTapiFields(aInFields, lTapiFieldsTapiContextEnum);
	    return scalabilityControl.check(lFields, lTapiFieldsTapiContextEnum);
	}

    public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}
    
    /**
     * Example: with withBracket true the result is "<ns>" : { and with false "<ns>" :, where <ns>
     * is whatever tapiCommonUtil.getNameSpaceName returns. Callers that append a full JSON value
     * either pass false or cut the trailing " {" with setLength(length - 2).
     */
    public String getStartConstantsForContext(String contextName, boolean withBracket){
		// Returns context in name with name space
    	String nsContextName = tapiCommonUtil.getNameSpaceName(contextName);
		String startConstant = "\"";
		log.debug("Name Space context Name : {} ", nsContextName);
		String withOrWithoutBracket = withBracket ? "\" : {" : "\" :";
		return startConstant + nsContextName + withOrWithoutBracket;
	}

    /**
     * Chunked counterpart of startBulkDataGeneration: it marks the type in progress, then a
     * one-thread task fetches IDs in sublists and writes the file directly, sets the final status,
     * closes the clog record, sends the notification and releases the flag.
     */
    public void startChunkBulkDataGeneration(String contextType, String aInFields) {
        log.info("Inside startChunkBulkDataGeneration.. contextType {}, aInFields {}", contextType, aInFields);
        String bulkDbParamPrefix = "bulkinventory".
                        concat(":").concat(contextType)
                        .concat(":");
        BulkInvContextType inventoryTypeEnum = BulkInvContextType.fromValue(contextType);

        // Validate the parameters and mark the call as in-progress.
        validateAndTriggerBulkInventory(bulkDbParamPrefix, inventoryTypeEnum, contextType);
        // Async.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        // Runs on the one-thread pool just created, so the caller gets control back as soon as the
        // request is marked in progress.
        CompletableFuture.supplyAsync(() -> {
            try {
                long startTime = System.currentTimeMillis();
                // Retrieval and writing happen together here; the target file is emptied at the
                // start of the run, not after success as on the in-memory path.
                retrieveChunkContextAndWriteInFile(inventoryTypeEnum, bulkDbParamPrefix, contextType, aInFields);

                log.info("Bulk data generation completed with chunk for {} and time taken {} ms", contextType, System.currentTimeMillis() - startTime);

                // Check if there are no errors.
                boolean isSuccess = postProcessInventoryrequest(bulkDbParamPrefix);
                // There is no else branch: the writers that store an error reason also set the
                // status to FAILED themselves.
                if (isSuccess) {
                    tapiParameterDao.updateTapiParameter(
                            bulkDbParamPrefix.concat("progress"),
                            "100");
                    tapiParameterDao.updateTapiParameter(
                            bulkDbParamPrefix.concat("status"),
                            TapiSyncStates.COMPLETED.name());
                    updateClogStatusSuccessOrFailedForContext(inventoryTypeEnum, null);
                }
            } catch (Exception e) {
                log.error("Error occured: {} while generating bulk inventory data for contextType: {}",
                        e, contextType);
                tapiParameterDao.updateTapiParameter(
                        bulkDbParamPrefix.concat("status"),
                        TapiSyncStates.FAILED.name());
                updateClogStatusSuccessOrFailedForContext(inventoryTypeEnum, e);
            } finally {
                // Send inventory generation status notification.
                try {
                    executor.shutdown();
                    bulkInventoryUtil.generateBulkInvStatusNotification(contextType,
                            TapiSyncStates.fromValue(tapiParameterDao
                                    .getParameterValue(bulkDbParamPrefix + "status")),
                            tapiParameterDao.getParameterValue(
                                    bulkDbParamPrefix.concat("errorreason")),
                            tapiParameterDao.getParameterValue(bulkDbParamPrefix.concat("progress")), bulkFileLocation);
                } catch (Exception e) {
                    // Notification failures shall be ignored.
                    log.warn("Unable to publish chunk Bulk inventory status: {0}", e);
                }
                // Released after the notification, so download and delete keep refusing this type
                // until the final rows are stored.
                setResetInprogressLock(BulkInvContextType.fromValue(contextType), false);
            }
            return true;
        }, executor);
    }

    /**
     * Closes a clog record using the session and request IDs of the wrapper created when the run
     * started; with an exception it first posts the exception message as an intermediate entry and
     * closes the record as failed, otherwise as successful.
     */
    private void updateClogStatusSuccessOrFailed(NbiClogMessageWrapper nbiClogMessageWrapper, Exception e) {
		if (null != e) {
			log.info("updateClogStatusFailed nbiClogMessageWrapper {} ,  Exception {}  ", nbiClogMessageWrapper, e);
			// e.getMessage() may be null for some exceptions and is posted as it is.
			NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(
					nbiClogMessageWrapper.getSessionId(), nbiClogMessageWrapper.getRequestId(), e.getMessage());
			clogRestService.postIntermediateOpMessage(clogIntMsg);
			NbiClogMessageWrapper msgWrapper = TapiClogService.submitStopClogRequest(
					nbiClogMessageWrapper.getSessionId(), nbiClogMessageWrapper.getRequestId(), RequestStatus.Failed);
			if (msgWrapper != null)
				clogRestService.postStopOpMessage(msgWrapper);
		} else {
			log.info("updateClogStatusSuccess nbiClogMessageWrapper {} ", nbiClogMessageWrapper);
			NbiClogMessageWrapper msgWrapper = TapiClogService.submitStopClogRequest(
					nbiClogMessageWrapper.getSessionId(), nbiClogMessageWrapper.getRequestId(), RequestStatus.Success);
			if (msgWrapper != null)
				clogRestService.postStopOpMessage(msgWrapper);
		}
	}

    /**
     * Creates the output directory, opens and empties the target file, then runs the chunked
     * writer of the requested type; the full context gets a four-thread pool that is shut down
     * when the merge returns or throws.
     */
    private void retrieveChunkContextAndWriteInFile(BulkInvContextType inventoryType, String bulkDbParamPrefix, String contextType, String aInFields) throws Exception {
        ExecutorService executor = null;

        try {
            // A failure stores an error reason and rethrows, so the caller's catch sets the status
            // to FAILED.
            Files.createDirectories(Paths.get(bulkFileLocation));
        } catch (IOException e) {
            log.error("generateBulkInvFile exception creating the bulk inventory directory structure file : {}", e.getMessage());
            tapiParameterDao.updateTapiParameter(
                    bulkDbParamPrefix.concat("errorreason"),
                    "Error creating required directory for bulk inventory data."
                                    .concat(contextType));

            throw e;
        }
        log.debug("Inside method retrieveChunkContextAndWriteInFile: contextType {}, aInFields {} ", contextType, aInFields);

        // Shared with every sub-context writer; in a full-context run four threads set its
        // different sub-context fields.
        TapiCommonContext context = new TapiCommonContext();
        context.setUuid(tapiCommonService.getTapiCommonTapiContextRef().getUuid());
        context.setName(tapiCommonService.getTapiCommonTapiContextRef().getName());
        // This handle is the target file: a single-context writer uses it and closes it in its own
        // finally, and closing it again here has no effect; full-context writers get null and open
        // their own temp files.
        try (RandomAccessFile file = new RandomAccessFile(bulkFileLocation.concat(contextType).concat(".json"), "rw")) {
            // Empty the file if it exists already.
            file.setLength(0);

            switch (inventoryType) {
                case PHYSICAL_CONTEXT: {
                    retrievePhysicalContextChunksResponseAndWriteInFile(file, bulkDbParamPrefix, context, contextType, aInFields, true);
                    break;
                }
                case TOPOLOGY_CONTEXT: {
                    retrieveTopologyContextChunksResponseAndWriteInFile(file, bulkDbParamPrefix, context, contextType, aInFields, true);
                    break;
                }
                case CONNECTIVITY_CONTEXT: {
                    retrieveConnContextChunksResponseAndWriteInFile(file, bulkDbParamPrefix, context, contextType, aInFields, true);
                    break;
                }
                case COMMON_CONTEXT: {
                    retrieveCommonContextChunksResponseAndWriteInFile(file, bulkDbParamPrefix, context, contextType, aInFields, true);
                    break;
                }
                case CONTEXT:
                    // One thread per sub-context writer, so all four can work at once while the
                    // calling thread waits on the latch.
                    executor = Executors.newFixedThreadPool(4, new ThreadFactory() {

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "BulkInventoryExecutor");
                        }
                    });
                    try {
                        // The merge waits for all four writers before reading their temp files.
                        retrieveFullContextChunksResponseAndWriteInFile(file, bulkDbParamPrefix, context, executor, contextType, aInFields);
                    } finally {
                        executor.shutdown();
                        log.info("BulkInventoryExecutor has shutdown ");
                    }
                    break;
                default:
                    log.error("retrieveContext, Invalid context passed in the input contextType :{}", contextType);
            }
        }
    }

    /**
     * Writes connectivity-context chunk by chunk: ID sublists of connections and services are
     * fetched together, appended to two temp array files, then copied into the target behind their
     * keys. For a full-context run it writes temp_connectivity-context.json instead. Returns false
     * after recording a failure; counts the latch down on every exit.
     */
    private Boolean retrieveConnContextChunksResponseAndWriteInFile(RandomAccessFile file, String bulkDbParamPrefix, TapiCommonContext context, String contextType, String aInFields, boolean isIndividualContext) {
        log.info("Inside the write connectivity-context in chunks if networksize is above the watermark. Retrieving for isIndividualContext: {} with aInFields :{}", isIndividualContext, aInFields);
        long startTime = System.currentTimeMillis();
        List<String> connectionIdsList = new ArrayList<>();
        List<String> connectivityIdsList = new ArrayList<>();
        Queue<List<String>> connectionIdQueue = null;
        Queue<List<String>> connectivityServiceIdQueue = null;
        // Temp array files that collect the serialized services and connections across all chunks;
        // they live in bulkFileLocation and are copied into the target at the end.
        String tempConnectivityFile = "connectivity-service.json";
        String tempConnectionFile = "connection.json";
        TapiConnectivityConnectivityContext connectivityContext = null;

        // The "[" is removed before use, since the copied temp array brings its own bracket.
        String connectionStartConstant =  "\"connection\" : [ ";
        String connServiceStartConstant =  "\"connectivity-service\" : [ ";

        ExecutorService resultHandlerExecutor = null;
        ExecutorService queryExecutor = null;

        try {
            // For the full context the target is temp_connectivity-context.json, merged later; the
            // per-list temp files get a temp_ prefix so they stay apart from those of a single
            // connectivity run, which holds a different flag.
            if (!isIndividualContext) {
                file = new RandomAccessFile(bulkFileLocation.concat("temp_").concat(contextType).concat(".json"), "rw");
                file.setLength(0);
                tempConnectivityFile = "temp_connectivity-service.json";
                tempConnectionFile = "temp_connection.json";
            }

            TapiRestFields lFields = fieldsFilter.getTapiFields(aInFields, TapiRestFields.TapiContextEnumType.TAPI_CONTEXT_CONN);

            // Only lists asked for by the fields get IDs and a queue; an unrequested list keeps
            // its empty ID list and a null queue.
            if(lFields.queryTapiConnConnections()) {
                connectionIdsList = tapiConnectivityTransaction.getConnectionIdsList();
                connectionIdQueue = tapiCommonUtil.getChunkedQueue(connectionIdsList, "connectivity-context");
            }
            if(lFields.queryTapiConnServices()) {
                connectivityIdsList = tapiConnectivityTransaction.getConnectivityServiceIdsList();
                connectivityServiceIdQueue = tapiCommonUtil.getChunkedQueue(connectivityIdsList, "connectivity-context");
            }

            int connectionIdsListSize = connectionIdsList.size();
            int connectivityIdsListSize = connectivityIdsList.size();

            log.info("retrieveConnectivityContextChunks, connectionIdsListSize : {}", connectionIdsListSize);
            log.info("retrieveConnectivityContextChunks, connectivityIdsListSize : {}", connectivityIdsListSize);

            // Created once and reused by every chunk; the finally shuts them down.
            resultHandlerExecutor = connectivityContextRetrieval.getNewExecutor("Connectivity-Context-ResultExecutor");
            queryExecutor = connectivityContextRetrieval.getNewExecutor("Connectivity-Context-QueryExecutor");
            CompletableFuture<Map<String, Map<String, String>>> connectionParameterData = connectivityContextRetrieval.getConnectionParameterData(resultHandlerExecutor);
            Map<String, Object> queriesResultMap = serviceHandlerImpl.getQueries(connectionParameterData, queryExecutor, resultHandlerExecutor);
            Map<String, CompletableFuture<Object>> queries = (Map<String, CompletableFuture<Object>>)queriesResultMap.get("CONNECTION_QUERY");
            Map<String, CompletableFuture> connectivityQueriesResult = (Map<String, CompletableFuture>)queriesResultMap.get("CONNECTIVITY_QUERY");
            Map<String, CompletableFuture<Object>> endPointqueries = (Map<String, CompletableFuture<Object>>)queriesResultMap.get("END_POINT_QUERY");
            Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListData =  tapiAsonCurrentRouteCacheHandler.populateAsonConnserviceConnectionListData();
            log.info(" retrieveConnContextChunksResponseAndWriteInFile endPointqueries {}", endPointqueries);

            // Left-over temp files would otherwise be extended, because appendToJsonFile adds to
            // an existing array.
            deleteFileIfExists(tempConnectivityFile);
            deleteFileIfExists(tempConnectionFile);

            int count = 0;

            // Each pass takes the next sublist from each queue, so services and connections
            // advance together; once one queue is empty the other continues with an empty list on
            // the exhausted side.
            while ((null != connectionIdQueue && !connectionIdQueue.isEmpty()) || (null != connectivityServiceIdQueue && !connectivityServiceIdQueue.isEmpty())) {
                count++;
                List<String> connectionIdSubList = new ArrayList<>();
                List<String> connectivityServiceIdSubList = new ArrayList<>();
                if (null != connectionIdQueue && !connectionIdQueue.isEmpty()) {
                    connectionIdSubList = connectionIdQueue.poll();
                }
                if (null != connectivityServiceIdQueue && !connectivityServiceIdQueue.isEmpty()) {
                    connectivityServiceIdSubList = connectivityServiceIdQueue.poll();
                }

                log.debug(" retrieveConnContextChunksResponseAndWriteInFile  connectionIdSubList size {}", connectionIdSubList.size());
                log.debug(" retrieveConnContextChunksResponseAndWriteInFile  connectivityServiceIdSubList size {}", connectivityServiceIdSubList.size());

                long dbStartTime = System.currentTimeMillis();
                // One DB round per pair of sublists, with the same shared query futures and cached
                // connection lists for every chunk.
                connectivityContext = connectivityContextRetrieval.getTapiConnectivityTapiContextDetails(connectionIdSubList, connectivityServiceIdSubList, connectionParameterData, queries, connectivityQueriesResult,
                        TapiObjectDepthEnumType.DEPTH_DEFAULT, aInFields, true, connserviceConnectionListData, endPointqueries, queryExecutor);
                long dbEndTime = System.currentTimeMillis() - dbStartTime;
                log.debug("End time to get the data from DB for connectivity context {} for chunk{} ", dbEndTime, count);

                // Only the filtered lists are appended, each as further elements of its temp
                // array; between passes nothing is kept in memory except the last chunk's context.
                connectivityContext = (TapiConnectivityConnectivityContext) fieldsFilter.apply(connectivityContext, aInFields);

                if (null != connectivityContext) {
                    List<TapiConnectivityConnectivitycontextConnectivityService> connectivityServiceList = connectivityContext.getConnectivityService();
                    log.debug(" retrieveConnContextChunksResponseAndWriteInFile  connectivityServiceList  {}", connectivityServiceList);
                    if (null != connectivityServiceList && !connectivityServiceList.isEmpty()) {
                        long connSerTempFileStartTime = System.currentTimeMillis();
                        appendToJsonFile(tempConnectivityFile, connectivityServiceList);
                        long connSerTempFileEndime = System.currentTimeMillis() - connSerTempFileStartTime;
                        log.debug("End time for connectivity service temp file writing in chunk for connectivity context {} for chunk{} ", connSerTempFileEndime, count);
                    }
                    List<TapiConnectivityConnection> connectionList = connectivityContext.getConnection();
                    log.debug(" retrieveConnContextChunksResponseAndWriteInFile  connectionList {}", connectionList);
                    if (null != connectionList && !connectionList.isEmpty()) {
                        long connectionTempFileStartTime = System.currentTimeMillis();
                        appendToJsonFile(tempConnectionFile, connectionList);
                        long connectionTempFileEndime = System.currentTimeMillis() - connectionTempFileStartTime;
                        log.debug("End time for connectivity service temp file writing in chunk for connectivity context {} for chunk{} ", connectionTempFileEndime, count);
                    }
                }
            }
            // No data in either temp file means nothing is written to the target, and the run
            // still counts as successful.
            if (!fileHasData(tempConnectivityFile) && !fileHasData(tempConnectionFile)) {
                log.info("Time taken for computing retrieveConnContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);
                return true;
            }
            // Only the last chunk's object is kept here, which lets the non-null check in the
            // header writer pass; the lists that get written come from the temp files.
            context.setConnectivityContext(connectivityContext);

            long mainFileWritingStartTime = System.currentTimeMillis();
            // A single-context file gets root, name, uuid and the namespaced connectivity-context
            // key.
            if (isIndividualContext) {
                writeStartConnectivityContextConstants(context, file, objMapper);
            } else {
                // The full-context temp file holds only the connectivity-context object; the merge
                // step writes the namespaced key in front of it.
                file.writeBytes("{");
            }

            // Removing "[" leaves "connectivity-service" : followed by spaces, and the copied temp
            // array supplies the bracket.
            connServiceStartConstant = connServiceStartConstant.replace("[", "");
            writeJsonFileInContextFile(file, tempConnectivityFile, connServiceStartConstant, bulkDbParamPrefix, contextType);
            // A comma only between two written arrays; a temp file that was never created has
            // length 0, so writeJsonFileInContextFile skips it.
            if(fileHasData(tempConnectivityFile) && fileHasData(tempConnectionFile)) {
                file.seek(file.length());
                file.writeBytes(",\r\n");
            }
            connectionStartConstant = connectionStartConstant.replace("[", "");
            writeJsonFileInContextFile(file, tempConnectionFile, connectionStartConstant, bulkDbParamPrefix, contextType);

            file.seek(file.length());
            // Closes the connectivity-context object of a single-context file, or the temp file's
            // object for the full context.
            file.writeBytes("\r\n  }\r\n");

            file.seek(file.length());
              
            if (isIndividualContext) {
                file.writeBytes("}");
            }
            deleteFileIfExists(tempConnectivityFile);
            deleteFileIfExists(tempConnectionFile);
            // force(true) pushes content and metadata to the storage device before the file is
            // closed.
            file.getChannel().force(true);

            long mainFileWritingEndTime = System.currentTimeMillis() - mainFileWritingStartTime;
            log.debug("End time to writing the main file for connectivity context {} ", mainFileWritingEndTime);
        } catch (Exception e) {
            // A failure stores the error reason, sets the status to FAILED, closes the clog record
            // of this type or of the full context, and returns false so the merge leaves this
            // section out.
            log.error("Retrieve and write ConnectivityContextChunksInFile, Exception while writing chunks for connectivity-context : {0}", e);
            tapiParameterDao.updateTapiParameter(
                    bulkDbParamPrefix.concat("errorreason"),
                    "Error generating bulk inventory data for : ".concat(contextType));
            log.info("Time taken for computing retrieveConnContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);

            tapiParameterDao.updateTapiParameter(
                    bulkDbParamPrefix.concat("status"),
                    TapiSyncStates.FAILED.name());
            updateClogStatusSuccessOrFailed(isIndividualContext ? clogMessageWrapperConnectivity : clogMessageWrapperFullContext, e);
            return false;
        } finally {
            if (resultHandlerExecutor != null) {
                resultHandlerExecutor.shutdown();
            }
            if (queryExecutor != null) {
                queryExecutor.shutdown();
            }
            if (null != file) {
                try {
                    file.close();
                } catch (IOException e){
                    log.info("File does not exist so unable to close: {0}", e);
                }
            }
            // Counted down whether the writer succeeded or failed, so the full-context merge
            // waiting on the latch is released by this writer.
            latch.countDown();
        }
        // A single-context run reports 100 here; in a full-context run the merge step owns the
        // progress row.
        if (isIndividualContext) {
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), "100");
        }
        log.info("Time taken for computing retrieveConnContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);
        return true;
    }

    /**
     * Writes the SIP list chunk by chunk: UUID sublists are fetched, appended to a temp array
     * file, then copied into the target. For a full-context run it writes temp_common-context.json
     * as a bare array. Returns false after recording a failure; counts the latch down on every
     * exit.
     */
    private Boolean retrieveCommonContextChunksResponseAndWriteInFile(RandomAccessFile file, String bulkDbParamPrefix, TapiCommonContext context, String contextType, String aInFields, boolean isIndividualContext) {
        log.info("Inside the write common-context in chunks method retrieveCommonContextChunksResponseAndWriteInFile if networksize is above the watermark. Retrieving for isIndividualContext: {} with aInFields :{}", isIndividualContext, aInFields);
        long startTime = System.currentTimeMillis();
        String tempSIPFile = "service-interface-point.json";
        TapiCommonContext sip = null;

        try {
            // The full-context target is a new, empty temp file, so nothing is cut from it below.
            if (!isIndividualContext) {
                file = new RandomAccessFile(bulkFileLocation.concat("temp_").concat(contextType).concat(".json"), "rw");
                file.setLength(0);
                tempSIPFile = "temp_service-interface-point.json";
            }

            List<String> sipIdsList = serviceHandlerImpl.getSIPUuidsList();
            // getChunkedQueue splits the SIP UUIDs into sublists, consumed one per pass.
            Queue<List<String>> sipIdQueue = tapiCommonUtil.getChunkedQueue(sipIdsList, "common-context");

            deleteFileIfExists(tempSIPFile);
            int count = 0;
            while (null != sipIdQueue && !sipIdQueue.isEmpty()) {
                count++;
                List<String> sipUuidsList = sipIdQueue.poll();

                // When exactly "uuid" is requested, a lighter lookup returns just the SIP UUIDs
                // and the fields filter is not needed.
                if (null != aInFields && aInFields.equalsIgnoreCase("uuid")) {
                    List<TapiCommonContextServiceInterfacePoint> sipUuidList = serviceHandlerImpl.getSipUuidList(sipUuidsList);
                    sip = new TapiCommonContext();
                    sip.setServiceInterfacePoint(sipUuidList);
                } else {
                    long dbStartTime = System.currentTimeMillis();
                    sip = tapiCommonService.getTapiCommonTapiContextDetail(TapiObjectDepthEnumType.DEPTH_DEFAULT, sipUuidsList);
                    long dbEndTime = System.currentTimeMillis() - dbStartTime;
                    log.debug("End time to get the data from DB for common context {} for chunk{} ", dbEndTime, count);
                    // Apply FieldFilter
                    sip = (TapiCommonContext) fieldsFilter.apply(sip, aInFields);
                }
                // A null or empty chunk result adds nothing to the temp file.
                if (null != sip && !sip.getServiceInterfacePoint().isEmpty()) {
                    long sipTempFileStartTime = System.currentTimeMillis();
                    appendToJsonFile(tempSIPFile, sip.getServiceInterfacePoint());
                    long sipTempFileEndime = System.currentTimeMillis() - sipTempFileStartTime;
                    log.debug("End time for sip temp file writing in chunk for common context {} for chunk{} ", sipTempFileEndime, count);
                }
            }
            // Keeps the last chunk's list only so the null check in writeStartCommonContext
            // passes; the data written comes from the temp file.
            if (null != sip) {
                context.setServiceInterfacePoint(sip.getServiceInterfacePoint());
            }
            // No SIPs at all leaves the target unchanged and counts as success.
            if (!fileHasData(tempSIPFile)) {
                log.info("Time taken for computing retrieveCommonContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);
                return true;
            }
            long mainFileWritingStartTime = System.currentTimeMillis();
            if (isIndividualContext) {
                writeStartCommonContext(context, file, objMapper, isIndividualContext);
            }

            // Cuts the "[ " left by writeStartCommonContext, since the copied temp file starts
            // with its own bracket: "service-interface-point" : [  becomes
            // "service-interface-point" : and is followed by the array.
            if (file.length() > 0) {
                file.setLength(file.length() - 2);
            }
            // With a null key only a newline precedes the copied array.
            writeJsonFileInContextFile(file, tempSIPFile, null, bulkDbParamPrefix, contextType);

            // The SIP array is a root-level value, so a single-context file needs only the root
            // closed.
            if (isIndividualContext) {
                file.seek(file.length());
                file.writeBytes("\r\n");

                file.seek(file.length());
                file.writeBytes("}");
            }
            deleteFileIfExists(tempSIPFile);
            file.getChannel().force(true);
            long mainFileWritingEndTime = System.currentTimeMillis() - mainFileWritingStartTime;
            log.debug("End time to writing the main file for Common context {} ", mainFileWritingEndTime);

        } catch (Exception e) {
            log.error("Retrieve  and write CommonContextChunksInFile, Exception while writing chunks for common-context : {0}", e);
            tapiParameterDao.updateTapiParameter(
                    bulkDbParamPrefix.concat("errorreason"),
                    "Error generating bulk inventory data for : ".concat(contextType));
            log.info("Time taken for computing retrieveCommonContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);

            tapiParameterDao.updateTapiParameter(
                    bulkDbParamPrefix.concat("status"),
                    TapiSyncStates.FAILED.name());
            updateClogStatusSuccessOrFailed(isIndividualContext ? clogMessageWrapperCommon : clogMessageWrapperFullContext, e);
            return false;
        } finally {
            if (null != file) {
                try {
                    file.close();
                } catch (IOException e){
                    log.info("File does not exist: {0}", e);
                }
            }
            latch.countDown();
        }
        if (isIndividualContext) {
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), "100");
        }
        log.info("Time taken for computing retrieveCommonContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);
        return true;
    }

    /**
     * Writes topology-context chunk by chunk: node and link sublists are fetched together,
     * topology 0's lists are appended to two temp array files, then the header and both arrays are
     * written to the target. For a full-context run the target is temp_topology-context.json.
     * Returns false after recording a failure; counts the latch down on every exit.
     */
    private Boolean retrieveTopologyContextChunksResponseAndWriteInFile(RandomAccessFile file, String bulkDbParamPrefix, TapiCommonContext context, String contextType, String aInFields, boolean isIndividualContext) {
        log.info("Inside the write Topology-context in chunks method retrieveTopologyContextChunksResponseAndWriteInFile if networksize is above the watermark. Retrieving for isIndividualContext: {} with aInFields :{}", isIndividualContext, aInFields);
        long startTime = System.currentTimeMillis();
        TapiRestFields lFields = fieldsFilter.getTapiFields(aInFields, TapiRestFields.TapiContextEnumType.TAPI_CONTEXT_TOPO);
        TapiTopologyTopologyContext lTopologyContext = null;
        TapiTopologyTopology lTapiTopologyTopology = null;
        Queue<List<String>> nodeIdQueue  = null;
        Queue<List<String>> linkIdQueue = null;
        String tempLinkFile = "link.json";
        String tempNodeFile = "node.json";

        try {
            List<String> nodeIdsList = tapiTopologyTransaction.getNodeIdsList();
            List<String> linkIdsList = tapiTopologyTransaction.getLinkIdsList();
            // The full-context target and per-list temp files get temp_ names, apart from those of
            // a single topology run.
            if (!isIndividualContext) {
                file = new RandomAccessFile(bulkFileLocation.concat("temp_").concat(contextType).concat(".json"), "rw");
                file.setLength(0);
                tempLinkFile = "temp_link.json";
                tempNodeFile = "temp_node.json";
            }
            deleteFileIfExists(tempLinkFile);
            deleteFileIfExists(tempNodeFile);
            
            // When links, nodes and the topology itself are all unrequested, a context is built
            // from empty ID lists; it is what gets written when the loop below does not run.
            if (!lFields.queryTapiTopoTopologyLinks() && !lFields.queryTapiTopoTopologyNodes() && !lFields.queryTapiTopoTopology()) {
            	lTopologyContext = tapiTopologyContextUtils.prepareTapiTopologyContext(new ArrayList<String>(), new ArrayList<String>(), TapiObjectDepthEnumType.DEPTH_DEFAULT, aInFields);
            	if (null != lTopologyContext) {
            		lTopologyContext = (TapiTopologyTopologyContext) fieldsFilter.apply(lTopologyContext, aInFields);
            	}
            }

            // Queues exist only for the lists the fields ask for.
            if(lFields.queryTapiTopoTopologyLinks() && lFields.queryTapiTopoTopologyNodes()) {
                nodeIdQueue = tapiCommonUtil.getChunkedQueue(nodeIdsList, "node");
                linkIdQueue = tapiCommonUtil.getChunkedQueue(linkIdsList, "link");
            } else if(lFields.queryTapiTopoTopologyLinks()) {
                linkIdQueue = tapiCommonUtil.getChunkedQueue(linkIdsList, "link");
            } else if(lFields.queryTapiTopoTopologyNodes()) {
                nodeIdQueue = tapiCommonUtil.getChunkedQueue(nodeIdsList, "node");
            }

            int count = 0;
            // One node sublist and one link sublist per pass; an exhausted queue contributes an
            // empty list.
            while ((null != nodeIdQueue && !nodeIdQueue.isEmpty()) || (null != linkIdQueue && !linkIdQueue.isEmpty())) {
                count++;
                lTopologyContext = new TapiTopologyTopologyContext();
                List<TapiTopologyNode> topoNodeList = new ArrayList<>();
                List<TapiTopologyLink> topoLinkList = new ArrayList<>();
                List<String> nodeSubList = new ArrayList<>();
                List<String> linkSubList = new ArrayList<>();
                if (null != nodeIdQueue && !nodeIdQueue.isEmpty()) {
                    nodeSubList = nodeIdQueue.poll();
                }
                if (null != linkIdQueue && !linkIdQueue.isEmpty()) {
                    linkSubList = linkIdQueue.poll();
                }

                long dbStartTime = System.currentTimeMillis();
                lTopologyContext = tapiTopologyContextUtils.prepareTapiTopologyContext(nodeSubList, linkSubList, TapiObjectDepthEnumType.DEPTH_DEFAULT, aInFields);
                long dbEndTime = System.currentTimeMillis() - dbStartTime;
                log.debug("End time to get the data from DB for topology context {} for chunk{} ", dbEndTime, count);
                lTopologyContext = (TapiTopologyTopologyContext) fieldsFilter.apply(lTopologyContext, aInFields);

                if (null != lTopologyContext && null != lTopologyContext.getTopology()) {
                    // Only topology 0 of each chunk is read; its nodes and links are appended to
                    // the temp arrays.
                    lTapiTopologyTopology = lTopologyContext.getTopology().get(0);
                    if (null != lTapiTopologyTopology.getNode()) {
                        topoNodeList = lTapiTopologyTopology.getNode();
                    }
                    if (null != lTapiTopologyTopology.getLink()) {
                        topoLinkList = lTapiTopologyTopology.getLink();
                    }
                    if (null != topoLinkList && !topoLinkList.isEmpty()) {
                        long linkTempFileStartTime = System.currentTimeMillis();
                        appendToJsonFile(tempLinkFile, topoLinkList);
                        long linkTempFileEndime = System.currentTimeMillis() - linkTempFileStartTime;
                        log.debug("End time for link temp file writing in chunk for topology context {} for chunk{} ", linkTempFileEndime, count);
                    }
                    if (null != topoNodeList && !topoNodeList.isEmpty()) {
                        long nodeTempFileStartTime = System.currentTimeMillis();
                        appendToJsonFile(tempNodeFile, topoNodeList);
                        long nodeTempFileEndime = System.currentTimeMillis() - nodeTempFileStartTime;
                        log.debug("End time for node temp file writing in chunk for topology context {} for chunk{} ", nodeTempFileEndime, count);
                    }
                }
            }
            // The last chunk's context stays on the shared context, so the header writers take
            // nw-topology-service and topology 0's name, uuid and layer-protocol-name from it.
            context.setTopologyContext(lTopologyContext);
            // Returns true when no node or link data was collected, after writing the context
            // without them; the method then ends as a success.
            if (writeContextIfNoLinkAndNode(file, bulkDbParamPrefix, context, isIndividualContext, startTime, tempLinkFile, tempNodeFile)) return true;

            long mainFileWritingStartTime = System.currentTimeMillis();
            if (isIndividualContext) {
                writeStartTopologyConstants(context, file, objMapper, isIndividualContext);
            } else {
                // The full-context temp file starts with its own opening brace; name and uuid
                // belong to the merged root instead.
                writeStartTopologyConstantsBulk(context, file, objMapper);
            }
            // The "[" is removed from the key, since the copied temp array supplies its own
            // bracket.
            if (fileHasData(tempLinkFile)) {
                log.debug("Start to writing link chunks in file");
                file.seek(file.length());
                String linkStartConstant =  "\"link\" : [ ";
                linkStartConstant = linkStartConstant.replace("[", "");
                writeJsonFileInContextFile(file, tempLinkFile, linkStartConstant, bulkDbParamPrefix, contextType);
                log.debug("End of writing link chunks in file");
            }

            if (fileHasData(tempNodeFile)) {
                String nodeStartConstant =  "\"node\" : [ ";
                nodeStartConstant = nodeStartConstant.replace("[", "");
                log.debug("Start to writing node chunks in file");
                // The node array needs a leading comma only when a link array was written before
                // it.
                if (fileHasData(tempLinkFile)) {
                    file.seek(file.length());
                    file.writeBytes(",");
                    writeJsonFileInContextFile(file, tempNodeFile, nodeStartConstant, bulkDbParamPrefix, contextType);
                } else {
                    file.seek(file.length());
                    writeJsonFileInContextFile(file, tempNodeFile, nodeStartConstant, bulkDbParamPrefix, contextType);
                }
                log.debug("End of writing node chunks in file");
            }
            file.seek(file.length());
            // Closes topology 0's object, the topology array and the topology-context object;
            // single-context files get one more brace for the root.
            file.writeBytes("} ]\r\n }\r\n");

            if (isIndividualContext) {
                file.seek(file.length());
                file.writeBytes("}");
            }
            deleteFileIfExists(tempLinkFile);
            deleteFileIfExists(tempNodeFile);

            file.getChannel().force(true);
            long mainFileWritingEndTime = System.currentTimeMillis() - mainFileWritingStartTime;
            log.debug("End time to writing the main file for topology context {} ", mainFileWritingEndTime);
        } catch (Exception e) {
            // A failure stores the error reason, sets the status to FAILED, closes the clog record
            // of this type or of the full context, and returns false.
            log.error("retrieveTopologyContext, Exception while setting common-context : {}", e.getMessage());
            tapiParameterDao.updateTapiParameter(
                    bulkDbParamPrefix.concat("errorreason"),
                    "Error generating bulk inventory data for : ".concat(contextType));
            log.info("Time taken for computing retrieveTopologyContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);

            tapiParameterDao.updateTapiParameter(
                    bulkDbParamPrefix.concat("status"),
                    TapiSyncStates.FAILED.name());
            updateClogStatusSuccessOrFailed(isIndividualContext ? clogMessageWrapperTopology : clogMessageWrapperFullContext, e);
            return false;
        } finally {
            if (null != file) {
                try {
                    file.close();
                } catch (IOException e){
                    log.error("An error occurred while closing temp file:{0} ", e);
                }
            }
            latch.countDown();
        }
        if (isIndividualContext) {
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), "100");
        }

        log.info("Time taken for computing retrieveTopologyContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);
        return true;
    }

    /**
     * Handles a topology run without node or link data: it writes the context without those lists
     * and returns true, or returns false so the caller writes the chunked arrays. Errors while
     * writing are logged and also return false.
     */
    private boolean writeContextIfNoLinkAndNode(RandomAccessFile file, String bulkDbParamPrefix, TapiCommonContext context, boolean isIndividualContext, long startTime, String tempLinkFile, String tempNodeFile) {
        log.debug("Start writing context in chunk for nw-topology-service :{}", isIndividualContext);
        try {
            // Data in either temp file means the caller writes the chunked arrays.
            if (fileHasData(tempLinkFile) || fileHasData(tempNodeFile)) {
                return false;
            }
            // Content already in the file gets a comma before the topology text.
            if (file.length()>0 && null != context.getTopologyContext()) {
                file.seek(file.length());
                file.writeBytes(",\r\n" );
            }
            // A single-context file gets the whole context serialized as its root, and its
            // progress is set to 100 directly.
            if (isIndividualContext) {
                file.writeBytes(objMapper.writerWithDefaultPrettyPrinter().writeValueAsString(context));
                tapiParameterDao.updateTapiParameter(
                        bulkDbParamPrefix.concat("progress"),
                        "100");
            } else if (null != context.getTopologyContext()) {
                // What is written depends on whether the file already has content, whether SIPs
                // are set on the shared context and whether nw-topology-service exists.
                if (file.length() > 0) {
                    file.writeBytes(getStartConstantsForContext("topology-context", false)
                            + objMapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getTopologyContext()));
                } else if (null != context.getServiceInterfacePoint()) {
                    file.writeBytes("{"
                            + getStartConstantsForContext("topology-context", false)
                            + objMapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getTopologyContext()));
                } else if (null != context.getTopologyContext()
                        && null != context.getTopologyContext().getNwTopologyService()) {
                    file.writeBytes("{\r\n\r\n\"nw-topology-service\" :");
                    file.seek(file.length());
                    file.writeBytes(objMapper.writerWithDefaultPrettyPrinter()
                            .writeValueAsString(context.getTopologyContext().getNwTopologyService()));
                    file.seek(file.length());
                    file.writeBytes("}");
                }
            }
            log.info("Time taken for computing retrieveTopologyContextChunksResposneAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);
            return true;
        } catch (Exception e) {
            // Returning false makes the caller continue with the chunked header and array steps.
            log.error("Exception occur in writeContextIfNoLinkAndNode {0}", e);
            return false;
        }
    }

    /**
     * Writes physical-context chunk by chunk: device UUID sublists are fetched, appended to a temp
     * array file, then copied into the target behind the device key. For a full-context run the
     * target is temp_physical-context.json. Returns false after recording a failure; counts the
     * latch down on every exit.
     */
    private Boolean retrievePhysicalContextChunksResponseAndWriteInFile(RandomAccessFile file, String bulkDbParamPrefix, TapiCommonContext context, String contextType, String aInFields, boolean isIndividualContext) {
        log.info("Inside the write physical-context in chunks method retrievePhysicalContextChunksResponseAndWriteInFile if networksize is above the watermark. Retrieving for isIndividualContext: {} with aInFields :{}", isIndividualContext, aInFields);
        long startTime = System.currentTimeMillis();
        String tempDeviceFile = "device.json";
        TapiEquipmentPhysicalContext physicalContext = null;

        try {
            // The full-context target and device temp file get temp_ names, apart from those of a
            // single physical run.
            if (!isIndividualContext) {
                file = new RandomAccessFile(bulkFileLocation.concat("temp_").concat(contextType).concat(".json"), "rw");
                file.setLength(0);
                tempDeviceFile = "temp_device.json";
            }
            // Device UUIDs come from the equipment DAO and are split into sublists by
            // getChunkedQueue.
            List<String> deviceIdsList = tapiEquipmentDao.getListOfUuids(ElementTypeEnum.DEVICE);
            Queue<List<String>> deviceIdQueue = tapiCommonUtil.getChunkedQueue(deviceIdsList, "physical-context");
            
            deleteFileIfExists(tempDeviceFile);
            int count = 0;
            while (null != deviceIdQueue && !deviceIdQueue.isEmpty()) {
                count++;
                List<String> deviceUuidsList = deviceIdQueue.poll();

                long dbStartTime = System.currentTimeMillis();
                // Each chunk is read inside its own txHelper.processInTransaction call.
                physicalContext = txHelper.processInTransaction(() -> tapiEquipmentService.getEquipPhyCxtForDeviceList(TapiObjectDepthEnumType.DEPTH_DEFAULT,
                        deviceUuidsList, aInFields));
                long dbEndTime = System.currentTimeMillis() - dbStartTime;
                log.debug("End time to get the data from DB for physical context {} for chunk{} ", dbEndTime, count);

                // Apply FieldsFilter.
                physicalContext = (TapiEquipmentPhysicalContext) fieldsFilter.apply(physicalContext, aInFields);

                // A null or empty chunk result adds nothing to the temp file.
                if (null != physicalContext && !physicalContext.getDevice().isEmpty()) {
                    long tempFileWriteStartTime  = System.currentTimeMillis();
                    appendToJsonFile(tempDeviceFile, physicalContext.getDevice());
                    long tempFileWriteEndTime = System.currentTimeMillis() - tempFileWriteStartTime ;
                    log.debug("End time for device temp file writing in chunk for physical context {} for chunk{} ", tempFileWriteEndTime, count);
                }
            }
            // Keeps the last chunk's context so the null check in writeStartPhysicalContext
            // passes; the devices written come from the temp file.
            if (null != physicalContext) {
                context.setPhysicalContext(physicalContext);
            }
            // No devices at all leaves the target unchanged and counts as success.
            if (!fileHasData(tempDeviceFile)) {
                log.info("Time taken for computing retrievePhysicalContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);
                return true;
            }
            long mainFileWriteStartTime = System.currentTimeMillis();
            if (isIndividualContext) {
                writeStartPhysicalContext(context, file, objMapper, isIndividualContext);
            } else {
                // The full-context temp file gets only an object with a device array; the merge
                // adds the physical-context key.
                file.seek(file.length());
                file.writeBytes("{");

                file.seek(file.length());
                file.writeBytes("\"device\" : [ ");
            }
            // Cuts the trailing "[ " so the copied temp array supplies the bracket: {"device" : [
            // becomes {"device" : before the copy.
            if (file.length() > 0) {
                file.setLength(file.length() - 2);
            }
            writeJsonFileInContextFile(file, tempDeviceFile, null, bulkDbParamPrefix, contextType);
            file.seek(file.length());
            file.writeBytes("\r\n");
            file.seek(file.length());
            // Closes the physical-context object of a single-context file or the temp file's
            // object for the full context; single-context files then close the root below.
            file.writeBytes("}");

            if (isIndividualContext) {
                file.seek(file.length());
                file.writeBytes("\r\n");

                file.seek(file.length());
                file.writeBytes("}");
            }
            deleteFileIfExists(tempDeviceFile);
            file.getChannel().force(true);
            long mainFileWriteEndTime = System.currentTimeMillis() - mainFileWriteStartTime;
            log.debug("End time to writing the main file for physical context {} ", mainFileWriteEndTime);
        } catch (Exception e) {
            // A failure stores the error reason, sets the status to FAILED, closes the clog record
            // of this type or of the full context, and returns false so the merge leaves this
            // section out.
            log.error("Retrieve  and write Physical ContextChunksInFile, Exception while writing chunks for physical-context : {0}", e);
            tapiParameterDao.updateTapiParameter(
                    bulkDbParamPrefix.concat("errorreason"),
                    "Error generating bulk inventory data for : ".concat(contextType));
            log.info("Time taken for computing retrievePhysicalContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);

            tapiParameterDao.updateTapiParameter(
                    bulkDbParamPrefix.concat("status"),
                    TapiSyncStates.FAILED.name());
            updateClogStatusSuccessOrFailed(isIndividualContext ? clogMessageWrapperPhysical : clogMessageWrapperFullContext, e);
            return false;
        } finally {
            if (null != file) {
                try {
                    file.close();
                } catch (IOException e){
                    log.info("File does not exist: {0}", e);
                }
            }
            latch.countDown();
        }
        if (isIndividualContext) {
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), "100");
        }
        log.info("Time taken for computing retrievePhysicalContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);
        return true;
    }

    /**
     * Starts the four chunked writers in parallel, each into its own temp_<type>.json, waits for
     * all of them on the latch, then copies the non-empty results behind their namespaced keys
     * into one root object in the target file. Failures are recorded on the full-context rows and
     * not rethrown.
     */
    private void retrieveFullContextChunksResponseAndWriteInFile(RandomAccessFile file, String bulkDbParamPrefix, TapiCommonContext context, ExecutorService executor, String contextType, String aInFields) throws Exception {
        log.info("Inside Retrieve Full Context chunk method retrieveFullContextChunksResponseAndWriteInFile :{}", contextType);
        long startTime  = System.currentTimeMillis();
        int completion = 0;
        CompletableFuture<Boolean> sipResult = null;
        CompletableFuture<Boolean> connectivityResult = null;
    	CompletableFuture<Boolean> physicalResult = null;
        CompletableFuture<Boolean> topologyResult = null;
        
        /**
		 * Format string for logging a skipped sub-context. Format arguments: the request fields,
		 * the sub-context name and the descriptor of the skipped sub-context.
		 */
		final String lMsgFormatString = "T-API Common Context: User specified fields \"%s\" does not match %s. Skip %s.";
		// A new latch per run, created before any writer is submitted, so every countDown of this
		// run lands on it.
		latch = new CountDownLatch(4);
		// The four searches below share this object; each result is read right after its own
		// search.
		NestedContext lNestedContext = new NestedContext(aInFields);
    	lNestedContext.searchForTopLevelNestedContext("physical-context");
        if (lNestedContext.isContextFound()) {
            String lSubContextString = lNestedContext.getSubContextString();
            // Writers get null as file and open their own temp_<type>.json; they share the context
            // object and the full-context bulkDbParamPrefix, so their failures go to the
            // full-context rows.
            physicalResult = CompletableFuture.supplyAsync(() -> retrievePhysicalContextChunksResponseAndWriteInFile(null, bulkDbParamPrefix, context, "physical-context", lSubContextString, false), executor);
        } else {
            log.warn(String.format(lMsgFormatString, aInFields, "physical-context", "physical-context"));
            // A skipped sub-context counts down in place of its writer so the latch still reaches
            // zero.
            latch.countDown();

        }
    	lNestedContext.searchForTopLevelNestedContext("connectivity-context");
        if (lNestedContext.isContextFound()) {
            String lSubContextString = lNestedContext.getSubContextString();
            connectivityResult = CompletableFuture.supplyAsync(() -> retrieveConnContextChunksResponseAndWriteInFile(null, bulkDbParamPrefix, context, "connectivity-context", lSubContextString, false), executor);
        } else {
            log.warn(String.format(lMsgFormatString, aInFields, "connectivity-context", "connectivity-context"));
            latch.countDown();

        }
        
        lNestedContext.searchForTopLevelNestedContext("topology-context");
        if (lNestedContext.isContextFound()) {
            String lSubContextString = lNestedContext.getSubContextString();
            topologyResult = CompletableFuture.supplyAsync(() -> retrieveTopologyContextChunksResponseAndWriteInFile(null, bulkDbParamPrefix, context, "topology-context", lSubContextString, false), executor);
        } else {
            log.warn(String.format(lMsgFormatString, aInFields, "topology-context", "topology-context"));
            latch.countDown();

        }
        
        lNestedContext.searchForTopLevelNestedContext("service-interface-point");
        if (lNestedContext.isContextFound()) {
            String lSubContextString = lNestedContext.getSubContextString();
            sipResult = CompletableFuture.supplyAsync(() -> retrieveCommonContextChunksResponseAndWriteInFile(null, bulkDbParamPrefix, context, "common-context", lSubContextString, false), executor);
        } else {
            log.warn(String.format(lMsgFormatString, aInFields, "service-interface-point", "service interface points"));
            latch.countDown();

        }
        
        try {
        	log.debug("Current thread name {}", Thread.currentThread().getName());
        	// Waits until every sub-context task has counted down in its finally block, or until a
        	// skipped sub-context has counted down in its place, so that all temp files are
        	// complete before they are merged. The latch was made anew with a count of 4 at the
        	// start of this run.
        	latch.await();
		} catch (InterruptedException e) {
			log.error("Exception occur in countdown latches: {0}", e);
			tapiParameterDao.updateTapiParameter(
					bulkDbParamPrefix.concat("status"),
					TapiSyncStates.FAILED.name());
			updateClogStatusSuccessOrFailed(clogMessageWrapperFullContext, e);
		}
        // Progress steps: 20 once the latch opens, then 40, 60 and 80 after the connectivity,
        // physical and topology merges, and 100 at the end.
        completion += 20;
        tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"),
				String.valueOf(completion));
        
        // The target is emptied again before the root is written into it.
        file.setLength(0);
        try {
        	long mainContextFileStartTime = System.currentTimeMillis();
            // Opens the merged root with name and uuid; the sections follow in the order
            // connectivity, physical, topology, SIP.
            writeStartFullContextConstants(context, file, objMapper);
            
            String tempConnectivityFile = "temp_".concat("connectivity-context").concat(".json");
            // A section is merged only if its writer ran, returned true and left data in its temp
            // file; get() returns the writer's Boolean once it has returned.
            if (null != connectivityResult && null != connectivityResult.get() && Boolean.TRUE.equals(connectivityResult.get()) && fileHasData(tempConnectivityFile)) {
            	file.seek(file.length());
            	file.writeBytes("\r\n");
            	file.seek(file.length());
            	file.writeBytes(getStartConstantsForContext("connectivity-context", true));
            	if (file.length() > 0) {
					// The bracketed key ends with " {", which is cut to leave "<ns>" : so the
					// copied temp object brings its own braces.
					file.setLength(file.length() - 2);
				}
            	writeJsonFileInContextFile(file, tempConnectivityFile, null, bulkDbParamPrefix, contextType);
            }
            completion = completion + 20;
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), String.valueOf(completion));
            
            String tempPhysicalFile = "temp_".concat("physical-context").concat(".json");
            if (null != physicalResult && null != physicalResult.get() && Boolean.TRUE.equals(physicalResult.get()) && fileHasData(tempPhysicalFile)) {
            	// Each later section gets a leading comma when any earlier section's temp file has
            	// data.
            	if (fileHasData(tempConnectivityFile)) {
            		file.seek(file.length());
                	file.writeBytes(",");
            	}
            	file.seek(file.length());
            	file.writeBytes("\r\n");
            	file.seek(file.length());
            	file.writeBytes(getStartConstantsForContext("physical-context", true));
            	if (file.length() > 0) {
					file.setLength(file.length() - 2);
				}
            	writeJsonFileInContextFile(file, tempPhysicalFile, null, bulkDbParamPrefix, contextType);
            }
            completion = completion + 20;
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), String.valueOf(completion));
            
            String tempTopologyFile = "temp_".concat("topology-context").concat(".json");
            if (null != topologyResult && null != topologyResult.get() && Boolean.TRUE.equals(topologyResult.get()) && fileHasData(tempTopologyFile)) {
            	if (fileHasData(tempConnectivityFile) || fileHasData(tempPhysicalFile)) {
            		file.seek(file.length());
                	file.writeBytes(",");
            	}
            	file.seek(file.length());
            	file.writeBytes("\r\n");
            	file.seek(file.length());
            	file.writeBytes(getStartConstantsForContext("topology-context", true));
            	if (file.length() > 0) {
					file.setLength(file.length() - 2);
				}
            	writeJsonFileInContextFile(file, tempTopologyFile, null, bulkDbParamPrefix, contextType);
            }
            completion = completion + 20;
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), String.valueOf(completion));
           
            String tempCommonFile = "temp_".concat("common-context").concat(".json");
            // The SIP temp file holds a bare array, merged last.
            if (null != sipResult && null != sipResult.get() && Boolean.TRUE.equals(sipResult.get()) && fileHasData(tempCommonFile)) {
            	if (fileHasData(tempConnectivityFile) || fileHasData(tempTopologyFile) || fileHasData(tempPhysicalFile)) {
					file.seek(file.length());
					file.writeBytes(",");
				}
            	file.seek(file.length());
            	file.writeBytes("\r\n");
            	file.seek(file.length());
            	// SIPs are a root-level array: the "[ " is cut so the temp file's array follows
            	// the key.
            	file.writeBytes("\"service-interface-point\" : [ ");
            	if (file.length() > 0) {
            		file.setLength(file.length() - 2);
				}
            	writeJsonFileInContextFile(file, tempCommonFile, null, bulkDbParamPrefix, contextType);
            }
            
            file.seek(file.length());
            // Closes the root opened by writeStartFullContextConstants.
            file.writeBytes("}");
            
    		// Deleted only on the success path; the next run's writers empty or delete them before
    		// writing.
    		deleteFileIfExists(tempConnectivityFile);
            deleteFileIfExists(tempPhysicalFile);
            deleteFileIfExists(tempCommonFile);
            deleteFileIfExists(tempTopologyFile);
            long mainContextFileEndTime = System.currentTimeMillis() - mainContextFileStartTime;
            log.debug("End time to merge all context temp file into main context file for full Context {} ", mainContextFileEndTime);
            tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("progress"), "100");
            log.info("Time taken for computing retrieveFullContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);
            
        } catch (Exception e) {
            // A failure stores an error reason, sets the status to FAILED and closes the
            // full-context clog record, but is not rethrown; postProcessInventoryrequest later
            // finds the error reason.
            log.error("Retrieve and write Full ContextChunksInFile, Exception while writing chunks for full-context : {0}", e);
            tapiParameterDao.updateTapiParameter( 
                    bulkDbParamPrefix.concat("errorreason"),
                    "Error generating bulk inventory data for : ".concat(contextType));
			log.info("Time taken for computing retrieveFullContextChunksResponseAndWriteInFile: {} ms", System.currentTimeMillis() - startTime);

			tapiParameterDao.updateTapiParameter(bulkDbParamPrefix.concat("status"),
					TapiSyncStates.FAILED.name());
			updateClogStatusSuccessOrFailed(clogMessageWrapperFullContext, e);
		}
    	
    }



    /**
     * Temp files are located as bulkFileLocation plus separator plus name; a missing file and an
     * empty one both count as no data.
     */
    private boolean fileHasData(String fileName) {
        File file = new File(bulkFileLocation + File.separator + fileName);
        return file.exists() && file.length() > 0;
    }


    /**
     * Appends the elements of list to the JSON array in the named temp file, creating the array on
     * the first call; any failure is wrapped in IllegalStateException.
     */
    public void appendToJsonFile(String fileName, List<?> list) {
        try {
            File file = new File(bulkFileLocation + File.separator + fileName);

            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // Opening in "rw" mode has already created the file, so an empty file marks the
                // first append, which writes a complete array.
                if (!file.exists() || file.length() == 0) {
                    raf.writeBytes(objMapper.writerWithDefaultPrettyPrinter()
                            .writeValueAsString(list));
                } else {
                    // Later appends turn the closing ] into a comma, then add the new elements and
                    // a new ]. Example: [ a ] plus [ b, c ] becomes [ a , b, c ].
                    raf.seek(file.length() - 1);
                    if (raf.readByte() == ']') {
                        raf.seek(raf.length() - 1);
                        raf.writeBytes(",");
                    }
                    String json = objMapper.writerWithDefaultPrettyPrinter()
                            .writeValueAsString(list);
                    raf.writeBytes(json.substring(1, json.length() - 1));
                    raf.writeBytes("]");
                }
            }
            log.debug("Data successfully appended to the JSON file: {}", file.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
            log.error("An error occurred while appending to the JSON file:{0} ", e);
            // The caller records the error reason and fails the run.
            throw new IllegalStateException(e);
        }
    }



    /**
     * Copies the JSON value of a temp file to the end of the target, after the optional key text,
     * using a streaming parser and generator so the temp file is never loaded whole; failures are
     * wrapped in IllegalStateException.
     */
    private void writeJsonFileInContextFile(RandomAccessFile file, String sourceFileName, String subContext, String bulkDbParamPrefix, String contextType) {
        File sourceFile = new File(bulkFileLocation + File.separator + sourceFileName);
        JsonFactory factory = new JsonFactory();


        // A missing source file also reports length 0, so in both cases nothing is written, not
        // even the key.
        if (sourceFile.length()==0) {
            return;
        }
        // The source bytes pass through ControlCharacterFilterInputStream and are decoded as UTF-8
        // before parsing.
        try (InputStream inputStream = new FileInputStream(sourceFile);
             Reader filteringReader = new InputStreamReader(
                     new ControlCharacterFilterInputStream(inputStream),
                     StandardCharsets.UTF_8);
             JsonParser sourceParser = factory.createParser(filteringReader)) {

            file.seek(file.length());
            // The key is written at the end of the target and the copied value follows on the next
            // line.
            if (subContext != null) {
                file.writeBytes(subContext + "\n");
            } else {
                file.writeBytes("\n");
            }

            // Adapter that lets the Jackson generator write straight into the RandomAccessFile at
            // its current position; close() is not overridden, so closing the generator leaves the
            // file open for the caller's closing writes.
            OutputStream rafOutputStream = new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    file.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    file.write(b, off, len);
                }
            };

            // A plain JsonFactory generator with its own default pretty printer, not objMapper's
            // settings.
            try (JsonGenerator generator = factory.createGenerator(rafOutputStream)) {
                generator.useDefaultPrettyPrinter();
                // Token-by-token copy, so memory use does not grow with the temp file's size.
                while (sourceParser.nextToken() != null) {
                    generator.copyCurrentEvent(sourceParser);
                }
                generator.flush();
            }
            log.debug("writeJsonFileInContextFile successful..");

        } catch (Exception e) {
            log.error("Error while merging JSON files: {0}", e);
            // The caller records the error reason, fails the run and ends its log record.
            throw new IllegalStateException(e);
        }
    }
    /**
     * Deletes a temp file in bulkFileLocation if present; failures are only logged, so a left-over
     * file does not fail the run.
     */
    private void deleteFileIfExists(String fileName) {
        Path filePath = Paths.get(bulkFileLocation, fileName);
        log.debug("File is being attempted to be deleted if exists: {}", fileName);
        try {
            if (filePath  != null && Files.exists(filePath)) {
                Files.delete(filePath);
                log.debug("File deleted successfully.");
            } else {
                log.debug("File does not exist: {}", fileName);
            }
        } catch (Exception e) {
            log.error("Failed to delete the file: {0}", e);
        }
    }

    /**
     * Opens the merged root and writes name and uuid; the uuid line ends with a comma and newline
     * so the first merged section can follow directly.
     */
    private void writeStartFullContextConstants(TapiCommonContext context, RandomAccessFile file, ObjectMapper mapper) {
        try {
                file.writeBytes("{\r\n");
                if (null != context.getName()) {
                    file.seek(file.length());
                    file.writeBytes(
                            "\"name\" : " + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getName()));
                }
                if (null != context.getUuid()) {
                    file.seek(file.length());
                    file.writeBytes(",\r\n\"uuid\" : " + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(context.getUuid()) + ",\r\n");
                }
        } catch (Exception e) {
            log.error("writeStartConnectivityContextConstants, Exception while writing start constant for connectivity-context : {}", e.getMessage());
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the start of the full-context topology temp file: an opening brace, an optional
     * nw-topology-service, then the topology array and element 0's name, uuid and
     * layer-protocol-name, ending with a comma so the link and node arrays can follow.
     */
    private void writeStartTopologyConstantsBulk(TapiCommonContext context, RandomAccessFile file, ObjectMapper mapper) {
        if (null != context && null != context.getTopologyContext()) {
            try {
                file.seek(file.length());
                file.writeBytes("{");
                if (null != context.getTopologyContext() && null != context.getTopologyContext().getNwTopologyService()) {
                    file.seek(file.length());
                    file.writeBytes("\r\n\"nw-topology-service\" :");
                    file.seek(file.length());
                    file.writeBytes(objMapper.writerWithDefaultPrettyPrinter()
                            .writeValueAsString(context.getTopologyContext().getNwTopologyService())+",");
                }
                file.seek(file.length());
                file.writeBytes("\r\n\"topology\" : [ {");

                // Only element 0 is read, the same element whose links and nodes were appended to
                // the temp files.
                if (null != context.getTopologyContext().getTopology() && null != context.getTopologyContext().getTopology().get(0)) {
                    if (null != context.getTopologyContext().getTopology().get(0).getName()) {
                        file.seek(file.length());
                        file.writeBytes("\r\n\"name\" : ");
                        file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(
                                context.getTopologyContext().getTopology().get(0).getName()));
                    }
                    if (null != context.getTopologyContext().getTopology().get(0).getUuid()) {
                        file.seek(file.length());
                        file.writeBytes(",\r\n\"uuid\" : ");
                        file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(
                                context.getTopologyContext().getTopology().get(0).getUuid()));
                    }
                    if (null != context.getTopologyContext().getTopology().get(0).getLayerProtocolName()) {
                        file.seek(file.length());
                        file.writeBytes(",\r\n\"layer-protocol-name\" : ");
                        file.writeBytes(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(
                                context.getTopologyContext().getTopology().get(0).getLayerProtocolName()) + ",");
                    }
                }
            } catch (IOException e) {
                log.error("getStartTopologyConstantsBulk, Exception while writing start constant for topology-context : {}", e.getMessage());
                throw new IllegalStateException(e);
            }
        }
    }

}
