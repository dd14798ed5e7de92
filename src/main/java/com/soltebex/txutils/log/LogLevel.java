/*
 * The two logging levels: FULL lets the Logger write, NONE silences it.
 */
package com.soltebex.txutils.log;

public enum LogLevel {
    FULL, NONE
}
