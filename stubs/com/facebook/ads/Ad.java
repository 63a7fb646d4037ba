// Stand-in for Audience Network (not served by any registry here): what a callback names as its ad.
package com.facebook.ads;

public interface Ad {
}
