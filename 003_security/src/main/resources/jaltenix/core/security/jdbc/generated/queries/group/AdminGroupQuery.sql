-- Groups of the application owner that hold the administration permission
-- (object type "*", no action type, no object id).
-- 1:BindApplicationOwner:String:CSS
SELECT G.GROUP_ID,
       G.GROUP_NAME,
       G.IS_ACTIVE
FROM FF.FLX_GROUP G
WHERE G.APPLICATION_OWNER = ?
AND EXISTS (SELECT 1
            FROM FF.FLX_GROUP_PERMISSION GP
            JOIN FF.FLX_PERMISSION P ON P.PERMISSION_ID = GP.PERMISSION_ID
            WHERE GP.GROUP_ID = G.GROUP_ID
            AND P.OBJECT_TYPE = '*'
            AND P.ACTION_TYPE IS NULL
            AND P.OBJECT_ID IS NULL)
