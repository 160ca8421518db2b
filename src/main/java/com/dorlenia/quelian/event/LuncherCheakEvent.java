package com.dorlenia.quelian.event;

/**
 * Posted when the launcher is started again.
 */
public class LuncherCheakEvent {
}
