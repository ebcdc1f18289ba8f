-- The team tables of business management that TeamOperateServiceOp writes back to.
CREATE TABLE IF NOT EXISTS t_pmps_boteam (fentryid BIGINT PRIMARY KEY, fmemberid BIGINT, fdptid BIGINT);
CREATE TABLE IF NOT EXISTS t_pmps_boteam_l (fentryid BIGINT PRIMARY KEY, fposition VARCHAR(255));
