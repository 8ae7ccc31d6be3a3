package com.dalnobex.event.ui.map.util;

import android.text.Html;

import java.util.HashMap;

/**
 * A string field map whose readers decode HTML and treat empty values as missing.
 */
public class DataRecord {

    private final HashMap<String, String> values = new HashMap<>();

    /**
     * A way to get the string value of a column for this data record
     *
     * @param field The column name (a.k.a. field) of this data record
     * @return The string value (could be <code>null</code>)
     */
    public String getString(String field) {
        if (field == null) {
            return null;
        }

        // Any exception, such as one from HTML parsing, turns into null.
        try {
            if (values.containsKey(field)) {
                String value = values.get(field);

                value = value.replace("\n", "<br/>");
                value = value.replace("\u009D", "");

                if (value == null) {
                    return null;
                } else if (value.equalsIgnoreCase("")) {
                    return null;
                } else {
                    return Html.fromHtml(
                            value, null,
                            new HtmlTagHandler()).toString();
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A way to get the string value of a column for this data record
     *
     * @param field   The column name (a.k.a. field) of this data record
     * @param replace The default replacement value
     * @return The string value OR the replacement
     */
    public String getStringOr(String field, String replace) {
        // getString runs twice here, decoding the HTML on each call.
        if (getString(field) == null) {
            return replace;
        } else {
            return getString(field);
        }
    }

    /**
     * With isLookup false, a stored value is returned raw. Otherwise the value is decoded, and a
     * missing key gives null.
     */
    public String getStringOrLookup(String field, boolean isLookup) {
        if (field == null) {
            return null;
        }

        if (isLookup) {
            return getString(field);
        } else if (values.containsKey(field)) {
            return values.get(field);
        } else {
            return getString(field);
        }
    }

    /**
     * Checks whether this column exists and contains a value
     *
     * @param field The nam of the column to check for a not-null value
     * @return True IF the column does exist AND the value is not null, not empty, and not "null"
     */
    public boolean hasValue(String field) {
        // The literal text "null" also counts as no value.
        if (values.containsKey(field)) {
            if (values.get(field) == null) {
                return false;
            } else if (values.get(field).equals("")) {
                return false;
            } else return !values.get(field).equals("null");
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DataRecord) {
            DataRecord other = (DataRecord) obj;

            // Equal only when both records hold a usable "id" and the decoded ids match. Two
            // records without an id are never equal.
            if ((other.hasValue("id")) && (hasValue("id"))) {
                return other.getString("id").equals(getString("id"));
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        String id = hasValue("id") ? getString("id") : null;
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns the raw value of the first key present among name, label and title. Otherwise it
        // returns the whole map.
        if (values.containsKey("name")) {
            return values.get("name");
        } else if (values.containsKey("label")) {
            return values.get("label");
        } else if (values.containsKey("title")) {
            return values.get("title");
        } else {
            return values.toString();
        }
    }
}
