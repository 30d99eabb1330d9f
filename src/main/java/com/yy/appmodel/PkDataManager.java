package com.yy.appmodel;

/**
 * The older PK input's data listener, registered on PkModel (AppModel.getPkManager).
 */
public interface PkDataManager {

    interface Listener {
        /** The play tab as PkModel.refreshPkData answers it: its version, title and text. */
        void onGetPlayTabContent(int versionCode, String googleContent, String otherContents);
    }
}
