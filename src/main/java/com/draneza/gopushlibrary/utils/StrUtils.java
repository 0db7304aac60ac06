/*
 * Blank-string test that GoPushCli uses before connecting; a string of spaces counts as empty.
 */
package com.draneza.gopushlibrary.utils;

public class StrUtils {

	/** null或只有空白时为空 */
	public static boolean StringIsEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
