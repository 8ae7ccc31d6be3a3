// Stand-in for Twitter Kit's User model (com.twitter.sdk.android.core.models), not the real library.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("screen_name")
    public String screenName;
}
