package com.cloud.cleanjunksdk.residual;

import java.security.Provider;

/**
 * Provider asked for SHA1PRNG below API 29; it registers nothing, so AesEncryptUtil falls back to the
 * default SecureRandom provider.
 */
public final class LegacyRandomProvider extends Provider {
    public LegacyRandomProvider() {
        super("LegacyRandom", 1.0, "SHA1PRNG lookup for old platforms");
    }
}
