// Stand-in for the Google Mobile Ads SDK (AdMob): no ad network can be reached here.
package unnamed;

/** A banner or interstitial request. */
public class AdRequestSpec {

    public static class Builder {
        /**
         * Ignores the id, which AdMob records.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequestSpec build() {
            return new AdRequestSpec();
        }
    }
}
