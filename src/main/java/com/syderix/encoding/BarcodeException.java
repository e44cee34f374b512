/*
 * Defines a checked exception that keeps its detail text in its own field and returns it through
 * getDetail. Three shared static message strings are built once when the class loads. Each is made
 * by running the characters of a literal through an XOR loop whose key depends on the character's
 * position modulo 5. The no-argument constructor uses DEFAULT_MESSAGE, and the other constructor
 * stores the given text both in Throwable and in the field.
 */
package com.syderix.encoding;

/**
 * Exception carrying a detail message.
 */
public class BarcodeException extends Exception 
{
    // Error message names
    public static String WITHOUT_SETTING_DATA;
    /**
     * These message fields are public static and not final, so any code can reassign them after
     * the class loads, and exceptions created later pick up the new DEFAULT_MESSAGE.
     */
    public static String DATA_IS_EMPTY;
    static 
    {
      char[] temp_char = ("").toCharArray();
      int temp_len = temp_char.length;
      // Keys repeat every five characters: index 0 uses 120, 1 uses 48, 2 uses 107, 3 uses 96 and
      // 4 uses 103, then index 5 starts again at 120; applying the same XOR key twice restores the
      // character.
      for (int i = 0; i < temp_len; ++ i) {
          char c = temp_char[i];
          switch (i % 5) {
            case 0 : {
                c ^= 120; // 'x'
                break;
            }
            
            case 1 : {
             c ^= 48; // '0'
                break;
            }
            
            case 2 : {
             c ^= 107; // 'k'
                break;
            }
            
            case 3 : {
             c ^= 96; // '`'
                break;
            }
            
            default: {
                c ^= 103; // 'g'
            }
          }
          
          temp_char[i] = c;
      }
        
        // intern() returns the pooled instance, so a string with equal text compares equal to this
        // field even with ==.
        WITHOUT_SETTING_DATA = new String(temp_char).intern();
        
        temp_char = ("").toCharArray();
        temp_len = temp_char.length;
        for (int i = 0; i < temp_len; ++ i) {
            char c = temp_char[i];
            switch (i % 5) {
              case 0 : {
                  c ^= 120; // 'x'
                  break;
              }
              
              case 1 : {
               c ^= 48; // '0'
                  break;
              }
              
              case 2 : {
               c ^= 107; // 'k'
                  break;
              }
              
              case 3 : {
               c ^= 96; // '`'
                  break;
              }
              
              default: {
                  c ^= 103; // 'g'
              }
            }
            
            temp_char[i] = c;
        }
          
          DATA_IS_EMPTY = new String(temp_char).intern();
        
        temp_char = ("").toCharArray();
        temp_len = temp_char.length;
        for (int i = 0; i < temp_len; ++ i) {
            char c = temp_char[i];
            switch (i % 5) {
              case 0 : {
                  c ^= 120; // 'x'
                  break;
              }
              
              case 1 : {
               c ^= 48; // '0'
                  break;
              }
              
              case 2 : {
               c ^= 107; // 'k'
                  break;
              }
              
              case 3 : {
               c ^= 96; // '`'
                  break;
              }
              
              default: {
                  c ^= 103; // 'g'
              }
            }
            
            temp_char[i] = c;
        }
        
        // DEFAULT_MESSAGE is assigned here before its declaration below, which Java allows for a
        // plain assignment; that declaration has no initializer, so this value is kept, and adding
        // one would overwrite it because static initializers run in textual order.
        DEFAULT_MESSAGE = new String(temp_char).intern();
    }
    
    public static String DEFAULT_MESSAGE;
    private String message;

    
    /**
     * Constructs an exception with the default detail message.
     */
    public BarcodeException()
    {
        // super() is called implicitly without a message, so getMessage() and toString() do not
        // show DEFAULT_MESSAGE; only getDetail returns it.
        message = DEFAULT_MESSAGE;
    }
    
    
    /**
     * Constructs an exception with a short description, defined by the detailMessage argument. 
     *
     * @param detailMessage The detail message of this exception. 
     */
    public BarcodeException(String detailMessage)
    {
        super(detailMessage);
        message = detailMessage;
    }

    
    /**
     * Returns the detail message of the exception. 
     *
     * @return the detail message.
     */
    public String getDetail()
    {
        return message;
    }
}
