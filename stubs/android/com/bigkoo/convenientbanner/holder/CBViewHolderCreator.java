// Stand-in for ConvenientBanner's CBViewHolderCreator, written from this app's calls.
package com.bigkoo.convenientbanner.holder;

/** Makes a new page holder; the banner asks for one per page. */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
