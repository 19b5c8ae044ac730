// Stand-in for Google Mobile Ads, which is not served here: the error a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError {
}
