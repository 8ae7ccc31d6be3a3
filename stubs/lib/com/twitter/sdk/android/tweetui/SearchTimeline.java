// Stand-in for Twitter Kit's SearchTimeline (com.twitter.sdk.android.tweetui), not the real library: searches the class-path file tweets.json.
package com.twitter.sdk.android.tweetui;

import com.google.gson.Gson;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchTimeline {
    private final String query;
    private final int maxItems;

    SearchTimeline(String query, int maxItems) {
        this.query = query;
        this.maxItems = maxItems;
    }

    /** The newest tweets (file order) whose text holds the query, or whose author it names as @screen_name. */
    TimelineResult<Tweet> next() {
        Tweet[] all;
        // Each call rereads the bundled tweets.json and answers at once on the caller's thread,
        // whereas Twitter Kit's SearchTimeline asks the Twitter search API and reports through a
        // callback.
        try (InputStream in = SearchTimeline.class.getClassLoader().getResourceAsStream("tweets.json")) {
            if (in == null) {
                throw new TwitterException("tweets.json not found");
            }
            all = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Tweet[].class);
        } catch (IOException e) {
            throw new TwitterException(e.getMessage());
        }
        String q = query.toLowerCase(Locale.ROOT);
        List<Tweet> items = new ArrayList<>();
        for (Tweet tweet : all) {
            if (items.size() < maxItems && (tweet.text.toLowerCase(Locale.ROOT).contains(q)
                    || q.equals("@" + tweet.user.screenName.toLowerCase(Locale.ROOT)))) {
                items.add(tweet);
            }
        }
        return new TimelineResult<>(items);
    }

    public static class Builder {
        private String query;
        private int maxItems = 30;

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        public Builder maxItemsPerRequest(Integer maxItemsPerRequest) {
            this.maxItems = maxItemsPerRequest;
            return this;
        }

        public SearchTimeline build() {
            return new SearchTimeline(query, maxItems);
        }
    }
}
