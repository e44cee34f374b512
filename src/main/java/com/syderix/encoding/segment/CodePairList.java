package com.syderix.encoding.segment;

import com.syderix.encoding.core.Stats;

import java.util.ArrayList;

/**
 * A list of {@link CodePair} entries.
 */
public class CodePairList 
{
    private ArrayList pairs;
    
    
    public CodePairList() 
    {
        pairs = new ArrayList(); 
    }
    
    
    public CodePairList(ArrayList list) 
    {
        boolean onePass = CodePair.singlePass;
        pairs = new ArrayList();
        if (list != null) {
            int counter = 0;
            while (counter < list.size()) {
                CodePair pair = (CodePair) list.get(counter);
                pairs.add(pair);
                counter++;
                if (onePass) {
                    return;
                }
            }
        }
    }
    
    
    public int size() 
    {
        return pairs == null ? 0 : pairs.size();
    }
    
    
    public int addPair(CodePair cp)
    {
        pairs.add(cp);
        return pairs.size();
    }
    
    
    public CodePair get(int key)
    {
        return pairs.size() > key ? (CodePair) pairs.get(key) : null;
    }
    
    
    /**
     * Returns the character codes of the first and second texts of
     * subListSize pairs, starting at the pair at index counter.
     */
    public ArrayList charCodesRange( int counter, int subListSize) 
    {
        boolean onePass = CodePair.singlePass;
        java.util.ArrayList list = new java.util.ArrayList();
        CodePair pair;
        
        int j = 0;
        while (j < subListSize) {

            pair = (CodePair) pairs.get(counter + j);
            
            //all chars
            String first = pair.getFirst();
            int k = 0; 
            while (k < first.length()) {
                //all char codes
                list.add(new Integer(first.charAt(k)));
                k++;
                if (onePass) {
                    Stats.passCount++;
                    break;
                }
            }
            
            String second = pair.getSecond();
            k = 0; 
            while (k < second.length()) {
                //all char codes
                list.add(new Integer(second.charAt(k)));
                k++;
                if (onePass) {
                    break;
                }
            }

            j++;
            if (onePass) {
                return list;
            }
        }
        
        return list;
    }
    
    
    /**
     * Returns the character codes of all pairs from index i on, or null if the list is empty.
     */
    public ArrayList subListCharCodes(int i) 
    {
    	
        return size() == 0 ? null : charCodesRange(i, pairs.size() -  i);
    }
    
    
}
