/*
 * Turns any exception into an error toast showing only its message, which may be null.
 */
package com.ralreza.prototype.error;

import android.content.Context;

import common.library.app.utils.Toaster;

/**
 * Shows an error to the user.
 */
public final class ErrorHandler {

    public static void handle(Context context, Exception e) {
        Toaster.showError(context, e.getMessage());
    }
}
