/*
 * Reports whether a location is home; LocationOperation maps true to "home".
 */
package com.galvonex.web.location

interface PortalLocation {
    fun isHome(): Boolean
}
