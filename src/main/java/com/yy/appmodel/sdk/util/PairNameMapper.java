/*
 * Adapts StringUtils2.nameOf to Functions.Function by casting each input to android.util.Pair.
 */
package com.yy.appmodel.sdk.util;

import android.util.Pair;

final class PairNameMapper implements Functions.Function {
    
    @Override
    public Object apply(final Object pair) {
        return nameOf((Pair) pair);
    }

    public String nameOf(final Pair pair) {
        return StringUtils2.nameOf(pair);
    }

}
