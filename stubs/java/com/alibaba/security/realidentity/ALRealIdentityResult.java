// Stand-in for the cloud identity SDK; see README.md.
package com.alibaba.security.realidentity;

/** Stand-in for the cloud identity SDK (can't be had here): how a verification ended. */
public enum ALRealIdentityResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
}
