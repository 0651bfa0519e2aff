/*
 * Holds the id returned for an uploaded task as a single public string.
 */
package com.renmelio.common.fastread.doudou.common.bean;

public class UploadTaskResult {
    public String id;//任务id
}
