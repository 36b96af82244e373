// Stand-in for the AppLovin MAX SDK's configuration (ad services are not rebuilt): handed to
// onSdkInitialized; the plug-in reads nothing from it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
