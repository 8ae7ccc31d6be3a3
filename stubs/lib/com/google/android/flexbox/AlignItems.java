// Stand-in for Flexbox's AlignItems constants (com.google.android.flexbox), not the real library.
package com.google.android.flexbox;

public interface AlignItems {
    int FLEX_START = 0;
}
