/*
 * Decides whether a compatibility rule applies to an app on the current device, using rules parsed
 * once from the R.xml.rules resource into a static map keyed by package name. isCompatRuleApplied
 * builds the map on its first call, so getReplacement returns null until that call has run. Each
 * Rule holds device filters and replacement apps. The parser attaches filter and replacement tags
 * to the most recently read rule, and replaceFilter tags to the most recent replacement.
 */
package com.ralnevo.privateme.business.compat;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.display.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class CompatRules {
	/**
	 * Null until the first isCompatRuleApplied call. Once set it is never rebuilt, even when
	 * parsing stopped early on an error.
	 */
	private static HashMap<String, Rule> rulesByPackage;
	/**
	 * Device-wide checks tried before the per-package rule; a match here applies to every app
	 * passed in.
	 */
	private static ArrayList<DeviceMatcher> matchers;
	
    public static boolean isCompatRuleApplied(AppModel model) {
		if (model == null)
			return false;
		
		if (matchers == null)
			matchers = new ArrayList<DeviceMatcher>(2);
		
		if (rulesByPackage == null) {
			rulesByPackage = new HashMap<String, Rule>();
			
    		XmlResourceParser parser = PrivateApp.getContext().getResources().getXml(R.xml.rules);
    		
    		try {
    			int eventType = parser.getEventType();
    			String name = null;
    			Rule rule = null;
    			Replacement replacement = null;
    			
    			// Walks the XML events in document order, so a tag's parent context is the last
    			// rule or replacement seen before it.
    			while (eventType != XmlResourceParser.END_DOCUMENT){
                    if (eventType == XmlResourceParser.START_TAG) {
	    				name = parser.getName();
	    				
	    				if ("rule".equalsIgnoreCase(name)) {
	    					String packageName = parser.getAttributeValue(null, "name");
	    					
	    					if (!LocaleUtils.isEmpty(packageName)) {
	    						rule = new Rule();
	    						rulesByPackage.put(packageName, rule);
	    					}
	    				} else if ("filter".equalsIgnoreCase(name)) {
	    					// Filter tags that come before any named rule are dropped.
	    					if (rule != null) {
	    						String versions = parser.getAttributeValue(null, "versions");
	    						String manufacturers = parser.getAttributeValue(null, "manufacturers");
	    						String models = parser.getAttributeValue(null, "models");
	    						
	    						// Attribute lists are split on commas, e.g. versions "19, 21"
	    						// gives "19" and " 21"; Rule.addFilter then lowercases and trims
	    						// each entry.
	    						rule.addFilter(
	    							versions != null ?		versions.split(",")		: null,
	    							manufacturers != null ? manufacturers.split(",") : null,
	    							models != null ? 		models.split(",") 		: null);
	    					}
	    				} else if ("replacement".equalsIgnoreCase(name)) {
	    					if (rule != null) {
		    					String pkg = parser.getAttributeValue(null, "pkg");
		    					String appName = parser.getAttributeValue(null, "name");
		    					// A replacement needs both a package and a name. Without them it
		    					// is skipped, and later replaceFilter tags still go to the
		    					// previous replacement.
		    					if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(appName)) {
		    						replacement = new Replacement(appName, pkg);
		    						rule.addReplacement(replacement);
		    					}
	    					}
	    				} else if ("replaceFilter".equals(name)) {
	    					if (replacement != null) {
	    						String versions = parser.getAttributeValue(null, "versions");
	    						String manufacturers = parser.getAttributeValue(null, "manufacturers");
	    						String models = parser.getAttributeValue(null, "models");
	    						
	    						replacement.addFilter(
	    							versions != null ?		versions.split(",")		: null,
	    							manufacturers != null ? manufacturers.split(",") : null,
	    							models != null ? 		models.split(",") 		: null);
	    					}
	    				}
                    }
    				
    				eventType = parser.next();
    			}
    		} catch (Throwable t) {
    			t.printStackTrace();
    		} finally {
    			if (parser != null)
    				parser.close();
    		}
		}
		
		for (DeviceMatcher m : matchers) {
			if (m.matches())
				return true;
		}
		
		// With no rule for the package the result is false. A rule with no filters matches every
		// device.
		Rule rule = rulesByPackage.get(model.packageName);
		
		if (rule != null) {
			if (rule.matches())
				return true;
		}
		
		return false;
	}
    
    public static Replacement getReplacement(String packageName) {
    	
    	if (rulesByPackage != null) {
    		// Returns the first replacement added for the package, or null when the package has no
    		// rule or its rule has no replacement.
    		for (String rPackage : rulesByPackage.keySet()) {
    			if (packageName.equals(rPackage)) {
    				Rule rule = rulesByPackage.get(rPackage);
    				return rule.getReplacement();
    			}
    		}
    	}
    	
    	return null;
    }
}
