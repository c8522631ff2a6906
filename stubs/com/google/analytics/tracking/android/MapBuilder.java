// Stand-in for Google Analytics v3's MapBuilder: builds an event hit's parameter map; nothing is sent.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> mMap = new HashMap<String, String>();
	
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder b = new MapBuilder();
		b.mMap.put("&t", "event");
		b.mMap.put("&ec", category);
		b.mMap.put("&ea", action);
		b.mMap.put("&el", label);
		if(value != null) b.mMap.put("&ev", value.toString());
		return b;
	}
	
	public Map<String, String> build() {
		return new HashMap<String, String>(mMap);
	}
}
