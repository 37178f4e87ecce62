/*
 * Turns a string into a lowercase pinyin sort key, using a per-character table loaded from the
 * pinyin.txt asset the first time the class is used. Strings that start with a CJK ideograph or an
 * ASCII letter are converted character by character. Anything else, including null and empty
 * input, maps to "}", which orders after lowercase letters when strings are compared.
 */
package com.pingan.licai.tools;

import com.pingan.licai.common.LicaiApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class PinYinHelper {
    private static String[] sPinyin;
    
    static {
    	// Has one slot per possible char value, so any char indexes it directly.
    	sPinyin = new String[0x10000];
    	BufferedReader br = null;
    	try {
			br = new BufferedReader(new InputStreamReader(LicaiApplication.instance.getAssets().open("pinyin.txt")));
			String line = null;
	        // Text before ']' (with '[' dropped) is the reading, and each char after ']' gets it,
	        // e.g. "[ab]XY" maps X and Y to "ab". Any read error is ignored, leaving the remaining
	        // slots null.
	        while ((line = br.readLine()) != null) {
	        	StringBuilder sb = new StringBuilder();
	        	boolean isRead = false;
	        	for (char c : line.toCharArray()) {
	        		if (c == '[') {
	        			continue;
	        		}
	        		if (c == ']') {
	        			isRead = true;
	        			continue;
	        		}
	        		if (!isRead) {
	        			sb.append(c);
	        		} else {
	        			sPinyin[c] = sb.toString();
	        		}
	        	}
	        }
		} catch (Exception e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
    }
    
    public static final String getPinyin(String data) {
    	if (data == null || data.length() == 0) {
    		return "}";
    	}
    	
  		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
    	String firstChar = data.substring(0, 1);
    	boolean isChinese = p.matcher(firstChar).find();
    	if (isChinese) {
    		StringBuilder sb = new StringBuilder();
    		for (char c : data.toCharArray()) {
    			// ASCII chars are copied as they are; other chars with no table entry become "}".
    			if (c < 128) {
    				sb.append(c);
    				continue;
    			}
    			
    			String py = sPinyin[c];
    			if (py == null || py.length() == 0) {
    				py = "}";
    			}

    			sb.append(py);
    		}
    		return sb.toString().toLowerCase();
    	}
    	
    	boolean isLetter = isLetter(firstChar);
    	if (isLetter) {
    		StringBuilder sb = new StringBuilder();
    		for (char c : data.toCharArray()) {
    			if (c < 128) {
    				sb.append(c);
    				continue;
    			}
    			
    			String py = sPinyin[c];
    			if (py == null || py.length() == 0) {
    				py = "}";
    			}
    			sb.append(py);
    		}
    		return sb.toString().toLowerCase();
    	}
    	
    	return "}";
    }
    
    public static boolean isLetter(String data) {
    	char c = data.charAt(0);
    	return (c >= 65 && c <= 90) || (c >= 97 && c <= 122);
    }
}
