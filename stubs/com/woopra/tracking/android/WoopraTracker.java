// Stand-in for the Woopra analytics tracker (an analytics service that is not served here):
// it keeps the visitor properties and the events it is given, and sends nothing.
package com.woopra.tracking.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WoopraTracker {
    private final String domain;
    private final Map<String, String> visitorProperties = new LinkedHashMap<>();
    private final List<WoopraEvent> events = new ArrayList<>();

    public WoopraTracker(String domain) {
        this.domain = domain;
    }

    public void setVisitorProperty(String key, String value) {
        visitorProperties.put(key, value);
    }

    public synchronized void trackEvent(WoopraEvent event) {
        events.add(event);
    }
}
