package com.zentevia.prizle;

/**
 * Constants for GCM registration: sender id, log tag, server endpoint.
 */
public final class CommonUtilities {

    // Google project id 
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 
    
    /**
     * Tag used on log messages.
     */
    static final String TAG = "GCM";

	 public static final String SERVER_URL = "http://mobile.contest.example/api/android_regid.php";
    
}
