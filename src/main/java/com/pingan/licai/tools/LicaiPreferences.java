/*
 * Reads and writes the app's settings in one private SharedPreferences file. Each setter opens an
 * editor and commits synchronously. Each getter has a default for a missing key: an empty string,
 * 0, or true for the first-start and subscribe flags. All members are static.
 */
package com.pingan.licai.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.pingan.licai.common.LicaiApplication;

public enum LicaiPreferences {
	INSTANCE;

	private static final String SHARED_PREFERENCES_NAME = "SHARED_PREFERENCES_PA_LICAI";
	private static final String LAST_REQUEST_BANK_LIST_TIME = "last_request_bank_list_time";
	private static final String BANK_LIST = "bank_list";
	private static final String USER_NAME = "user_name";
	private static final String LOCATE_CITY = "locate_city";
	private static final String HOT_CITIES = "hot_cities";
	private static final String HOT_BANKS = "hot_banks";
	private static final String SUBSCRIBE_SWITCHER_OPEN = "subscribe_switcher_open";
	private static final String FIRST_STARTED = "first_started";

	/**
	 * Removes every key, so each getter falls back to its default and isFirstStarted returns true
	 * again.
	 */
	public static void clearAll() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.clear();
		editor.commit();
	}

	public static void setBankListTime(long millis){
		getPreferences().edit().putLong(LAST_REQUEST_BANK_LIST_TIME, millis).commit();
	}

	public static void setLocateCity(String city) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(LOCATE_CITY, city);
		editor.commit();
	}

	public static void setSubscribeSwitchOpen(boolean on){
		getPreferences().edit().putBoolean(SUBSCRIBE_SWITCHER_OPEN,on).commit();
	}
	
	public static String getLocateCity() {
		return getPreferences().getString(LOCATE_CITY, "");
	}
	
	public static void setHotCities(String hotCities) {
		SharedPreferences.Editor editor = getPreferences().edit();
		// Stores the text Base64-encoded from default-charset bytes. getHotCities reverses this,
		// and CityBankIndexHelper splits the result on spaces.
		editor.putString(HOT_CITIES, new String(Base64.encode(hotCities.getBytes(), Base64.DEFAULT)));
		editor.commit();
	}
	
	public static String getHotCities() {
		String encode = getPreferences().getString(HOT_CITIES, "");
		return new String(Base64.decode(encode, Base64.DEFAULT));
	}
	
	public static void setHotBanks(String hotBanks) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(HOT_BANKS, new String(Base64.encode(hotBanks.getBytes(), Base64.DEFAULT)));
		editor.commit();
	}
	
	public static String getHotBanks() {
		String encode = getPreferences().getString(HOT_BANKS, "");
		return new String(Base64.decode(encode, Base64.DEFAULT));
	}

	public static void setBankList(String bankList){
		// Holds the raw bank-list JSON that CityBankIndexHelper parses into BankListBody.
		getPreferences().edit().putString(BANK_LIST, bankList).commit();
	}

	public static void setUserName(String userId){
		getPreferences().edit().putString(USER_NAME, userId).commit();
	}

	/**
	 * Stays true until markFirstStartedDone writes false.
	 */
	public static boolean isFirstStarted(){
		return getPreferences().getBoolean(FIRST_STARTED, true);
	}

	public static void markFirstStartedDone(){
		getPreferences().edit().putBoolean(FIRST_STARTED, false).commit();
	}

	public static boolean isSubscribeSwitchOpen(){
		// Defaults to open when never set.
		return getPreferences().getBoolean(SUBSCRIBE_SWITCHER_OPEN, true);
	}
	
	public static long getBankListTime(){
		return getPreferences().getLong(LAST_REQUEST_BANK_LIST_TIME, 0);
	}

	public static String getBankList(){
		return getPreferences().getString(BANK_LIST, "");
	}

	public static void clearBankList(){
		setBankList("");
	}

	public static String getUserName(){
		return getPreferences().getString(USER_NAME, "");
	}

	private static SharedPreferences getPreferences() {
		// Fetches the file on every call, so LicaiApplication.instance must be set before any
		// method here runs.
		return LicaiApplication.instance.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
