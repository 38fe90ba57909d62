/*
 * Property descriptors for the TextContent columns, in the same order and with the same flags as
 * TextContentDao.Properties, with textId as the only key.
 */
package com.garvara.pswd.entity;

import org.greenrobot.greendao.Property;

public class TextContentDao$Properties {
        public final static Property TextId = new Property(0, Long.class, "textId", true, "textId");
        public final static Property Content = new Property(1, String.class, "content", false, "content");
        public final static Property Favourite = new Property(2, int.class, "favourite", false, "favourite");
        public final static Property CategoryTitle = new Property(3, String.class, "categoryTitle", false, "categoryTitle");
}
