// Stand-in for Google Play Billing (com.android.billingclient.api, PBL 8 shape): only the members the app calls.
// Product details built from a catalogue entry (com.standin.store.StoreStandIn): a one-time offer for
// "inapp" products, one subscription offer with one pricing phase for "subs".
package com.android.billingclient.api;

import com.standin.store.StoreStandIn;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final StoreStandIn.Product product;

    ProductDetails(StoreStandIn.Product product) {
        this.product = product;
    }

    public String getProductId() {
        return product.id;
    }

    public String getProductType() {
        return product.type;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!BillingClient.ProductType.SUBS.equals(product.type)) return null;
        return Collections.singletonList(new SubscriptionOfferDetails());
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        if (!BillingClient.ProductType.INAPP.equals(product.type)) return null;
        return new OneTimePurchaseOfferDetails();
    }

    public final class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return product.formattedPrice();
        }
    }

    public final class SubscriptionOfferDetails {
        public String getOfferToken() {
            // A token built from the product id; Google Play returns an opaque token from the
            // store.
            return "offer-" + product.id;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public final class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            // Always one phase here; Play can return several, such as a free trial before the
            // regular price.
            return Collections.singletonList(new PricingPhase());
        }
    }

    public final class PricingPhase {
        public String getFormattedPrice() {
            return product.formattedPrice();
        }
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + product.id + "', type='" + product.type + "', title='" + product.title
                + "', price='" + product.formattedPrice() + "'}";
    }
}
