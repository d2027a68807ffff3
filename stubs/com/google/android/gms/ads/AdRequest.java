package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request (the SDK is not served here): it only
 * carries the request agent.
 */
public final class AdRequest {
    private final String requestAgent;

    private AdRequest(Builder builder) {
        requestAgent = builder.requestAgent;
    }

    public static final class Builder {
        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
