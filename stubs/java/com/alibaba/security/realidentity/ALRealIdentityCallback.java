// Stand-in for the cloud identity SDK; see README.md.
package com.alibaba.security.realidentity;

/** Stand-in for the cloud identity SDK (can't be had here): told how a verification ended. */
public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String code);
}
