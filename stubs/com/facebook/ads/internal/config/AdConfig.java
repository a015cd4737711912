// Stand-in for Facebook Audience Network's internal AdConfig: an empty holder that the actions keep.
package com.facebook.ads.internal.config;

public class AdConfig {
}
