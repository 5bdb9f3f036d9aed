/*
 * Matches URLs against a set of rules: a rule made only of letters, digits, '.', '-' and
 * characters in the CJK range goes into a hash table for exact lookup, and any other rule becomes
 * a compiled regex. matches lowercases the URL, tries the exact table first, then tests each
 * pattern with find, so a pattern hit anywhere in the URL counts.
 */
package com.tencent.mtt.device;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternFilter {
	private Hashtable exactMatches = new Hashtable();
    private ArrayList patterns = new ArrayList();
    
    /**
     * '*' becomes '.*' while an existing "(.*)" group is copied unchanged, e.g. "*.example.com/"
     * gives ".*.example.com/", where each '.' still matches any character.
     */
    private String toRegex(String str) {
    	StringBuffer strBuf = new StringBuffer();
    	
        for (int i = 0, length = str.length(); i < length; i++) {
        	char c = str.charAt(i);
	        if (i + 3 < length
    			&& c == '(' && str.charAt(i + 1) == '.'
	            && str.charAt(i + 2) == '*' && str.charAt(i + 3) == ')') {
	            strBuf.append(c).append(str.charAt(i + 1));
	            strBuf.append(str.charAt(i + 2)).append(str.charAt(i + 3));
	            i += 3;
	        } else if (c == '*') {
	        	strBuf.append('.').append(c);
	        } else {
	        	strBuf.append(c);
	        }
        }
        	
        return strBuf.toString();
    }

	private boolean needsRegex(String rule) {
		boolean needs = false;
		
		for (int i = 0; i < rule.length(); i++) {
			char c = rule.charAt(i);
			if (!((c >= 'a' && c <= 'z') || '.' == c || '-' == c || (c >= '0' && c <= '9')
					|| (c >= 'A' && c <= 'Z') || (c >= '\u4e00' && c <= '\u9fff'))) {
				needs = true;
				
				break;
			}
		}

		return needs;
	}
	
	public void clear() {
        exactMatches.clear();
        patterns.clear();
    }

    public void addRule(String rule) {
        if (needsRegex(rule)) {
            rule = toRegex(rule);
            // A rule with unbalanced regex syntax, e.g. "a(b", makes compile throw
            // PatternSyntaxException.
            Pattern pattern = Pattern.compile(rule); 
            patterns.add(pattern);
        } else {
            exactMatches.put(rule, "");
        }
    }

    public void addRules(ArrayList list) {
    	if (null != list && list.size() != 0) {
	    	for (int i=0; i<list.size(); i++)
	    	{
	    		String str = (String)list.get(i);
	    		// Only addRules lowercases; rules passed straight to addRule keep their case,
	    		// while matches compares a lowercased URL.
	    		str = str.toLowerCase();
	    		addRule(str);
	    	}
    	}
    }

    public boolean matches(String url) {
    	boolean matched = false;
    	if (url != null) {    		
	    	url = url.toLowerCase();
	        if (exactMatches.containsKey(url)) {
	        	matched = true;
	        } else {
	        	for (int i = 0; i < patterns.size(); i++) {
	                Pattern pattern = (Pattern )patterns.get(i); 
	                Matcher m = pattern.matcher(url); 
	                if (m.find()) {
	                	matched = true;
	                	
	                	break;
	                }
	            }
	        }
    	}
    	
        return matched;
    }

}
