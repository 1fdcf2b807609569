/*
 * Plain integer ids; runFunction answers 0 for any id outside these, as the tests show with 99.
 */
package com.torvovo.trgame;

/** Ids of the calls that the game asks for through TRGame.runFunction. */
public class FunctionConst {
	public static final int WX_LOGIN = 1;
	public static final int GET_HEADER_IMG = 2;
	public static final int SHOW_EXIT_WINDOW = 3;
	public static final int IS_ZQTX_INSTALLED = 4;
	public static final int IS_ZQSG_INSTALLED = 5;
}
