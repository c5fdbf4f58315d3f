-- Groups of the application owner for lists of values.
-- 1:BindApplicationOwner:String:CSS
SELECT G.GROUP_ID,
       G.GROUP_NAME,
       G.DESCRIPTION,
       G.IS_ACTIVE
FROM FF.FLX_GROUP G
WHERE G.APPLICATION_OWNER = ?
ORDER BY GROUP_NAME
