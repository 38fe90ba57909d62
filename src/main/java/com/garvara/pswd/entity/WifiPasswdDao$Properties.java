/*
 * Descriptors for the two wifi_passwd columns, id as the key and wifiPasswd, as in
 * WifiPasswdDao.Properties.
 */
package com.garvara.pswd.entity;

import org.greenrobot.greendao.Property;

public class WifiPasswdDao$Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property WifiPasswd = new Property(1, String.class, "wifiPasswd", false, "wifiPasswd");
}
