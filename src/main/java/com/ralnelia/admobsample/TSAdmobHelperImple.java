/*
 * Sets up the shared ad helper as a lazily created singleton. The constructor registers a Korean
 * ad unit ID for each ad size and a fixed list of test devices, and the first getInstance call
 * sets the default IDs. With the debug flag false, the ADMOB_ONLY IDs are chosen, and requestAd
 * uses the stored test devices only in debug mode.
 */
package com.ralnelia.admobsample;

import com.google.android.gms.ads.AdSize;
import com.ralnelia.google.admob.TSAdmobHelper;

public final class TSAdmobHelperImple extends TSAdmobHelper {
	private final static boolean ADMOB_DEBUG_MODE = false;
	public final static String[] ADMOB_DEBUG_DEVICES = {
		"457FDC03F1EB06FDD3444904A9CBC001",
		"E14F0FFC6479C289F108770C2A5FAA6D",
		"11501CDFA9DA29DE6C08128B389238B9"
	};
	
    private final static String ADMOB_BANNER_ADMOB_ONLY = "YOUR_BANNER_AD_UNIT_ID";
    private final static String ADMOB_300_250_ADMOB_ONLY = "YOUR_MRECT_AD_UNIT_ID";	
    
    private final static String ADMOB_BANNER_HOUSEAD_ONLY = "YOUR_BANNER_AD_UNIT_ID";
    private final static String ADMOB_300_250_HOUSEAD_ONLY = "YOUR_MRECT_AD_UNIT_ID";
	
	
	private static TSAdmobHelperImple singletone;
	
	static public TSAdmobHelperImple getInstance(){
		// Only the first call sets the default IDs; later calls return the same instance
		// unchanged.
		if(singletone == null){
			singletone = new TSAdmobHelperImple();
			
			// set default publisher IDs (BANNER and MEDIUM_RECTANGLE)
			singletone.setDefaultPublisherID(AdSize.BANNER,
						ADMOB_DEBUG_MODE ? ADMOB_BANNER_HOUSEAD_ONLY : ADMOB_BANNER_ADMOB_ONLY);
			singletone.setDefaultPublisherID(AdSize.MEDIUM_RECTANGLE,
						ADMOB_DEBUG_MODE ? ADMOB_300_250_HOUSEAD_ONLY : ADMOB_300_250_ADMOB_ONLY);
		}
		return singletone;
	}
	
	private TSAdmobHelperImple(){
		super(ADMOB_DEBUG_MODE);		
		// publisher IDs for Korea
		addPublisherID(AdSize.BANNER, "kr", 	ADMOB_DEBUG_MODE ? ADMOB_BANNER_HOUSEAD_ONLY : ADMOB_BANNER_ADMOB_ONLY);
		addPublisherID(AdSize.MEDIUM_RECTANGLE, "kr", ADMOB_DEBUG_MODE ? ADMOB_300_250_HOUSEAD_ONLY : ADMOB_300_250_ADMOB_ONLY);
		
		for(int i=0; i<ADMOB_DEBUG_DEVICES.length; i++){
			addTestDevice(ADMOB_DEBUG_DEVICES[i]);
		}
	}
}
