-- Rows of the bulk inventory tests: one context, SIPs, a topology with nodes and links,
-- connections and connectivity services, devices with access ports.

INSERT INTO tapi_context (uuid) VALUES ('bulk-ctx');
INSERT INTO tapi_name (owner_uuid, value_name, value) VALUES ('bulk-ctx', 'CONTEXT_NAME', 'bulk context');
INSERT INTO tapi_service_interface_point_uuid_fdn_mapper (uuid, administrative_state, operational_state, lifecycle_state, layer_protocol_name) VALUES
    ('bulk-sip-1', 'UNLOCKED', 'ENABLED', 'INSTALLED', 'ODU'),
    ('bulk-sip-2', 'UNLOCKED', 'ENABLED', 'INSTALLED', 'DSR'),
    ('bulk-sip-3', 'LOCKED', 'DISABLED', 'PLANNED', 'PHOTONIC_MEDIA');
INSERT INTO tapi_nw_topology_service (uuid) VALUES ('bulk-nts');
INSERT INTO tapi_topology (uuid, layer_protocol_name) VALUES ('bulk-t1', 'PHOTONIC_MEDIA');
INSERT INTO tapi_node (uuid, topology_uuid, layer_protocol_name) VALUES
    ('bulk-n1', 'bulk-t1', 'PHOTONIC_MEDIA'), ('bulk-n2', 'bulk-t1', 'PHOTONIC_MEDIA'), ('bulk-n3', 'bulk-t1', 'ODU');
INSERT INTO tapi_node_edge_point (uuid, node_uuid, topology_uuid, layer_protocol_name) VALUES
    ('bulk-p1', 'bulk-n1', 'bulk-t1', 'PHOTONIC_MEDIA'), ('bulk-p2', 'bulk-n2', 'bulk-t1', 'PHOTONIC_MEDIA');
INSERT INTO tapi_link (uuid, topology_uuid, layer_protocol_name) VALUES
    ('bulk-l1', 'bulk-t1', 'PHOTONIC_MEDIA'), ('bulk-l2', 'bulk-t1', 'PHOTONIC_MEDIA'), ('bulk-l3', 'bulk-t1', 'ODU');
INSERT INTO tapi_link_node_edge_point (link_uuid, topology_uuid, node_uuid, node_edge_point_uuid) VALUES
    ('bulk-l1', 'bulk-t1', 'bulk-n1', 'bulk-p1'), ('bulk-l1', 'bulk-t1', 'bulk-n2', 'bulk-p2');
INSERT INTO tapi_connection_end_point (uuid, topology_uuid, node_uuid, node_edge_point_uuid, layer_protocol_name) VALUES
    ('bulk-cep-1', 'bulk-t1', 'bulk-n1', 'bulk-p1', 'ODU'), ('bulk-cep-2', 'bulk-t1', 'bulk-n2', 'bulk-p2', 'ODU');
INSERT INTO tapi_connection (uuid, layer_protocol_name) VALUES ('bulk-c1', 'ODU'), ('bulk-c2', 'ODU'), ('bulk-c3', 'DSR');
INSERT INTO tapi_connection_cep (connection_uuid, cep_uuid) VALUES ('bulk-c1', 'bulk-cep-1'), ('bulk-c1', 'bulk-cep-2');
INSERT INTO tapi_connectivity_service (uuid, is_lock_out, is_coordinated_switching_both_ends, is_frozen, is_exclusive) VALUES
    ('bulk-s1', false, false, false, true), ('bulk-s2', false, false, false, false), ('bulk-s3', false, false, false, false);
INSERT INTO tapi_connectivity_service_end_point (service_uuid, local_id, layer_protocol_name, service_interface_point_uuid) VALUES
    ('bulk-s1', 'ep1', 'ODU', 'bulk-sip-1'), ('bulk-s1', 'ep2', 'ODU', 'bulk-sip-2');
INSERT INTO tapi_device (uuid) VALUES ('bulk-dev-1'), ('bulk-dev-2'), ('bulk-dev-3');
INSERT INTO tapi_name (owner_uuid, value_name, value) VALUES ('bulk-dev-1', 'DEVICE_NAME', 'Zürich Ω');
INSERT INTO tapi_equipment (uuid, device_uuid) VALUES ('bulk-eq-1', 'bulk-dev-1');
INSERT INTO tapi_access_port (uuid, device_uuid) VALUES ('bulk-ap-1', 'bulk-dev-1'), ('bulk-ap-2', 'bulk-dev-2'), ('bulk-ap-3', 'bulk-dev-3');
INSERT INTO tapi_name (owner_uuid, value_name, value) VALUES
    ('bulk-sip-1', 'SIP_NAME', 'sip one'), ('bulk-t1', 'topology-name', 'bulk topology'), ('bulk-n1', 'node-name', 'NE-1'),
    ('bulk-l1', 'link-name', 'NE-1/NE-2'), ('bulk-c1', 'USER', 'conn one'), ('bulk-s1', 'USER', 'service one'),
    ('bulk-dev-1', 'NE-NAME', 'NE-1'), ('bulk-ap-1', 'PORT-NAME', '1-1-1');
