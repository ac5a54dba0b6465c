package com.daltedex.smartdialer.usage;

/**
 * The app's side of the usage recorder, handed to it at start.
 */
public class UsageAssist extends com.daltedex.usage.AbsUsageAssist {
}
