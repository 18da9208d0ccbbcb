/*
 * Read-only session record: token, user id and name, organisation ids and name, and user type.
 * BaseApp restores it from preference JSON with Gson, and LoginView.choiceEnt receives a list of
 * these records.
 */
package cc.alvavia.app.baselib.model.entity;

public class UserInfoEntity {
    private String token;
    private String userId;
    private String userName;
    private String orgId;
    private String rootOrgId;
    private String orgName;
    private String userType;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getRootOrgId() {
        return rootOrgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getUserType() {
        return userType;
    }
}
