-- Topology rows of the topology tests: one topology of three nodes, four owned edge points and
-- two links, the network topology service, and their names.

INSERT INTO tapi_nw_topology_service (uuid) VALUES ('topo-nts');
INSERT INTO tapi_topology (uuid, layer_protocol_name) VALUES ('topo-t1', 'PHOTONIC_MEDIA,ODU');
INSERT INTO tapi_node (uuid, topology_uuid, layer_protocol_name) VALUES
    ('topo-n1', 'topo-t1', 'PHOTONIC_MEDIA'),
    ('topo-n2', 'topo-t1', 'PHOTONIC_MEDIA'),
    ('topo-n3', 'topo-t1', 'ODU');
INSERT INTO tapi_node_edge_point (uuid, node_uuid, topology_uuid, layer_protocol_name) VALUES
    ('topo-p11', 'topo-n1', 'topo-t1', 'PHOTONIC_MEDIA'),
    ('topo-p12', 'topo-n1', 'topo-t1', 'PHOTONIC_MEDIA'),
    ('topo-p21', 'topo-n2', 'topo-t1', 'PHOTONIC_MEDIA'),
    ('topo-p31', 'topo-n3', 'topo-t1', 'ODU');
INSERT INTO tapi_link (uuid, topology_uuid, layer_protocol_name) VALUES
    ('topo-l1', 'topo-t1', 'PHOTONIC_MEDIA'),
    ('topo-l2', 'topo-t1', 'PHOTONIC_MEDIA');
INSERT INTO tapi_link_node_edge_point (link_uuid, topology_uuid, node_uuid, node_edge_point_uuid) VALUES
    ('topo-l1', 'topo-t1', 'topo-n1', 'topo-p11'),
    ('topo-l1', 'topo-t1', 'topo-n2', 'topo-p21'),
    ('topo-l2', 'topo-t1', 'topo-n1', 'topo-p12'),
    ('topo-l2', 'topo-t1', 'topo-n3', 'topo-p31');
INSERT INTO tapi_name (owner_uuid, value_name, value) VALUES
    ('topo-nts', 'nw-topology-service-name', 'Network Topology Service'),
    ('topo-t1', 'topology-name', 'Network Topology'),
    ('topo-n1', 'node-name', 'NE-1'),
    ('topo-n2', 'node-name', 'NE-2'),
    ('topo-n3', 'node-name', 'NE-3'),
    ('topo-l1', 'link-name', 'NE-1/NE-2'),
    ('topo-l2', 'link-name', 'NE-1/NE-3'),
    ('topo-p11', 'nep-name', 'NE-1/1'),
    ('topo-p11', 'plug-id-inter-domain-local-id', 'local-11'),
    ('topo-p11', 'plug-id-inter-domain-remote-id', 'remote-11'),
    ('topo-p12', 'nep-name', 'NE-1/2'),
    ('topo-p21', 'nep-name', 'NE-2/1'),
    ('topo-p31', 'nep-name', 'NE-3/1');
