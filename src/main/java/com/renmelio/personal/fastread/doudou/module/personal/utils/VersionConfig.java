/*
 * Plain data holder with one public integer and one string field.
 */
package com.renmelio.personal.fastread.doudou.module.personal.utils;

public class VersionConfig {
    public int is_free_version;
    public String give_coin;
}
