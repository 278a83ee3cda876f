package com.galvonex.request;

/**
 * Marks a class that Gson fills by field name, so that shrinking keeps its fields.
 */
public interface IProguardKeeper {
}
