/*
 * Immutable remote config settings built through the nested Builder. The fetch timeout starts at
 * 60 seconds and the minimum fetch interval at 12 hours. Either can be replaced with any
 * non-negative value, and build() copies both into a new instance.
 */
package app.remoteconfig;

public class RemoteConfigSettings {

    public static class Builder {
        private long fetchTimeout = 60;
        /**
         * Default minimum interval, in seconds: 12 hours.
         */
        private long minimumFetchInterval = java.util.concurrent.TimeUnit.HOURS.toSeconds(12);

        public Builder setFetchTimeoutInSeconds(long seconds) {
            // Zero is accepted and only negative values throw, so a built instance always holds
            // values of 0 or more.
            if (seconds < 0) {
                throw new IllegalArgumentException(String.format("Fetch connection timeout has to be a non-negative number. %d is an invalid argument", seconds));
            }
            this.fetchTimeout = seconds;
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            if (seconds < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + seconds + " is an invalid argument");
            }
            this.minimumFetchInterval = seconds;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(this);
        }
    }

    private final long fetchTimeout;
    private final long minimumFetchInterval;

    private RemoteConfigSettings(Builder builder) {
        fetchTimeout = builder.fetchTimeout;
        minimumFetchInterval = builder.minimumFetchInterval;
    }
}
