package com.velvitia.face.blender;

/**
 * Resource ids of the menus.
**/
public final class SelectHistoryRes {
    /**
     * Hard-coded id; it stays valid only while it equals the built menu resource's id.
     */
    public static final int select_history_edit = 2131558400;
}
