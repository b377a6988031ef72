
insert into tapi_context (uuid) values ('common-ctx');
insert into tapi_name (owner_uuid, value_name, value) values ('common-ctx', 'CONTEXT_NAME', 'common test context');
insert into tapi_service_interface_point_uuid_fdn_mapper (uuid, administrative_state, operational_state, lifecycle_state, layer_protocol_name, supported_layer_protocol_qualifier) values
    ('common-sip-1', 'UNLOCKED', 'ENABLED', 'INSTALLED', 'PHOTONIC_MEDIA', 'PHOTONIC_LAYER_QUALIFIER_OTSi'),
    ('common-sip-2', 'LOCKED', 'DISABLED', 'PLANNED', 'ODU', 'ODU_TYPE_ODU2,ODU_TYPE_ODU4'),
    ('common-sip-3', 'UNLOCKED', 'ENABLED', 'INSTALLED', 'DSR', 'DIGITAL_SIGNAL_TYPE_10_GigE_LAN');
insert into tapi_name (owner_uuid, value_name, value) values ('common-sip-1', 'SIP_NAME', 'sip one');
