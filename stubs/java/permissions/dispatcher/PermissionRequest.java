/*
 * Stand-in for PermissionsDispatcher's PermissionRequest: the answer to a rationale prompt.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
