/* Part of the ConvenientBanner stand-in (see ConvenientBanner): one page's view and its data. */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
