// Stand-in for Google Mobile Ads, which is not served here: the reward a watched video earns.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
