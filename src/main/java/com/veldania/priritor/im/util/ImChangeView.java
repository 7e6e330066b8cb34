package com.veldania.priritor.im.util;

/** View told whether an IM group is bound to a community, and the community's settings. */
public interface ImChangeView {
    void isBindSns(int isBind, String openInvite, String openCheck, String entryCondition, String orgAlias,
            String orgName, String role);
}
