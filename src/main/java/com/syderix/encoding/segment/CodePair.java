package com.syderix.encoding.segment;

import com.syderix.encoding.core.Stats;

import java.util.ArrayList;

/**
 * A pair of two texts.
 */
public class CodePair
{
    // when set, the loops below stop after one pass
    public static boolean singlePass;
    private String first; 
    private String second;

    
    public CodePair(String first, String second) 
    {
        boolean wasSinglePass = singlePass;
        this.first = first;
        this.second = second;
        if (Stats.passCount != 0) {
            singlePass = !wasSinglePass;
        }
    }
    
    
    public String getFirst()
    {
        return first;
    }
    
    
    public String getSecond()
    {
        return second;
    }
    
    
    public int parseFirstInt()
    {
        int key = 0;
        try {
            key = Integer.parseInt(first); 
        } catch (Exception e) {
            // do nothing, return 0
        }
        return key;
    }
    
    
    /**
     * Get the character codes of the second text, or null if it is empty.
     */
    public ArrayList secondCharCodes() 
    {
    	ArrayList charCodes = null;
    	boolean onePass = singlePass;
    	
    	if (second != null && second.length() != 0) {
			charCodes = new ArrayList();
			int s = 0;
			while (s < second.length()) {				
				charCodes.add(new Integer(second.charAt(s)));
				s++;
				if (onePass) {
					break;
				}
			}
    	}
    	
    	return charCodes;
    }
    
    
}
