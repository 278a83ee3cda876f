/*
 * Upload and download URLs configured for one named domain entry.
 */
package com.galvonex.mixcloud.model;

public class DomainConfig {

    public String uploadUrl;

    public String downloadUrl;

}
