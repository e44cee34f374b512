/*
 * The tests check CodePair, which holds two texts: secondCharCodes lists the character codes of
 * the second text, and parseFirstInt reads the first as a number, with 0 when it is not one. They
 * also check CodePairList, which joins the codes of both texts over a run of pairs, gives null for
 * an empty list and null from get past the end.
 */
package com.syderix.encoding.segment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class CodePairTest {

    @Test
    public void pairGivesTheCharacterCodesOfItsSecondText() {
        CodePair pair = new CodePair("42", "Ab");
        assertEquals(Arrays.asList(65, 98), pair.secondCharCodes());
        assertEquals(42, pair.parseFirstInt());
        assertEquals(0, new CodePair("x", "").parseFirstInt());
        // An empty second text gives null, not an empty list.
        assertNull(new CodePair("1", "").secondCharCodes());
    }

    @Test
    public void listGivesTheCharacterCodesOfBothTextsFromAPairOn() {
        ArrayList<CodePair> pairs = new ArrayList<>(Arrays.asList(new CodePair("a", "b"), new CodePair("cd", "e"), new CodePair("f", "")));
        CodePairList list = new CodePairList(pairs);
        // From pair 1 on: "cd", "e" and "f" give 99, 100, 101, 102, and the empty text adds
        // nothing.
        assertEquals(Arrays.asList(99, 100, 101, 102), list.subListCharCodes(1));
        // The end index is exclusive, so 0 to 2 covers pairs 0 and 1 ("a", "b", "cd", "e").
        assertEquals(Arrays.asList(97, 98, 99, 100, 101), list.charCodesRange(0, 2));
        assertNull(new CodePairList().subListCharCodes(0));
        assertNull(list.get(3));
    }
}
