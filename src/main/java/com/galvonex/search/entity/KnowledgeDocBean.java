/*
 * A serializable knowledge-center document, identified by id and shown by title.
 */
package com.galvonex.search.entity;

import java.io.Serializable;

/**
 * 知识中心文档
 */
public class KnowledgeDocBean implements Serializable {

    public String id;
    public String title;
}
