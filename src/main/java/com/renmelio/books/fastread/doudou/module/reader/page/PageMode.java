/*
 * Enumerates five page modes; DisPlayParams reads one from SettingManager and holds it.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

public enum PageMode {
    SIMULATION, COVER, SLIDE, NONE, SCROLL
}
