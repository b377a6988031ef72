/*
 * Serves the RESTCONF discovery and notification endpoints, and is active only when the
 * tapiVersion property equals Tapi213. Discovery answers (host-meta, stream list, stream location,
 * YANG module state) build their URLs from the request's Host header, its secure flag and the
 * servlet context path, so the same data shows different absolute URLs per caller. YANG data comes
 * from a yangtools schema context that is rebuilt from the classpath directory "yangfiles". Only
 * module names found in a lazily filled whitelist are reported or served. The library revision is
 * kept in a field and the modules-state answer in the cache service, so later requests skip
 * rebuilding the schema context. SSE subscriptions pass several gates before a subscription
 * context is created and handed to the stream server.
 */
package com.nokia.nrct.tapi.tapi.restconf.protocol;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.annotation.TAPI_Private;
import com.nokia.nrct.tapi.common.service.NrctHaStateMonitor;
import com.nokia.nrct.tapi.common.service.TapiCacheService;
import com.nokia.nrct.tapi.common.userexceptions.HaStateException;
import com.nokia.nrct.tapi.common.userexceptions.InvalidParameterException;
import com.nokia.nrct.tapi.common.userexceptions.InvalidRestconfNotificationFilter;
import com.nokia.nrct.tapi.common.userexceptions.MaxSseConnectionsException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.userexceptions.ResourceMissingException;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionState;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.Access;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.Capabilities;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.CapabilitiesQueryParameters;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.CapabilitiesWrapper;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.ConformanceEnumType;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.Encoding;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.HostMetaData;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.Location;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.ModulesState;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.SseConnectionSnapshot;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.Stream;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.StreamNameEnum;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.Streams;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.StreamsWrapper;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.SubModule;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.TapiRestconfHostMetaData;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.YangLibraryVersion;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.YangModulesState;
import com.nokia.nrct.tapi.notif.service.SubscriptionContext;
import com.nokia.nrct.tapi.notif.service.TapiNotificationManager;
import com.nokia.nrct.tapi.notif.service.TapiSseStreamServer;
import com.nokia.nrct.tapi.notif.service.restconf.filter.RestconfNotificationFilter;
import com.nokia.nrct.tapi.notif.service.restconf.filter.TapiNotificationFilterLogicalExpressionParser;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.opendaylight.yangtools.yang.common.QName;
import org.opendaylight.yangtools.yang.model.api.Deviation;
import org.opendaylight.yangtools.yang.model.api.FeatureDefinition;
import org.opendaylight.yangtools.yang.model.api.Module;
import org.opendaylight.yangtools.yang.model.api.SchemaContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * Spring registers this bean under the name "tapi-restconf-protocol", and only if the property
 * matches exactly; with the property absent, matchIfMissing=false leaves the controller out.
 */
