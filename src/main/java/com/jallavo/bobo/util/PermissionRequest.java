package com.jallavo.bobo.util;

/**
 * Permission request.
 *
 */
public interface PermissionRequest {

    /**
     * Grant the permission request.
     */
    void proceed();

    /**
     * Cancel the permission request.
     */
    void cancel();
}
