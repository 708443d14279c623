package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher's PermissionRequest: the answer to a rationale prompt.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
