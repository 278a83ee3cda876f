package com.galvonex.location.base;

/**
 * Marker for classes whose members must keep their names (they are (de)serialized by name).
 */
public interface IProguardKeeper {
}
