// Stand-in for Twitter Kit's TimelineFilter (com.twitter.sdk.android.tweetui), not the real library.
package com.twitter.sdk.android.tweetui;

public interface TimelineFilter {
}
