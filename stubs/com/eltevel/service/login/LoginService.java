package com.eltevel.service.login;

import android.content.Context;

/**
 * Stand-in for the host app's sign-in service.
 */
public interface LoginService {
    void goLogin(Context context);
}
