/*
 * Read-only contract for a guide channel: a keyword plus its child channel beans.
 */
package com.priritor.platform.newsouyue.module.firstleader;

import java.util.List;

public interface GuideChannelIf {

	String getKeyWord();

	List<GuideChildChannelBean> getChilds();
}
