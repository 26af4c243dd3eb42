// Stand-in (stubs/) for the SDK type of this name: the configuration properties of a service, kept
// in the stand-in CMS. A property whose value is a ConfigProperties is a group of properties.
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IValidRange;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.common.IValidValues;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConfigProperties implements IActualConfigProperties, Serializable {
    private final Map<String, Property> props = new LinkedHashMap<>();

    public String[] getPropNames() {
        return props.keySet().toArray(new String[0]);
    }

    public IConfigProperty getProp(String name) {
        return props.get(name);
    }

    public IConfigProperty addProp(String name) {
        return props.computeIfAbsent(name, n -> new Property());
    }

    /** Adds an integer property that must lie in [min, max]. */
    public void addInt(String name, int value, int min, int max) {
        IConfigProperty p = addProp(name);
        p.setValue(value);
        p.getValidRanges().add(min, max);
    }

    /** The names and values, groups in braces: {name=value, group={name=value}}. */
    public String toString() {
        Map<String, Object> values = new LinkedHashMap<>();
        props.forEach((name, p) -> values.put(name, p.value));
        return values.toString();
    }

    static class Property implements IConfigProperty, Serializable {
        private Object value;
        private String displayName;
        private String description;
        private final Ranges ranges = new Ranges();
        private final Values values = new Values();

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        /**
         * The locale is ignored, so each property keeps one display name and a call for another
         * locale replaces it; the SDK keeps a display name per locale.
         */
        public void setDisplayName(String name, Locale locale) {
            displayName = name;
        }

        /**
         * The locale is ignored here as well, so one description serves all locales, where the SDK
         * keeps one per locale.
         */
        public void setDescription(String description, Locale locale) {
            this.description = description;
        }

        public IValidRanges getValidRanges() {
            return ranges;
        }

        public IValidValues getValidValues() {
            return values;
        }
    }

    static class Ranges implements IValidRanges, Serializable {
        private final List<Range> ranges = new ArrayList<>();

        public int size() {
            return ranges.size();
        }

        public Object get(int index) {
            return ranges.get(index);
        }

        public void add(int min, int max) {
            ranges.add(new Range(min, max));
        }

        public void add(double min, double max) {
            ranges.add(new Range(min, max));
        }
    }

    static class Range implements IValidRange, Serializable {
        private final double min;
        private final double max;

        Range(double min, double max) {
            this.min = min;
            this.max = max;
        }

        public int getMinInteger() {
            return (int) min;
        }

        public int getMaxInteger() {
            return (int) max;
        }
    }

    static class Values implements IValidValues, Serializable {
        private final List<Object> values = new ArrayList<>();

        public void add(Object value) {
            values.add(value);
        }
    }
}
