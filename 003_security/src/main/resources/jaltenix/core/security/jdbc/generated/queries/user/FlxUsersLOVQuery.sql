-- Users for lists of values; the internal user is left out.
SELECT U.USER_ID,
       U.USER_NAME,
       U.IS_ACTIVE
FROM FF.FLX_USER U
WHERE U.INTERNAL = 'N'
ORDER BY USER_NAME
