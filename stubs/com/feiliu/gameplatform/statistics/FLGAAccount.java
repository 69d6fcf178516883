/* Stand-in for the statistics SDK's account calls (see FeiLiuGA): each is logged with its values. */
package com.feiliu.gameplatform.statistics;

import android.util.Log;

public class FLGAAccount {

    public static void setAccountID(String accountId) {
        Log.i(FeiLiuGA.TAG, "setAccountID " + accountId);
    }

    public static void setAccountName(String accountName) {
        Log.i(FeiLiuGA.TAG, "setAccountName " + accountName);
    }

    public static void setAccountType(String accountType) {
        Log.i(FeiLiuGA.TAG, "setAccountType " + accountType);
    }

    public static void setLevel(int level) {
        Log.i(FeiLiuGA.TAG, "setLevel " + level);
    }

    public static void setRoleID(String roleId) {
        Log.i(FeiLiuGA.TAG, "setRoleID " + roleId);
    }

    public static void setRoleName(String roleName) {
        Log.i(FeiLiuGA.TAG, "setRoleName " + roleName);
    }

    public static void setServerID(String serverId) {
        Log.i(FeiLiuGA.TAG, "setServerID " + serverId);
    }

    public static void accountLogin(String accountId, String serverId) {
        Log.i(FeiLiuGA.TAG, "accountLogin " + accountId + " " + serverId);
    }
}
