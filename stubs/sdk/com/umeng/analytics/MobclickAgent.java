/* Stand-in for Umeng's statistics SDK (served, but its classes fail the JVM's verifier): events are
 * counted in memory, nothing is reported. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobclickAgent {

    private static final Map<String, Integer> events = new ConcurrentHashMap<>();

    public static void onEvent(Context context, String eventId) {
        events.merge(eventId, 1, Integer::sum);
    }
}
