// Stand-in for the ad SDK's request parameters: the ad position code.
package com.lorvonix.lib.advert.data;

public class AdvertParams {
    private final int adCode;

    private AdvertParams(int adCode) {
        this.adCode = adCode;
    }

    public int getAdCode() {
        return adCode;
    }

    public static class Builder {
        private final int adCode;

        public Builder(int adCode) {
            this.adCode = adCode;
        }

        public AdvertParams builder() {
            return new AdvertParams(adCode);
        }
    }
}
