/*
 * Logs the native heap and the Java runtime heap sizes in megabytes at error level, then requests
 * garbage collection twice.
 */
package net.ixvavan.success.app.android.util;

import android.os.Debug;

import java.text.DecimalFormat;

import net.ixvavan.success.app.main.util.Log;

public class Memory {

	public static void logMemoryUse() {
		// Dividing bytes by 1048576 (1024 × 1024) gives MB; for example, 5242880 bytes becomes
		// 5.0, which the two-decimal format prints as 5.00.
		Double allocated = new Double( Debug.getNativeHeapAllocatedSize() ) / 1048576.0;
		Double available = new Double( Debug.getNativeHeapSize() ) / 1048576.0;
		Double free = new Double( Debug.getNativeHeapFreeSize() ) / 1048576.0;

		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits( 2 );
		df.setMinimumFractionDigits( 2 );
		Log.error( "=================================" );
		Log.error( "Native heap: allocated " + df.format( allocated ) + "MB of " + df.format( available ) + "MB (" + df.format( free ) + "MB free)" );
		Log.error( "Memory used by app: allocated: " + df.format( new Double( Runtime.getRuntime().totalMemory() / 1048576.0 ) ) + "MB of " + df.format( new Double( Runtime.getRuntime().maxMemory() / 1048576.0 ) ) + "MB ("
				+ df.format( new Double( Runtime.getRuntime().freeMemory() / 1048576.0 ) ) + "MB free)" );

		System.gc();
		System.gc();
	}
}
