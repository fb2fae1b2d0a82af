/*
 * Holds custom permission names as constants, so code can refer to them without repeating the
 * literals.
 */
package com.dravibex.wolfclient;

public final class Manifest { 
	public static final class permission { 
		public static final String C2D_MESSAGE="com.dravibex.wolfclient.permission.C2D_MESSAGE";
		public static final String MESSAGE="com.dravibex.wolfclient.push.permission.MESSAGE";
		public static final String MIPUSH_RECEIVE="com.dravibex.wolfclient.permission.MIPUSH_RECEIVE";
	} 
}
