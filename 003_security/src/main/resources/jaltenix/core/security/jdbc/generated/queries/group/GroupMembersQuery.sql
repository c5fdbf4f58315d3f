-- Members of the groups of the application owner: local memberships (FLX_USER_GROUP,
-- EXTERNAL_GROUP 'N') and memberships from external realms (FLX_USER_EXT_GROUP, EXTERNAL_GROUP 'Y').
-- The audit columns are those of the membership.
-- 1:BindApplicationOwner:String:CSS
-- 2:BindApplicationOwner:String:CSS
SELECT U.USER_ID,
       U.USER_NAME,
       U.FIRST_NAME,
       U.LAST_NAME,
       U.EMAIL,
       U.IS_ACTIVE,
       UG.CREATED_BY,
       UG.CREATED_ON,
       UG.UPDATED_BY,
       UG.UPDATED_ON,
       UG.VERSION_NUMBER,
       'N' AS EXTERNAL_GROUP,
       G.GROUP_ID,
       G.IS_ACTIVE AS GROUP_IS_ACTIVE,
       G.GROUP_NAME
FROM FF.FLX_USER_GROUP UG
JOIN FF.FLX_USER U ON U.USER_ID = UG.USER_ID
JOIN FF.FLX_GROUP G ON G.GROUP_ID = UG.GROUP_ID
WHERE G.APPLICATION_OWNER = ?
UNION ALL
SELECT U.USER_ID,
       U.USER_NAME,
       U.FIRST_NAME,
       U.LAST_NAME,
       U.EMAIL,
       U.IS_ACTIVE,
       UEG.CREATED_BY,
       UEG.CREATED_ON,
       UEG.UPDATED_BY,
       UEG.UPDATED_ON,
       UEG.VERSION_NUMBER,
       'Y' AS EXTERNAL_GROUP,
       G.GROUP_ID,
       G.IS_ACTIVE AS GROUP_IS_ACTIVE,
       G.GROUP_NAME
FROM FF.FLX_USER_EXT_GROUP UEG
JOIN FF.FLX_USER U ON U.USER_ID = UEG.USER_ID
JOIN FF.FLX_GROUP G ON G.GROUP_ID = UEG.GROUP_ID
WHERE G.APPLICATION_OWNER = ?
