-- Ids of the groups of the application owner that the named user belongs to, locally or through
-- an external realm.
-- 1:BindUserName:String:admin
-- 2:BindUserName:String:admin
-- 3:BindApplicationOwner:String:CSS
SELECT G.GROUP_ID
FROM FF.FLX_GROUP G
WHERE (G.GROUP_ID IN (SELECT UG.GROUP_ID FROM FF.FLX_USER_GROUP UG JOIN FF.FLX_USER U ON U.USER_ID = UG.USER_ID WHERE U.USER_NAME = ?)
    OR G.GROUP_ID IN (SELECT UEG.GROUP_ID FROM FF.FLX_USER_EXT_GROUP UEG JOIN FF.FLX_USER U ON U.USER_ID = UEG.USER_ID WHERE U.USER_NAME = ?))
AND G.APPLICATION_OWNER = ?