@RestController("tapi-restconf-protocol")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiRestconfProtocolController implements TapiRestconfProtocolApi {

	private final static Logger logger = LoggerFactory.getLogger(TapiRestconfProtocolController.class);

	/**
	 * Cache key for the assembled YangModulesState; the first yangModulesStateGet call fills it
	 * and later calls read from it.
	 */
	private final static String RESOURCE_KEY_YANG_MODULES_STATE = "resource_key_yang_modules_state";
	/**
	 * Classpath resource directory that holds the .yang files, named "<module>@<revision>.yang";
	 * both the schema context and the file download resolve it.
	 */
	private final static String YANG_FILES_DIR = "yangfiles";
	
	// the module set is constant, so its id is fixed.
	private final static String MODULE_SET_UUID = "a99a9e75-c511-401b-8c0e-146a2c68f625";

	@Autowired
	private ServletContext servletContext;
	
	@Autowired
	private TapiNotificationManager notificationManager;
	
	@Autowired
	private NrctHaStateMonitor haStateMonitor;

	@Autowired
	private TapiSseStreamServer sseStreamServer;

	@Autowired
	private TapiCacheService cacheService;

	@Autowired
	private ObjectMapper objectMapper;
	
	/**
	 * Whitelist of module names that the modules-state answer and the file download accept. It
	 * stays empty until initServerImplementedYangModuleNames runs, and that method only fills it
	 * while it is empty.
	 */
	private final Set<String> serverImplementedYangModuleNames = new HashSet<>();
	
	// single variable to store the server's Yang library version value read from the internal YANG files. Initialized lazily on the first request.
	private String yangLibraryModuleRevision;

	@Override
	public ResponseEntity<TapiRestconfHostMetaData> hostMetaGet(HttpHeaders headers, HttpServletRequest servletRequest) {
		// The secure flag picks which port pair is allowed below; a missing Host header leaves
		// lPort at 0, so such a request always fails the check.
		boolean lSecureFlag = servletRequest.isSecure();
		int lPort = 0;
		InetSocketAddress host = headers.getHost();
		if (host != null) {
			lPort = host.getPort();
		}
		// Plain requests must come on 80 or 8080, and secure ones on 443 or 8443. For example, a
		// secure request on port 80 is rejected with "Expected ports: 443 or 8443".
		if (
				(!lSecureFlag && (lPort != 80) && (lPort != 8080)) ||
				(lSecureFlag && (lPort != 443) && (lPort != 8443))
				) {
			String lErrorMsg = String.format("Invalid port (%d) for %s retrieving of RESTCONF well-known host-meta data. Expected ports: %s",
					lPort, lSecureFlag ? "secured" : "non-secured",
							(lSecureFlag ? "443 or 8443" : "80 or 8080")
					);
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new RequestValidationException(lErrorMsg);
		}
		// The host-meta answer carries only the context path as the RESTCONF root, with no scheme
		// or host.
		String lContextPath = servletContext.getContextPath();
		TapiRestconfHostMetaData lMetaData = new TapiRestconfHostMetaData();
		lMetaData.setHostMetaData(new HostMetaData("restconf", lContextPath));
		return new ResponseEntity<TapiRestconfHostMetaData>(lMetaData, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<StreamsWrapper> eventStreamsGet(HttpServletRequest servletRequest) {
		Streams lEventStreams = new Streams();
		// One Stream entry per StreamNameEnum constant, so adding a constant adds a stream to this
		// list and to its SSE URL with no other change here.
		for (StreamNameEnum lEnum: StreamNameEnum.values()) {
			Stream lEventStream = new Stream();
			lEventStream.setName(lEnum.toString());
			String lDescription = null;
			// Only TAPI_NOTIFICATION gets a description; every other stream keeps a null one.
			if (lEnum == StreamNameEnum.TAPI_NOTIFICATION)
			{
				lDescription = "default T-API event stream";
			}
			lEventStream.setDescription(lDescription);
			lEventStream.setReplaySupport(false);
			Access lLocationAccess = new Access();
			lLocationAccess.setEncoding(Encoding.JSON);
			// Each stream offers a single JSON access entry, and replay is never offered.
			lLocationAccess.setLocation(generateStreamSvcSseLocationUrl(lEnum, servletRequest));
			lEventStream.addAccessItem(lLocationAccess);
			lEventStreams.addStream(lEventStream);
		}
		return new ResponseEntity<StreamsWrapper>(new StreamsWrapper(lEventStreams), HttpStatus.OK);
	}

	@Override
	public SseEmitter eventStreamSseConnect(String name, String filter) {
		// Each gate below throws before any subscription is created, so a rejected request leaves
		// no state in the notification manager. A standby or hot-standby node refuses first.
		if (haStateMonitor.isHaStateStandby() || haStateMonitor.isHaStateHotStandby()) {
			String lErrorMsg = "WSRC T-API is running in " + haStateMonitor.getCurrentHaState() +
					" mode. Please retry on the ACTIVE machine";
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new HaStateException(lErrorMsg);
		}
		// An unknown name gives RequestValidationException here, while eventStreamLocationGet
		// throws InvalidParameterException for the same case.
		StreamNameEnum lStreamNameEnum = StreamNameEnum.getValue(name);
		if (lStreamNameEnum == null) {
			String lErrorMsg = "Invalid T-API event stream name (" + name + ").";
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new RequestValidationException(lErrorMsg);
		}
		// The filter is parsed before the connection limit is checked, so a malformed filter is
		// reported even when the server is full.
		RestconfNotificationFilter lRestconfFilter = generateRestconfNotificationFilter(filter);
		if (lRestconfFilter.isErrorOccurred()) {
			if (logger.isInfoEnabled()) {
				logger.info(lRestconfFilter.getErrorMsg());
			}
			throw new InvalidRestconfNotificationFilter(lRestconfFilter.getErrorMsg());
		}
		// Checked just before the context is created; this method holds no lock between the check
		// and the creation.
		if (notificationManager.isMaxSseConnectionsReached()) {
			String lErrorMsg = "Max number of simultaneous SSE connections ("+
					notificationManager.getSseConnectionsMax() + ") is reached.";
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new MaxSseConnectionsException(lErrorMsg);
		}
		// The manager receives the enum's string form, which keeps the stream key the same as the
		// name shown in eventStreamsGet.
		SubscriptionContext lSubscriptionContext = notificationManager.createStreamSvcSubscriptionContext(
				lStreamNameEnum.toString(), lRestconfFilter);
		// The state is set to ACTIVE before the emitter is handed out, and the SSE server finds
		// the subscription through its UUID.
		lSubscriptionContext.setSubscriptionState(TapiNotificationSubscriptionState.ACTIVE);
		return sseStreamServer.handleSseConnectionWithId(lSubscriptionContext.getSubscriptionUuid());
	}

	/**
	 * Turns the raw filter query text into a RestconfNotificationFilter, which always carries the
	 * parser's input and error flag and message; the caller checks isErrorOccurred.
	 */
	private RestconfNotificationFilter generateRestconfNotificationFilter(String aInFilter) {
		TapiNotificationFilterLogicalExpressionParser lLogicalExpressionParser =
				new TapiNotificationFilterLogicalExpressionParser(aInFilter);
		// validate runs only when translate succeeds. When translate fails, the parser's error
		// state comes through unchanged.
		if (lLogicalExpressionParser.translate()) {
			lLogicalExpressionParser.validate();
		}
		RestconfNotificationFilter lFilter = new RestconfNotificationFilter();
		lFilter.setInput(lLogicalExpressionParser.getInput());
		lFilter.setErrorOccurred(lLogicalExpressionParser.isErrorOccurred());
		lFilter.setErrorMsg(lLogicalExpressionParser.getErrorMsg());
		// The filter list is set only on success and only for non-blank output. For example,
		// output "a b c" becomes ["a","b","c"], while blank output leaves the list unset.
		if (!lFilter.isErrorOccurred()) {
			// no error occurred
			String lOutput = lLogicalExpressionParser.getOutput();
			// split(" ") splits on single spaces, so two spaces in a row would produce an empty
			// token.
			if (StringUtils.hasText(lOutput)) {
				lFilter.setFilter(Arrays.asList(lOutput.split(" ")));
			}
		}
		if (logger.isInfoEnabled()) {
			logger.info(lFilter.toString());
		}
		return lFilter;
	}

	/**
	 * The checks run in order: stream name, then an unknown encoding, then XML. An XML request
	 * therefore gets its own message instead of the generic one.
	 */
	@Override
	public ResponseEntity<Location> eventStreamLocationGet(String name, String encoding, HttpServletRequest servletRequest) {
		StreamNameEnum lStreamNameEnum = StreamNameEnum.getValue(name);
		if (lStreamNameEnum == null) {
			String lErrorMsg = "Invalid T-API event stream name (" + name + ").";
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new InvalidParameterException(lErrorMsg);
		}
		// Encoding.getValue returns null for text it does not recognise, and that is turned into a
		// 400-style parameter error.
		Encoding lEncoding = Encoding.getValue(encoding);
		if (lEncoding == null) {
			String lErrorMsg = "Invalid encoding type (" + encoding + "). Expected value: json";
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new InvalidParameterException(lErrorMsg);
		}
		// XML is a known value that is still refused, so json is the only encoding that yields a
		// location.
		if (lEncoding == Encoding.XML) {
			String lErrorMsg = "XML encoding is not supported in this release. Expected value: json";
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new InvalidParameterException(lErrorMsg);
		}
		Location lLocation = new Location();
		// Gives the same URL that eventStreamsGet lists for this stream.
		lLocation.setLocation(generateStreamSvcSseLocationUrl(lStreamNameEnum, servletRequest));
		return new ResponseEntity<Location>(lLocation, HttpStatus.OK);
	}

	/**
	 * Returns whatever snapshot the notification manager builds, with no change here.
	 */
	@Override
	@TAPI_Private
	public ResponseEntity<SseConnectionSnapshot> sseConnectionSnapshotGet() {
		return new ResponseEntity<SseConnectionSnapshot>(
				notificationManager.getSseConnectionSnapshot(), HttpStatus.OK);
	}

	/**
	 * Exactly three query-parameter capabilities are announced: depth, fields and filter.
	 */
	@Override
	public ResponseEntity<CapabilitiesWrapper> restconfCapabilitiesGet() {
		Capabilities lCapabilities = new Capabilities();
		lCapabilities.add(CapabilitiesQueryParameters.getCapabilityIdentifier("depth"));
		lCapabilities.add(CapabilitiesQueryParameters.getCapabilityIdentifier("fields"));
		lCapabilities.add(CapabilitiesQueryParameters.getCapabilityIdentifier("filter"));
		return new ResponseEntity<CapabilitiesWrapper>(new CapabilitiesWrapper(lCapabilities), HttpStatus.OK);
	}

	/**
	 * The revision is taken from the ietf-yang-library module of the schema context. It is found
	 * once and then kept in yangLibraryModuleRevision.
	 */
	@Override
	public ResponseEntity<YangLibraryVersion> yangLibraryVersionGet() {
		YangLibraryVersion lYangLibraryVersion = new YangLibraryVersion();
		// Fast path: after the first success the schema context is never rebuilt for this
		// endpoint.
		if (yangLibraryModuleRevision != null) {
			lYangLibraryVersion.setVersion(yangLibraryModuleRevision);
			return new ResponseEntity<YangLibraryVersion>(lYangLibraryVersion, HttpStatus.OK);
		}
		// getSchemaContext throws ResourceMissingException when the YANG directory is missing, so
		// a null here comes only from the context builder.
		SchemaContext lSchemaContext = getSchemaContext();
		if (lSchemaContext == null)
		{
			return new ResponseEntity<YangLibraryVersion>(lYangLibraryVersion, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// The first module whose name contains the text "ietf-yang-library" wins, and its revision
		// Date is formatted as yyyy-MM-dd.
		for (Module lModule : lSchemaContext.getModules()) {
			if (lModule.getName().contains("ietf-yang-library"))
			{
				String lPattern = "yyyy-MM-dd";
				SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(lPattern);
				yangLibraryModuleRevision = lSimpleDateFormat.format(lModule.getRevision());
				break;
			}
		}
		// Having no matching module gives a 500 with an empty version, and the field stays null so
		// the next call scans again.
		if (yangLibraryModuleRevision == null)
		{
			return new ResponseEntity<YangLibraryVersion>(lYangLibraryVersion, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		else
		{
			lYangLibraryVersion.setVersion(yangLibraryModuleRevision);
			return new ResponseEntity<YangLibraryVersion>(lYangLibraryVersion, HttpStatus.OK);
		}
	}

	/**
	 * Builds the YANG library modules-state once and caches it; schema URLs are then regenerated
	 * for each request.
	 */
	@Override
	public ResponseEntity<YangModulesState> yangModulesStateGet(HttpServletRequest servletRequest) {
		// A cache hit skips the schema context entirely.
		YangModulesState lYangModulesState =
				cacheService.getIfPresent(RESOURCE_KEY_YANG_MODULES_STATE, YangModulesState.class);
		if (lYangModulesState != null)
		{
			if (logger.isInfoEnabled()) {
				logger.info("Thread ({}/{}) has got the {} data for key ({}) from the cache service.",
						Thread.currentThread().getName(), Thread.currentThread().getId(), "YangModulesState",
						RESOURCE_KEY_YANG_MODULES_STATE);
			}
			// The cached copy is shared by every caller, so each answer gets its own copy whose
			// schema URLs carry this request's host.
			lYangModulesState = objectMapper.convertValue(lYangModulesState, YangModulesState.class);
			for (com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.Module lModule :
					lYangModulesState.getModulesState().getModule()) {
				lModule.setSchema(generateSchemaData(lModule.getName(), lModule.getRevision(), servletRequest));
				if (lModule.getSubmodule() != null) {
					for (SubModule lSubModule : lModule.getSubmodule()) {
						lSubModule.setSchema(generateSchemaData(lSubModule.getName(), lSubModule.getRevision(),
								servletRequest));
					}
				}
			}
			return new ResponseEntity<YangModulesState>(lYangModulesState, HttpStatus.OK);
		}
		// Cache miss: the full answer is built from the schema context, cached, and then returned.
		SchemaContext lSchemaContext = getSchemaContext();
		if (lSchemaContext == null)
		{
			return new ResponseEntity<YangModulesState>(new YangModulesState(), HttpStatus.INTERNAL_SERVER_ERROR);
		}
		ModulesState lModulesState = new ModulesState();

		// The module-set id is the fixed MODULE_SET_UUID.
		lModulesState.setModuleSetId(getModuleSetId());

		String lPattern = "yyyy-MM-dd";
		SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(lPattern);

		// we return only those modules in the response which are implemented by us.
		for (Module lOdlYangModule : lSchemaContext.getModules()) {
			String lModuleName = lOdlYangModule.getName();
			// Modules outside the whitelist, such as imported IETF modules, are skipped, together
			// with their features, deviations and submodules.
			if (!serverImplementedYangModuleNames.contains(lModuleName))
			{
				continue;
			}
			com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.Module lModule =
					new com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.Module();
			lModule.setName(lModuleName);
			// The same yyyy-MM-dd revision string is used both in the answer and in the schema
			// URL, which yangModuleFileGet later matches against "<name>@<revision>.yang".
			String lRevision = lSimpleDateFormat.format(lOdlYangModule.getRevision());
			lModule.setRevision(lRevision);
			// The schema URLs embed the Host header of this request; a cached answer gets them
			// anew for each later request.
			String lSchemaData = generateSchemaData(lModuleName, lRevision, servletRequest);
			lModule.setSchema(lSchemaData);
			lModule.setNamespace(lOdlYangModule.getNamespace().toString());
			// Each feature is recorded as its QName's toString form.
			if (!lOdlYangModule.getFeatures().isEmpty())
			{
				for (FeatureDefinition lFeatureDefinition : lOdlYangModule.getFeatures())
				{
					lModule.addFeature(lFeatureDefinition.getQName().toString());
				}
			}
			if (!lOdlYangModule.getDeviations().isEmpty())
			{
				for (Deviation lDeviation : lOdlYangModule.getDeviations())
				{
					// A deviation is recorded by the last node of its target path, using that
					// node's local name and formatted revision.
					QName lQName = lDeviation.getTargetPath().getLastComponent();
					lModule.addDeviation(new com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.Deviation(
							lQName.getLocalName(),
							lQName.getFormattedRevision()) );
				}
			}
			// Every module that passes the whitelist is reported with conformance IMPLEMENT.
			lModule.setConformanceType(ConformanceEnumType.IMPLEMENT);
			if (!lOdlYangModule.getSubmodules().isEmpty())
			{
				for (Module lOdlSubModule : lOdlYangModule.getSubmodules())
				{
					SubModule lSubModule = new SubModule();
					lSubModule.setName(lOdlSubModule.getName());
					// Each submodule gets its own revision and schema URL, built in the same way
					// as for the parent module.
					String lSubModuleRevision = lSimpleDateFormat.format(lOdlSubModule.getRevision());
					lSubModule.setRevision(lSubModuleRevision);
					String lSubModuleSchemaData = generateSchemaData(lOdlSubModule.getName(), lSubModuleRevision,
							servletRequest);
					lSubModule.setSchema(lSubModuleSchemaData);
					lModule.addSubModule(lSubModule);
				}
			}
			lModulesState.addModule(lModule);
		}
		// On this first build the object put in the cache is also returned, so the cached copy
		// holds this caller's host in its schema URLs until a later hit overwrites them on a copy.
		lYangModulesState = new YangModulesState();
		lYangModulesState.setModulesState(lModulesState);
		cacheService.put(RESOURCE_KEY_YANG_MODULES_STATE, lYangModulesState);
		return new ResponseEntity<YangModulesState>(lYangModulesState, HttpStatus.OK);
	}
	
	/**
	 * Fills the whitelist of ten module names once. Every caller runs it before reading the set.
	 */
	private void initServerImplementedYangModuleNames()
	{
		// The lock is the set itself, and the emptiness check inside it makes later calls return
		// without adding anything.
		synchronized (serverImplementedYangModuleNames) {
			if (!serverImplementedYangModuleNames.isEmpty())
			{
				return;
			}
			serverImplementedYangModuleNames.add("tapi-common");
			serverImplementedYangModuleNames.add("tapi-connectivity");
			serverImplementedYangModuleNames.add("tapi-connectivity-nokia");
			serverImplementedYangModuleNames.add("tapi-dsr");
			serverImplementedYangModuleNames.add("tapi-equipment");
			serverImplementedYangModuleNames.add("tapi-notification");
			serverImplementedYangModuleNames.add("tapi-odu");
			serverImplementedYangModuleNames.add("tapi-photonic-media");
			serverImplementedYangModuleNames.add("tapi-photonic-media-nokia");
			serverImplementedYangModuleNames.add("tapi-topology");
		}
	}
	
	/**
	 * Always returns the same constant id for the module set.
	 */
	private String getModuleSetId()
	{
		return MODULE_SET_UUID;
	}
	
	/**
	 * Builds a fresh schema context on each call from the filesystem path of the classpath
	 * directory. The whitelist is initialised first because callers filter modules against it.
	 */
	private SchemaContext getSchemaContext()
	{
		initServerImplementedYangModuleNames();
        // The resource URL must exist; its getPath is passed on as a directory path.
        URL lPathUrl = getClass().getClassLoader().getResource(YANG_FILES_DIR);
        if (lPathUrl == null)
        {
        	String lErrorMsg = "The internal directory of YANG modules not found.";
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new ResourceMissingException(lErrorMsg);
        }
        // A new helper is created per call, so each call parses the YANG files again; callers
        // avoid this through their caching.
        OdlYangtoolsContextHelper lContextHelper = new OdlYangtoolsContextHelper();
        return lContextHelper.buildSchemaContext(lPathUrl.getPath());
	}

	/**
	 * Returns the raw text of one whitelisted YANG file, chosen by module name and revision.
	 */
	@Override
	public String yangModuleFileGet(String name, String revision) {
		// Both parameters must contain non-whitespace text, otherwise the request fails before any
		// file lookup.
		if (!StringUtils.hasText(name) || !StringUtils.hasText(revision))
		{
			String lErrorMsg = String.format("Invalid parameters: module name (%s), module revision (%s)",
					name, revision);
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new InvalidParameterException(lErrorMsg);
		}
		// The whitelist check runs before the name is used in a file name, so only the listed
		// module names reach the file system.
		initServerImplementedYangModuleNames();
		if (!serverImplementedYangModuleNames.contains(name))
		{
			String lErrorMsg = String.format("Invalid YANG module name (%s).",name);
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new InvalidParameterException(lErrorMsg);
		}
        URL lPathUrl = getClass().getClassLoader().getResource(YANG_FILES_DIR);
        if (lPathUrl == null)
        {
        	String lErrorMsg = "Internal directory of YANG modules not found.";
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new ResourceMissingException(lErrorMsg);
        }
		String lRequestedYangFileName = name + "@" + revision + ".yang";
		Path lPath = Paths.get(lPathUrl.getPath());
		// The directory listing serves as the authority: a file name is built into a path only
		// after it is found among these entries.
		String[] lYangFileNames = lPath.toFile().list();
		// verify the existence of the requested module in the directory of internal YANG files...
		boolean lFound = false;
		// If no entry matches, a wrong revision and a wrong name-revision pair both give the same
		// "revision date" error.
		for (String lYangFileName : lYangFileNames)
		{
			if (lRequestedYangFileName.equals(lYangFileName))
			{
				lFound = true;
				break;
			}
		}
		if (!lFound)
		{
			String lErrorMsg = String.format("Invalid YANG module revision date (%s).", revision);
			if (logger.isInfoEnabled()) {
				logger.info(lErrorMsg);
			}
			throw new InvalidParameterException(lErrorMsg);
		}
		// The absolute directory path is joined with "/" to the verified file name.
		lRequestedYangFileName = lPath.toFile().getAbsolutePath() + "/" + lRequestedYangFileName; // "/" works on linux and in windows, too...
		// Initial capacity of two million characters, so that large YANG files seldom force the
		// buffer to grow.
		StringBuilder lContent = new StringBuilder(2000000); 
		// Lines are read one by one and joined with the platform line separator, so the returned
		// text uses this host's line endings.
		try (BufferedReader br = new BufferedReader(new FileReader(lRequestedYangFileName))) {
			String lStrLine;
			while ((lStrLine = br.readLine()) != null) {
				lContent.append(lStrLine);
				lContent.append(System.lineSeparator());
			}
		} catch (FileNotFoundException e) {
			if (logger.isInfoEnabled()) {
				logger.info("FileNotFoundException raised: ", e);
			}
		} catch (IOException e) {
			if (logger.isInfoEnabled()) {
				logger.info("IOException raised: ", e);
			}
		}
		// Errors while reading are only logged, so the caller receives whatever text was collected
		// before the failure.
		return lContent.toString();
	}

	/**
	 * generate the location of the requested module due to the yangModulesStateGet() call...
	 * @param aInModuleName
	 * @param aInModuleRevision
	 * @param aInServletRequest
	 * @return String
	 */
	private String generateSchemaData(String aInModuleName, String aInModuleRevision,
			HttpServletRequest aInServletRequest)
	{
		// Starts out empty, so with no Host header the result is a path relative to the server
		// root.
		String lSchemaData = "";
		// Only the first Host header value is used; the scheme comes from the request's secure
		// flag.
		Enumeration<String> lHostHeaderEnum = aInServletRequest.getHeaders("host");
		if (lHostHeaderEnum != null && lHostHeaderEnum.hasMoreElements()) {
			boolean lSecureFlag = aInServletRequest.isSecure();
			lSchemaData = (lSecureFlag ? "https://" : "http://") + lHostHeaderEnum.nextElement();
		}
		lSchemaData += servletContext.getContextPath() + "/yang-modules/" + aInModuleName + "/" + aInModuleRevision;
		return lSchemaData;
	}

	/**
	 * generate the location URL of the StreamService SSE Connection...
	 * @param aInStreamNameEnum
	 * @param servletRequest
	 * @return String
	 */
	private String generateStreamSvcSseLocationUrl(StreamNameEnum aInStreamNameEnum, HttpServletRequest servletRequest)
	{
		// Uses the same Host and scheme rule as generateSchemaData, so discovery URLs stay
		// consistent across endpoints.
		Enumeration<String> lHostHeaderEnum = servletRequest.getHeaders("host");
		String lLocationUrl = "";
		if (lHostHeaderEnum != null && lHostHeaderEnum.hasMoreElements()) {
			boolean lSecureFlag = servletRequest.isSecure();
			lLocationUrl = (lSecureFlag ? "https://" : "http://") + lHostHeaderEnum.nextElement();
		}
		lLocationUrl += servletContext.getContextPath() + "/streams/sse/" + aInStreamNameEnum.toString();
		return lLocationUrl;
	}

	/**
	 * Asks the notification manager to drop all SSE connections and always answers 200 when no
	 * exception occurs.
	 */
	@Override
	@TAPI_Private
	public ResponseEntity<Void> sseConnectionsDelete() {
		notificationManager.deleteAllSseConnections();
		return new ResponseEntity<>(HttpStatus.OK);
	}

	/**
	 * The UUID is passed on unchecked; the answer is 200 unless the manager throws.
	 */
	@Override
	@TAPI_Private
	public ResponseEntity<Void> sseConnectionUuidDelete(String uuid) {
		notificationManager.deleteSseConnection(uuid);
		return new ResponseEntity<>(HttpStatus.OK);
	}

}
