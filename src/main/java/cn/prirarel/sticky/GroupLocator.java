/*
 * Maps touch coordinates to the group drawn there, and supplies a Context.
 */
package cn.prirarel.sticky;

import android.content.Context;

public interface GroupLocator {
    GroupItem findGroupAt(int x, int y);

    Context getContext();
}
