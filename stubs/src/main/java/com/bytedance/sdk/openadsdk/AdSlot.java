// Stand-in for the TouTiao (Pangle) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;

    AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        /**
         * Only the code id is kept; unlike the real slot, the sizes, ad count, orientation and
         * deep-link setting are dropped.
         */
        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
