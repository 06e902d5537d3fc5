/*
 * Stand-in for the mini-program engine's empty API parameter (outside code).
 */
package com.meituan.mmp.lib.api;

public class Empty {
}
