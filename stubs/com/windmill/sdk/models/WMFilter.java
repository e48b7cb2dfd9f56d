/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.models;

import java.util.ArrayList;
import java.util.List;

/** A chain of conditions for a placement: or() opens a group, the others join the open one. */
public class WMFilter {

    private final String placementId;
    private final List<String> conditions = new ArrayList<>();

    protected WMFilter(String placementId) {
        this.placementId = placementId;
    }

    public WMFilter or() {
        conditions.add("or");
        return this;
    }

    public WMFilter in(String key, List<String> values) {
        return add(key + " in " + values);
    }

    public WMFilter equalTo(String key, String value) {
        return add(key + " = " + value);
    }

    public WMFilter greaterThanEqual(String key, String value) {
        return add(key + " >= " + value);
    }

    public WMFilter lessThanEqual(String key, String value) {
        return add(key + " <= " + value);
    }

    private WMFilter add(String condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public String toString() {
        return "WMFilter{" + placementId + ": " + String.join(" ", conditions) + "}";
    }
}
