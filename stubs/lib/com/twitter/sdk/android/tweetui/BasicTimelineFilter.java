// Stand-in for Twitter Kit's BasicTimelineFilter (com.twitter.sdk.android.tweetui), not the real library.
package com.twitter.sdk.android.tweetui;

public class BasicTimelineFilter implements TimelineFilter {
    public BasicTimelineFilter(FilterValues filterValues) {
    }
}
