// Stand-in for ConvenientBanner's OnItemClickListener, written from this app's calls.
package com.bigkoo.convenientbanner.listener;

/** Told the index (into the list given to setPages) of a tapped banner page. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
