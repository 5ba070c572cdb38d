// Stand-in for the GDPR consent check: with no consent service to ask, check() settles on
// NON_PERSONALIZED.
package com.ixidev.gdpr;

import android.content.Context;

public class GDPRChecker {
    public enum Request { PERSONALIZED, NON_PERSONALIZED }

    private static Request request;

    /**
     * The context, privacy url and publisher ids are all ignored here, while the library uses them
     * to ask for consent.
     */
    public GDPRChecker withContext(Context context) {
        return this;
    }

    public GDPRChecker withPrivacyUrl(String privacyUrl) {
        return this;
    }

    public GDPRChecker withPublisherIds(String... publisherIds) {
        return this;
    }

    public void check() {
        request = Request.NON_PERSONALIZED;
    }

    public static Request getRequest() {
        return request;
    }
}
