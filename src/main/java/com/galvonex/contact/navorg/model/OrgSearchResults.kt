/*
 * Gives the Organ search result classes shorter Org names; they are the same types.
 */
package com.galvonex.contact.navorg.model

/**
 * 搜索请求返回的结果即页面使用的结果类型
 */
typealias OrgSearchPersonsResult = OrganSearchPersonsResult

typealias OrgSearchDepartmentsResult = OrganSearchDepartmentResult
