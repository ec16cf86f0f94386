package com.talnevex.blueredsdk;

/**
 * Build constants of the library module (its build would generate this class).
 */
final class BuildConfig {
    static final int LOG_LEVEL = 3;
}
