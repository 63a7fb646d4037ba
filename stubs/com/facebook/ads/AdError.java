// Stand-in for Audience Network (not served by any registry here): the error a failed load reports.
package com.facebook.ads;

public final class AdError {
    AdError() {
    }
}
