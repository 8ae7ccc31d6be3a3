// Stand-in for Twitter Kit's FilterValues (com.twitter.sdk.android.tweetui), not the real library.
package com.twitter.sdk.android.tweetui;

public class FilterValues {
}
