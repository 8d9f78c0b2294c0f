// Stand-in for the AppMonet SDK (an outside ad service, not served): called members only.
package com.monet.bidder;

public class AppMonetConfiguration {
    final String applicationId;

    private AppMonetConfiguration(String applicationId) {
        this.applicationId = applicationId;
    }

    public static class Builder {
        private String applicationId;

        public Builder applicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public AppMonetConfiguration build() {
            return new AppMonetConfiguration(applicationId);
        }
    }
}
