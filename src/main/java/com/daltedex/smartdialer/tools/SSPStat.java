/*
 * Declares an empty class with no fields or methods.
 */
package com.daltedex.smartdialer.tools;

public class SSPStat {
}
