-- Users with their account cross references: the values of the user attributes of the
-- application owner (every user, with empty values where none is set).
-- 1:BindApplicationOwner:String:CSS
SELECT U.USER_ID,
       U.USER_NAME,
       U.FIRST_NAME,
       U.LAST_NAME,
       U.EMAIL,
       U.IS_ACTIVE,
       UA.ATTRIBUTE_VALUE,
       AD.FD_USER_ATTR_NAME
FROM FF.FLX_USER U
LEFT JOIN FF.FLX_USER_ATTRIBUTE UA ON UA.USER_ID = U.USER_ID
LEFT JOIN FF.FLX_USER_ATTR_DEF AD ON AD.FD_USER_ATTR_DEF_ID = UA.FD_USER_ATTR_DEF_ID AND AD.APPLICATION_OWNER = ?
