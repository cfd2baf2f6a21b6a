/*
 * Holds static setup and validation values shared within the app: two date strings, two day counts
 * and two validity flags, each with a plain static getter and setter. Both flags start false, and
 * the strings and counts keep Java defaults until they are set.
 */
package com.ralnelia.translator.l10.main;

public class TSDataType {
	
	static String SETUP_DATE;
	static String VALIDATE_DATE;
	static int VALIDAYS;
	static int LASTDAYS;
	static boolean IsValid = false;
	static boolean IsValid2 = false;
	/**
	 * Fixed values with no accessor, read directly by code in the same package.
	 */
	final static int VALIDATE = 2;
	final static int VALIDATE_EVT_BARGAIN = 6;
	public static String getSETUP_DATE() {
		return SETUP_DATE;
	}
	public static void setSETUP_DATE(String sETUP_DATE) {
		SETUP_DATE = sETUP_DATE;
	}
	
	public static String getVALIDATE_DATE() {
		return VALIDATE_DATE;
	}
	public static void setVALIDATE_DATE(String vALIDATE_DATE) {
		VALIDATE_DATE = vALIDATE_DATE;
	}
	
	public static int getVALIDAYS() {
		return VALIDAYS;
	}
	public static void setVALIDAYS(int vALIDAYS) {
		VALIDAYS = vALIDAYS;
	}
	
	public static int getLASTDAYS() {
		return LASTDAYS;
	}
	public static void setLASTDAYS(int lASTDAYS) {
		LASTDAYS = lASTDAYS;
	}
	public static boolean isIsValid() {
		return IsValid;
	}
	public static void setIsValid(boolean isValid) {
		IsValid = isValid;
	}
	public static boolean isIsValid2() {
		return IsValid2;
	}
	public static void setIsValid2(boolean isValid2) {
		IsValid2 = isValid2;
	}
	
	
}
