/*
 * Exposes nine fixed integer ids in a single public static array.
 */
package com.sysalio.driversguide;

public class ResourceIdList {
	public static final int[] ids = {
			2131230972,
			2131230973,
			2131230974,
			2131230975,
			2131230976,
			2131230977,
			2131230978,
			2131230979,
			2131230980, };
}
