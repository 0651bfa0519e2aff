package com.renmelio.common.fastread.doudou.common.net.bean;

/**
 * The reader page's search key word, kept as JSON by MMKVDefaultManager.
 */
public class KeyWord {
}
