// Stand-in for the Stripe Android SDK (not served here): the token that stands for a card.
package com.stripe.android.model;

import java.util.Date;

public class Token {

    private final String id;
    private final Date created;

    public Token(String id, Date created) {
        this.id = id;
        this.created = created;
    }

    public String getId() {
        return id;
    }

    public Date getCreated() {
        return created;
    }

    @Override
    public String toString() {
        return "{\"id\":\"" + id + "\",\"created\":" + created.getTime() / 1000 + "}";
    }
}
