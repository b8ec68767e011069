/*
 * Passes through to UserApp.curApp(), the application stored in its onCreate.
 */
package com.pdragon.common;

public class UserAppHelper {
    public static UserApp curApp() {
        return UserApp.curApp();
    }
}
