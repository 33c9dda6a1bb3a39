package com.eltevel.service.user;

/**
 * Stand-in for the host app's account service.
 */
public interface UserService {
    boolean isLogined();

    String getUserId();

    String getUserName();

    String getUserIcon();
}
