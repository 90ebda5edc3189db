// Stand-in helper shared by the billing / app-store stand-ins under stubs/java (Google Play Billing, Amazon,
// AppCoins, Samsung, ONE store, Xiaomi, Huawei): reads the product catalogue (classpath resource
// "catalogue.properties", else the file named by -Dstandin.catalogue, by default stubs/catalogue.properties under
// the working directory), posts store answers on the main looper, and holds the tests-only switch payNext that
// makes the next purchase paid.
package com.standin.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

public final class StoreStandIn {
    /** Classpath resource name, or file path (relative to the working directory) of the catalogue. */
    public static final String CATALOGUE = "catalogue.properties";
    public static final String CATALOGUE_FILE = "stubs/catalogue.properties";

    private static Properties catalogue;
    private static String nextPaymentToken;

    private StoreStandIn() {
    }

    /** One product of the catalogue. */
    public static final class Product {
        public final String id;
        public final String type;
        public final String title;
        public final BigDecimal price;
        public final String currency;

        Product(String id, String type, String title, BigDecimal price, String currency) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.price = price;
            this.currency = currency;
        }

        public long priceMicros() {
            return price.movePointRight(6).longValue();
        }

        public String formattedPrice() {
            NumberFormat f = NumberFormat.getCurrencyInstance(Locale.US);
            Currency c = Currency.getInstance(currency);
            f.setCurrency(c);
            f.setMaximumFractionDigits(c.getDefaultFractionDigits());
            f.setMinimumFractionDigits(c.getDefaultFractionDigits());
            return f.format(price);
        }
    }

    /** The catalogue entry for id, or null when the catalogue has no such product. */
    public static synchronized Product product(String id) {
        if (id == null) return null;
        String line = catalogue().getProperty(id);
        if (line == null) return null;
        String[] f = line.split("\\|");
        if (f.length < 4) return null;
        return new Product(id, f[0].trim(), f[1].trim(), new BigDecimal(f[2].trim()), f[3].trim());
    }

    /** The catalogue entries for ids, in the order asked; ids not in the catalogue are left out. */
    public static List<Product> products(Collection<String> ids) {
        List<Product> found = new ArrayList<>();
        if (ids == null) return found;
        for (String id : ids) {
            Product p = product(id);
            if (p != null) found.add(p);
        }
        return found;
    }

    private static Properties catalogue() {
        if (catalogue != null) return catalogue;
        Properties p = new Properties();
        try (InputStream in = open()) {
            if (in != null) p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("StoreStandIn: catalogue not read: " + e);
        }
        catalogue = p;
        return p;
    }

    private static InputStream open() throws Exception {
        ClassLoader cl = StoreStandIn.class.getClassLoader();
        InputStream in = cl == null ? null : cl.getResourceAsStream(CATALOGUE);
        if (in != null) return in;
        File f = new File(System.getProperty("standin.catalogue", CATALOGUE_FILE));
        return f.isFile() ? new FileInputStream(f) : null;
    }

    /**
     * For tests only: the next purchase flow of any store stand-in ends paid, with this purchase token
     * (a fresh one when null). Nothing in the app calls this; without it every purchase flow ends unpaid.
     */
    public static synchronized void payNext(String purchaseToken) {
        nextPaymentToken = purchaseToken != null ? purchaseToken : "standin-" + UUID.randomUUID();
    }

    /** Used by the stand-ins when a purchase flow ends: the token set by payNext (then cleared), else null (unpaid). */
    public static synchronized String takePayment() {
        String t = nextPaymentToken;
        nextPaymentToken = null;
        return t;
    }

    /** A new store-side order / receipt id. */
    public static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /** Runs r on the main looper later, as the store clients deliver their answers. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Delivers a store screen's result to activity.onActivityResult on the main looper, as the system does
     * when a store activity started for a result finishes.
     */
    public static void postActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, resultCode, data);
            } catch (Exception e) {
                System.err.println("StoreStandIn: activity result not delivered: " + e);
            }
        });
    }
}
