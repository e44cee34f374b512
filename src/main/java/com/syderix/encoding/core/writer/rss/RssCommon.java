package com.syderix.encoding.core.writer.rss;

/**
 * Flag read by RssWidths; false unless a caller sets it.
 */
class RssCommon
{
	/**
	 * The field is static, so one setting holds for every caller in the process.
	 */
	static boolean debugFlag;
}
