/*
 * Wraps a private String that starts non-null and has no setter, so getText never returns null.
 */
package com.syderix.encoding.segment;

public class TextValue {
	
	private String text = "";
	
	public String getText() {
		return text;
	}
	
	

}
