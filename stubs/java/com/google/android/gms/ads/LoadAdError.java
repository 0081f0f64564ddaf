/*
 * Stand-in for the Google Mobile Ads load error (no served play-services-ads fits the code).
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
