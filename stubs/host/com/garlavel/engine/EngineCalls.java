// Stands in for the game engine's C++ side, which implements the bridges' native methods: it only receives.
// Every native call the shadows get is kept here as "Bridge.method" (e.g. "IFAres.nativeOnPayResult") with its arguments.
package com.garlavel.engine;

import java.util.ArrayList;
import java.util.List;

public final class EngineCalls {
    private static final List<String> CALLS = new ArrayList<>();
    private static final List<Object[]> ARGS = new ArrayList<>();

    private EngineCalls() {
    }

    static synchronized void record(String method, Object... args) {
        CALLS.add(method);
        ARGS.add(args);
    }

    public static synchronized List<String> calls() {
        return new ArrayList<>(CALLS);
    }

    public static synchronized void clear() {
        CALLS.clear();
        ARGS.clear();
    }

    public static synchronized boolean received(String method) {
        return CALLS.contains(method);
    }

    /** The arguments of each call of this method, in order. */
    public static synchronized List<Object[]> args(String method) {
        List<Object[]> result = new ArrayList<>();
        for (int i = 0; i < CALLS.size(); i++) {
            if (CALLS.get(i).equals(method)) result.add(ARGS.get(i));
        }
        return result;
    }
}
