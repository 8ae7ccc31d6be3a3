// Stand-in for Flexbox's JustifyContent constants (com.google.android.flexbox), not the real library.
package com.google.android.flexbox;

public interface JustifyContent {
    int FLEX_START = 0;
}
