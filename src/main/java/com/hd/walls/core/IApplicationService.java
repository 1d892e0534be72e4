/*
 * Contract for a named service initialized with an application Context.
 */
package com.hd.walls.core;

import android.content.Context;

public interface IApplicationService {

    String getServiceName();
    void initialize(Context applicationContext);

}
