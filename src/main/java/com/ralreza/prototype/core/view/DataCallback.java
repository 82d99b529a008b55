/*
 * Implemented by the screen attached to DataStore; each method gets either a value with a null
 * error or a null value with the error, so testing e first tells the outcome.
 */
package com.ralreza.prototype.core.view;

import com.ralreza.prototype.data.model.FirstCashModels;
import com.ralreza.prototype.data.model.MenuModels;
import com.ralreza.prototype.data.model.UserModels;

/**
 * What DataStore's loads deliver, on the main thread; a failed load gives no data and its error.
 */
public interface DataCallback {

    void onUserLoaded(UserModels.UserInfo userInfo, Exception e);

    void onMenuLoaded(MenuModels.Header header, Exception e);

    void onTaskLoaded(FirstCashModels.TaskModels taskModels, Exception e);
}
