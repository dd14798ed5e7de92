/* Part of the ConvenientBanner stand-in (see ConvenientBanner). */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
