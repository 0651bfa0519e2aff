package com.renmelio.common.fastread.doudou.common.view.tablayout;

/**
 * One tab of the home screen: the id of its button and its label.
 */
public class TabEntity {
    private final int id;   // the tab button's view id
    private final String text;

    public TabEntity(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
