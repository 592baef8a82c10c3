/*
 * Holds one permission-name constant, permission.driver, used for the push service.
 */
package com.sq.jz.driver;

public final class Manifest {
    public static final class permission {
        public static final String driver = "getui.permission.GetuiService.com.sq.jz.driver";
    }
}
