/*
 * Builds T-API physical-context trees from device, equipment, holder, access-port and name rows
 * read through the DAO, and streams them as JSON to a response emitter. The readers fetch uuid
 * maps and names in bulk first. Private builders then assemble the tree from the top down, passing
 * each level one depth lower and sharing the same name and child maps. The emit path validates the
 * fields, then builds one context for the whole network or one per device chunk, each in its own
 * transaction. Every context is filtered under the caller's lock, wrapped and sent, and the
 * emitter is completed once at the end or completed with the error if any step throws. The bean
 * exists only when the tapiVersion property is Tapi213; with the property absent it is not
 * created.
 */
package com.nokia.nrct.tapi.equipment.service.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

import com.nokia.nrct.tapi.common.userexceptions.InvalidRestFieldsException;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.utils.TransactionHelper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.FieldsFilter;
import com.nokia.nrct.tapi.common.uuid.utils.NestedContext;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields;
import com.nokia.nrct.tapi.equipment.dao.TapiEquipmentDao;
import com.nokia.nrct.tapi.equipment.service.TapiEquipmentService;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiEquipmentAccessPort;
import com.nokia.nrct.tapi.model.model.TapiEquipmentDevice;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentHolder;
import com.nokia.nrct.tapi.model.model.TapiEquipmentPhysicalContext;
import com.nokia.nrct.tapi.model.model.TapiEquipmentPhysicalContextWrapper;

/**
 * The one implementation of TapiEquipmentService. An object built at DEPTH_1 carries only its
 * uuid; a deeper one also carries its name list (when it has names) and its child lists, each
 * child built one level lower.
 */
