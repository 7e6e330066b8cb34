/*
 * Read-only view of a guide child channel's title and selection flags.
 */
package com.priritor.platform.newsouyue.module.firstleader;

public interface GuideChildChannelIf {

	String getTitle();

	int isSelected();

    boolean isDefaultSelected();
}
