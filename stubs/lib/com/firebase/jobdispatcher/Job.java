// Stand-in for Firebase JobDispatcher's Job (com.firebase.jobdispatcher), not the real library.
package com.firebase.jobdispatcher;

public class Job {
    /**
     * Setters ignore their arguments; build skips the library's validation of the job.
     */
    public static class Builder {
        public Builder setService(Class<? extends JobService> serviceClass) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Job build() {
            return new Job();
        }
    }
}
