// Stand-in for the push SDK; see README.md.
package com.umeng.message;

/** Stand-in for the push SDK (a service that can't be had here): the outcome of registering. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
