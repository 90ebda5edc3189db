// Stand-in for the ONE store IAP SDK v7 (com.gaa.sdk.iap): only the members the app calls.
package com.gaa.sdk.iap;

public class PurchaseFlowParams {
    final String productId;
    final String productType;
    final String developerPayload;
    final String gameUserId;
    final boolean promotionApplicable;

    private PurchaseFlowParams(Builder b) {
        productId = b.productId;
        productType = b.productType;
        developerPayload = b.developerPayload;
        gameUserId = b.gameUserId;
        promotionApplicable = b.promotionApplicable;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productId;
        private String productType;
        private String developerPayload;
        private String gameUserId;
        private boolean promotionApplicable;

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public Builder setGameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
            return this;
        }

        public Builder setPromotionApplicable(boolean promotionApplicable) {
            this.promotionApplicable = promotionApplicable;
            return this;
        }

        public PurchaseFlowParams build() {
            return new PurchaseFlowParams(this);
        }
    }
}