@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiEquipmentServiceImpl implements TapiEquipmentService {

	private static final Logger log = LoggerFactory.getLogger(TapiEquipmentServiceImpl.class);

	/**
	 * Passed to getChunkedQueue along with the device uuids when the physical context is sent in
	 * chunks.
	 */
	private static final String PHYSICAL_CONTEXT = "physical-context";

	/**
	 * Source of every uuid list, uuid-to-children map and name map used below; the builders
	 * themselves never read the store.
	 */
	@Autowired
	private TapiEquipmentDao tapiEquipmentDao;

	@Autowired
	private TapiCommonUtil tapiCommonUtil;

	/**
	 * Runs each chunk's build in its own transaction on the chunked emit path.
	 */
	@Autowired
	private TransactionHelper txHelper;

	/**
	 * Applies the REST fields selection to a built context; sendFiltered calls it under the
	 * caller's lock.
	 */
	@Autowired
	private FieldsFilter fieldsFilter;

	/**
	 * A null list becomes an empty one so buildPhysicalContext does not take it as the all-devices
	 * case; an empty chunk then yields an empty device list when the depth allows devices.
	 */
	@Override
	public TapiEquipmentPhysicalContext getEquipPhyCxtForDeviceList(TapiObjectDepthEnumType depth, List<String> deviceUuids, String fields) {
		return buildPhysicalContext(depth, deviceUuids == null ? new ArrayList<>() : deviceUuids);
	}

	/**
	 * A null device list makes buildPhysicalContext read every device uuid and select child rows
	 * across the whole store.
	 */
	@Override
	public TapiEquipmentPhysicalContext getTapiEquipmentPhysicalContext(TapiObjectDepthEnumType depth, String fields) {
		return buildPhysicalContext(depth, null);
	}

	@Override
	public void getTapiEquipmentPhysicalContextAndEmitResponse(TapiObjectDepthEnumType depth, String fields, ResponseBodyEmitter emitter, Boolean isChunked, Object lock) {
		// Bad fields are refused before anything is sent, so the client gets the error status.
		NestedContext lNestedContext = new NestedContext(fields);
		// The check sits before the try, so an InvalidRestFieldsException goes to the caller
		// rather than into the catch that ends the emitter with an error.
		if (!lNestedContext.validateFields()) {
			throw new InvalidRestFieldsException(lNestedContext.getErrorMsg());
		}
		try {
			if (Boolean.TRUE.equals(isChunked)) {
				// All device uuids are read once and split into a queue of chunks; chunkCount is
				// taken before polling because poll shrinks the queue.
				Queue<List<String>> deviceIdQueue = tapiCommonUtil.getChunkedQueue(tapiEquipmentDao.getListOfUuids(ElementTypeEnum.DEVICE), PHYSICAL_CONTEXT);
				int chunkCount = deviceIdQueue.size();
				if (chunkCount == 0) {
					// No device: one empty context still carries the end marker.
					sendFiltered(new TapiEquipmentPhysicalContext(), fields, emitter, lock, Boolean.TRUE);
				}
				// counter starts at 0 and is raised before each send, so counter == chunkCount
				// holds for the last chunk only; with three chunks the flags sent are false,
				// false, true.
				int counter = 0;
				while (!deviceIdQueue.isEmpty()) {
					List<String> deviceUuidsChunked = deviceIdQueue.poll();
					counter++;
					// Each chunk is read and built in its own transaction; filtering and sending
					// run after that call returns.
					TapiEquipmentPhysicalContext chunkContext = txHelper
							.processInTransaction(() -> getEquipPhyCxtForDeviceList(depth, deviceUuidsChunked, fields));
					sendFiltered(chunkContext, fields, emitter, lock, counter == chunkCount);
				}
			} else {
				// Unchunked: one build covering every device, sent with a null flag so no
				// is-last-chunk is set.
				sendFiltered(getTapiEquipmentPhysicalContext(depth, fields), fields, emitter, lock, null);
			}
			// Reached only after every send; any exception, including an IOException from send,
			// skips this line and ends the emitter through the catch.
			emitter.complete();
		} catch (Exception e) {
			// Only the exception text is logged, not its stack trace.
			log.error("Exception occurred during tapi equipment physical context emit: {}", e.toString());
			emitter.completeWithError(e);
		}
	}

	/**
	 * Devices carrying only their uuid, plus the access-port, equipment and contained-holder uuids
	 * that the fields ask for where the context depth allows them (access ports and equipment
	 * above 2 after one decrement, holders above 3 after two), filtered by the fields.
	 */
	public TapiEquipmentPhysicalContext getPhysicalContextUuidFields(TapiRestFields equipFields, TapiObjectDepthEnumType depth, List<String> deviceUuids) {
		// Devices sit one level below the context. Worked case: a context at depth 3 gives devices
		// at 2, so access ports and equipment are allowed, while a second decrement gives 1, so
		// holders are not; holders need a context at 4 or more.
		TapiObjectDepthEnumType deviceDepth = depth.decrement();
		boolean withAccessPorts = deviceDepth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1) && equipFields.isTapiContext_with_UUIDField("access-port");
		boolean withEquipment = deviceDepth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1) && equipFields.isTapiContext_with_UUIDField("equipment");
		boolean withHolders = deviceDepth.decrement().isGreaterThan(TapiObjectDepthEnumType.DEPTH_1) && equipFields.isTapiContext_with_UUIDField("contained-holder");
		Map<String, List<String>> accessPorts = withAccessPorts ? tapiEquipmentDao.getAccessPortUuidsByDevice(deviceUuids) : Collections.emptyMap();
		// Equipment uuids are also read when only holders are asked for, since holders are
		// attached to equipment objects.
		Map<String, List<String>> equipments = withEquipment || withHolders ? tapiEquipmentDao.getEquipmentUuidsByDevice(deviceUuids) : Collections.emptyMap();
		// Selected by the device list but keyed by equipment uuid, as the lookup inside the loop
		// shows.
		Map<String, List<String>> holders = withHolders ? tapiEquipmentDao.getHolderUuidsByEquipment(deviceUuids) : Collections.emptyMap();

		List<TapiEquipmentDevice> deviceList = new ArrayList<>();
		for (String deviceUuid : deviceUuids) {
			TapiEquipmentDevice device = new TapiEquipmentDevice();
			device.setUuid(deviceUuid);
			if (withAccessPorts) {
				List<TapiEquipmentAccessPort> accessPortList = new ArrayList<>();
				// A device with no access-port rows gets an empty list rather than none.
				for (String accessPortUuid : accessPorts.getOrDefault(deviceUuid, Collections.emptyList())) {
					TapiEquipmentAccessPort accessPort = new TapiEquipmentAccessPort();
					accessPort.setUuid(accessPortUuid);
					accessPortList.add(accessPort);
				}
				device.setAccessPort(accessPortList);
			}
			// With only holders requested, equipment objects are still built so they can carry
			// them.
			if (withEquipment || withHolders) {
				List<TapiEquipmentEquipment> equipmentList = new ArrayList<>();
				for (String equipmentUuid : equipments.getOrDefault(deviceUuid, Collections.emptyList())) {
					TapiEquipmentEquipment equipment = new TapiEquipmentEquipment();
					equipment.setUuid(equipmentUuid);
					if (withHolders) {
						// Holders here are built at DEPTH_1, so they carry only their uuid and the
						// empty names map is never read.
						equipment.setContainedHolder(buildHolders(holders.getOrDefault(equipmentUuid, Collections.emptyList()), TapiObjectDepthEnumType.DEPTH_1, Collections.emptyMap()));
					}
					equipmentList.add(equipment);
				}
				device.setEquipment(equipmentList);
			}
			deviceList.add(device);
		}
		TapiEquipmentPhysicalContext physicalContext = new TapiEquipmentPhysicalContext();
		physicalContext.setDevice(deviceList);
		// The caller sends this object as it is, so the fields are applied here.
		if (equipFields.getFields() != null) {
			// The filtered result replaces the built context and is cast back; with no fields the
			// built context is returned as it is.
			physicalContext = (TapiEquipmentPhysicalContext) fieldsFilter.apply(physicalContext, equipFields.getFields());
		}
		return physicalContext;
	}

	@Override
	public TapiEquipmentEquipment getTapiEquipment(String deviceUuid, String equipmentUuid, TapiObjectDepthEnumType depth) {
		// From here on, the uuid returned by the DAO is used rather than the one passed in.
		String uuid = tapiEquipmentDao.getEquipmentUuid(deviceUuid, equipmentUuid);
		if (uuid == null) {
			log.info("No equipment {} in device {}", equipmentUuid, deviceUuid);
			return new TapiEquipmentEquipment();
		}
		// Holder uuids and names are read only above DEPTH_1, the only case in which
		// buildEquipment uses them; at DEPTH_1 it gets an empty holder list and no names.
		List<String> holderUuids = new ArrayList<>();
		Map<String, List<TapiCommonNameAndValue>> names = Collections.emptyMap();
		if (depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			for (TapiEquipmentHolder holder : tapiEquipmentDao.getTapiEquipmentContainerHolderUuidDetails(uuid)) {
				holderUuids.add(holder.getUuid());
			}
			// Works on a copy, so adding the equipment's own uuid leaves holderUuids as the plain
			// holder list; one getNames call then covers the equipment and all its holders.
			List<String> owners = new ArrayList<>(holderUuids);
			owners.add(uuid);
			names = tapiEquipmentDao.getNames(owners);
		}
		// The single-entry map lets buildEquipment find the holders under this equipment uuid.
		// Example: at depth 2 the equipment gets its name and holders with uuid only; holders get
		// names from depth 3 up.
		return buildEquipment(uuid, depth, names, Collections.singletonMap(uuid, holderUuids));
	}

	@Override
	public TapiEquipmentAccessPort getTapiEquipmentAccessPort(String deviceUuid, String accessPortUuid, TapiObjectDepthEnumType depth) {
		String uuid = tapiEquipmentDao.getAccessPortUuid(deviceUuid, accessPortUuid);
		if (uuid == null) {
			log.info("No access port {} in device {}", accessPortUuid, deviceUuid);
			return new TapiEquipmentAccessPort();
		}
		// Names are read only above DEPTH_1, the only case in which buildAccessPort sets a name.
		Map<String, List<TapiCommonNameAndValue>> names = depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)
				? tapiEquipmentDao.getNames(Collections.singletonList(uuid)) : Collections.emptyMap();
		return buildAccessPort(uuid, depth, names);
	}

	@Override
	public TapiEquipmentDevice getTapiEquipmentDevice(String deviceUuid, TapiObjectDepthEnumType depth) {
		// An unknown uuid comes back from getDeviceUuids as an empty list and ends in the empty
		// device below; allDevices is false, so child rows are selected for this one device.
		List<TapiEquipmentDevice> devices = buildDevices(tapiEquipmentDao.getDeviceUuids(Collections.singletonList(deviceUuid)), depth, false);
		if (devices.isEmpty()) {
			log.info("No device {}", deviceUuid);
			return new TapiEquipmentDevice();
		}
		return devices.get(0);
	}

	/**
	 * The physical context of the given devices, or of every device when the list is null. The
	 * given uuids are device uuids read from the store (chunks of getListOfUuids), so they are
	 * not read again.
	 */
	private TapiEquipmentPhysicalContext buildPhysicalContext(TapiObjectDepthEnumType depth, List<String> deviceUuids) {
		TapiEquipmentPhysicalContext physicalContext = new TapiEquipmentPhysicalContext();
		// At DEPTH_1 the device list is left unset. Above it, devices are built one level below
		// the context, so a context at depth 2 holds devices with uuid only.
		if (depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			boolean allDevices = deviceUuids == null;
			physicalContext.setDevice(buildDevices(allDevices ? tapiEquipmentDao.getListOfUuids(ElementTypeEnum.DEVICE) : deviceUuids,
					depth.decrement(), allDevices));
		}
		return physicalContext;
	}

	/**
	 * Builds the given (existing) devices. With allDevices the child rows are read for the whole
	 * store in one pass instead of being selected by device.
	 */
	private List<TapiEquipmentDevice> buildDevices(List<String> deviceUuids, TapiObjectDepthEnumType depth, boolean allDevices) {
		List<TapiEquipmentDevice> devices = new ArrayList<>();
		// Names and children are added only above DEPTH_1; childDepth is the level used for
		// equipment and access ports.
		boolean withChildren = depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1);
		TapiObjectDepthEnumType childDepth = depth.decrement();
		// A null selection asks the DAO for rows across the whole store, as allDevices requests.
		List<String> selection = allDevices ? null : deviceUuids;
		Map<String, List<TapiCommonNameAndValue>> names = Collections.emptyMap();
		Map<String, List<String>> equipments = Collections.emptyMap();
		Map<String, List<String>> accessPorts = Collections.emptyMap();
		Map<String, List<String>> holders = Collections.emptyMap();
		// With no devices nothing is read and the loop below adds none, so an empty list is
		// returned.
		if (withChildren && !deviceUuids.isEmpty()) {
			// One name map, keyed by owner uuid, serves devices, equipment, holders and access
			// ports alike and is handed down to every builder.
			names = tapiEquipmentDao.getNamesUnderDevices(selection);
			equipments = tapiEquipmentDao.getEquipmentUuidsByDevice(selection);
			accessPorts = tapiEquipmentDao.getAccessPortUuidsByDevice(selection);
			// Holders are read only when equipment at childDepth is deep enough to list them.
			// Example: devices at depth 2 give childDepth 1, so equipment and access ports carry
			// only uuids and no holder rows are read.
			if (childDepth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				holders = tapiEquipmentDao.getHolderUuidsByEquipment(selection);
			}
		}
		for (String deviceUuid : deviceUuids) {
			TapiEquipmentDevice device = new TapiEquipmentDevice();
			device.setUuid(deviceUuid);
			if (withChildren) {
				// names.get returns null for a device without names, which leaves its name unset.
				device.setName(names.get(deviceUuid));
				List<TapiEquipmentEquipment> equipmentList = new ArrayList<>();
				// getOrDefault gives every device at this depth an equipment list, empty when it
				// has none; access ports below follow the same rule.
				for (String equipmentUuid : equipments.getOrDefault(deviceUuid, Collections.emptyList())) {
					equipmentList.add(buildEquipment(equipmentUuid, childDepth, names, holders));
				}
				device.setEquipment(equipmentList);
				List<TapiEquipmentAccessPort> accessPortList = new ArrayList<>();
				for (String accessPortUuid : accessPorts.getOrDefault(deviceUuid, Collections.emptyList())) {
					accessPortList.add(buildAccessPort(accessPortUuid, childDepth, names));
				}
				device.setAccessPort(accessPortList);
			}
			devices.add(device);
		}
		return devices;
	}

	/**
	 * Above DEPTH_1 the equipment gets its name and its holders one level lower; at DEPTH_1 it
	 * gets only its uuid, and names and holders are not touched.
	 */
	private TapiEquipmentEquipment buildEquipment(String equipmentUuid, TapiObjectDepthEnumType depth, Map<String, List<TapiCommonNameAndValue>> names,
			Map<String, List<String>> holders) {
		TapiEquipmentEquipment equipment = new TapiEquipmentEquipment();
		equipment.setUuid(equipmentUuid);
		if (depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			equipment.setName(names.get(equipmentUuid));
			equipment.setContainedHolder(buildHolders(holders.getOrDefault(equipmentUuid, Collections.emptyList()), depth.decrement(), names));
		}
		return equipment;
	}

	/**
	 * Holders have no children here, so depth only decides whether each one gets its name; the
	 * order follows holderUuids.
	 */
	private List<TapiEquipmentHolder> buildHolders(List<String> holderUuids, TapiObjectDepthEnumType depth, Map<String, List<TapiCommonNameAndValue>> names) {
		List<TapiEquipmentHolder> holderList = new ArrayList<>();
		for (String holderUuid : holderUuids) {
			TapiEquipmentHolder holder = new TapiEquipmentHolder();
			holder.setUuid(holderUuid);
			if (depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				holder.setName(names.get(holderUuid));
			}
			holderList.add(holder);
		}
		return holderList;
	}

	/**
	 * Same rule as the other builders: the name is set only above DEPTH_1.
	 */
	private TapiEquipmentAccessPort buildAccessPort(String accessPortUuid, TapiObjectDepthEnumType depth, Map<String, List<TapiCommonNameAndValue>> names) {
		TapiEquipmentAccessPort accessPort = new TapiEquipmentAccessPort();
		accessPort.setUuid(accessPortUuid);
		if (depth.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			accessPort.setName(names.get(accessPortUuid));
		}
		return accessPort;
	}

	/**
	 * Filters the context under the shared lock and sends it in its wrapper. isLastChunk is set
	 * after filtering (null leaves it out).
	 */
	private void sendFiltered(TapiEquipmentPhysicalContext physicalContext, String fields, ResponseBodyEmitter emitter, Object lock, Boolean isLastChunk)
			throws java.io.IOException {
		TapiEquipmentPhysicalContext filtered;
		// Only the filter call holds the lock; wrapping and sending run outside it.
		synchronized (lock) {
			filtered = (TapiEquipmentPhysicalContext) fieldsFilter.apply(physicalContext, fields);
		}
		// A null filter result becomes an empty context, so the wrapper always carries an object
		// and the end marker can still be set on it.
		if (filtered == null) {
			filtered = new TapiEquipmentPhysicalContext();
		}
		// Set after filtering, so the marker is present whatever the fields select.
		if (isLastChunk != null) {
			filtered.setIsLastChunk(isLastChunk);
		}
		TapiEquipmentPhysicalContextWrapper wrapper = new TapiEquipmentPhysicalContextWrapper();
		wrapper.setTapiEquipmentphysicalContext(filtered);
		// An IOException from send goes up to the emit method, which then completes the emitter
		// with the error.
		emitter.send(wrapper);
	}
}
