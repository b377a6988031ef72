
INSERT INTO tapi_device (uuid) VALUES ('equip-dev-1'), ('equip-dev-2'), ('equip-dev-3');
INSERT INTO tapi_equipment (uuid, device_uuid) VALUES
    ('equip-eq-1a', 'equip-dev-1'), ('equip-eq-1b', 'equip-dev-1'), ('equip-eq-2a', 'equip-dev-2');
INSERT INTO tapi_holder (uuid, equipment_uuid) VALUES
    ('equip-h-1a1', 'equip-eq-1a'), ('equip-h-1a2', 'equip-eq-1a'), ('equip-h-2a1', 'equip-eq-2a');
INSERT INTO tapi_access_port (uuid, device_uuid) VALUES
    ('equip-ap-1a', 'equip-dev-1'), ('equip-ap-1b', 'equip-dev-1'), ('equip-ap-3a', 'equip-dev-3');
INSERT INTO tapi_name (owner_uuid, value_name, value) VALUES
    ('equip-dev-1', 'NE-NAME', 'NE-1'), ('equip-eq-1a', 'EQUIPMENT-NAME', 'CARD-1'),
    ('equip-h-1a1', 'HOLDER-NAME', 'SLOT-1'), ('equip-ap-1a', 'PORT-NAME', '1-1-1'),
    ('equip-span-1', 'OMS-SPAN-NAME', 'NE-1 to NE-2');

INSERT INTO tapi_oms_span (uuid, operational_state) VALUES ('equip-span-1', 'ENABLED'), ('equip-span-2', 'DISABLED');
INSERT INTO tapi_oms_span_end_point (oms_span_uuid, position, end_point) VALUES
    ('equip-span-1', 1, 'NE-1:1-1-1'), ('equip-span-1', 2, 'NE-2:1-1-2'),
    ('equip-span-2', 1, 'NE-3:1'), ('equip-span-2', 2, 'NE-3:2'), ('equip-span-2', 3, 'NE-4:1'), ('equip-span-2', 4, 'NE-4:2');
INSERT INTO tapi_oms_span_connection (oms_span_uuid, connection_uuid) VALUES
    ('equip-span-1', 'equip-conn-1'), ('equip-span-1', 'equip-conn-2');
