// Stand-in for the MZBanner library; see README.md.
package com.zhouwei.mzbanner.holder;

/** Stand-in for the MZBanner library (no registry serves it): makes a holder for each page. */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
