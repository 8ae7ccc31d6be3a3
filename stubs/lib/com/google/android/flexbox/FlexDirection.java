// Stand-in for Flexbox's FlexDirection constants (com.google.android.flexbox), not the real library.
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
