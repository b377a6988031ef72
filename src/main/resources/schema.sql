CREATE TABLE IF NOT EXISTS tapi_parameter (
    parameter_name VARCHAR(255) PRIMARY KEY,
    parameter_value TEXT
);

CREATE TABLE IF NOT EXISTS tapi_name (
    owner_uuid VARCHAR(64) NOT NULL,
    value_name VARCHAR(255) NOT NULL,
    value TEXT,
    PRIMARY KEY (owner_uuid, value_name)
);

CREATE TABLE IF NOT EXISTS tapi_context (
    uuid VARCHAR(64) PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS tapi_service_interface_point_uuid_fdn_mapper (
    uuid VARCHAR(64) PRIMARY KEY,
    administrative_state VARCHAR(32),
    operational_state VARCHAR(32),
    lifecycle_state VARCHAR(32),
    layer_protocol_name VARCHAR(64),
    -- the leaf-list supported-layer-protocol-qualifier, comma-separated
    supported_layer_protocol_qualifier TEXT
);

-- Topology part of the store: topologies, the network topology service, nodes, links, the node edge
-- points each link ends at, and the node edge points each node owns. Names are in tapi_name.
-- A layer-protocol-name list is held as comma separated values.

CREATE TABLE IF NOT EXISTS tapi_nw_topology_service (
    uuid VARCHAR(64) PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS tapi_topology (
    uuid VARCHAR(64) PRIMARY KEY,
    layer_protocol_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tapi_node (
    uuid VARCHAR(64) PRIMARY KEY,
    topology_uuid VARCHAR(64) NOT NULL,
    layer_protocol_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tapi_link (
    uuid VARCHAR(64) PRIMARY KEY,
    topology_uuid VARCHAR(64) NOT NULL,
    layer_protocol_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tapi_link_node_edge_point (
    link_uuid VARCHAR(64) NOT NULL,
    topology_uuid VARCHAR(64) NOT NULL,
    node_uuid VARCHAR(64) NOT NULL,
    node_edge_point_uuid VARCHAR(64) NOT NULL,
    PRIMARY KEY (link_uuid, node_edge_point_uuid)
);

CREATE TABLE IF NOT EXISTS tapi_node_edge_point (
    uuid VARCHAR(64) PRIMARY KEY,
    node_uuid VARCHAR(64) NOT NULL,
    topology_uuid VARCHAR(64) NOT NULL,
    layer_protocol_name VARCHAR(64)
);

CREATE INDEX IF NOT EXISTS tapi_node_topology_idx ON tapi_node (topology_uuid);
CREATE INDEX IF NOT EXISTS tapi_link_topology_idx ON tapi_link (topology_uuid);
CREATE INDEX IF NOT EXISTS tapi_node_edge_point_node_idx ON tapi_node_edge_point (node_uuid);

-- Connectivity part: connections, connectivity services, connection end points and the data sets
-- that shape them. Names of every object are in tapi_name (schema.sql).

CREATE TABLE IF NOT EXISTS tapi_connection (
    uuid VARCHAR(64) PRIMARY KEY,
    layer_protocol_name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS tapi_connectivity_service (
    uuid VARCHAR(64) PRIMARY KEY,
    is_lock_out BOOLEAN,
    is_coordinated_switching_both_ends BOOLEAN,
    is_frozen BOOLEAN,
    is_exclusive BOOLEAN
);

CREATE TABLE IF NOT EXISTS tapi_connectivity_service_end_point (
    service_uuid VARCHAR(64) NOT NULL,
    local_id VARCHAR(64) NOT NULL,
    layer_protocol_name VARCHAR(64),
    service_interface_point_uuid VARCHAR(64),
    PRIMARY KEY (service_uuid, local_id)
);

CREATE TABLE IF NOT EXISTS tapi_connection_end_point (
    uuid VARCHAR(64) PRIMARY KEY,
    topology_uuid VARCHAR(64) NOT NULL,
    node_uuid VARCHAR(64) NOT NULL,
    node_edge_point_uuid VARCHAR(64) NOT NULL,
    layer_protocol_name VARCHAR(64)
);

-- cepTask: the end points of each connection
CREATE TABLE IF NOT EXISTS tapi_connection_cep (
    connection_uuid VARCHAR(64) NOT NULL,
    cep_uuid VARCHAR(64) NOT NULL,
    PRIMARY KEY (connection_uuid, cep_uuid)
);

-- route of each connection, in order
CREATE TABLE IF NOT EXISTS tapi_connection_route (
    connection_uuid VARCHAR(64) NOT NULL,
    local_id VARCHAR(64) NOT NULL,
    seq INTEGER NOT NULL,
    cep_uuid VARCHAR(64) NOT NULL,
    PRIMARY KEY (connection_uuid, local_id, seq)
);

-- connection parameters (PM name/value details)
CREATE TABLE IF NOT EXISTS tapi_connection_parameter (
    connection_uuid VARCHAR(64) NOT NULL,
    value_name VARCHAR(255) NOT NULL,
    value TEXT,
    PRIMARY KEY (connection_uuid, value_name)
);

-- server (lower) connections of a connection
CREATE TABLE IF NOT EXISTS tapi_connection_server (
    connection_uuid VARCHAR(64) NOT NULL,
    server_connection_uuid VARCHAR(64) NOT NULL,
    PRIMARY KEY (connection_uuid, server_connection_uuid)
);

-- tpTask and tpLayerRateTask: parameters and layer-rate qualifier of a termination point (SIP uuid)
CREATE TABLE IF NOT EXISTS tapi_tp_parameter (
    tp_uuid VARCHAR(64) NOT NULL,
    value_name VARCHAR(255) NOT NULL,
    value TEXT,
    PRIMARY KEY (tp_uuid, value_name)
);

CREATE TABLE IF NOT EXISTS tapi_tp_layer_rate (
    tp_uuid VARCHAR(64) PRIMARY KEY,
    layer_protocol_qualifier VARCHAR(64)
);

-- asonConnectionIdsTask: control-plane routed connections
CREATE TABLE IF NOT EXISTS tapi_ason_connection (
    connection_uuid VARCHAR(64) PRIMARY KEY
);

-- asonRoutedTask: current route of an ASON connection, in order
CREATE TABLE IF NOT EXISTS tapi_ason_current_route (
    connection_uuid VARCHAR(64) NOT NULL,
    seq INTEGER NOT NULL,
    cep_uuid VARCHAR(64) NOT NULL,
    PRIMARY KEY (connection_uuid, seq)
);

-- ASON connectivity service to its connections
CREATE TABLE IF NOT EXISTS tapi_ason_service_connection (
    service_uuid VARCHAR(64) NOT NULL,
    connection_uuid VARCHAR(64) NOT NULL,
    PRIMARY KEY (service_uuid, connection_uuid)
);

-- lineModeProfileDataTask: line mode profile of a connection
CREATE TABLE IF NOT EXISTS tapi_line_mode_profile (
    connection_uuid VARCHAR(64) NOT NULL,
    value_name VARCHAR(255) NOT NULL,
    value TEXT,
    PRIMARY KEY (connection_uuid, value_name)
);

-- mpConnectionDataTask: management-plane connection to the service it supports
CREATE TABLE IF NOT EXISTS tapi_mp_connection (
    connection_uuid VARCHAR(64) PRIMARY KEY,
    service_uuid VARCHAR(64) NOT NULL
);

-- uncommissionedConnectionDataTask: lifecycle state of a connection not yet commissioned
CREATE TABLE IF NOT EXISTS tapi_uncommissioned_connection (
    connection_uuid VARCHAR(64) PRIMARY KEY,
    lifecycle_state VARCHAR(32) NOT NULL
);

CREATE TABLE IF NOT EXISTS tapi_device (
    uuid VARCHAR(64) PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS tapi_equipment (
    uuid VARCHAR(64) PRIMARY KEY,
    device_uuid VARCHAR(64) NOT NULL
);
CREATE INDEX IF NOT EXISTS tapi_equipment_device_idx ON tapi_equipment (device_uuid);

CREATE TABLE IF NOT EXISTS tapi_holder (
    uuid VARCHAR(64) PRIMARY KEY,
    equipment_uuid VARCHAR(64) NOT NULL
);
CREATE INDEX IF NOT EXISTS tapi_holder_equipment_idx ON tapi_holder (equipment_uuid);

CREATE TABLE IF NOT EXISTS tapi_access_port (
    uuid VARCHAR(64) PRIMARY KEY,
    device_uuid VARCHAR(64) NOT NULL
);
CREATE INDEX IF NOT EXISTS tapi_access_port_device_idx ON tapi_access_port (device_uuid);

CREATE TABLE IF NOT EXISTS tapi_oms_span (
    uuid VARCHAR(64) PRIMARY KEY,
    operational_state VARCHAR(32)
);

-- span end points as NE:PORT, up to four per span, in the order given by position
CREATE TABLE IF NOT EXISTS tapi_oms_span_end_point (
    oms_span_uuid VARCHAR(64) NOT NULL,
    position INTEGER NOT NULL CHECK (position BETWEEN 1 AND 4),
    end_point VARCHAR(255) NOT NULL,
    PRIMARY KEY (oms_span_uuid, position)
);

CREATE TABLE IF NOT EXISTS tapi_oms_span_connection (
    oms_span_uuid VARCHAR(64) NOT NULL,
    connection_uuid VARCHAR(64) NOT NULL,
    PRIMARY KEY (oms_span_uuid, connection_uuid)
);
