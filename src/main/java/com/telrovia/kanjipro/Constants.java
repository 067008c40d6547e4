/*
 * Compile-time flags and two three-entry resource arrays, both ordered from worst to best rating,
 * so one index picks a matching colour and circle drawable.
 */
package com.telrovia.kanjipro;

public class Constants {
	
	public static final boolean PRO=true;

    public static final boolean DEBUG=false;
	
	public static final int[] rateColors={R.color.rate_bad,R.color.rate_good, R.color.rate_excellent};
	
	public static final int[] rateBg={
        R.drawable.circle_bad,
        R.drawable.circle_good,
        R.drawable.circle_great};
	
}
