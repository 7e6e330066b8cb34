/*
 * Callbacks for IM group loading: success with a raw-typed list, failure, and finishing the
 * screen.
 */
package com.priritor.business.interfaceviews;

import java.util.List;

public interface BusinessIMGroupView {

    public void getIMGroupSuccess(List list);

    public void getIMGroupFail();

    public void finishThis();
}
