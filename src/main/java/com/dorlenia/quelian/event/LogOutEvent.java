package com.dorlenia.quelian.event;

/**
 * Posted when the user is logged out.
 */
public class LogOutEvent {
}
