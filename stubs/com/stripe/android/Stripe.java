// Stand-in for the Stripe Android SDK (a billing service, not served here). It charges no card:
// createToken answers with an error (unpaid) unless a test's own call handed it a token first.
package com.stripe.android;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {

    private static Token nextToken;

    /** For tests only: the next createToken answers with this token instead of refusing. */
    public static void setNextToken(Token token) {
        nextToken = token;
    }

    public void createToken(Card card, String publishableKey, TokenCallback callback) {
        Token token = nextToken;
        nextToken = null;
        if (token == null) {
            callback.onError(new Exception("The card was not charged: no payment service here."));
        } else {
            callback.onSuccess(token);
        }
    }
}
