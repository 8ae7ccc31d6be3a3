// Stand-in for Twitter Kit's Tweet model (com.twitter.sdk.android.core.models), not the real library.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public String text;
    public User user;
}
