/*
 * Holds one report of a game role: its ID, name, level, server, creation time, money count, a
 * free-form extra string, and a dataType saying at which moment the report was made.
 * MaiyouSDK.submitGameData reads only role ID, name, level, server ID and server name from it, so
 * the other fields reach no SDK call in this code.
 */
package com.ixdevel.sdk.utils;

public class UserExtraData {

    //创建角色
    public final static int TYPE_CREATE_ROLE = 1;

    //角色升级
    public final static int TYPE_LEVEL_UP = 2;

    //角色登录
    public final static int TYPE_ENTER_GAME = 3;

    //角色退出游戏
    public final static int TYPE_EXIT_GAME = 5;

    private String roleID;//角色ID
    private String roleName;//角色名字
    /**
     * Kept as a String, so it is passed on without conversion, unlike serverID.
     */
    private String roleLevel;//角色等级
    private String serverName;//所在服务器
    /**
     * Turned into text by appending "" when handed to the SDK, e.g. 1001 becomes "1001".
     */
    private int serverID;//所在服务器ID
    private long roleCTime;//角色创建时间
    private int moneyNum;
    /**
     * Meant to hold one of the TYPE_ constants, but the setter accepts any int without checking.
     */
    private int dataType;//哪个时机调用的 角色创建，进入游戏，升级时，退出游戏
    private String orString;//附加字段

    public int getDataType() {
        return dataType;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public String getOrString() {
        return orString;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setOrString(String orString) {
        this.orString = orString;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
