// Stand-in for the Baidu ads SDK's settings: there is no ad service, so the keys are not used.
package com.baidu.mobads;

public class AdSettings {

    public static void setKey(String[] keys) {
    }
}
