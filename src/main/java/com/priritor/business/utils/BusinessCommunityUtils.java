/*
 * Keeps one organization alias in a process-wide static field, and returns a fixed app id string.
 */
package com.priritor.business.utils;

public class BusinessCommunityUtils {

    private static String org_alias = "";

	public static String getOrg_alias() {
        return org_alias == "" ? "" : org_alias;
    }

    public static void setOrg_alias(String org_alias) {
        BusinessCommunityUtils.org_alias = org_alias;
    }

    public static String getShangMaiAppId(){
    	return "com.shangmai";
    }
}
