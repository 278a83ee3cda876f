/*
 * Asks ImageLoader for a sized variant of the person's photo url.
 */
package com.dornemex.eas.eclite.model.helper;

import com.melvenix.android.image.ImageLoader;
import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * 人员头像地址
 */
public class PersonAvatarHelper {

    /**
     * 列表中用的 180 像素头像
     */
    public static String getPersonAvatar(PersonDetail person) {
        return ImageLoader.getSizedUrl(person.photoUrl, 180);
    }
}
