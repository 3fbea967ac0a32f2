/*
 * Holds the custom push message permission name as a nested string constant.
 */
package com.galvitia.fd.nanchuanfacecard;

public final class Manifest {
    public static final class permission {
    	
        public static final String JPUSH_MESSAGE = "com.galvitia.fd.nanchuanfacecard.permission.JPUSH_MESSAGE";
    }
}
