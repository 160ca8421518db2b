/*
 * Holds message-type string constants shared through this interface.
 */
package com.dorlenia.quelian.http;

public interface MessageConfig {
    String TYPE_TEXT ="text";

}
