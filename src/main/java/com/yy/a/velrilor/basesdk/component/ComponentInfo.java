/*
 * A plain record for one component: numeric id and version, name and alias strings, an entry
 * string, and a use mode that starts at -1 and counts as valid only when it is 0, 1 or 2.
 */
package com.yy.a.velrilor.basesdk.component;

public class ComponentInfo {
    public int id;
    public int version;
    public String name;
    public String alias;
    public String entry;

    public int useMode = -1;

    @Override
    public String toString() {
        return "ComponentInfo {id:" + id + ",version:" + version + ",name:" + name
                + ",alias:" + alias + ",entry:" + entry
                + "useMode:" + useMode + "}";
    }

    public static class UseModeValidator {
        /**
         * The default -1 fails this check, so an unset mode reads as invalid.
         */
        public static boolean isValidUseMode(int useMode) {
            return useMode == 0 ||
                    useMode == 1 ||
                    useMode == 2;
        }
    }

}
