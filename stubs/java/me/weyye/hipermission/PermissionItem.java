// Stand-in for HiPermission 1.0.7's me.weyye.hipermission.PermissionItem (one permission to ask for).
package me.weyye.hipermission;

import java.io.Serializable;

public class PermissionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Permission;

    /** Only the permission is kept; no explanation dialog shows the name or icon. */
    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        Permission = permission;
    }
}
