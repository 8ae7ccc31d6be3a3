// Stand-in for Flexbox's FlexWrap constants (com.google.android.flexbox), not the real library.
package com.google.android.flexbox;

public interface FlexWrap {
    int WRAP = 1;
}
