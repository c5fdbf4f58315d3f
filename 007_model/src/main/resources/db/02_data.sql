-- Sequence blocks the CSS model ids come from (CSSDBRow._nextSequenceNumber):
--   CONFIGURATION_SEQ: plugins, plugin versions, modules, licences, environments and their
--                      properties, run settings, saved queries;
--   CSS_EXECUTION_SEQ: requests and their inputs, sources and security, process definitions
--                      and their scope, executions and execution logs;
--   CSS_DATALOAD_TRACK_SEQ: data load tracking.
INSERT INTO FF.SEQUENCE_BLOCK (SEQ_NAM, BLOCK_SIZE, MAX_VALUE, NEXT_VALUE, RESET_VALUE, CREATED_ON, CREATED_BY, UPDATED_ON, UPDATED_BY, VERSION_NUMBER)
SELECT V.SEQ_NAM, 100, 9223372036854775807, 1000, 1000, CURRENT_TIMESTAMP, 'SYSTEM', CURRENT_TIMESTAMP, 'SYSTEM', 1
FROM (VALUES ('CONFIGURATION_SEQ'), ('CSS_EXECUTION_SEQ'), ('CSS_DATALOAD_TRACK_SEQ')) AS V(SEQ_NAM)
WHERE NOT EXISTS (SELECT 1 FROM FF.SEQUENCE_BLOCK SB WHERE SB.SEQ_NAM = V.SEQ_NAM);
