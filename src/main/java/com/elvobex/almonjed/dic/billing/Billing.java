/*
 * Constants for the premium product: its SKU and the billing public key.
 */
package com.elvobex.almonjed.dic.billing;

public class Billing {

    public static final String SKU_NAME_PREMIUM = "YHkAN5qz5Mp7wyY9";

    public static final String PUBLIC_KEY = "YOUR_BAZAAR_RSA_PUBLIC_KEY";

}
