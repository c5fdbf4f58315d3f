-- Permissions granted to the groups of the application owner, one row per group and permission.
-- 1:BindApplicationOwner:String:CSS
SELECT P.PERMISSION_ID,
       P.OBJECT_TYPE,
       P.ACTION_TYPE,
       P.OBJECT_ID,
       G.GROUP_ID,
       G.GROUP_NAME
FROM FF.FLX_GROUP_PERMISSION GP
JOIN FF.FLX_PERMISSION P ON P.PERMISSION_ID = GP.PERMISSION_ID
JOIN FF.FLX_GROUP G ON G.GROUP_ID = GP.GROUP_ID
WHERE G.APPLICATION_OWNER = ?
