/*
 * Immutable selectable tag carried from the pages to the activity result. Equality and hash ignore
 * name, so two tags with the same type and id count as one tag in sets and maps.
 */
package com.galvonex.ecosystem.ui.main;

import java.util.Objects;

/**
 * 一个可选的生态标签：联盟企业、空间角色组或空间的无伙伴项。按 type 与 id 判等
 */
public class EcoTagData {

    /**
     * Type codes kept in type and returned as the tagType result extra.
     */
    public static final int TYPE_ENTERPRISE = 1;
    public static final int TYPE_ROLE_GROUP = 2;
    public static final int TYPE_NO_PARTNER = 3;

    private final int type;
    private final String id;
    private final String name;

    public EcoTagData(int type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EcoTagData)) return false;
        EcoTagData that = (EcoTagData) o;
        return type == that.type && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id);
    }
}
