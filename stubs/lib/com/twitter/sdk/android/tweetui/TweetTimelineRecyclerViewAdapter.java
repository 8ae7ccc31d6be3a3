// Stand-in for Twitter Kit's TweetTimelineRecyclerViewAdapter (com.twitter.sdk.android.tweetui), not the real library: one TextView row per tweet.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.Collections;
import java.util.List;

public class TweetTimelineRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final SearchTimeline timeline;
    private final int styleResId;
    private List<Tweet> tweets = Collections.emptyList();

    TweetTimelineRecyclerViewAdapter(SearchTimeline timeline, int styleResId) {
        this.timeline = timeline;
        this.styleResId = styleResId;
        // The first load runs here on the calling thread and no further page is ever fetched,
        // whereas Twitter Kit's adapter loads in the background and fetches more tweets as the
        // list scrolls.
        refresh(null);
    }

    /** Reloads the timeline; the callback (may be null) hears the outcome. */
    public void refresh(Callback<TimelineResult<Tweet>> callback) {
        try {
            TimelineResult<Tweet> result = timeline.next();
            tweets = result.items;
            notifyDataSetChanged();
            if (callback != null) {
                callback.success(new Result<>(result));
            }
        } catch (TwitterException e) {
            if (callback != null) {
                callback.failure(e);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext(), null, 0, styleResId);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tweet tweet = tweets.get(position);
        ((TextView) holder.itemView).setText("@" + tweet.user.screenName + "\n" + tweet.text);
    }

    @Override
    public int getItemCount() {
        return tweets.size();
    }

    public static class Builder {
        private SearchTimeline timeline;
        private int styleResId;

        public Builder(Context context) {
        }

        public Builder setTimeline(SearchTimeline timeline) {
            this.timeline = timeline;
            return this;
        }

        public Builder setViewStyle(int styleResId) {
            this.styleResId = styleResId;
            return this;
        }

        /** Called back on tweet actions (like, retweet); plain text rows have none, so it is never called. */
        public Builder setOnActionCallback(Callback<Tweet> actionCallback) {
            return this;
        }

        public TweetTimelineRecyclerViewAdapter build() {
            return new TweetTimelineRecyclerViewAdapter(timeline, styleResId);
        }
    }
}
