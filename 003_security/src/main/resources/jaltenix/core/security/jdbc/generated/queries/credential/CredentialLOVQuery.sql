-- Credentials (of 002_credential's FF.CREDENTIAL) that realms may name as their system password.
SELECT C.CREDENTIAL_ID,
       C.CREDENTIAL_NAME,
       C.CREDENTIAL_TYPE
FROM FF.CREDENTIAL C
ORDER BY CREDENTIAL_NAME
