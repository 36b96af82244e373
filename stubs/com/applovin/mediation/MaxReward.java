// Stand-in for the AppLovin MAX SDK's reward (ad services are not rebuilt): handed to
// onUserRewarded; the plug-in reads nothing from it.
package com.applovin.mediation;

public class MaxReward {
}
