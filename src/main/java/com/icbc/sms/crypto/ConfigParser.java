package com.icbc.sms.crypto;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class ConfigParser {
	public static HashMap parseMenuXml(String menuXml) {
		HashMap tmpMenuCache = new HashMap();
		try {
			XmlPullParser menuXmlPullParser = Xml.newPullParser();
			menuXmlPullParser.setInput(new StringReader(menuXml));
			menuXmlPullParser.next();
			int eventType = menuXmlPullParser.getEventType();
			List<HashMap> submenulist = null;
			String menuid = "", menuname = "";
			HashMap submenu = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String elementName = menuXmlPullParser.getName();
				// 开始元素事件
				if (eventType == XmlPullParser.START_TAG) {
					if ("menu".equals(elementName)) {
						submenulist = new ArrayList<HashMap>();
						menuid = menuXmlPullParser.getAttributeValue(null, "id");
						menuname = menuXmlPullParser.getAttributeValue(null, "name");
					}
					if ("submenu".equals(elementName)) {
						submenu = new HashMap();
						submenu.put("id", menuXmlPullParser.getAttributeValue(null, "id"));
						submenu.put("name", menuXmlPullParser.getAttributeValue(null, "name"));
						submenu.put("show", menuXmlPullParser.getAttributeValue(null, "show"));
						submenu.put("type", menuXmlPullParser.getAttributeValue(null, "type"));
						submenu.put("parentmenuid", menuid);
						submenu.put("menuname", menuname);
						try {
							submenu.put("icon", menuXmlPullParser.getAttributeValue(null, "icon"));
						} catch (Exception e) {
							submenu.put("icon", "");
						}
					}
					if ("help".equals(elementName)) {
						submenu.put("help", menuXmlPullParser.nextText());
					}
					if ("param".equals(elementName)) {
						submenu.put("param", menuXmlPullParser.nextText());
					}
					if ("signature".equals(elementName)) {
						submenu.put("signature", menuXmlPullParser.nextText());
					}
				}
				// 结束元素事件
				if (eventType == XmlPullParser.END_TAG) {
					if ("menu".equals(elementName)) {
						tmpMenuCache.put(menuid, submenulist);
					}
					if ("submenu".equals(elementName)) {
						if (submenu.get("show").equals("1")) {
							submenulist.add(submenu);
						}
					}
				}
				eventType = menuXmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmpMenuCache;
	}
}
