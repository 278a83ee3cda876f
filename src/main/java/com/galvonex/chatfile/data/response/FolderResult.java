package com.galvonex.chatfile.data.response;

/**
 * 一页文件夹, 用于选择转存的目标目录
 */
public class FolderResult extends ListFileResult {
}
