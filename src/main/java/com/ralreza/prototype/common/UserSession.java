package com.ralreza.prototype.common;

/**
 * The login session. The mine screen asks nothing of it: a logged-in user is one that Presenter
 * holds.
 */
public class UserSession {
}
