/* Stand-in for the ad-mediation SDK's reward of a video watched to the end. */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
