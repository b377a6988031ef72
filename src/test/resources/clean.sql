-- Empties every table, so that each test class sees only the rows it loads.
TRUNCATE tapi_parameter, tapi_name, tapi_context, tapi_service_interface_point_uuid_fdn_mapper, 
tapi_nw_topology_service, tapi_topology, tapi_node, tapi_link, tapi_link_node_edge_point, 
tapi_node_edge_point, tapi_connection, tapi_connectivity_service, tapi_connectivity_service_end_point, 
tapi_connection_end_point, tapi_connection_cep, tapi_connection_route, tapi_connection_parameter, 
tapi_connection_server, tapi_tp_parameter, tapi_tp_layer_rate, tapi_ason_connection, tapi_ason_current_route, 
tapi_ason_service_connection, tapi_line_mode_profile, tapi_mp_connection, tapi_uncommissioned_connection, 
tapi_device, tapi_equipment, tapi_holder, tapi_access_port, tapi_oms_span, tapi_oms_span_end_point, 
tapi_oms_span_connection;
