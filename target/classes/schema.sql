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
