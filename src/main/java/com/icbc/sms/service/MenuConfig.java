/*
 * Keeps the parsed menu configuration and its "topmenu" entry in static fields shared across the
 * process. getConfig parses the file in the app's files directory on first use, and loadConfig
 * replaces both fields from a given string.
 */
package com.icbc.sms.service;

import com.icbc.sms.crypto.AppUtils;
import com.icbc.sms.crypto.ConfigParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class MenuConfig {
	private static ArrayList topMenu;
	private static HashMap configMap;

	public static HashMap getConfig() {
		if (configMap == null) {
			// If the read fails, the parser gets an empty string instead of an exception.
			configMap = ConfigParser.parseMenuXml(readConfigFile(ICBCApplication.getInstance().getFilesDir() + File.separator + HtmlStorage.configFileName));
		} 
		return configMap;
	}
	
	public static void loadConfig (final String config) {
		configMap = ConfigParser.parseMenuXml(config);
		// The top menu is rebuilt right away so it cannot stay stale after a new map is loaded.
		reloadTopMenu();
	}

	private static String readConfigFile(final String filePath) {
		String configStr = "";
		try {
			configStr = AppUtils.readFile(filePath);
		} catch (Exception e) {
			//do nothing
		}
		return configStr; 
	}
	
	public static ArrayList getTopMenu() {
		if (topMenu == null) {
			reloadTopMenu();
		} 
		return topMenu;
	}
	
	private static void reloadTopMenu() {
		topMenu = (ArrayList) getConfig().get("topmenu");
	}
}
