/*
 * Checks Security.verifyPurchase with a newly generated RSA key pair: a SHA1withRSA signature over
 * the purchase JSON passes with that JSON and public key, and altered data, another key, or bad or
 * missing input fail.
 */
package com.ixradex.europegeographyquiz.util;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric supplies a working android.util.Base64, which a plain JVM test lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    private static final String JSON = "{\"productId\":\"egq_500_coins_pack\",\"purchaseToken\":\"t\"}";

    @Test
    public void onlyASignatureOfTheSameDataUnderTheKeyPasses() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(JSON.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(Security.verifyPurchase(key, JSON, signature));
        // Changing the signed JSON after signing, here the product id, must make the check fail.
        assertFalse(Security.verifyPurchase(key, JSON.replace("500", "10000"), signature));
        String otherKey = Base64.encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.DEFAULT);
        // A public key from a second, separate pair must not verify the first pair's signature.
        assertFalse(Security.verifyPurchase(otherKey, JSON, signature));
    }

    @Test
    public void missingOrMalformedDataIsRefused() {
        // The app's key with a signature not made for this JSON fails, and so does an arbitrary
        // key string with a bad, empty or null input.
        assertFalse(Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, JSON, "c2ln"));
        assertFalse(Security.verifyPurchase("bm90IGEga2V5", JSON, "c2ln"));
        assertFalse(Security.verifyPurchase("bm90IGEga2V5", JSON, ""));
        assertFalse(Security.verifyPurchase("bm90IGEga2V5", null, "c2ln"));
    }
}
