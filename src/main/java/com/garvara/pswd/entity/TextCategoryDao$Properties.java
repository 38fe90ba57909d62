/*
 * Property descriptors for the TextCategory columns, matching TextCategoryDao.Properties entry for
 * entry, with categoryId as the key.
 */
package com.garvara.pswd.entity;

import org.greenrobot.greendao.Property;

public class TextCategoryDao$Properties {
        public final static Property CategoryId = new Property(0, Long.class, "categoryId", true, "categoryId");
        public final static Property CategoryTitle = new Property(1, String.class, "categoryTitle", false, "categoryTitle");
        public final static Property CategoryCount = new Property(2, int.class, "categoryCount", false, "categoryCount");
}
