/*
 * Copies a fixed set of fields from a person JSON object into a new PersonDetail.
 */
package com.dornemex.eas.eclite.model.parser;

import com.dornemex.eas.eclite.model.PersonDetail;

import org.json.JSONObject;

/**
 * 服务器返回的人员 JSON 转为 PersonDetail, 头像地址取 photoUrl
 */
public class PersonAvatarHelper {

    public static PersonDetail json2PersonDetail(JSONObject json) {
        PersonDetail person = new PersonDetail();
        person.id = json.optString("id");
        person.name = json.optString("name");
        person.photoUrl = json.optString("photoUrl");
        person.wbUserId = json.optString("wbUserId");
        person.defaultPhone = json.optString("defaultPhone");
        person.department = json.optString("department");
        person.jobTitle = json.optString("jobTitle");
        // Missing text fields become empty strings and a missing gender becomes 0; fields not
        // listed here, such as remark, keep their defaults.
        person.gender = json.optInt("gender");
        return person;
    }
}
