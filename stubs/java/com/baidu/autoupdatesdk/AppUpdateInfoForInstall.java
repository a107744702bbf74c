// Stand-in for the Baidu auto-update SDK's info on a package ready to install: with no update
// server there is never such a package.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {

    public String getInstallPath() {
        return null;
    }
}
