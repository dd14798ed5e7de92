/* Part of the ConvenientBanner stand-in (see ConvenientBanner): makes a holder for each page. */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
