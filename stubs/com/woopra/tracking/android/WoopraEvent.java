// Stand-in for the Woopra analytics client (an analytics service that is not served here):
// an event is a name and its properties, kept as given.
package com.woopra.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class WoopraEvent {
    private final String eventName;
    private final Map<String, String> properties = new LinkedHashMap<>();

    public WoopraEvent(String eventName) {
        this.eventName = eventName;
    }

    public void setEventProperty(String key, String value) {
        properties.put(key, value);
    }
}
