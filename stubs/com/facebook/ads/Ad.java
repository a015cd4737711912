// Stand-in for Facebook Audience Network's Ad interface (no ad server here).
package com.facebook.ads;

public interface Ad {
}
