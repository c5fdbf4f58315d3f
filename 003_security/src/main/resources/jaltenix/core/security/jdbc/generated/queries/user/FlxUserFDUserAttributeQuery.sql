-- Users with the values of their user attributes defined for the application owner.
-- 1:BindApplicationOwner:String:CSS
SELECT U.USER_NAME,
       U.USER_ID,
       U.EMAIL,
       U.FIRST_NAME,
       U.LAST_NAME,
       U.IS_ACTIVE,
       UA.ATTRIBUTE_VALUE,
       AD.FD_USER_ATTR_GROUP,
       AD.FD_USER_ATTR_NAME
FROM FF.FLX_USER U
JOIN FF.FLX_USER_ATTRIBUTE UA ON UA.USER_ID = U.USER_ID
JOIN FF.FLX_USER_ATTR_DEF AD ON AD.FD_USER_ATTR_DEF_ID = UA.FD_USER_ATTR_DEF_ID
WHERE AD.APPLICATION_OWNER = ?
