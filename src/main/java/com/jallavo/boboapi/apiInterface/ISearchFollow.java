/*
 * Declares three callbacks for a follow request: one at start, one on success carrying a status
 * string, and one on failure carrying the Throwable.
 */
package com.jallavo.boboapi.apiInterface;

public interface ISearchFollow {

    public void onFollowStart();

    public void onFollowSuccess(String status);

    public void onFollowFailed(Throwable e);
}
