/*
 * Holds greenDAO Property descriptors for the WifiItem columns: ordinal, Java type, property name,
 * primary-key flag and column name. The entries match AppModeDao.Properties, where the ordinal
 * gives the bind position (ordinal + 1) and the cursor column (offset + ordinal).
 */
package com.garvara.pswd.entity;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity WifiItem.
 */
public class AppModeDao$Properties {
        /**
         * Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property WifiPwd = new Property(1, String.class, "wifiPwd", false, "wifiPwd");
        public final static Property WifiName = new Property(2, String.class, "wifiName", false, "wifiName");
        public final static Property WifiMac = new Property(3, String.class, "wifiMac", false, "wifiMac");
        public final static Property LinkDate = new Property(4, Long.class, "linkDate", false, "linkDate");
        public final static Property ShareCount = new Property(5, int.class, "shareCount", false, "shareCount");
        public final static Property ShareDate = new Property(6, Long.class, "shareDate", false, "shareDate");
        public final static Property NetworkId = new Property(7, Long.class, "networkId", false, "networkId");
}
