
INSERT INTO tapi_connection_end_point (uuid, topology_uuid, node_uuid, node_edge_point_uuid, layer_protocol_name) VALUES
 ('conn-cep-1', 'conn-topo', 'conn-node-1', 'conn-nep-1', 'ODU'),
 ('conn-cep-2', 'conn-topo', 'conn-node-1', 'conn-nep-1', 'PHOTONIC_MEDIA'),
 ('conn-cep-3', 'conn-topo', 'conn-node-2', 'conn-nep-2', 'ODU'),
 ('conn-cep-4', 'conn-topo', 'conn-node-2', 'conn-nep-2', 'PHOTONIC_MEDIA'),
 ('conn-cep-5', 'conn-topo', 'conn-node-3', 'conn-nep-3', 'PHOTONIC_MEDIA'),
 ('conn-cep-6', 'conn-topo', 'conn-node-3', 'conn-nep-3', 'DSR');
INSERT INTO tapi_connection (uuid, layer_protocol_name) VALUES
 ('conn-c1', 'ODU'), ('conn-c2', 'PHOTONIC_MEDIA'), ('conn-c3', 'DSR');
INSERT INTO tapi_connection_cep (connection_uuid, cep_uuid) VALUES
 ('conn-c1', 'conn-cep-1'), ('conn-c1', 'conn-cep-3'), ('conn-c2', 'conn-cep-2'), ('conn-c2', 'conn-cep-5'),
 ('conn-c3', 'conn-cep-4'), ('conn-c3', 'conn-cep-6');
INSERT INTO tapi_connection_route (connection_uuid, local_id, seq, cep_uuid) VALUES
 ('conn-c1', 'r1', 1, 'conn-cep-1'), ('conn-c1', 'r1', 2, 'conn-cep-3'),
 ('conn-c2', 'stored', 1, 'conn-cep-2'), ('conn-c2', 'stored', 2, 'conn-cep-5');
INSERT INTO tapi_connection_parameter (connection_uuid, value_name, value) VALUES ('conn-c1', 'pm-ber', '1E-12');
INSERT INTO tapi_line_mode_profile (connection_uuid, value_name, value) VALUES ('conn-c1', 'line-mode', 'QPSK');
INSERT INTO tapi_connection_server (connection_uuid, server_connection_uuid) VALUES ('conn-c1', 'conn-c2');
INSERT INTO tapi_ason_connection (connection_uuid) VALUES ('conn-c2');
INSERT INTO tapi_ason_current_route (connection_uuid, seq, cep_uuid) VALUES
 ('conn-c2', 1, 'conn-cep-2'), ('conn-c2', 2, 'conn-cep-4'), ('conn-c2', 3, 'conn-cep-5');
INSERT INTO tapi_uncommissioned_connection (connection_uuid, lifecycle_state) VALUES ('conn-c2', 'PLANNED');

INSERT INTO tapi_connectivity_service (uuid, is_lock_out, is_coordinated_switching_both_ends, is_frozen, is_exclusive) VALUES
 ('conn-s1', false, false, false, true), ('conn-s2', true, false, false, false), ('conn-s3', false, false, true, false);
INSERT INTO tapi_connectivity_service_end_point (service_uuid, local_id, layer_protocol_name, service_interface_point_uuid) VALUES
 ('conn-s1', 'ep1', 'ODU', 'conn-sip-1'), ('conn-s1', 'ep2', 'ODU', 'conn-sip-2'), ('conn-s2', 'ep1', 'DSR', 'conn-sip-3');
INSERT INTO tapi_ason_service_connection (service_uuid, connection_uuid) VALUES ('conn-s1', 'conn-c2');
INSERT INTO tapi_mp_connection (connection_uuid, service_uuid) VALUES ('conn-c3', 'conn-s2');
INSERT INTO tapi_tp_parameter (tp_uuid, value_name, value) VALUES ('conn-sip-1', 'port-rate', '100G');
INSERT INTO tapi_tp_layer_rate (tp_uuid, layer_protocol_qualifier) VALUES ('conn-sip-1', 'ODU4');

INSERT INTO tapi_name (owner_uuid, value_name, value) VALUES
 ('conn-c1', 'USER', 'Conn one'), ('conn-s1', 'USER', 'Service one'), ('conn-cep-1', 'USER', 'Cep one');
