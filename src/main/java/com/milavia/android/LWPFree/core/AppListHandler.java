/*
 * SAX calls startDocument once and then startElement for each element, so each parse fills a fresh
 * list that readers reach through the static field.
 */
package com.milavia.android.LWPFree.core;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for the more-apps list: each &lt;app name="…" link="…" icon="…"/&gt; element becomes
 * one ApplicationBean in appList.
 */
public class AppListHandler extends DefaultHandler {
	public static List<ApplicationBean> appList = new ArrayList<ApplicationBean>();

	@Override
	public void startDocument() {
		// Replacing the list instead of clearing it leaves any list a reader already holds
		// untouched.
		appList = new ArrayList<ApplicationBean>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if ("app".equals(qName)) {
			ApplicationBean bean = new ApplicationBean();
			// A missing attribute gives null.
			bean.setAppName(attributes.getValue("name"));
			bean.setPlayStoreLink(attributes.getValue("link"));
			bean.setIconLink(attributes.getValue("icon"));
			appList.add(bean);
		}
	}
}
