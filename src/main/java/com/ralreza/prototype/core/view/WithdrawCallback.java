/*
 * Implemented by whatever is attached to UserProfile to learn how a withdrawal ended.
 */
package com.ralreza.prototype.core.view;

/**
 * The withdrawal's outcome, on the main thread: null on success.
 */
public interface WithdrawCallback {

    void onWithdrawResult(Exception e);
}
